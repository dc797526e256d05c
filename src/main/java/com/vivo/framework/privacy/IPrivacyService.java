package com.vivo.framework.privacy;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Consent to the privacy terms, asked for where a screen needs it.
 */
public interface IPrivacyService extends IProvider {
    /**
     * @return true when consent is stored; otherwise the consent dialog is shown and false
     * returned
     */
    boolean checkPrivacy(Activity activity);

    /**
     * Same as {@link #checkPrivacy}; onCancel runs when the user cancels the consent dialog.
     */
    boolean checkPrivacyAgreement(Activity activity, Runnable onCancel);
}
