/*
 * Draws a circle outline with a progress arc just outside its centre line and a line of text in
 * the middle. The constructor reads radius, stroke width and colours from the ProgressView
 * styleable, then builds the paints. setData stores the text and progress and redraws, and onDraw
 * divides progress by the total to get the arc's fraction of a full turn.
 */
package com.lanrotor.cherryroam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanrotor.cherryroam.R;

public class ProgressView extends View {
    private float mRadius;
    private String content;
    private float mStrokeWidth;
    private Paint mCirclePaint;
    private Paint mTextPaint;
    private float mTxtHeight;
    private int mCircleColor;
    private int mRingColor;
    private float mRingRadius;
   private Paint mRingPaint;
   private float mProgress;
   private float mTotalProgress;
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    private  void initAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.ProgressView,0,0);
        mRadius = typedArray.getDimension(R.styleable.ProgressView_radius,80);
        mStrokeWidth = typedArray.getDimension(R.styleable.ProgressView_strokeWidth,10);
        mCircleColor = typedArray.getColor(R.styleable.ProgressView_circleColor,0XFFFFFFFF);
        mRingColor = typedArray.getColor(R.styleable.ProgressView_ringColor,0XFFFFFFFF);
        // The ring's stroke is centred half a stroke further out than the circle's; radius 80 and
        // stroke 10 put the circle stroke at 75–85 and the arc at 80–90.
        mRingRadius = mRadius + mStrokeWidth / 2;
        typedArray.recycle();
        // Before setData the view shows 40 of 100, a 0.4 arc.
        mProgress = 40;
        mTotalProgress =100;
    }

    private void initVariable(){
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.GRAY);
        // Text size scales with the radius: 80 gives 32.
        mTextPaint.setTextSize(mRadius / 2.5f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Full line height, rounded up; onDraw offsets the baseline by a quarter of it to roughly
        // centre the text.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
        content = "";
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int center_x = getWidth() / 2;
        int center_y = getHeight() / 2;
        canvas.drawCircle(center_x,center_y,mRadius,mCirclePaint);
        // 40 of 100 gives 0.4 and a sweep of -144°, drawn counter-clockwise from 12 o'clock.
        float percent = mProgress/ mTotalProgress;
        if(percent>0&&percent<=0.25){
            mRingPaint.setColor(0XFFFEAA31);
        }
        else {
            mRingPaint.setColor(mRingColor);
        }
        // The arc is skipped when progress is 0 or negative.
        if(mProgress>0){
            RectF mRlRect = new RectF();
            mRlRect.left = center_x - mRingRadius;
            mRlRect.top = center_y - mRingRadius;
            // Equivalent to center_x + mRingRadius; likewise the bottom is center_y + mRingRadius.
            mRlRect.right = center_x - mRingRadius + mRingRadius * 2;
            mRlRect.bottom = center_y - mRingRadius + mRingRadius * 2;
            canvas.drawArc(mRlRect, -90, -360 * percent, false, mRingPaint);
        }
        // Horizontally centred by the measured advance width.
        float progress_x = mTextPaint.measureText(content,0,content.length());
        canvas.drawText(content,center_x - progress_x / 2, center_y + mTxtHeight / 4, mTextPaint);
    }

    /**
     * Does not redraw; the new total applies on the next draw.
     */
    public void setTotalProgress(float totalProgress){
        mTotalProgress = totalProgress;
    }


    /**
     * Input that Float.valueOf cannot parse, including null, is caught and treated as 0, which
     * draws no arc.
     */
    public void setData(String content,String progress){
        float fProgress;
        try {
             fProgress = Float.valueOf(progress);
        } catch (Exception e) {
            fProgress =0;
            e.printStackTrace();
        }
        setData(content,fProgress);
    }

    public void setData(String content,float progress){
        this.content = content;
        mProgress = progress;
        postInvalidate();
    }

    /**
     * Returns the raw progress value, not the fraction of the total.
     */
    public float getProgress() {
        return mProgress;
    }
}
