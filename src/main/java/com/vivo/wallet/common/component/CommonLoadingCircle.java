/*
 * Draws a loading ring that keeps animating itself: each onDraw advances the arc's start and sweep
 * angles, rotates the canvas a few more degrees and then requests the next frame. The arc is a
 * filled pie slice with a smaller transparent circle cleared out of its middle, which leaves a
 * ring as thick as the arc width. Sizes come from fixed dimension resources, not from the measured
 * view size.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.wallet.common.R;

/**
 * 加载动画
 */
public class CommonLoadingCircle extends View {

    /**
     * Degrees added to the whole-canvas rotation each frame.
     */
    private int mRotateDelta = 4;
    private int mCurAngle = 0;
    /**
     * Start angle at which the current grow-and-shrink cycle began.
     */
    private int mMinAngle = 0;
    private int mStartAngle = 0;
    private int mSweepAngle = 120;
    private Resources mResources = getResources();
    private int mArcColor = mResources.getColor(R.color.common_loading_view_circle_color);
    private int mSize = mResources.getDimensionPixelSize(R.dimen.common_dimen_dp_40);
    private int mArcWidth = mResources.getDimensionPixelSize(R.dimen.common_dimen_dp_2);
    private int mHalfWidth;
    private int mHalfHeight;
    private RectF mRectF;
    private Paint mArcPaint;
    private Paint mBmpPaint;
    private Paint mTransparentPaint;
    private static final int ANGLE_MAX = 280;
    private static final int ANGLE_MIN = 20;

    public CommonLoadingCircle(Context context) {
        this(context, null);
    }

    public CommonLoadingCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mHalfWidth = mSize / 2;
        mHalfHeight = mSize / 2;
        mRectF = new RectF(0, 0, mSize, mSize);

        mArcPaint = new Paint();
        mArcPaint.setColor(mArcColor);
        mArcPaint.setAntiAlias(true);

        mBmpPaint = new Paint();

        mTransparentPaint = new Paint();
        mTransparentPaint.setAntiAlias(true);
        mTransparentPaint.setColor(getResources().getColor(android.R.color.transparent));
        mTransparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        setBackgroundColor(mResources.getColor(android.R.color.transparent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int height) {
        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // First cycle: the sweep grows from 120 by 6 per frame while the start stays fixed, until
        // it reaches 282.
        if (mStartAngle == mMinAngle) {
            mSweepAngle = mSweepAngle + 6;
        }
        // 到达最大角度，开始转换
        if (mSweepAngle >= ANGLE_MAX || mStartAngle > mMinAngle) {
            // While shrinking, start plus sweep stays at 282, so the leading edge holds still and
            // the tail catches up until the sweep stops at 18.
            mStartAngle = mStartAngle + 6;
            if (mSweepAngle > ANGLE_MIN) {
                mSweepAngle = mSweepAngle - 6;
            }
        }
        // 准备下一个周期
        if (mStartAngle > mMinAngle + ANGLE_MAX) {
            // When the start passes 280 (it reaches 282 in the first cycle), a new cycle begins
            // from there with a 20-degree sweep.
            mMinAngle = mStartAngle;
            mSweepAngle = ANGLE_MIN;
        }

        // 更改画板旋转角度
        mCurAngle += mRotateDelta;
        canvas.rotate(mCurAngle, mHalfWidth, mHalfHeight);

        // Drawing on a separate bitmap means the CLEAR circle erases only arc pixels and not what
        // lies behind the view.
        Bitmap bitmap = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawArc(mRectF, mStartAngle, mSweepAngle, true, mArcPaint);
        // The radius is size/2 minus the arc width: at 3x density 60 - 6 = 54 px, which leaves a 6
        // px ring.
        c.drawCircle(mHalfWidth, mHalfHeight, mHalfWidth - mArcWidth, mTransparentPaint);
        canvas.drawBitmap(bitmap, 0, 0, mBmpPaint);

        // Schedules the next frame, so the view animates for as long as it is drawn.
        invalidate();
    }
}
