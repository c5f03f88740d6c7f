package jo.dot.rotana.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jo.dot.rotana.R;

/**
 * Shows pictures from the web in ImageViews: the default picture at once, then the downloaded one.
 * Pictures are kept in memory and in the app's cache folder, so each URL is fetched once.
 */
public class CaruselLoads {

	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/** The URL each view waits for; a recycled row asks for another and drops the old one. */
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/** One lock per URL: its file is written whole before any thread reads it, and fetched once. */
	private static final ConcurrentMap<String, Object> fetching = new ConcurrentHashMap<String, Object>();

	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CaruselLoads(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		imageView.setImageResource(R.drawable.news_default_img);
		if (url == null) {
			return;
		}
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** From the cache folder, or downloaded into it first; null when it cannot be had. */
	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		fetching.putIfAbsent(url, new Object());
		synchronized (fetching.get(url)) {
			if (!file.exists()) {
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					try {
						Utils.CopyStream(in, out);
					} finally {
						out.close();
						in.close();
					}
				} catch (Exception e) {
					file.delete();
					return null;
				}
			}
			return BitmapFactory.decodeFile(file.getPath());
		}
	}
}
