/*
 * Builds the dial manager's custom title bar. It inflates its own layout, sends clicks on the left
 * icon, left text and right text to two listeners along with the current mode, and restyles itself
 * when setMode changes the mode. Normal mode shows the back icon, a start-aligned title and an
 * edit label. Editing and setting modes hide the icon, show the left text, center the title and
 * label the right button complete.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.health.devices.R;

public class DialTitleBar extends FrameLayout {

    private ImageView leftIv;
    private TextView leftTv, rightTv, nameTv;

    /**
     * Starts at 0, which matches no state, so the setMode(NORMAL) call in initView always applies
     * a style.
     */
    private int mode;

    private ClickListener leftListener;
    private ClickListener rightListener;

    public DialTitleBar(Context context) {
        super(context);
        initView();
    }

    public DialTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DialTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_dial_title_bar, this, true);

        nameTv = findViewById(R.id.user_dial_name_tv);

        rightTv = findViewById(R.id.user_dial_right_tv);
        leftTv = findViewById(R.id.user_dial_left_tv);
        leftIv = findViewById(R.id.user_dial_left_iv);

        OnClickListener listener = this::dispatchClick;

        rightTv.setOnClickListener(listener);
        leftTv.setOnClickListener(listener);
        leftIv.setOnClickListener(listener);

        setMode(DialPageState.NORMAL);
    }

    /**
     * Either left view goes to the left listener, and only the right text goes to the right
     * listener. A missing listener makes the click a no-op.
     */
    private void dispatchClick(View view) {
        if (leftListener != null && (leftTv == view || leftIv == view)) {
            leftListener.onClick(mode);
        } else if (rightListener != null && rightTv == view) {
            rightListener.onClick(mode);
        }
    }

    /**
     * A call with the current mode returns early, so a new title for an unchanged mode is ignored.
     * SETTING reads params[0], so it needs at least one param.
     */
    public void setMode(@DialPageState int mode, String... params) {
        if (this.mode == mode) {
            return;
        }

        this.mode = mode;

        switch (mode) {
            case DialPageState.NORMAL: {
                applyStyle(getContext().getString(R.string.my_dial), true);
                break;
            }
            case DialPageState.EDITING: {
                applyStyle(getContext().getString(R.string.my_dial), false);
                break;
            }
            case DialPageState.SETTING: {
                applyStyle(params[0], false);
                break;
            }
        }
    }

    /**
     * Acts only in editing or setting mode, hiding the left icon again; normal mode is left as it
     * is.
     */
    public void refreshVisibility() {
        if (mode == DialPageState.EDITING || mode == DialPageState.SETTING) {
            leftIv.setVisibility(View.INVISIBLE);
        }
    }

    private void applyStyle(String name, boolean normal) {
        leftIv.setVisibility(normal ? View.VISIBLE : View.INVISIBLE);
        leftIv.setEnabled(normal);

        leftTv.setVisibility(normal ? View.INVISIBLE : View.VISIBLE);
        leftTv.setEnabled(!normal);

        // Normal mode aligns the title to the start edge, following layout direction; other modes
        // center it.
        nameTv.setGravity(normal ? (Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.START | Gravity.CENTER_VERTICAL) : Gravity.CENTER);
        nameTv.setText(name);

        // The right label reads edit in normal mode and complete in the other two modes.
        rightTv.setText(normal ? R.string.device_watch_dial_title_edit : R.string.common_complete);
    }

    public void setLeftClickListener(ClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightClickListener(ClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public interface ClickListener {
        void onClick(int mode);
    }
}
