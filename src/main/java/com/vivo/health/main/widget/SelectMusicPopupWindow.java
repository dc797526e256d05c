package com.vivo.health.main.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.media.MediaBrowserCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.framework.utils.SPUtil;
import com.vivo.health.widget.HealthTextView;

import java.util.List;

/**
 * Lets the user pick the playlist to hear during the sport. The list comes from the music app's
 * media browser; the chosen playlist's media id is stored under {@link #KEY_SPORT_MUSIC_ID} for the
 * sport screen to play.
 */
public class SelectMusicPopupWindow extends PopupWindow {
    public static final String KEY_SPORT_MUSIC_ID = "sport_music_media_id";

    private final List<MediaBrowserCompat.MediaItem> items;
    private final LinearLayout listLayout;

    public SelectMusicPopupWindow(Activity activity, List<MediaBrowserCompat.MediaItem> items) {
        super(activity);
        this.items = items;
        listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(listLayout);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        buildRows(activity);
    }

    /**
     * Shows the list under anchor, as wide as widthView, or over parent when anchor is gone.
     * trackType names the sport the music is for in the caller's tracking.
     */
    public void show(View anchor, View widthView, View parent, int trackType) {
        if (widthView != null && widthView.getWidth() > 0) {
            setWidth(widthView.getWidth());
        }
        if (anchor != null && anchor.isAttachedToWindow()) {
            showAsDropDown(anchor);
        } else if (parent != null) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void buildRows(Activity activity) {
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        String chosen = SPUtil.get(KEY_SPORT_MUSIC_ID, "");
        for (MediaBrowserCompat.MediaItem item : items) {
            if (item == null) {
                continue;
            }
            TextView row = new HealthTextView(activity);
            CharSequence title = item.getDescription().getTitle();
            row.setText(title == null ? item.getMediaId() : title);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(chosen.equals(item.getMediaId()) ? Color.rgb(0x41, 0x6F, 0xFC) : Color.BLACK);
            row.setOnClickListener(v -> onChosen(item));
            listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void onChosen(MediaBrowserCompat.MediaItem item) {
        SPUtil.put(KEY_SPORT_MUSIC_ID, item.getMediaId() == null ? "" : item.getMediaId());
        dismiss();
    }
}
