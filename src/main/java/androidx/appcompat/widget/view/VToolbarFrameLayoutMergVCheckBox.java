package androidx.appcompat.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

/**
 * A toolbar slot that shows either its button (made by the subclass) or, in check-box mode, a
 * check box in the same place (for "select all" in edit bars). The check box has three states:
 * none, some and all selected.
 */
public abstract class VToolbarFrameLayoutMergVCheckBox<T extends View> extends FrameLayout {

    public static final int MODE_BUTTON = 0;
    public static final int MODE_CHECK_BOX = 1;
    public static final int CHECK_NONE = 10;
    public static final int CHECK_SOME = 20;
    public static final int CHECK_ALL = 30;

    public final Context context;
    public final VToolbar toolbar;
    public T editButton;
    public CheckBox checkBox;
    @MenuViewUIMode
    public int menuViewUIMode = MenuViewUIMode.NORMAL;
    public int editButtonMode = MODE_BUTTON;
    public int checkState = CHECK_NONE;

    public VToolbarFrameLayoutMergVCheckBox(Context context, VToolbar toolbar, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
        this.context = context;
        this.toolbar = toolbar;
        this.editButton = createEditButton();
    }

    /** Makes (and adds) the slot's button. */
    public abstract T createEditButton();

    /** Layout params of a child that fills the slot like the button. */
    public abstract FrameLayout.LayoutParams generateChildLayoutParams(View child);

    public T getEditButton() {
        return editButton;
    }

    public void setMenuViewUIMode(@MenuViewUIMode int mode) {
        this.menuViewUIMode = mode;
        requestLayout();
    }

    public int getEditButtonMode() {
        return editButtonMode;
    }

    /** MODE_BUTTON shows the button, MODE_CHECK_BOX the check box. */
    public void setEditButtonMode(int mode) {
        this.editButtonMode = mode;
        if (mode == MODE_CHECK_BOX) {
            if (checkBox == null) {
                checkBox = new CheckBox(context);
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                addView(checkBox, lp);
            }
            checkBox.setVisibility(VISIBLE);
            if (editButton != null) {
                editButton.setVisibility(GONE);
            }
            applyCheckState();
        } else {
            if (checkBox != null) {
                checkBox.setVisibility(GONE);
            }
            if (editButton != null) {
                editButton.setVisibility(VISIBLE);
            }
        }
    }

    public int getCheckState() {
        return checkState;
    }

    /** CHECK_NONE, CHECK_SOME or CHECK_ALL; the box is ticked only for all. */
    public void setCheckState(int state) {
        this.checkState = state;
        applyCheckState();
    }

    private void applyCheckState() {
        if (checkBox != null) {
            checkBox.setChecked(checkState == CHECK_ALL);
            checkBox.setAlpha(checkState == CHECK_SOME ? 0.6f : 1f);
        }
    }
}
