/*
 * Parses an HCI message through SeCardSdk into three positions and the text payload.
 */
package com.vivo.pay.base.ble.bean;

import com.vivo.pay.base.blebiz.bean.HciParserPos;
import com.vivo.pay.base.blebiz.bean.IotHciParserBean;
import com.vivo.pay.base.secard.SeCardSdk;

public class BleParserHciEvent {

    public HciParserPos firstPos;
    public HciParserPos secondPos;
    public HciParserPos thirdPos;
    public String hciData;

    public BleParserHciEvent(String msg) {
        this(SeCardSdk.getHciParserBean(msg));
    }

    /**
     * Has no null check, so a null parser bean throws NullPointerException on the first getter
     * call.
     */
    private BleParserHciEvent(IotHciParserBean iotHciParserBean) {
        this.firstPos = iotHciParserBean.getStartPos();
        this.secondPos = iotHciParserBean.getMidPos();
        this.thirdPos = iotHciParserBean.getEndPos();
        this.hciData = iotHciParserBean.getText();
    }

}
