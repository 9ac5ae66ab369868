/*
 * Draws a circular data-package gauge: several concentric rings, a progress arc, a title, a large
 * centred value with an underline, and a tips line that scrolls sideways when it is too wide.
 * initAttrs derives the ring radii from radius and builds every Paint. onMeasure sizes the view to
 * the circle and re-runs initAttrs, so the paints exist before the first onDraw even for the XML
 * constructor, which never calls it. setData and setProgress update the shared text and percent
 * fields and request a redraw. When the tips overflow, onDraw and slideText form a loop: each draw
 * schedules a step that advances tipsLeftOffset and invalidates the text band, which draws again.
 */
package com.lanrotor.cherryroam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.util.Utils;

/**
 * 套餐显示
 */

public class PackageCircleView extends View {
    /**
     * Outer radius of the gauge in pixels; it sizes the measured view and every ring radius
     * derived in initAttrs.
     */
    private float radius;

    private float innerRingRadius;//内层布满虚线圆环环半径
    private float innerProgressRadius;//背景层圆半径
    private float outerRingRadius;//黑色外层圆半径
    private float outerDashRadius;//虚线圆圈半径

    private Paint mInnerProgressPaint;//进度条画笔
    private Paint mInnerBgPaint;//背景圆画笔
    private Paint mContentPaint;//内容画笔
    private Paint mTipsPaint;//过期说明画笔
    private Paint mInnerRingPaint;//布满小虚线画笔
    private Paint mOuterRingPaint;//黑色线圈画笔
    private Paint mTitlePaint;
    private Paint mOuterDashCirclePaint;//虚线圈

    private String title;
    private String content;
    private String tips;
    /**
     * Grows by one per slide step and drops back to 0 after passing the tips width; read only when
     * the tips overflow.
     */
    private float tipsLeftOffset;//文字偏移
    private float tipsMaxWidth;//能展示的最大宽度

    private final static float DEFUALT_RADIUS = 100;
    private final static int STROKE_WIDTH = 5;
    private final static int SPACE_RADIUS = 10;
    private final static int CONTENT_COLOR = 0xFFFFFFFF;
    private final static int RING_COLOR = 0xAA4BFF7A;
    private final static int INNER_BG_COLOR = 0xAA2F343B;
    private final static int DASH_COLOR = 0xFF17322E;
    private final static int TITLE_COLOR = 0xFFD1D2D3;
    private final static int TIPS_COLOR = 0xFF9BA9BB;

    /**
     * Target tick counts for the outer dashed ring and the inner ring; the dash intervals in
     * initAttrs divide a circumference by these.
     */
    private final static int DASH_NUM = 400;
    private final static int INNER_DASH_NUM = 100;

    private final static float DEFUALT_PERCENT = 1;//默认初始化进度比例

    /**
     * Fraction of the progress ring to fill: 1 draws a full ring, and 0 or a negative value draws
     * no arc.
     */
    private float percent;

    /**
     * Code-created instance: takes the default radius and percent, starts with empty text and
     * builds the paints at once.
     */
    public PackageCircleView(Context context) {
        super(context);
        radius = DEFUALT_RADIUS;
        percent = DEFUALT_PERCENT;
        title = "";
        content = "";
        tips = "";
        initAttrs();
    }

    /**
     * XML instance: reads radius and percent from the CustomView styleable, falling back to the
     * defaults, and fills in sample text; the paints are built later by onMeasure.
     */
    public PackageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomView, 0, 0);

        radius = array.getDimension(R.styleable.CustomView_radius, DEFUALT_RADIUS);
        percent = array.getFloat(R.styleable.CustomView_percent, DEFUALT_PERCENT);
        array.recycle();

        title = "剩余/M";
        content = "310";
        tips = "72天后过期";
    }

    private void initAttrs() {
        // Each ring sits inside the previous one, offset by Utils.dp2px of 2, then 7, 7 and 7;
        // with radius 100 and a factor of 1 this gives 98, 91, 84 and 77.
        outerDashRadius = radius - Utils.dp2px(getContext(), 2);
        outerRingRadius = outerDashRadius - Utils.dp2px(getContext(), 7);
        innerProgressRadius = outerRingRadius - Utils.dp2px(getContext(), 7);
        innerRingRadius = innerProgressRadius - Utils.dp2px(getContext(), 7);
        // Chord width of the inner ring at 3/4 of its radius below centre, where the tips are
        // drawn: the half-chord is r·sqrt(1 − 9/16) = r·sqrt(7)/4, so the full chord is
        // r·sqrt(7)/2; r = 77 gives about 101.8.
        tipsMaxWidth = (float) (innerRingRadius * Math.sqrt(7) / 2);

        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setColor(TITLE_COLOR);
        mTitlePaint.setTextSize(Utils.sp2px(getContext(), 15));

        mContentPaint = new Paint();
        mContentPaint.setAntiAlias(true);
        mContentPaint.setStyle(Paint.Style.FILL);
        mContentPaint.setColor(CONTENT_COLOR);
        mContentPaint.setTextAlign(Paint.Align.CENTER);
        mContentPaint.setTextSize(Utils.dp2sp2px(getContext(), radius / 3));

        mTipsPaint = new Paint();
        mTipsPaint.setAntiAlias(true);
        mTipsPaint.setStyle(Paint.Style.FILL);
        mTipsPaint.setColor(TIPS_COLOR);
        mTipsPaint.setTextSize(Utils.sp2px(getContext(), 15));

        mOuterDashCirclePaint = new Paint();
        mOuterDashCirclePaint.setAntiAlias(true);
        mOuterDashCirclePaint.setStyle(Paint.Style.STROKE);
        mOuterDashCirclePaint.setStrokeWidth(Utils.dp2px(getContext(), STROKE_WIDTH));
        mOuterDashCirclePaint.setColor(DASH_COLOR);
        // One period is the circumference at outerDashRadius plus the stroke width, divided by
        // DASH_NUM. It is split into a 1-unit dash with the rest as gap, so roughly DASH_NUM thin
        // ticks go round the ring.
        mOuterDashCirclePaint.setPathEffect(new DashPathEffect(new float[]{Utils.dp2px(getContext(), 1),
                (float) (2 * Math.PI * (outerDashRadius + Utils.dp2px(getContext(), STROKE_WIDTH)) / DASH_NUM) - Utils.dp2px(getContext(), 1)}, 0));


        mOuterRingPaint = new Paint();
        mOuterRingPaint.setAntiAlias(true);
        mOuterRingPaint.setStyle(Paint.Style.STROKE);
        mOuterRingPaint.setStrokeWidth(Utils.dp2px(getContext(), 1));
        mOuterRingPaint.setColor(RING_COLOR);


        mInnerProgressPaint = new Paint();
        mInnerProgressPaint.setAntiAlias(true);
        mInnerProgressPaint.setStyle(Paint.Style.STROKE);
        mInnerProgressPaint.setStrokeWidth(Utils.dp2px(getContext(), STROKE_WIDTH));
        mInnerProgressPaint.setColor(RING_COLOR);

        mInnerBgPaint = new Paint();
        mInnerBgPaint.setAntiAlias(true);
        mInnerBgPaint.setStyle(Paint.Style.STROKE);
        mInnerBgPaint.setStrokeWidth(Utils.dp2px(getContext(), STROKE_WIDTH));
        mInnerBgPaint.setColor(INNER_BG_COLOR);

        mInnerRingPaint = new Paint();
        mInnerRingPaint.setAntiAlias(true);
        mInnerRingPaint.setStyle(Paint.Style.STROKE);
        mInnerRingPaint.setColor(DASH_COLOR);
        // The reverse of the outer pattern: each of about INNER_DASH_NUM periods is mostly dash
        // with a 2-unit gap. No stroke width is set, so the Paint default of 0 draws a hairline.
        mInnerRingPaint.setPathEffect(new DashPathEffect(new float[]{(float) (2 * Math.PI * (innerRingRadius + Utils.dp2px(getContext(), STROKE_WIDTH)) / INNER_DASH_NUM) - Utils.dp2px(getContext(), 2),
                Utils.dp2px(getContext(), 2)}, 0));
    }

    /**
     * Measures from the radius, then rebuilds the radii and paints, so a changed radius takes
     * effect and the XML constructor's paints exist before drawing.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measurHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        initAttrs();
    }

    /**
     * EXACTLY keeps the parent's size. Otherwise the desired size is the diameter plus horizontal
     * padding, capped by the spec under AT_MOST; e.g. radius 100 with padding 10 each side under
     * AT_MOST 200 gives min(220, 200) = 200.
     */
    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int desiredSize = Math.round(radius * 2) + getPaddingLeft() + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                measureSize = Math.min(desiredSize, measureSize);
            } else {
                measureSize = desiredSize;
            }
        }
        return measureSize;
    }

    /**
     * Same rule as measureWidth, using vertical padding.
     */
    private int measurHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int desiredSize = Math.round(radius * 2) + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                measureSize = Math.min(desiredSize, measureSize);
            } else {
                measureSize = desiredSize;
            }
        }
        return measureSize;
    }

    /**
     * On every draw the rings go into a fresh ARGB_8888 bitmap the size of the view, which is then
     * drawn once. The text is drawn straight onto the canvas afterwards, so it sits above the
     * rings. Everything is centred on the view's middle without any padding offset.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int center_x = viewWidth / 2;
        int center_y = viewHeight / 2;

        // One Rect is reused for all text bounds; its contents change after each getTextBounds
        // call below.
        Rect rect = new Rect();

        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        /**
         * 画外层虚线圈
         * 黑线圈
         * 内层进度条背景圆
         * 进度环
         * 内层布满虚线圈
         */
        bitmapCanvas.drawArc(new RectF(center_x - outerDashRadius, center_y - outerDashRadius, center_x + outerDashRadius, center_y + outerDashRadius), 0, 360, false, mOuterDashCirclePaint);

        bitmapCanvas.drawCircle(center_x, center_y, outerRingRadius, mOuterRingPaint);

        // Full background track under the progress arc, with the same radius and stroke width.
        bitmapCanvas.drawArc(new RectF(center_x - innerProgressRadius, center_y - innerProgressRadius, center_x + innerProgressRadius, center_y + innerProgressRadius), 0, 360, false, mInnerBgPaint);
        // Up to 0.25 the warning colour is used, otherwise RING_COLOR.
        if (percent > 0 && percent <= 0.25) {
            mInnerProgressPaint.setColor(0XFFFEAA31);
        } else {
            mInnerProgressPaint.setColor(RING_COLOR);
        }
        // No arc when percent is 0 or negative; otherwise the sweep is -360 × percent, so 0.5
        // gives -180, ending at 6 o'clock.
        if (percent > 0) {
            bitmapCanvas.drawArc(new RectF(center_x - innerProgressRadius, center_y - innerProgressRadius, center_x + innerProgressRadius, center_y + innerProgressRadius), -90, -360 * percent, false, mInnerProgressPaint);//从-90°(即12点钟方向)开始逆时针画圆弧
        }

        bitmapCanvas.drawArc(new RectF(center_x - innerRingRadius, center_y - innerRingRadius, center_x + innerRingRadius, center_y + innerRingRadius), 0, 360, false, mInnerRingPaint);

        canvas.drawBitmap(bitmap, 0, 0, null);

        /**
         * 画标题
         * 画内容
         * 画内容下方横线
         * 画提示文字
         */
        mTitlePaint.getTextBounds(title, 0, title.length(), rect);
        // The title is centred from its measured width and sits half the inner-ring radius above
        // centre.
        canvas.drawText(title, center_x - rect.width() / 2, center_y - innerRingRadius / 2, mTitlePaint);
        mContentPaint.getTextBounds(content, 0, content.length(), rect);
        // mContentPaint is centre-aligned, so x is the centre; lowering the baseline by half the
        // bounds height roughly centres the digits vertically.
        canvas.drawText(content, center_x, center_y + rect.height() / 2, mContentPaint);


        // The underline reuses the content bounds still held in rect, so it must run before the
        // tips bounds overwrite rect; it spans the content width, 10 units below the content
        // baseline.
        if (!TextUtils.isEmpty(tips)) {
            canvas.save();
            canvas.translate(center_x - rect.width() / 2, 0);
            canvas.drawLine(rect.left, center_y + rect.height() / 2 + Utils.dp2px(getContext(), 10), rect.right, center_y + rect.height() / 2 + Utils.dp2px(getContext(), 10), mTipsPaint);
            canvas.restore();
        }
        mTipsPaint.getTextBounds(tips, 0, tips.length(), rect);
        if (rect.width() > tipsMaxWidth) {//文字宽度超出可展示宽度时滚动展示，否则居中展示
            canvas.save();
            // The clip band is tipsMaxWidth wide and centred. Its bottom is half a text height
            // below the 3/4-radius line and it is 1.5 text heights tall; a height of 20 puts the
            // bottom at line+10 and the top at line−20.
            int left = (int) (center_x - tipsMaxWidth / 2);
            int bottom = (int) (center_y + innerRingRadius * 3 / 4 + rect.height() / 2);
            int top = bottom - rect.height() * 3 / 2;
            int right = (int) (left + tipsMaxWidth);
            canvas.clipRect(left, top, right, bottom);//裁剪区域，在不展示的区域进行溢出隐藏
            // The baseline sits one text height below the band top; shifting x left by
            // tipsLeftOffset scrolls the text inside the clip.
            canvas.drawText(tips, left - tipsLeftOffset, rect.height() + top, mTipsPaint);
            canvas.restore();
            // Schedules the next scroll step; this draw-then-post cycle keeps the text moving for
            // as long as it overflows.
            slideText(left, top, right, bottom, rect.width());
        } else {
            // When the text fits, it is drawn centred on the 3/4-radius line with no clipping or
            // scrolling.
            canvas.drawText(tips, center_x - rect.width() / 2, center_y + innerRingRadius * 3 / 4, mTipsPaint);
        }
    }

    /**
     * Stored for use by setProgress; this does not redraw.
     */
    public void setTotalProgress(float totalProgress) {
        mTotalProgress = totalProgress;
    }

    /**
     * Replaces all three strings and redraws; postInvalidate lets this be called off the UI
     * thread. None of the arguments may be null, because onDraw calls length() on each.
     */
    public void setData(String brandPackageName, String rate, String expireTime) {
        title = brandPackageName;
        content = rate;
        tips = expireTime;
        postInvalidate();
    }

    private float mTotalProgress;// 总进度

    /**
     * percent = progress / mTotalProgress; e.g. 30 of 120 gives 0.25, which still falls in the
     * first colour band. mTotalProgress starts at 0, so setTotalProgress must be called with a
     * non-zero total first.
     */
    public void setProgress(float progress) {
        percent = progress / mTotalProgress;
        postInvalidate();
    }

    /**
     * Created on the first overflow; it keeps the bounds and width passed on that first call.
     */
    private Runnable mTextSlideRunnable;

    /**
     * One Runnable instance is reused. Each call replaces a pending step with one 50 ms later,
     * moving the text 1 px per step. Only the clip band is invalidated, not the whole view.
     */
    private void slideText(final int left, final int top, final int right, final int bottom, final int width) {
        if (mTextSlideRunnable == null) {
            mTextSlideRunnable = new Runnable() {
                @Override
                public void run() {
                    //每次左移一个像素，超出文字宽度后回到起点
                    tipsLeftOffset = tipsLeftOffset + 1;
                    // Resets once the offset passes the text width; e.g. width 150 scrolls through
                    // offsets 1 to 150, then returns to 0 on step 151.
                    if (tipsLeftOffset - width > 0) {
                        tipsLeftOffset = 0;
                    }
                    postInvalidate(left, top, right, bottom);
                }
            };
        }
        removeCallbacks(mTextSlideRunnable);
        postDelayed(mTextSlideRunnable, 50);
    }

    /**
     * Cancels any pending step and drops the runnable so it no longer touches the view after
     * detach; the next overflow creates a new one with fresh bounds.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTextSlideRunnable != null) {
            removeCallbacks(mTextSlideRunnable);
            mTextSlideRunnable = null;
        }

    }

}
