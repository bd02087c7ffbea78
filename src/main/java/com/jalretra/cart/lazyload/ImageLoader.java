/*
 * Shows images from URLs in ImageViews using a process-wide memory cache and a per-loader disk
 * cache. DisplayImage records the URL each view wants and serves it from memory, or else queues a
 * job on a shared three-thread pool. That job reads or downloads the file, caches the bitmap and
 * posts it to the main thread. The wanted URL is checked before loading and again before showing,
 * so a reused view only gets the image it last asked for.
 */
package com.jalretra.cart.lazyload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads images from their URLs off the main thread, keeps them in memory and in the app's cache
 * folder, and shows each one in its ImageView if that view still wants the same URL.
 */
public class ImageLoader {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	/**
	 * Holds up to an eighth of the heap, measured in bitmap bytes; a 100×100 ARGB_8888 bitmap
	 * counts as 40,000.
	 */
	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {

		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	/**
	 * Weak keys let discarded views drop out of the map. The map is synchronized because pool
	 * threads read it.
	 */
	private final Map<ImageView, String> wantedUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;
	private final Integer stubImageId;

	/**
	 * @param stubImageId drawable shown while an image loads, or null for none.
	 */
	public ImageLoader(Context context, Integer stubImageId) {
		this.cacheDir = new File(context.getCacheDir(), "images");
		this.stubImageId = stubImageId;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The URL is recorded first, even when it is empty, so a pending load for the view's
		// previous URL no longer matches and is dropped.
		wantedUrls.put(imageView, url);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap bitmap = MEMORY_CACHE.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (stubImageId != null) {
			imageView.setImageResource(stubImageId);
		}
		EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				if (!url.equals(wantedUrls.get(imageView))) {
					return;
				}
				final Bitmap loaded = loadBitmap(url);
				if (loaded == null) {
					return;
				}
				MEMORY_CACHE.put(url, loaded);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (url.equals(wantedUrls.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * Returns the image from the disk cache, downloading it there first when it is missing; null
	 * when it cannot be had.
	 */
	private Bitmap loadBitmap(String url) {
		// The file name is the hexadecimal form of the URL's hashCode.
		File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
		try {
			if (!file.isFile()) {
				cacheDir.mkdirs();
				// The download goes to a .part file that is renamed only when complete, so an
				// interrupted download never leaves a file that passes the isFile check above.
				File part = new File(cacheDir, file.getName() + ".part");
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(60000);
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
				connection.disconnect();
				part.renameTo(file);
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
