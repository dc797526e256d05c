package com.vivo.health.devices.watch.health;

/**
 * @Description: 健康模块通用物件视图类型，避免和其它模块混淆。
 */
public class CommonViewTypeConstant {
    /**
     * 公共物件1
     */
    public static class CommonViewTypeOne {
    }

    /**
     * 公共物件2
     */
    public static class CommonViewTypeTwo {
    }

    /**
     * 公共物件3
     */
    public static class CommonViewTypeThree {
    }

    /**
     * 公共物件4
     */
    public static class CommonViewTypeFour {
    }

    /**
     * 公共物件5
     */
    public static class CommonViewTypeFive {
    }

    /**
     * 公共物件6
     */
    public static class CommonViewTypeSix {
    }
}
