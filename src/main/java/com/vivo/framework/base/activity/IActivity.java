package com.vivo.framework.base.activity;

/**
 * <p>
 *     BaseActivity实现的接口
 * </p>
 */
public interface IActivity {
}
