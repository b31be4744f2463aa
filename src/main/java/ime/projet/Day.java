/*
 * Shows the day layout and acts as a click handler for its day buttons. Click_on_day stores the
 * tapped button's label and background colour in the private "User" preferences, then opens
 * ActivityDate.
 */
package ime.projet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Day extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.day);
    }

    public void Click_on_day(View v)
    {
        Intent intent = new Intent(this, ActivityDate.class);
        Button b= (Button) v ;

        Drawable background = b.getBackground();
        // The button's background must be a ColorDrawable, or this cast throws ClassCastException;
        // the colour comes out as a packed ARGB int.
        int color = ((ColorDrawable) background).getColor();

        SharedPreferences mSharedPrefs = getSharedPreferences("User",MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putString("choix_jour",b.getText().toString());
        editor.putInt("couleur_jour",color);
        // commit writes synchronously, so both values are saved before ActivityDate is started.
        editor.commit();

        startActivity(intent);
    }
}
