package com.vivo.pay.base.secard.handler;

import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.exception.SeCardException;

/**
 * Description: APDU命令处理
 */
public interface IApduHandler {

    /**
     * The local implementation ignores mode. The remote one passes it to cancelSession.
     */
    void setMode(int mode);

    Content transmit(Content content) throws SeCardException;

    void close();
}
