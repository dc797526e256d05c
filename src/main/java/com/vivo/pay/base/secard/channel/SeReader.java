package com.vivo.pay.base.secard.channel;

/**
 * @PackageName com.vivo.pay.base.secard.channel
 */
public class SeReader {

    private SeReader() {}

    /**
     * 使用静态内部类的单例模式
     *
     * @return 返回 SeReader 对象
     */
    public static SeReader get() {
        // The holder class is initialised on the first call, and JVM class initialisation makes
        // that creation happen once, even across threads.
        return MySingletonHandler.instance;
    }

    /**
     * @Description 单例
     * @PackageName com.vivo.pay.base.secard.channel
     */
    static class MySingletonHandler {

        /**
         * 类级内部类，也就是静态的成员式内部类，该内部类的实例与外部类的实例
         * 没有绑定关系，而且只有在被调用到才会装载，从而实现了延迟加载
         */
        private static SeReader instance = new SeReader();

        private MySingletonHandler() {}
    }
}
