/*
 * Keeps lights in groups keyed by type, each Light pairing a MusicMeshEffectNode with the place
 * and size it had when added. The rhythm animation, RHYTHM_PERIOD ms long, writes its progress to
 * rhythmPhase and calls applyRhythm. applyRhythm rebuilds every light's quad scaled by 1 + noise ×
 * sin of a phase spread evenly over its group. Other setters change node fields and rebuild the
 * quad at scale 1. Colours reach the shader only through layoutNode, so each colour change ends
 * with it.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.SparseArray;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ambient light of a music card: groups (by type) of oval mesh lights
 * ({@link MusicMeshEffectNode}) that pulse with the rhythm. While the rhythm animation runs, each
 * light's size swings by its group's noise factor, each light at its own phase. A group can take
 * its colours from a drawable (the artwork), sampled where each light sits.
 */
public class MusicRhythmCardAmbientEffect extends BaseCanvasEffect {

    private static final String TAG = "MusicRhythmCardAmbientEffect";
    public static final int ANIM_RHYTHM = 6001;
    public static final int RHYTHM_PERIOD = 1200;
    /** addType: append the light to its group. */
    public static final int ADD_APPEND = 0;
    /** addType: the light replaces its group. */
    public static final int ADD_REPLACE = 1;
    /** storeOption: the light's place is kept as the group's layout that restartAnimator returns to. */
    public static final int STORE_LAYOUT = 1;

    /**
     * Captures the node's position and size at construction, after addLightNode has set them;
     * restartAnimator restores these for stored lights.
     */
    public static final class Light {
        public final MusicMeshEffectNode node;
        public final float baseX;
        public final float baseY;
        public final float baseWidth;
        public final float baseHeight;
        public final boolean stored;

        Light(MusicMeshEffectNode node, boolean stored) {
            this.node = node;
            this.baseX = node.getX();
            this.baseY = node.getY();
            this.baseWidth = node.getWidth();
            this.baseHeight = node.getHeight();
            this.stored = stored;
        }
    }

    public final SparseArray<List<Light>> groups = new SparseArray<>();
    /**
     * Per-type swing share; a type without one uses 0.1.
     */
    public final SparseArray<Float> noiseFactors = new SparseArray<>();
    public final Animation rhythmAnimation;
    public float rhythmPhase;
    public boolean paused;

    public MusicRhythmCardAmbientEffect(Context context) {
        super(context);
        rhythmAnimation = new Animation(0, RHYTHM_PERIOD, (Animation.ProgressCallback) p -> {
            rhythmPhase = p;
            applyRhythm();
        });
        rhythmAnimation.d(Animation.REPEAT_RESTART, -1);
        addAnimation(ANIM_RHYTHM, rhythmAnimation);
    }

    /**
     * Creates an empty group on first use, so even setters for an unknown type leave an empty list
     * behind.
     */
    public List<Light> group(int type) {
        List<Light> list = groups.get(type);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(type, list);
        }
        return list;
    }

    public void addLightNode(int addType, int type, float x, float y, float widthInDip, float heightInDip, int storeOption) {
        List<Light> list = group(type);
        // Replacing removes every mesh node of the group from the effect before the list is
        // cleared, so the new light's index is 0.
        if (addType == ADD_REPLACE) {
            for (Light light : list) {
                removeNode(light.node.getMeshNode());
            }
            list.clear();
        }
        // list.size() is the index the new light takes in its group.
        MusicMeshEffectNode node = new MusicMeshEffectNode(mContext, type, list.size());
        node.setX(x);
        node.setY(y);
        node.setWidth(ScreenUtils.dp2px(mContext, widthInDip));
        node.setHeight(ScreenUtils.dp2px(mContext, heightInDip));
        // The Light is built after the size is set, so its base values are in px.
        list.add(new Light(node, storeOption == STORE_LAYOUT));
        addNode(node.getMeshNode());
        layoutNode(node, 1f);
        l();
    }

    /** A quad of the node's size around its centre; the shader draws the oval in it. */
    public static void layoutNode(MusicMeshEffectNode node, float scale) {
        // x 500, y 300 and size 200 × 100 at scale 1.1 give a 220 × 110 quad from (390, 245). The
        // vertices run top-left, top-right, bottom-left, bottom-right and are split into triangles
        // 0-1-2 and 1-3-2.
        float w = node.getWidth() * scale;
        float h = node.getHeight() * scale;
        float l = node.getX() - w / 2f;
        float t = node.getY() - h / 2f;
        node.getMeshNode().setVertices(new float[]{l, t, l + w, t, l, t + h, l + w, t + h});
        node.getMeshNode().setTexCoords(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
        node.getMeshNode().setIndices(new short[]{0, 1, 2, 1, 3, 2});
        // Colours are handed over as RGBA components divided by 255.
        node.getShader().setFloatUniform("startColor", Color.red(node.getStartColor()) / 255f,
                Color.green(node.getStartColor()) / 255f, Color.blue(node.getStartColor()) / 255f,
                Color.alpha(node.getStartColor()) / 255f);
        node.getShader().setFloatUniform("endColor", Color.red(node.getEndColor()) / 255f,
                Color.green(node.getEndColor()) / 255f, Color.blue(node.getEndColor()) / 255f,
                Color.alpha(node.getEndColor()) / 255f);
    }

    /**
     * Node width and height are left alone; only the quad changes. At phase 0, a group of four
     * with noise 0.1 gets offsets 0, 0.25, 0.5 and 0.75, so sines of 0, 1, 0 and −1 and scales of
     * 1, 1.1, 1 and 0.9.
     */
    public final void applyRhythm() {
        for (int g = 0; g < groups.size(); g++) {
            float noise = noiseFactors.get(groups.keyAt(g), 0.1f);
            List<Light> list = groups.valueAt(g);
            for (int i = 0; i < list.size(); i++) {
                double phase = 2 * Math.PI * (rhythmPhase + i / (double) Math.max(1, list.size()));
                layoutNode(list.get(i).node, 1f + noise * (float) Math.sin(phase));
            }
        }
    }

    public void updatePositionAndSize(int type, float x, float y, float widthInDip, float heightInDip) {
        // Moves every light of the group to the same centre and size.
        for (Light light : group(type)) {
            light.node.setX(x);
            light.node.setY(y);
            light.node.setWidth(ScreenUtils.dp2px(mContext, widthInDip));
            light.node.setHeight(ScreenUtils.dp2px(mContext, heightInDip));
            layoutNode(light.node, 1f);
        }
        l();
    }

    public void setBlurRadius(int type, int radius) {
        for (Light light : group(type)) {
            // The blur goes straight to the node; the quad is not rebuilt.
            light.node.setBlurRadius(radius);
        }
        l();
    }

    public void setEffectColor(int type, int startColor, int endColor) {
        for (Light light : group(type)) {
            light.node.setStartColor(startColor);
            light.node.setEndColor(endColor);
            // The node fields feed the shader uniforms at layoutNode; setColors receives the same
            // pair.
            light.node.setColors(new int[]{startColor, endColor});
            layoutNode(light.node, 1f);
        }
        l();
    }

    /** How far the lights of the type swing with the rhythm, as a share of their size. */
    public void setNoiseFactor(int type, float factor) {
        // Read on each rhythm frame, so it takes effect at the next one.
        noiseFactors.put(type, factor);
    }

    public void setMeshFps(int fps) {
        setFps(fps);
    }

    /** Colours each light of the type from the drawable's pixel under its centre. */
    public void changeMeshLightGroup(int type, int drawableResId) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableResId);
        // A failed decode or an unmeasured view logs a warning and leaves the colours unchanged.
        if (bitmap == null || width <= 0 || height <= 0) {
            LogUtils.w(TAG, "changeMeshLightGroup: no bitmap or no size for " + drawableResId);
            return;
        }
        for (Light light : group(type)) {
            // Maps the light's view position to the same share of the bitmap, clamped to its
            // edges: x 540 in a width of 1080 on a 200-pixel bitmap samples column 100.
            int px = Math.max(0, Math.min(bitmap.getWidth() - 1, Math.round(light.node.getX() / width * bitmap.getWidth())));
            int py = Math.max(0, Math.min(bitmap.getHeight() - 1, Math.round(light.node.getY() / height * bitmap.getHeight())));
            // The sample is made opaque; the end colour keeps its RGB with alpha 0, so the light
            // fades from that colour to transparent.
            int color = bitmap.getPixel(px, py) | 0xFF000000;
            light.node.setStartColor(color);
            light.node.setEndColor(color & 0x00FFFFFF);
            light.node.setColors(new int[]{color, color & 0x00FFFFFF});
            layoutNode(light.node, 1f);
        }
        l();
    }

    public void playAnimator() {
        paused = false;
        E(ANIM_RHYTHM);
    }

    public void pauseAnimator() {
        paused = true;
        N(ANIM_RHYTHM);
    }

    /** Back to the stored layout, then the rhythm from its start. */
    public void restartAnimator() {
        for (int g = 0; g < groups.size(); g++) {
            for (Light light : groups.valueAt(g)) {
                // Only lights added with STORE_LAYOUT go back to their base values; the others
                // keep their current place.
                if (light.stored) {
                    light.node.setX(light.baseX);
                    light.node.setY(light.baseY);
                    light.node.setWidth(light.baseWidth);
                    light.node.setHeight(light.baseHeight);
                }
            }
        }
        paused = false;
        D(ANIM_RHYTHM);
    }

    public void stopAnimator() {
        // The phase returns to 0 and every quad is rebuilt at scale 1, so the lights rest at their
        // unswung size.
        N(ANIM_RHYTHM);
        rhythmPhase = 0f;
        for (int g = 0; g < groups.size(); g++) {
            for (Light light : groups.valueAt(g)) {
                layoutNode(light.node, 1f);
            }
        }
        l();
    }
}
