/*
 * Lets a user sort person pictograms for the next day into a "Présent" grid and an "Absent" grid
 * by dragging them out of, or back into, a horizontal "Demain" strip. onResume loads the pictogram
 * list through FilesManagement, restores the saved sort from the "User" preferences, builds views
 * in one of three display modes chosen by "type_de_profil" (0 images, 1 word over a small image, 2
 * words only) and attaches the drag listeners; onPause writes both grids back and empties the
 * strip. Touch listeners start drags, and the two drag listeners carry out drops and keep each
 * adapter's id, name and picture lists in step. The field position carries the grid item picked at
 * touch time to the later drop, and when sound is on each drop speaks the moved name through a
 * TextToSpeech engine that lives from onResume to onPause.
 */
package ime.projet;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activity qui permet d'anticiper la présence ou l'absence de personnes.
 */

public class Demain extends BaseActivity {
    /**
     * Adapter index of the grid item picked at ACTION_DOWN by myOnTouchListener2, read later by
     * both drag listeners at ACTION_DROP. INVALID_POSITION stops a drag from starting. It is set
     * only by a grid touch, so a drop coming from a grid always uses the index recorded by the
     * last grid touch.
     */
    private int position;
    /**
     * Vertical finger position at ACTION_DOWN, shared by both touch listeners as the start point
     * of the drag threshold.
     */
    private float y1;
    /**
     * Vertical finger position at the latest ACTION_MOVE. The drag threshold compares y2 - y1 with
     * 5 pixels in the Demain strip and 25 pixels in the grids.
     */
    private float y2;
    /**
     * Speech engine, created anew in every onResume and stopped and shut down in onPause. Son does
     * nothing while it is null.
     */
    private TextToSpeech mTts;

    public static final int LARGEUR_PICTO = 200;
    /**
     * Used in onCreate as the minimum height of the Demain strip, so the strip keeps room to be a
     * drop target even when it holds no pictogram.
     */
    public static final int HAUTEUR_PICTO = 200;

    /**
     * Creates only the empty lists, the adapters that wrap them and the view references. The
     * content is filled in onResume, so each return to the screen rebuilds it from preferences.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demain);

        setmyToolbar(Appel.class);
        SharedPreferences mSharedPrefs = this.getSharedPreferences("User", MODE_PRIVATE);
        // The title uses the "profil" name from the "User" preferences, or the fallback text when
        // no profile is stored.
        this.setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est sélectionné") + " - " + "Demain");

        //Initialisation de variables
        listId_present = new ArrayList<Integer>();
        // All six lists must exist before the adapters are built, because each GridviewAdapter
        // receives these list objects. The drop handlers later add to these same lists and then
        // call setAdapter to show the change.
        listName_present = new ArrayList<String>();
        listPicture_present = new ArrayList<Drawable>();

        listId_absent = new ArrayList<Integer>();
        listName_absent = new ArrayList<String>();
        listPicture_absent = new ArrayList<Drawable>();

        //Récupération des layout
        scrollView_present = (ScrollView) findViewById(R.id.scrollView_present);
        scrollView_absent = (ScrollView) findViewById(R.id.scrollView_absent);
        area_demain = (LinearLayout) findViewById(R.id.area_demain);

        //Récupération de la taille de l'écran
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's metrics. Only the width is used, as the strip's
        // minimum width, so the strip spans the screen.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width_screen = dm.widthPixels;

        area_demain.setMinimumWidth(width_screen);
        area_demain.setMinimumHeight(HAUTEUR_PICTO);

        //Initialisation de la GridView des pictogrammes dans la catégorie "Présent"
        mAdapter_present = new GridviewAdapter(this, listId_present, listName_present, listPicture_present, mSharedPrefs.getInt("type_de_profil", 0));
        // The adapter receives the profile type from the same "type_de_profil" key that onResume
        // uses to choose a display mode.
        gridView_present = (GridView) findViewById(R.id.gridView_present);

        // Both grids share one touch listener, which tells them apart by their parent ScrollView.
        gridView_present.setOnTouchListener(myOnTouchListener2);

        //Initialisation de la GridView des pictogrammes dans la catégorie "Absent"
        mAdapter_absent = new GridviewAdapter(this, listId_absent, listName_absent, listPicture_absent, mSharedPrefs.getInt("type_de_profil", 0));
        gridView_absent = (GridView) findViewById(R.id.gridView_absent);

        gridView_absent.setOnTouchListener(myOnTouchListener2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Son
        mTts = new TextToSpeech(Demain.this, new TextToSpeech.OnInitListener() {
            // onInit runs once the engine is ready. By then mTts has been assigned, so the
            // callback can reach it.
            @Override
            public void onInit(int status) {
                // French is applied only when initialisation did not report ERROR.
                if (status != TextToSpeech.ERROR) {
                    mTts.setLanguage(Locale.FRENCH);
                }
            }
        });

        // The "User" preferences are read again here because onResume runs on every return to the
        // screen. The FilesManagement call below fills the shared lists drawable_stockage_appel
        // and nom_stockage_appel for the current profile, and every index used afterwards (view
        // ids, saved entries, adapter ids) is a position in those two lists.
        SharedPreferences mSharedPrefs = this.getSharedPreferences("User", MODE_PRIVATE);

        //Rangement de la liste des pictogrammes dans nom_stockage_appel et drawable_stockage_appel
        FilesManagement.parcourirListePicto(this, new File(VariablesManagement.dossier_pictos_appel + File.separator + "liste.txt"), VariablesManagement.drawable_stockage_appel, VariablesManagement.nom_stockage_appel, mSharedPrefs.getString("profil", "Aucun profil n'est sélectionné"));

        //Récupération pictogrammes dans la catégorie "Présent"
        if (mSharedPrefs.contains("list_present_demain_size")) {
            // Restoring happens only when a size key exists; otherwise the static list keeps
            // whatever it held. Clearing it first stops earlier resumes from piling up entries.
            // The loop reads keys "list_present_demain_0" up to size-1 and drops any id that is
            // not below the current pictogram count. For example, with 4 pictograms and saved ids
            // 2, 6 and 0, the list becomes [2, 0].
            VariablesManagement.pictos_present_demain.clear();
            for (int i = 0; i < mSharedPrefs.getInt("list_present_demain_size", 0); i++) {
                if (mSharedPrefs.getInt("list_present_demain_" + i, 0) < VariablesManagement.drawable_stockage_appel.size())
                    VariablesManagement.pictos_present_demain.add(mSharedPrefs.getInt("list_present_demain_" + i, 0));
            }
        }

        //Récupération pictogrammes dans la catégorie "Absent"
        if (mSharedPrefs.contains("list_absent_demain_size")) {
            // Same restore for the absent side, with the "list_absent_demain_" keys and the same
            // bound on ids.
            VariablesManagement.pictos_absent_demain.clear();
            for (int i = 0; i < mSharedPrefs.getInt("list_absent_demain_size", 0); i++) {
                if (mSharedPrefs.getInt("list_absent_demain_" + i, 0) < VariablesManagement.drawable_stockage_appel.size())
                    VariablesManagement.pictos_absent_demain.add(mSharedPrefs.getInt("list_absent_demain_" + i, 0));
            }
        }

        //Création du rappel de la rubrique Demain
        ImageView imageView_rappel = new ImageView(this);
        // The reminder icon is added before any pictogram, so it always sits at the start of the
        // strip. It has a fixed size of 150 by 150 pixels, and it is never given a touch listener,
        // so it cannot be dragged.
        imageView_rappel.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.demain));
        LinearLayout.LayoutParams lp_rappel = new LinearLayout.LayoutParams(150, 150);
        lp_rappel.setMargins(5, 5, 5, 5);
        imageView_rappel.setLayoutParams(lp_rappel);
        area_demain.addView(imageView_rappel);

        // There is one branch for each profile type, 0, 1 and 2. Any other value creates no
        // pictogram view, which leaves only the reminder and the placeholders added below.
        if (mSharedPrefs.getInt("type_de_profil", 0) == 0) {
            area_demain.setOnDragListener(myOnDragListener);
            gridView_present.setOnDragListener(myOnDragListener);
            gridView_absent.setOnDragListener(myOnDragListener);

            // j and h step through pictos_present_demain and pictos_absent_demain in their saved
            // order, moving once for each index i found in that list, so the grids keep the saved
            // order, not ascending order. For example, with a saved present list of [4, 1], i=1
            // adds id 4 (j=0) and i=4 adds id 1 (j=1).
            int j = 0, h = 0;

            //Création des pictogrammes et insertions dans les layout qui conviennent
            for (int i = 0; i < VariablesManagement.drawable_stockage_appel.size(); i++) {
                // An index found in neither saved list stays in the Demain strip. An index found
                // in both counts as present only, because the present test comes first.
                if (!VariablesManagement.pictos_present_demain.contains(i) && !VariablesManagement.pictos_absent_demain.contains(i)) {
                    ImageView imageView = new ImageView(this);
                    imageView.setImageDrawable(VariablesManagement.drawable_stockage_appel.get(i));

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(5, 5, 5, 5);
                    imageView.setLayoutParams(lp);
                    // The view id is the pictogram's index in the storage lists. Drops read it
                    // back with getId to find the drawable and the name.
                    imageView.setId(i);
                    // A vertical move of more than 5 pixels on this image starts a drag through
                    // myOnTouchListener.
                    imageView.setOnTouchListener(myOnTouchListener);

                    area_demain.addView(imageView);

                } else if (VariablesManagement.pictos_present_demain.contains(i))
                {
                    listPicture_present.add(VariablesManagement.drawable_stockage_appel.get(VariablesManagement.pictos_present_demain.get(j)));
                    listName_present.add(VariablesManagement.nom_stockage_appel.get(VariablesManagement.pictos_present_demain.get(j)));
                    listId_present.add(VariablesManagement.pictos_present_demain.get(j));

                    // setAdapter is called again after each addition so that the grid redraws from
                    // the updated lists.
                    gridView_present.setAdapter(mAdapter_present);

                    j++;
                }
                else if (VariablesManagement.pictos_absent_demain.contains(i))
                {
                    listPicture_absent.add(VariablesManagement.drawable_stockage_appel.get(VariablesManagement.pictos_absent_demain.get(h)));
                    listName_absent.add(VariablesManagement.nom_stockage_appel.get(VariablesManagement.pictos_absent_demain.get(h)));
                    listId_absent.add(VariablesManagement.pictos_absent_demain.get(h));

                    gridView_absent.setAdapter(mAdapter_absent);

                    h++;
                }
            }
        }

        //Si le type de profil est la police
        else if (mSharedPrefs.getInt("type_de_profil", 0) == 1) {
            // Profile 1 shares profile 0's drop listener. That listener builds a word-over-image
            // block for any type other than 0.
            area_demain.setOnDragListener(myOnDragListener);
            gridView_present.setOnDragListener(myOnDragListener);
            gridView_absent.setOnDragListener(myOnDragListener);

            // Same saved-order counters as in profile 0: j for the present list, h for the absent
            // one.
            int j=0, h =0;

            //Création des pictogrammes et insertions dans les layout qui conviennent
            for (int i = 0; i < VariablesManagement.drawable_stockage_appel.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 5, 5, 5);

                // Each block stacks the name above a 50 by 50 image on a white background. The
                // block itself, not its inner views, gets the id and the touch listener, so a drag
                // always moves the whole block.
                LinearLayout ensemble = new LinearLayout(this); //à 2 têtes
                ensemble.setOrientation(LinearLayout.VERTICAL);
                ensemble.setMinimumWidth(150);
                ensemble.setGravity(Gravity.CENTER);

                ensemble.setLayoutParams(lp);
                ensemble.setOnTouchListener(myOnTouchListener);

                TextView textView = new TextView(this);

                ensemble.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));

                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(lp2);
                textView.setTextSize(40);
                textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlack));
                ensemble.addView(textView);

                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(50, 50);
                imageView.setLayoutParams(lp3);
                ensemble.addView(imageView);

                // The block is built before this test, but only blocks whose index is in neither
                // saved list are attached to the strip.
                if (!VariablesManagement.pictos_present_demain.contains(i) && !VariablesManagement.pictos_absent_demain.contains(i)) {
                    // The stored drawable is turned into a Bitmap and shrunk by
                    // BitmapManagement.scaleDown with 50 as the target, to fit the 50 by 50
                    // ImageView.
                    Bitmap b = BitmapManagement.drawableToBitmap(VariablesManagement.drawable_stockage_appel.get(i));
                    b = BitmapManagement.scaleDown(b, 50, true);
                    imageView.setImageBitmap(b);

                    textView.setText(VariablesManagement.nom_stockage_appel.get(i));
                    ensemble.setId(i);

                    area_demain.addView(ensemble);

                } else if (VariablesManagement.pictos_present_demain.contains(i))
                {
                    listPicture_present.add(VariablesManagement.drawable_stockage_appel.get(VariablesManagement.pictos_present_demain.get(j)));
                    listName_present.add(VariablesManagement.nom_stockage_appel.get(VariablesManagement.pictos_present_demain.get(j)));
                    listId_present.add(VariablesManagement.pictos_present_demain.get(j));

                    gridView_present.setAdapter(mAdapter_present);

                    j++;
                }
                else if (VariablesManagement.pictos_absent_demain.contains(i))
                {
                    listPicture_absent.add(VariablesManagement.drawable_stockage_appel.get(VariablesManagement.pictos_absent_demain.get(h)));
                    listName_absent.add(VariablesManagement.nom_stockage_appel.get(VariablesManagement.pictos_absent_demain.get(h)));
                    listId_absent.add(VariablesManagement.pictos_absent_demain.get(h));

                    gridView_absent.setAdapter(mAdapter_absent);

                    h++;
                }
            }
        }

        //Si le type de profil est le mot
        else if (mSharedPrefs.getInt("type_de_profil", 0) == 2) {
            // The word profile uses its own drop listener, which builds bare TextViews and stores
            // null pictures in the grid lists.
            area_demain.setOnDragListener(myOnDragListener_profil2);
            gridView_present.setOnDragListener(myOnDragListener_profil2);
            gridView_absent.setOnDragListener(myOnDragListener_profil2);

            int j=0, h=0;

            //Création des pictogrammes et insertions dans les layout qui conviennent
            for (int i = 0; i < VariablesManagement.drawable_stockage_appel.size(); i++) {
                // Word tiles are at least 150 by 150 pixels, with bold size-40 black text on
                // white. The id is the storage index, as in the other modes.
                if (!VariablesManagement.pictos_present_demain.contains(i) && !VariablesManagement.pictos_absent_demain.contains(i)) {
                    TextView textView = new TextView(this);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(5, 5, 5, 5);

                    textView.setText(VariablesManagement.nom_stockage_appel.get(i));
                    textView.setLayoutParams(lp);
                    textView.setId(i);
                    textView.setOnTouchListener(myOnTouchListener);

                    textView.setMinimumHeight(150);
                    textView.setMinimumWidth(150);
                    textView.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
                    textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlack));
                    textView.setTextSize(40);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(null, Typeface.BOLD);

                    area_demain.addView(textView);

                }
                else if (VariablesManagement.pictos_present_demain.contains(i))
                {
                    // A null picture keeps the three present lists the same length, one entry for
                    // each grid item.
                    listPicture_present.add(null);
                    listName_present.add(VariablesManagement.nom_stockage_appel.get(VariablesManagement.pictos_present_demain.get(j)));
                    listId_present.add(VariablesManagement.pictos_present_demain.get(j));

                    gridView_present.setAdapter(mAdapter_present);

                    j++;
                }
                else if (VariablesManagement.pictos_absent_demain.contains(i))
                {
                    // The absent side gets the same null picture, so its three lists stay aligned
                    // too.
                    listPicture_absent.add(null);
                    listName_absent.add(VariablesManagement.nom_stockage_appel.get(VariablesManagement.pictos_absent_demain.get(h)));
                    listId_absent.add(VariablesManagement.pictos_absent_demain.get(h));

                    gridView_absent.setAdapter(mAdapter_absent);

                    h++;
                }
            }
        }

        //Affichage rappel des fonctions "Appel - Présent" et "Appel - Absent" dans chaque catégorie correspondante
        if (gridView_present.getCount() == 0) {
            // When a grid is still empty after the restore, a placeholder item with id 0, an icon
            // and the name "Présent" is added. Other code recognises the placeholder only by that
            // name: onPause leaves it out of the save, the touch listener will not drag it, and
            // the drop handlers remove it before the first real item arrives.
            listPicture_present.add(ContextCompat.getDrawable(getBaseContext(), R.drawable.menu_appel_presence));
            listName_present.add("Présent");
            listId_present.add(0);
            gridView_present.setAdapter(mAdapter_present);
        }

        // Absent placeholder, with the name "Absent" and id 0, recognised the same way.
        if (gridView_absent.getCount() == 0) {
            listPicture_absent.add(ContextCompat.getDrawable(getBaseContext(), R.drawable.menu_appel_absence));
            listName_absent.add("Absent");
            listId_absent.add(0);
            gridView_absent.setAdapter(mAdapter_absent);
        }
    }

    @Override
    public void onPause() {
        // The speech engine is stopped and released first. onResume creates a new one, so no
        // engine outlives this pause.
        super.onPause();

        if (mTts!=null) {
            mTts.stop();
            mTts.shutdown();
        }

        SharedPreferences mSharedPrefs = this.getSharedPreferences("User", MODE_PRIVATE);

        //Sauvegarde des pictogrammes de la catégorie "Présent"
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        // The saved count is the grid's item count, except that a lone placeholder counts as zero
        // and is never written. For example, a grid holding only "Présent" saves size 0, and a
        // grid holding ids 3 and 5 saves size 2, with list_present_demain_0 = 3 and
        // list_present_demain_1 = 5.
        int size_present = gridView_present.getCount();

        if (size_present == 1 && mAdapter_present.getNameItem(0).equals("Présent"))
            size_present = 0;

        editor.putInt("list_present_demain_size", size_present);

        // Each pass saves listId_present's first id and then removes the adapter's first item, so
        // the adapter is emptied while saving and onResume refills it without duplicates. Keys
        // beyond the new size, left over from earlier saves, stay in the file but are ignored by
        // the restore loop, which stops at the stored size.
        for (int i = 0; i < size_present; i++) {
            editor.putInt("list_present_demain_" + i, listId_present.get(0));
            mAdapter_present.removeItem(0);
        }

        //Sauvegarde des pictogrammes de la catégorie "Absent"
        int size_absent = gridView_absent.getCount();

        // Same placeholder rule for the absent grid.
        if (size_absent == 1 && mAdapter_absent.getNameItem(0).equals("Absent"))
            size_absent = 0;

        editor.putInt("list_absent_demain_size", size_absent);

        // Same save-and-empty loop for the absent grid, with the "list_absent_demain_" keys.
        for (int i = 0; i < size_absent; i++) {
            editor.putInt("list_absent_demain_" + i, listId_absent.get(0));
            mAdapter_absent.removeItem(0);
        }

        // Both categories are written in one synchronous commit before the activity leaves.
        editor.commit();

        // The strip is cleared, reminder included, because onResume adds the reminder and the
        // pictograms again on each return.
        area_demain.removeAllViews();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, Appel is started explicitly and this activity is
        // finished, so Back always leads to Appel.
        super.onBackPressed();

        //Renvoie sur la page "Appel"
        startActivity(new Intent(this, Appel.class));
        finish();
    }

    /**
     * Cette fonction permet de déplacer un pictogramme de la rubrique "Demain" lorsqu'on glisse le doigt dessus
     *
     * @param v : le pictogramme que l'on picote
     * @param event : l'event lorsqu'on déplace le doigt sur l'écran
     */
    View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN and ACTION_MOVE are handled. Returning true for every event keeps
            // the rest of the gesture coming to this view.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    y1 = event.getY(); //position_picogramme y1

                    break;

                case MotionEvent.ACTION_MOVE:
                    y2 = event.getY(); //position_picogramme y2

                    float deltaY = y2 - y1;

                    // Only vertical movement counts. For example, with y1=100, y2=104 starts
                    // nothing and y2=106 starts a drag; horizontal movement alone never starts
                    // one.
                    if (Math.abs(deltaY) > 5) {
                        ClipData data = ClipData.newPlainText("", "");
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

                        // The touched view is passed as the local state. Drop handlers read it
                        // with getLocalState and use its parent to tell where it came from.
                        v.startDrag(data, shadowBuilder, v, 0);
                    }
                    break;

                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Cette fonction permet de déplacer un pictogramme de la rubrique "Présent" ou "Absent" lorsqu'on glisse le doigt dessus
     *
     * @param v : la gridView touchée
     * @param event : l'event lorsqu'on déplace le doigt sur l'écran
     */
    View.OnTouchListener myOnTouchListener2 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //ScrollView
                    if (v.getParent() == scrollView_present) {
                        // pointToPosition maps the touch point to the adapter index under the
                        // finger, or INVALID_POSITION in the gaps between items.
                        position = gridView_present.pointToPosition((int) event.getX(), (int) event.getY());

                        // A touch on the "Présent" reminder, or on empty grid space, sets position
                        // to INVALID_POSITION, which stops any drag from starting.
                        if (position != GridView.INVALID_POSITION && mAdapter_present.getNameItem(position).equals("Présent"))
                            position = GridView.INVALID_POSITION;
                    }

                    // Each GridView's parent is its ScrollView, so comparing parents tells which
                    // grid was touched.
                    if (v.getParent() == scrollView_absent) {
                        position = gridView_absent.pointToPosition((int) event.getX(), (int) event.getY());

                        if (position != GridView.INVALID_POSITION && mAdapter_absent.getNameItem(position).equals("Absent"))
                            position = GridView.INVALID_POSITION;
                    }

                    // y1 is recorded for every touch, even when position was set to
                    // INVALID_POSITION.
                    y1 = event.getY();

                    break;

                case MotionEvent.ACTION_MOVE:
                    y2 = event.getY();

                    // The cast holds because this listener is attached only to the two GridViews.
                    GridView v2 = (GridView) v;

                    float deltaY = y2 - y1;

                    // The grid threshold is 25 pixels, larger than the strip's 5. For example,
                    // with y1=200, y2=230 starts a drag if an item was picked, while y2=220 does
                    // not.
                    if (Math.abs(deltaY) > 25 && position != GridView.INVALID_POSITION) {
                        ClipData data = ClipData.newPlainText("", "");
                        // The child view at position is used both as the shadow and as the local
                        // state, so drop handlers see a view whose parent is the GridView.
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v2.getChildAt(position));

                        v.startDrag(data, shadowBuilder, v2.getChildAt(position), 0);
                    }

                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Cette fonction permet de placer l'imageView à l'endroit où l'on souhaite :
     *      - rubrique "Présent"
     *      - rubrique "Absent"
     *      - rubrique "Demain"
     *
     * @param v : le layout
     * @param event : l'event lorsqu'on déplace le doigt sur l'écran
     */
    View.OnDragListener myOnDragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {

            // id is the storage index whose name is spoken after the drop. -1 means nothing is
            // spoken, and id stays 0 on any path that does not set it.
            int id=0;

            switch (event.getAction()) {
                // Only ACTION_DROP does any work. Returning true for every event, including the
                // drag start, keeps this view registered to receive the drop.
                case DragEvent.ACTION_DROP:
                    View view = (View) event.getLocalState();

                    //Provient de la rubrique "Demain"
                    if (view.getParent() instanceof LinearLayout) {
                        // A LinearLayout parent means the dragged view came from the Demain strip
                        // (a profile 0 image or a profile 1 block); grid children have a GridView
                        // parent.
                        id = view.getId();

                        // Kept so the view can be detached from the strip once a grid accepts it.
                        LinearLayout oldParent = (LinearLayout) view.getParent();

                        //Va dans la rubrique "Demain"
                        if (v instanceof LinearLayout) {
                        }
                        else {
                            // The cast holds because this listener is attached only to the strip
                            // and the two grids.
                            GridView newParent = (GridView) v;
                            // The present grid accepts a drop only while it holds fewer than 15
                            // items, placeholder included. For example, with 14 items the drop is
                            // accepted as the 15th, and with 15 the toast below is shown.
                            if (newParent == gridView_present && gridView_present.getCount() < 15) {

                                // The placeholder is removed before the real item is added, so the
                                // two never show together: a count of 1 with the placeholder
                                // becomes 1 with the real item.
                                if(gridView_present.getCount() == 1 && mAdapter_present.getNameItem(0).equals("Présent"))
                                    mAdapter_present.removeItem(0);

                                // The picture and name are looked up by storage index. Profile 1
                                // blocks carry the same id, so they map to the same entry.
                                listPicture_present.add(VariablesManagement.drawable_stockage_appel.get(view.getId()));
                                listName_present.add(VariablesManagement.nom_stockage_appel.get(view.getId()));
                                listId_present.add(view.getId());

                                // Setting the adapter again redraws the grid from the lists it
                                // wraps.
                                gridView_present.setAdapter(mAdapter_present);

                                // The view leaves the strip only after the grid has taken the
                                // item. On the refusal path it stays where it was.
                                oldParent.removeView(view);
                            }
                            else if (newParent == gridView_absent && gridView_absent.getCount() < 10){

                                // The absent grid takes at most 10 items and drops its placeholder
                                // the same way.
                                if(gridView_absent.getCount() == 1 && mAdapter_absent.getNameItem(0).equals("Absent"))
                                    mAdapter_absent.removeItem(0);

                                listPicture_absent.add(VariablesManagement.drawable_stockage_appel.get(view.getId()));
                                listName_absent.add(VariablesManagement.nom_stockage_appel.get(view.getId()));
                                listId_absent.add(view.getId());

                                gridView_absent.setAdapter(mAdapter_absent);

                                oldParent.removeView(view);
                            } else {
                                // Nothing moves, but id still holds the dragged item's index, so
                                // its name is still spoken when sound is on.
                                Toast.makeText(getBaseContext(), "Vous ne pouvez pas ajouté plus de personnes.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    //Provient de la classe "Présent" ou de la classe "Absent"
                    else {
                        // The dragged view is a grid child, so its parent is the grid it came
                        // from.
                        GridView oldParent = (GridView) view.getParent(); //récupération de la gridView parente
                        // Created for every grid drop, but placed in the strip only for profile 0.
                        ImageView imageView = new ImageView(getBaseContext());

                        //Va dans la rubrique "Demain"
                        if (v instanceof LinearLayout) {
                            // The profile type is read at drop time to decide how the item is
                            // rebuilt in the strip.
                            SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);

                            //Provient de la classe "Présent"
                            if (oldParent == gridView_present) {
                                // position, recorded at ACTION_DOWN, identifies the dragged item.
                                // getItem returns its storage index.
                                id = mAdapter_present.getItem(position);

                                // Profile 0 gets a plain image. Every other type gets the same
                                // word-over-image block that onResume builds for profile 1.
                                if (mSharedPrefs.getInt("type_de_profil", 0) == 0) {
                                    imageView.setImageDrawable(VariablesManagement.drawable_stockage_appel.get(mAdapter_present.getItem(position)));

                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(5, 5, 5, 5);
                                    imageView.setLayoutParams(lp);
                                    imageView.setId(mAdapter_present.getItem(position));
                                } else {
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(5, 5, 5, 5);

                                    LinearLayout ensemble = new LinearLayout(getBaseContext()); //à 2 têtes
                                    ensemble.setOrientation(LinearLayout.VERTICAL);
                                    ensemble.setMinimumWidth(150);
                                    ensemble.setGravity(Gravity.CENTER);

                                    ensemble.setLayoutParams(lp);
                                    ensemble.setOnTouchListener(myOnTouchListener);

                                    TextView textView = new TextView(getBaseContext());

                                    ensemble.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));

                                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    textView.setLayoutParams(lp2);
                                    textView.setTextSize(40);
                                    textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlack));
                                    ensemble.addView(textView);

                                    ImageView imageView2 = new ImageView(getBaseContext());
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(50, 50);
                                    imageView2.setLayoutParams(lp3);
                                    ensemble.addView(imageView2);

                                    // The image is shrunk to 50 by the same two-step conversion
                                    // used in onResume.
                                    Bitmap b = BitmapManagement.drawableToBitmap(VariablesManagement.drawable_stockage_appel.get(mAdapter_present.getItem(position)));
                                    b = BitmapManagement.scaleDown(b, 50, true);

                                    imageView2.setImageBitmap(b);
                                    textView.setText(VariablesManagement.nom_stockage_appel.get(mAdapter_present.getItem(position)));
                                    ensemble.setId(mAdapter_present.getItem(position));

                                    area_demain.addView(ensemble);
                                }

                                // The item is removed from the grid only after every
                                // getItem(position) read, because removing it shifts the later
                                // indexes.
                                mAdapter_present.removeItem(position);
                            }

                            //Provient de la classe "Absent"
                            if (oldParent == gridView_absent) {
                                // Same rebuild for an item dragged out of the absent grid, again
                                // keyed by position.
                                id = mAdapter_absent.getItem(position);

                                if (mSharedPrefs.getInt("type_de_profil", 0) == 0) {
                                    imageView.setImageDrawable(VariablesManagement.drawable_stockage_appel.get(mAdapter_absent.getItem(position)));

                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(5, 5, 5, 5);
                                    imageView.setLayoutParams(lp);
                                    imageView.setId(mAdapter_absent.getItem(position));
                                } else {

                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(5, 5, 5, 5);

                                    LinearLayout ensemble = new LinearLayout(getBaseContext()); //à 2 têtes
                                    ensemble.setOrientation(LinearLayout.VERTICAL);
                                    ensemble.setMinimumWidth(150);
                                    ensemble.setGravity(Gravity.CENTER);

                                    ensemble.setLayoutParams(lp);
                                    ensemble.setOnTouchListener(myOnTouchListener);

                                    TextView textView = new TextView(getBaseContext());

                                    ensemble.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));

                                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    textView.setLayoutParams(lp2);
                                    textView.setTextSize(40);
                                    textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlack));
                                    ensemble.addView(textView);

                                    ImageView imageView2 = new ImageView(getBaseContext());
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(50, 50);
                                    imageView2.setLayoutParams(lp3);
                                    ensemble.addView(imageView2);

                                    Bitmap b = BitmapManagement.drawableToBitmap(VariablesManagement.drawable_stockage_appel.get(mAdapter_absent.getItem(position)));
                                    b = BitmapManagement.scaleDown(b, 50, true);

                                    imageView2.setImageBitmap(b);
                                    textView.setText(VariablesManagement.nom_stockage_appel.get(mAdapter_absent.getItem(position)));
                                    ensemble.setId(mAdapter_absent.getItem(position));

                                    area_demain.addView(ensemble);
                                }

                                // As on the present side, the removal comes after every read of
                                // position.
                                mAdapter_absent.removeItem(position);
                            }

                            // The listener is set whichever profile applies, so a profile 0 image
                            // can be dragged again.
                            imageView.setOnTouchListener(myOnTouchListener);

                            // Profile 1 has added its block above; the image is only profile 0's.
                            if (mSharedPrefs.getInt("type_de_profil", 0) == 0)
                                area_demain.addView(imageView);
                        }

                        //Va dans la classe "Présent" ou dans la classe "Absent"
                        else {
                            // The target is one of the two grids.
                            GridView newParent = (GridView) v;

                            //Même classe qu'au départ donc l'image ne change pas de place
                            if (newParent == oldParent) {
                                // A drop on the grid it came from changes nothing, and -1 keeps it
                                // silent.
                                id = -1;
                            } else {
                                //Va dans la classe "Présent" dans 15 personnes seulement
                                if (newParent == gridView_present && gridView_present.getCount() < 15) {
                                    // newParent differs from oldParent and there are only two
                                    // grids, so a move into the present grid must come from the
                                    // absent grid; the item is therefore read from mAdapter_absent
                                    // at position.
                                    id = mAdapter_absent.getItem(position);

                                    if(gridView_present.getCount() == 1 && mAdapter_present.getNameItem(0).equals("Présent"))
                                        mAdapter_present.removeItem(0);

                                    // The picture, name and id are copied into the present lists
                                    // before the source item is removed.
                                    listPicture_present.add(VariablesManagement.drawable_stockage_appel.get(mAdapter_absent.getItem(position)));
                                    listName_present.add(VariablesManagement.nom_stockage_appel.get(mAdapter_absent.getItem(position)));
                                    listId_present.add(mAdapter_absent.getItem(position));

                                    gridView_present.setAdapter(mAdapter_present);

                                    // The source item is removed last, once its data has been
                                    // copied.
                                    mAdapter_absent.removeItem(position);
                                }

                                //Va dans la classe "Absent" dans 10 personnes seulement
                                else if (newParent == gridView_absent && gridView_absent.getCount() < 10) {
                                    // The mirror case: a move into the absent grid must come from
                                    // the present grid.
                                    id = mAdapter_present.getItem(position);

                                    if(gridView_absent.getCount() == 1 && mAdapter_absent.getNameItem(0).equals("Absent"))
                                        mAdapter_absent.removeItem(0);

                                    listPicture_absent.add(VariablesManagement.drawable_stockage_appel.get(mAdapter_present.getItem(position)));
                                    listName_absent.add(VariablesManagement.nom_stockage_appel.get(mAdapter_present.getItem(position)));
                                    listId_absent.add(mAdapter_present.getItem(position));

                                    gridView_absent.setAdapter(mAdapter_absent);

                                    mAdapter_present.removeItem(position);
                                } else {
                                    Toast.makeText(getBaseContext(), "Vous ne pouvez pas ajouté plus de personnes.", Toast.LENGTH_LONG).show();
                                    // The target grid is full, so nothing moves and the drop stays
                                    // silent.
                                    id = -1;
                                }
                            }
                        }
                    }
                    // The sound switch "son_active" comes from the default shared preferences, not
                    // the "User" file. Only the value 1 turns speech on.
                    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                    // The spoken text is the name at storage index id.
                    if(mSharedPreferences.getInt("son_active", 0) == 1 && id!=-1)
                        Son(VariablesManagement.nom_stockage_appel.get(id));

                    break;

                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Cette fonction permet de placer le mot que l'on a picoté dans la rubrique que l'on souhaite :
     *      - rubrique "Présent"
     *      - rubrique "Absent"
     *      - rubrique "Demain"
     *
     * @param v : la rubrique où l'on dépose le mot
     * @param event : l'event lorsqu'on déplace le doigt sur l'écran
     */
    View.OnDragListener myOnDragListener_profil2 = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Same convention as the other drop listener: id picks the name to speak, and -1
            // silences it.
            int id = 0;

            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // In word mode the local state is a bare TextView from the strip or a child of
                    // a grid.
                    View view = (View) event.getLocalState();

                    //Provient de la classe "Demain"
                    if (view.getParent() instanceof LinearLayout) {
                        // The TextView's id is its storage index, set in onResume or by a previous
                        // drop back into the strip.
                        id = view.getId();
                        // Kept so the word can be detached from the strip once a grid accepts it.
                        LinearLayout oldParent = (LinearLayout) view.getParent();

                        //Va dans la classe "Demain"
                        if (v instanceof LinearLayout) {
                        }

                        //Va dans la rubrique "Présent" ou "Absent"
                        else {
                            // The caps match the other listener: 15 items for present and 10 for
                            // absent, placeholders included.
                            GridView newParent = (GridView) v;

                            //Va dans la rubrique "Présent" si toujours moins de 15 personnes
                            if (newParent == gridView_present && gridView_present.getCount() < 15) {

                                if(gridView_present.getCount() == 1 && mAdapter_present.getNameItem(0).equals("Présent"))
                                    mAdapter_present.removeItem(0);

                                // A null picture keeps the present lists aligned in word mode.
                                listPicture_present.add(null);
                                listName_present.add(VariablesManagement.nom_stockage_appel.get(view.getId()));
                                listId_present.add(view.getId());

                                gridView_present.setAdapter(mAdapter_present);

                                // The word leaves the strip only when a grid has accepted it.
                                oldParent.removeView(view);
                            }

                            //Va dans la rubrique "Absent" si toujours moins de 10 personnes
                            else if (newParent == gridView_absent && gridView_absent.getCount() < 10) {

                                if(gridView_absent.getCount() == 1 && mAdapter_absent.getNameItem(0).equals("Absent"))
                                    mAdapter_absent.removeItem(0);

                                // Same null-picture rule when the word goes to the absent grid.
                                listPicture_absent.add(null);
                                listName_absent.add(VariablesManagement.nom_stockage_appel.get(view.getId()));
                                listId_absent.add(view.getId());

                                gridView_absent.setAdapter(mAdapter_absent);

                                oldParent.removeView(view);
                            } else {
                                Toast.makeText(getBaseContext(), "Vous ne pouvez pas ajouté plus de personnes.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    //Provient de la rubrique "Présent" ou "Absent"
                    else {

                        // The word was dragged out of a grid, so its parent is that grid.
                        GridView oldParent = (GridView) view.getParent();

                        //Va dans la rubrique "Demain"
                        if (v instanceof LinearLayout) {
                            // A new TextView replaces the grid item. Its text and id come from
                            // whichever grid it left, before that grid's item is removed.
                            TextView textView = new TextView(getBaseContext());

                            if (oldParent == gridView_present) { //si provient de la rubrique "Présent"
                                // The text and id are read through position before removeItem
                                // changes the indexes.
                                textView.setText(VariablesManagement.nom_stockage_appel.get(mAdapter_present.getItem(position)));

                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(5, 5, 5, 5);
                                textView.setLayoutParams(lp);
                                textView.setId(mAdapter_present.getItem(position));

                                // Removed from the present grid only after its name and id have
                                // been copied.
                                mAdapter_present.removeItem(position);

                            }
                            if (oldParent == gridView_absent) { //si provient de la rubrique "Absent"
                                textView.setText(VariablesManagement.nom_stockage_appel.get(mAdapter_absent.getItem(position)));

                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(5, 5, 5, 5);
                                textView.setLayoutParams(lp);
                                // Same for the absent grid: the id is set before the item is
                                // removed.
                                textView.setId(mAdapter_absent.getItem(position));

                                mAdapter_absent.removeItem(position);
                            }

                            // The same styling as onResume's word tiles, so restored words and
                            // words dragged back look alike.
                            textView.setMinimumHeight(150);
                            textView.setMinimumWidth(150);
                            textView.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
                            textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlack));
                            textView.setTextSize(40);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTypeface(null, Typeface.BOLD);

                            // The word gets the strip's touch listener, so it can be dragged out
                            // again.
                            textView.setOnTouchListener(myOnTouchListener);

                            area_demain.addView(textView);

                            // id is read back from the view just labelled, so the spoken word is
                            // the one placed in the strip.
                            id = textView.getId();
                        }

                        //Va dans la rubrique "Présent" ou "Absent"
                        else {
                            // The drop landed on one of the two grids.
                            GridView newParent = (GridView) v;

                            //La rubrique d'origine est identique à la rubrique d'arrivée donc il ne se passe rien
                            if (newParent == oldParent) {
                                // A drop on the original grid changes nothing and stays silent.
                                id = -1;
                            } else {
                                //Va dans la rubrique "Présent" si toujours moins de 15 personnes
                                if (newParent == gridView_present && gridView_present.getCount() < 15) {

                                    if(gridView_present.getCount() == 1 && mAdapter_present.getNameItem(0).equals("Présent"))
                                        mAdapter_present.removeItem(0);

                                    // As in the other listener, a move into the present grid must
                                    // come from the absent grid.
                                    listPicture_present.add(null);
                                    listName_present.add(VariablesManagement.nom_stockage_appel.get(mAdapter_absent.getItem(position)));
                                    listId_present.add(mAdapter_absent.getItem(position));

                                    gridView_present.setAdapter(mAdapter_present);

                                    // id is read before removeItem, because afterwards position
                                    // points to a different item or to none.
                                    id = mAdapter_absent.getItem(position);
                                    mAdapter_absent.removeItem(position);

                                } else if (newParent == gridView_absent && gridView_absent.getCount() < 10) {

                                    if(gridView_absent.getCount() == 1 && mAdapter_absent.getNameItem(0).equals("Absent"))
                                        mAdapter_absent.removeItem(0);

                                    listPicture_absent.add(null);
                                    listName_absent.add(VariablesManagement.nom_stockage_appel.get(mAdapter_present.getItem(position)));
                                    listId_absent.add(mAdapter_present.getItem(position));

                                    gridView_absent.setAdapter(mAdapter_absent);

                                    // The same order applies when moving into the absent grid:
                                    // read the id first, then remove the item.
                                    id = mAdapter_present.getItem(position);
                                    mAdapter_present.removeItem(position);
                                } else {
                                    Toast.makeText(getBaseContext(), "Vous ne pouvez pas ajouté plus de personnes.", Toast.LENGTH_LONG).show();
                                    // The target grid is full, so nothing moves and the drop stays
                                    // silent.
                                    id = -1;
                                }
                            }
                        }
                    }
                    // The same "son_active" switch from the default preferences decides whether
                    // the name is spoken.
                    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                    if(mSharedPreferences.getInt("son_active", 0) == 1 && id!=-1)
                        Son(VariablesManagement.nom_stockage_appel.get(id));

                    break;

                default:
                    break;
            }
            return true;
        }
    };

    /**
     * The strip holding the reminder icon and the pictograms not yet sorted. Each child's id is a
     * storage index, except the reminder's.
     */
    private LinearLayout area_demain; //le layout demain

    /**
     * Each adapter wraps its category's three lists. Every change to the lists is followed by
     * setAdapter to redraw.
     */
    private GridviewAdapter mAdapter_present; //le gridViewAdapter de la classe "Présent"
    private GridviewAdapter mAdapter_absent; //le gridViewAdapter de la classe "Absent"

    /**
     * Used only as markers: myOnTouchListener2 compares a touched grid's parent with these to tell
     * the grids apart.
     */
    private ScrollView scrollView_present; //le scrollView de la classe "Présent"
    private ScrollView scrollView_absent; // le scrollView de la classe "Absent"

    /**
     * Both grids are drop targets and drag sources; their item counts enforce the 15 and 10 caps.
     */
    private GridView gridView_present; //la gridview de la classe "Présent"
    private GridView gridView_absent; //la gridview de la classe "Absent"

    /**
     * The three present lists stay index-aligned: entry k of each describes grid item k. The id is
     * a storage index, or 0 for the placeholder.
     */
    private ArrayList<Integer> listId_present; //la liste des identifiants des pictogrammes présents
    private ArrayList<String> listName_present; //la liste des noms des pictogrammes présents
    private ArrayList<Drawable> listPicture_present; //la liste des images des pictogrammes présents

    /**
     * Same alignment for the absent lists, which the drop handlers cap at 10 entries.
     */
    private ArrayList<Integer> listId_absent; //la liste des identifiants des pictogrammes absents
    private ArrayList<String> listName_absent; //la liste des noms des pictogrammes absents
    private ArrayList<Drawable> listPicture_absent; //la liste des images des pictogrammes absents

    /**
     * Speaks the given text when an engine exists, choosing the speak overload by API level
     * because the four-argument form with a Bundle exists only from 21 on.
     */
    public void Son(String texte_son) {
        if (mTts != null) {
            // LOLLIPOP is API 21, which matches the names of the two helpers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(texte_son);
            } else {
                ttsUnder20(texte_son);
            }
        }
    }

    /**
     * @param text  Texte que le TTS va prononcer.
     *              Pour API inférieure à 21.
     */
    private void ttsUnder20(String text) {
        // Before API 21, parameters go in a HashMap with a fixed utterance id.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        // QUEUE_FLUSH drops anything still being spoken, so quick successive drops are heard as
        // only the latest name.
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    /**
     * @param text  Texte que le TTS va prononcer.
     *              Pour API supérieure ou égale à 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The utterance id comes from the activity's hashCode, so every call from this activity
        // uses the same id.
        String utteranceId = this.hashCode() + "";
        // null passes no extra parameters, and QUEUE_FLUSH again cuts off any earlier speech.
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }
}
