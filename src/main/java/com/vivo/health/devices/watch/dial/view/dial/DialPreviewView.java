/*
 * Shows a dial's image, loaded by Glide from its icon URL and clipped to the shape of the watch
 * screen. The outline provider reads roundScreen each time the outline is computed. setDeviceInfo
 * sets that flag and requests a new outline, and release stops the load and forgets the dial.
 */
package com.vivo.health.devices.watch.dial.view.dial;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.generic.utils.DialSpecUtils;

/**
 * Picture of a dial as it looks on the connected watch: the dial's image clipped to the watch
 * screen, round or (for rectangular watches) a rounded rectangle.
 */
public class DialPreviewView extends AppCompatImageView {

    private DeviceInfoBean deviceInfo;
    private DialInfo dialInfo;
    private boolean roundScreen = true;

    public DialPreviewView(Context context) {
        this(context, null);
    }

    public DialPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                // A round screen gets the largest centred circle: for 300x200 the size is 200 and
                // the oval is (50, 0, 250, 200). Otherwise the outline is the whole view, with
                // corner radius a fifth of the shorter side, which is 40 for 300x200.
                if (roundScreen) {
                    int size = Math.min(w, h);
                    outline.setOval((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
                } else {
                    outline.setRoundRect(0, 0, w, h, Math.min(w, h) * 0.2f);
                }
            }
        });
    }

    /** The watch the dial is shown for; its model decides the screen shape. */
    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
        // The shape comes from DialSpecUtils.isGT2Pro(), not from the bean. invalidateOutline
        // makes the provider run again with the new flag.
        roundScreen = !DialSpecUtils.isGT2Pro();
        invalidateOutline();
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public void setDialInfo(DialInfo dialInfo) {
        this.dialInfo = dialInfo;
        // With no dial or no icon URL, the view is left empty.
        if (dialInfo == null || dialInfo.iconUrl == null) {
            setImageDrawable(null);
            return;
        }
        Glide.with(this).load(dialInfo.iconUrl).into(this);
    }

    public DialInfo getDialInfo() {
        return dialInfo;
    }

    /** Stops loading and drops the picture. */
    public void release() {
        // Clearing the Glide request also removes the image Glide set. deviceInfo and the screen
        // shape are kept.
        Glide.with(this).clear(this);
        dialInfo = null;
    }
}
