/*
 * Wraps a parsed BLE advertisement whose data entry 2103 carries version, mode, product id and
 * address bytes. The parseScanRecord methods fill in these fields, and the getters read them back.
 * getName and getAddress read the stored raw scan data again each time they are called. The RSSI
 * and the device are set separately by the caller.
 */
package com.vivo.health.lib.ble.api;

import android.bluetooth.BluetoothDevice;

import com.vivo.health.lib.ble.impl.RawScanData;
import com.vivo.health.lib.ble.util.Log;

public class VivoScanRecord {
    private RawScanData scanData;


    private BluetoothDevice device;
    private int rssi;

    /**
     * Integer.MAX_VALUE marks a field as not yet parsed, and hasAllFields tests for it. None of
     * the parsed values can reach it, since a byte or a 16-bit value is always smaller.
     */
    private int version = Integer.MAX_VALUE;
    private int mode = Integer.MAX_VALUE;
    private int pid = Integer.MAX_VALUE;

    /**
     * Only bit 0 of the mode is checked, so mode 0x0201 counts as bound and 0x0200 does not.
     */
    public boolean isBound() {//是否已经绑定
        return (mode & 0x1) == 1;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return scanData.getDeviceName();
    }

    public String getAddress() {
        // Bytes 6 to 11 of the entry form the address in the order they are stored.
        // parseScanRecord accepts only entries of at least 12 bytes, which keeps these indices in
        // range for any record it returns.
        byte[] b = scanData.getData(2103);//0x837
        return String.format("%1$02X:%2$02X:%3$02X:%4$02X:%5$02X:%6$02X", b[6], b[7], b[8], b[9], b[10], b[11]);
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * This is true only after a successful parseScanRecord has set all three fields.
     */
    public boolean hasAllFields() {
        if(version != Integer.MAX_VALUE && mode != Integer.MAX_VALUE && pid != Integer.MAX_VALUE){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();

        // A parsed record prints its protocol fields, address and name. Otherwise only the RSSI
        // and the device are printed, because scanData may be unset.
        if(hasAllFields()){
            b.append("v:");
            b.append(version);
            b.append(" m:");
            b.append(mode);
            b.append("(0x" + Integer.toString(mode, 16) + ")");

            b.append("[bound:");
            b.append(isBound());
            b.append("]");

            b.append(" pid:");
            b.append(getPid());

            b.append(" address:");
            b.append(getAddress());

            b.append(" name:");
            b.append(getName());
        }else{
            b.append(" rssi:");
            b.append(rssi);

            b.append(" device:");
            b.append(device);

        }

        return b.toString();
    }

    /**
     * Returns null when the raw bytes cannot be split into scan data, or when the vivo entry is
     * missing or rejected.
     */
    public static VivoScanRecord parseScanRecord(byte[] bytes) {
        RawScanData scanData = RawScanData.parse(bytes);
        if (scanData == null) {
            return null;
        }
        return parseScanRecord(scanData);
    }

    public static VivoScanRecord parseScanRecord(RawScanData scanData) {
        VivoScanRecord record = new VivoScanRecord();
        byte[] b = null;
        try {
            b = scanData.getData(2103);//0x837
            // Twelve bytes is the minimum the fields and getAddress index into, up to byte 11.
            if (b == null || b.length < 12) {
                return null;
            }

            // Byte 0 must be 0. Any other protocol type is logged and rejected.
            if (b[0] != 0) {
                Log.w("VScanRecord", "protocol type:" + b[0]);
                return null;
            }

            record.scanData = scanData;
            // The byte is stored signed, so values of 0x80 and above become negative.
            record.version = b[1];
            // Mode and pid are little-endian 16-bit values; for example, bytes 0x01 and 0x02 give
            // 0x0201, which is 513.
            record.mode = (b[2] & 0xff) + ((b[3] & 0xff) << 8);
            record.pid = (b[4] & 0xff) + ((b[5] & 0xff) << 8);

            Log.i("VScanRecord", "found vivo watch device:" + record);
            return record;
        } catch (Exception e) {
            Log.w("VScanRecord", "parseScanRecord exception:" + e);
            return null;
        }
    }
}
