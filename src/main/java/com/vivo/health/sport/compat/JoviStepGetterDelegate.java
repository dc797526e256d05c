/*
 * Shares one eagerly created instance storing the step source given to setStepGetter; volatile
 * makes each new value visible across threads.
 */
package com.vivo.health.sport.compat;

public class JoviStepGetterDelegate {
    private static JoviStepGetterDelegate instance = new JoviStepGetterDelegate();

    private volatile IStepGetter stepGetter;

    public static JoviStepGetterDelegate getInstance() {
        return instance;
    }

    /**
     * 把获取步数的实现传进来
     */
    public void setStepGetter(IStepGetter stepGetter) {
        this.stepGetter = stepGetter;
    }
}
