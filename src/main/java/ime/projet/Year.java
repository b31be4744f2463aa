/*
 * Shows the previous, current and next calendar year on three buttons, and on a tap saves the
 * chosen year as "choix_annee" in the "User" preferences before opening ActivityDate.
 */
package ime.projet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

public class Year extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year);

        Button button_annee1,button_annee2,button_annee3;

        button_annee1 = (Button) findViewById(R.id.annee1);
        button_annee2 = (Button) findViewById(R.id.annee2);
        button_annee3 = (Button) findViewById(R.id.annee3);

        Calendar now = Calendar.getInstance();
        // For current year Y the buttons read Y-1, Y and Y+1, built as decimal strings so they can
        // be parsed back below.
        int year = now.get(Calendar.YEAR);
        button_annee1.setText(""+(year-1));
        button_annee2.setText(""+(year));
        button_annee3.setText(""+(year+1));

    }

    public void Click_on_year(View v){

        Intent intent = new Intent(this,ActivityDate.class);
        Button b = (Button)v;

        SharedPreferences mSharedPrefs = getSharedPreferences("User",MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        // Parses the tapped button's text back to an int; v must be a Button whose text is a plain
        // number, otherwise valueOf throws NumberFormatException.
        editor.putInt("choix_annee",Integer.valueOf(b.getText().toString()));
        editor.commit();

        startActivity(intent);
    }

}
