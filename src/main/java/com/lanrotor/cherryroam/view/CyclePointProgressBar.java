/*
 * ProgressBar with a max of 1000 that draws four dot bitmaps at 20%, 40%, 60% and 80% of its
 * width. A dot turns green once progress reaches it, and a face bitmap moves along with progress.
 * moveNextPoint steps progress toward the next dot every 80 ms and calls a listener when it
 * arrives. showUpTextAndAnimation fades a caption in and out above the face, then calls its
 * listener. onDraw samples the shared mFadeOut animation itself, and reset returns every piece of
 * state to the start.
 */
package com.lanrotor.cherryroam.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.util.DensityUtil;

public class CyclePointProgressBar extends ProgressBar {

    public static final int POINT_4 = 4;
    public static final int POINT_3 = 3;

    /**
     * Each run adds int(max*0.6/80) to progress, which is 7 for max 1000, and stops at
     * max*0.2*(mCurrentPoint+1). Example: from point 1 at 200, the target is 400, reached after 29
     * steps (about 2.3 s). A progress already past the target is pulled back to it. The listener
     * runs before mCurrentPoint is incremented, so getCurrentPoint inside it still returns the old
     * index.
     */
    private Runnable mMoveRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int nextPoint = mCurrentPoint + 1;
                int progress = getProgress();
                progress += (int) (getMax() * 0.6f / 80f);
                boolean isEnd = false;
                if (progress >= (getMax() * 0.2f * nextPoint)) {
                    isEnd = true;
                    progress = (int) (getMax() * 0.2f * nextPoint);
                }
                setProgress(progress);
                postInvalidate();
                if (isEnd) {
                    if (mCompleteListener != null) {
                        mCompleteListener.onClick(CyclePointProgressBar.this);
                    }
                    mCurrentPoint++;
                    removeCallbacks(this);
                } else {
                    postDelayed(this, 80);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Bitmap mCycleBitmap;
    private Bitmap mCycleGreenBitmap;
    private Paint mPaint;
    private Bitmap mFaceBitmap1;
    private Bitmap mCurrentFaceBitmap;
    /**
     * Index of the dot last reached. moveNextPoint targets dot mCurrentPoint+1.
     */
    private int mCurrentPoint;
    private View.OnClickListener mCompleteListener;
    private Paint mCharacterPaint;
    private Transformation mTransformation;
    private Animation mFadeOut;
    private String mFaceText;
    private Rect rect = new Rect();

    public CyclePointProgressBar(Context context) {
        super(context);
        init();
    }

    public CyclePointProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyclePointProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * reset must come after initAlphaAnimation, because it cancels mFadeOut.
     */
    private void init() {
        mFaceBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.upgrade_face_1);
        mCycleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upgrade_progress_cycle);
        mCycleGreenBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upgrade_progress_cycle_green);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initAlphaAnimation();
        reset();
    }

    /**
     * The animation is never attached to a view; onDraw samples it by hand. AnimationSet(false)
     * lets each child keep its own interpolator, so the caption fades in over the first 500 ms and
     * fades out over the next 1500 ms.
     */
    private void initAlphaAnimation() {
        mCharacterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCharacterPaint.setColor(Color.BLACK);
        mCharacterPaint.setTextSize(DensityUtil.sp2px(getContext(), 14));
        mTransformation = new Transformation();

        // 从完全透明到不透明
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        // 从不透明到完全透明
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(500);
        fadeOut.setDuration(1500);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);

        mFadeOut = animationSet;
    }

    /**
     * Cancels any pending step chain before posting a new one, so only one chain moves the bar at
     * a time.
     */
    public void moveNextPoint(int pointIndex, View.OnClickListener completeListener) {
        this.mCurrentPoint = pointIndex;
        this.mCompleteListener = completeListener;
        removeCallbacks(mMoveRunnable);
        postDelayed(mMoveRunnable, 80);
    }

    public int getCurrentPoint() {
        return mCurrentPoint;
    }

    /**
     * A resource id of 0 is ignored and the current face stays.
     */
    public void updateCurrentFace(int currentFaceResId) {
        if (currentFaceResId != 0) {
            mCurrentFaceBitmap = BitmapFactory.decodeResource(getResources(), currentFaceResId);
            postInvalidate();
        }
    }

    /**
     * Empty text skips the fade and calls the listener after 100 ms. Otherwise the listener is
     * replaced on mFadeOut and fires when onDraw's sampling reaches the end.
     */
    public void showUpTextAndAnimation(String faceText, final View.OnClickListener listener) {
        mFaceText = faceText;
        if (TextUtils.isEmpty(faceText)) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClick(CyclePointProgressBar.this);
                    }
                }
            }, 100);
        } else {
            mFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onClick(CyclePointProgressBar.this);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mFadeOut.start();
            // start() leaves the start time to be set on the first sample, so this call fixes it
            // at now.
            mFadeOut.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
            postInvalidate();
        }
    }

    /**
     * Also cancels and resets the fade, so onDraw stops drawing any caption.
     */
    public void reset() {
        removeCallbacks(mMoveRunnable);
        mCurrentFaceBitmap = mFaceBitmap1;
        mCurrentPoint = 0;
        setProgress(0);
        setMax(1000);
        mFaceText = null;
        mFadeOut.cancel();
        mFadeOut.reset();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fraction of max. For example, progress 400 of 1000 gives 0.4, so the dots at 0.2 and 0.4
        // are green.
        float process = (getProgress() * 1.0f / getMax());

        for (int i = 1; i <= 4; i++) {
            float pos = i * 0.2f;
            // 画点
            Bitmap pointBitmap = process >= pos ? mCycleGreenBitmap : mCycleBitmap;
            // Centres the bitmap vertically inside the padding.
            float top = (getMeasuredHeight() - pointBitmap.getHeight() + getPaddingTop() - getPaddingBottom()) / 2.0f;
            // Centres the dot horizontally on pos times the width.
            canvas.drawBitmap(pointBitmap, pos * getMeasuredWidth() - 0.5f * pointBitmap.getWidth(), top, mPaint);
        }
        if (mCurrentFaceBitmap == null) {
            mCurrentFaceBitmap = mFaceBitmap1;
        }

        float left = mCurrentFaceBitmap.getWidth() / 2.0f;
        float faceTop = (getMeasuredHeight() - mCurrentFaceBitmap.getHeight() + getPaddingTop() - getPaddingBottom()) / 2.0f;

        // Face centre follows progress but is clamped so the face stays inside the view. Example:
        // width 500 and face 60 wide give 30 at progress 0 and 470 at progress 1.
        float dx = process * getMeasuredWidth();
        if (dx < left) {
            dx = left;
        } else if ((dx > (getMeasuredWidth() - (mCurrentFaceBitmap.getWidth() / 2)))) {
            dx = getMeasuredWidth() - (mCurrentFaceBitmap.getWidth() / 2);
        }

        canvas.drawBitmap(mCurrentFaceBitmap, dx - mCurrentFaceBitmap.getWidth() / 2.0f, faceTop, mPaint);

        // While the fade runs, its alpha is applied to the caption. invalidate() asks for the next
        // frame so the fade keeps running with no other trigger. When it is not running, alpha is
        // restored to 255.
        if (mFadeOut.hasStarted() && !mFadeOut.hasEnded()) {
            mFadeOut.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
            mCharacterPaint.setAlpha((int) (255 * mTransformation.getAlpha()));
            if (!TextUtils.isEmpty(mFaceText)) {
                mCharacterPaint.getTextBounds(mFaceText, 0, mFaceText.length(), rect);
                int size = rect.width();
                // Centres the caption on the face, then clamps it to the left edge or to 3 px
                // inside the right edge. Example: text 80 wide with dx 30 gives -10, so tx becomes
                // 0.
                float tx = dx - size / 2;
                if (tx < 0) tx = 0;
                else if ((dx + size / 2) > getMeasuredWidth()) {
                    tx = getMeasuredWidth() - size - 3;
                }
                // Baseline placed 0.7 text heights above the face top.
                canvas.drawText(mFaceText, tx, faceTop - rect.height() * 0.7f, mCharacterPaint);
            }
            invalidate();
        } else {
            mCharacterPaint.setAlpha(255);
        }
    }
}
