package com.vivo.privacycompute.sdk;

/**
 * 免Por混淆的注解
 *
 * 对Java API暴露给外部使用的类进行标记，被标记的类内容不能被混淆
 */
public @interface NoPorGuard {
}
