/*
 * Describes a target shape for a canvas light effect and turns it into paths and meshes. The
 * bounds come from one of three sources, checked in this order: an explicit rectangle, a custom
 * path's computed bounds, or the view size minus four insets. Every edge and size getter uses that
 * same order. Setters for the shape, insets, corner radius and corner style only set mNeedUpdate.
 * The pre-draw listener then calls the shape-changed listener once and clears the flag, so
 * geometry is rebuilt before the next draw rather than inside each setter.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.WindowManager;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasMesh;
import com.vivo.fastrenderengine.utils.EngineDebugUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.utils.PathUtils;

import java.util.ArrayList;

@SuppressWarnings("unused")
public abstract class BaseLightEffect extends BaseCanvasEffect {

    /**
     * Starts at -1 from the constructor. setColorMode and playColorModeChangeAnim both write it
     * and here differ only in their log text.
     */
    public int mColorMode;
    public float mColorPlateScale;
    /**
     * Screen size is 1080 by 2400 until the first size change reads the current window bounds.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    public WindowManager mWindowManager;
    /**
     * When true, the inset and mesh paths are built by PathUtils.getG2RoundConerPath instead of
     * addRoundRect. A custom path overrides both.
     */
    public boolean useG2Corner;
    /**
     * Dirty flag for geometry. The pre-draw listener clears it only when a shape-changed listener
     * is set, so without one it stays true and the rebuild stays pending.
     */
    public boolean mNeedUpdate;
    public OnShapeChangedListener mShapeChangedListener;
    public OnPositionChangedListener mPositionChangedListener;

    /**
     * Insets shape the target only when neither mRectBounds nor mCustomPath is set. Right and
     * bottom are measured inward from the view's width and height.
     */
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public float mCornerRadius;

    /**
     * Reaches the mesh builder only when createMesh is called with needMaterial true.
     */
    public boolean mMeshSmooth = false;

    // 自定义形状路径
    public Path mCustomPath = null;
    /**
     * Filled by setCustomPath and read only while mCustomPath is non-null. If the path is edited
     * after it is set, these bounds keep the old values.
     */
    public final RectF mPathBounds = new RectF();

    // 支持直接指定 bounds（仅支持圆角矩形）
    public RectF mRectBounds = null;

    // 缓存路径用于 Mesh 创建
    public Path mCachedPath = null;

    public BaseLightEffect(Context context) {
        super(context);
        this.mScreenWidth = 1080;
        this.mScreenHeight = 2400;
        this.mColorMode = -1;
        this.mColorPlateScale = 1.0F;
        this.mCornerRadius = 0.0F;
        this.mNeedUpdate = true;
        this.mShapeChangedListener = null;
        this.mPositionChangedListener = null;
        this.mWindowManager = null;
        // Each resize marks the geometry dirty and re-reads the window bounds. The window manager
        // is looked up once and then reused.
        this.setOnSizeChangedListener((w, h, oldw, oldh) -> {
            this.mNeedUpdate = true;
            if (this.mWindowManager == null && this.mContext != null) {
                this.mWindowManager = (WindowManager)this.mContext.getSystemService("window");
            }

            if (this.mWindowManager != null) {
                // Screen size comes from the current window's bounds, not from w and h, which are
                // this view's new size.
                Rect rect = this.mWindowManager.getCurrentWindowMetrics().getBounds();
                this.mScreenWidth = rect.width();
                this.mScreenHeight = rect.height();
            }

            this.logSizeChanged(w, h);
        });
        // Runs before each draw, so any number of setter calls leads to at most one shape rebuild
        // per frame.
        this.setOnPreDrawListener((canvas) -> {
            if (this.mNeedUpdate && this.mShapeChangedListener != null) {
                this.mShapeChangedListener.onShapeChanged();
                this.mNeedUpdate = false;
            }
        });
    }

    public void setMeshSmooth(boolean meshSmooth) {
        this.mMeshSmooth = meshSmooth;
    }

    /**
     * Does nothing unless draw-debug text is enabled. Views whose i() string contains "OuterGrow"
     * pass 0,0 to p; all others pass 100,100.
     */
    public final void logSizeChanged(int w, int h) {
        if (EngineDebugUtils.isEnableDrawDebugText()) {
            if (this.i().contains("OuterGrow")) {
                this.o("SizeChanged w:" + w + " h:" + h + " view:" + this.i());
                this.p(0.0F, 0.0F);
            } else {
                this.o("SizeChanged w:" + w + " h:" + h + " view:" + this.i());
                this.p(100.0F, 100.0F);
            }
        }
    }

    /**
     * Uses the same debug pattern as logSizeChanged, but the coordinates follow the bounds'
     * top-left corner. For views without "OuterGrow", bounds at left 40, top 60 give 140,160.
     */
    public final void logBounds(RectF bounds, boolean isPathBounds) {
        if (EngineDebugUtils.isEnableDrawDebugText()) {
            String prefix = isPathBounds ? "pathBounds:" : "RectF:";
            if (this.i().contains("OuterGrow")) {
                this.o(prefix + bounds + " view:" + this.i());
                this.p(bounds.left, bounds.top);
            } else {
                this.o(prefix + bounds + " view:" + this.i());
                this.p(bounds.left + 100.0F, bounds.top + 100.0F);
            }
        }
    }

    /**
     * 返回目标宽度（优先级：mRectBounds → mCustomPath → insets）
     */
    public float getWidth() {
        // The insets fallback can go negative when insets exceed width. For example, width=1080 with
        // insets 20 and 20 gives 1040.
        if (this.mRectBounds != null) {
            return this.mRectBounds.width();
        } else {
            return this.mCustomPath != null ? this.mPathBounds.width() : this.width - this.insetLeft - this.insetRight;
        }
    }

    /**
     * 返回目标高度（优先级：mRectBounds → mCustomPath → insets）
     */
    public float getHeight() {
        if (this.mRectBounds != null) {
            return this.mRectBounds.height();
        } else {
            return this.mCustomPath != null ? this.mPathBounds.height() : this.height - this.insetTop - this.insetBottom;
        }
    }

    /**
     * 返回目标左侧坐标（优先级：mRectBounds → mCustomPath → insets）
     */
    public float getLeft() {
        if (this.mRectBounds != null) {
            return this.mRectBounds.left;
        } else {
            return this.mCustomPath != null ? this.mPathBounds.left : (float)this.insetLeft;
        }
    }

    /**
     * 返回目标顶部坐标（优先级：mRectBounds → mCustomPath → insets）
     */
    public float getTop() {
        if (this.mRectBounds != null) {
            return this.mRectBounds.top;
        } else {
            return this.mCustomPath != null ? this.mPathBounds.top : (float)this.insetTop;
        }
    }

    /**
     * 返回目标右侧坐标（优先级：mRectBounds → mCustomPath → insets）
     */
    public float getRight() {
        if (this.mRectBounds != null) {
            return this.mRectBounds.right;
        } else {
            // With width 1080 and insetRight 30 the edge is 1050. getLeft plus getWidth gives the
            // same value, since both use insetLeft.
            return this.mCustomPath != null ? this.mPathBounds.right : (float)(this.width - this.insetRight);
        }
    }

    /**
     * 返回目标底部坐标（优先级：mRectBounds → mCustomPath → insets）
     */
    public float getBottom() {
        if (this.mRectBounds != null) {
            return this.mRectBounds.bottom;
        } else {
            return this.mCustomPath != null ? this.mPathBounds.bottom : (float)(this.height - this.insetBottom);
        }
    }

    /**
     * 按内缩量生成形状 Path（自定义路径、G2 圆角或普通圆角矩形）
     * @param reuse 可复用的 Path;若为 null 则新建
     * @param inset 内缩量
     * @return Path
     */
    public Path getInsetPath(Path reuse, float inset) {
        // A positive inset moves each edge inward, so left 0 and right 1080 with inset 10 give 10
        // and 1070. A custom path is copied as is and ignores the inset. The reuse path is
        // overwritten and that same instance is returned.
        Path shape = reuse == null ? new Path() : reuse;
        if (this.mCustomPath != null) {
            shape.reset();
            shape.set(this.mCustomPath);
        } else if (this.useG2Corner) {
            float left = this.getLeft() + inset;
            float top = this.getTop() + inset;
            float right = this.getRight() - inset;
            float bottom = this.getBottom() - inset;
            PathUtils.getG2RoundConerPath(shape, left, top, right, bottom, this.mCornerRadius, true, true, true, true);
        } else {
            shape.reset();
            float left = this.getLeft() + inset;
            float top = this.getTop() + inset;
            float right = this.getRight() - inset;
            float bottom = this.getBottom() - inset;
            shape.addRoundRect(left, top, right, bottom, this.mCornerRadius, this.mCornerRadius, Path.Direction.CW);
        }

        return shape;
    }

    /**
     * 按内缩量生成形状 Path（自定义路径或普通圆角矩形，不使用 G2 圆角）
     * @param reuse 可复用的 Path;若为 null 则新建
     * @param inset 内缩量
     * @return Path
     */
    public Path getRoundRectPath(Path reuse, float inset) {
        // Same as getInsetPath except that useG2Corner is ignored. Unless a custom path is set,
        // the result is a plain round rect with the same radius in x and y.
        Path shape = reuse == null ? new Path() : reuse;
        if (this.mCustomPath != null) {
            shape.reset();
            shape.set(this.mCustomPath);
            return shape;
        } else {
            shape.reset();
            float left = this.getLeft() + inset;
            float top = this.getTop() + inset;
            float right = this.getRight() - inset;
            float bottom = this.getBottom() - inset;
            shape.addRoundRect(left, top, right, bottom, this.mCornerRadius, this.mCornerRadius, Path.Direction.CW);
            return shape;
        }
    }

    /**
     * 根据 Path 或 insets 创建 2D Mesh
     * @return {@link CanvasMesh}
     */
    public CanvasMesh createMesh(float element, float scale, boolean needMaterial) {
        // Builds the outline at zero inset, from the custom path or from mCachedPath, which is
        // created once and rebuilt on every call. PathUtils.getPathPoints flattens the outline
        // into one list, which goes to mesh.b (with mMeshSmooth) when needMaterial is true and to
        // mesh.c otherwise.
        CanvasMesh mesh = new CanvasMesh();
        Path path;
        if (this.mCustomPath != null) {
            // Assigned, not copied, so the mesh reflects the custom path's current contents.
            path = this.mCustomPath;
        } else {
            // 创建或复用缓存路径
            if (this.mCachedPath == null) {
                this.mCachedPath = new Path();
            }
            if (this.useG2Corner) {
                float left = this.getLeft();
                float top = this.getTop();
                float right = this.getRight();
                float bottom = this.getBottom();
                PathUtils.getG2RoundConerPath(this.mCachedPath, left, top, right, bottom, this.mCornerRadius,
                        true, true, true, true);
            } else {
                this.mCachedPath.reset();
                this.mCachedPath.addRoundRect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom(),
                        this.mCornerRadius, this.mCornerRadius, Path.Direction.CW);
            }

            path = this.mCachedPath;
        }

        ArrayList<Float> pathPoints = new ArrayList<>();
        PathUtils.getPathPoints(path, pathPoints);
        // The array is sized to the list, so toArray fills this array instead of allocating a new
        // one.
        Float[] points = new Float[pathPoints.size()];
        if (needMaterial) {
            mesh.b(pathPoints.toArray(points), element, scale, this.mMeshSmooth);
        } else {
            mesh.c(pathPoints.toArray(points), element, scale);
        }

        return mesh;
    }

    public int getScreenHeight() {
        return this.mScreenHeight;
    }

    public int getScreenWidth() {
        return this.mScreenWidth;
    }

    /**
     * Here it only logs and stores the mode. BaseSurfaceLightEffect overrides it to pass the mode
     * to its shader.
     */
    public void playColorModeChangeAnim(int type) {
        LogUtils.d("BaseLightEffect", "playColorModeChangeAnim mode:" + type + " id:" + this.i());
        this.mColorMode = type;
    }

    public void notifyPositionChanged(int x, int y) {
        if (this.mPositionChangedListener != null) {
            this.mPositionChangedListener.onPositionChanged(x, y);
        }

    }

    /**
     * Does not set mNeedUpdate, so a color change alone triggers no shape rebuild.
     */
    public void setColorMode(int colorMode) {
        LogUtils.d("BaseLightEffect", "setColorMode mode:" + colorMode + " id:" + this.i());
        this.mColorMode = colorMode;
    }

    public void setColorPlateScale(float scale) {
        LogUtils.d("BaseLightEffect", "setColorPlateScale colorPlateScale:" + scale + " id:" + this.i());
        this.mColorPlateScale = scale;
    }

    public void onColorModeApplied(int type) {
    }

    /**
     * Only the corner style changes, but the whole shape is rebuilt on the next draw.
     */
    public void setRoundCorner(boolean useRound) {
        this.useG2Corner = useRound;
        this.mNeedUpdate = true;
    }

    /**
     * 设置自定义路径边界
     * @param path 自定义形状 Path
     */
    public void setCustomPath(Path path) {
        // Clears mRectBounds because the getters check it first and it would hide the path. The
        // bounds are computed once here, from the path as it is passed in.
        this.mCustomPath = path;
        path.computeBounds(this.mPathBounds);
        this.mRectBounds = null;
        this.mNeedUpdate = true;
        this.logBounds(this.mPathBounds, true);
    }

    /**
     * 手动设置矩形边界（仅支持圆角矩形）
     * @param bounds {@link RectF}
     */
    public void setRectBounds(RectF bounds) {
        // Clears mCustomPath so the getters and path builders use rectangle logic. The RectF is
        // kept by reference, so later edits to it change the getters' results without setting the
        // dirty flag.
        this.mRectBounds = bounds;
        this.mCustomPath = null;
        this.mNeedUpdate = true;
        this.logBounds(bounds, false);
    }

    /**
     * 设置边距（当未使用 mCustomPath 或 mRectBounds 时生效）
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 下
     */
    public void setInsets(int left, int top, int right, int bottom) {
        this.insetLeft = left;
        this.insetTop = top;
        this.insetRight = right;
        this.insetBottom = bottom;
        this.mNeedUpdate = true;
    }

    public void setCornerRadius(float radius) {
        this.mCornerRadius = radius;
        this.mNeedUpdate = true;
    }

    /**
     * Forces a rebuild on the next draw when shape inputs were changed in place, such as a path or
     * RectF edited after it was set.
     */
    public void markDirty() {
        this.mNeedUpdate = true;
    }

    /**
     * Empty here. BaseSurfaceLightEffect maps event ids to its animations.
     */
    public void onAnimationEvent(int event) {
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.mPositionChangedListener = listener;
    }

    public void setOnShapeChangedListener(OnShapeChangedListener listener) {
        this.mShapeChangedListener = listener;
    }

    public interface OnShapeChangedListener {
        void onShapeChanged();
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int x, int y);
    }
}
