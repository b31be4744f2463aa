/*
 * Shows the twelve month names with a picture for each in a list, and records the tapped month for
 * the date screen. On a click, the name at the tapped position is written under "choix_mois" in
 * the "User" preferences and committed, and only then is ActivityDate started, so that screen can
 * read the new choice.
 */
package ime.projet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

public class Month extends Activity
{
    private ListViewAdapter mAdapter;
    private ListView myListView;
    /**
     * Parallel to listPicture: index i of both lists describes the same month, so the two must be
     * filled in the same order and kept the same length when handed to the adapter.
     */
    private ArrayList<String> listMonth = new ArrayList<>();
    private ArrayList<Integer> listPicture = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_date);

        //Ajout des mois de janvier à décembre
        listMonth.addAll(Arrays.asList("Janvier", "Février", "Mars", "Avril", "Mai", "Juin", "Juillet", "Août", "Septembre", "Octobre", "Novembre", "Décembre"));

        //Ajout des drawable correspondant
        listPicture.addAll(Arrays.asList(R.drawable.date_janvier, R.drawable.date_fevrier, R.drawable.date_mars, R.drawable.date_avril, R.drawable.date_mai, R.drawable.date_juin, R.drawable.date_juillet, R.drawable.date_aout, R.drawable.date_septembre, R.drawable.date_octobre, R.drawable.date_novembre, R.drawable.date_decembre));

        //Passer les deux listes dans l'adapter
        mAdapter = new ListViewAdapter (this , listMonth,  listPicture);

        //Generation de la ListView
        myListView = (ListView) findViewById(R.id.listview_date);
        // The adapter gets both lists; the click listener below reads listMonth directly by
        // position, so the adapter's rows must follow listMonth's order.
        myListView.setAdapter(mAdapter);

        //Changement de la couleur de l'arriere plan
        myListView.setBackgroundColor(Color.parseColor("#beeeee"));

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3)
            {
                final SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
                final SharedPreferences.Editor editor = mSharedPrefs.edit();

                // Each case writes back exactly the name it matched, so the result equals storing
                // listMonth.get(position). Every one of the twelve names has a case; a name added
                // without a case would leave "choix_mois" unchanged, and the new screen would
                // still open with the old value.
                switch(listMonth.get(position))
                {
                    case "Janvier":
                        editor.putString("choix_mois", "Janvier");
                        break;

                    case "Février":
                        editor.putString("choix_mois", "Février");
                        break;

                    case "Mars":
                        editor.putString("choix_mois", "Mars");
                        break;

                    case "Avril":
                        editor.putString("choix_mois", "Avril");
                        break;

                    case "Mai":
                        editor.putString("choix_mois", "Mai");
                        break;

                    case "Juin":
                        editor.putString("choix_mois", "Juin");
                        break;

                    case "Juillet":
                        editor.putString("choix_mois", "Juillet");
                        break;

                    case "Août":
                        editor.putString("choix_mois", "Août");
                        break;

                    case "Septembre":
                        editor.putString("choix_mois", "Septembre");
                        break;

                    case "Octobre":
                        editor.putString("choix_mois", "Octobre");
                        break;

                    case "Novembre":
                        editor.putString("choix_mois", "Novembre");
                        break;

                    case "Décembre":
                        editor.putString("choix_mois", "Décembre");
                        break;
                }

                // commit() writes synchronously, so the new value is stored before ActivityDate is
                // launched on the next lines.
                editor.commit();

                // Month is not finished here, so going back from ActivityDate returns to this
                // list.
                Intent intent = new Intent(Month.this, ActivityDate.class);
                startActivity(intent);
            }
        });
    }
}
