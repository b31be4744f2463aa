/*
 * Shows the numbers 1 to 31 as a plain list and passes the tapped one to ActivityDate through the
 * shared "User" preferences, not through the intent.
 */
package ime.projet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Day-number picker: tapping a number from 1 to 31 stores it under "choix_nombre_jour" in the
 * "User" preferences, then opens ActivityDate.
 */
public class NumberDay extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_date);

        // Declared final and filled before the listener exists so the anonymous listener can read
        // it; the adapter shows each Integer through its toString.
        final ArrayList<Integer> listNumber = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            listNumber.add(i);
        }

        ListView myListView = (ListView) findViewById(R.id.listview_date);
        myListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listNumber));
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = getSharedPreferences("User", MODE_PRIVATE).edit();
                // Positions count from zero, so position 0 stores 1 and position 30 stores 31.
                editor.putInt("choix_nombre_jour", listNumber.get(position));
                // commit writes at once, so the value is stored before the next screen is started.
                editor.commit();

                // NumberDay.this is needed because a bare this here is the listener, not the
                // activity.
                startActivity(new Intent(NumberDay.this, ActivityDate.class));
            }
        });
    }
}
