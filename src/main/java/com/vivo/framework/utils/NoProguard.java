package com.vivo.framework.utils;

/**
 * 标识此类下的所有类和方法不要混淆
 **/
public interface NoProguard {

}
