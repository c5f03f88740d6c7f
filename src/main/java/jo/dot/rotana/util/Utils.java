package jo.dot.rotana.util;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * class to holds static methods
 * 
 */
public class Utils {

	/*
	 * function to show toast message if no connection
	 * 
	 * @param Context context from other classes
	 */
	public static void showInternetToast(Context context) {
		Toast.makeText(context.getApplicationContext(),
				"No Internet Connection", Toast.LENGTH_LONG).show();
	}

	/*
	 * function to copy between InputStream and OutputStream
	 * 
	 * @param InputStream is inputstream want to read
	 * 
	 * @param OutputStream os output stream want to write
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		// Reads in 512-byte chunks until read returns -1. Neither stream is flushed or closed
		// here. A failed read or write is thrown to the caller, so a partial copy is never taken
		// for a full one.
		final int buffer_size = 512;
		byte[] bytes = new byte[buffer_size];
		for (;;) {
			int count = is.read(bytes, 0, buffer_size);
			if (count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}

}
