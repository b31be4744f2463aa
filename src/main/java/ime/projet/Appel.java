/*
 * Shows the roll-call screen for the profile stored in the "User" preferences, with one area for
 * today and one for tomorrow whose labels and background colours follow the day saved under
 * "choix_jour". Tapping an area opens the Aujourdhui or Demain screen, and Back leads to
 * MainActivity. Preferences are only read here, once in onCreate, never written.
 */
package ime.projet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Appel extends BaseActivity {

	/**
	 * Looked up once in onCreate and changed only there: the areas take the day colours and the
	 * TextViews the day names.
	 */
	private TextView jour_aujourdhui;
	private TextView jour_demain;
	private RelativeLayout area_aujourdhui;
	private RelativeLayout area_demain;

//=========================PARTIE 1: PARAMETRES DE LA PAGE================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appel);
		setmyToolbar(MainActivity.class);

		//Définit le titre
		SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
		// The profile name falls back to a fixed "no profile selected" text, so a title is built
		// even before any profile is chosen.
		setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est s\u00e9lectionn\u00e9")+" - Faire l'appel");

		//Déclare et initialise les variables
		jour_aujourdhui = (TextView) findViewById(R.id.jour_aujourdhui);
		jour_demain = (TextView) findViewById(R.id.jour_demain);
		area_aujourdhui = (RelativeLayout) findViewById(R.id.area_aujourdhui);
		area_demain = (RelativeLayout) findViewById(R.id.area_demain);
		//Change les couleurs et les textes selon le jour choisi
		if (mSharedPrefs.getString("choix_jour", null) != null)
		{
			// Without a saved day, or with a value matching none of the seven French day names,
			// the layout keeps its own colours and texts. Each day has one colour, and the
			// tomorrow area takes the next day's colour: for "Mardi", today is green and tomorrow
			// blue, which is the colour "Mercredi" shows as today.
			switch (mSharedPrefs.getString("choix_jour", null)) {
				case "Lundi":
					area_aujourdhui.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorRed));
					area_demain.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorGreen));
					jour_aujourdhui.setText("Lundi");
					jour_demain.setText("Mardi");
					break;
				case "Mardi":
					area_aujourdhui.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorGreen));
					area_demain.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlue));
					jour_aujourdhui.setText("Mardi");
					jour_demain.setText("Mercredi");
					break;
				case "Mercredi":
					area_aujourdhui.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlue));
					area_demain.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorYellow));
					jour_aujourdhui.setText("Mercredi");
					jour_demain.setText("Jeudi");
					break;
				case "Jeudi":
					area_aujourdhui.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorYellow));
					area_demain.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorBrown));
					jour_aujourdhui.setText("Jeudi");
					jour_demain.setText("Vendredi");
					break;
				case "Vendredi":
					area_aujourdhui.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorBrown));
					area_demain.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorOrange));
					jour_aujourdhui.setText("Vendredi");
					jour_demain.setText("Samedi");
					break;
				case "Samedi":
					area_aujourdhui.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorOrange));
					area_demain.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
					jour_aujourdhui.setText("Samedi");
					jour_demain.setText("Dimanche");
					break;
				// Sunday wraps round to Monday, so tomorrow gets the red that Lundi uses for
				// today.
				case "Dimanche":
					area_aujourdhui.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
					area_demain.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorRed));
					jour_aujourdhui.setText("Dimanche");
					jour_demain.setText("Lundi");
					break;
			}
		}
	}

//=========================PARTIE 2: METHODES CORRESPONDANTS A UN CLIC================================

	public void Click_aujourdhui(View v) {
		// Public with a single View parameter, the form a layout onClick attribute calls.
		Intent intent_aujourdhui = new Intent(this, Aujourdhui.class);
		startActivity(intent_aujourdhui);
	}

	public void Click_demain(View v) {
		Intent intent_demain = new Intent(this, Demain.class);
		startActivity(intent_demain);
	}

//=========================PARTIE 3: AUTRES METHODES================================

	//Gestion du bouton retour
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default Back handling, MainActivity is started explicitly and this screen is
		// finished, so Back leads to the main screen rather than to whichever screen opened this
		// one.
		Intent intent_retour = new Intent(this, MainActivity.class);
		startActivity(intent_retour);
		finish();
	}

}
