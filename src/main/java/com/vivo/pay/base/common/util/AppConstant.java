package com.vivo.pay.base.common.util;

/**
  * App 常量类
  *
  */
public interface AppConstant {

    /**
     * Http 请求相关常量
     */
    interface HttpConstant {

    }

    /**
     * 普通常量
     */
    interface NormalConstant {

    }

    /**
     * 卡详情状态常量
     */
    interface CardStatus {

    }

}
