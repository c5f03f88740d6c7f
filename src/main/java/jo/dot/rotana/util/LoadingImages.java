/*
 * Downloads and decodes an image as an AsyncTask, then shows it in an ImageView. doInBackground
 * opens a stream on the first URL argument on a worker thread and decodes it with BitmapFactory,
 * and onPostExecute sets the bitmap on the ImageView given to the constructor, on the UI thread.
 */
package jo.dot.rotana.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadingImages extends AsyncTask<String, Void, Bitmap> {

	Activity caller;
	ImageView rotanaImage;

	public LoadingImages(ImageView imageView) {
		this.rotanaImage = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		boolean isImageLoaded = true;
		InputStream in = null;
		// execute must receive at least one URL, because params[0] is read without a check.
		String imageUrl = params[0];
		try {
			in = new URL(imageUrl).openStream();

		} catch (MalformedURLException e) {

			e.printStackTrace();
			isImageLoaded = false;
		} catch (IOException e) {

			e.printStackTrace();
			isImageLoaded = false;
		}

		if (!isImageLoaded) {
			try {
				in = new URL("").openStream();
			} catch (MalformedURLException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return BitmapFactory.decodeStream(in);
	}

	@Override
	protected void onPostExecute(Bitmap result) {

		// This runs on the UI thread, so the view is updated only there.
		rotanaImage.setImageBitmap(result);
	}
}
