/*
 * Mutable result holder for an APDU operation: the constructor sets module type, action and
 * business type, and the caller fills the remaining public fields directly.
 */
package com.vivo.pay.base.contract;

public class ApduResultData {
    public int moduleType;
    public int resultCode;
    public String action;
    public String errorMsg; // 错误信息
    public String errorCode; // 错误码
    public String bizType; // businessType
    public String moveType;
    public String aid;

    public ApduResultData(int moduleType, String action, String businessType) {
        this.moduleType = moduleType;
        this.action = action;
        bizType = businessType;
    }

    @Override
    public String toString() {
        // Builds a debug string of every field except resultCode; unset strings print as "null".
        return "ApduResultData{" +
                "moduleType=" + moduleType +
                ", action='" + action + '\'' +
                ", bizType='" + bizType + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", moveType='" + moveType + '\'' +
                ", aid='" + aid + '\'' +
                '}';
    }
}
