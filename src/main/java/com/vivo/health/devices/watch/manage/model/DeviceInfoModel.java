/*
 * Holds one stored device record plus the view state the device list needs: selection and
 * edit-mode flags, a position index, and the connection state and battery level that
 * DeviceManageLogic fills in. Flags start false and numbers start at 0 until set.
 */
package com.vivo.health.devices.watch.manage.model;

import com.vivo.framework.bean.DeviceInfoBean;

public class DeviceInfoModel {
    /**
     * May be null; DeviceManageLogic.unbindDevice checks it before use.
     */
    private DeviceInfoBean deviceBean;
    /**
     * 是否已被选中
     */
    private boolean checked;
    /**
     * 设备蓝牙是否已连接
     */

    private boolean bleConnectedStatus;
    /**
     * 是否是编辑模式
     */
    private boolean editMode;
    /**
     * 索引
     */
    private int index;
    /**
     * 电量
     */
    private int battery;

    public DeviceInfoModel(DeviceInfoBean bean) {
        this.deviceBean = bean;
    }

    public DeviceInfoBean getDeviceBean() {
        return deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Backed by bleConnectedStatus; DeviceManageLogic sets it explicitly for every model it
     * builds.
     */
    public boolean isBleConnected() {
        return bleConnectedStatus;
    }

    public void setBleConnected(boolean bleConnectedStatus) {
        this.bleConnectedStatus = bleConnectedStatus;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getBattery() {
        return battery;
    }

    /**
     * DeviceManageLogic calls this only for the connected device, so other rows keep 0.
     */
    public void setBattery(int battery) {
        this.battery = battery;
    }

    @Override
    public String toString() {
        return "DeviceInfoModel{" +
                "deviceBean=" + deviceBean +
                ", checked=" + checked +
                ", bleConnectedStatus=" + bleConnectedStatus +
                ", editMode=" + editMode +
                ", index=" + index +
                ", battery=" + battery +
                '}';
    }
}
