/*
 * Robolectric tests of AjoutPicto, the screen that adds pictograms to a category. The tests open
 * it from ChoixAjoutPicto the way a user does, feed it a picture from a fake gallery provider or a
 * fake camera app, and fill the naming dialog. They then check the resized image, the line written
 * to liste.txt, deletion through the popup menu, and that a new pictogram shows on the boards.
 * Each test starts with Outils.viderEtat and a profile named Léa.
 */
package ime.projet;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics makes Bitmap decode and scale real pixels, so the sizes produced by resizing can
 * be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AjoutPictoTest {

	/**
	 * The gallery's part: answers the DATA column with the path of the file that the test wrote;
	 * without a path it answers as a document provider does, with no DATA column.
	 */
	public static class Galerie extends ContentProvider {
		/**
		 * Static so a test can set it before the provider created by setupContentProvider answers;
		 * null selects the answer without a DATA column.
		 */
		static String chemin;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// An empty cursor with no DATA column leaves no file path to copy; the third case of
			// ajoutDepuisLaGalerie expects a corrupt-file toast from it.
			if (chemin == null) {
				return new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			}
			MatrixCursor curseur = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			curseur.addRow(new Object[] { chemin });
			return curseur;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void avant() throws Exception {
		// Léa is the profile name that the titles show and that a new line writes after "Access :"
		// when the box for everyone is unchecked.
		Outils.viderEtat();
		RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit().putString("profil", "L\u00e9a").commit();
		Robolectric.setupContentProvider(Galerie.class, "ime.projet.galerie");
	}

	/**
	 * Parallel to BOUTONS: the index of a category picks its button on ChoixAjoutPicto.
	 */
	private static final String[] CATEGORIES = { "appel", "meal", "timetable" };
	private static final int[] BOUTONS = { R.id.bouton_appel, R.id.bouton_repas, R.id.bouton_emploi_du_temps };

	private static AjoutPicto ouvrir(String categorie) {
		// Clicks the category's button, then builds AjoutPicto from the intent that click started,
		// so the screen gets the same extras it gets in the app.
		ChoixAjoutPicto choix = Robolectric.setupActivity(ChoixAjoutPicto.class);
		choix.findViewById(BOUTONS[Arrays.asList(CATEGORIES).indexOf(categorie)]).performClick();
		AjoutPicto ecran = Robolectric.buildActivity(AjoutPicto.class, shadowOf(choix).getNextStartedActivity()).setup().get();
		// Runs the work posted to the main looper, so the grid has its items before the test reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		return ecran;
	}

	private static GridView grille(AjoutPicto ecran) {
		return ecran.findViewById(R.id.gridView_ajout_pictos);
	}

	private static String nom(AjoutPicto ecran, int position) {
		// Names come from the adapter rather than the views, so they can be read before the grid
		// lays out its children.
		return ((GridviewAdapter) grille(ecran).getAdapter()).getNameItem(position);
	}

	/** Plays the camera app: writes a photo where it is asked to and answers RESULT_OK. */
	private static File photographier(AjoutPicto ecran, int largeur, int hauteur) throws Exception {
		// Registers an activity for ACTION_IMAGE_CAPTURE; without one the camera item starts
		// nothing, as ajoutDepuisLaCamera checks first.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "exemple.camera";
		camera.activityInfo.name = "exemple.camera.Camera";
		shadowOf(ecran.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		// Clears the intents started earlier, so the next one read is this capture request.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shadowOf(ecran).clickMenuItem(R.id.action_camera);
		IntentForResult demande = shadowOf(ecran).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, demande.intent.getAction());
		// The screen names its target file in EXTRA_OUTPUT; the fake camera writes the photo at
		// that path.
		File photo = new File(((Uri) demande.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Outils.image(photo, largeur, hauteur);
		// The result carries no data intent, so the screen has to use the file it named in
		// EXTRA_OUTPUT.
		shadowOf(ecran).receiveResult(demande.intent, Activity.RESULT_OK, null);
		return photo;
	}

	private static Dialog nommer(String nom, boolean pourTous, int bouton) {
		// Fills the dialog the screen opened last with the name and the box for everyone, then
		// presses bouton_ok or bouton_annuler.
		Dialog dialogue = ShadowDialog.getLatestDialog();
		((EditText) dialogue.findViewById(R.id.EditText_boite_saisie_syntaxe)).setText(nom);
		((CheckBox) dialogue.findViewById(R.id.add_everywhere)).setChecked(pourTous);
		dialogue.findViewById(bouton).performClick();
		return dialogue;
	}

	private static List<String> liste(File dossier) throws Exception {
		// Reads liste.txt line by line so the exact format written can be compared.
		return Files.readAllLines(new File(dossier, "liste.txt").toPath());
	}

	@Test
	public void chaqueCategorieMontreLesPictosDuProfil() throws Exception {
		// A title joins the profile name to the category's wording; right after viderEtat each
		// grid is empty.
		String[] titres = { "L\u00e9a - Pictogrammes de l'appel", "L\u00e9a - Pictogrammes du repas", "L\u00e9a - Pictogrammes des activit\u00e9s" };
		for (int i = 0; i < CATEGORIES.length; i++) {
			AjoutPicto ecran = ouvrir(CATEGORIES[i]);
			assertEquals(titres[i], ecran.getTitle().toString());
			assertEquals(0, grille(ecran).getCount());
		}
		// Riz belongs to Max, so only Pomme (Léa) and Pain (everyone) show, in the order of the
		// file.
		Outils.picto(VariablesManagement.dossier_pictos_meal, "Pomme", "L\u00e9a");
		Outils.picto(VariablesManagement.dossier_pictos_meal, "Riz", "Max");
		Outils.picto(VariablesManagement.dossier_pictos_meal, "Pain", "Tout le monde");
		AjoutPicto ecran = ouvrir("meal");
		assertEquals(2, grille(ecran).getCount());
		assertEquals("Pomme", nom(ecran, 0));
		assertEquals("Pain", nom(ecran, 1));
	}

	@Test
	public void ajoutDepuisLaGalerie() throws Exception {
		AjoutPicto ecran = ouvrir("meal");
		// 800x400 source: the expected 200x100 copy means the larger side became 200 and the 2:1
		// ratio was kept.
		File source = new File(ecran.getCacheDir(), "image.png");
		Outils.image(source, 800, 400);
		Galerie.chemin = source.getPath();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shadowOf(ecran).clickMenuItem(R.id.action_gallery);
		IntentForResult demande = shadowOf(ecran).getNextStartedActivityForResult();
		// The gallery request is wrapped in a chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, demande.intent.getAction());
		// The picked URI points at Galerie, which answers with chemin.
		Intent choisi = new Intent().setData(Uri.parse("content://ime.projet.galerie/images/1"));
		shadowOf(ecran).receiveResult(demande.intent, Activity.RESULT_OK, choisi);

		// photoFile is the copy made in the meal folder, not the source file.
		Bitmap copie = BitmapFactory.decodeFile(ecran.photoFile.getPath());
		assertEquals(VariablesManagement.dossier_pictos_meal, ecran.photoFile.getParentFile());
		assertEquals(200, copie.getWidth());
		assertEquals(100, copie.getHeight());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Second case: an empty source cannot be decoded; the screen must toast, delete its copy
		// and open no dialog. The reset makes getLatestDialog null so a new dialog would show.
		ShadowDialog.reset();
		Files.write(source.toPath(), new byte[0]);
		shadowOf(ecran).receiveResult(demande.intent, Activity.RESULT_OK, choisi);
		assertEquals("Le fichier s\u00e9lectionn\u00e9 est corrompu.", ShadowToast.getTextOfLatestToast());
		assertFalse(ecran.photoFile.exists());
		assertNull(ShadowDialog.getLatestDialog());

		// Third case: the provider gives no DATA column.
		Galerie.chemin = null;
		shadowOf(ecran).receiveResult(demande.intent, Activity.RESULT_OK, choisi);
		assertEquals("Le fichier s\u00e9lectionn\u00e9 est corrompu.", ShadowToast.getTextOfLatestToast());
		assertFalse(ecran.photoFile.exists());

		// Fourth case: a valid source again, but the meal folder is removed, so no copy can be
		// made; photoFile ends null and no dialog opens.
		Galerie.chemin = source.getPath();
		Outils.image(source, 800, 400);
		for (File fichier : VariablesManagement.dossier_pictos_meal.listFiles()) {
			fichier.delete();
		}
		VariablesManagement.dossier_pictos_meal.delete();
		shadowOf(ecran).receiveResult(demande.intent, Activity.RESULT_OK, choisi);
		assertNull(ecran.photoFile);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void ajoutDepuisLaCamera() throws Exception {
		// No camera is registered yet, so the camera item starts no request.
		AjoutPicto ecran = ouvrir("timetable");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shadowOf(ecran).clickMenuItem(R.id.action_camera);
		assertNull(shadowOf(ecran).getNextStartedActivityForResult());

		// Portrait 600x900: with the larger side set to 200, the width is 600*200/900 = 133.3,
		// which rounds to 133.
		File photo = photographier(ecran, 600, 900);
		assertEquals(VariablesManagement.dossier_pictos_timetable, photo.getParentFile());
		// The photo's file name begins its liste.txt line, in front of " Nom_associé:", and must
		// contain no space.
		assertFalse(photo.getName().contains(" "));
		Bitmap reduite = BitmapFactory.decodeFile(photo.getPath());
		assertEquals(133, reduite.getWidth());
		assertEquals(200, reduite.getHeight());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void nommerLePictogramme() throws Exception {
		AjoutPicto ecran = ouvrir("appel");
		File photo = photographier(ecran, 300, 300);
		// An empty name is refused with a toast and the dialog stays open.
		Dialog dialogue = nommer("", false, R.id.bouton_ok);
		assertEquals("Entrez un nom", ShadowToast.getTextOfLatestToast());
		assertTrue(dialogue.isShowing());
		nommer("Jean Paul", false, R.id.bouton_ok);
		assertFalse(dialogue.isShowing());
		// Line format: file name, " Nom_associé:", the name, " Access :" and the profile, since
		// the box for everyone is unchecked.
		assertEquals(Arrays.asList(photo.getName() + " Nom_associ\u00e9:Jean Paul Access :L\u00e9a"), liste(VariablesManagement.dossier_pictos_appel));
		// After a save the screen finishes and starts itself again with the category in the
		// Ajout_picto extra, so liste.txt is read anew.
		assertTrue(ecran.isFinishing());
		Intent rechargement = shadowOf(ecran).getNextStartedActivity();
		assertEquals("appel", rechargement.getStringExtra("Ajout_picto"));
		AjoutPicto recharge = Robolectric.buildActivity(AjoutPicto.class, rechargement).setup().get();
		assertEquals("Jean Paul", nom(recharge, 0));

		// With add_everywhere checked, the access written is "Tout le monde".
		File deuxieme = photographier(recharge, 300, 300);
		nommer("Luc", true, R.id.bouton_ok);
		assertEquals(deuxieme.getName() + " Nom_associ\u00e9:Luc Access :Tout le monde", liste(VariablesManagement.dossier_pictos_appel).get(1));

		File annulee = photographier(recharge, 300, 300);
		// Cancel deletes the photo just taken and writes no line.
		nommer("Marc", false, R.id.bouton_annuler);
		assertFalse(annulee.exists());
		assertEquals(2, liste(VariablesManagement.dossier_pictos_appel).size());
	}

	@Test
	public void supprimerUnPictogramme() throws Exception {
		// For each category, the User keys of its boards' list sizes; they are set to 2 before the
		// deletion and expected to be 0 after it.
		String[][] tailles = {
				{ "list_present_aujourdhui_size", "list_absent_aujourdhui_size", "list_present_demain_size", "list_absent_demain_size" },
				{ "list_meal_entree_size", "list_meal_plat_size", "list_meal_dessert_size" },
				{ "list_timetable_size" } };
		File[] dossiers = { VariablesManagement.dossier_pictos_appel, VariablesManagement.dossier_pictos_meal, VariablesManagement.dossier_pictos_timetable };
		for (int i = 0; i < CATEGORIES.length; i++) {
			for (String nom : new String[] { "Un", "Autre", "Deux", "Trois" }) {
				// Autre is visible only to Max, so Léa's grid shows Un, Deux and Trois, and
				// position 1 is Deux while its liste.txt line is 2.
				Outils.picto(dossiers[i], nom, nom.equals("Autre") ? "Max" : "L\u00e9a");
			}
			for (String cle : tailles[i]) {
				RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit().putInt(cle, 2).commit();
			}
			AjoutPicto ecran = ouvrir(CATEGORIES[i]);
			// A click on the item opens a popup menu; its delete item is fired directly through
			// the shadow's listener.
			shadowOf(grille(ecran)).performItemClick(1);
			PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
			shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_popup_supprimer));

			assertEquals(2, grille(ecran).getCount());
			// Trois moves to position 1 and Max's hidden Autre line is kept, so the line removed
			// was found from the shown position, not used as the position itself.
			assertEquals("Trois", nom(ecran, 1));
			List<String> lignes = liste(dossiers[i]);
			assertEquals(3, lignes.size());
			assertTrue(lignes.get(1).contains("Nom_associ\u00e9:Autre"));
			assertTrue(lignes.get(2).contains("Nom_associ\u00e9:Trois"));
			assertFalse(new File(dossiers[i], "picto_Deux.png").exists());
			if (i == 0) {
				shadowOf(grille(ecran)).performItemClick(1);
				popup = ShadowPopupMenu.getLatestPopupMenu();
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_popup_supprimer));
				assertEquals(2, liste(dossiers[i]).size());
				assertTrue(liste(dossiers[i]).get(1).contains("Nom_associ\u00e9:Autre"));
			}
			for (String cle : tailles[i]) {
				assertEquals(cle, 0, RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).getInt(cle, -1));
			}
		}
	}

	/**
	 * Depth-first search for a TextView showing exactly that text anywhere under the view.
	 */
	private static boolean montre(View vue, String texte) {
		if (vue instanceof TextView) {
			return ((TextView) vue).getText().toString().equals(texte);
		}
		if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				if (montre(((ViewGroup) vue).getChildAt(i), texte)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void unPictoAjouteParaitSurSonTableau() throws Exception {
		// Type 1 puts each pictogram's word on the boards, so they can be searched by text.
		RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit().putInt("type_de_profil", 1).commit();
		for (String categorie : CATEGORIES) {
			photographier(ouvrir(categorie), 300, 300);
			nommer("Nouveau " + categorie, false, R.id.bouton_ok);
		}
		// Boards opened after the additions must show the new names; the appel pictogram must
		// appear on both Aujourdhui and Demain.
		assertTrue(montre(Robolectric.setupActivity(Meal.class).findViewById(R.id.area2_meal), "Nouveau meal"));
		assertTrue(montre(Robolectric.setupActivity(Timetable.class).findViewById(R.id.area2_timetable), "Nouveau timetable"));
		assertTrue(montre(Robolectric.setupActivity(Aujourdhui.class).findViewById(R.id.area_aujourdhui), "Nouveau appel"));
		assertTrue(montre(Robolectric.setupActivity(Demain.class).findViewById(R.id.area_demain), "Nouveau appel"));
	}

	@Test
	public void leBoutonRameneAuChoixDeCategorie() {
		AjoutPicto ecran = ouvrir("meal");
		// The return button must lead back to the category choice.
		ecran.findViewById(R.id.bouton_retour).performClick();
		assertEquals(ChoixAjoutPicto.class.getName(), Outils.ecranOuvert(ecran));
	}
}
