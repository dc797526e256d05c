/*
 * Template for one card operation: a subclass builds a Content, execute sends it through the
 * current handler from ApduHandlerMgr, and the subclass parses results from that same Content.
 */
package com.vivo.pay.base.secard.biz;

import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.handler.ApduHandlerMgr;
import com.vivo.pay.base.secard.handler.IApduHandler;

/**
 * @Desc: 执行卡指令
 */
abstract /* package */ class BaseApduCall<T> implements IApduCall<T> {

    @Override
    public T execute() throws SeCardException {
        T t = null;
        Content content = buildContent();
        if (content == null) {
            throw new SeCardException("Content is null");
        }
        IApduHandler handler = ApduHandlerMgr.get().getHandler();
        // An empty command list is not transmitted and execute returns null; a null Content throws
        // SeCardException instead.
        if (!content.isEmpty()) {
            handler.transmit(content);
            t = parseResult(content);
        }
        return t;
    }

    protected abstract T parseResult(Content content);

    protected abstract Content buildContent();
}
