/*
 * Hosts effects as a single drawable, kept sorted by order so they draw lowest order first. Each
 * effect's size follows the drawable's bounds through its k method, and draw hands each one the
 * canvas through its h method. An effect that has no invalidate listener when added gets one that
 * redraws this drawable; only those listeners are cleared again on removal. Alpha and color
 * filters are ignored, and the drawable always reports itself translucent.
 */
package com.vivo.fastrenderengine.canvaseffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawable that hosts effects in draw order: it passes its bounds to each effect as the effect
 * size, draws them lowest order first, and redraws itself when an effect asks for it.
 */
public class EffectDrawable extends Drawable {

    /**
     * Order and clipping are fixed when the effect is added; to change them, remove the effect and
     * add it again.
     */
    public static final class Entry {
        public final BaseCanvasEffect effect;
        public final int order;
        public final boolean clipToBounds;

        Entry(BaseCanvasEffect effect, int order, boolean clipToBounds) {
            this.effect = effect;
            this.order = order;
            this.clipToBounds = clipToBounds;
        }
    }

    public final List<Entry> entries = new ArrayList<>();

    /**
     * Effects whose invalidate listener this drawable installed. A listener set before adding, as
     * EffectUtils does, is left in place on removal.
     */
    private final List<BaseCanvasEffect> listenedEffects = new ArrayList<>();

    public void addEffect(BaseCanvasEffect effect) {
        // Reuses the last entry's order, which is the highest, so the effect draws after all
        // others. For orders [0, 5] it gets 5 and goes to index 2; an empty list gives 0.
        addEffect(effect, entries.isEmpty() ? 0 : entries.get(entries.size() - 1).order);
    }

    public void addEffect(BaseCanvasEffect effect, int order) {
        addEffect(effect, order, true);
    }

    /** Adds the effect after those of lower or equal order; clipToBounds keeps it inside the bounds. */
    public void addEffect(BaseCanvasEffect effect, int order, boolean clipToBounds) {
        // Duplicates are found by identity, so adding the same effect twice is ignored.
        if (effect == null || indexOf(effect) >= 0) {
            return;
        }
        // Skips every entry of lower or equal order, so equal orders keep the order they were
        // added in. For orders [1, 3, 3, 7], a new 3 goes to index 3.
        int index = 0;
        while (index < entries.size() && entries.get(index).order <= order) {
            index++;
        }
        entries.add(index, new Entry(effect, order, clipToBounds));
        if (effect.invalidateListener == null) {
            effect.setOnInvalidateListener(this::invalidateSelf);
            listenedEffects.add(effect);
        }
        // Bounds are empty before the first setBounds; onBoundsChange sizes the effect later.
        Rect bounds = getBounds();
        if (!bounds.isEmpty()) {
            effect.k(bounds.width(), bounds.height(), effect.width, effect.height);
        }
        invalidateSelf();
    }

    public boolean removeEffect(BaseCanvasEffect effect) {
        int index = indexOf(effect);
        if (index < 0) {
            return false;
        }
        entries.remove(index);
        if (listenedEffects.remove(effect)) {
            effect.setOnInvalidateListener(null);
        }
        invalidateSelf();
        return true;
    }

    public int indexOf(BaseCanvasEffect effect) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).effect == effect) {
                return i;
            }
        }
        return -1;
    }

    public BaseCanvasEffect findByNode(Object node) {
        for (Entry entry : entries) {
            if (entry.effect.getEffectNode() == node || entry.effect == node) {
                return entry.effect;
            }
        }
        return null;
    }

    public List<BaseCanvasEffect> getEffects() {
        List<BaseCanvasEffect> list = new ArrayList<>();
        for (Entry entry : entries) {
            list.add(entry.effect);
        }
        return list;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        for (Entry entry : new ArrayList<>(entries)) {
            BaseCanvasEffect effect = entry.effect;
            // Skips effects whose size is unchanged, so a bounds change that only moves the
            // drawable fires no size hooks.
            if (effect.width != bounds.width() || effect.height != bounds.height()) {
                effect.k(bounds.width(), bounds.height(), effect.width, effect.height);
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int count = canvas.save();
        // Effects draw from their own origin at 0,0, so the clip below uses translated
        // coordinates.
        canvas.translate(bounds.left, bounds.top);
        for (Entry entry : new ArrayList<>(entries)) {
            // Saving per entry keeps one effect's clip from limiting the next.
            int entryCount = canvas.save();
            if (entry.clipToBounds) {
                canvas.clipRect(0, 0, bounds.width(), bounds.height());
            }
            entry.effect.h(canvas);
            canvas.restoreToCount(entryCount);
        }
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
