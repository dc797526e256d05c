package com.vivo.pay.base.service.ese;

/**
 * EseCoreService的配置类
 *
 */
public class EseCoreConstant {

    /**
     * EseCore的处理类型
     */
    public interface ServiceType {
    }


}
