package com.vivo.framework.base.activity;

/**
 * <p>
 *     等待对话框需要继承的接口关键字定义
 * </p>
 */
public interface ILoadingDialog {
}
