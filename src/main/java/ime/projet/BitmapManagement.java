/*
 * Both helpers turn a picture into a bitmap of usable size; FilesManagement calls scaleDown to
 * rewrite each imported image at pictogram size.
 */
package ime.projet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Conversions and scaling of the pictograms' pictures.
 */
public class BitmapManagement {

	/**
	 * A drawable that already wraps a bitmap is returned as is; any other one is drawn onto a new
	 * bitmap of its intrinsic size, where Math.max turns the -1 reported by sizeless drawables
	 * into 1, since createBitmap refuses sizes below 1.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Scales the bitmap so that its larger side is maxImageSize, keeping its aspect ratio.
	 */
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
		// Example: 800x400 with maxImageSize 200 gives min(0.25, 0.5) = 0.25, so the result is
		// 200x100; smaller images get a ratio above 1 and grow.
		float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
		int width = Math.max(Math.round(ratio * realImage.getWidth()), 1);
		int height = Math.max(Math.round(ratio * realImage.getHeight()), 1);
		return Bitmap.createScaledBitmap(realImage, width, height, filter);
	}
}
