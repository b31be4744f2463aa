package ime.projet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Activité affichant au profil les différentes possibilités de réinitialisation des variables
 */
public class ResetActivity extends BaseActivity {

    /** Instances correspondant respectivement au gestionnaire de préférences
     * et à l'éditeur de préférences (permet d'ajouter des variables) */
    private SharedPreferences mSharedPrefs;
    private SharedPreferences.Editor editor;

    /**
     * Fonction de création d'une instance d'activité
     * @param savedInstanceState Potentiel bundle contenant des données utiles
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choix_reset);
        setmyToolbar(MainActivity.class);
        SharedPreferences mSharedPrefs = getSharedPreferences("User",MODE_PRIVATE);
        setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est sélectionné") + " - Réinitialisation");
        // One editor is kept for the activity's lifetime; each button stages its keys on it and
        // then commits, so a click writes only the keys it lists.
        editor = mSharedPrefs.edit();
    }

    /**
     * Relatif au bouton associé à la réinitialisatio de tous les supports du profil
     */
    public void Click_on_reset_all (View v){
        // Putting a null string removes the key, so later getString calls fall back to their
        // default value.
        editor.putString("choix_saison", null);
        editor.putString("choix_jour", null);
        editor.putInt("choix_nombre_jour", 0);
        editor.putString("choix_mois",null);
        editor.putString("choix_temps", null);
        // Only the counts are set to zero; the numbered "list_..._i" entries stay stored but are
        // ignored, because readers loop only up to the count. Timetable still finds
        // "list_timetable_size" and so clears its area1 list.
        editor.putInt("list_meal_entree_size", 0);
        editor.putInt("list_meal_plat_size", 0);
        editor.putInt("list_meal_dessert_size", 0);
        editor.putInt("list_timetable_size", 0);
        editor.putInt("list_present_aujourdhui_size", 0);
        editor.putInt("list_absent_aujourdhui_size", 0);
        editor.putInt("list_present_demain_size", 0);
        editor.putInt("list_absent_demain_size", 0);
        // commit writes synchronously, so the values are stored before the confirmation toast
        // appears.
        editor.commit();
        Toast.makeText(getBaseContext(), "Toutes les pages ont été réinitialisées", Toast.LENGTH_LONG).show();
    }

    /**
     * Relatif au bouton associé à la réinitialisatio des repas du profil
     */
    public void Click_on_reset_meal (View v){
        editor.putInt("list_meal_entree_size", 0);
        editor.putInt("list_meal_plat_size", 0);
        editor.putInt("list_meal_dessert_size", 0);
        editor.commit();
        Toast.makeText(getBaseContext(), "Les repas ont été réinitialisés", Toast.LENGTH_LONG).show();
    }

    /**
     * Même chose pour l'emploi du temps
     */
    public void Click_on_reset_timetable (View v){
        editor.putInt("list_timetable_size", 0);
        editor.commit();
        Toast.makeText(getBaseContext(), "L'emploi du temps a été réinitialisé", Toast.LENGTH_LONG).show();
    }

    /**
     * Même chose pour la date
     */
    public void Click_on_reset_date (View v){
        editor.putString("choix_saison", null);
        editor.putString("choix_jour", null);
        editor.putInt("choix_nombre_jour", 0);
        editor.putString("choix_mois",null);
        editor.putString("choix_temps", null);
        editor.commit();
        Toast.makeText(getBaseContext(), "La date a été réinitialisée", Toast.LENGTH_LONG).show();
    }

    /**
     * Même chose pour les listes de présences/absences
     */
    public void Click_on_reset_appel (View v){
        editor.putInt("list_present_aujourdhui_size", 0);
        editor.putInt("list_absent_aujourdhui_size", 0);
        editor.putInt("list_present_demain_size", 0);
        editor.putInt("list_absent_demain_size", 0);
        editor.commit();
        Toast.makeText(getBaseContext(), "Les présences et les absences ont été réintialisées", Toast.LENGTH_LONG).show();
    }

    /**
     * Fonction gérant ce qu'il se passe lorsque l'utilisateur clique sur le bouton "retour"
     */
    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity; the main menu is then started explicitly.
        super.onBackPressed();

        // Redirection vers la page du menu principal
        Intent accueil = new Intent(this, MainActivity.class);
        startActivity(accueil);
        this.finish();
    }
}
