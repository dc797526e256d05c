/*
 * Abstract card wrapper whose nested display class holds a single integer state that each subclass
 * interprets in its own way.
 */
package com.vivo.railwaysdk.business.systemui.notification.wrap;

/**
 * 卡片的不同显示状态的抽象定义
 */
public abstract class SuperXContentViewWrapper {

    public static class BaseDisplay {

        /*********************************
         * 当前状态
         **********************************/

        //状态值，由子类自己解释
        public int state = 0;
    }

}
