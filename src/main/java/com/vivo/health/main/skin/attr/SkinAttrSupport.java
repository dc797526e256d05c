package com.vivo.health.main.skin.attr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the views that follow the skin. A layout marks one with its tag:
 * "skin:resName:attrType", several joined by "|" (for example
 * "skin:bg_title:background|skin:text_title:textColor"); attrType is a {@link SkinAttrType}'s
 * attribute name.
 */
public final class SkinAttrSupport {
    private static final String PREFIX = "skin:";

    private SkinAttrSupport() {
    }

    /** The skinned views of the activity's whole window; null when it has no window yet. */
    public static List<SkinView> getSkinViews(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        List<SkinView> skinViews = new ArrayList<>();
        addSkinViews(activity.getWindow().getDecorView(), skinViews);
        return skinViews;
    }

    /** Adds the view and its descendants that carry skin tags to skinViews. */
    public static void addSkinViews(View view, List<SkinView> skinViews) {
        if (view == null || skinViews == null) {
            return;
        }
        List<SkinView.Attr> attrs = parse(view.getTag());
        if (!attrs.isEmpty()) {
            skinViews.add(new SkinView(view, attrs));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addSkinViews(group.getChildAt(i), skinViews);
            }
        }
    }

    static List<SkinView.Attr> parse(Object tag) {
        List<SkinView.Attr> attrs = new ArrayList<>();
        if (!(tag instanceof String) || !((String) tag).startsWith(PREFIX)) {
            return attrs;
        }
        for (String item : ((String) tag).split("\\|")) {
            String[] parts = item.trim().split(":");
            if (parts.length != 3 || !PREFIX.equals(parts[0] + ":") || TextUtils.isEmpty(parts[1])) {
                continue;
            }
            SkinAttrType type = typeOf(parts[2]);
            if (type != null) {
                attrs.add(new SkinView.Attr(type, parts[1]));
            }
        }
        return attrs;
    }

    private static SkinAttrType typeOf(String name) {
        for (SkinAttrType type : SkinAttrType.values()) {
            if (type.getAttrType().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
