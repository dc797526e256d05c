/*
 * Text view that cycles through a set of labels. A runnable posted to the view shows the next
 * label and reposts itself after 1.5 seconds, for as long as running is set.
 */
package com.vivo.skin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 报告生成中依次显示分析项（如 "分析肤色"），循环播放
 */
public class LoadingTagView extends AppCompatTextView {
    private static final long INTERVAL = 1500L;

    private String[] tags = new String[0];
    private int index;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running || tags.length == 0) {
                return;
            }
            // The index wraps by modulo: with three tags it shows 0, 1, 2, 0 and so on.
            setText(tags[index % tags.length]);
            index++;
            postDelayed(this, INTERVAL);
        }
    };

    public LoadingTagView(Context context) {
        super(context);
    }

    public LoadingTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTags(String[] tags) {
        // Null becomes an empty array, on which run stops reposting. The index resets so the next
        // cycle begins at the first tag.
        this.tags = tags == null ? new String[0] : tags;
        index = 0;
    }

    public void start() {
        running = true;
        // Drops any pending callback first, so only one chain of posts runs.
        removeCallbacks(next);
        post(next);
    }

    public void stop() {
        running = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
