package com.vivo.framework.devices.control;

/**
 * Address of a device to connect: its mac (or the watch id that replaces it once known) and an
 * extra id of the link, such as the access token of a watch of the other platform.
 */
public class ConnDevice {
    public String mac;
    public String extra;
    /** The product the user chose for a bind; 0 when not known. */
    public int productId;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "ConnDevice{mac=" + com.vivo.framework.utils.SecureUtils.desensitization(mac)
                + ", extra=" + com.vivo.framework.utils.SecureUtils.desensitization(extra) + '}';
    }
}
