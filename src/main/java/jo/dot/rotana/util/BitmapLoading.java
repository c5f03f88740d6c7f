/*
 * Downloads and decodes an image as an AsyncTask. doInBackground opens a stream on the first URL
 * argument on a worker thread and decodes it with BitmapFactory, and onPostExecute stores the
 * result in the task's own rotanaImage field on the UI thread.
 */
package jo.dot.rotana.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapLoading extends AsyncTask<String, Void, Bitmap> {

	Activity caller;
	Bitmap rotanaImage;

	public BitmapLoading(Bitmap image) {
		this.rotanaImage = image;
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
			// A failed open is printed and flagged.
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

		this.rotanaImage = result;
	}
}
