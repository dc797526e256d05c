package com.dorrelix.trainsdk.common;

/**
 * 云侧消息解析枚举
 */
public interface MsgConsatants {

    /**
     * Server commands use 1001-1012 and client events use 4-5, so the two never collide in one
     * switch.
     */
    int CMD_SERVER_PULL_DATA = 1001;//拉取最新国铁里程数据
    int CMD_SERVER_UNBIND = 1002;// 服务器代替客户端清除存储的本地数据
    int CMD_CLIENT_DELETE_NOTIFICATION = 1003;// 删除卡片
    int CMD_CALLBACKVIEWS = 1004;// 回调界面
    int CMD_EXCEPTION = 1005;// 回传异常
    int CMD_DATAREPORT = 1006;// 上报数据
    int CMD_SERVER_RAILWAY_DISABLE = 1007;// 服务端消息（里程盒子已停止使用，系统组件中功能将隐藏）
    int CMD_SERVER_REFRESHUI = 1008;// 服务端消息，不进行业务处理，仅作刷新UI的效果
    int CMD_SERVER_QUERY_BINDSTATE = 1010;//服务器请求查询是否被绑定

    int CMD_SERVER_POLL_2_DATA = 1011;// 轮询接口

    int CMD_SERVER_RT_QUERY_DATA = 1012;// 实时查询接口
    int CMD_CLIENT_CONNECT_STATE_CHANGE = 4;//连接状态变化
    int CMD_CLIENT_RECVDATA = 5;//接受数据

    // 连接状态
    int STATE_CLIENT_CONNECTED = 1;//连接状态正常
    int STATE_CLIENT_DISCONNECT = 2;//连接状态断开
    int STATE_CLIENT_CONNECTDIE = 3;//连接失败，连接出现问题（与服务器端未取得通信）

    // 授权状态
    int NORSABEX_AUTHORIZED = 1;
    int NORSABEX_UNAUTHORIZED = 0;

    // 火车票的跳转Action
    String CLICK_ACTION_NAME = "button_name";
    /**
     * Values for the button_name key; the jump_type values below reuse "1"-"4", so a value only
     * has meaning together with its key.
     */
    String CLICK_NAME_NAVIGATION = "1";// 点击导航
    String CLICK_NAME_TAXI = "2";// 点击叫车
    String CLICK_NAME_DETAIL = "3";// 点击详情
    String CLICK_NAME_CARD = "4";// 点击卡片

    String CLICK_ACTION_JUMP_TYPE = "jump_type";
    String CLICK_JUMP_H5 = "1";// H5
    String CLICK_JUMP_APP = "2";// App
    String CLICK_JUMP_RPK = "3";// rpk
    String CLICK_JUMP_OTHER = "4";// other，使用uri跳转

    String CLICK_ACTION_JUMP_PACKAGE = "jump_package";
}
