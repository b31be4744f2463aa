/*
 * Robolectric tests for the date board. In each test the board's button is pressed, the intent it
 * starts is checked, and the picker screen is built from that intent. A choice is tapped in the
 * picker, and a new board is built from the intent the picker starts back. The new board is then
 * checked for the chosen text, its image, the day colours and the sentence it speaks. Each round
 * trip builds a new board, and the last test expects all earlier choices on a board built with no
 * intent. So the choices must outlive any one activity instance.
 */
package ime.projet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DateTest {

	/**
	 * Expected background colours, compared as packed ARGB ints with what ColorDrawable.getColor
	 * returns.
	 */
	private static final int LUNDI_ROUGE = 0xFFE53935, MARDI_VERT = 0xFF43A047, SAMEDI_ORANGE = 0xFFFB8C00, DIMANCHE_BLANC = 0xFFFFFFFF;

	/** Opens a picker from the date board, lets the test tap it, and opens the board it leads to. */
	private interface Choix<T extends Activity> {
		/**
		 * Receives the picker already set up. It may assert on the picker before tapping, as the
		 * year test does. It must leave a started activity behind for choisir to read.
		 */
		void taper(T selecteur);
	}

	/**
	 * Each call sets up a new board, so any state shared between calls lives outside the activity.
	 * The picker is built from the board's own intent, so it sees that intent's extras. The
	 * returned board is built from the picker's intent, so the choice it carries is seen at
	 * creation.
	 */
	private <T extends Activity> ActivityDate choisir(int bouton, Class<T> classe, Choix<T> choix) {
		ActivityDate tableau = Robolectric.setupActivity(ActivityDate.class);
		tableau.findViewById(bouton).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue. If the click started
		// nothing it returns null, and getComponent then throws instead of failing an assertion.
		Intent intent = shadowOf(tableau).getNextStartedActivity();
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		// setup drives create, start, post-create, resume and visible before the choice is tapped.
		T selecteur = Robolectric.buildActivity(classe, intent).setup().get();
		choix.taper(selecteur);
		Intent retour = shadowOf(selecteur).getNextStartedActivity();
		assertEquals(ActivityDate.class.getName(), retour.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityDate.class, retour).setup().get();
	}

	/**
	 * The shadow calls the list's item-click listener with a zero-based position, with no
	 * scrolling or drawing. For example, position 30 is the 31st row.
	 */
	private static void taperLigne(Activity liste, int position) {
		ListView vue = liste.findViewById(R.id.listview_date);
		shadowOf(vue).performItemClick(position);
	}

	private static String texte(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Casts the background to ColorDrawable. A view with another kind of background, or none,
	 * fails with an exception rather than an assertion.
	 */
	private static int fond(Activity activity, int id) {
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void saisonChoisieAvecSonImage() {
		// Parallel arrays: index i pairs a season button with the label and drawable name expected
		// after tapping it.
		int[] boutons = { R.id.button_summer, R.id.button_winter, R.id.button_spring, R.id.button_autumn };
		String[] noms = { "\u00c9t\u00e9", "Hiver", "Printemps", "Automne" };
		String[] images = { "date_ete", "date_hiver", "date_printemps", "date_automne" };
		for (int i = 0; i < boutons.length; i++) {
			final int bouton = boutons[i];
			ActivityDate tableau = choisir(R.id.button_season, Season.class, s -> s.findViewById(bouton).performClick());
			assertEquals(noms[i], texte(tableau, R.id.button_season));
			ImageView image = tableau.findViewById(R.id.button_picture_season);
			// getIdentifier looks the drawable up by name in package ime.projet and gives 0 if
			// none exists. getCreatedFromResId gives the resource id the shown drawable was loaded
			// from.
			assertEquals(tableau.getResources().getIdentifier(images[i], "drawable", "ime.projet"), shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void anneeParmiLesTroisAutourDeCelleCi() {
		// The year comes from the clock at run time, so the expected labels follow the current
		// year: annee1 is one before, annee2 is this year.
		int annee = Calendar.getInstance().get(Calendar.YEAR);
		ActivityDate tableau = choisir(R.id.button_year, Year.class, y -> {
			assertEquals("" + (annee - 1), texte(y, R.id.annee1));
			assertEquals("" + annee, texte(y, R.id.annee2));
			y.findViewById(R.id.annee3).performClick();
		});
		// Tapping annee3 should label the board with the following year, N + 1 when the clock
		// reads N.
		assertEquals("" + (annee + 1), texte(tableau, R.id.button_year));
	}

	@Test
	public void jourAvecSaCouleurEtSesVoisinsQuiTournent() {
		// Sunday checks the week's wrap-around. Saturday comes before it and Monday after it, each
		// neighbour with its own background. The board's root takes the chosen day's colour.
		ActivityDate tableau = choisir(R.id.button_day, Day.class, d -> d.findViewById(R.id.Dimanche).performClick());
		assertEquals("Dimanche", texte(tableau, R.id.button_day));
		assertEquals(DIMANCHE_BLANC, fond(tableau, R.id.activity_date));
		assertEquals("Samedi", texte(tableau, R.id.button_day_before));
		assertEquals(SAMEDI_ORANGE, fond(tableau, R.id.button_day_before));
		assertEquals("Lundi", texte(tableau, R.id.button_day_after));
		assertEquals(LUNDI_ROUGE, fond(tableau, R.id.button_day_after));

		// Monday wraps the other way, with Dimanche as the day before.
		tableau = choisir(R.id.button_day, Day.class, d -> d.findViewById(R.id.Lundi).performClick());
		assertEquals(LUNDI_ROUGE, fond(tableau, R.id.activity_date));
		assertEquals("Dimanche", texte(tableau, R.id.button_day_before));
		assertEquals("Mardi", texte(tableau, R.id.button_day_after));
		assertEquals(MARDI_VERT, fond(tableau, R.id.button_day_after));
	}

	@Test
	public void numeroDuJour() {
		// The 31st row must read "31", so row p shows number p + 1.
		ActivityDate tableau = choisir(R.id.button_number_day, NumberDay.class, n -> taperLigne(n, 30));
		assertEquals("31", texte(tableau, R.id.button_number_day));
	}

	@Test
	public void moisAvecSonImageSousLeTexte() {
		// Position 2 is the third month. getCompoundDrawables orders drawables left, top, right,
		// bottom, so index 3 is the image under the text and index 1, the top, must stay empty.
		ActivityDate tableau = choisir(R.id.button_month, Month.class, m -> taperLigne(m, 2));
		assertEquals("Mars", texte(tableau, R.id.button_month));
		Drawable[] images = ((Button) tableau.findViewById(R.id.button_month)).getCompoundDrawables();
		assertEquals(R.drawable.date_mars, shadowOf(images[3]).getCreatedFromResId());
		assertNull(images[1]);
	}

	@Test
	public void meteoAvecSonImageAuDessusDuTexte() {
		// Weather is the reverse of the month: its image sits at index 1, on top, and the bottom
		// slot stays empty.
		ActivityDate tableau = choisir(R.id.button_weather, Weather.class, w -> taperLigne(w, 3));
		assertEquals("Pluie", texte(tableau, R.id.button_weather));
		Drawable[] images = ((Button) tableau.findViewById(R.id.button_weather)).getCompoundDrawables();
		assertEquals(R.drawable.date_pluie, shadowOf(images[1]).getCreatedFromResId());
		assertNull(images[3]);
	}

	@Test
	public void rienDeChoisiLaisseLesValeursDuTableau() {
		// A board built with no choice keeps its default labels and no compound images. Its season
		// image is a BitmapDrawable with no bitmap, not a missing drawable; a different drawable
		// type would fail the cast. The spoken sentence is only the fixed opening.
		ActivityDate tableau = Robolectric.setupActivity(ActivityDate.class);
		assertEquals("Saison", texte(tableau, R.id.button_season));
		assertNull(((BitmapDrawable) ((ImageView) tableau.findViewById(R.id.button_picture_season)).getDrawable()).getBitmap());
		assertEquals("Mois", texte(tableau, R.id.button_month));
		assertNull(((Button) tableau.findViewById(R.id.button_month)).getCompoundDrawables()[3]);
		assertNull(((Button) tableau.findViewById(R.id.button_weather)).getCompoundDrawables()[1]);
		assertEquals("Aujourd'hui, nous sommes le ", parler(tableau));
	}

	/**
	 * Reads the text from the TextToSpeech instance created last, so any instance made earlier in
	 * the test is ignored.
	 */
	private static String parler(ActivityDate tableau) {
		tableau.findViewById(R.id.button_sound).performClick();
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void laDateEstLue() {
		int annee = Calendar.getInstance().get(Calendar.YEAR);
		// Six round trips set every field in turn. Tapping list position 4 gives day number 5, and
		// position 2 gives Mars.
		choisir(R.id.button_day, Day.class, d -> d.findViewById(R.id.Lundi).performClick());
		choisir(R.id.button_number_day, NumberDay.class, n -> taperLigne(n, 4));
		choisir(R.id.button_month, Month.class, m -> taperLigne(m, 2));
		choisir(R.id.button_year, Year.class, y -> y.findViewById(R.id.annee2).performClick());
		choisir(R.id.button_season, Season.class, s -> s.findViewById(R.id.button_spring).performClick());
		choisir(R.id.button_weather, Weather.class, w -> taperLigne(w, 3));
		// The board is paused and resumed, as a picker covering it and back would do, before "Écouter".
		ActivityDate tableau = Robolectric.buildActivity(ActivityDate.class).setup().pause().resume().get();
		assertNotNull(tableau);
		// The sentence order is fixed: day, number, month and year, then the season sentence and
		// the weather sentence.
		assertEquals("Aujourd'hui, nous sommes le Lundi 5 Mars " + annee + " . C'est le printemps. Il pleut. ", parler(tableau));
	}
}
