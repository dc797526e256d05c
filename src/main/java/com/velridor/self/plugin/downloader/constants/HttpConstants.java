/*
 * Holder for HTTP settings: a base URL plus empty nested groups for timeouts, response codes,
 * header names and API parameters.
 */
package com.velridor.self.plugin.downloader.constants;

public class HttpConstants {

    /**
     * Public, static and not final, so any code can reassign it and later reads see the new value.
     */
    public static String baseUrl = "http://www.base.example/";

    /**
     * 超时时间
     */
    public static final class TimeOut {

    }

    /**
     * 返回码
     */
    public static final class ResponseCode {

    }

    /**
     * HttpHeader or HttpResponse的header的属性
     */
    public static final class Header {

    }

    /**
     * Api参数
     */
    public static final class ApiParam {

    }


}
