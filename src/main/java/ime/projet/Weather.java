/*
 * Lets the user pick a weather type from a list of labels paired with pictures. Tapping a row
 * saves the label in the "User" shared preferences under "choix_temps" and then opens
 * ActivityDate. The row position is looked up in listWeather, the same list that fills the
 * adapter. So positions in the list view line up with the stored labels.
 */
package ime.projet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

public class Weather extends Activity{

    private ListView myListView;
    /**
     * listWeather and listPicture are parallel lists: entry i of each describes the same row, so
     * both must be filled in the same order and to the same length.
     */
    private ArrayList<String> listWeather = new ArrayList<String>();
    private ArrayList<Integer> listPicture = new ArrayList<Integer>();
    private ListViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_date);

        // These labels are shown in the list and also matched by the switch cases below; renaming
        // one here without updating its case means tapping it saves nothing.
        listWeather.addAll(Arrays.asList("Soleil","Nuages","Soleil et nuages","Pluie","Vent","Neige","Orage"));
        listPicture.addAll(Arrays.asList(R.drawable.date_soleil, R.drawable.date_nuage,R.drawable.date_soleil_nuage,R.drawable.date_pluie,R.drawable.date_vent,R.drawable.date_neige,R.drawable.date_orage));


        // The adapter gets both lists, so it draws from the same data the click handler reads by
        // position.
        mAdapter = new ListViewAdapter(this,listWeather,listPicture);
        myListView = (ListView) findViewById(R.id.listview_date);
        myListView.setAdapter(mAdapter);

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                  // Same preferences file and mode as Year uses, so
                                                  // the weather and year choices end up stored side by
                                                  // side for ActivityDate.
                                                  SharedPreferences mSharedPrefs = getSharedPreferences("User",MODE_PRIVATE);
                                                  SharedPreferences.Editor editor = mSharedPrefs.edit();

                                                  // Each case stores the label itself: tapping
                                                  // position 3 reads "Pluie" and saves "Pluie". A
                                                  // label with no matching case puts nothing, so any
                                                  // earlier "choix_temps" value stays.
                                                  switch (listWeather.get(position)){
                                                      case "Soleil":
                                                          editor.putString("choix_temps","Soleil");
                                                          break;
                                                      case "Nuages":
                                                          editor.putString("choix_temps","Nuages");
                                                          break;
                                                      case "Soleil et nuages":
                                                          editor.putString("choix_temps","Soleil et nuages");
                                                          break;
                                                      case "Pluie":
                                                          editor.putString("choix_temps","Pluie");
                                                          break;
                                                      case "Vent":
                                                          editor.putString("choix_temps","Vent");
                                                          break;
                                                      case "Neige":
                                                          editor.putString("choix_temps","Neige");
                                                          break;
                                                      case "Orage":
                                                          editor.putString("choix_temps","Orage");
                                                          break;
                                                  }
                                                  // commit() writes synchronously, so the choice is
                                                  // stored before ActivityDate starts; its boolean
                                                  // result is not checked.
                                                  editor.commit();

                                                  Intent intent = new Intent(Weather.this, ActivityDate.class);
                                                  startActivity(intent);
                                              }
                                          }
        );
    }
}
