/*
 * Loads images into ImageViews off the UI thread, trying a memory cache, then a file cache, then
 * HTTP. loadBitmap records the url each view currently wants, shows a memory hit at once, and
 * otherwise queues a DownloadImage on a five-thread pool. That task reads the cached file or
 * downloads it, decodes it at the size TYPEMAP gives this loader's type, stores the result in
 * memory and posts a BitmapDisplayer to the UI thread. Each stage re-checks the view's recorded
 * url, so a view reused for another url is not overwritten.
 */
package com.lanrotor.cherryroam.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.lanrotor.cherryroam.util.Utils;
import com.lanrotor.cherryroam.util.cache.AbstractFileCache;
import com.lanrotor.cherryroam.util.cache.FileCache;
import com.lanrotor.cherryroam.util.cache.MemoryCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {

	private MemoryCache memoryCache;
	private AbstractFileCache fileCache;
	/**
	 * Weak keys let views be collected once gone; each value is the last url requested for that
	 * view, which is how stale tasks are detected.
	 */
	private Map<ImageView, String> imageViews;
	private ExecutorService executorService;
	private Context context;
	private String type;
	/**
	 * Shared by all loaders and filled only by the first one constructed, so the pixel sizes come
	 * from that loader's context density.
	 */
	public static Map<String, ImageSize> TYPEMAP;
	public static final int MAX_THREAD_LENGTH = 5;
	public static final String TYPE_ARTILE_THUMB = "1";
	public static final String TYPE_USER_ICON = "2";
	public static final String TYPE_FEED_PHOTO_ICON = "3";
	public static final String TYPE_GAME_SCREENSHOT = "4";
	public static final String TYPE_PRODUCT_IMAGE = "5";
	public static final String TYPE_COUNTRY_IMAGE = "6";

	public AsyncImageLoader(Context context, String type) {
		this.type = type;
		this.context = context;
		memoryCache = new MemoryCache();
		fileCache = new FileCache();
		imageViews = Collections
				.synchronizedMap(new WeakHashMap<ImageView, String>());

		// Idle workers end after a minute, so a loader that is no longer used keeps no threads.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(MAX_THREAD_LENGTH, MAX_THREAD_LENGTH,
				60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		executorService = pool;

		init();
	}

	private void init() {
		if (TYPEMAP == null) {
			TYPEMAP = new HashMap<String, ImageSize>();
			// Sizes are given in dp as width then height; for example TYPE_USER_ICON is 100 dp
			// wide and 150 dp high before conversion.
			TYPEMAP.put(TYPE_ARTILE_THUMB, new ImageSize(Utils.dip2px(context,
					70), Utils.dip2px(context, 70)));
			TYPEMAP.put(TYPE_USER_ICON, new ImageSize(Utils.dip2px(context, 100),
					Utils.dip2px(context, 150)));
			TYPEMAP.put(TYPE_GAME_SCREENSHOT, new ImageSize(Utils.dip2px(
					context, 120), Utils.dip2px(context, 170)));
			TYPEMAP.put(TYPE_FEED_PHOTO_ICON, new ImageSize(Utils.dip2px(
					context, 150), Utils.dip2px(context, 200)));
			TYPEMAP.put(TYPE_PRODUCT_IMAGE, new ImageSize(Utils.dip2px(context,
					250), Utils.dip2px(context, 300)));
			TYPEMAP.put(TYPE_COUNTRY_IMAGE, new ImageSize(Utils.dip2px(context,
					20), Utils.dip2px(context, 20)));
		}
	}

	public void loadBitmap(final String url, final ImageView imageView,
			final boolean cacheOnly) {
		// A null url returns before registration, leaving the view's earlier url mapping in place.
		if (url == null)
			return;

		// Registering first makes any task still working on an older url for this view see a
		// mismatch and drop its result.
		imageViews.put(imageView, url);
		Bitmap bmp = memoryCache.get(url);
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
		} else if (!cacheOnly) {
			queueDownloadImage(url, imageView);
		}
	}

	private void queueDownloadImage(final String url, final ImageView imageView) {
		executorService.submit(new DownloadImage(url, imageView));
	}

	/**
	 * True when the view is unmapped or now maps to a different url, meaning the caller's result
	 * is stale.
	 */
	private boolean imageViewReused(String url, ImageView imageView) {
		String tag = imageViews.get(imageView);
		if (tag == null || !tag.equals(url))
			return true;
		return false;
	}

	private Bitmap getBitmap(final String url) {

		// 从 SD 卡中获取 Bitmap
		File f = (File) fileCache.getFile(url, AbstractFileCache.IMAGE_CACHE);
		Bitmap bitmap = null;
		if (f != null && f.exists())
			bitmap = ImageUtil.decodeFile(f, TYPEMAP.get(type));
		if (bitmap != null)
		{
			return bitmap;
		}

		// 如果SD卡中无Bitmap，则到网络中获取
		try {
			URL imageURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageURL
					.openConnection();
			// Thirty-second connect and read timeouts bound each download.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			File pf = f.getParentFile();
			// If the images directory is missing, Utils.initExternalDir runs before the file is
			// opened for writing.
			if (pf != null && !pf.exists()) {
				Utils.initExternalDir();
			}
			// Both streams close and the connection disconnects even when copying fails; the
			// exception then reaches the catch below.
			try (InputStream in = is; OutputStream os = new FileOutputStream(f)) {
				Utils.copyStream(in, os);
			} finally {
				conn.disconnect();
			}
			// Decoding from the written file means the downloaded copy also serves later
			// file-cache hits.
			bitmap = ImageUtil.decodeFile(f, TYPEMAP.get(type));
			return bitmap;
		} catch (Exception ex) {
			Log.d("", "getBitmap catch Exception...\nmessage = "
					+ ex.getMessage());
			return null;
		}
	}

	// Task for the queue
	private class DownloadImage implements Runnable {
		private String url;
		private ImageView imageView;

		public DownloadImage(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			
			// Skips the work when the view was reassigned while this task waited in the queue.
			if (imageViewReused(url, imageView))
				return;
			Bitmap bmp = getBitmap(url);
			// Cached under its url before the second check, so a later request hits memory even if
			// this view moved on.
			memoryCache.put(url, bmp);
			if (imageViewReused(url, imageView))
				return;

			BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp, url,
					imageView);
			// Requires the view's context to be an Activity; runOnUiThread is needed because views
			// may be changed only on the UI thread.
			Activity activity = (Activity) imageView.getContext();
			activity.runOnUiThread(bmpDisplayer);
		}
	}

	// 用于在UI线程中更新界面
	private class BitmapDisplayer implements Runnable {
		private Bitmap bitmap;
		private String url;
		private ImageView imageView;

		public BitmapDisplayer(Bitmap bitmap, String url, ImageView imageView) {
			this.bitmap = bitmap;
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			// Checked again because the view may be reused between posting and running.
			if (imageViewReused(url, imageView))
				return;
			// A null result leaves whatever image the view already shows.
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Width and height in pixels, already converted from dp by init.
	 */
	public class ImageSize {
		public int width;
		public int height;

		public ImageSize(int w, int h) {
			width = w;
			height = h;
		}
	}

}
