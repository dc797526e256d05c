package com.vivo.wallet.common.component.pullrefresh.loadmore.interfaces;

import android.view.View;

/**
 * The header a pull-to-refresh list shows above its items while it is pulled down.
 */
public interface IRefreshHeader {

    /**
     * Back to the idle state.
     */
    void onReset();

    /**
     * Pulled far enough that letting go starts a refresh.
     */
    void onPrepare();

    void onRefreshing();

    /**
     * The finger moved the list by offset; progress is how far the pull has come.
     */
    void onMove(float offset, float progress);

    /**
     * The finger let go; true when that started a refresh.
     */
    boolean onRelease();

    void refreshComplete();

    View getHeaderView();

    int getVisibleHeight();

    int getVisibleWidth();

    int getType();
}
