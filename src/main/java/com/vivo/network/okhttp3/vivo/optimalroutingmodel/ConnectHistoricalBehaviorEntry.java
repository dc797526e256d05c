/*
 * Holds one connect-history record keyed by ip and networkId, with counters, timings and a save
 * time. ConnectHistoricalBehaviorDataBase writes these records to its table and restores them into
 * ConnectHistoricalBehaviorManager.
 */
package com.vivo.network.okhttp3.vivo.optimalroutingmodel;

import java.util.HashMap;

import org.json.JSONObject;

public class ConnectHistoricalBehaviorEntry {

    /**
     * ip, networkId and saveTime have getters but no setters, while the counters and timings have
     * both.
     */
    public String ip;
    public String networkId;
    public int num;
    public int successNum;
    public int connectNum;
    public long tcpConnectTime;
    public long receiveResponseTime;
    public long saveTime;

    /**
     * Parameters are positional; the database code passes the num, success_num and connect_num
     * columns in this order.
     */
    public ConnectHistoricalBehaviorEntry(String ip, String networkId, int num, int successNum, int connectNum, long tcpConnectTime, long receiveResponseTime, long saveTime) {
        this.ip = ip;
        this.networkId = networkId;
        this.num = num;
        this.successNum = successNum;
        this.connectNum = connectNum;
        this.tcpConnectTime = tcpConnectTime;
        this.receiveResponseTime = receiveResponseTime;
        this.saveTime = saveTime;
    }

    public int getConnectNum() {
        return connectNum;
    }

    public String getIp() {
        return ip;
    }

    public String getNetworkId() {
        return networkId;
    }

    public int getNum() {
        return num;
    }

    public long getReceiveResponseTime() {
        return receiveResponseTime;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public long getTcpConnectTime() {
        return tcpConnectTime;
    }

    public void setConnectNum(int connectNum) {
        this.connectNum = connectNum;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setReceiveResponseTime(long receiveResponseTime) {
        this.receiveResponseTime = receiveResponseTime;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public void setTcpConnectTime(long tcpConnectTime) {
        this.tcpConnectTime = tcpConnectTime;
    }

    /**
     * Builds a JSON object string. HashMap gives no fixed key order, and String.valueOf turns a
     * null networkId into the text "null".
     */
    @Override
    public String toString() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ip",ip);
        hashMap.put("networkId", String.valueOf(networkId));
        hashMap.put("num", String.valueOf(num));
        hashMap.put("successNum", String.valueOf(successNum));
        hashMap.put("connectNum", String.valueOf(connectNum));
        hashMap.put("tcpConnectTime", String.valueOf(tcpConnectTime));
        hashMap.put("receiveResponseTime", String.valueOf(receiveResponseTime));
        hashMap.put("saveTime", String.valueOf(saveTime));
        return new JSONObject(hashMap).toString();

    }

}
