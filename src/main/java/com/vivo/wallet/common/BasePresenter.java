/*
 * Holds the view a presenter drives; after destroy, mView is null.
 */
package com.vivo.wallet.common;

/*
 *	完成所有的接口绑定
 */
public class BasePresenter<T extends BaseView> {

    public T mView;

    public BasePresenter( T view) {
        mView = view;
    }

    public void destroy() {
        mView = null;
    }
}
