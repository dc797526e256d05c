/*
 * Contract for a touch-driven header: it takes down, move, up and pull-back coordinates, can
 * reset, and exposes its card view.
 */
package com.vivo.pay.base.common.view;

import android.view.View;

public interface HeadView {
    void reset();

    void onTouchDown(float x, float y);

    void onPullBack(float x, float y);

    View getCardView();

    void onTouchMove(float x, float y);

    void onTouchUp(float x, float y);
}
