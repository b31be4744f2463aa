/*
 * Shows a picture board of the current date, built from the choices stored in the private "User"
 * preferences: season, year, weekday with its two neighbours, day number, month and weather.
 * onCreate reads each choice once and fills the matching widget, and leaves the layout's defaults
 * in place for choices that are unset. Each Click_main_* handler opens the screen for one choice.
 * Click_sound reads the same keys again and builds a French sentence, which Son speaks through the
 * TextToSpeech engine that onResume creates and onPause shuts down. Pressing back finishes this
 * screen and opens MainActivity.
 */
package ime.projet;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;

public class ActivityDate extends BaseActivity  {

    /**
     * Null until the first onResume. onPause shuts the engine down but keeps the reference, and
     * the next onResume replaces it with a fresh instance.
     */
    private TextToSpeech mTts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);
        setmyToolbar(MainActivity.class);

        // Same preferences file and mode that Click_sound reads. When "profil" is missing, the
        // title falls back to the stored default text followed by " - Date".
        SharedPreferences mSharedPrefs = getSharedPreferences("User", Context.MODE_PRIVATE);
        setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est sélectionné") + " - Date");

        LinearLayout activity_date = (LinearLayout) findViewById(R.id.activity_date);
        TextView button_season = (TextView) findViewById(R.id.button_season);
        ImageView button_picture_season = (ImageView) findViewById(R.id.button_picture_season);

        Button button_year = (Button) findViewById(R.id.button_year);

        Button button_day = (Button) findViewById(R.id.button_day);
        TextView button_day_before = (TextView) findViewById(R.id.button_day_before);
        TextView button_day_after = (TextView) findViewById(R.id.button_day_after);

        Button button_number_day = (Button) findViewById(R.id.button_number_day);

        Button button_month = (Button) findViewById(R.id.button_month);

        Button button_weather = (Button) findViewById(R.id.button_weather);

        // A choice counts as set only when the key exists and holds a non-null string. A stored
        // value that matches no case changes nothing, so the layout's own text and image stay.
        // With no value, the season image is cleared.
        if (mSharedPrefs.contains("choix_saison") && mSharedPrefs.getString("choix_saison", null) != null) {
            switch (mSharedPrefs.getString("choix_saison", null)) {
                case "Été":
                    button_season.setText("Été");
                    // The season pictures are looked up at run time by their full resource name,
                    // whereas the month and weather pictures use generated R ids directly.
                    button_picture_season.setImageResource(getResources().getIdentifier("ime.projet:drawable/date_ete" , null, null));
                    break;
                case "Hiver":
                    button_season.setText("Hiver");
                    button_picture_season.setImageResource(getResources().getIdentifier("ime.projet:drawable/date_hiver" , null, null));
                    break;
                case "Printemps":
                    button_season.setText("Printemps");
                    button_picture_season.setImageResource(getResources().getIdentifier("ime.projet:drawable/date_printemps" , null, null));
                    break;
                case "Automne":
                    button_season.setText("Automne");
                    button_picture_season.setImageResource(getResources().getIdentifier("ime.projet:drawable/date_automne" , null, null));
                    break;
            }

        } else {
            button_picture_season.setImageBitmap(null);
        }

        // Zero doubles as "not set": both a missing key and a stored 0 keep the layout's text. The
        // empty-string prefix turns the int into text.
        if (mSharedPrefs.contains("choix_annee") && mSharedPrefs.getInt("choix_annee", 0) != 0) {
            button_year.setText("" + mSharedPrefs.getInt("choix_annee", 0));
        }

        if (mSharedPrefs.contains("choix_jour") && mSharedPrefs.getString("choix_jour", null) != null) {
            button_day.setText(mSharedPrefs.getString("choix_jour", null));
            // The centre day's background colour comes from preferences, not from the table below.
            // If "couleur_jour" is absent, the default 0 is a fully transparent ARGB colour.
            activity_date.setBackgroundColor(mSharedPrefs.getInt("couleur_jour", 0));

            // The neighbours wrap around the week, so Lundi's previous day is Dimanche and
            // Dimanche's next day is Lundi. Each neighbour gets a fixed colour per weekday: Lundi
            // red, Mardi green, Mercredi blue, Jeudi yellow, Vendredi brown, Samedi orange,
            // Dimanche white. Changing one day's colour means editing both of its cases.
            switch (mSharedPrefs.getString("choix_jour", null)) {
                case "Lundi":
                    button_day_before.setText("Dimanche");
                    button_day_before.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
                    button_day_after.setText("Mardi");
                    button_day_after.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorGreen));
                    break;
                case "Mardi":
                    button_day_before.setText("Lundi");
                    button_day_before.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorRed));
                    button_day_after.setText("Mercredi");
                    button_day_after.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlue));
                    break;
                case "Mercredi":
                    button_day_before.setText("Mardi");
                    button_day_before.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorGreen));
                    button_day_after.setText("Jeudi");
                    button_day_after.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorYellow));
                    break;
                case "Jeudi":
                    button_day_before.setText("Mercredi");
                    button_day_before.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlue));
                    button_day_after.setText("Vendredi");
                    button_day_after.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorBrown));
                    break;
                case "Vendredi":
                    button_day_before.setText("Jeudi");
                    button_day_before.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorYellow));
                    button_day_after.setText("Samedi");
                    button_day_after.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorOrange));
                    break;
                case "Samedi":
                    button_day_before.setText("Vendredi");
                    button_day_before.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorBrown));
                    button_day_after.setText("Dimanche");
                    button_day_after.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
                    break;
                case "Dimanche":
                    button_day_before.setText("Samedi");
                    button_day_before.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorOrange));
                    button_day_after.setText("Lundi");
                    button_day_after.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorRed));
                    break;
            }
        }

        // Uses the same zero-as-unset rule as the year. For example, a stored 5 is shown as "5".
        if (mSharedPrefs.contains("choix_nombre_jour") && mSharedPrefs.getInt("choix_nombre_jour", 0) != 0) {
            button_number_day.setText("" + mSharedPrefs.getInt("choix_nombre_jour", 0));
        }

        // Month names must match exactly, including accents, because "Février" and "Fevrier" are
        // different strings. An unknown value leaves the layout's defaults. No stored value
        // removes every compound drawable from the button.
        if (mSharedPrefs.contains("choix_mois") && mSharedPrefs.getString("choix_mois", null) != null) {
            switch (mSharedPrefs.getString("choix_mois", null)) {
                case "Janvier":
                    button_month.setText("Janvier");
                    // The arguments are left, top, right and bottom, so the month picture sits
                    // under the text.
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_janvier, null));
                    break;
                case "Février":
                    button_month.setText("Février");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_fevrier, null));
                    break;
                case "Mars":
                    button_month.setText("Mars");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_mars, null));
                    break;
                case "Avril":
                    button_month.setText("Avril");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_avril, null));
                    break;
                case "Mai":
                    button_month.setText("Mai");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_mai, null));
                    break;
                case "Juin":
                    button_month.setText("Juin");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_juin, null));
                    break;
                case "Juillet":
                    button_month.setText("Juillet");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_juillet, null));
                    break;
                case "Août":
                    button_month.setText("Août");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_aout, null));
                    break;
                case "Septembre":
                    button_month.setText("Septembre");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_septembre, null));
                    break;
                case "Octobre":
                    button_month.setText("Octobre");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_octobre, null));
                    break;
                case "Novembre":
                    button_month.setText("Novembre");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_novembre, null));
                    break;
                case "Décembre":
                    button_month.setText("Décembre");
                    button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_decembre, null));
                    break;
            }
        } else {
            // Clears any drawable the layout put on the month button, leaving only its text.
            button_month.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Weather uses the same pattern as the month, but places the icon in the top slot so it
        // appears above the label.
        if (mSharedPrefs.contains("choix_temps") && mSharedPrefs.getString("choix_temps", null) != null) {
            switch (mSharedPrefs.getString("choix_temps", null)) {
                case "Soleil":
                    button_weather.setText("Soleil");
                    button_weather.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_soleil, null), null, null);
                    break;

                case "Nuages":
                    button_weather.setText("Nuages");
                    button_weather.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_nuage, null), null, null);
                    break;

                case "Soleil et nuages":
                    button_weather.setText("Soleil et nuages");
                    button_weather.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_soleil_nuage, null), null, null);
                    break;

                case "Pluie":
                    button_weather.setText("Pluie");
                    button_weather.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_pluie, null), null, null);
                    break;

                case "Vent":
                    button_weather.setText("Vent");
                    button_weather.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_vent, null), null, null);
                    break;

                case "Neige":
                    button_weather.setText("Neige");
                    button_weather.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_neige, null), null, null);
                    break;

                case "Orage":
                    button_weather.setText("Orage");
                    button_weather.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.date_orage, null), null, null);
                    break;
            }
        } else {
            // Clears any drawable the layout put on the weather button when no weather choice is
            // stored.
            button_weather.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    /**
     * Each handler only opens its picker screen and returns. The public void method taking a View
     * is the form that android:onClick needs.
     */
    public void Click_main_season(View v) {
        Intent intent_season = new Intent(this, Season.class);
        startActivity(intent_season);
    }

    public void Click_main_year(View v) {
        Intent intent_year = new Intent(this, Year.class);
        startActivity(intent_year);
    }

    public void Click_main_day(View v) {
        Intent intent_day = new Intent(this, Day.class);
        startActivity(intent_day);
    }

    public void Click_main_number_day(View v) {
        Intent intent_number_day = new Intent(this, NumberDay.class);
        startActivity(intent_number_day);
    }

    public void Click_main_month(View v) {
        Intent intent_month = new Intent(this, Month.class);
        startActivity(intent_month);
    }

    public void Click_main_weather(View v) {
        Intent intent_weather = new Intent(this, Weather.class);
        startActivity(intent_weather);
    }

    /**
     * Reads the preferences at tap time, so the spoken text follows the stored values even if they
     * changed after onCreate. Parts are appended in this order: day, number, month, year, season,
     * weather. For example, Mardi, 5, Mars, no year, Hiver and Pluie give "Aujourd'hui, nous
     * sommes le Mardi 5 Mars . C'est l'hiver. Il pleut. ".
     */
    public void Click_sound(View v) {
        String phrase = "Aujourd'hui, nous sommes le ";

        SharedPreferences mSharedPrefs = getSharedPreferences("User", Context.MODE_PRIVATE);

        if (mSharedPrefs.contains("choix_jour") && mSharedPrefs.getString("choix_jour", null) != null)
            phrase+=mSharedPrefs.getString("choix_jour", null)+" ";

        // Uses the same zero-as-unset test as onCreate, so a day number of 0 is never spoken.
        if (mSharedPrefs.contains("choix_nombre_jour") && mSharedPrefs.getInt("choix_nombre_jour", 0) != 0)
            phrase+=mSharedPrefs.getInt("choix_nombre_jour", 0)+" ";

        if (mSharedPrefs.contains("choix_mois") && mSharedPrefs.getString("choix_mois", null) != null)
            phrase+=mSharedPrefs.getString("choix_mois", null)+" ";

        if (mSharedPrefs.contains("choix_annee") && mSharedPrefs.getInt("choix_annee", 0) != 0)
            phrase+=mSharedPrefs.getInt("choix_annee", 0)+" ";

        // The season sentence starts with ". " to close the date part before it. A value that
        // matches no case adds nothing.
        if (mSharedPrefs.contains("choix_saison") && mSharedPrefs.getString("choix_saison", null) != null) {
            switch (mSharedPrefs.getString("choix_saison", null)) {
                case "Été":
                    phrase+=". C'est l'été. ";
                    break;
                case "Hiver":
                    phrase+=". C'est l'hiver. ";
                    break;
                case "Printemps":
                    phrase+=". C'est le printemps. ";
                    break;
                case "Automne":
                    phrase+=". C'est l'automne. ";
                    break;
            }

        }

        if (mSharedPrefs.contains("choix_temps") && mSharedPrefs.getString("choix_temps", null) != null) {
            // The weather is mapped in two steps: first the stored string becomes an index, then
            // the index picks a sentence. An unknown string keeps -1, matches no case in the
            // second switch, and adds nothing.
            int index = -1;
            switch (mSharedPrefs.getString("choix_temps", null)) {
                case "Soleil":
                    index=0;
                    break;
                case "Nuages":
                    index=1;
                    break;
                case "Soleil et nuages":
                    index=2;
                    break;
                case "Pluie":
                    index=3;
                    break;
                case "Vent":
                    index=4;
                    break;
                case "Neige":
                    index=5;
                    break;
                case "Orage":
                    index=6;
                    break;
            }
            switch (index) {
                case 0:
                    phrase+="Il y a du soleil. ";
                    break;
                case 1:
                    phrase+="Il y a des nuages. ";
                    break;
                case 2:
                    phrase+="Il y a du soleil et des nuages. ";
                    break;
                case 3:
                    phrase+="Il pleut. ";
                    break;
                case 4:
                    phrase+="Il y a du vent. ";
                    break;
                case 5:
                    phrase+="Il y a de la neige. ";
                    break;
                case 6:
                    phrase+="Il y a de l'orage. ";
                    break;
            }
        }
        // Nothing is spoken if the engine does not exist yet, because Son checks for null first.
        Son(phrase);
    }

    /**
     * Picks the speak overload that fits the running platform. Both helpers use QUEUE_FLUSH, so a
     * new call cuts off any speech still playing instead of queueing behind it.
     */
    public void Son(String texte_son) {
        if (mTts != null) {
            // The four-argument speak overload with a Bundle and an utterance id exists only from
            // API 21, the Lollipop level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(texte_son);
            } else {
                ttsUnder20(texte_son);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text) {
        // Before API 21 the utterance id is passed as a string entry in the parameter map, under
        // the engine's utterance-id key.
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The id comes from this activity's hashCode, so every utterance from one activity
        // instance carries the same id.
        String utteranceId = this.hashCode() + "";
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    @Override
    public void onResume() {
        // The engine is made anew each time the screen comes back, since onPause shuts it down.
        super.onResume();
        // Engine setup is asynchronous: until onInit runs, the language has not been set to
        // French. The listener reads the field rather than a local variable, so it acts on
        // whichever engine the field holds when the callback runs.
        mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                // If setup fails, the language is left unchanged. The result of setLanguage is not
                // checked, so an unavailable French voice is not reported.
                if (status != TextToSpeech.ERROR) {
                    mTts.setLanguage(Locale.FRENCH);

                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTts != null) {
            // After shutdown this engine cannot speak again. Speech works again only once onResume
            // has built a new one.
            mTts.stop();
            mTts.shutdown();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. MainActivity is then started explicitly rather
        // than relying on whatever screen lies beneath in the back stack, and finish makes sure
        // this screen closes.
        super.onBackPressed();
        Intent intent_main = new Intent(this, MainActivity.class);
        startActivity(intent_main);
        finish();
    }
}
