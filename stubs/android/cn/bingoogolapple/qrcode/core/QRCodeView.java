// Plain stand-in for BGAQRCode's cn.bingoogolapple.qrcode.core.QRCodeView (the camera scanner): no camera and no
// decoding; it shows a dark preview area and never reports a scan by itself. A result reaches the page only
// through the page's own QRCodeView.Delegate methods.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QRCodeView extends RelativeLayout {
    private final Paint rectPaint = new Paint();
    protected Delegate delegate;
    private boolean cameraOn;
    private boolean scanRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4);
        rectPaint.setColor(0xFF4CAF50);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * No camera opens, so onScanQRCodeOpenCameraError is never called either.
     */
    public void startCamera() {
        cameraOn = true;
        setBackgroundColor(0xFF202020);
    }

    public void stopCamera() {
        cameraOn = false;
        setBackgroundColor(0x00000000);
        invalidate();
    }

    public void showScanRect() {
        scanRect = true;
        invalidate();
    }

    public void startSpot() {
    }

    public void stopSpot() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!scanRect || !cameraOn) return;
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float l = (getWidth() - side) / 2;
        float t = (getHeight() - side) / 2;
        canvas.drawRect(l, t, l + side, t + side, rectPaint);
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
