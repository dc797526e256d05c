package com.vivo.framework.utils;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;

/**
 * What the screen reader says about views: the type of control it announces and the names or
 * presence of its actions. Each call adds to the accessibility behaviour the view already has.
 */
public class TalkBackUtils {

    private TalkBackUtils() {
    }

    /** Announces the view as the given control class, for example a button. */
    public static void setViewType(View view, final String className) {
        if (view == null) {
            return;
        }
        addDelegate(view, info -> info.setClassName(className));
    }

    /** Gives an action of the view (for example a click) a spoken name. */
    public static void replaceAccessibilityAction(View view, final int actionId, final CharSequence label) {
        if (view == null) {
            return;
        }
        addDelegate(view, info -> {
            removeAction(info, actionId);
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(actionId, label));
        });
    }

    /** Same as the text variant, with the name given as a string resource. */
    public static void replaceAccessibilityAction(View view, int actionId, int labelRes) {
        if (view == null) {
            return;
        }
        replaceAccessibilityAction(view, actionId, view.getContext().getString(labelRes));
    }

    /** Hides an action of the view from the screen reader. */
    public static void removeAccessibilityAction(View view, final int actionId) {
        if (view == null) {
            return;
        }
        addDelegate(view, info -> {
            removeAction(info, actionId);
            if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
                info.setClickable(false);
            } else if (actionId == AccessibilityNodeInfo.ACTION_LONG_CLICK) {
                info.setLongClickable(false);
            }
        });
    }

    private static void removeAction(AccessibilityNodeInfo info, int actionId) {
        for (AccessibilityNodeInfo.AccessibilityAction action : new ArrayList<>(info.getActionList())) {
            if (action.getId() == actionId) {
                info.removeAction(action);
            }
        }
    }

    private interface NodeEditor {
        void edit(AccessibilityNodeInfo info);
    }

    private static void addDelegate(View view, final NodeEditor editor) {
        final View.AccessibilityDelegate previous = view.getAccessibilityDelegate();
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                if (previous != null) {
                    previous.onInitializeAccessibilityNodeInfo(host, info);
                } else {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                }
                editor.edit(info);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return previous != null ? previous.performAccessibilityAction(host, action, args)
                        : super.performAccessibilityAction(host, action, args);
            }
        });
    }
}
