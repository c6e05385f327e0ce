package ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prisano.icraft.android.api.BFDLog;

/**
 * Loads images from URLs into ImageViews off the UI thread. The stub image shows while an image
 * loads; loaded images are kept in a memory cache until clearCache().
 */
public class ImageLoader_2 {

	private static final String TAG = "ImageLoader_2";

	/**
	 * The cache is static, so every ImageLoader_2 shares it, and clearCache() on any instance
	 * empties it for all. Nothing is evicted; entries stay until that call.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Holds the last URL asked for each view. Weak keys let a view that is no longer referenced
	 * drop out of the map.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader_2(Context context) {
	}

	/** Shows url's image in imageView; stubResId (0 for none) shows until it has loaded. */
	public void DisplayImage(final String url, int stubResId, final ImageView imageView) {
		// A null URL still replaces the view's entry, so a pending load for an older URL will not
		// be shown on it.
		imageViews.put(imageView, String.valueOf(url));
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (stubResId != 0) {
			imageView.setImageResource(stubResId);
		}
		if (url == null) {
			return;
		}
		// Downloads run on one of three pool threads. The view is touched only on the main thread,
		// through the handler.
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				// The bitmap is cached even if the view has moved on, so a later request for this
				// URL gets it at once.
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been given another URL meanwhile.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			BFDLog.e(TAG, "Image load failed: " + url + " " + e);
			return null;
		}
	}

	public void clearCache() {
		memoryCache.clear();
	}
}
