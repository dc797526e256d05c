package com.vivo.framework.constant;

public class NetUrlConstants {
    /**
     * Not final, so any code can reassign the base URL at runtime.
     */
    public static String baseUrl = "https://health.example/";
}
