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
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Screen where pictos are dragged between the pool (area2) and three meal zones: starter, main
 * dish and dessert. Each picto's view id is its index in the picto lists. onPause saves which ids
 * sit in each zone and in what order, and onResume rebuilds every view from that.
 */
public class Meal extends BaseActivity {

    public static final int LARGEUR_PICTO = 150;
    public static final int HAUTEUR_PICTO = 150;
    private TextToSpeech mTts;
    private LinearLayout area1_meal_entree, area1_meal_entree_imageview;
    private LinearLayout area1_meal_plat, area1_meal_plat_imageview;
    private LinearLayout area1_meal_dessert, area1_meal_dessert_imageview;
    private LinearLayout area2;
    /**
     * Shared between touch events: y1 is set on ACTION_DOWN and compared with y2 on each
     * ACTION_MOVE.
     */
    private float y1, y2;

    View.OnTouchListener myOnTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(final View v, final MotionEvent event)
        {
            final int action = event.getAction();
            switch (action)
            {
                //L'utilisateur commence le mouvement avec le doigt
                case MotionEvent.ACTION_DOWN:
                    y1 = event.getY();
                    break;

                //L'utilisateur bouge son doigt
                case MotionEvent.ACTION_MOVE:
                    y2 = event.getY();
                    //On s'assure qu'il y a mouvement suffisant du doigt avant de permettre d'amorcer la séquence de drag and drop
                    if(Math.abs(y2 - y1) > 5) {
                        // The payload is left empty because the dragged view itself travels as the
                        // local state (third argument of startDrag) and is read back in onDrag.
                        final ClipData data = ClipData.newPlainText("", "");
                        final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                        //Amorcer le dragging autour de la view en cours
                        v.startDrag(data, shadowBuilder, v, 0);
                    }
                    break;
            }
            // Returning true for every event, ACTION_DOWN included, keeps the view receiving the
            // ACTION_MOVE events that start the drag.
            return true;
        }
    };

    /**
     * Set on all seven containers. Only ACTION_DROP does any work, but true is returned for every
     * event, ACTION_DRAG_STARTED included, which is what lets these views receive the drop at all.
     */
    View.OnDragListener myOnDragListener = new View.OnDragListener()
    {
        @Override
        public boolean onDrag(final View v, final DragEvent dragEvent)
        {
            final int eventAction = dragEvent.getAction();
            switch (eventAction)
            {
                case DragEvent.ACTION_DROP:
                    // This is the view given to startDrag: a picto container in the image
                    // profiles, or a bare TextView in the reading profile.
                    final View view = (View) dragEvent.getLocalState();

                    //Si le picto est relâché dans l'area2 d'où il vient, ne rien faire
                    final LinearLayout previousContainer = (LinearLayout)view.getParent();
                    // v is the container whose listener fired: area2, an outer meal zone, or that
                    // zone's inner *_imageview layout.
                    final LinearLayout newContainer = (LinearLayout) v;

                    // Only a drop from area2 back onto area2 is ignored. A drop inside a meal zone
                    // still removes and re-adds the picto, which is how pictos are reordered
                    // there.
                    if(previousContainer != newContainer || newContainer != area2)
                    {
                        // Removal must come first, because a view that still has a parent cannot
                        // be added to another layout.
                        previousContainer.removeView(view);

                        if (newContainer != area2)
                        {
                            // A drop on an outer zone is redirected to its inner *_imageview
                            // layout, always at the end. Only a drop directly on an inner layout
                            // uses newIndex. The pictos therefore always end up in the inner
                            // layouts, which are the ones onPause reads.
                            final int newIndex = calculateNewIndex(dragEvent.getX(), newContainer);
                            if(newContainer == area1_meal_entree)
                                area1_meal_entree_imageview.addView(view);
                            else if(newContainer == area1_meal_plat)
                                area1_meal_plat_imageview.addView(view);
                            else if(newContainer == area1_meal_dessert)
                                area1_meal_dessert_imageview.addView(view);
                            else
                                newContainer.addView(view, newIndex);
                        }
                        else
                        {
                            // Here newContainer is area2, so the picto is appended at the end of
                            // the pool.
                            if(newContainer == area1_meal_entree)
                                area1_meal_entree_imageview.addView(view);
                            else if(newContainer == area1_meal_plat)
                                area1_meal_plat_imageview.addView(view);
                            else if(newContainer == area1_meal_dessert)
                                area1_meal_dessert_imageview.addView(view);
                            else
                                newContainer.addView(view);
                        }
                    }

                    //Faire dire le nom du picto à chaque dépôt, si le son est activé
                    final SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    // The sound flag lives in the default preferences, not in "User". The spoken
                    // name is looked up by view id, which works because ids are picto indexes.
                    if(mSharedPreferences.getInt("son_active", 0) == 1)
                        Son(VariablesManagement.nom_stockage_meal.get(view.getId()));
                    break;
            }

            return true;
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.meal);

        //Ajout de la toolbar comportant le retour en arrière
        setmyToolbar(MainActivity.class);

        //Définition du nom de l'activité, précédé du nom du profil
        final SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
        // Fallback title text used when no profile has been stored yet.
        setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est sélectionné") + " - Repas");

        area1_meal_entree = (LinearLayout) findViewById(R.id.area1_meal_entree);
        area1_meal_entree_imageview = (LinearLayout) findViewById(R.id.area1_meal_entree_imageview);
        area1_meal_plat = (LinearLayout) findViewById(R.id.area1_meal_plat);
        area1_meal_plat_imageview = (LinearLayout) findViewById(R.id.area1_meal_plat_imageview);
        area1_meal_dessert = (LinearLayout) findViewById(R.id.area1_meal_dessert);
        area1_meal_dessert_imageview = (LinearLayout) findViewById(R.id.area1_meal_dessert_imageview);
        area2 = (LinearLayout) findViewById(R.id.area2_meal);
        //Donner la largeur de l'écran à la zone
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width_screen = dm.widthPixels;
        // Width in pixels of the screen's default display, so the pool spans at least the whole
        // screen width.
        area2.setMinimumWidth(width_screen);
    }

    @Override
    public void onResume()
    {
        // Everything is rebuilt on each resume because onPause empties every container and saves
        // their content.
        super.onResume();

        // Initialize text-to-speech. This is an asynchronous operation.
        // The OnInitListener (second argument) is called after initialization completes.
        mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                //Si l'initialisation est erronnée, vérifier le code ISO de la locale utilisée
                if (status != TextToSpeech.ERROR) {
                    //Langue par défaut == français
                    mTts.setLanguage(Locale.FRENCH);
                }
            }
        });

        // Fills drawable_stockage_meal and nom_stockage_meal from liste.txt of the selected
        // profile. A picto's position in these lists is the id used everywhere below.
        final SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
        //Chercher tous les pictos du fichier liste.txt dans le dossier des pictos du repas
        FilesManagement.parcourirListePicto(this, new File(VariablesManagement.dossier_pictos_meal + File.separator + "liste.txt"), VariablesManagement.drawable_stockage_meal,VariablesManagement.nom_stockage_meal, mSharedPrefs.getString("profil", "Aucun profil n'est sélectionné"));

        //Récupérer les éléments qui se trouvent dans la nouvelle area1 si la shared preferences existe déjà
        if(mSharedPrefs.contains("list_meal_entree_size"))
        {
            // Cleared before reloading so a second resume does not append the same ids again. When
            // the size key is absent (nothing saved yet), the list is left as it is.
            VariablesManagement.area1_pictos_meal_entree.clear();

            //Reconstituer la liste des éléments à afficher en réutilisant ceux contenus dans la shared preferences précédemment créée
            for(int i = 0; i < mSharedPrefs.getInt("list_meal_entree_size", 0); i++)
            {
                //Id des éléments de la zone area1, dans leur ordre d'insertion
                if(mSharedPrefs.getInt("list_meal_entree_"+i, 0) < VariablesManagement.drawable_stockage_meal.size())
                    VariablesManagement.area1_pictos_meal_entree.add(mSharedPrefs.getInt("list_meal_entree_"+i, 0));
            }
        }

        // Same restore for the main-dish zone, keys "list_meal_plat_size" and
        // "list_meal_plat_<i>".
        if(mSharedPrefs.contains("list_meal_plat_size"))
        {
            VariablesManagement.area1_pictos_meal_plat.clear();

            //Reconstituer la liste des éléments à afficher en réutilisant ceux contenus dans la shared preferences précédemment créée
            for(int i = 0; i < mSharedPrefs.getInt("list_meal_plat_size", 0); i++)
            {
                //Id des éléments de la zone area1, dans leur ordre d'insertion
                if(mSharedPrefs.getInt("list_meal_plat_"+i, 0) < VariablesManagement.drawable_stockage_meal.size())
                    VariablesManagement.area1_pictos_meal_plat.add(mSharedPrefs.getInt("list_meal_plat_"+i, 0));
            }
        }

        // Same restore for the dessert zone, keys "list_meal_dessert_size" and
        // "list_meal_dessert_<i>".
        if(mSharedPrefs.contains("list_meal_dessert_size"))
        {
            VariablesManagement.area1_pictos_meal_dessert.clear();

            //Reconstituer la liste des éléments à afficher en réutilisant ceux contenus dans la shared preferences précédemment créée
            for(int i = 0; i < mSharedPrefs.getInt("list_meal_dessert_size", 0); i++)
            {
                //Id des éléments de la zone area1, dans leur ordre d'insertion
                if(mSharedPrefs.getInt("list_meal_dessert_"+i, 0) < VariablesManagement.drawable_stockage_meal.size())
                    VariablesManagement.area1_pictos_meal_dessert.add(mSharedPrefs.getInt("list_meal_dessert_"+i, 0));
            }
        }

        // Both the outer zone and its inner layout accept drops, so a picto can be released
        // anywhere on the zone.
        area1_meal_entree.setOnDragListener(myOnDragListener);
        area1_meal_entree_imageview.setOnDragListener(myOnDragListener);
        area1_meal_plat.setOnDragListener(myOnDragListener);
        area1_meal_plat_imageview.setOnDragListener(myOnDragListener);
        area1_meal_dessert.setOnDragListener(myOnDragListener);
        area1_meal_dessert_imageview.setOnDragListener(myOnDragListener);
        area2.setOnDragListener(myOnDragListener);

        //Affichage differents selon profil
        //Si l'utilisateur a selectionne Profil Standard
        if(mSharedPrefs.getInt("type_de_profil", 0) == 0)
        {
            //Index des pictos déjà placés dans chacune des régions
            int e=0,p=0,d=0;

            // Standard profile (type 0): image above text. Any type other than 0, 1 or 2 shows no
            // pictos at all. Each index i gets exactly one view. When i belongs to a zone, the
            // view built shows that zone's next saved id (counters e, p and d), not i, so the zone
            // keeps its saved order. Example: saved starters [4, 1]. At i=1 the view shows picto
            // 4, at i=4 it shows picto 1, and the zone reads 4, 1. Saved ids outside 0..size-1 were
            // dropped when the zones were read above. An id saved in several zones only
            // appears in the first one checked: starter, then main dish, then dessert.
            for(int i = 0; i < VariablesManagement.drawable_stockage_meal.size(); i++)
            {
                // The same params, with 5-pixel margins, are used by both the container and its
                // image.
                final LinearLayout.LayoutParams ParamLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
                ParamLinearLayout.setMargins(5, 5, 5, 5);

                //Image + texte
                final LinearLayout ensemble = new LinearLayout(this);
                ensemble.setOrientation(LinearLayout.VERTICAL);
                ensemble.setMinimumWidth(LARGEUR_PICTO);
                ensemble.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                ensemble.setLayoutParams(ParamLinearLayout);
                ensemble.setOnTouchListener(myOnTouchListener);

                //L'image
                final ImageView image_view = new ImageView(this);
                image_view.setLayoutParams(ParamLinearLayout);
                ensemble.addView(image_view);

                //Le texte
                final TextView text_view = new TextView (this);
                ensemble.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
                final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
                text_view.setLayoutParams(param);
                text_view.setTextSize(20);
                ensemble.addView(text_view);

                //Bordure autour de la vue
                ensemble.setBackgroundResource(R.drawable.imageview);

                //Si l'id du picto n'est PAS dans la liste des éléments des zones area1, ajout dans l'area2
                if(!VariablesManagement.area1_pictos_meal_entree.contains(i) && !VariablesManagement.area1_pictos_meal_plat.contains(i) && !VariablesManagement.area1_pictos_meal_dessert.contains(i))
                {
                    image_view.setImageDrawable(VariablesManagement.drawable_stockage_meal.get(i));
                    text_view.setText(VariablesManagement.nom_stockage_meal.get(i));
                    // The drop handler and onPause rely on getId() returning this index.
                    ensemble.setId(i);
                    area2.addView(ensemble);
                }
                else //Ajout dans area1
                {
                    if(VariablesManagement.area1_pictos_meal_entree.contains(i))
                    {
                        //Ajout aces données de chaque area1
                        image_view.setImageDrawable(VariablesManagement.drawable_stockage_meal.get(VariablesManagement.area1_pictos_meal_entree.get(e)));
                        text_view.setText(VariablesManagement.nom_stockage_meal.get(VariablesManagement.area1_pictos_meal_entree.get(e)));
                        ensemble.setId(VariablesManagement.area1_pictos_meal_entree.get(e));
                        area1_meal_entree_imageview.addView(ensemble);
                        //Passe a l'index suivant
                        e++;
                    }
                    else if(VariablesManagement.area1_pictos_meal_plat.contains(i))
                    {
                        image_view.setImageDrawable(VariablesManagement.drawable_stockage_meal.get(VariablesManagement.area1_pictos_meal_plat.get(p)));
                        text_view.setText(VariablesManagement.nom_stockage_meal.get(VariablesManagement.area1_pictos_meal_plat.get(p)));
                        ensemble.setId(VariablesManagement.area1_pictos_meal_plat.get(p));
                        area1_meal_plat_imageview.addView(ensemble);
                        p++;
                    }
                    else if(VariablesManagement.area1_pictos_meal_dessert.contains(i))
                    {
                        image_view.setImageDrawable(VariablesManagement.drawable_stockage_meal.get(VariablesManagement.area1_pictos_meal_dessert.get(d)));
                        text_view.setText(VariablesManagement.nom_stockage_meal.get(VariablesManagement.area1_pictos_meal_dessert.get(d)));
                        ensemble.setId(VariablesManagement.area1_pictos_meal_dessert.get(d));
                        area1_meal_dessert_imageview.addView(ensemble);
                        d++;
                    }
                }
            }
        }
        //Si l'utilisateur a selectionne Profil Reduit
        else if(mSharedPrefs.getInt("type_de_profil", 0) == 1)
        {
            //Index des pictos déjà placés dans chacune des régions
            int e=0,p=0,d=0;

            // Reduced profile (type 1): large text (size 40) above a small image. Placement
            // follows the same rules as the standard profile.
            for(int i = 0; i < VariablesManagement.drawable_stockage_meal.size(); i++)
            {
                final LinearLayout.LayoutParams ParamLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
                ParamLinearLayout.setMargins(5, 5, 5, 5);

                //Image + texte
                final LinearLayout ensemble = new LinearLayout(this);
                ensemble.setOrientation(LinearLayout.VERTICAL);
                ensemble.setMinimumWidth(LARGEUR_PICTO);
                ensemble.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                ensemble.setLayoutParams(ParamLinearLayout);
                ensemble.setOnTouchListener(myOnTouchListener);

                //Le texte
                final TextView text_view = new TextView (this);
                ensemble.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
                final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
                text_view.setLayoutParams(param);
                text_view.setTextSize(40);
                ensemble.addView(text_view);

                //L'image
                final ImageView image_view = new ImageView(this);
                // Fixed 50x50 image slot, matching the 50 passed to scaleDown below.
                final LinearLayout.LayoutParams param_image = new LinearLayout.LayoutParams(50,50);
                param_image.setMargins(5, 5, 5, 5);

                image_view.setLayoutParams(param_image);
                ensemble.addView(image_view);

                //Bordure autour de la vue
                ensemble.setBackgroundResource(R.drawable.imageview);

                //Si l'id du picto n'est PAS dans la liste des éléments des zones area1, ajout dans l'area2
                if(!VariablesManagement.area1_pictos_meal_entree.contains(i) && !VariablesManagement.area1_pictos_meal_plat.contains(i) && !VariablesManagement.area1_pictos_meal_dessert.contains(i))
                {
                    //Conversion du drawable en bitmap
                    Bitmap bitmap = BitmapManagement.drawableToBitmap(VariablesManagement.drawable_stockage_meal.get(i));
                    //Conversion du bitmap en bitmap de dimensions reduites (50)
                    bitmap = BitmapManagement.scaleDown(bitmap,50,true);
                    // The drawable is converted to a bitmap and scaled down before display, unlike
                    // the standard profile, which uses the drawable directly.
                    image_view.setImageBitmap(bitmap);

                    text_view.setText(VariablesManagement.nom_stockage_meal.get(i));
                    ensemble.setId(i);
                    area2.addView(ensemble);
                }
                else //Ajout dans area1
                {
                    if(VariablesManagement.area1_pictos_meal_entree.contains(i))
                    {
                        //Ajout aces données de chaque area1
                        Bitmap bitmap = BitmapManagement.drawableToBitmap(VariablesManagement.drawable_stockage_meal.get(VariablesManagement.area1_pictos_meal_entree.get(e)));
                        bitmap = BitmapManagement.scaleDown(bitmap,50,true);
                        image_view.setImageBitmap(bitmap);
                        text_view.setText(VariablesManagement.nom_stockage_meal.get(VariablesManagement.area1_pictos_meal_entree.get(e)));
                        ensemble.setId(VariablesManagement.area1_pictos_meal_entree.get(e));
                        area1_meal_entree_imageview.addView(ensemble);
                        //Passe a l'index suivant
                        e++;
                    }
                    else if(VariablesManagement.area1_pictos_meal_plat.contains(i))
                    {
                        //Ajout aces données de chaque area1
                        Bitmap bitmap = BitmapManagement.drawableToBitmap(VariablesManagement.drawable_stockage_meal.get(VariablesManagement.area1_pictos_meal_plat.get(p)));
                        bitmap = BitmapManagement.scaleDown(bitmap,50,true);
                        image_view.setImageBitmap(bitmap);
                        text_view.setText(VariablesManagement.nom_stockage_meal.get(VariablesManagement.area1_pictos_meal_plat.get(p)));
                        ensemble.setId(VariablesManagement.area1_pictos_meal_plat.get(p));
                        area1_meal_plat_imageview.addView(ensemble);
                        //Passe a l'index suivant
                        p++;
                    }
                    else if(VariablesManagement.area1_pictos_meal_dessert.contains(i))
                    {
                        //Ajout aces données de chaque area1
                        Bitmap bitmap = BitmapManagement.drawableToBitmap(VariablesManagement.drawable_stockage_meal.get(VariablesManagement.area1_pictos_meal_dessert.get(d)));
                        bitmap = BitmapManagement.scaleDown(bitmap,50,true);
                        image_view.setImageBitmap(bitmap);
                        text_view.setText(VariablesManagement.nom_stockage_meal.get(VariablesManagement.area1_pictos_meal_dessert.get(d)));
                        ensemble.setId(VariablesManagement.area1_pictos_meal_dessert.get(d));
                        area1_meal_dessert_imageview.addView(ensemble);
                        //Passe a l'index suivant
                        d++;
                    }
                }
            }
        }
        //Si l'utilisateur a selectionne Profil Lecture
        else if(mSharedPrefs.getInt("type_de_profil", 0) == 2)
        {
            //Index des pictos déjà placés dans chacune des régions
            int e=0,p=0,d=0;
            // Reading profile (type 2): text only. One params object, with 5-pixel margins, is
            // shared by every TextView.
            final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(5, 5, 5, 5);

            // Loops over the names rather than the drawables. The same e/p/d ordering rule as the
            // other profiles applies.
            for(int i = 0; i < VariablesManagement.nom_stockage_meal.size(); i++)
            {
                //Le texte
                final TextView text_view = new TextView (this);
                text_view.setLayoutParams(param);
                // The TextView itself is both the drag source and the view that gets moved between
                // containers.
                text_view.setOnTouchListener(myOnTouchListener);
                //Grandeur identique du picto
                text_view.setMinimumHeight(HAUTEUR_PICTO);
                text_view.setMinimumWidth(LARGEUR_PICTO);
                //Éléments descriptifs du texte
                text_view.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
                text_view.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlack));
                text_view.setTextSize(40);
                text_view.setGravity(Gravity.CENTER);
                text_view.setTypeface(null, Typeface.BOLD);

                //Bordure autour de la vue
                text_view.setBackgroundResource(R.drawable.imageview);

                //Si l'id du picto n'est PAS dans la liste des éléments des zones area1, ajout dans l'area2
                if(!VariablesManagement.area1_pictos_meal_entree.contains(i) && !VariablesManagement.area1_pictos_meal_plat.contains(i) && !VariablesManagement.area1_pictos_meal_dessert.contains(i))
                {
                    //s'assurer que l'ID du texte est égal à celui presente a l'index
                    text_view.setId(i);

                    text_view.setText(VariablesManagement.nom_stockage_meal.get(i));
                    area2.addView(text_view);
                }
                else //Ajout dans area1
                {
                    if(VariablesManagement.area1_pictos_meal_entree.contains(i))
                    {
                        //Ajout aces données de chaque area1
                        text_view.setId(VariablesManagement.area1_pictos_meal_entree.get(e));
                        text_view.setText(VariablesManagement.nom_stockage_meal.get(VariablesManagement.area1_pictos_meal_entree.get(e)));
                        area1_meal_entree_imageview.addView(text_view);
                        //Passe a l'index suivant
                        e++;
                    }
                    else if(VariablesManagement.area1_pictos_meal_plat.contains(i))
                    {
                        //Ajout aces données de chaque area1
                        text_view.setId(VariablesManagement.area1_pictos_meal_plat.get(p));
                        text_view.setText(VariablesManagement.nom_stockage_meal.get(VariablesManagement.area1_pictos_meal_plat.get(p)));
                        area1_meal_plat_imageview.addView(text_view);
                        //Passe a l'index suivant
                        p++;
                    }
                    else if(VariablesManagement.area1_pictos_meal_dessert.contains(i))
                    {
                        //Ajout aces données de chaque area1
                        text_view.setId(VariablesManagement.area1_pictos_meal_dessert.get(d));
                        text_view.setText(VariablesManagement.nom_stockage_meal.get(VariablesManagement.area1_pictos_meal_dessert.get(d)));
                        area1_meal_dessert_imageview.addView(text_view);
                        //Passe a l'index suivant
                        d++;
                    }
                }
            }
        }
    }

    @Override
    public void onPause()
    {
        // The TTS engine is shut down here and created again in onResume.
        super.onPause();

        //Arrêter le moteur de synthèse vocale
        if(mTts != null)
        {
            mTts.stop();
            mTts.shutdown();
        }

        final SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
        final SharedPreferences.Editor editor = mSharedPrefs.edit();

        // Only the three inner layouts are saved. Pictos in area2 need no key because the pool is
        // simply every picto not listed in a zone.
        final int size_entree = area1_meal_entree_imageview.getChildCount();
        editor.putInt("list_meal_entree_size", size_entree);

        final int size_plat = area1_meal_plat_imageview.getChildCount();
        editor.putInt("list_meal_plat_size", size_plat);

        final int size_dessert = area1_meal_dessert_imageview.getChildCount();
        editor.putInt("list_meal_dessert_size", size_dessert);

        //Insertion des éléments de l'area1 dans un SharedPreferences avec comme Clef leur ordre d'insertion
        for(int i=0;i<size_entree;i++)
        {
            final View imageview = area1_meal_entree_imageview.getChildAt(i);
            // The key suffix is the position in the zone and the value is the picto index, so
            // onResume can restore both membership and order.
            editor.putInt("list_meal_entree_"+i, imageview.getId());
        }

        for(int i=0;i<size_plat;i++)
        {
            final View imageview = area1_meal_plat_imageview.getChildAt(i);
            editor.putInt("list_meal_plat_" + i, imageview.getId());
        }

        for(int i=0;i<size_dessert;i++)
        {
            final View imageview = area1_meal_dessert_imageview.getChildAt(i);
            editor.putInt("list_meal_dessert_"+i, imageview.getId());
        }

        // commit writes synchronously, so the lists are stored before the views are removed below.
        editor.commit();

        //Vider contenu area1
        area1_meal_entree_imageview.removeAllViews();
        area1_meal_plat_imageview.removeAllViews();
        area1_meal_dessert_imageview.removeAllViews();
        // area2 is emptied too because onResume re-adds every picto, including those in the pool.
        area2.removeAllViews();
    }

    //Calcul le nouvel index(Position de l'élément), chaque élément ayant une hauteur préétablit(ici une constante) et retourne l'index correspondant a la position X sur le view parent
    private int calculateNewIndex(final float x, final LinearLayout parent)
    {
        int index;
        // Assumes slots LARGEUR_PICTO (150) pixels wide, shifted by half a slot. Example: x=375
        // gives floor(300/150)=2, and x=50 gives floor(-25/150)=-1, which is clamped to 0. The
        // result stays within 0..childCount, where childCount means append at the end.
        index = (int) Math.floor((x - 75) / LARGEUR_PICTO);
        if(index > parent.getChildCount())
        {
            index = parent.getChildCount();
        }
        if(index<0)
            index=0;

        return index;
    }

    //Retour vers l'activité principale
    @Override
    public void onBackPressed()
    {
        // After the default back handling, MainActivity is started explicitly and this screen is
        // finished.
        super.onBackPressed();    // A faire obligatoirement, à placer en premier
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    //Lire le texte passe en parametre
    public void Son(String texte_son)
    {
        // When the engine has not been created, nothing is spoken.
        if(mTts != null)
        {
            // From API 21 the four-argument speak with a Bundle is used; older versions pass the
            // utterance id in a HashMap. In both cases QUEUE_FLUSH cuts off any speech still
            // playing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                ttsGreater21(texte_son);
            }
            else
            {
                ttsUnder20(texte_son);
            }
        }

    }

    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text) {
        final HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The utterance id comes from this activity's hashCode, so every utterance from this
        // screen shares the same id.
        String utteranceId=this.hashCode() + "";
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }
}
