package com.vivo.fastrenderengine.canvaseffect;

import android.view.View;

import com.vivo.fastrenderengine.utils.LogUtils;

/**
 * Attaches effects to views: each view gets one {@link EffectDrawable} in its overlay, sized to
 * the view and kept in step with its layout; effects are added to it in draw order.
 */
public final class EffectUtils {

    private static final String TAG = "EffectUtils";

    /**
     * Each view's effect host; weak keys, so a dropped view takes its host along. The values are
     * weak too, as the host's effects reach the view (through their context); the view's overlay
     * keeps the host.
     */
    private static final java.util.Map<View, java.lang.ref.WeakReference<EffectDrawable>> HOSTS = new java.util.WeakHashMap<>();

    /** Each view's layout listener for its effect host, held as the hosts are; the view keeps it. */
    private static final java.util.Map<View, java.lang.ref.WeakReference<View.OnLayoutChangeListener>> LISTENERS = new java.util.WeakHashMap<>();

    private EffectUtils() {
    }

    /** The view's effect host, or null when it has none. */
    public static EffectDrawable getEffectDrawable(View view) {
        java.lang.ref.WeakReference<EffectDrawable> host = HOSTS.get(view);
        return host == null ? null : host.get();
    }

    public static EffectDrawable obtainEffectDrawable(View view) {
        EffectDrawable drawable = getEffectDrawable(view);
        if (drawable == null) {
            EffectDrawable host = new EffectDrawable();
            host.setBounds(0, 0, view.getWidth(), view.getHeight());
            host.setCallback(view);
            view.getOverlay().add(host);
            View.OnLayoutChangeListener listener = (v, l, t, r, b, ol, ot, or, ob) -> {
                host.setBounds(0, 0, r - l, b - t);
                for (BaseCanvasEffect effect : host.getEffects()) {
                    effect.onLayout(r - l, b - t, l, t);
                }
            };
            view.addOnLayoutChangeListener(listener);
            LISTENERS.put(view, new java.lang.ref.WeakReference<>(listener));
            HOSTS.put(view, new java.lang.ref.WeakReference<>(host));
            drawable = host;
        }
        return drawable;
    }

    /** Adds the effect in draw order, clipped to the view's bounds. */
    public static <T extends BaseCanvasEffect> T addEffect(View view, T effect, int order) {
        return addEffect(view, effect, order, true);
    }

    /**
     * Adds the effect in draw order; with clipToBounds false it may draw outside the view (as far
     * as the parents let it), as outer glows do.
     */
    public static <T extends BaseCanvasEffect> T addEffect(View view, T effect, int order, boolean clipToBounds) {
        EffectDrawable host = obtainEffectDrawable(view);
        effect.setOnInvalidateListener(view::postInvalidateOnAnimation);
        effect.targetId = view.getId();
        host.addEffect(effect, order, clipToBounds);
        LogUtils.d(TAG, "addEffect " + effect.i() + " order:" + order);
        view.invalidate();
        return effect;
    }

    public static void addEffects(View view, BaseCanvasEffect[] effects, int order) {
        for (BaseCanvasEffect effect : effects) {
            addEffect(view, effect, order);
        }
    }

    /** Removes the effect whose node is given and releases it. */
    public static boolean removeEffect(View view, Object effectNode) {
        EffectDrawable host = getEffectDrawable(view);
        if (host == null) {
            return false;
        }
        BaseCanvasEffect effect = host.findByNode(effectNode);
        if (effect == null) {
            return false;
        }
        host.removeEffect(effect);
        effect.release();
        if (host.isEmpty()) {
            view.getOverlay().remove(host);
            HOSTS.remove(view);
            view.removeOnLayoutChangeListener(LISTENERS.remove(view).get());
        }
        view.invalidate();
        return true;
    }
}
