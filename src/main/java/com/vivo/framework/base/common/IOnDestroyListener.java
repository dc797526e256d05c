/*
 * Callback run when an owner's lifecycle ends.
 */
package com.vivo.framework.base.common;

/**
 * 注册生命周期结束接口
 */
public interface IOnDestroyListener {
    void onDestroy();
}
