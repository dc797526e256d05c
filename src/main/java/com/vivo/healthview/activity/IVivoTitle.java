/*
 * Contract for attaching click listeners to a title area and to its left and right buttons.
 */
package com.vivo.healthview.activity;

import android.view.View;

public interface IVivoTitle {
    void setOnTitleClickListener(View.OnClickListener onClickListener);

    void setTitleLeftButtonClickListener(View.OnClickListener onClickListener);

    void setTitleRightButtonClickListener(View.OnClickListener onClickListener);
}
