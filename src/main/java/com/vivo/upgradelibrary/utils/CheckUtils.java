/*
 * Implements IDiffBranchInterface with a security-class check that returns true for every context
 * and configStatus, so it never rejects.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;

import com.vivo.upgradelibrary.diffbranchinterface.IDiffBranchInterface;

public class CheckUtils implements IDiffBranchInterface {
    /**
     * 检验安全类
     * @param context
     * @param configStatus
     * @return
     */
    @Override
    public boolean checkSecurityClass(Context context, boolean configStatus) {
        return true;
    }
}
