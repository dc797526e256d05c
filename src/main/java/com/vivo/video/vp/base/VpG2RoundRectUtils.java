/*
 * Turns drawable resources into bitmaps clipped to rounded corners, and gives views rounded
 * backgrounds or outlines, all sized by the radius that getFilletByStyle derives from a style
 * value and the system fillet level. The bitmap path runs resourceToBitmap then
 * createG2CornerBitmap, and getG2BitmapFromDrawableRes chains the two. The view helpers turn on G2
 * smoothing only when isSupportG2Corner reports both the OS check and system support; otherwise
 * they use a plain rounded rectangle. No state is kept between calls.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;

public class VpG2RoundRectUtils {
    /**
     * 将resId转成bitmap
     *
     * @param context Context
     * @param resId   图片资源id
     * @return Bitmap
     */
    public static Bitmap resourceToBitmap(final Context context, int resId) {
        // A null context gives null rather than an exception, so callers must check the result.
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Any failure here is caught below and becomes a null return. That includes a missing
            // resource, or a drawable with no intrinsic size: a ColorDrawable reports -1, and
            // createBitmap rejects a width or height of zero or less.
            final Drawable drawable = context.getResources().getDrawable(resId);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // Bounds match the bitmap, so the drawable fills it exactly at its intrinsic size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            Log.d("G2RoundRectUtils", "resourceToBitmap exception:" + e.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 生成g2质感圆角的bitmap
     *
     * @param bitmap           原生图标
     * @param cornerRadius     image圆角半径
     * @param isTopLeft        左上圆角
     * @param isTopRight       右上圆角
     * @param isBottomLeft     左下圆角
     * @param isBottomRight    右下圆角
     * @return Bitmap
     */
    public static Bitmap createG2CornerBitmap(Bitmap bitmap, int cornerRadius, boolean isTopLeft,
            boolean isTopRight, boolean isBottomLeft, boolean isBottomRight) {
        // A negative radius is rejected; zero is let through.
        if (bitmap == null || cornerRadius < 0) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // A fresh ARGB_8888 bitmap starts fully transparent, so only the path drawn next has alpha
        // for SRC_IN to keep.
        final Bitmap roundCornorBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(roundCornorBitmap);
        final Paint roundCornorPaint= new Paint();
        roundCornorPaint.setAntiAlias(true);
        canvas.drawPath(G2CornerUtil.getG2RoundConerPath(0, 0, width, height, cornerRadius,
                isTopLeft, isTopRight, isBottomLeft, isBottomRight),
                roundCornorPaint);
        // The order matters: the path is drawn first as a mask, then SRC_IN keeps source pixels
        // only where that mask has alpha. Pixels outside the path stay transparent; drawing the
        // bitmap before the path would leave the corners filled.
        roundCornorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, roundCornorPaint);
        // The input bitmap is not recycled here and stays with the caller.
        return roundCornorBitmap;
    }

    /**
     *  获取圆角（系统图标方案）
     *
     * @param context context
     * @param style 圆角样式值，152、153按本地圆角尺寸与系统圆角等级计算
     * @return 圆角
     */
    public static int getFilletByStyle(Context context, int style) {
        if (context == null) {
            return 0;
        }
        // The level is read on every call and not cached, so a change to the system setting shows
        // up on the next call.
        int mSystemFilletLevel = VThemeIconUtils.getSystemFilletLevel();
        // Styles 152 and 153 are computed here from local dimens, and every other style goes to
        // VThemeIconUtils. For example, a base dimen of 8 px times a multiplier of 1.5 gives
        // Math.round(12.0) = 12 px.
        if (style == 152) {
            return Math.round(VpResource.dp2pxById(context, R.dimen.vp_base_radius_XXS_1) *
                    VThemeIconUtils.getFilletMultiply(mSystemFilletLevel, 3));
        } else if (style == 153) {
            return Math.round(VpResource.dp2pxById(context, R.dimen.vp_base_radius_XS_1) *
                    VThemeIconUtils.getFilletMultiply(mSystemFilletLevel, 3));
        }
        return VThemeIconUtils.getFilletByStyle(context, style, true);
    }

    /**
     * 获取g2质感圆角的bitmap
     *
     * @param context          Context
     * @param style            圆角样式值
     * @param resId            图片资源id
     * @param isTopLeft        左上圆角
     * @param isTopRight       右上圆角
     * @param isBottomLeft     左下圆角
     * @param isBottomRight    右下圆角
     * @return Bitmap
     */
    public static Bitmap getG2BitmapFromDrawableRes(Context context, int style, int resId,
                                                    boolean isTopLeft, boolean isTopRight,
                                                    boolean isBottomLeft, boolean isBottomRight) {
        if (context == null) {
            return null;
        }

        Bitmap bitmap = VpG2RoundRectUtils.resourceToBitmap(context, resId);
        if (bitmap == null) {
            return null;
        }

        // The radius comes from the style; createG2CornerBitmap returns null if that radius is
        // negative.
        return createG2CornerBitmap(bitmap, getFilletByStyle(context, style),
                isTopLeft, isTopRight, isBottomLeft, isBottomRight);
    }

    /**
     * Builds a filled background with a stroke, using the radius resolved from the style. G2
     * smoothing is enabled only where isSupportG2Corner holds; elsewhere the drawable keeps its
     * default corner mode.
     */
    public static Drawable getG2RoundCornerDrawableBg(Context context, int style, int color,
                                                      int strokeWidth, int strokeColor) {
        if (context == null) {
            return null;
        }
        VRoundedCornerDrawable vRoundedCornerDrawable = new VRoundedCornerDrawable(getFilletByStyle(context, style), color, strokeWidth, strokeColor);
        if (isSupportG2Corner()) {
            vRoundedCornerDrawable.setG2Enabled(true);
        }
        return vRoundedCornerDrawable;
    }

    /**
     * True only when both the OS check and the system G2 flag hold; both are re-queried on each
     * call.
     */
    public static boolean isSupportG2Corner() {
        if (VpViewUtil.isOS5() && G2CornerUtil.isSystemG2Support()) {
            return true;
        }
        return false;
    }

    /**
     *设置左下角圆角背景
     *
     * @param view  view
     * @param style 圆角样式值
     * @param color 背景颜色
     */
    public static void setG2LeftBottomRoundedCornerDrawableBg(View view, int style, int color) {
        if (view == null) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        // The same radius feeds both the constructor and the setRadius call below.
        final int systemFilletToS = getFilletByStyle(view.getContext(), style);
        final VRoundedCornerDrawable g2LeftBottomCornerDrawable = new VRoundedCornerDrawable(systemFilletToS, color);
        // Re-applies the radius with only the last of the four corner flags set.
        g2LeftBottomCornerDrawable.setRadius(systemFilletToS, false, false, false, true);
        if (isSupportG2Corner()) {
            g2LeftBottomCornerDrawable.setG2Enabled(true);
        }
        view.setBackground(g2LeftBottomCornerDrawable);
    }

    /**
     * 设置View的质感圆角
     *
     * @param view   view
     * @param fillet 圆角样式值
     */
    public static void setG2RoundRect(View view, int fillet) {
        if (view == null) {
            return;
        }
        // Runs on the view's message queue, so the provider and clipping are installed after work
        // already queued for that view.
        view.post(()->{
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View outlineView, Outline outline) {
                    // Without a context the outline is left untouched.
                    if (view.getContext() == null) {
                        return;
                    }
                    // The radius is recomputed on each outline pass, so a new system fillet level
                    // takes effect the next time the outline is rebuilt.
                    final int filletBystyle = getFilletByStyle(view.getContext(), fillet);
                    // 使用系统质感圆角设置g2的图标圆角
                    if (isSupportG2Corner()) {
                        // When the G2 algorithm accepts this width, height and radius, the G2
                        // utility sets the view's outline itself and the passed outline is not
                        // filled. Otherwise a plain rounded rect with the same radius is used.
                        if (G2CornerUtil.isAlgorithmG2Support(view.getWidth(), view.getHeight(),
                                filletBystyle)) {
                            G2CornerUtil.setViewOutLineG2RoundRect(view, filletBystyle);
                            return;
                        }
                        outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), filletBystyle);
                    } else {
                        outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), filletBystyle);
                    }
                }
            });
            // Without clipToOutline the outline would shape only shadows, not the drawn content.
            view.setClipToOutline(true);
        });
    }

    public static void setViewFilletNoG2(View view, int style) {
        if (view == null) {
            return;
        }

        if (view.getContext() == null) {
            return;
        }

        // Only a GradientDrawable background is changed; any other background is left as it is.
        if (!(view.getBackground() instanceof GradientDrawable)) {
            return;
        }
        int fillet = VpG2RoundRectUtils.getFilletByStyle(view.getContext(), style);
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        if (gradientDrawable != null) {
            // One radius is applied to all four corners, with no G2 setting. The existing
            // background instance is changed and then set back on the view.
            gradientDrawable.setCornerRadius(fillet);
            view.setBackground(gradientDrawable);
        }
    }
}
