package ime.projet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pictogram folders: each holds the images and liste.txt, one line per pictogram as
 * AjoutPicto.NamePicture writes it, "<image file> Nom_associé:<name> Access :<access>".
 */
public class FilesManagement {

	private static final String NOM = " Nom_associ\u00E9:";
	private static final String ACCES = " Access :";

	/**
	 * For each folder, the liste.txt line of each pictogram that parcourirListePicto kept, in the
	 * order of its lists, so that DeletePicto finds the line of a position shown on screen.
	 */
	private static final HashMap<String, ArrayList<Integer>> lignesAffichees = new HashMap<>();

	/**
	 * Refills both lists, in file order, with the pictograms that everyone or the given profile
	 * may see.
	 */
	public static void parcourirListePicto(Context context, File listeTxt, ArrayList<Drawable> drawables, ArrayList<String> noms, String profil) {
		drawables.clear();
		noms.clear();
		ArrayList<Integer> affichees = new ArrayList<>();
		lignesAffichees.put(listeTxt.getParent(), affichees);
		ArrayList<String> lignes = lireLignes(listeTxt);
		for (int numero = 0; numero < lignes.size(); numero++) {
			String ligne = lignes.get(numero);
			int debutNom = ligne.indexOf(NOM);
			int debutAcces = ligne.lastIndexOf(ACCES);
			if (debutNom < 0 || debutAcces < debutNom) {
				continue;
			}
			String acces = ligne.substring(debutAcces + ACCES.length());
			if (acces.equals("Tout le monde") || acces.equals(profil)) {
				File image = new File(listeTxt.getParentFile(), ligne.substring(0, debutNom));
				drawables.add(new BitmapDrawable(context.getResources(), image.getPath()));
				noms.add(ligne.substring(debutNom + NOM.length(), debutAcces));
				affichees.add(numero);
			}
		}
	}

	/**
	 * Removes the pictogram at that position, in the order parcourirListePicto last gave for this
	 * folder, from liste.txt and deletes its image.
	 */
	public static void DeletePicto(String folder, int position) {
		File listeTxt = new File(folder, "liste.txt");
		ArrayList<String> lignes = lireLignes(listeTxt);
		ArrayList<Integer> affichees = lignesAffichees.get(folder);
		int numero = affichees.remove(position);
		for (int i = position; i < affichees.size(); i++) {
			affichees.set(i, affichees.get(i) - 1);
		}
		String ligne = lignes.remove(numero);
		new File(folder, ligne.substring(0, ligne.indexOf(NOM))).delete();
		try (BufferedWriter fichier = new BufferedWriter(new FileWriter(listeTxt))) {
			for (String autre : lignes) {
				fichier.write(autre);
				fichier.newLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static File createImageFile(File folder) throws IOException {
		return File.createTempFile("PICTO_" + System.currentTimeMillis() + "_", ".jpg", folder);
	}

	public static void ResizeFilePhoto(File file) {
		redimensionner(file);
	}

	public static void ResizeFileGallery(File file) {
		redimensionner(file);
	}

	/**
	 * Rewrites the image in place at pictogram size, keeping its aspect ratio.
	 */
	private static void redimensionner(File file) {
		Bitmap image = BitmapFactory.decodeFile(file.getPath());
		if (image == null) {
			return;
		}
		Bitmap picto = BitmapManagement.scaleDown(image, Aujourdhui.LARGEUR_PICTO, true);
		try (OutputStream sortie = new FileOutputStream(file)) {
			picto.compress(Bitmap.CompressFormat.JPEG, 90, sortie);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static ArrayList<String> lireLignes(File fichier) {
		ArrayList<String> lignes = new ArrayList<>();
		if (!fichier.exists()) {
			return lignes;
		}
		try (BufferedReader lecteur = new BufferedReader(new FileReader(fichier))) {
			String ligne;
			while ((ligne = lecteur.readLine()) != null) {
				if (!ligne.isEmpty()) {
					lignes.add(ligne);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lignes;
	}
}
