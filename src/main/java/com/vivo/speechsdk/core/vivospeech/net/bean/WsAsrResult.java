/*
 * A parsed recognition message: the common WsResult fields plus an AsrData body holding one
 * sentence's text and its metadata. VivoAsrServiceImpl builds the listener's AsrInfo from the
 * body's text, isLast and resultId and from the message's sid, while the other body fields are
 * only carried along.
 */
package com.vivo.speechsdk.core.vivospeech.net.bean;

/** A recognition result message. */
public class WsAsrResult extends WsResult {
    private final AsrData data;

    public WsAsrResult(String action, int code, String type, String desc, String sid, boolean finish, int vadCode,
                       AsrData data) {
        super(action, code, type, desc, sid, finish, vadCode);
        this.data = data;
    }

    /**
     * VivoAsrServiceImpl reads this without a null check, so any result passed to it needs a body.
     */
    public AsrData getData() {
        return data;
    }

    /** The recognised text of one sentence and whether it is the last result. */
    public static class AsrData {
        private final String text;
        private final int resultId;
        private final int reformation;
        private final String businessInfo;
        private final boolean last;
        private final String pinyin;

        /**
         * A plain value holder whose fields are final and set once here, without checks.
         */
        public AsrData(String text, int resultId, int reformation, String businessInfo, boolean last, String pinyin) {
            this.text = text;
            this.resultId = resultId;
            this.reformation = reformation;
            this.businessInfo = businessInfo;
            this.last = last;
            this.pinyin = pinyin;
        }

        public String getText() {
            return text;
        }

        public int getResultId() {
            return resultId;
        }

        public int getReformation() {
            return reformation;
        }

        public String getBusinessInfo() {
            return businessInfo;
        }

        public boolean isLast() {
            return last;
        }

        public String getPinyin() {
            return pinyin;
        }
    }
}
