/*
 * Draws a circular gauge: dashed and solid outer rings, a progress track with an arc sweeping from
 * the top, and an inner dashed ring, all into an offscreen bitmap, with a title, a large value, an
 * underline and a tip line drawn over it. onMeasure sizes the view from radius, calls initAttrs to
 * derive every radius, paint and the animation, and allocates the bitmap, so onDraw needs a
 * measure pass first. setAnimationContent runs BarAnimation, which rewrites percent and content
 * every frame and redraws. A tip wider than the space inside the inner ring scrolls through a
 * clipped strip, driven by a runnable that onDraw reposts.
 */
package com.lanrotor.cherryroam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.util.Utils;

import java.text.DecimalFormat;

/**
 * 主页圆圈
 */
public class HomeCircleView extends View {
    private Paint mTitlePaint; // 标题画笔

    private Paint mContentPaint; // 内容画笔

    private Paint mTipsPaint; // 提示画笔

    private Paint mOuterDashCirclePaint; // 外圈虚线画笔

    private Paint mOuterRingPaint; // 外圈实心画笔

    private Paint mInnerProgressPaint; // 进度画笔

    private Paint mInnerBgPaint; // 进度背景画笔

    private Paint mInnerRingPaint; // 内圈虚线画笔

    /**
     * Outer radius in pixels, from the radius attribute or DEFUALT_RADIUS; initAttrs derives every
     * ring radius and the value text size from it, and measuring asks for its diameter.
     */
    private float radius; // 半径

    private float outerDashRadius; // 外圈虚线半径

    private float outerRingRadius; // 外圈实线半径

    private float innerProgressRadius; // 内圈进度半径

    private float innerRingRadius; // 内圈虚线半径

    /**
     * Fraction of a full turn swept by the progress arc: 1 draws a whole circle, and 0 or less
     * draws no arc.
     */
    private float percent; // 百分比

    private String title = ""; // 标题

    /**
     * The large centered value; BarAnimation overwrites it on every frame, so a value from setData
     * or setDefalutContent lasts only until an animation runs.
     */
    private String content = "0";

    private String contentStart = "0";// 动画开始值

    private float tipsMaxWidth; // 提示内容宽

    // 动画结束值
    private String contentEnd;

    // 总量
    private String contentTotle;

    /**
     * Rebuilt by initAttrs on every measure, so setAnimationContent starts whichever instance the
     * latest measure made.
     */
    private BarAnimation anim;

    private String tips = ""; // 提示

    private Context mContext;

    private static final float DEFUALT_RADIUS = 100f; // 默认半径

    private static final float DEFUALT_PERCENT = 1f; // 默认百分比

    private static final int TITLE_COLOR = 0xFFD1D2D3; // 标题颜色

    private static final int CONTENT_COLOR = 0xFFFFFFFF; // 内容颜色

    private static final int TIPS_COLOR = 0xFF9BA9BB; // 提示颜色

    private static final int DASH_COLOR = 0xFF17322E;// 虚圈颜色

    private static final int DASH_NUM = 400; // 虚线段数

    private static final int STROKE_WIDTH = 5; // 空心圆圈的线的宽度

    private static final int SPACE_RADIUS = 10; // 空心圆圈到其背景圆空隙的距离

    private static final int RING_COLOR = 0XAA4BFF7A; // 圆颜色

    private static final int INNER_BG_COLOR = 0XAA2F343B;// 进度背景色

    /**
     * Number of dash segments around the inner ring; initAttrs divides that ring's circumference
     * by it.
     */
    private static final int INNER_DASH_NUM = 100;

    /**
     * Length of BarAnimation in milliseconds.
     */
    private static final long ANIMATION_DURATION = 2000;

    /**
     * Offscreen buffer for the rings, reallocated at the measured size in each onMeasure; onDraw
     * clears and repaints it before copying it to the screen.
     */
    private Bitmap bitmap;

    /**
     * How many pixels the scrolling tip has moved left; the slide runnable adds 1 per step and
     * resets it to 0.
     */
    private float tipsLeftOffset;

    /**
     * Created on the first slideText call and kept until detach, so it uses the bounds and text
     * width from that call.
     */
    private Runnable mTextSlideRunnable;

    /**
     * Reads only radius and percent here; the paints, radii and bitmap are built later by
     * initAttrs inside onMeasure.
     */
    public HomeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomView, 0, 0);
        radius = a.getDimension(R.styleable.CustomView_radius, DEFUALT_RADIUS);
        percent = a.getFloat(R.styleable.CustomView_percent, DEFUALT_PERCENT);
        a.recycle();
    }

    public HomeCircleView(Context context) {
        super(context);
        mContext = context;
        radius = DEFUALT_RADIUS;
        percent = DEFUALT_PERCENT;
        // Unlike the XML constructor, this path builds the paints and radii right away as well as
        // again on each measure.
        initAttrs();
    }

    /**
     * 设置变量
     */
    private void initAttrs() {

        // The rings step inward: outer dash sits 2 dp inside radius, and each following ring is
        // SPACE_RADIUS * 0.7 = 7 dp further in, so radius R gives R-2, R-9, R-16 and R-23 dp.
        outerDashRadius = radius - Utils.dp2px(getContext(), 2);
        outerRingRadius = outerDashRadius
                - Utils.dp2px(getContext(), SPACE_RADIUS * 0.7f);
        innerProgressRadius = outerRingRadius
                - Utils.dp2px(getContext(), SPACE_RADIUS * 0.7f);
        innerRingRadius = innerProgressRadius
                - Utils.dp2px(getContext(), SPACE_RADIUS * 0.7f);
        // Width of the chord three quarters of the way from the center to the inner ring, where
        // the tip is drawn: half-chord = sqrt(r² - (3r/4)²) = r·√7/4, so r = 100 px gives about
        // 132 px.
        tipsMaxWidth = (float) (innerRingRadius * 2 * Math.sqrt(7) / 4);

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
        // The value text scales with the view: its size is radius / 2.2, converted through
        // Utils.dp2sp2px.
        mContentPaint.setTextSize(Utils.dp2sp2px(getContext(), radius / 2.2f));

        mTipsPaint = new Paint();
        mTipsPaint.setAntiAlias(true);
        mTipsPaint.setStyle(Paint.Style.FILL);
        mTipsPaint.setColor(TIPS_COLOR);
        mTipsPaint.setTextSize(Utils.sp2px(getContext(), 15));

        mOuterDashCirclePaint = new Paint();
        mOuterDashCirclePaint.setAntiAlias(true);
        mOuterDashCirclePaint.setStyle(Paint.Style.STROKE);
        mOuterDashCirclePaint.setStrokeWidth(Utils.dp2px(getContext(),
                STROKE_WIDTH));
        mOuterDashCirclePaint.setColor(DASH_COLOR);
        // The circumference is measured one stroke width outside the dashed radius and split into
        // DASH_NUM equal intervals.
        double dashInterval = 2 * Math.PI
                * (outerDashRadius + Utils.dp2px(getContext(), STROKE_WIDTH))
                / DASH_NUM;
        // Each interval is a 1 dp dash followed by a gap filling the rest, giving about 400 thin
        // ticks around the circle.
        mOuterDashCirclePaint.setPathEffect(new DashPathEffect(new float[] {
                Utils.dp2px(getContext(), 1),
                (float) dashInterval - Utils.dp2px(getContext(), 1) }, 0));

        mOuterRingPaint = new Paint();
        mOuterRingPaint.setAntiAlias(true);
        mOuterRingPaint.setStyle(Paint.Style.STROKE);
        mOuterRingPaint.setStrokeWidth(Utils.dp2px(getContext(), 1));
        mOuterRingPaint.setColor(RING_COLOR);

        mInnerProgressPaint = new Paint();
        mInnerProgressPaint.setAntiAlias(true);
        mInnerProgressPaint.setStyle(Paint.Style.STROKE);
        mInnerProgressPaint.setStrokeWidth(Utils.dp2px(getContext(),
                STROKE_WIDTH));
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
        dashInterval = 2 * Math.PI
                * (innerRingRadius + Utils.dp2px(getContext(), STROKE_WIDTH))
                / INNER_DASH_NUM;
        // Inverse of the outer pattern: long dashes with 2 dp gaps, about INNER_DASH_NUM segments.
        mInnerRingPaint.setPathEffect(new DashPathEffect(new float[] {
                (float) dashInterval - Utils.dp2px(getContext(), 2),
                Utils.dp2px(getContext(), 2) }, 0));
        anim = new BarAnimation();
        anim.setDuration(ANIMATION_DURATION);
    }

    /**
     * 获取当前设备提示语
     */

    public String getTips() {
        return tips;
    }

    /**
     * 获取总量
     */

    public String getContentTotle() {
        return contentTotle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measurHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Rebuilt here because radius, and so every derived radius and paint, must exist before
        // onDraw.
        initAttrs();
        // The size is clamped to at least 1 because Bitmap.createBitmap rejects a zero width or
        // height.
        bitmap = Bitmap.createBitmap(measuredWidth > 0 ? measuredWidth : 1,
                measuredHeight > 0 ? measuredHeight : 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * EXACTLY keeps the given size; otherwise the diameter plus horizontal padding is wanted,
     * capped by the limit under AT_MOST. For example, radius 100 with 10 px padding each side
     * wants 220, and AT_MOST 180 gives 180.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            result = Math.round(radius * 2) + getPaddingLeft()
                    + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }
        return result;
    }

    /**
     * Same rule as measureWidth, using vertical padding.
     */
    private int measurHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            result = Math.round(radius * 2) + getPaddingTop()
                    + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }
        return result;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // 中心坐标
        int centerX = width / 2;
        int centerY = height / 2;
        Rect r = new Rect();// 字符所占高度
        Canvas bitmapCanvas = new Canvas(bitmap);
        // Wipes the previous frame, since the bitmap is reused and the progress arc can shrink
        // between frames.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        /**
         * 外围
         */
        bitmapCanvas.drawArc(new RectF(centerX - outerDashRadius, centerY
                - outerDashRadius, centerX + outerDashRadius, centerY
                + outerDashRadius), 0, 360, false, mOuterDashCirclePaint);
        bitmapCanvas.drawCircle(centerX, centerY, outerRingRadius, mOuterRingPaint);
        // Full-circle track drawn under the progress arc, at the same radius and stroke width.
        bitmapCanvas.drawArc(new RectF(centerX - innerProgressRadius, centerY
                - innerProgressRadius, centerX + innerProgressRadius, centerY
                + innerProgressRadius), 0, 360, false, mInnerBgPaint);
        // Progress below a quarter turns the arc orange; the color is set again on each draw
        // because the paint is shared across frames.
        if (percent > 0) {
            if (percent < 0.25) {
                mInnerProgressPaint.setColor(0xFFFEAA31);
            } else
                mInnerProgressPaint.setColor(RING_COLOR);
            // Starts at the top (-90°) and sweeps counterclockwise; percent 0.4 gives a sweep of
            // -144°.
            bitmapCanvas.drawArc(new RectF(centerX - innerProgressRadius, centerY
                    - innerProgressRadius, centerX + innerProgressRadius,
                    centerY + innerProgressRadius), -90, -360 * percent, false,
                    mInnerProgressPaint);
        }
        bitmapCanvas.drawArc(new RectF(centerX - innerRingRadius, centerY
                - innerRingRadius, centerX + innerRingRadius, centerY
                + innerRingRadius), 0, 360, false, mInnerRingPaint);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // title
        mTitlePaint.getTextBounds(title, 0, title.length(), r);
        // The title paint is left-aligned, so half the measured width is subtracted to center it,
        // with its baseline halfway between the center and the inner ring.
        canvas.drawText(title, centerX - r.width() / 2, centerY - innerRingRadius / 2, mTitlePaint);
        // 百分比
        mContentPaint.getTextBounds(content, 0, content.length(), r);
        // The value paint is center-aligned, so x is the center, and adding half the text height
        // puts the glyphs roughly at mid-height.
        canvas.drawText(content, centerX, centerY + r.height() / 2, mContentPaint);
        // 内容下划线
        canvas.save();
        // Shifting by half the value's width lines the underline up under the text bounds from the
        // previous getTextBounds, 20 dp below the baseline.
        canvas.translate(centerX - r.width() / 2, 0);
        canvas.drawLine(r.left, centerY + r.height() / 2
                + Utils.dp2px(getContext(), 20), r.right, centerY + r.height()
                / 2 + Utils.dp2px(getContext(), 20), mTipsPaint);
        canvas.restore();
        // 提示
        mTipsPaint.getTextBounds(tips, 0, tips.length(), r);
        int tipsTextWidth = r.width();
        // A tip that fits inside the chord width is centered; a wider one is clipped and scrolled.
        if (tipsTextWidth > tipsMaxWidth) {
            // 超过宽度滚动
            canvas.save();
            int clipLeft = (int) (centerX - tipsMaxWidth / 2);
            // The strip's bottom is half a text height below the tip baseline and its top 1.5 text
            // heights above that, centered on the chord.
            int clipBottom = (int) (centerY + innerRingRadius * 3 / 4 + r
                    .height() / 2);
            int clipTop = clipBottom - r.height() * 3 / 2;
            int clipRight = (int) (clipLeft + tipsMaxWidth);
            canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
            // Drawing at clipLeft minus the offset slides the text leftward within the clip as the
            // offset grows.
            canvas.drawText(tips, clipLeft - tipsLeftOffset, clipTop
                    + r.height(), mTipsPaint);
            canvas.restore();
            // Each draw reschedules the next step, so scrolling continues only while draws keep
            // happening.
            slideText(clipLeft, clipTop, clipRight, clipBottom, tipsTextWidth);
        } else {
            // 居中显示
            canvas.drawText(tips, centerX - r.width() / 2, centerY
                    + innerRingRadius * 3 / 4, mTipsPaint);
        }
    }

    /**
     * 设置默认情况下的数据
     * 
     * @param title
     *            标题
     * @param tips
     *            提示
     */
    public void setData(String title, String content, String tips) {
        // Null arguments keep the earlier value, so one field can change without touching the
        // others.
        if (title != null) {
            this.title = title;

        }
        if (tips != null) {
            this.tips = tips;
        }
        if (content != null) {
            this.content = content;
        }

        // postInvalidate lets this be called from threads other than the UI thread.
        postInvalidate();
    }

    /**
     * 设置动画比例
     * 
     * @param contentStart
     *            动画开始时比例
     * @param contentEnd
     *            动画结束时比例,这需要动画开始/结束时进行设置
     */

    public void setAnimationContent(String contentStart, String contentEnd,
                                    String contentTotle) {
        this.contentStart = contentStart; // 初始
        this.contentEnd = contentEnd;// 最后状态
        this.contentTotle = contentTotle;// 总量
        // Both ends zero skips the animation and leaves percent unchanged; contentStart is parsed
        // only when contentEnd is "0", and a non-numeric value there throws NumberFormatException.
        if ("0".equals(contentEnd) && Float.valueOf(contentStart) == 0) {
            // 如果都为0，则无需动画，只要修改内容即可
            content = contentEnd;
            postInvalidate();
            return;
        }
        // Every other case animates; BarAnimation parses contentStart and contentEnd as floats on
        // each frame.
        if (anim != null)
            this.startAnimation(anim);

    }

    /**
     * 设置默认内容
     */

    public void setDefalutContent(String content) {
        // Replaced on the next BarAnimation frame if an animation is running.
        this.content = content;
        postInvalidate();
    }

    /**
     * 定时偏移文字位置并重绘裁剪区域，实现文字滚动
     */
    private void slideText(final int left, final int top, final int right,
                           final int bottom, final int width) {
        // The runnable is created once; a pending step is dropped before posting again, so
        // overlapping draws keep a single step queued.
        if (mTextSlideRunnable == null) {
            mTextSlideRunnable = new Runnable() {

                @Override
                public void run() {
                    // One pixel per 50 ms step, about 20 pixels per second.
                    tipsLeftOffset++;
                    // Once the whole text width has passed out to the left, the offset restarts at
                    // 0 and the tip reappears at the strip's left edge.
                    if (tipsLeftOffset - width > 0) {
                        tipsLeftOffset = 0;
                    }
                    // Only the clipped strip is redrawn, which runs onDraw and so slideText again,
                    // keeping the loop going.
                    postInvalidate(left, top, right, bottom);
                }
            };
        }
        removeCallbacks(mTextSlideRunnable);
        postDelayed(mTextSlideRunnable, 50);
    }

    /**
     * Drives the value and the progress arc from contentStart to contentEnd over
     * ANIMATION_DURATION, writing the outer view's fields rather than transforming anything.
     */
    private class BarAnimation extends Animation {

        public BarAnimation() {
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            // Shows at least one integer digit and exactly two decimals, so 5.5 becomes "5.50".
            DecimalFormat numFormat = new DecimalFormat("#0.00");
            if (interpolatedTime < 1.0f) {
                // 是否启用最大值
                if (contentTotle != null) {
                    // Linear from start/total to end/total: start 20, end 60, total 100 at time
                    // 0.5 gives 0.4 × 0.5 + 0.2 = 0.4.
                    percent = (Float.parseFloat(contentEnd) - Float
                            .parseFloat(contentStart))
                            / Float.parseFloat(contentTotle) * interpolatedTime
                            + Float.parseFloat(contentStart)
                            / Float.parseFloat(contentTotle);
                } else {
                    // Without a total, the arc is either empty (end 0) or full for the whole run.
                    if (Float.parseFloat(contentEnd) == 0) {
                        percent = 0;
                    } else {
                        percent = 1;
                    }
                }
                // Same interpolation on the raw numbers: the example above shows "40.00" halfway.
                content = numFormat.format(interpolatedTime
                        * (Float.parseFloat(contentEnd) - Float
                        .parseFloat(contentStart))
                        + Float.parseFloat(contentStart));
            } else {
                // 是否启用最大值
                if (contentTotle != null) {
                    percent = Float.parseFloat(contentEnd)
                            / Float.parseFloat(contentTotle);
                } else {
                    if (Float.parseFloat(contentEnd) == 0) {
                        percent = 0;
                    } else {
                        percent = 1;
                    }
                }
                // The last frame uses contentEnd exactly as given, without the two-decimal format.
                content = contentEnd;
            }

            postInvalidate();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTextSlideRunnable != null) {
            // Nulling the runnable makes the next slideText build a fresh one with current bounds
            // after reattaching.
            removeCallbacks(mTextSlideRunnable);
            mTextSlideRunnable = null;
        }
    }

}
