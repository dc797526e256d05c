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

    /**
     * transmit for the named business; the name only marks the caller.
     */
    default Content transmit(Content content, String funcName) throws SeCardException {
        return transmit(content);
    }

    void close();

    /**
     * Closes the given channel. The handlers keep one channel (or one session stream), so this
     * closes it as close() does.
     */
    default void closeChannel(int channel) {
        close();
    }
}
