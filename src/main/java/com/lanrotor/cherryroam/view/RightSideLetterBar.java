/*
 * Draws a letter index as equal-height slots and maps touches to slots. The touched slot's letter
 * goes to the listener and the overlay TextView and stays highlighted until the finger lifts or
 * the gesture is cancelled, while setType swaps the plain alphabet for one led by "#".
 */
package com.lanrotor.cherryroam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index drawn down the right side of a list; touching a letter reports it and shows it in
 * the centre overlay. Type 2 lists also have a "#" section (the non-country rows).
 */
public class RightSideLetterBar extends View {

    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");
    private static final String[] LETTERS_SHARP = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private String[] letters = LETTERS;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView overlay;
    /**
     * Index of the highlighted slot; -1 means none, so the first touch on a letter always counts
     * as a change.
     */
    private int choose = -1;

    public RightSideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setType(int type) {
        letters = type == 2 ? LETTERS_SHARP : LETTERS;
        invalidate();
    }

    public void setTextView(TextView dialog) {
        overlay = dialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height; the baseline is the slot centre plus a
        // third of the text size, which roughly centres a capital in its slot.
        float h = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xFF) : Color.GRAY);
            canvas.drawText(letters[i], getWidth() / 2f, h * i + h / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot from touch position: on a 520-pixel bar with 26 letters, y=100 gives 100/520*26 =
        // 5, the sixth letter; touches past the bottom give indices beyond the end, which the
        // range check below ignores.
        int i = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (overlay != null) {
                overlay.setVisibility(View.INVISIBLE);
            }
        } else if (i != choose && i >= 0 && i < letters.length) {
            choose = i;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[i]);
            }
            if (overlay != null) {
                overlay.setText(letters[i]);
                overlay.setVisibility(View.VISIBLE);
            }
        }
        // Returning true claims the gesture, so the move and up events that follow keep arriving
        // here.
        invalidate();
        return true;
    }
}
