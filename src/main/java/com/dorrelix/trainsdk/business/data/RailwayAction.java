/*
 * String constants naming actions, split by prefix. The client actions are bind, unbind, their
 * exception cases and deleting a notification. The server actions are all data, show or update,
 * cancel show and four disable commands.
 */
package com.dorrelix.trainsdk.business.data;

public interface RailwayAction {
    String ACTION_CLIENT_BIND = "bind";
    String ACTION_CLIENT_UNBIND = "unbind";
    String ACTION_CLIENT_BIND_EXCEPTION = "bindException";
    String ACTION_CLIENT_UNBIND_EXCEPTION = "unbindException";
    String ACTION_CLIENT_DELETE_NOTIFICATION = "deleteNotification";


    //多屏通讯接口
    String ACTION_SERVER_ALLDATA = "allData";
    String ACTION_SERVER_SHOWORUPDATE = "showOrUpdate";
    String ACTION_SERVER_CANCELSHOW = "cancelShow";

    //关闭卡片，账号解绑，切换账号需要去解绑
    String ACTION_SERVER_DISABLE_VIVO_ACCOUNT = "disableVivoAccount";
    //需要完全关闭车票卡片
    String ACTION_SERVER_DISABLE_RAILWAY = "disableRailway";
    String ACTION_SERVER_DISABLE_ASSISTANT_RAILWAY = "disableAssistantRailway";
    String ACTION_SERVER_DISABLE_SUPERX_RAILWAY = "disableSuperxRailway";
}
