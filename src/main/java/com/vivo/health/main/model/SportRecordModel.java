package com.vivo.health.main.model;

/**
 * 运动记录 Model 的统一接口
 */
public interface SportRecordModel {

    /**
     * The two values getModelType may return. The header is 1 and a sport card body is 2.
     */
    int BODY_TYPE = 2; //运动卡片
    int HEADER_TYPE = 1;//头部

    /**
     * 定义当前model对应的类型
     */
    int getModelType();
}
