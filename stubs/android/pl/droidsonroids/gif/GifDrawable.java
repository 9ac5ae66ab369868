// Plain stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable (its native decoder can't load on
// the JVM host): shows the GIF's first frame, without animation.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike android-gif-drawable's GifDrawable, this is a BitmapDrawable.
 */
public class GifDrawable extends BitmapDrawable {
    private boolean recycled;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id)) {
            Bitmap frame = BitmapFactory.decodeStream(in);
            if (frame == null) throw new IOException("not a decodable image: resource " + id);
            return frame;
        }
    }

    public void setLoopCount(int loopCount) {
    }

    public void start() {
    }

    /** Frees the frame; the drawable draws nothing afterwards. */
    public void recycle() {
        recycled = true;
        getBitmap().recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!recycled) super.draw(canvas);
    }
}
