package com.vivo.wallet.common.component.pullrefresh.loadmore.interfaces;

import android.view.View;

/**
 * The footer a list shows below its items while it loads the next page.
 */
public interface ILoadMoreFooter {

    void onReset();

    void onLoading();

    void onComplete();

    /**
     * There is nothing more to load.
     */
    void onNoMore();

    View getFootView();
}
