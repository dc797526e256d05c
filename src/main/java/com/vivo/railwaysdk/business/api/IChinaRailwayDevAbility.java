package com.vivo.railwaysdk.business.api;

import com.vivo.railwaysdk.business.data.ChinaRailwayOperationBean;
import com.vivo.railwaysdk.event.data.JiJianMode;

/**
 * Device and host services supplied by the host. getRomVersion gates the assistant xv42 and xv22
 * views at 15.0 or above. getOperationBean returns null by default, so callers must accept null.
 */
public interface IChinaRailwayDevAbility {
    void registerCallback(IRailwayCallback callback);

    /**
     * rom版本
     * @return rom版本
     */
    float getRomVersion();

    /**
     * 打开scheduleall对应的activity
     */
    void jumpToScheduleAllActivity(String stationName, String qrCode, String key);

    /**
     * 查询openId
     * @return openId
     */
    String queryOpenId();

    /**
     * 获取系统属性
     * @param key key
     * @return val
     */
    String getSystemProperty(String key);

    String getDeviceId();

    String getDeviceModel();

    /**
     * 查询业务状态
     * @param businessName 业务名
     */
    boolean queryBusinessState(String businessName);

    /**
     * 获取jiJian参数
     * @return jiJian参数bean
     */
    JiJianMode getJiJianModeParams();

    /**
     * Signs a 12306 verify code as a JWS for the trip query.
     * @param code the verify code
     * @return the JWS text
     */
    String generateJws(String code);

    /**
     * 获取运营bean
     * @return ChinaRailwayOperationBean
     */
    default ChinaRailwayOperationBean getOperationBean(){return null;}

}
