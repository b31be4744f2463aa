package ime.projet;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: pictograms written as AjoutPicto writes them, drops and presses as a finger makes
 * them.
 */
final class Outils {

	private Outils() {
	}

	/**
	 * Empties the state that the screens keep in static lists between two tests, and points the
	 * folders at this test's storage.
	 */
	static void viderEtat() throws IllegalAccessException {
		VariablesManagement.initialiserDossiers(RuntimeEnvironment.getApplication());
		for (Field champ : VariablesManagement.class.getFields()) {
			if (champ.getType() == ArrayList.class) {
				((ArrayList<?>) champ.get(null)).clear();
			}
		}
	}

	/** Writes a picture file of the given size. */
	static void image(File fichier, int largeur, int hauteur) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 60, 60));
		try (FileOutputStream sortie = new FileOutputStream(fichier)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
	}

	/** Adds a pictogram to a category's folder: its image and its line in liste.txt. */
	static void picto(File dossier, String nom, String acces) throws Exception {
		dossier.mkdirs();
		String fichier = "picto_" + nom.replace(' ', '_') + ".png";
		image(new File(dossier, fichier), 120, 80);
		try (FileWriter liste = new FileWriter(new File(dossier, "liste.txt"), true)) {
			liste.write(fichier + " Nom_associ\u00E9:" + nom + " Access :" + acces + "\n");
		}
	}

	/**
	 * Delivers a drop of the dragged view at (x, y) to the target view's drag listener, inside a
	 * drag that starts and ends as the system's would.
	 */
	static void deposer(View cible, View glisse, float x, float y) {
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED }) {
			cible.dispatchDragEvent(ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain",
					ClassParameter.from(int.class, action),
					ClassParameter.from(float.class, x), ClassParameter.from(float.class, y),
					ClassParameter.from(float.class, 0f), ClassParameter.from(float.class, 0f),
					ClassParameter.from(int.class, 0),
					ClassParameter.from(Object.class, glisse),
					ClassParameter.from(ClipDescription.class, null),
					ClassParameter.from(ClipData.class, ClipData.newPlainText("", "")),
					ClassParameter.from(android.view.SurfaceControl.class, null),
					ClassParameter.from(com.android.internal.view.IDragAndDropPermissions.class, null),
					ClassParameter.from(boolean.class, false)));
		}
	}

	/** A finger pressed on the view at (x, y). */
	static void appuyer(View vue, float x, float y) {
		long maintenant = SystemClock.uptimeMillis();
		vue.dispatchTouchEvent(MotionEvent.obtain(maintenant, maintenant, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** The screen that the activity opened last, or null. */
	static String ecranOuvert(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
