/*
 * Sends a ready-made Content as is. buildContent returns the Content given to the constructor, and
 * parseResult hands back the Content it receives, unchanged.
 */
package com.vivo.pay.base.secard.biz;

import com.vivo.pay.base.secard.bean.Content;

/*主要用于ota透传*/
public  class OTATransmit extends BaseApduCall {

    private  Content content;

    public OTATransmit(Content content) {
        this.content = content;
    }

    @Override
    protected Content buildContent() {
        return content;
    }

    @Override
    protected Object parseResult(Content content) {
        return passThrough(content);
    }
    protected Content passThrough(Content content) {
        return content;
    }
}
