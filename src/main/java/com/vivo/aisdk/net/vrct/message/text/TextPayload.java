package com.vivo.aisdk.net.vrct.message.text;

import java.util.Map;

/** Parameters of a text message; "type" tells the server what the text asks for. */
public class TextPayload {
    private final Map<String, String> param;

    public TextPayload(Map<String, String> param) {
        this.param = param;
    }

    public Map<String, String> getParam() {
        return param;
    }
}
