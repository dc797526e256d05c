/*
 * Holds page-parameter definitions: SportPageType's distinct bit values 1 and 2, and an empty
 * SportResult class.
 */
package com.vivo.health.lib.router;

/**
 * 管理各个页面的参数传递
 */
public abstract class BusinessRouterParam {

    /**
     * 运动类型（详情或结果）
     */
    public @interface SportPageType {
        /**
         * 运动详情
         */
        int TYPE_FOR_DETAIL = 1;
        /**
         * 运动结果
         */
        int TYPE_FOR_RESULT = 1 << 1;
    }

    public static class SportResult {
    }
}
