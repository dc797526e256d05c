package com.vivo.health.main.skin.attr;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that follows the skin, with the skinned attributes found on it.
 */
public class SkinView {
    private final View view;
    private final List<Attr> attrs;

    public SkinView(View view, List<Attr> attrs) {
        this.view = view;
        this.attrs = attrs == null ? new ArrayList<>() : attrs;
    }

    public View getView() {
        return view;
    }

    public List<Attr> getAttrs() {
        return attrs;
    }

    /** Applies the current skin to every skinned attribute of the view. */
    public void apply() {
        if (view == null) {
            return;
        }
        for (Attr attr : attrs) {
            attr.type.apply(view, attr.resName);
        }
    }

    /** One skinned attribute: what it changes and the base name of its resource. */
    public static class Attr {
        public final SkinAttrType type;
        public final String resName;

        public Attr(SkinAttrType type, String resName) {
            this.type = type;
            this.resName = resName;
        }
    }
}
