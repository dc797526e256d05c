package com.vivo.fastrenderengine.canvaseffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.animation.AnimationDispatcher;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.EngineDebugUtils;
import com.vivo.fastrenderengine.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect drawn over a view: a tree of {@link CanvasRender} nodes plus animations grouped under
 * ids. The host ({@link EffectDrawable}) gives it its size and calls {@link #h(Canvas)} to draw;
 * the effect asks the host to redraw through its invalidate listener. Drawing runs
 * h → pre-draw listeners → draw → drawContent → dispatchDraw (the nodes) and onDraw.
 * Animations run on an {@link AnimationDispatcher}, shared between effects when set.
 */
public class BaseCanvasEffect implements AnimationDispatcher.FrameListener {

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    public interface OnPreDrawListener {
        void onPreDraw(Canvas canvas);
    }

    public interface OnInvalidateListener {
        void onInvalidate();
    }

    public final Context mContext;
    public int width;
    public int height;
    public int left;
    public int top;
    public int screenX;
    public int screenY;
    public String effectName;
    /** Id of the view the effect is attached to. */
    public int targetId = android.view.View.NO_ID;
    public boolean visible = true;
    public boolean hardwareAccelerated = true;
    public int effectLevel;
    public int fps = 60;
    public boolean nightMode;
    public boolean hdrEnabled;
    public int requestScene;
    public boolean vibrancyOpen;
    public int vibrancyType;
    public AnimationDispatcher dispatcher = new AnimationDispatcher();
    public final CanvasRender.CanvasNode rootNode = new CanvasRender.CanvasNode();
    public final List<OnSizeChangedListener> sizeChangedListeners = new ArrayList<>();
    /** The animations this effect added, on whatever dispatcher it uses. */
    public final List<Animation> ownAnimations = new ArrayList<>();
    public final List<OnPreDrawListener> preDrawListeners = new ArrayList<>();
    public OnInvalidateListener invalidateListener;
    public Runnable endListener;
    public String debugText;
    public float debugTextX;
    public float debugTextY;
    public Paint debugPaint;
    public int drawCount;

    public BaseCanvasEffect(Context context) {
        this.mContext = context;
        this.effectName = getClass().getSimpleName();
        dispatcher.addFrameListener(this);
    }

    // ---------------------------------------------------------------- identity

    /** The effect's name, used in logs. */
    public String i() {
        return effectName;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setEffectName(String name) {
        this.effectName = name;
    }

    public String getEffectName() {
        return effectName;
    }

    /** The root node; the host identifies the effect by it. */
    public CanvasRender.CanvasNode getEffectNode() {
        return rootNode;
    }

    public Context getContext() {
        return mContext;
    }

    // ---------------------------------------------------------------- nodes

    public void addNode(CanvasRender.CanvasNode node) {
        rootNode.addChild(node);
    }

    /** Adds the node at the given drawing position (0 draws first). */
    public void addNode(int index, CanvasRender.CanvasNode node) {
        rootNode.addChild(index, node);
    }

    /** Same as {@link #addNode(CanvasRender.CanvasNode)}. */
    public void f(CanvasRender.CanvasNode node) {
        addNode(node);
    }

    public void removeNode(CanvasRender.CanvasNode node) {
        rootNode.removeChild(node);
    }

    /** Same as {@link #removeNode(CanvasRender.CanvasNode)}. */
    public void m(CanvasRender.CanvasNode node) {
        removeNode(node);
    }

    /** Removes every node. */
    public void g() {
        for (CanvasRender.CanvasNode node : new ArrayList<>(rootNode.children)) {
            rootNode.removeChild(node);
        }
    }

    // ---------------------------------------------------------------- animations

    public AnimationDispatcher getAnimationDispatcher() {
        return dispatcher;
    }

    /** Same as {@link #getAnimationDispatcher()}. */
    public AnimationDispatcher w() {
        return dispatcher;
    }

    /** Moves every animation of this effect onto the given dispatcher. */
    public void setAnimationDispatcher(AnimationDispatcher other) {
        if (other == null || other == dispatcher) {
            return;
        }
        dispatcher.removeFrameListener(this);
        for (java.util.Map.Entry<Integer, Animation> entry : ownEntries()) {
            dispatcher.remove(entry.getKey(), entry.getValue());
            other.add(entry.getKey(), entry.getValue());
        }
        dispatcher = other;
        dispatcher.addFrameListener(this);
        dispatcher.schedule();
    }

    /** The (id, animation) pairs of this effect's animations on its current dispatcher. */
    private List<java.util.Map.Entry<Integer, Animation>> ownEntries() {
        List<java.util.Map.Entry<Integer, Animation>> result = new ArrayList<>();
        for (java.util.Map.Entry<Integer, List<Animation>> entry : dispatcher.animations.entrySet()) {
            for (Animation animation : entry.getValue()) {
                if (ownAnimations.contains(animation)) {
                    result.add(new java.util.AbstractMap.SimpleEntry<>(entry.getKey(), animation));
                }
            }
        }
        return result;
    }

    public void setFps(int fps) {
        this.fps = fps;
        dispatcher.setFps(fps);
    }

    public void addAnimation(int id, Animation animation) {
        ownAnimations.add(animation);
        dispatcher.add(id, animation);
    }

    /** Same as {@link #addAnimation(int, Animation)}. */
    public void t(int id, Animation animation) {
        addAnimation(id, animation);
    }

    /** Adds the animation under id and returns it. */
    public Animation putAnimation(int id, Animation animation) {
        addAnimation(id, animation);
        return animation;
    }

    /** Adds the animation under id 0 and starts it. */
    public void addAnimation(Animation animation) {
        addAnimation(0, animation);
        animation.start();
        dispatcher.schedule();
    }

    /** Same as {@link #addAnimation(Animation)}. */
    public void u(Animation animation) {
        addAnimation(animation);
    }

    public void removeAnimation(int id, Animation animation) {
        ownAnimations.remove(animation);
        dispatcher.remove(id, animation);
    }

    /** Same as {@link #removeAnimation(int, Animation)}. */
    public void F(int id, Animation animation) {
        removeAnimation(id, animation);
    }

    /** Starts the animations of id from their beginning. */
    public void D(int id) {
        dispatcher.start(id);
    }

    /** Starts the animations of id that are not running. */
    public void E(int id) {
        dispatcher.resume(id);
    }

    /** Stops the animations of id. */
    public void N(int id) {
        dispatcher.stop(id);
    }

    /** Starts the animations of the id from their beginning. */
    public void startAnimation(int id) {
        D(id);
    }

    /** The dispatcher that runs this effect's animations. */
    public AnimationDispatcher getAnimationController() {
        return dispatcher;
    }

    /** Hands the animation event to every effect on this effect's dispatcher, in this frame. */
    public void playTogether(int event) {
        for (AnimationDispatcher.FrameListener listener : new ArrayList<>(dispatcher.frameListeners)) {
            if (listener instanceof BaseCanvasEffect) {
                ((BaseCanvasEffect) listener).onAnimationEvent(event);
            }
        }
    }

    /** Hands the animation event to {@link #onAnimationEvent(int)} on the main thread, after the current work. */
    public void postAnimationEvent(int event) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onAnimationEvent(event));
    }

    public void playAnimation(int id) {
        D(id);
    }

    public void scheduleAnimation(int id) {
        E(id);
    }

    public void resumeAnimation(int id) {
        E(id);
    }

    public void stopAnimation(int id) {
        N(id);
    }

    public void cancelAnimation(int id) {
        N(id);
    }

    public boolean isAnimationRunning(int id) {
        return dispatcher.isRunning(id);
    }

    /** Stops every animation of the effect and calls the end listener. */
    public void finishAnimation() {
        dispatcher.cancelAll();
        if (endListener != null) {
            endListener.run();
        }
    }

    public void setOnEndListener(Runnable listener) {
        this.endListener = listener;
    }

    /** Hands an animation event (an id such as 1001) to {@link #onAnimationEvent(int)}. */
    public void dispatchAnimationEvent(int event) {
        onAnimationEvent(event);
    }

    /** Default: starts the animations registered under the event id. */
    public void onAnimationEvent(int event) {
        D(event);
    }

    @Override
    public void onFrame() {
        l();
    }

    /** Tells the effect which of its animation ids ended on their own this frame. */
    @Override
    public void onAnimationsEnded(java.util.List<Animation> ended) {
        for (java.util.Map.Entry<Integer, List<Animation>> entry : new ArrayList<>(dispatcher.animations.entrySet())) {
            for (Animation animation : entry.getValue()) {
                if (ended.contains(animation) && ownAnimations.contains(animation)) {
                    onAnimationFinished(entry.getKey());
                    break;
                }
            }
        }
    }

    /** Hook: the animations of the id have ended (not when stopped). */
    public void onAnimationFinished(int id) {
    }

    // ---------------------------------------------------------------- size and drawing

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        if (listener != null) {
            sizeChangedListeners.add(listener);
        }
    }

    /** Adds a listener that runs before each draw (for example to update or clip). */
    public void setOnPreDrawListener(OnPreDrawListener listener) {
        if (listener != null) {
            preDrawListeners.add(listener);
        }
    }

    public void setOnInvalidateListener(OnInvalidateListener listener) {
        this.invalidateListener = listener;
    }

    /** Called by the host when the drawing area changes. */
    public void k(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        for (CanvasRender.CanvasNode node : new ArrayList<>(rootNode.children)) {
            if (!node.isFixedSize()) {
                node.setSize(w, h);
            }
        }
        onSizeChanged(w, h, oldw, oldh);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (OnSizeChangedListener listener : new ArrayList<>(sizeChangedListeners)) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /** The view's layout position and size, as the host reports it. */
    public void onLayout(int viewWidth, int viewHeight, int left, int top) {
        this.left = left;
        this.top = top;
        if (viewWidth != width || viewHeight != height) {
            k(viewWidth, viewHeight, width, height);
        }
    }

    public void setLocationOnScreen(int x, int y) {
        this.screenX = x;
        this.screenY = y;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        if (right - left != width || bottom - top != height) {
            k(right - left, bottom - top, width, height);
        }
    }

    /** Draws the effect; the host calls it. Nothing is drawn while the effect is hidden. */
    public void h(Canvas canvas) {
        if (!visible) {
            return;
        }
        drawCount++;
        int count = canvas.save();
        for (OnPreDrawListener listener : new ArrayList<>(preDrawListeners)) {
            listener.onPreDraw(canvas);
        }
        draw(canvas);
        canvas.restoreToCount(count);
        if (debugText != null && EngineDebugUtils.isEnableDrawDebugText()) {
            if (debugPaint == null) {
                debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                debugPaint.setColor(Color.RED);
                debugPaint.setTextSize(32f);
            }
            canvas.drawText(debugText, debugTextX, debugTextY + debugPaint.getTextSize(), debugPaint);
        }
    }

    public void draw(Canvas canvas) {
        drawContent(canvas);
    }

    public void drawContent(Canvas canvas) {
        dispatchDraw(canvas);
        onDraw(canvas);
    }

    /** Draws the node tree. */
    public void dispatchDraw(Canvas canvas) {
        rootNode.draw(canvas);
    }

    /** Extra drawing of a subclass, after the nodes. */
    public void onDraw(Canvas canvas) {
    }

    /** Asks the host to draw again. */
    public void l() {
        if (invalidateListener != null) {
            invalidateListener.onInvalidate();
        }
    }

    public void invalidate() {
        l();
    }

    public void requestRender() {
        l();
    }

    /** Asks for a redraw on each of the next frames. */
    public void requestRender(int frames) {
        l();
        if (frames > 1) {
            android.view.Choreographer.getInstance().postFrameCallback(t -> requestRender(frames - 1));
        }
    }

    // ---------------------------------------------------------------- state

    public void setVisible(boolean visible) {
        this.visible = visible;
        l();
    }

    public boolean isVisible() {
        return visible;
    }

    /** Whether the effect is enabled; subclasses may switch it off. */
    public boolean A() {
        return true;
    }

    public void setHardwareAccelerated(boolean accelerated) {
        this.hardwareAccelerated = accelerated;
    }

    public void setEffectLevel(int level) {
        this.effectLevel = level;
    }

    /** Sets night mode, HDR and the requesting scene. */
    public void J(boolean isNightMode, boolean enableHdr, int requestScene) {
        this.nightMode = isNightMode;
        this.hdrEnabled = enableHdr;
        this.requestScene = requestScene;
        onStateChanged(isNightMode, enableHdr, requestScene);
    }

    /** Hook: the environment (night mode, HDR, requesting scene) changed. */
    public void onStateChanged(boolean state1, boolean state2, int value) {
    }

    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        J(isNightMode, enableHdr, requestScene);
    }

    /** Sets whether vibrancy is on and its type. */
    public void L(boolean open, int type) {
        this.vibrancyOpen = open;
        this.vibrancyType = type;
    }

    public void setVibrancyState(boolean open, int type) {
        L(open, type);
    }

    /** The vibrancy type. */
    public int x() {
        return vibrancyType;
    }

    public int getVibrancyType() {
        return vibrancyType;
    }

    public boolean isVibrancyEnabled() {
        return true;
    }

    public boolean isVibrancyOpen() {
        return vibrancyOpen && isVibrancyEnabled();
    }

    // ---------------------------------------------------------------- commands and debug

    /**
     * Hands a command with its arguments to every command hook; each effect handles its commands
     * in the hook it overrides, and the others ignore them.
     */
    public void debug(int command, Object... args) {
        LogUtils.d("BaseCanvasEffect", "command " + command + " to " + i());
        B(command, args);
        onCommand(command, args);
        onParamChanged(command, args);
        dispatchCommand(command, args);
        handleOperation(command, args);
        onDebug(command, args);
        onDebugCommand(command, args);
        exposeSelf(command, args);
    }

    /** Command hook: debug commands. */
    public void B(int command, Object... args) {
    }

    /** Command hook. */
    public void onCommand(int command, Object... args) {
    }

    /** Command hook: parameter changes. */
    public void onParamChanged(int key, Object... args) {
    }

    /** Command hook. */
    public void dispatchCommand(int command, Object... args) {
    }

    /** Command hook. */
    public void handleOperation(int operation, Object... args) {
    }

    /** Command hook: debug commands. */
    public void onDebug(int command, Object... args) {
    }

    /** Command hook: debug commands. */
    public void onDebugCommand(int command, Object... args) {
    }

    /** Command hook: hands the effect itself out (for example into an array argument). */
    public void exposeSelf(int code, Object... args) {
    }

    /** Sets the debug text drawn over the effect while debug text drawing is on. */
    public void o(String text) {
        this.debugText = text;
    }

    public void setDebugText(String text) {
        o(text);
    }

    /** Sets where the debug text is drawn. */
    public void p(float x, float y) {
        this.debugTextX = x;
        this.debugTextY = y;
    }

    public void setDebugTextPosition(float x, float y) {
        p(x, y);
    }

    /** Stops the animations and drops the nodes; the effect draws nothing afterwards. */
    public void release() {
        dispatcher.removeFrameListener(this);
        for (java.util.Map.Entry<Integer, Animation> entry : ownEntries()) {
            dispatcher.remove(entry.getKey(), entry.getValue());
        }
        g();
        invalidateListener = null;
    }
}
