package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the image-crop activity of the simplecropimage library
 * (eu.janmuller.android.simplecropimage.CropImage), which no registry serves. It crops the picture
 * at extra "image-path" to the largest centred area of the aspect "aspectX":"aspectY", writes it
 * back to the same file (PNG for .png, else JPEG) and finishes with RESULT_OK and the path; a
 * picture it cannot read or write ends with RESULT_CANCELED.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String path = in.getStringExtra("image-path");
		int aspectX = in.getIntExtra("aspectX", 1);
		int aspectY = in.getIntExtra("aspectY", 1);
		Bitmap picture = BitmapFactory.decodeFile(path);
		if (picture == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int width = picture.getWidth();
		int height = Math.min(picture.getHeight(), width * aspectY / aspectX);
		width = Math.min(width, height * aspectX / aspectY);
		Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				cropped.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK, new Intent().putExtra("image-path", path));
		} catch (IOException e) {
			Log.e("scorefinger", "crop failed for " + path, e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
