/*
 * Callbacks a page host gets for content, load error and loading states.
 */
package com.vivo.framework.browser;

public interface IWebPageLoadListener {

    void showContent();

    void onPageLoadError();

    void showLoading();

}
