/*
 * Nests one empty static class per business module; none of these classes declares any members
 * here.
 */
package com.vivo.health.lib.router;

/**
 * 业务路由相关参数
 */

public final class BusinessRoutePath {

    /**
     * APP壳module
     */
    public static class ModuleApp {
    }

    /**
     * 分享module
     */
    public static class ModuleShare {
    }

    /**
     * 国内/海外 账号module
     */
    public static class ModuleAccount {
    }

    /**
     * 我的页面module
     */
    public static class ModuleMine {
    }


    /**
     * 设备相关module
     */
    public static class ModuleDevices {
    }

    /**
     * 首页
     */
    public static class ModuleMain {
    }

    /**
     * 体测相关module
     */
    public static class ModuleSport {
    }

    /**
     * Another empty nested class like the others, and the only one without a descriptive doc
     * comment.
     */
    public static class ModulePhysical {
    }

}
