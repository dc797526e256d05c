package com.vivo.health.speakengine.StateMachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A hierarchical state machine running on one looper. States are added as a tree
 * ({@link #addState(State, State)}); a message goes to the current state first and then up to its
 * parents until one handles it. {@link #transitionTo(IState)} called while a message is handled (or
 * while a state is entered) moves the machine after that: the states below the common ancestor are
 * exited from the bottom up, then the states down to the destination are entered from the top down.
 */
public class StateMachine {

    private static final int MSG_START = -1;

    private final String name;
    private final Handler handler;
    /** Parent of each added state (null for a root). */
    private final Map<State, State> parents = new HashMap<>();
    private State initialState;
    /** The states the machine is in, root first; the last one is the current state. */
    private final List<State> activeStates = new ArrayList<>();
    private IState destState;
    private boolean started;

    protected StateMachine(String name, Looper looper) {
        this.name = name;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    public String getName() {
        return name;
    }

    /** Adds a state with no parent. */
    public final void addState(State state) {
        addState(state, null);
    }

    /** Adds a state below parent; the parent is added first when it is not known yet. */
    public final void addState(State state, State parent) {
        if (parent != null && !parents.containsKey(parent)) {
            addState(parent, null);
        }
        parents.put(state, parent);
    }

    public final void setInitialState(State state) {
        initialState = state;
    }

    /**
     * Starts the machine: on the machine's looper it enters the initial state and its parents.
     */
    public void start() {
        if (initialState == null) {
            throw new IllegalStateException(name + ": no initial state");
        }
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_START));
    }

    /** The state the machine is in (the deepest one), null before it has started. */
    public final IState getCurrentState() {
        synchronized (activeStates) {
            return activeStates.isEmpty() ? null : activeStates.get(activeStates.size() - 1);
        }
    }

    /** Moves the machine to dest once the message or enter() under way has finished. */
    public final void transitionTo(IState dest) {
        destState = dest;
    }

    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public final void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public final Handler getHandler() {
        return handler;
    }

    private void dispatch(Message msg) {
        if (msg.what == MSG_START && msg.obj == null && !started) {
            started = true;
            destState = initialState;
            performTransitions();
            return;
        }
        if (!started) {
            LogUtils.w(name, "message before start: " + msg.what);
            return;
        }
        State state = (State) getCurrentState();
        boolean handled = false;
        while (state != null && !handled) {
            handled = state.processMessage(msg);
            if (!handled) {
                state = parents.get(state);
            }
        }
        if (!handled) {
            LogUtils.w(name, "unhandled message " + msg.what + " in " + getCurrentState().getName());
        }
        performTransitions();
    }

    private void performTransitions() {
        while (destState != null) {
            State dest = (State) destState;
            destState = null;
            if (!parents.containsKey(dest)) {
                throw new IllegalStateException(name + ": state not added " + dest.getName());
            }
            // The path from the root down to dest
            List<State> path = new ArrayList<>();
            for (State s = dest; s != null; s = parents.get(s)) {
                path.add(0, s);
            }
            int common = 0;
            synchronized (activeStates) {
                while (common < path.size() && common < activeStates.size()
                        && path.get(common) == activeStates.get(common)) {
                    common++;
                }
            }
            // A transition to the current state itself leaves and enters it again
            if (common == path.size() && common == activeStates.size()) {
                common--;
            }
            while (activeStates.size() > common) {
                State leaving = activeStates.get(activeStates.size() - 1);
                leaving.exit();
                synchronized (activeStates) {
                    activeStates.remove(activeStates.size() - 1);
                }
            }
            for (int i = common; i < path.size(); i++) {
                State entering = path.get(i);
                synchronized (activeStates) {
                    activeStates.add(entering);
                }
                entering.enter();
            }
        }
    }
}
