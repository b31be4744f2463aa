/*
 * Robolectric tests of the attendance screens: Appel leads to today or tomorrow, and Aujourdhui
 * and Demain each show the pupils' pictograms in an area next to a present grid and an absent
 * grid. Pictograms are moved by simulated touch and drop events through Outils. The tests check
 * the limits of 15 present and 10 absent, the saving of both grids in the User preferences on
 * pause, the three profile types, and the speaking of names. Each test starts with sixteen
 * pictograms, Enfant 0 to Enfant 15, open to everyone.
 */
package ime.projet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppelTest {

	/**
	 * Toast text shown when a drop would pass a grid's limit; it is matched exactly.
	 */
	private static final String PLEIN = "Vous ne pouvez pas ajout\u00e9 plus de personnes.";

	@Before
	public void avant() throws Exception {
		Outils.viderEtat();
		// Sixteen pictograms, one more than the present grid holds, so the last drop there can be
		// refused.
		for (int i = 0; i < 16; i++) {
			Outils.picto(VariablesManagement.dossier_pictos_appel, "Enfant " + i, "Tout le monde");
		}
	}

	private static void profil(int type, int son) {
		RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit().putInt("type_de_profil", type).commit();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("son_active", son).commit();
	}

	/**
	 * setup runs create, start and resume; idle then runs what was posted to the main looper
	 * during them.
	 */
	private static <T extends Activity> ActivityController<T> ouvrir(Class<T> classe) {
		ActivityController<T> ecran = Robolectric.buildActivity(classe).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return ecran;
	}

	private static LinearLayout zone(Activity ecran) {
		// Demain has its own area id; Aujourdhui and the other screens use area_aujourdhui.
		return ecran.findViewById(ecran instanceof Demain ? R.id.area_demain : R.id.area_aujourdhui);
	}

	/** The pictogram standing in the area with that index as its id. */
	private static View dansLaZone(Activity ecran, int index) {
		// Finds a pictogram by its id, which is its index in the pictogram lists.
		LinearLayout zone = zone(ecran);
		for (int i = 0; i < zone.getChildCount(); i++) {
			if (zone.getChildAt(i).getId() == index) {
				return zone.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Pupils are given by the adapter's item, their index, and other entries by name, so a grid
	 * reads as [15, 1] or as a placeholder such as ["Absent"].
	 */
	private static List<Object> contenu(Activity ecran, int grille) {
		GridviewAdapter adapter = (GridviewAdapter) ((GridView) ecran.findViewById(grille)).getAdapter();
		List<Object> contenu = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			contenu.add(adapter.getNameItem(i).startsWith("Enfant ") ? (Object) adapter.getItem(i) : adapter.getNameItem(i));
		}
		return contenu;
	}

	private static void versGrille(Activity ecran, int index, int grille) {
		// Drops the area's pictogram at (10, 10) inside the grid.
		Outils.deposer(ecran.findViewById(grille), dansLaZone(ecran, index), 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the grid's item at that position, then drops it on the target. */
	private static void depuisGrille(Activity ecran, int grille, int position, View cible) {
		GridView source = ecran.findViewById(grille);
		View item = source.getChildAt(position);
		// Touches the item's centre first, so the screen records which grid position is being
		// dragged before the drop.
		Outils.appuyer(source, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
		Outils.deposer(cible, item, 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appelMontreLeJourEtSonLendemain() {
		Appel appel = Robolectric.setupActivity(Appel.class);
		// With no profile, the title begins with "Aucun profil n'est sélectionné" and today reads
		// Aujourd'hui.
		assertEquals("Aucun profil n'est s\u00e9lectionn\u00e9 - Faire l'appel", appel.getTitle().toString());
		assertEquals("Aujourd'hui", ((TextView) appel.findViewById(R.id.jour_aujourdhui)).getText().toString());

		Day jour = Robolectric.setupActivity(Day.class);
		// Choosing Dimanche makes Appel show that day, and the day after wraps round the week to
		// Lundi.
		jour.findViewById(R.id.Dimanche).performClick();
		appel = Robolectric.setupActivity(Appel.class);
		assertEquals("Dimanche", ((TextView) appel.findViewById(R.id.jour_aujourdhui)).getText().toString());
		assertEquals("Lundi", ((TextView) appel.findViewById(R.id.jour_demain)).getText().toString());
		// Colours are packed ARGB ints: today's area is white and tomorrow's red.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) appel.findViewById(R.id.area_aujourdhui).getBackground()).getColor());
		assertEquals(0xFFE53935, ((ColorDrawable) appel.findViewById(R.id.area_demain).getBackground()).getColor());

		appel.findViewById(R.id.area_aujourdhui).performClick();
		assertEquals(Aujourdhui.class.getName(), Outils.ecranOuvert(appel));
		appel.findViewById(R.id.area_demain).performClick();
		assertEquals(Demain.class.getName(), Outils.ecranOuvert(appel));
	}

	@Test
	public void glisserLesPersonnesEntreLaZoneEtLesGrilles() {
		Aujourdhui ecran = ouvrir(Aujourdhui.class).get();
		// 17 children: the 16 pictograms plus one more view, each pictogram carrying its index as
		// its id.
		assertEquals(17, zone(ecran).getChildCount());
		assertTrue(dansLaZone(ecran, 3) instanceof ImageView);
		// An empty grid shows one placeholder named Présent or Absent.
		assertEquals(Arrays.asList("Pr\u00e9sent"), contenu(ecran, R.id.gridView_present));
		assertEquals(Arrays.asList("Absent"), contenu(ecran, R.id.gridView_absent));

		// A press on an empty part of a grid leaves position at INVALID_POSITION, so nothing is
		// picked up.
		Outils.appuyer(ecran.findViewById(R.id.gridView_present), 20, 20);
		assertEquals(GridView.INVALID_POSITION, (int) ReflectionHelpers.getField(ecran, "position"));

		// Fifteen drops fill the present grid; the sixteenth is refused with PLEIN and that
		// pictogram stays in the area.
		for (int i = 0; i < 15; i++) {
			versGrille(ecran, i, R.id.gridView_present);
		}
		versGrille(ecran, 15, R.id.gridView_present);
		assertEquals(PLEIN, ShadowToast.getTextOfLatestToast());
		assertEquals(15, contenu(ecran, R.id.gridView_present).size());
		assertTrue(dansLaZone(ecran, 15) != null);

		// The refused pictogram can still go to the absent grid; one dropped back on the area
		// returns there as an ImageView with its id.
		versGrille(ecran, 15, R.id.gridView_absent);
		assertEquals(Arrays.asList(15), contenu(ecran, R.id.gridView_absent));
		depuisGrille(ecran, R.id.gridView_present, 1, ecran.findViewById(R.id.gridView_absent));
		assertEquals(Arrays.asList(15, 1), contenu(ecran, R.id.gridView_absent));
		depuisGrille(ecran, R.id.gridView_absent, 0, zone(ecran));
		assertEquals(Arrays.asList(1), contenu(ecran, R.id.gridView_absent));
		assertTrue(dansLaZone(ecran, 15) instanceof ImageView);
		depuisGrille(ecran, R.id.gridView_absent, 0, ecran.findViewById(R.id.gridView_present));
		assertEquals(Arrays.asList(), contenu(ecran, R.id.gridView_absent));

		// Ten moves fill the absent grid to its limit of 10; the eleventh is refused and the grid
		// stays at 10.
		for (int i = 2; i < 12; i++) {
			depuisGrille(ecran, R.id.gridView_present, 0, ecran.findViewById(R.id.gridView_absent));
		}
		assertEquals(10, contenu(ecran, R.id.gridView_absent).size());
		depuisGrille(ecran, R.id.gridView_present, 0, ecran.findViewById(R.id.gridView_absent));
		assertEquals(PLEIN, ShadowToast.getTextOfLatestToast());
		assertEquals(10, contenu(ecran, R.id.gridView_absent).size());
	}

	@Test
	public void lesGrillesSontGardeesPourAujourdhuiEtDemainSepares() {
		// Pausing stores the grids in User preferences under keys such as
		// list_present_aujourdhui_size; resuming rebuilds them in order and keeps their pictograms
		// out of the area.
		ActivityController<Aujourdhui> aujourdhui = ouvrir(Aujourdhui.class);
		versGrille(aujourdhui.get(), 4, R.id.gridView_present);
		versGrille(aujourdhui.get(), 1, R.id.gridView_present);
		versGrille(aujourdhui.get(), 2, R.id.gridView_absent);
		aujourdhui.pause();
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).getInt("list_present_aujourdhui_size", 0));
		aujourdhui.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(4, 1), contenu(aujourdhui.get(), R.id.gridView_present));
		assertEquals(Arrays.asList(2), contenu(aujourdhui.get(), R.id.gridView_absent));
		assertNull(dansLaZone(aujourdhui.get(), 4));

		// Demain keeps lists of its own, so index 4, placed today, is still in its area.
		ActivityController<Demain> demain = ouvrir(Demain.class);
		assertEquals("Aucun profil n'est s\u00e9lectionn\u00e9 - Demain", demain.get().getTitle().toString());
		assertTrue(dansLaZone(demain.get(), 4) instanceof ImageView);
		versGrille(demain.get(), 7, R.id.gridView_absent);
		versGrille(demain.get(), 3, R.id.gridView_present);
		// Moving 3 from present to absent leaves absent as [7, 3].
		depuisGrille(demain.get(), R.id.gridView_present, 0, demain.get().findViewById(R.id.gridView_absent));
		demain.pause();

		assertEquals(Arrays.asList(7, 3), contenu(ouvrir(Demain.class).get(), R.id.gridView_absent));
		assertEquals(Arrays.asList(4, 1), contenu(ouvrir(Aujourdhui.class).get(), R.id.gridView_present));

		// Stored indices beyond the last pictogram (15) are dropped on reading: 16 leaves today's
		// present with [1], and 20 leaves tomorrow's with [9].
		RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit()
				.putInt("list_present_aujourdhui_0", 16).putInt("list_present_demain_size", 2)
				.putInt("list_present_demain_0", 20).putInt("list_present_demain_1", 9).commit();
		assertEquals(Arrays.asList(1), contenu(ouvrir(Aujourdhui.class).get(), R.id.gridView_present));
		assertEquals(Arrays.asList(9), contenu(ouvrir(Demain.class).get(), R.id.gridView_present));
	}

	@Test
	public void profilMotsEtImages() {
		profil(1, 0);
		ActivityController<Demain> demain = ouvrir(Demain.class);
		// Type 1 shows each pictogram as a LinearLayout holding the name's TextView above the
		// ImageView.
		LinearLayout ensemble = (LinearLayout) dansLaZone(demain.get(), 5);
		assertEquals("Enfant 5", ((TextView) ensemble.getChildAt(0)).getText().toString());
		assertTrue(ensemble.getChildAt(1) instanceof ImageView);
		versGrille(demain.get(), 5, R.id.gridView_present);
		// Dropped back on the area, pictogram 5 comes back in that two-part form.
		depuisGrille(demain.get(), R.id.gridView_present, 0, zone(demain.get()));
		assertTrue(dansLaZone(demain.get(), 5) instanceof LinearLayout);
		versGrille(demain.get(), 6, R.id.gridView_present);
		// Pause saves and resume reloads; only 6 is present, since 5 went back to the area.
		demain.pause().resume();
		assertEquals(Arrays.asList(6), contenu(demain.get(), R.id.gridView_present));
	}

	@Test
	public void profilMotsSeulement() {
		profil(2, 0);
		ActivityController<Aujourdhui> aujourdhui = ouvrir(Aujourdhui.class);
		// Type 2 shows only a TextView with the name.
		TextView mot = (TextView) dansLaZone(aujourdhui.get(), 8);
		assertEquals("Enfant 8", mot.getText().toString());
		versGrille(aujourdhui.get(), 8, R.id.gridView_absent);
		versGrille(aujourdhui.get(), 9, R.id.gridView_absent);
		depuisGrille(aujourdhui.get(), R.id.gridView_absent, 0, aujourdhui.get().findViewById(R.id.gridView_present));
		// 9 returns to the area as a word; after the reload the absent grid is empty and shows its
		// placeholder.
		depuisGrille(aujourdhui.get(), R.id.gridView_absent, 0, zone(aujourdhui.get()));
		assertEquals("Enfant 9", ((TextView) dansLaZone(aujourdhui.get(), 9)).getText().toString());
		aujourdhui.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(8), contenu(aujourdhui.get(), R.id.gridView_present));
		assertEquals(Arrays.asList("Absent"), contenu(aujourdhui.get(), R.id.gridView_absent));
	}

	@Test
	public void chaqueDepotDitLeNomAvecLeSon() {
		// Sound on: each drop, from area to grid or from grid to grid, speaks the name through
		// TextToSpeech.
		profil(0, 1);
		Aujourdhui ecran = ouvrir(Aujourdhui.class).get();
		versGrille(ecran, 2, R.id.gridView_present);
		assertEquals("Enfant 2", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		depuisGrille(ecran, R.id.gridView_present, 0, ecran.findViewById(R.id.gridView_absent));
		assertEquals(Arrays.asList("Enfant 2", "Enfant 2"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());

		// Sound off: the new screen's speech engine is given nothing to say.
		profil(0, 0);
		Demain demain = ouvrir(Demain.class).get();
		versGrille(demain, 2, R.id.gridView_present);
		assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void leRetourMeneAAppel() {
		Aujourdhui ecran = ouvrir(Aujourdhui.class).get();
		// Back from Aujourdhui opens Appel.
		ecran.onBackPressed();
		assertEquals(Appel.class.getName(), Outils.ecranOuvert(ecran));
	}
}
