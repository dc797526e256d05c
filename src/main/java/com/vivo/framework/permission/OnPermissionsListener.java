package com.vivo.framework.permission;

import com.vivo.framework.permission.entity.PermissionsResult;

/**
 * 申请权限结果回调
 */
public interface OnPermissionsListener {
    /**
     * 申请权限结果回调
     */
    void onRequestResult(PermissionsResult result);
}
