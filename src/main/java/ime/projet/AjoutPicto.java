package ime.projet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Screen listing the pictograms of one category (meal, appel or timetable) and letting the user
 * delete them or add new ones from the camera or the gallery.
 */
public class AjoutPicto extends BaseActivity {

	private GridviewAdapter mAdapter;
	private GridView gridView_ajout_pictos;
	private ArrayList<Drawable> listPicture;
	private ArrayList<String> listName;
	private ArrayList<Integer> listId;
	private Intent intent;
	private File SelectedDir;
	static final int REQUEST_TAKE_PHOTO = 1;
	static final int SELECT_PICTURE = 2;
	/**
	 * Image being added; it is shared by the camera request, onActivityResult and both buttons of
	 * the naming dialog.
	 */
	File photoFile;

	//=========================PARTIE 1: PARAMETRES DE LA PAGE================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ajoutpicto);
		setmyToolbar(ChoixAjoutPicto.class);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR); //Empêche la rotation de l'écran

		//Déclare la GridView
		gridView_ajout_pictos = (GridView) findViewById(R.id.gridView_ajout_pictos);

		//Récupère l'intent provenant de ChoixAjoutPicto
		intent = getIntent();

		//Définit le titre
		SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
		// The "Ajout_picto" extra must be exactly "meal", "appel" or "timetable", as sent by
		// ChoixAjoutPicto; SelectedDir and the adapter are only set in these branches.
		switch (intent.getStringExtra("Ajout_picto")) {
			case "meal":
				setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est s\u00e9lectionn\u00e9")+" - Pictogrammes du repas");
				SelectedDir = VariablesManagement.dossier_pictos_meal;
				MiseAjour(VariablesManagement.drawable_stockage_meal, VariablesManagement.nom_stockage_meal, mSharedPrefs.getString("profil", "Aucun profil n'est s\u00e9lectionn\u00e9"));
				break;
			case "appel":
				setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est s\u00e9lectionn\u00e9")+" - Pictogrammes de l'appel");
				SelectedDir = VariablesManagement.dossier_pictos_appel;
				MiseAjour(VariablesManagement.drawable_stockage_appel, VariablesManagement.nom_stockage_appel, mSharedPrefs.getString("profil", "Aucun profil n'est s\u00e9lectionn\u00e9"));
				break;
			case "timetable":
				setTitle(mSharedPrefs.getString("profil", "Aucun profil n'est s\u00e9lectionn\u00e9")+" - Pictogrammes des activit\u00E9s");
				SelectedDir = VariablesManagement.dossier_pictos_timetable;
				MiseAjour(VariablesManagement.drawable_stockage_timetable, VariablesManagement.nom_stockage_timetable, mSharedPrefs.getString("profil", "Aucun profil n'est s\u00e9lectionn\u00e9"));
				break;
		}

		//Définit les actions à faire lors d'un clic sur un picto
		gridView_ajout_pictos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				//Création du popup
				PopupMenu popup = new PopupMenu(AjoutPicto.this, view);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup_menu, popup.getMenu());

				//Events
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							case R.id.menu_popup_supprimer:
								// The grid position is passed unchanged to DeletePicto, so the
								// grid order and the order FilesManagement uses for this folder
								// must stay the same.
								mAdapter.removeItem(position);
								FilesManagement.DeletePicto(SelectedDir.toString(), position);
								SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
								SharedPreferences.Editor editor = mSharedPrefs.edit();
								// After a deletion, the saved list sizes of the matching category
								// are set to 0; the appel category keeps four of them (present and
								// absent, today and tomorrow).
								if (intent.getStringExtra("Ajout_picto").equals("appel")) {
									editor.putInt("list_present_aujourdhui_size", 0);
									editor.putInt("list_absent_aujourdhui_size", 0);
									editor.putInt("list_present_demain_size", 0);
									editor.putInt("list_absent_demain_size", 0);
								}
								else if(intent.getStringExtra("Ajout_picto").equals("meal")) {
									editor.putInt("list_meal_entree_size", 0);
									editor.putInt("list_meal_plat_size", 0);
									editor.putInt("list_meal_dessert_size", 0);
								}
								else if(intent.getStringExtra("Ajout_picto").equals("timetable")) {
									editor.putInt("list_timetable_size", 0);
								}
								// commit writes synchronously, so the sizes are stored before the
								// popup closes.
								editor.commit();
								break;
						}
						// Every popup item is reported as handled, including ones without a case.
						return true;
					}
				});
				popup.show();
			}
		});
	}

	//=========================PARTIE 2: METHODES CORRESPONDANTS A UN CLIC================================

	public void Click_on_add_picto(View v) {
		Intent intent = new Intent(this, ChoixAjoutPicto.class);
		startActivity(intent);
	}

	//=========================PARTIE 3: GESTION DE L'APPEL A LA CAMERA/GALERIE================================

	//Caméra
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ajout_picto, menu);
		return true;
	}

	/**
	 * Camera and gallery items are handled here; any other item goes to BaseActivity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Récupère l'id de l'item sélectionné
		int id = item.getItemId();
		boolean action;
		//...et réagit en fonction de la valeur de l'id
		switch (id) {
			case R.id.action_camera:
				dispatchTakePictureIntent();
				action = true;
				break;
			case R.id.action_gallery:
				pickImage();
				action = true;
				break;
			default:
				action = super.onOptionsItemSelected(item);
				break;
		}
		return action;
	}

	/**
	 * Nothing is launched if no camera app resolves the intent or if the target file cannot be
	 * created.
	 */
	private void dispatchTakePictureIntent()
	{
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//ON vérifie qu'il y a une application pour la caméra
		if (takePictureIntent.resolveActivity(getPackageManager()) != null)
		{
			//On fait un fichier pour la photo
			photoFile = null;
			try {
				photoFile = FilesManagement.createImageFile(SelectedDir);
			} catch (IOException ex) {
				// Error occurred while creating the File
			}
			if (photoFile != null) {
				// The camera app writes the photo straight into photoFile, so onActivityResult
				// only has to resize it and ask for its name.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			}
		}
	}

	//Galerie
	public void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),SELECT_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null) {

				//Redimensionne la photo prise
				FilesManagement.ResizeFilePhoto(photoFile);

				//met à jour la liste de pictos
				NamePicture(this);

			}
			else if (requestCode == SELECT_PICTURE) {
				// The gallery gives a content Uri, which getPath turns into a file path so it can
				// be copied with channels.
				Uri selectedImageUri = data.getData();
				String selectedImagePath = getPath(selectedImageUri);

				//Crée le fichier où copier l'image
				photoFile = null;
				try {
					photoFile = FilesManagement.createImageFile(SelectedDir);
				} catch (IOException ex) {
					// Without a file to copy into, nothing is added, as the camera launches nothing.
					return;
				}

				//copie l'image de la galerie dans notre dossier
				File source = new File(selectedImagePath);
				// File.length() is 0 both for an empty file and for a missing one, so either case
				// is reported as corrupted.
				if (source.length() != 0)
				{
					try
					{
						FileChannel src = new FileInputStream(source).getChannel();
						FileChannel dst = new FileOutputStream(photoFile).getChannel();
						// Copies the whole source, from position 0 for src.size() bytes.
						dst.transferFrom(src, 0, src.size()); // copie de source vers destination
						src.close();
						dst.close();
					}
					catch (IOException e){}

					//Redimensionne l'image copiée
					FilesManagement.ResizeFileGallery(photoFile);

					//met à jour la liste de pictos
					NamePicture(this);
				}
				else{
					source.delete();
					photoFile.delete();
					Toast.makeText(getBaseContext(), "Le fichier s\u00e9lectionn\u00e9 est corrompu.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Reads the DATA column of the first row returned for the Uri. A provider that gives no
	 * cursor, no such column, no row or no path (a document or cloud provider) gets "", which
	 * names no file, so the selection is reported as corrupted.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0 || !cursor.moveToFirst()) {
			return "";
		}
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String path = cursor.getString(column_index);
		return path == null ? "" : path;
	}

	//=========================PARTIE 4: MISE A JOUR DE L'AFFICHAGE================================

	public void MiseAjour(ArrayList<Drawable> SelectedArrayDrawable, ArrayList<String> SelectedArrayName, String profilselected)
	{
		//Déclare les ArrayList (Drawable, String, et Integer)
		listId = new ArrayList<>();
		listName = new ArrayList<>();
		listPicture = new ArrayList<>();

		//Remplit les ArrayList (Drawable, String, et Integer)
		FilesManagement.parcourirListePicto(this, new File(SelectedDir + File.separator + "liste.txt"), SelectedArrayDrawable, SelectedArrayName, profilselected);
		// Bounded by the drawable list, so the name list must be at least as long.
		for (int i = 0; i < (SelectedArrayDrawable.size()); i++) {
			listPicture.add(SelectedArrayDrawable.get(i));
			listName.add(SelectedArrayName.get(i));
			listId.add(i);
		}

		//Remplit et affiche la gridView
		mAdapter = new GridviewAdapter(this, listId, listName, listPicture, 0);
		gridView_ajout_pictos.setAdapter(mAdapter);
	}

	/**
	 * Asks for the pictogram's meaning. The dialog cannot be cancelled, so the user has to choose
	 * OK, which records the image, or Annuler, which deletes it.
	 */
	public void NamePicture(Activity activity) {
		//Fait apparaître la boîte de saisie du nom du picto
		final Dialog boite_saisie = new Dialog(activity);
		boite_saisie.setContentView(R.layout.popup_addpict);
		boite_saisie.setTitle("Signification du pictogramme");
		boite_saisie.setCancelable(false);
		final CheckBox checkBox = (CheckBox) boite_saisie.findViewById(R.id.add_everywhere);

		//Gestion du bouton OK de la boîte de saisie
		Button bouton_ok = (Button) boite_saisie.findViewById(R.id.bouton_ok);
		bouton_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText texte = (EditText) boite_saisie.findViewById(R.id.EditText_boite_saisie_syntaxe);
				String texte_boite_dialogue = texte.getText().toString();
				// Only the exact empty string is refused and the dialog stays open; a name made
				// only of spaces is accepted.
				if (texte_boite_dialogue.equals("")) {
					Toast.makeText(activity.getApplicationContext(), "Entrez un nom", Toast.LENGTH_SHORT).show();
					texte.setText("");
				}
				else {
					try {
						SharedPreferences mSharedPrefs = getSharedPreferences("User", MODE_PRIVATE);
						//On ajoute l'identifiant du picto a la liste.txt du dossier
						BufferedWriter fichier = new BufferedWriter(new FileWriter(String.valueOf(SelectedDir) + File.separator + "liste.txt", true)); // true permet d'ajouter à la suite du document
						String access;
						// "Tout le monde" makes the pictogram visible to every profile; otherwise
						// it is tied to the current profile.
						if (checkBox.isChecked()){access = "Tout le monde";}
						else{access = mSharedPrefs.getString("profil", "Aucun profil n'est s\u00e9lectionn\u00e9");}
						// One line per pictogram, for example "<image file> Nom_associé:Pomme
						// Access :Tout le monde"; the name is written as typed, spaces included.
						fichier.write(photoFile.getName() + " Nom_associ\u00E9:" + texte_boite_dialogue + " Access :" + access);
						fichier.newLine();
						fichier.close();
						// Restarts the screen with the same intent, which keeps the "Ajout_picto"
						// extra, so the grid is reloaded with the new line.
						finish();
						startActivity(getIntent());

					} catch (Exception e) {
						e.printStackTrace();
					}
					// The dialog is closed even if writing liste.txt failed.
					boite_saisie.dismiss();
				}
			}
		});


		//Gestion du bouton Annuler de la boîte de saisie
		Button bouton_annuler = (Button) boite_saisie.findViewById(R.id.bouton_annuler);
		bouton_annuler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image was already written to the folder, so cancelling deletes it to leave
				// no file without a line in liste.txt.
				boite_saisie.dismiss();
				//Supprimer la photo prise
				photoFile.delete();
			}
		});

		//Affichage de la fenêtre
		boite_saisie.show();
	}
}
