/*
 * Robolectric tests for the meal screen and the timetable. Pictograms are written into the
 * category folders before each test, and each screen fills its reserve (area2) from them.
 * Simulated drops move pictograms between the reserve, the meal parts, the timetable column and
 * the bin. Each pictogram view's id is its index in folder order, so ids and picto read and find
 * views by that index. The profile type in "User" decides the image and text layout. son_active in
 * the default preferences decides whether a drop is spoken. On pause, a screen's content goes into
 * "User" as size and per-position keys. A new screen restores it, keeping only indices that name
 * an existing pictogram.
 */
package ime.projet;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepasEtEmploiDuTempsTest {

	@Before
	public void avant() throws Exception {
		// Must come first, so the folders point at this test's storage before anything is written.
		Outils.viderEtat();
		// Write order sets the indices: Soupe 0, Poisson 1, Riz 2, Yaourt 3. In the next loop:
		// Piscine 0, Peinture 1, Musique 2.
		for (String nom : new String[] { "Soupe", "Poisson", "Riz", "Yaourt" }) {
			Outils.picto(VariablesManagement.dossier_pictos_meal, nom, "Tout le monde");
		}
		for (String nom : new String[] { "Piscine", "Peinture", "Musique" }) {
			Outils.picto(VariablesManagement.dossier_pictos_timetable, nom, "Tout le monde");
		}
	}

	/**
	 * The type goes into "User" and the sound flag into the default preferences. commit writes
	 * synchronously, so the next screen built reads both.
	 */
	private static void profil(int type, int son) {
		RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit().putInt("type_de_profil", type).commit();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("son_active", son).commit();
	}

	private static LinearLayout zone(Activity ecran, int id) {
		return ecran.findViewById(id);
	}

	/**
	 * Child ids of the zone in display order.
	 */
	private static List<Integer> ids(Activity ecran, int id) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < zone(ecran, id).getChildCount(); i++) {
			ids.add(zone(ecran, id).getChildAt(i).getId());
		}
		return ids;
	}

	/**
	 * Searches by view id, which is the pictogram index, not the child position. Descendants are
	 * searched too, and null is returned if the pictogram is absent.
	 */
	private static View picto(Activity ecran, int zone, int index) {
		return zone(ecran, zone).findViewById(index);
	}

	private static String dernierMot() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void lesPictosDuRepasSontDansLaReserveSelonLeProfil() {
		// With no type stored, each reserve entry is a group with the image first, then the text.
		LinearLayout ensemble = (LinearLayout) zone(Robolectric.setupActivity(Meal.class), R.id.area2_meal).getChildAt(1);
		assertEquals(1, ensemble.getId());
		assertTrue(ensemble.getChildAt(0) instanceof ImageView);
		assertEquals("Poisson", ((TextView) ensemble.getChildAt(1)).getText().toString());

		// Type 1 puts the text before the image.
		profil(1, 0);
		ensemble = (LinearLayout) zone(Robolectric.setupActivity(Meal.class), R.id.area2_meal).getChildAt(1);
		assertEquals("Poisson", ((TextView) ensemble.getChildAt(0)).getText().toString());
		assertTrue(ensemble.getChildAt(1) instanceof ImageView);

		profil(2, 0);
		Meal repas = Robolectric.setupActivity(Meal.class);
		// Type 2 shows four bare TextViews, one per pictogram, with no groups.
		assertEquals(4, zone(repas, R.id.area2_meal).getChildCount());
		assertEquals("Poisson", ((TextView) zone(repas, R.id.area2_meal).getChildAt(1)).getText().toString());
	}

	@Test
	public void glisserLesPictosDansLesPartiesDuRepas() {
		Meal repas = Robolectric.setupActivity(Meal.class);
		// Dropping on a meal part or on its image row both end in the image row.
		Outils.deposer(zone(repas, R.id.area1_meal_entree), picto(repas, R.id.area2_meal, 0), 10, 10);
		Outils.deposer(zone(repas, R.id.area1_meal_plat_imageview), picto(repas, R.id.area2_meal, 1), 10, 10);
		Outils.deposer(zone(repas, R.id.area1_meal_plat), picto(repas, R.id.area2_meal, 2), 10, 10);
		// The drop's x picks the insertion point. Here x = 250 places 3 between 1 and 2, giving
		// [1, 3, 2].
		Outils.deposer(zone(repas, R.id.area1_meal_plat_imageview), picto(repas, R.id.area2_meal, 3), 250, 10);
		assertEquals(Arrays.asList(0), ids(repas, R.id.area1_meal_entree_imageview));
		assertEquals(Arrays.asList(1, 3, 2), ids(repas, R.id.area1_meal_plat_imageview));
		// A placed pictogram leaves the reserve. After these moves only 2, dropped back, is in it.
		Outils.deposer(zone(repas, R.id.area1_meal_dessert_imageview), picto(repas, R.id.area1_meal_plat_imageview, 3), 10, 10);
		Outils.deposer(zone(repas, R.id.area2_meal), picto(repas, R.id.area1_meal_plat_imageview, 2), 10, 10);
		assertEquals(Arrays.asList(1), ids(repas, R.id.area1_meal_plat_imageview));
		assertEquals(Arrays.asList(3), ids(repas, R.id.area1_meal_dessert_imageview));
		assertEquals(Arrays.asList(2), ids(repas, R.id.area2_meal));
	}

	@Test
	public void leRepasEstGardeEtLuAvecLeSon() {
		// Sound is on, so each drop speaks the pictogram's name.
		profil(1, 1);
		ActivityController<Meal> repas = Robolectric.buildActivity(Meal.class).setup();
		Outils.deposer(zone(repas.get(), R.id.area1_meal_dessert), picto(repas.get(), R.id.area2_meal, 3), 10, 10);
		assertEquals("Yaourt", dernierMot());
		Outils.deposer(zone(repas.get(), R.id.area1_meal_entree), picto(repas.get(), R.id.area2_meal, 2), 10, 10);
		// Dropped at x = 10 into a row already holding 2, pictogram 0 goes in front, so the first
		// saved entry is 0.
		Outils.deposer(zone(repas.get(), R.id.area1_meal_entree_imageview), picto(repas.get(), R.id.area2_meal, 0), 10, 10);
		// Pausing is what writes the lists to "User".
		repas.pause();
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).getInt("list_meal_entree_0", -1));

		// Restoring does not depend on the type: under type 2 the same order returns, with each
		// entry shown as text.
		profil(2, 0);
		Meal retour = Robolectric.setupActivity(Meal.class);
		assertEquals(Arrays.asList(0, 2), ids(retour, R.id.area1_meal_entree_imageview));
		assertEquals(Arrays.asList(3), ids(retour, R.id.area1_meal_dessert_imageview));
		assertEquals("Soupe", ((TextView) picto(retour, R.id.area1_meal_entree_imageview, 0)).getText().toString());
		Outils.deposer(zone(retour, R.id.area1_meal_plat), picto(retour, R.id.area2_meal, 1), 10, 10);
		// This screen's TextToSpeech is the newest instance and, with sound off, has spoken
		// nothing.
		assertNull(dernierMot());

		// A hand-written plate list [6, 1]. With four pictograms, 6 names none, so only 1 is
		// restored.
		RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit()
				.putInt("list_meal_plat_size", 2).putInt("list_meal_plat_0", 6).putInt("list_meal_plat_1", 1).commit();
		profil(0, 0);
		assertEquals(Arrays.asList(1), ids(Robolectric.setupActivity(Meal.class), R.id.area1_meal_plat_imageview));
	}

	@Test
	public void composerLaJourneeDepuisLeCatalogue() {
		// The catalogue lists every timetable pictogram. With no type stored, each entry is a
		// group with the image first.
		Timetable journee = Robolectric.setupActivity(Timetable.class);
		assertEquals(Arrays.asList(0, 1, 2), ids(journee, R.id.area2_timetable));
		assertTrue(((LinearLayout) picto(journee, R.id.area2_timetable, 1)).getChildAt(0) instanceof ImageView);
		// Two drops at y = 10 each go in front (2 ahead of 0), and the one at y = 400 goes last,
		// giving [2, 0, 1].
		Outils.deposer(zone(journee, R.id.area1_timetable), picto(journee, R.id.area2_timetable, 0), 10, 10);
		Outils.deposer(zone(journee, R.id.area1_timetable), picto(journee, R.id.area2_timetable, 2), 10, 10);
		Outils.deposer(zone(journee, R.id.area1_timetable), picto(journee, R.id.area2_timetable, 1), 10, 400);
		assertEquals(Arrays.asList(2, 0, 1), ids(journee, R.id.area1_timetable));
		// Unlike the meal reserve, the catalogue keeps all three after they are placed.
		assertEquals(3, zone(journee, R.id.area2_timetable).getChildCount());
		// Only the set of ids is compared, because the reserve's order after drops is not
		// asserted.
		assertEquals(Arrays.asList(0, 1, 2), new ArrayList<>(new java.util.TreeSet<>(ids(journee, R.id.area2_timetable))));
	}

	@Test
	public void reordonnerEtJeterDansLaJournee() {
		// Type 2 with sound on. Appending all three at y = 400 gives [0, 1, 2], and Musique is
		// spoken last.
		profil(2, 1);
		Timetable journee = Robolectric.setupActivity(Timetable.class);
		assertEquals("Peinture", ((TextView) picto(journee, R.id.area2_timetable, 1)).getText().toString());
		for (int i = 0; i < 3; i++) {
			Outils.deposer(zone(journee, R.id.area1_timetable), picto(journee, R.id.area2_timetable, i), 10, 400);
		}
		assertEquals("Musique", dernierMot());
		LinearLayout colonne = zone(journee, R.id.area1_timetable);
		// Dropping the column's last child (id 2) at y = 10 moves it to the front instead of
		// adding a copy.
		Outils.deposer(colonne, colonne.getChildAt(2), 10, 10);
		assertEquals(Arrays.asList(2, 0, 1), ids(journee, R.id.area1_timetable));
		// Child 1 is id 0, and the bin removes it. The next line's child 1 is then id 1.
		Outils.deposer(journee.findViewById(R.id.poubelle_timetable), colonne.getChildAt(1), 10, 10);
		// Sending a placed pictogram back to the catalogue removes it from the column and adds no
		// duplicate.
		Outils.deposer(zone(journee, R.id.area2_timetable), colonne.getChildAt(1), 10, 10);
		assertEquals(Arrays.asList(2), ids(journee, R.id.area1_timetable));
		assertEquals(3, zone(journee, R.id.area2_timetable).getChildCount());
	}

	@Test
	public void laJourneeEstGardee() {
		// Type 1 with sound off. Pictogram 1 at y = 10 and 2 at y = 400 give [1, 2], with nothing
		// spoken.
		profil(1, 0);
		ActivityController<Timetable> journee = Robolectric.buildActivity(Timetable.class).setup();
		Outils.deposer(zone(journee.get(), R.id.area1_timetable), picto(journee.get(), R.id.area2_timetable, 1), 10, 10);
		Outils.deposer(zone(journee.get(), R.id.area1_timetable), picto(journee.get(), R.id.area2_timetable, 2), 10, 400);
		assertNull(dernierMot());
		// Pausing and resuming the same instance rebuilds the column without doubling it. Each
		// entry shows text first, as under type 1.
		journee.pause().resume();
		assertEquals(Arrays.asList(1, 2), ids(journee.get(), R.id.area1_timetable));
		assertEquals("Peinture", ((TextView) ((LinearLayout) zone(journee.get(), R.id.area1_timetable).getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals(Arrays.asList(0, 1, 2), ids(journee.get(), R.id.area2_timetable));
		journee.pause();
		// A new screen after pause restores the same column.
		assertEquals(Arrays.asList(1, 2), ids(Robolectric.setupActivity(Timetable.class), R.id.area1_timetable));

		// Only position 0 is overwritten, with 5, which names no pictogram, so just 2 remains.
		RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit().putInt("list_timetable_0", 5).commit();
		assertEquals(Arrays.asList(2), ids(Robolectric.setupActivity(Timetable.class), R.id.area1_timetable));
	}
}
