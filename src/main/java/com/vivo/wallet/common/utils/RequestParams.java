/*
 * Holds the key names for password scene, old password, pay password and factor token parameters.
 */
package com.vivo.wallet.common.utils;

public class RequestParams {
    public static final String PWD_SCENE_TYPE = "sceneType";
    public static final String OLD_PASSWORD = "oldPassword"; //已拥有的老密码
    public static final String PAY_PWD = "payPassword";
    public static final String FACTOR_TOKEN = "factorToken";
}
