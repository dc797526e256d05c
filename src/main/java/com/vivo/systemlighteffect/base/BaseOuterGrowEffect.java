package com.vivo.systemlighteffect.base;

import android.content.Context;

import com.vivo.systemlighteffect.panellight.DiffusionInNode;

/**
 * A light that glows outside the shape: the glow reaches glowExtension beyond the shape's bounds.
 * Keeps the colour mode and plate scale it is made with and, once created, a diffusion node that
 * reveals the glow from a point (see {@link DiffusionInNode}).
 */
public abstract class BaseOuterGrowEffect extends BaseLightEffect {

    public float glowExtension;
    public DiffusionInNode mDiffusionNode;

    public BaseOuterGrowEffect(Context context, int colorMode, float colorPlateScale, float glowExtension) {
        super(context);
        this.mColorMode = colorMode;
        this.mColorPlateScale = colorPlateScale;
        this.glowExtension = glowExtension;
    }

    public void setGlowExtension(float extension) {
        this.glowExtension = extension;
        markDirty();
        l();
    }

    public float getGlowExtension() {
        return glowExtension;
    }

    public float getLeftBound() {
        return getLeft() - glowExtension;
    }

    public float getTopBound() {
        return getTop() - glowExtension;
    }

    public float getRightBound() {
        return getRight() + glowExtension;
    }

    public float getBottomBound() {
        return getBottom() + glowExtension;
    }

    /** Creates the diffusion node over the glow area, drawn last. */
    public void initDiffusionNode() {
        if (mDiffusionNode == null) {
            mDiffusionNode = new DiffusionInNode(mContext);
            mDiffusionNode.startAnimation(this, null);
            addNode(mDiffusionNode);
        }
    }

    /** Moves the diffusion node over the current glow area, centred on the shape. */
    public void updateShape() {
        if (mDiffusionNode != null) {
            float w = getRightBound() - getLeftBound();
            float h = getBottomBound() - getTopBound();
            mDiffusionNode.setPosition(getLeftBound(), getTopBound());
            mDiffusionNode.setSize(w, h);
            mDiffusionNode.setDiffusionSize(w, h);
            mDiffusionNode.setOrigin(w / 2f, h / 2f);
        }
    }

    /** Redraws. */
    public void refresh() {
        l();
    }

    /** Redraws the next frame. */
    public void requestFrame() {
        l();
    }

    /** The shape's geometry is stale: rebuilt before the next draw. */
    public void invalidateEffect() {
        markDirty();
        l();
    }

    public void rebuildShape() {
        invalidateEffect();
    }

    /** A subclass built new mesh geometry for the shape: the glow area follows it. */
    public void notifyMeshUpdated() {
        updateShape();
        l();
    }
}
