package ime.projet;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared by the screens: the folder of each pictogram category (its images and liste.txt),
 * the pictograms read from it, and the indices placed on each board.
 */
public class VariablesManagement {

	public static File dossier_pictos_appel, dossier_pictos_meal, dossier_pictos_timetable;

	public static ArrayList<Drawable> drawable_stockage_appel = new ArrayList<>();
	public static ArrayList<Drawable> drawable_stockage_meal = new ArrayList<>();
	public static ArrayList<Drawable> drawable_stockage_timetable = new ArrayList<>();

	public static ArrayList<String> nom_stockage_appel = new ArrayList<>();
	public static ArrayList<String> nom_stockage_meal = new ArrayList<>();
	public static ArrayList<String> nom_stockage_timetable = new ArrayList<>();

	public static ArrayList<Integer> pictos_present_aujourdhui = new ArrayList<>();
	public static ArrayList<Integer> pictos_absent_aujourdhui = new ArrayList<>();
	public static ArrayList<Integer> pictos_present_demain = new ArrayList<>();
	public static ArrayList<Integer> pictos_absent_demain = new ArrayList<>();
	public static ArrayList<Integer> area1_pictos_meal_entree = new ArrayList<>();
	public static ArrayList<Integer> area1_pictos_meal_plat = new ArrayList<>();
	public static ArrayList<Integer> area1_pictos_meal_dessert = new ArrayList<>();
	public static ArrayList<Integer> area1_pictos_timetable = new ArrayList<>();

	/**
	 * Points the three folders into the app's own storage and creates them when missing.
	 */
	public static void initialiserDossiers(Context context) {
		dossier_pictos_appel = dossier(context, "pictos_appel");
		dossier_pictos_meal = dossier(context, "pictos_meal");
		dossier_pictos_timetable = dossier(context, "pictos_timetable");
	}

	private static File dossier(Context context, String nom) {
		File dossier = new File(context.getFilesDir(), nom);
		dossier.mkdirs();
		return dossier;
	}
}
