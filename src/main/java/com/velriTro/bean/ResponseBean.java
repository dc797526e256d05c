/*
 * Holds one HTTP call's outcome; the defaults describe a failure until HttpClient overwrites them.
 */
package com.velriTro.bean;

public class ResponseBean {
    public String flag = "fail"; // 请求是否成功
    public String data = "请求失败"; // 请求成功的返回内容或错误信息
    public int code = 0; // 错误码

    @Override
    public String toString() {
        return "ResponseBean{" +
                "flag='" + flag + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
