/*
 * Robolectric tests for the main menu. Each menu button must start its own screen. The profile
 * typed on the menu must reach the screens opened from it: the name, the profile type and the
 * sound switch. Each screen's up arrow and back key must start the expected screen and finish.
 * Before each test, Outils.viderEtat points the pictogram folders at this test's storage and
 * clears the static lists in VariablesManagement. This stops pictograms and screen state leaking
 * from one test into the next.
 */
package ime.projet;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void avant() throws Exception {
		// Must run before any activity is built, so screens read the cleared lists and this test's
		// folders.
		Outils.viderEtat();
	}

	@Test
	public void chaqueBoutonDuMenuOuvreSonEcran() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		// Parallel arrays. All buttons are pressed on one menu instance, and each pass takes
		// exactly the one intent its click queued.
		int[] boutons = { R.id.bouton_appel, R.id.bouton_repas, R.id.bouton_emploi_du_temps, R.id.bouton_date, R.id.bouton_pictogrammes, R.id.bouton_reinitialiser };
		Class<?>[] ecrans = { Appel.class, Meal.class, Timetable.class, ActivityDate.class, ChoixAjoutPicto.class, ResetActivity.class };
		for (int i = 0; i < boutons.length; i++) {
			menu.findViewById(boutons[i]).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(ecrans[i].getName(), intent.getComponent().getClassName());
			Activity ecran = Robolectric.buildActivity(ecrans[i].asSubclass(Activity.class), intent).setup().get();
			// A screen that closed itself during setup would be finishing here.
			assertFalse(ecran.isFinishing());
		}
	}

	@Test
	public void leProfilChoisiSertAChaqueEcran() throws Exception {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		menu.findViewById(R.id.bouton_repas).performClick();
		Meal sansProfil = Robolectric.buildActivity(Meal.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// With no name entered, the title starts with the no-profile text before " - Repas".
		assertEquals("Aucun profil n'est s\u00e9lectionn\u00e9 - Repas", sansProfil.getTitle().toString());

		// The pictogram's access is "Léa", and the test then expects it in the reserve under that
		// name. The word type is chosen and sound is switched on.
		Outils.picto(VariablesManagement.dossier_pictos_meal, "Pomme", "L\u00e9a");
		((EditText) menu.findViewById(R.id.profil_nom)).setText("L\u00e9a");
		((RadioGroup) menu.findViewById(R.id.type_de_profil)).check(R.id.type_mots);
		((CheckBox) menu.findViewById(R.id.son_active)).setChecked(true);
		// The settings take effect when a menu button is clicked. The meal screen built afterwards
		// shows the name in its title and speaks a dropped pictogram's name.
		menu.findViewById(R.id.bouton_repas).performClick();
		Meal repas = Robolectric.buildActivity(Meal.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		assertEquals("L\u00e9a - Repas", repas.getTitle().toString());
		LinearLayout reserve = repas.findViewById(R.id.area2_meal);
		// Under the word type, the reserve's first child is expected to be a bare TextView.
		TextView pomme = (TextView) reserve.getChildAt(0);
		assertEquals("Pomme", pomme.getText().toString());
		// A drop on the plate area lands in its image row.
		Outils.deposer(repas.findViewById(R.id.area1_meal_plat), pomme, 10, 10);
		assertEquals(1, ((LinearLayout) repas.findViewById(R.id.area1_meal_plat_imageview)).getChildCount());
		assertEquals("Pomme", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		((CheckBox) menu.findViewById(R.id.son_active)).setChecked(false);
		// Unchecking the box shows only after the next button click, which stores son_active as 0.
		// The -1 default would reveal a missing key.
		menu.findViewById(R.id.bouton_appel).performClick();
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("son_active", -1));
		Appel appel = Robolectric.buildActivity(Appel.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		assertEquals("L\u00e9a - Faire l'appel", appel.getTitle().toString());

		// A new menu fills in the name and profile type from what the earlier clicks stored.
		MainActivity retour = Robolectric.setupActivity(MainActivity.class);
		assertEquals("L\u00e9a", ((EditText) retour.findViewById(R.id.profil_nom)).getText().toString());
		assertEquals(R.id.type_mots, ((RadioGroup) retour.findViewById(R.id.type_de_profil)).getCheckedRadioButtonId());
	}

	@Test
	public void laFlecheEtLeRetourMenentOuLeCodeLeDit() {
		// Each row lists the screen, where its up arrow leads and where back leads. A null means
		// back starts nothing.
		Class<?>[][] chemins = {
				{ AjoutPicto.class, ChoixAjoutPicto.class, null },
				{ Aujourdhui.class, Appel.class, Appel.class },
				{ Demain.class, Appel.class, Appel.class },
				{ Appel.class, MainActivity.class, MainActivity.class },
				{ Meal.class, MainActivity.class, MainActivity.class },
				{ Timetable.class, MainActivity.class, MainActivity.class },
				{ ActivityDate.class, MainActivity.class, MainActivity.class },
				{ ChoixAjoutPicto.class, MainActivity.class, MainActivity.class },
				{ ResetActivity.class, MainActivity.class, MainActivity.class } };
		// One intent is reused for every row, with only its class swapped. Every screen gets the
		// Ajout_picto extra set to "appel".
		Intent intent = new Intent().putExtra("Ajout_picto", "appel");
		for (Class<?>[] chemin : chemins) {
			intent.setClass(RuntimeEnvironment.getApplication(), chemin[0]);
			Activity ecran = Robolectric.buildActivity(chemin[0].asSubclass(Activity.class), intent).setup().get();
			// The home item must be reported as handled.
			assertTrue(ecran.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			assertEquals(chemin[1].getName(), Outils.ecranOuvert(ecran));
			assertTrue(ecran.isFinishing());

			// A fresh instance is used for back, because the first one is finishing and its
			// started intent was already taken.
			ecran = Robolectric.buildActivity(chemin[0].asSubclass(Activity.class), intent).setup().get();
			ecran.onBackPressed();
			assertEquals(chemin[2] == null ? null : chemin[2].getName(), Outils.ecranOuvert(ecran));
			assertTrue(ecran.isFinishing());
		}
	}
}
