/*
 * Data envelope that the research module serializes to JSON with GsonTool and sends as the RPC
 * data of each call to the research app. action names the request, and per the field notes
 * fileType picks the payload: 1 means base64Data, 2 means fileJson. Serializable lets it also be
 * passed where Java serialization is used.
 */
package com.vivo.health.devices.watch.healthdata.research;

import java.io.Serializable;

public class HealthResrarchCommonBean implements Serializable {

    /**
     * Constants match the fileType codes, though the module passes the literal 1.
     */
    public static final int TYPE_DATA = 1;
    public static final int TYPE_FILE = 2;
    private int fileType;//1、原始数据（使用 base64Data 字段）；2、json结构的字符串（使用 fileJson 字段）；
    private int errorCode;//数据的错误码（fileType == 1 时使用）
    private  String base64Data;//原始数据的base64结果 
    private String action;//标记功能
    private String fileJson;//文件压缩包解析后的json文件名称列表 （不包含文件内容）

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getBase64Data() {
        return base64Data;
    }

    public void setBase64Data(String base64Data) {
        this.base64Data = base64Data;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFileJson() {
        return fileJson;
    }

    public void setFileJson(String fileJson) {
        this.fileJson = fileJson;
    }

    /**
     * Numbers are printed inside quotes as well, for example errorCode='0'.
     */
    @Override
    public String toString() {
        return "HealthResrarchCommonBean{" +
                "errorCode='" + errorCode + '\'' +
                ", fileType='" + fileType + '\'' +
                ", base64Data='" + base64Data + '\'' +
                ", action='" + action + '\'' +
                ", fileJson='" + fileJson + '\'' +
                '}';
    }
}
