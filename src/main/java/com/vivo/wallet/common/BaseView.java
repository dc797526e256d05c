package com.vivo.wallet.common;

/*
 * 统一绑定的接口,表示所有的绑定接口都继承这个类
 */
public interface BaseView {

}
