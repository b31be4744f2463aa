/*
 * Lets the user pick which pictogram set to manage (roll call, meal or timetable) and opens
 * AjoutPicto for it. The choice travels as the "Ajout_picto" extra, whose three values must match
 * the cases AjoutPicto switches on to pick its folder and title. Back leads to MainActivity.
 */
package ime.projet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class ChoixAjoutPicto extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choixajoutpicto);
		setmyToolbar(MainActivity.class);
		//Définit le titre
		SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
		setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est s\u00e9lectionn\u00e9")+" - Gestion des pictogrammes");
	}

//=========================PARTIE 2: METHODES CORRESPONDANTS A UN CLIC================================

	public void Click_on_add_appel(View v) {

		// AjoutPicto reads this value to select the appel folder and, when a pictogram is deleted,
		// to reset the four presence list sizes.
		Intent intent = new Intent(this, AjoutPicto.class);
		intent.putExtra("Ajout_picto", "appel");
		startActivity(intent);
	}

	public void Click_on_add_meal(View v) {

		Intent intent = new Intent(this, AjoutPicto.class);
		intent.putExtra("Ajout_picto", "meal");
		startActivity(intent);
	}

	public void Click_on_add_timetable(View v) {

		Intent intent = new Intent(this, AjoutPicto.class);
		intent.putExtra("Ajout_picto", "timetable");
		startActivity(intent);
	}

	//=========================PARTIE 3: AUTRES METHODES================================

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent_retour = new Intent(this, MainActivity.class);
		startActivity(intent_retour);
		finish();
	}

}
