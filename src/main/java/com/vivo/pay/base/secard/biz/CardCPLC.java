/*
 * Builds a two-command sequence, a select followed by "80CA9F7F00", and returns part of the last
 * response as the CPLC string.
 */
package com.vivo.pay.base.secard.biz;

import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.util.ApduUtil;

import java.util.Arrays;

/**
 * @Desc: 查询CPLC
 */
public class CardCPLC extends BaseApduCall {
    @Override
    protected Object parseResult(Content content) {
        return extractCplc(content);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected Content buildContent() {
        Content content = new Content(Arrays.asList(
                ApduUtil.selectAid("A000000151000000"),
                "80CA9F7F00"));
        content.setScene(5);
        content.setPersistent(true);
        return content;
    }

    protected String extractCplc(Content content) {
        // Takes the 84 characters from offset 6 up to 90 of the final response; a response shorter
        // than 90 characters throws StringIndexOutOfBoundsException.
        return content.getLastResult().substring(6, 90);
    }
}
