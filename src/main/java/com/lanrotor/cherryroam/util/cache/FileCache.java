/*
 * Keeps cached text and bitmaps as files, each named by Utils.toCharString of the url, with text
 * in Constants.FILES_DIR and images in Constants.IMAGES_DIR. Writes happen only when
 * Utils.isExternalStorageEnable returns true.
 */
package com.lanrotor.cherryroam.util.cache;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanrotor.cherryroam.constant.Constants;
import com.lanrotor.cherryroam.util.Utils;
import com.lanrotor.cherryroam.util.image.ImageUtil;

import java.io.File;

public class FileCache extends AbstractFileCache {

	@Override
	public void storeFile(String url, String str) {

		// When external storage is unavailable the string is dropped without any error.
		if (Utils.isExternalStorageEnable()) {
			String path = Constants.FILES_DIR + File.separator
					+ Utils.toCharString(url);
			File f = new File(path);
			Utils.writeString2File(str, f);
			Log.d("", "saveFileSDCache:" + str);
		}
	}

	@Override
	public void storeFile(String url, Bitmap bmp) {

		// A null bitmap returns before any path is built.
		if (bmp == null)
			return;

		if (Utils.isExternalStorageEnable()) {
			String path = Constants.IMAGES_DIR + File.separator
					+ Utils.toCharString(url);
			File f = new File(path);
			ImageUtil.writeBitmap2File(bmp, f);
			Log.d("", "saveImageSDCache:" + url);
		}
	}

	@Override
	public Object getFile(String url, int cacheType) {

		// IMAGE_CACHE returns the File without checking it exists, so callers must test exists()
		// themselves.
		if (cacheType == FILE_CACHE) {
			// Reading does not check storage availability; the result for an absent file is
			// whatever Utils.writeFile2String returns.
			String str = "";
			String path = Constants.FILES_DIR + File.separator
					+ Utils.toCharString(url);
			File f = new File(path);
			str = Utils.writeFile2String(f);
			Log.d("", "readFileSDCache:" + str);
			return str;
		} else if (cacheType == IMAGE_CACHE) {
			String path = Constants.IMAGES_DIR + File.separator
					+ Utils.toCharString(url);
			File f = new File(path);
			return f;
		}
		// Any cacheType other than FILE_CACHE or IMAGE_CACHE yields null.
		return null;
	}
}
