/*
 * Marks external storage as mounted through Robolectric's shadow, stores a JSON text under a URL
 * key in a new FileCache, then expects getFile with AbstractFileCache.FILE_CACHE to give back the
 * same text.
 */
package com.lanrotor.cherryroam.util.cache;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Test
    public void aStoredTextComesBackFromTheFileCache() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileCache cache = new FileCache();
        cache.storeFile("http://127.0.0.1/rates.json", "{\"EUR\":1}");
        assertEquals("{\"EUR\":1}", cache.getFile("http://127.0.0.1/rates.json", AbstractFileCache.FILE_CACHE));
    }
}
