/*
 * Gives access to stored WebView form data, login credentials and HTTP auth credentials, sending
 * each call either to a delegate from WebViewProviderFactory or to WebViewDatabaseSystem. The
 * singleton keeps an application context; its constructor sets the static delegate using the
 * context it was given. The clear and has methods do nothing without a stored context, and the has
 * methods then return false. The HTTP auth getter and setter skip the context check, the useV5
 * routing and the refresh, and use whatever delegate is currently held.
 */
package com.vivo.v5.webkit;

import android.content.Context;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IWebViewDatabase;
import com.vivo.v5.system.WebViewDatabaseSystem;

@Keep
public class WebViewDatabase {
    private static WebViewDatabase sWebViewDatabase;
    /**
     * Static, so it is replaced each time getInstance builds a new instance.
     */
    private static IWebViewDatabase sVivoWebViewDatabase;
    private Context mContext;

    /**
     * With a null context, mContext stays null, but the factory is still called with that null
     * context.
     */
    private WebViewDatabase(Context context) {
        if (context != null) {
            // Stores the application context, so the singleton does not keep a shorter-lived
            // context such as an Activity alive.
            this.mContext = context.getApplicationContext();
        }
        sVivoWebViewDatabase = WebViewProviderFactory.getVivoWebViewDatabase(context);
    }

    public static WebViewDatabase getInstance(Context context) {
        // Builds a new instance whenever the previous one has no context; once an instance holds a
        // context, later context arguments are ignored.
        if (sWebViewDatabase == null || sWebViewDatabase.mContext == null) {
            sWebViewDatabase = new WebViewDatabase(context);
        }
        return sWebViewDatabase;
    }

    /**
     * Can refresh only when a context is stored; otherwise the current delegate, even if null,
     * stays as it is.
     */
    private void resetIfNeed() {
        if (sVivoWebViewDatabase == null || sVivoWebViewDatabase instanceof WebViewDatabaseSystem) {
            if (mContext != null) {
                sVivoWebViewDatabase = WebViewProviderFactory.getVivoWebViewDatabase(mContext);
            }
        }
    }

    /**
     * 清除保存的用户填写的表单数据
     */
    public void clearFormData() {
        // Without a context, each clear method returns at once and nothing is cleared.
        if (mContext == null) {
            return;
        }
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (sVivoWebViewDatabase != null) {
                sVivoWebViewDatabase.clearFormData();
            }
        } else {
            WebViewDatabaseSystem.getInstance(mContext).clearFormData();
        }
    }

    /**
     * 清除保存的HTTP认证用户名和密码
     */
    public void clearHttpAuthUsernamePassword() {
        if (mContext == null) {
            return;
        }
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (sVivoWebViewDatabase != null) {
                sVivoWebViewDatabase.clearHttpAuthUsernamePassword();
            }
        } else {
            WebViewDatabaseSystem.getInstance(mContext).clearHttpAuthUsernamePassword();
        }
    }

    /**
     * 清除保存的用户名和密码
     */
    public void clearUsernamePassword() {
        if (mContext == null) {
            return;
        }
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (sVivoWebViewDatabase != null) {
                sVivoWebViewDatabase.clearUsernamePassword();
            }
        } else {
            WebViewDatabaseSystem.getInstance(mContext).clearUsernamePassword();
        }
    }

    /**
     * 查询HTTP认证的用户名和密码
     */
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        // Returns null when no delegate is held; the result may come from a WebViewDatabaseSystem
        // delegate even when useV5 is false.
        if (sVivoWebViewDatabase != null) {
            return sVivoWebViewDatabase.getHttpAuthUsernamePassword(host, realm);
        }
        return null;
    }

    /**
     * 是否保存用户填写的表单数据
     */
    public boolean hasFormData() {
        if (mContext == null) {
            return false;
        }
        // In this branch, a null delegate falls through to return false, so false can also mean
        // "could not ask".
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (sVivoWebViewDatabase != null) {
                return sVivoWebViewDatabase.hasFormData();
            }
        } else {
            return WebViewDatabaseSystem.getInstance(mContext).hasFormData();
        }
        return false;
    }

    /**
     * 是否保存HTTP认证的数据
     */
    public boolean hasHttpAuthUsernamePassword() {
        if (mContext == null) {
            return false;
        }
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (sVivoWebViewDatabase != null) {
                return sVivoWebViewDatabase.hasHttpAuthUsernamePassword();
            }
        } else {
            return WebViewDatabaseSystem.getInstance(mContext).hasHttpAuthUsernamePassword();
        }
        return false;
    }

    /**
     * 是否保存用户名和密码
     */
    public boolean hasUsernamePassword() {
        if (mContext == null) {
            return false;
        }
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (sVivoWebViewDatabase != null) {
                return sVivoWebViewDatabase.hasUsernamePassword();
            }
        } else {
            return WebViewDatabaseSystem.getInstance(mContext).hasUsernamePassword();
        }

        return false;
    }

    /**
     * 设置HTTP认证的用户名和密码
     */
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        // If no delegate is held, the credentials are silently dropped and nothing is stored.
        if (sVivoWebViewDatabase != null) {
            sVivoWebViewDatabase.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

}
