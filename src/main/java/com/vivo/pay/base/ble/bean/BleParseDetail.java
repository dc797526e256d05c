/*
 * Parses a message through SeCardSdk and exposes the resulting tag strings and the start and end
 * positions.
 */
package com.vivo.pay.base.ble.bean;

import com.vivo.pay.base.blebiz.bean.IotDetailParserBean;
import com.vivo.pay.base.blebiz.bean.IotParserPos;
import com.vivo.pay.base.secard.SeCardSdk;

import java.util.List;

public class BleParseDetail {
    public List<String> parsedStrings;
    public IotParserPos firstPos;
    public IotParserPos secondPos;


    /**
     * Rejects a null parse result, so every constructed instance comes from a real parser bean.
     */
    private BleParseDetail(IotDetailParserBean iotDetailParserBean) {
        if (iotDetailParserBean == null) {
            throw new IllegalArgumentException("iotDetailParserBean is null");
        }
        parsedStrings = iotDetailParserBean.getTags();
        firstPos = iotDetailParserBean.getStart();
        secondPos = iotDetailParserBean.getEnd();
    }

    /**
     * Delegates the parsing to SeCardSdk; a message it returns null for ends in
     * IllegalArgumentException.
     */
    public BleParseDetail(String msg) {
        this(SeCardSdk.getIotDetailParserBean(msg));
    }
}
