package ime.projet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * Activité permettant à l'utilisateur de choisir la saison de l'année
 */
public class Season extends Activity {

    /**
     * Fonction de création d'une instance d'activité
     * @param savedInstanceState Potentiel bundle contenant des données utiles
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.season);
    }

    /**
     * Fonction gérant les clicks sur les boutons (été, hiver, printemps, automne)
     */
    public void ClickListenerSeason (View v){
        SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        // An id that matches no case stores nothing, but the commit and the move to the date page
        // still happen.
        switch (v.getId()) {
            case R.id.button_summer:
                // Si saison = été --> ajouter cette variable au gestionnaire de préférences
                editor.putString("choix_saison", "Été");
                // The stored value is the displayed French season name, which ResetActivity
                // removes by the same "choix_saison" key.
                break;
            case R.id.button_winter:
                // Idem pour l'hiver (etc.)
                editor.putString("choix_saison", "Hiver");
                break;
            case R.id.button_spring:
                editor.putString("choix_saison", "Printemps");
                break;
            case R.id.button_autumn:
                editor.putString("choix_saison", "Automne");
                break;
        }
        editor.commit();

        // Redirection vers la page date de la fonctionnalité calendrier
        Intent date = new Intent(this, ActivityDate.class);
        startActivity(date);
    }
}
