/*
 * Declares a cache contract: getFile reads by path and a cache-type code, and storeFile writes
 * either text or a bitmap.
 */
package com.lanrotor.cherryroam.util.cache;

import android.graphics.Bitmap;

public abstract class AbstractFileCache {

	public final static int IMAGE_CACHE = 1;
	public final static int FILE_CACHE = 2;

	public abstract Object getFile(String path, int cacheType);

	public abstract void storeFile(String path, String data);

	public abstract void storeFile(String path, Bitmap bmp);

}
