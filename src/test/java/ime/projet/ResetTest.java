/*
 * Robolectric tests for the reset screen. The first test fills every screen's saved state and
 * expects "tout" to put each screen back to its start. The second test seeds the keys of every
 * group before each button. It then expects only that button's group to change: int keys become 0
 * and string keys are removed.
 */
package ime.projet;

import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ResetTest {

	/**
	 * choix_nombre_jour is stored as an int; the other date choices are strings.
	 */
	private static final List<String> DATE = Arrays.asList("choix_saison", "choix_jour", "choix_nombre_jour", "choix_mois", "choix_temps");
	/**
	 * Keys ending in _size are ints.
	 */
	private static final List<String> REPAS = Arrays.asList("list_meal_entree_size", "list_meal_plat_size", "list_meal_dessert_size");
	private static final List<String> APPEL = Arrays.asList("list_present_aujourdhui_size", "list_absent_aujourdhui_size", "list_present_demain_size", "list_absent_demain_size");

	@Before
	public void avant() throws Exception {
		Outils.viderEtat();
		// One pictogram per category, so each screen has something to move.
		Outils.picto(VariablesManagement.dossier_pictos_meal, "Soupe", "Tout le monde");
		Outils.picto(VariablesManagement.dossier_pictos_timetable, "Piscine", "Tout le monde");
		Outils.picto(VariablesManagement.dossier_pictos_appel, "Jean", "Tout le monde");
	}

	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("User", 0);
	}

	@Test
	public void toutReinitialiserRemetChaquePictoEnPlace() {
		// Tapping a day or season picker stores the choice without the date board being opened.
		Robolectric.setupActivity(Day.class).findViewById(R.id.Mardi).performClick();
		Robolectric.setupActivity(Season.class).findViewById(R.id.button_winter).performClick();
		ActivityController<Meal> repas = Robolectric.buildActivity(Meal.class).setup();
		// findViewById(0) picks the pictogram with index 0. The pause after each drop saves that
		// screen's lists.
		Outils.deposer(repas.get().findViewById(R.id.area1_meal_plat), repas.get().findViewById(R.id.area2_meal).findViewById(0), 10, 10);
		repas.pause();
		ActivityController<Timetable> journee = Robolectric.buildActivity(Timetable.class).setup();
		Outils.deposer(journee.get().findViewById(R.id.area1_timetable), journee.get().findViewById(R.id.area2_timetable).findViewById(0), 10, 10);
		journee.pause();
		// The roll-call screens move a pictogram from their area into the present or absent grid.
		ActivityController<Aujourdhui> aujourdhui = Robolectric.buildActivity(Aujourdhui.class).setup();
		Outils.deposer(aujourdhui.get().findViewById(R.id.gridView_present), aujourdhui.get().findViewById(R.id.area_aujourdhui).findViewById(0), 10, 10);
		aujourdhui.pause();
		ActivityController<Demain> demain = Robolectric.buildActivity(Demain.class).setup();
		Outils.deposer(demain.get().findViewById(R.id.gridView_absent), demain.get().findViewById(R.id.area_demain).findViewById(0), 10, 10);
		demain.pause();
		// Confirms the timetable state was saved before the reset runs.
		assertEquals(1, ((LinearLayout) Robolectric.setupActivity(Timetable.class).findViewById(R.id.area1_timetable)).getChildCount());

		ResetActivity reset = Robolectric.setupActivity(ResetActivity.class);
		reset.findViewById(R.id.bouton_tout).performClick();
		assertEquals("Toutes les pages ont \u00e9t\u00e9 r\u00e9initialis\u00e9es", ShadowToast.getTextOfLatestToast());

		// String choices must be gone, not blanked, so getString returns its null default.
		assertNull(user().getString("choix_jour", null));
		assertNull(user().getString("choix_saison", null));
		assertEquals("Saison", ((TextView) Robolectric.setupActivity(ActivityDate.class).findViewById(R.id.button_season)).getText().toString());
		// The meal reserve has its one pictogram back after the reset.
		assertEquals(1, ((LinearLayout) Robolectric.setupActivity(Meal.class).findViewById(R.id.area2_meal)).getChildCount());
		assertEquals(0, ((LinearLayout) Robolectric.setupActivity(Timetable.class).findViewById(R.id.area1_timetable)).getChildCount());
		// Each roll-call area is expected to hold two children after the reset.
		assertEquals(2, ((LinearLayout) Robolectric.setupActivity(Aujourdhui.class).findViewById(R.id.area_aujourdhui)).getChildCount());
		assertEquals(2, ((LinearLayout) Robolectric.setupActivity(Demain.class).findViewById(R.id.area_demain)).getChildCount());
	}

	@Test
	public void chaqueBoutonNeVideQueSesCles() {
		int[] boutons = { R.id.bouton_repas, R.id.bouton_emploi_du_temps, R.id.bouton_date, R.id.bouton_appel };
		String[] messages = { "Les repas ont \u00e9t\u00e9 r\u00e9initialis\u00e9s", "L'emploi du temps a \u00e9t\u00e9 r\u00e9initialis\u00e9",
				"La date a \u00e9t\u00e9 r\u00e9initialis\u00e9e", "Les pr\u00e9sences et les absences ont \u00e9t\u00e9 r\u00e9intialis\u00e9es" };
		// Parallel with boutons: group i is the one button i must clear.
		List<List<String>> cles = Arrays.asList(REPAS, Arrays.asList("list_timetable_size"), DATE, APPEL);
		for (int i = 0; i < boutons.length; i++) {
			// All keys are seeded again on every pass, so keys cleared on an earlier pass start
			// set.
			SharedPreferences.Editor editor = user().edit();
			for (List<String> groupe : cles) {
				for (String cle : groupe) {
					if (cle.equals("choix_nombre_jour") || cle.endsWith("_size")) {
						editor.putInt(cle, 3);
					} else {
						editor.putString(cle, "choisi");
					}
				}
			}
			editor.commit();
			// A new reset screen is used on each pass.
			Robolectric.setupActivity(ResetActivity.class).findViewById(boutons[i]).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			for (List<String> groupe : cles) {
				for (String cle : groupe) {
					// Groups are matched by identity, and the four lists are distinct objects.
					// Keys outside the pressed group keep 3 or "choisi". Inside it, ints must read
					// 0 and strings must be missing. For example, the date button leaves
					// choix_nombre_jour at 0 and choix_saison absent.
					Object attendu = groupe != cles.get(i) ? (cle.equals("choix_nombre_jour") || cle.endsWith("_size") ? 3 : "choisi")
							: (cle.equals("choix_nombre_jour") || cle.endsWith("_size") ? 0 : null);
					// getAll boxes ints as Integer, so a stored 3 equals the boxed expected 3. A
					// missing key gives null.
					assertEquals(cle, attendu, user().getAll().get(cle));
				}
			}
		}
	}
}
