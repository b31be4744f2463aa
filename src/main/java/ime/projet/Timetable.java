package ime.projet;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activité correspondant à la collection d'emploi du temps
 */
public class Timetable extends BaseActivity {

    /** initialisation d'un timetable_to_speech pour le mode son de l'emploi du temps */
    private TextToSpeech mTts;

    /** Variables propres aux pictos utilisés dans la collection */
    public static final int HAUTEUR_PICTO =150;
    /**
     * Also used as the minimum width of area1, so it keeps at least one picto's width even when
     * empty.
     */
    public static final int LARGEUR_PICTO = 150;

    /** variables propres aux deux conteneurs affichés */
    private LinearLayout area1,area2;

    /** icone associé à la poubelle */
    private ImageView poubelle;

    /** Variables permettant de différencier les pictos figurant dans l'area2,
     * et les pictos disposant dans la grille dédiée à la création d'emploi du temps */
    private float y1,y2;

    /**
     * Comportement des pictos lors de l'action "appuyer sur" l'un d'eux
     */
    View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The press position is stored on every ACTION_DOWN, so the move test below
                    // measures from the current press.
                    y1 = event.getY();
                    // Un picto de l'area1 est déplacé dès l'appui
                    if (v.getParent() == area1) {
                        ClipData data = ClipData.newPlainText("", "");
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                        v.startDrag(data, shadowBuilder, v, 0);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // S'il est déplacé
                    y2=event.getY();
                    float deltaY = y2-y1;
                    // For example, y1 = 100 and y2 = 112 gives 12, which is over 10, so an area2
                    // picto starts dragging. Smaller vertical moves do not start a drag.
                    if((Math.abs(deltaY)>10)&&(v.getParent()==area2)){
                        ClipData data = ClipData.newPlainText("", "");
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                        v.startDrag(data, shadowBuilder, v, 0);
                    }
                    break;
            }
            // Returning true consumes the touch, which keeps ACTION_MOVE events coming to this
            // view.
            return true;
        }
    };

    /**
     * Comportement des conteneurs et de la poubelle lors du dépôt d'un picto
     */
    View.OnDragListener myOnDragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final ScrollView sv = (ScrollView)findViewById(R.id.scrollView);
            SharedPreferences mSharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(getBaseContext());
            SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    //recupere l'element depalce
                    View view = (View) event.getLocalState();
                    //recupere le parent original de l'objet
                    LinearLayout oldParent = (LinearLayout) view.getParent();
                    //cast le receveur si c'est la poubelle
                    LinearLayout newParent;
                    // A drop on the bin is handled as a drop on area2, so it follows the same
                    // rules as giving a picto back.
                    if ( v== poubelle){
                        newParent = area2;
                    }
                    else{
                        newParent = (LinearLayout) v;
                    }

                    //cas ou l'on bouge l'image au sein de la meme zone
                    if (oldParent == newParent && newParent== area2) {
                    }
                    else if ((oldParent==area1)&&(newParent==area2)){ //si on jete l'image
                        // The picto leaves area1 but is not added to area2, because area2 already
                        // holds a view for every picto in the catalogue.
                        oldParent.removeView(view);

                    }
                    else {
                        oldParent.removeView(view);
                        // The moved view now belongs to area1, so a replacement with the same id
                        // is appended at the end of area2 to keep the catalogue complete. A
                        // "type_de_profil" other than 0, 1 or 2 adds no replacement until the next
                        // onResume.
                        if((newParent==area1)&&(oldParent==area2)){
                            // Insertion index from the drop height. For example, y = 400 gives
                            // floor((400 - 75) / 150) = 2. Any y under 75 gives 0, and the result
                            // never exceeds area1's child count.
                            int newIndex = calculateNewIndex(event.getY());
                            newParent.addView(view,newIndex);
                            if (mSharedPrefs.getInt("type_de_profil",0)==0) {
                                CreerPictoProfil1(view.getId(),oldParent);
                            }else if (mSharedPrefs.getInt("type_de_profil",0)==1) {
                                CreerPictoProfil2(view.getId(),oldParent);
                            }else if (mSharedPrefs.getInt("type_de_profil",0)==2) {
                                CreerPictoProfil3(view.getId(),oldParent);
                            }


                        }else if (newParent==area1) { //sil laisse limage son ordre
                            int newIndex = calculateNewIndex(event.getY());
                            newParent.addView(view, newIndex);
                        }else{//si on le remet dans la premiere alors il laisse limagee depuis laquelle on la lache
                            newParent.addView(view);

                        }
                    }
                    //play le son du texte associe au picto si le mode son est activé
                    if (mSharedPreferences.getInt("son_active", 0)==1) {
                        // The view id is its index in the storage lists. Sound depends on
                        // "son_active" in the default preferences, not in the "User" file.
                        Son(VariablesManagement.nom_stockage_timetable.get(view.getId()));
                    }

                    //move at en bas de la page lors du drop
                    sv.post(new Runnable() {
                        @Override
                        public void run() {
                            sv.scrollTo(0, sv.getBottom());
                        }});
                // The drop case has no break of its own and ends at this one.
                case DragEvent.ACTION_DRAG_ENDED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;

            }
            // Returning true for every event, ACTION_DRAG_STARTED included, keeps this view
            // registered for the rest of the drag; without it, it would receive no drop.
            return true;
        }
    };

    /**
     * Fonction de création d'une instance d'activité
     * @param savedInstanceState Potentiel bundle contenant des données utiles
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timetable);
        setmyToolbar(MainActivity.class);
        SharedPreferences mSharedPrefs = getSharedPreferences("User",MODE_PRIVATE);
        setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est sélectionné") + " - Emploi du temps");

        //Creations des variables et parcours des differentes liste iamges
        area1=(LinearLayout)findViewById(R.id.area1_timetable);
        area2=(LinearLayout)findViewById(R.id.area2_timetable);
        poubelle=(ImageView)findViewById(R.id.poubelle_timetable);

        /*
            Calcul de la largeur d'un écran, qui servira
            à créer une dimension limite minimale proportionnelle à un écran
         */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width_screen = dm.widthPixels; // Variable correspondant à la taille de l'écran

        // Mise en place des contraintes minimales de taille pour les zones d'affichage des pictos utilisées
        area2.setMinimumWidth(width_screen);
        area1.setMinimumWidth(LARGEUR_PICTO);

    }

    /**
     * Creer des imageview dans un linear layout pour un profil_1
     *
     * @param id = identifiant du picto
     * @param Linear = linear layout dans lequel on veut creer les imageview (area1 or area2)
     */
    public void CreerPictoProfil1(int id, LinearLayout Linear) {

        //linear layout params (margins) pour la creation (LAYOUT WIDTH,LAYOUT HEIGHT)
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 5, 5, 5);

        // Creation du linear layout "ensemble" :
        // les imagesview et les textes s'afficheront dedans
        LinearLayout ensemble = new LinearLayout(this);
        ensemble.setOrientation(LinearLayout.VERTICAL);
        // calculateNewIndex assumes this picto size for each slot.
        ensemble.setMinimumWidth(LARGEUR_PICTO);
        ensemble.setGravity(Gravity.CENTER);
        ensemble.setLayoutParams(lp);
        ensemble.setOnTouchListener(myOnTouchListener);

        // Creation de l'imageview
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(lp);
        ensemble.addView(imageView);

        //cretion du textview
        TextView textView = new TextView(this);
        ensemble.setBackgroundColor(ContextCompat.getColor(getBaseContext(),R.color.colorWhite));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp2);
        textView.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.colorBlack));
        textView.setTextSize(20);
        ensemble.addView(textView);

        //load de limage et  du texte
        imageView.setImageDrawable(VariablesManagement.drawable_stockage_timetable.get(id));
        textView.setText(VariablesManagement.nom_stockage_timetable.get(id));


        // The id is the picto's index in the storage lists. Several views can share it, because a
        // copy in area1 and its replacement in area2 keep the same index.
        ensemble.setId(id);

        //add du linear layout (image+text) dans le linear layout (area1 or area2)
        ensemble.setBackgroundResource(R.drawable.imageview);
        Linear.addView(ensemble);

    }
    /**
     * Affiche le texte au-dessus d'une image réduite dans un linearlayout pour un profil_2
     *
     * @param id = identifiant du picto
     * @param Linear = linear layout dans lequel on veut creer les imageview (area1 or area2)
     */
    public void CreerPictoProfil2(int id,LinearLayout Linear) {

        //linear layout params (margins) pour la creation (LAYOUT WIDTH,LAYOUT HEIGHT)
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 5, 5, 5);

        // Creation du linear layout "ensemble" :
        // les imagesview et les textes s'afficheront dedans
        LinearLayout ensemble = new LinearLayout(this);
        ensemble.setOrientation(LinearLayout.VERTICAL);
        ensemble.setMinimumWidth(LARGEUR_PICTO);
        ensemble.setMinimumHeight(HAUTEUR_PICTO);
        ensemble.setGravity(Gravity.CENTER);
        ensemble.setLayoutParams(lp);
        ensemble.setOnTouchListener(myOnTouchListener);

        // Creation du textview :
        // pour l'image
        TextView textView = new TextView(this);
        ensemble.setBackgroundColor(ContextCompat.getColor(getBaseContext(),R.color.colorWhite));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp2);
        textView.setTextSize(40);
        textView.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.colorBlack));
        ensemble.addView(textView);

        //creation de l'imageview
        //laguer limage et margin et layout complet
        ImageView imageView = new ImageView(this);
        // The image is fixed at 50 by 50 pixels, and the bitmap below is scaled to that same size.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(50, 50);
        lp3.setMargins(5, 5, 5, 5);
        imageView.setLayoutParams(lp3);
        ensemble.addView(imageView);


        Bitmap b = BitmapManagement.drawableToBitmap(VariablesManagement.drawable_stockage_timetable.get(id));
        b = BitmapManagement.scaleDown(b, 50, true);
        //load l'image et le texte
        imageView.setImageBitmap(b);
        textView.setText(VariablesManagement.nom_stockage_timetable.get(id));
        ensemble.setId(id);

        //add du linear layout (image+text) dans le linear layout (area1 or area2)
        ensemble.setBackgroundResource(R.drawable.imageview);
        Linear.addView(ensemble);

    }

    /**
     * Creer des text view dans un linear layout pour un profil_3
     *
     * @param id = identifiant du picto
     * @param Linear = linear layout dans lequel on veut creer les imageview (area1 or area2)
     */
    public void CreerPictoProfil3(int id,LinearLayout Linear) {

        //linear layout params (margins) pour la creation (LAYOUT WIDTH,LAYOUT HEIGHT)
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 5, 5, 5);

        // This profile shows text only, which is why onResume counts its area2 pictos from
        // nom_stockage_timetable rather than from the drawables.
        TextView textView = new TextView(this);
        textView.setLayoutParams(lp);
        textView.setOnTouchListener(myOnTouchListener);
        textView.setMinimumHeight(HAUTEUR_PICTO);
        textView.setMinimumWidth(LARGEUR_PICTO);
        textView.setBackgroundColor(ContextCompat.getColor(getBaseContext(),R.color.colorWhite));
        textView.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.colorBlack));
        textView.setTextSize(40);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setId(id);
        textView.setText(VariablesManagement.nom_stockage_timetable.get(id));
        //add du textview dans le linear layout (area1 or area2)
        textView.setBackgroundResource(R.drawable.imageview);
        Linear.addView(textView);

    }

    /**
     * On créé une instance de TextToSpeech, et on charge les images
     * comprises dans la liste  "liste.txt" relative à l'emploi du temps propre au profil dans le tableau area2
     */
    @Override
    public void onResume() {
        super.onResume();

        //Liaison entre le service TextToSpeech et l'activité
        mTts = new TextToSpeech(this,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            mTts.setLanguage(Locale.FRENCH);
                        }
                    }
                });

        // Creation d'une variable de stockage des préférences du profil actuel
        SharedPreferences mSharedPrefs = getSharedPreferences("User",MODE_PRIVATE);

        /* Initialisation du tableau area2 en fonction des pictos
            disponibles dans la mémoire interne concernant l'emploi du temps de l'utilisateur */
        FilesManagement.parcourirListePicto(this ,
                new File(VariablesManagement.dossier_pictos_timetable +File.separator+ "liste.txt"),
                VariablesManagement.drawable_stockage_timetable, VariablesManagement.nom_stockage_timetable,
                mSharedPrefs.getString("profil", "Aucun profil n'est sélectionné"));

        // Les pictos de l'area1 sont relus depuis les préférences enregistrées dans onPause()
        if (mSharedPrefs.contains("list_timetable_size")) {
            // Si la variable de nombre de pictos présents dans l'area1 est connue
            VariablesManagement.area1_pictos_timetable.clear();
            // La liste correspondante des pictos est créée
            for (int i =0 ; i<(mSharedPrefs.getInt("list_timetable_size",0)); i++) {
                // A missing entry reads as 0, the first picto of the catalogue. An entry beyond the
                // catalogue (saved under another profile) is dropped.
                if (mSharedPrefs.getInt("list_timetable_" + i,0) < VariablesManagement.drawable_stockage_timetable.size())
                    VariablesManagement.area1_pictos_timetable.add(
                            mSharedPrefs.getInt("list_timetable_" + i,0));
            }
        }

        // Les instances de conteneurs (tableaux) seront maintenant prêtes à recevoir les pictos associés à la liste
        area1.setOnDragListener(myOnDragListener);
        area2.setOnDragListener(myOnDragListener);
        poubelle.setOnDragListener(myOnDragListener);


    /*
    Cette série de "if...else if" permet, en fonction du type de profil, de charger
    les pictos dans tous les emplacements concernés
    (area1 - actif si des pictos préalablement créés sont recensés
    area2 - emploi du temps propre au profil)
     */
    if (mSharedPrefs.getInt("type_de_profil",0)==0){
        // This must follow parcourirListePicto, which fills the storage lists. Area2 gets every
        // index from 0 to size - 1, and area1 gets the saved indices in their saved order.
        for (int i=0; i < VariablesManagement.drawable_stockage_timetable.size(); i++){
            CreerPictoProfil1(i,area2);
        }
        for (int j=0;j<VariablesManagement.area1_pictos_timetable.size();j++){
            CreerPictoProfil1(VariablesManagement.area1_pictos_timetable.get(j),area1);
        }
    }
    else if (mSharedPrefs.getInt("type_de_profil",0)==1){
        for (int i=0; i < VariablesManagement.drawable_stockage_timetable.size(); i++){
            CreerPictoProfil2(i,area2);
        }
        for (int j=0;j<VariablesManagement.area1_pictos_timetable.size();j++){
            CreerPictoProfil2(VariablesManagement.area1_pictos_timetable.get(j),area1);
        }
    }
    else if (mSharedPrefs.getInt("type_de_profil",0)==2){
        for (int i=0; i < VariablesManagement.nom_stockage_timetable.size(); i++){
            CreerPictoProfil3(i,area2);
        }
        for (int j=0;j<(VariablesManagement.area1_pictos_timetable.size());j++){
            CreerPictoProfil3(VariablesManagement.area1_pictos_timetable.get(j),area1);
        }
    }
  }

    /**
     * OnPause
     * Permet de supprimer les actions TextToSpeech,
     * d'enregistrer les pictos de l'area1 et de vider les affichages
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }

        //save les listes dans un SharedPreferences dans area1_pictos_timetable
        SharedPreferences mSharedPrefs = getSharedPreferences("User",MODE_PRIVATE);
        SharedPreferences.Editor editor= mSharedPrefs.edit();
        // The count is saved before the entries. Entries left from an earlier, longer list are
        // ignored because reads stop at this count.
        int size =area1.getChildCount();
        editor.putInt("list_timetable_size",size);
        for(int i=0 ; i<size;i++){
            View v= area1.getChildAt(i);
            editor.putInt("list_timetable_"+i,v.getId());
        }
        editor.commit();

        //on vide le area1,area2
        area1.removeAllViews();
        area2.removeAllViews();

    }

    /**
     * Permet de récupérer la place d'un picto dans l'aire
     * @param y: cordonée y du picto collé
     * @return l'index donc on aura besoin pour replacer le picto dans la collection
     */
    private int calculateNewIndex(float y) {
        //determine l'index du picto en fonction de la hauteur y
        //calcul la hauteur minimum du picto provisoire
        float py=y-75;	// soit la hauteur du lineaire layout contenant le picto provisoire + un espace pour bien rentrer dans la zone
        //l'index vaut au plus egal a la hauteur py dans la zone sur la hauteur d'un picto soit ps
        int index = (int) Math.floor(py/HAUTEUR_PICTO);
        //si l'index depasse la taille totale on donne la taille totale
        if(index>area1.getChildCount()) index=area1.getChildCount(); //issu des pixels
        //si index est negatif on lui donne la valeur zero
        if (index<0) index=0;
        //renvoi l'index
        return index;
    }

    /**
     * Fonction gérant ce qu'il se passe lorsque l'utilisateur clique sur le bouton "retour"
     */
    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity; the main menu is then started explicitly.
        super.onBackPressed();

        //Redirection vers l'activité principale du menu, le MainActivity
        Intent accueil = new Intent(this, MainActivity.class);
        startActivity(accueil);
        this.finish();
    }

    /**
     * Lecteur audio le texte du picto associé à l'image selectionné
     * @param texte_son texte à prononcer
     */
    public void Son(String texte_son){
        if (mTts != null){
            // API 21 added the speak overload that takes a Bundle and an utterance id. Older
            // versions use the map form below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(texte_son);
            } else {
                ttsUnder20(texte_son);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        // QUEUE_FLUSH drops any speech still queued, so only the latest dropped picto is heard.
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The activity's hash code serves as the utterance id, so it is the same for every call
        // from this instance.
        String utteranceId=this.hashCode() + "";
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }
}
