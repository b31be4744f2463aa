/*
 * Runs the daily attendance screen: people start in a horizontal area and are dragged into a
 * present grid or an absent grid. onResume reloads the profile's pictos through
 * parcourirListePicto and restores the saved present and absent indexes from the "User"
 * preferences. It then builds the area and both grids in one of three styles picked by
 * "type_de_profil": 0 shows an image, 1 shows a name above a small image, and 2 shows the name
 * only. Touch listeners start drags, and the drop listeners move picto indexes between the area
 * and the grids, optionally speaking the moved name. onPause saves each grid's indexes back to
 * preferences and empties the area, so the next onResume rebuilds it from scratch.
 */
package ime.projet;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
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

import static ime.projet.FilesManagement.parcourirListePicto;
import static ime.projet.VariablesManagement.dossier_pictos_appel;
import static ime.projet.VariablesManagement.drawable_stockage_appel;
import static ime.projet.VariablesManagement.nom_stockage_appel;
import static ime.projet.VariablesManagement.pictos_absent_aujourdhui;
import static ime.projet.VariablesManagement.pictos_present_aujourdhui;

public class Aujourdhui extends BaseActivity {

	/**
	 * Each grid is backed by three parallel lists: picto index, name and drawable. Entry k in all
	 * three describes the same cell, so every add below appends to all three before the adapter is
	 * set again.
	 */
	private ArrayList<Integer> listId_present, listId_absent;
	private ArrayList<String> listName_present, listName_absent;
	private ArrayList<Drawable> listPicture_present, listPicture_absent;

	/**
	 * Only HAUTEUR_PICTO is read in this class, as the area's minimum height in pixels.
	 */
	public static final int LARGEUR_PICTO = 200, HAUTEUR_PICTO = 200;

	private GridviewAdapter mAdapter_present, mAdapter_absent;

	/**
	 * Grid cell index under the finger at the last ACTION_DOWN, written by myOnTouchListener2 and
	 * read by both drop listeners to know which adapter item is being moved; it is
	 * INVALID_POSITION when no draggable cell was hit.
	 */
	private int position;
	private GridView gridView_present, gridView_absent;
	private ScrollView scrollView_present, scrollView_absent;
	private LinearLayout area_aujourdhui;
	/**
	 * Vertical touch coordinates at ACTION_DOWN and at the latest ACTION_MOVE, shared by both
	 * touch listeners; their difference decides when a drag starts.
	 */
	private float y1, y2;

	/**
	 * Created in every onResume and shut down in every onPause; Son does nothing while it is null.
	 */
	private TextToSpeech mTts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aujourdhui);

		// Toolbar
		setmyToolbar(Appel.class);

		// The "User" file holds the selected profile name, the profile type and the saved
		// attendance lists used throughout this class.
		SharedPreferences mSharedPrefs = getSharedPreferences("User", Context.MODE_PRIVATE);
		setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est sélectionné") + " - Aujourd'hui");

		listId_present = new ArrayList<Integer>();
		listName_present = new ArrayList<String>();
		listPicture_present = new ArrayList<Drawable>();

		listId_absent = new ArrayList<Integer>();
		listName_absent = new ArrayList<String>();
		listPicture_absent = new ArrayList<Drawable>();

		scrollView_present = (ScrollView) findViewById(R.id.scrollView_present);
		scrollView_absent = (ScrollView) findViewById(R.id.scrollView_absent);
		area_aujourdhui = (LinearLayout) findViewById(R.id.area_aujourdhui);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width_screen = dm.widthPixels;

		// A minimum of the full screen width and one picto height keeps the area visible as a drop
		// target even after every person has been moved into a grid.
		area_aujourdhui.setMinimumWidth(width_screen);
		area_aujourdhui.setMinimumHeight(HAUTEUR_PICTO);

		// Each adapter gets the three lists it displays plus the profile type, read with 0 as the
		// default just like the branches in onResume.
		mAdapter_present = new GridviewAdapter(this, listId_present, listName_present, listPicture_present,mSharedPrefs.getInt("type_de_profil",0));
		gridView_present = (GridView) findViewById(R.id.gridView_present);
		// Grids use the second touch listener, which finds the touched cell by coordinates,
		// because their cells are adapter views rather than views placed by this class.
		gridView_present.setOnTouchListener(myOnTouchListener2);

		mAdapter_absent = new GridviewAdapter(this, listId_absent, listName_absent, listPicture_absent,mSharedPrefs.getInt("type_de_profil",0));
		gridView_absent = (GridView) findViewById(R.id.gridView_absent);
		gridView_absent.setOnTouchListener(myOnTouchListener2);
	}

	@Override
	public void onResume() {
		super.onResume();

		//Activer le son TTS
		mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if(status != TextToSpeech.ERROR) {
					mTts.setLanguage(Locale.FRENCH);
				}
			}
		});

		SharedPreferences mSharedPrefs = getSharedPreferences("User", Context.MODE_PRIVATE);

		// Reloads drawable_stockage_appel and nom_stockage_appel for the current profile from
		// liste.txt in the appel picto folder; everything below indexes into those two lists, so
		// this must run first.
		parcourirListePicto(this, new File (dossier_pictos_appel + File.separator +  "liste.txt"), drawable_stockage_appel, nom_stockage_appel, mSharedPrefs.getString("profil", "Aucun profil n'est sélectionné"));

		// The size key exists only after an onPause has saved, so without it the static list keeps
		// its current contents. Saved indexes not below the freshly loaded picto count are
		// skipped, e.g. entries 0, 4, 7 with 5 pictos loaded give [0, 4].
		if(mSharedPrefs.contains("list_present_aujourdhui_size")) {
			pictos_present_aujourdhui.clear();
			for(int i = 0 ; i < mSharedPrefs.getInt("list_present_aujourdhui_size",0) ; i++) {
				if(mSharedPrefs.getInt("list_present_aujourdhui_" + i, 0) < drawable_stockage_appel.size())
					pictos_present_aujourdhui.add(mSharedPrefs.getInt("list_present_aujourdhui_" + i, 0));
			}
		}

		if(mSharedPrefs.contains("list_absent_aujourdhui_size")) {
			pictos_absent_aujourdhui.clear();
			for(int i = 0 ; i < mSharedPrefs.getInt("list_absent_aujourdhui_size",0) ; i++) {
				if(mSharedPrefs.getInt("list_absent_aujourdhui_" + i, 0) < drawable_stockage_appel.size())
					pictos_absent_aujourdhui.add(mSharedPrefs.getInt("list_absent_aujourdhui_" + i, 0));
			}
		}

		// The reminder image is added before any person, so it is always the area's first child in
		// every profile type.
		ImageView imageView_rappel = new ImageView(this);
		imageView_rappel.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.aujourdhui));
		LinearLayout.LayoutParams lp_rappel = new LinearLayout.LayoutParams(150, 150);
		lp_rappel.setMargins(5, 5, 5, 5);
		imageView_rappel.setLayoutParams(lp_rappel);
		area_aujourdhui.addView(imageView_rappel);

		// Profile type 0: each unassigned person is a bare picto image in the area.
		if(mSharedPrefs.getInt("type_de_profil",0) == 0) {
			area_aujourdhui.setOnDragListener(myOnDragListener);
			gridView_present.setOnDragListener(myOnDragListener);
			gridView_absent.setOnDragListener(myOnDragListener);

			// j and h step through the present and absent lists as i meets their members. Each hit
			// appends the list's next entry, not i itself, so a grid keeps the saved order.
			// Example: present [3, 1] appends 3 at i=1 and then 1 at i=3.
			int j = 0, h = 0;
			for (int i = 0; i < drawable_stockage_appel.size(); i++) {

				// Only people in neither saved list go to the area; the view id is set to the
				// picto index so a drop can read the person back with getId.
				if (pictos_present_aujourdhui.contains(i) == false && pictos_absent_aujourdhui.contains(i) == false) {
					ImageView imageView = new ImageView(this);
					imageView.setImageDrawable(drawable_stockage_appel.get(i));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(5, 5, 5, 5);
					imageView.setLayoutParams(lp);
					imageView.setId(i);

					// on créé un listener pour le drag
					imageView.setOnTouchListener(myOnTouchListener);

					//Ajout du bouton au layout
					area_aujourdhui.addView(imageView);
				} else {
					if (pictos_present_aujourdhui.contains(i)) {
						listPicture_present.add(drawable_stockage_appel.get(pictos_present_aujourdhui.get(j)));
						listName_present.add(nom_stockage_appel.get(pictos_present_aujourdhui.get(j)));
						listId_present.add(pictos_present_aujourdhui.get(j));
						// Setting the adapter again after each append makes the grid rebuild its
						// cells from the updated lists.
						gridView_present.setAdapter(mAdapter_present);
						j++;
					} else if (pictos_absent_aujourdhui.contains(i)) {
						listPicture_absent.add(drawable_stockage_appel.get(pictos_absent_aujourdhui.get(h)));
						listName_absent.add(nom_stockage_appel.get(pictos_absent_aujourdhui.get(h)));
						listId_absent.add(pictos_absent_aujourdhui.get(h));
						gridView_absent.setAdapter(mAdapter_absent);
						h++;
					}
				}
			}
		} else if(mSharedPrefs.getInt("type_de_profil",0) == 1) {
			area_aujourdhui.setOnDragListener(myOnDragListener);
			gridView_present.setOnDragListener(myOnDragListener);
			gridView_absent.setOnDragListener(myOnDragListener);

			int j = 0,h = 0;
			for (int i = 0; i < drawable_stockage_appel.size(); i++) {

				// The block is built for every index, including people already in a grid, but only
				// unassigned ones get their content and id and are added to the area.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 5, 5, 5);
				LinearLayout ensemble = new LinearLayout(this);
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

				if (pictos_present_aujourdhui.contains(i) == false && pictos_absent_aujourdhui.contains(i) == false) {

					Bitmap b = BitmapManagement.drawableToBitmap(drawable_stockage_appel.get(i));
					b = BitmapManagement.scaleDown(b, 50, true);
					imageView.setImageBitmap(b);
					textView.setText(nom_stockage_appel.get(i));
					ensemble.setId(i);

					//Ajout du bouton au layout
					area_aujourdhui.addView(ensemble);
				} else {
					if (pictos_present_aujourdhui.contains(i)) {
						listPicture_present.add(drawable_stockage_appel.get(pictos_present_aujourdhui.get(j)));
						listName_present.add(nom_stockage_appel.get(pictos_present_aujourdhui.get(j)));
						listId_present.add(pictos_present_aujourdhui.get(j));
						gridView_present.setAdapter(mAdapter_present);
						j++;
					} else if (pictos_absent_aujourdhui.contains(i)) {
						listPicture_absent.add(drawable_stockage_appel.get(pictos_absent_aujourdhui.get(h)));
						listName_absent.add(nom_stockage_appel.get(pictos_absent_aujourdhui.get(h)));
						listId_absent.add(pictos_absent_aujourdhui.get(h));
						gridView_absent.setAdapter(mAdapter_absent);
						h++;
					}
				}
			}
		} else if(mSharedPrefs.getInt("type_de_profil",0) == 2) {
			area_aujourdhui.setOnDragListener(myOnDragListener_profil2);
			gridView_present.setOnDragListener(myOnDragListener_profil2);
			gridView_absent.setOnDragListener(myOnDragListener_profil2);

			int j = 0,h = 0;
			for (int i = 0; i < drawable_stockage_appel.size(); i++) {

				if (pictos_present_aujourdhui.contains(i) == false && pictos_absent_aujourdhui.contains(i) == false) {
					TextView textView = new TextView(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(5, 5, 5, 5);
					textView.setText(nom_stockage_appel.get(i));
					textView.setLayoutParams(lp);
					textView.setId(i);

					// on créé un listener pour le drag
					textView.setOnTouchListener(myOnTouchListener);

					textView.setMinimumHeight(150);
					textView.setMinimumWidth(150);
					textView.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
					textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlack));
					textView.setTextSize(40);
					textView.setGravity(Gravity.CENTER);
					textView.setTypeface(null, Typeface.BOLD);

					//Ajout du bouton au layout
					area_aujourdhui.addView(textView);
				} else {
					if(pictos_present_aujourdhui.contains(i)) {
						// Grid cells for this profile carry a null drawable, so the picture list
						// stays the same length as the name and id lists.
						listPicture_present.add(null);
						listName_present.add(nom_stockage_appel.get(pictos_present_aujourdhui.get(j)));
						listId_present.add(pictos_present_aujourdhui.get(j));
						gridView_present.setAdapter(mAdapter_present);
						j++;
					} else if(pictos_absent_aujourdhui.contains(i)) {
						listPicture_absent.add(null);
						listName_absent.add(nom_stockage_appel.get(pictos_absent_aujourdhui.get(h)));
						listId_absent.add(pictos_absent_aujourdhui.get(h));
						gridView_absent.setAdapter(mAdapter_absent);
						h++;
					}
				}
			}
		}

		// An empty grid gets a placeholder cell named "Présent" with id 0. Since 0 is also a valid
		// picto index, the rest of the class recognises the placeholder by its name: touches
		// ignore it, drops remove it and onPause does not save it.
		if(gridView_present.getCount() == 0) {
			listPicture_present.add(ContextCompat.getDrawable(getBaseContext(), R.drawable.menu_appel_presence));
			listName_present.add("Présent");
			listId_present.add(0);
			gridView_present.setAdapter(mAdapter_present);
		}

		if(gridView_absent.getCount() == 0) {
			listPicture_absent.add(ContextCompat.getDrawable(getBaseContext(), R.drawable.menu_appel_absence));
			listName_absent.add("Absent");
			listId_absent.add(0);
			gridView_absent.setAdapter(mAdapter_absent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		//Désactiver le son TTS
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}

		SharedPreferences mSharedPrefs = getSharedPreferences("User", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPrefs.edit();

		//Enregistrement des pictos mis dans présent
		int size_present = gridView_present.getCount();
		if(size_present == 1 && mAdapter_present.getNameItem(0).equals("Présent")) {
			size_present = 0;
		}
		editor.putInt("list_present_aujourdhui_size", size_present);
		// Each pass saves listId_present.get(0) and then removes item 0 through the adapter, so it
		// expects the removal to bring the next id to the front. Example: ids [3, 1] save key _0 =
		// 3 and then key _1 = 1, leaving the grid empty.
		for(int i = 0 ; i < size_present ; i++) {
			editor.putInt("list_present_aujourdhui_" + i, listId_present.get(0));
			mAdapter_present.removeItem(0);
		}

		//Enregistrement des pictos mis dans absent
		int size_absent = gridView_absent.getCount();
		if(size_absent == 1 && mAdapter_absent.getNameItem(0).equals("Absent")) {
			size_absent = 0;
		}
		editor.putInt("list_absent_aujourdhui_size", size_absent);
		for(int i = 0 ; i < size_absent ; i++) {
			editor.putInt("list_absent_aujourdhui_" + i, listId_absent.get(0));
			mAdapter_absent.removeItem(0);
		}

		// commit writes synchronously, so the lists are stored before another activity's onResume
		// can read them.
		editor.commit();
		// Clearing the area, including the reminder image, stops the next onResume from adding a
		// second copy of every view.
		area_aujourdhui.removeAllViews();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving this screen always reopens Appel and finishes this activity.
		Intent intent = new Intent(Aujourdhui.this, Appel.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Area touch listener: a vertical move of more than 5 pixels from the touch-down point starts
	 * a drag, e.g. 100 to 107 gives 7. The touched view itself is passed as local state and the
	 * clip data is empty, so drop handlers identify the person through getLocalState. Returning
	 * true consumes every event.
	 */
	View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					y1 = event.getY();
					break;

				case MotionEvent.ACTION_MOVE:
					y2 = event.getY();
					float deltaY = y2 - y1;

					if (Math.abs(deltaY) > 5) {
						ClipData data = ClipData.newPlainText("", "");
						View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
						v.startDrag(data, shadowBuilder, v, 0);
					}
					break;
			}
			return true;
		}
	};

	View.OnTouchListener myOnTouchListener2 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//Grid view present
					if (v.getParent() == scrollView_present) {
						position = gridView_present.pointToPosition((int) event.getX(), (int) event.getY());
						// The placeholder cell is made undraggable by turning its position into
						// INVALID_POSITION.
						if (position != GridView.INVALID_POSITION && mAdapter_present.getNameItem(position).equals("Présent")) {
							position = GridView.INVALID_POSITION;
						}
					}

					//Grid view absent
					if (v.getParent() == scrollView_absent) {
						position = gridView_absent.pointToPosition((int) event.getX(), (int) event.getY());
						if (position != GridView.INVALID_POSITION && mAdapter_absent.getNameItem(position).equals("Absent")) {
							position = GridView.INVALID_POSITION;
						}
					}

					y1 = event.getY();
					break;

				case MotionEvent.ACTION_MOVE:
					y2 = event.getY();

					GridView v2 = (GridView) v;
					float deltaY = y2 - y1;

					// Grids need a larger 25-pixel vertical move and a valid cell. The cell view
					// at that position is both the drag shadow and the local state, so the drop
					// sees a view whose parent is a GridView.
					if (Math.abs(deltaY) > 25 && position != GridView.INVALID_POSITION) {
						ClipData data = ClipData.newPlainText("", "");
						View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v2.getChildAt(position));
						v.startDrag(data, shadowBuilder, v2.getChildAt(position), 0);
					}
					break;
			}
			return true;
		}
	};

	/**
	 * Drop listener for profile types 0 and 1, set on the area and both grids. Only ACTION_DROP
	 * does work, but true is returned for every action so these views keep receiving the drag
	 * events.
	 */
	View.OnDragListener myOnDragListener = new View.OnDragListener() {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Picto index whose name is spoken after the drop; -1 means nothing moved and no
			// sound.
			int id = 0;
			switch (event.getAction()) {
				case DragEvent.ACTION_DROP:
					View view = (View) event.getLocalState();
					// A LinearLayout parent means the dragged view came from the area, either a
					// picto image or a profile 1 block; grid cells have the GridView as parent.
					if (view.getParent() instanceof LinearLayout) {
						id = view.getId();
						LinearLayout oldParent = (LinearLayout) view.getParent();
						// Dropping back onto the area moves nothing, but id is already set, so the
						// name is still spoken.
						if (v instanceof LinearLayout) {
						} else {
							GridView newParent = (GridView) v;
							// The present grid accepts up to 15 cells and the absent grid up to
							// 10, with the placeholder counted. When the placeholder is the only
							// cell it is removed first, so the person replaces it and the count
							// stays 1.
							if (newParent == gridView_present && gridView_present.getCount() < 15) {
								if(gridView_present.getCount() == 1 && mAdapter_present.getNameItem(0).equals("Présent")) {
									mAdapter_present.removeItem(0);
								}
								listPicture_present.add(drawable_stockage_appel.get(view.getId()));
								listName_present.add(nom_stockage_appel.get(view.getId()));
								listId_present.add(view.getId());
								gridView_present.setAdapter(mAdapter_present);
								// The area view is removed only after the grid has been updated,
								// and only when the target had room.
								oldParent.removeView(view);
							} else if (newParent == gridView_absent && gridView_absent.getCount() < 10) {
								if(gridView_absent.getCount() == 1 && mAdapter_absent.getNameItem(0).equals("Absent")) {
									mAdapter_absent.removeItem(0);
								}
								listPicture_absent.add(drawable_stockage_appel.get(view.getId()));
								listName_absent.add(nom_stockage_appel.get(view.getId()));
								listId_absent.add(view.getId());
								gridView_absent.setAdapter(mAdapter_absent);
								oldParent.removeView(view);
							} else {
								// When the target grid is full, the view stays in the area; id
								// still holds its index, so the name is spoken anyway.
								Toast.makeText(getBaseContext(), "Vous ne pouvez pas ajouté plus de personnes.", Toast.LENGTH_LONG).show();
							}
						}
					} else {
						// Otherwise the drag started in a grid, and position from the last
						// ACTION_DOWN gives the adapter item that is moving.
						GridView oldParent = (GridView) view.getParent();
						// This image is prepared for every profile but is added to the area only
						// for profile type 0.
						ImageView imageView = new ImageView(getBaseContext());
						if (v instanceof LinearLayout) {
							SharedPreferences mSharedPrefs = getSharedPreferences("User", Context.MODE_PRIVATE);

							// Moving a person from a grid back to the area rebuilds the same view
							// onResume would build for the profile type, with the picto index as
							// id so it can be dragged again.
							if (oldParent == gridView_present) {
								id = mAdapter_present.getItem(position);
								if(mSharedPrefs.getInt("type_de_profil",0) == 0) {
									imageView.setImageDrawable(drawable_stockage_appel.get(mAdapter_present.getItem(position)));
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									lp.setMargins(5, 5, 5, 5);
									imageView.setLayoutParams(lp);
									imageView.setId(mAdapter_present.getItem(position));
								} else {
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									lp.setMargins(5, 5, 5, 5);
									LinearLayout ensemble = new LinearLayout(getBaseContext());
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

									Bitmap b = BitmapManagement.drawableToBitmap(drawable_stockage_appel.get(mAdapter_present.getItem(position)));
									b = BitmapManagement.scaleDown(b, 50, true);
									imageView2.setImageBitmap(b);
									textView.setText(nom_stockage_appel.get(mAdapter_present.getItem(position)));
									ensemble.setId(mAdapter_present.getItem(position));

									//Ajout du bouton au layout
									area_aujourdhui.addView(ensemble);
								}
								// The item is removed only after every getItem(position) read
								// above, because removal changes what that position points to.
								mAdapter_present.removeItem(position);
							}
							if (oldParent == gridView_absent) {
								id = mAdapter_absent.getItem(position);
								if(mSharedPrefs.getInt("type_de_profil",0) == 0) {
									imageView.setImageDrawable(drawable_stockage_appel.get(mAdapter_absent.getItem(position)));
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									lp.setMargins(5, 5, 5, 5);
									imageView.setLayoutParams(lp);
									imageView.setId(mAdapter_absent.getItem(position));
								} else {
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									lp.setMargins(5, 5, 5, 5);
									LinearLayout ensemble = new LinearLayout(getBaseContext());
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

									Bitmap b = BitmapManagement.drawableToBitmap(drawable_stockage_appel.get(mAdapter_absent.getItem(position)));
									b = BitmapManagement.scaleDown(b, 50, true);
									imageView2.setImageBitmap(b);
									textView.setText(nom_stockage_appel.get(mAdapter_absent.getItem(position)));
									ensemble.setId(mAdapter_absent.getItem(position));

									//Ajout du bouton au layout
									area_aujourdhui.addView(ensemble);
								}
								mAdapter_absent.removeItem(position);
							}
							imageView.setOnTouchListener(myOnTouchListener);
							// Profile 1 has added its block above; the image is only profile 0's.
							if(mSharedPrefs.getInt("type_de_profil",0) == 0)
								area_aujourdhui.addView(imageView);
						} else {
							GridView newParent = (GridView) v;
							// Dropping a cell onto its own grid sets id to -1, so nothing changes
							// and nothing is spoken.
							if (newParent == oldParent) {
								id = -1;
							} else if (newParent == gridView_present && gridView_present.getCount() < 15) {
								// Since the source is a grid other than the present grid, the item
								// is read from the absent adapter at the touched position, then
								// copied into the present lists before it is removed from absent.
								id = mAdapter_absent.getItem(position);
								if(gridView_present.getCount() == 1 && mAdapter_present.getNameItem(0).equals("Présent")) {
									mAdapter_present.removeItem(0);
								}
								listPicture_present.add(drawable_stockage_appel.get(mAdapter_absent.getItem(position)));
								listName_present.add(nom_stockage_appel.get(mAdapter_absent.getItem(position)));
								listId_present.add(mAdapter_absent.getItem(position));
								gridView_present.setAdapter(mAdapter_present);
								mAdapter_absent.removeItem(position);
							} else if (newParent == gridView_absent && gridView_absent.getCount() < 10) {
								// This is the mirror case: the source is the present grid, so the
								// item is read from the present adapter and removed from it after
								// being copied into the absent lists.
								id = mAdapter_present.getItem(position);
								if(gridView_absent.getCount() == 1 && mAdapter_absent.getNameItem(0).equals("Absent")) {
									mAdapter_absent.removeItem(0);
								}
								listPicture_absent.add(drawable_stockage_appel.get(mAdapter_present.getItem(position)));
								listName_absent.add(nom_stockage_appel.get(mAdapter_present.getItem(position)));
								listId_absent.add(mAdapter_present.getItem(position));
								gridView_absent.setAdapter(mAdapter_absent);
								mAdapter_present.removeItem(position);
							} else {
								Toast.makeText(getBaseContext(), "Vous ne pouvez pas ajouté plus de personnes.", Toast.LENGTH_LONG).show();
								// A full target grid leaves the cell where it was, and id -1 keeps
								// this from speaking.
								id = -1;
							}
						}
					}
					//Activation du son TTS
					SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					if(mSharedPreferences.getInt("son_active",0) == 1 && id != -1) {
						//Fonction pour son du Bouton
						Son(nom_stockage_appel.get(id));
					}
					break;
			}
			return true;
		}
	};

	/**
	 * Text-only drop listener for profile type 2. It follows the same cases and limits as
	 * myOnDragListener, but it builds bold text tiles and stores null drawables.
	 */
	View.OnDragListener myOnDragListener_profil2 = new View.OnDragListener() {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			int id = 0;
			switch (event.getAction()) {
				case DragEvent.ACTION_DROP:
					View view = (View) event.getLocalState();
					if (view.getParent() instanceof LinearLayout) {
						id = view.getId();
						LinearLayout oldParent = (LinearLayout) view.getParent();
						if (v instanceof LinearLayout) {
						} else {
							GridView newParent = (GridView) v;
							if (newParent == gridView_present && gridView_present.getCount() < 15) {
								if(gridView_present.getCount() == 1 && mAdapter_present.getNameItem(0).equals("Présent")) {
									mAdapter_present.removeItem(0);
								}
								listPicture_present.add(null);
								listName_present.add(nom_stockage_appel.get(view.getId()));
								listId_present.add(view.getId());
								gridView_present.setAdapter(mAdapter_present);
								oldParent.removeView(view);
							} else if (newParent == gridView_absent && gridView_absent.getCount() < 10) {
								if(gridView_absent.getCount() == 1 && mAdapter_absent.getNameItem(0).equals("Absent")) {
									mAdapter_absent.removeItem(0);
								}
								listPicture_absent.add(null);
								listName_absent.add(nom_stockage_appel.get(view.getId()));
								listId_absent.add(view.getId());
								gridView_absent.setAdapter(mAdapter_absent);
								oldParent.removeView(view);
							} else {
								Toast.makeText(getBaseContext(), "Vous ne pouvez pas ajouté plus de personnes.", Toast.LENGTH_LONG).show();
							}
						}
					} else {
						// Here the dragged cell is from a grid, and a drop onto the area rebuilds
						// a text tile matching onResume's profile 2 tiles.
						GridView oldParent = (GridView) view.getParent();
						if (v instanceof LinearLayout) {
							TextView textView = new TextView(getBaseContext());
							if (oldParent == gridView_present) {
								textView.setText(nom_stockage_appel.get(mAdapter_present.getItem(position)));
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.setMargins(5, 5, 5, 5);
								textView.setLayoutParams(lp);
								textView.setId(mAdapter_present.getItem(position));
								mAdapter_present.removeItem(position);
							}
							if (oldParent == gridView_absent) {
								textView.setText(nom_stockage_appel.get(mAdapter_absent.getItem(position)));
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.setMargins(5, 5, 5, 5);
								textView.setLayoutParams(lp);
								textView.setId(mAdapter_absent.getItem(position));
								mAdapter_absent.removeItem(position);
							}
							textView.setMinimumHeight(150);
							textView.setMinimumWidth(150);
							textView.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorWhite));
							textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlack));
							textView.setTextSize(40);
							textView.setGravity(Gravity.CENTER);
							textView.setTypeface(null, Typeface.BOLD);
							textView.setOnTouchListener(myOnTouchListener);

							//Ajout du bouton au layout
							area_aujourdhui.addView(textView);

							// The name to speak is read back from the tile's id, which was set to
							// the moved picto index above.
							id = textView.getId();
						} else {
							GridView newParent = (GridView) v;
							if (newParent == oldParent) {
								id = -1;
							} else if (newParent == gridView_present && gridView_present.getCount() < 15) {
								if(gridView_present.getCount() == 1 && mAdapter_present.getNameItem(0).equals("Présent")) {
									mAdapter_present.removeItem(0);
								}
								listPicture_present.add(null);
								listName_present.add(nom_stockage_appel.get(mAdapter_absent.getItem(position)));
								listId_present.add(mAdapter_absent.getItem(position));
								gridView_present.setAdapter(mAdapter_present);
								// id is taken before removeItem, while position still points to
								// the moved person.
								id = mAdapter_absent.getItem(position);
								mAdapter_absent.removeItem(position);
							} else if (newParent == gridView_absent && gridView_absent.getCount() < 10) {
								if(gridView_absent.getCount() == 1 && mAdapter_absent.getNameItem(0).equals("Absent")) {
									mAdapter_absent.removeItem(0);
								}
								listPicture_absent.add(null);
								listName_absent.add(nom_stockage_appel.get(mAdapter_present.getItem(position)));
								listId_absent.add(mAdapter_present.getItem(position));
								gridView_absent.setAdapter(mAdapter_absent);
								id = mAdapter_present.getItem(position);
								mAdapter_present.removeItem(position);
							} else {
								Toast.makeText(getBaseContext(), "Vous ne pouvez pas ajouté plus de personnes.", Toast.LENGTH_LONG).show();
								id = -1;
							}
						}
					}
					//Activation du son TTS
					SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					if(mSharedPreferences.getInt("son_active",0) == 1 && id != -1) {
						//Fonction pour son du Bouton
						Son(nom_stockage_appel.get(id));
					}
					break;
			}
			return true;
		}
	};

	//Partie Son
	//Lecture du texte par la synthèse vocale
	public void Son(String texte_son) {
		// With no engine, or before onResume has created one, the text is silently not spoken.
		if(mTts != null) {
			// From Lollipop on, speak takes a Bundle and an utterance id string; older versions
			// use the deprecated HashMap form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ttsGreater21(texte_son);
			} else {
				ttsUnder20(texte_son);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void ttsUnder20(String text) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
		// QUEUE_FLUSH drops anything still being spoken, so quick successive drops only voice the
		// latest name.
		mTts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void ttsGreater21(String text) {
		// The utterance id is the activity's hash code as text, so it is the same for every call
		// from one instance.
		String utteranceId = this.hashCode() + "";
		mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
	}
}
