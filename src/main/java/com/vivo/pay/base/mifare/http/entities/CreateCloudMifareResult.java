/*
 * Holds the two string fields of a cloud Mifare card creation result, and prints both quoted in
 * toString for logging.
 */
package com.vivo.pay.base.mifare.http.entities;

public class CreateCloudMifareResult {
    public String isSupportMove;
    public String sectorDataUuid;

    @Override
    public String toString() {
        return "CreateCloudMifareResult{" +
                "isSupportMove='" + isSupportMove + '\'' +
                ", sectorDataUuid='" + sectorDataUuid + '\'' +
                '}';
    }
}
