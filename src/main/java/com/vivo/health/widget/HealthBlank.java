/*
 * Blank view whose three constructors each stop its background from following the system colour
 * and exempt its icon view from night mode. After a configuration change it calls o() once the
 * superclass has handled the change. Its Builder adds e(false) to the default style outside simple
 * mode.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.widget.blank.VBlankView;
import com.vivo.framework.utils.VivoHealthFavor;

import utils.NightModeSettings;

public class HealthBlank extends VBlankView {
    public HealthBlank(Context context) {
        super(context);
        setBackgroundFollowSystemColor(false);
        NightModeSettings.forbidNightMode(getIconView(), 0);
    }

    public HealthBlank(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundFollowSystemColor(false);
        NightModeSettings.forbidNightMode(getIconView(), 0);
    }

    public HealthBlank(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundFollowSystemColor(false);
        NightModeSettings.forbidNightMode(getIconView(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        o();
    }

    /**
     * Builder whose two constructors pass straight through; only applyDefaultStyle differs from
     * the superclass.
     */
    public static class Builder extends VBlankView.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder(VBlankView blank) {
            super(blank);
        }

        @Override
        public VBlankView.Builder applyDefaultStyle() {
            VBlankView.Builder builder = super.applyDefaultStyle();
            // e(false) is applied only when VivoHealthFavor.isSimpleMode() is false.
            if (!VivoHealthFavor.isSimpleMode()) builder.e(false);
            return builder;
        }
    }
}
