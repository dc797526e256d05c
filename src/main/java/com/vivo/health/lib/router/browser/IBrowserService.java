/*
 * Router service that opens the given URL string using a context.
 */
package com.vivo.health.lib.router.browser;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBrowserService extends IProvider {

    void openUrl(Context context, String s);

}
