package com.vivo.speechsdk.core.vivospeech.net.bean;

/** An understanding (NLU) result message; nlu is the server's JSON text. */
public class WsNluResult extends WsResult {
    private final String nlu;

    public WsNluResult(String action, int code, String type, String desc, String sid, boolean finish, int vadCode,
                       String nlu) {
        super(action, code, type, desc, sid, finish, vadCode);
        this.nlu = nlu;
    }

    public String getNlu() {
        return nlu;
    }
}
