// Stand-in for the QQ share SDK (com.tencent.tauth): not served by any registry; only the members
// this project calls.
package com.tencent.tauth;

/** Receives the outcome of a QQ request. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
