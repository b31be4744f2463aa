package ime.projet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

/**
 * Main menu. It holds the profile: its name ("profil") and type ("type_de_profil": 0 pictures,
 * 1 word above a small picture, 2 words only) in the "User" preferences, and the sound
 * ("son_active") in the default preferences, where the boards read it.
 */
public class MainActivity extends BaseActivity {

	private static final int[] TYPES = { R.id.type_images, R.id.type_mots_images, R.id.type_mots };

	private EditText profil_nom;
	private RadioGroup type_de_profil;
	private CheckBox son_active;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		profil_nom = (EditText) findViewById(R.id.profil_nom);
		type_de_profil = (RadioGroup) findViewById(R.id.type_de_profil);
		son_active = (CheckBox) findViewById(R.id.son_active);

		SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
		profil_nom.setText(mSharedPrefs.getString("profil", ""));
		type_de_profil.check(TYPES[mSharedPrefs.getInt("type_de_profil", 0)]);
		son_active.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getInt("son_active", 0) == 1);
	}

//=========================METHODES CORRESPONDANTS A UN CLIC================================

	public void Click_appel(View v) {
		ouvrir(Appel.class);
	}

	public void Click_meal(View v) {
		ouvrir(Meal.class);
	}

	public void Click_timetable(View v) {
		ouvrir(Timetable.class);
	}

	public void Click_date(View v) {
		ouvrir(ActivityDate.class);
	}

	public void Click_pictos(View v) {
		ouvrir(ChoixAjoutPicto.class);
	}

	public void Click_reset(View v) {
		ouvrir(ResetActivity.class);
	}

	/**
	 * Saves the profile as set on this screen, then opens the chosen screen. An empty name removes
	 * the profile, so the screens show "Aucun profil n'est sélectionné".
	 */
	private void ouvrir(Class<?> ecran) {
		String nom = profil_nom.getText().toString().trim();
		SharedPreferences.Editor editor = getSharedPreferences("User", MODE_PRIVATE).edit();
		editor.putString("profil", nom.isEmpty() ? null : nom);
		int type = 0;
		while (TYPES[type] != type_de_profil.getCheckedRadioButtonId()) {
			type++;
		}
		editor.putInt("type_de_profil", type);
		editor.commit();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("son_active", son_active.isChecked() ? 1 : 0).commit();

		startActivity(new Intent(this, ecran));
	}
}
