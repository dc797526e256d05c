/*
 * Builds the payload for an account update: a Data body of optional fields plus a TokenParam
 * holding credentials. create() looks up IAccountService through ARouter and, when it has current
 * AccountInfo, fills Data.openId and both TokenParam fields from it; callers then set only the
 * Data fields they want to change. Data uses boxed types, so an unset field stays null and can be
 * told apart from 0.
 */
package com.vivo.health.lib.router.account;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

/*
 * 新用户信息更新结构
 */
public class UpdateAccountInfo implements Serializable {

    private static final long serialVersionUID = 510869620753134941L;
    /**
     * Null until create() finds account info or the caller assigns it.
     */
    public Data data;
    public TokenParam tokenParam;

    public UpdateAccountInfo create() {
        // If navigation yields null, the next line throws a NullPointerException.
        IAccountService service = ARouter.getInstance().navigation(IAccountService.class);
        AccountInfo info = service.getAccountInfo();
        // With no account info, data and tokenParam keep their earlier values (null on a fresh
        // object), and the same object is still returned.
        if(info != null) {
            this.data = new Data();
            this.data.openId = info.getOpenId();

            this.tokenParam = new TokenParam();
            this.tokenParam.token = info.getToken();
            this.tokenParam.openId = info.getOpenId();
        }
        // Returns this so it can be chained, as in new UpdateAccountInfo().create().
        return this;
    }


    /**
     * 用户信息体
     */
    public static class Data {

        public String openId;
        public String nickname;
        public String tinyAvatar;
        public String webpAvatar;
        public String smallAvatar;
        public String biggerAvatar;
        public Integer gender;

        public String birthday;
        public String location;

        public Integer height;
        public Integer weight;
        public Integer exerciseTarget;
        public Double joggingTotalMile;
        public Double cyclingTotalMile;
       public Integer voiceBroadCast;
        public Integer voiceType;
        public Integer alipayBound;
        public java.util.Map<String, String> watchEsimActivationStates;
        public Integer weightTarget;
        public Integer rankSwitch;
        public Integer noticeSwitch;

        public Integer age;
        public Integer hrSectionSwitch;
        public Integer usePhoneSyncSwitch;

        @Override
        public String toString() {
            // Unset fields print as null; alipayBound, watchEsimActivationStates, hrSectionSwitch
            // and usePhoneSyncSwitch are left out of the text.
            return "Data{" +
                    "openId='" + openId + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", tinyAvatar='" + tinyAvatar + '\'' +
                    ", webpAvatar='" + webpAvatar + '\'' +
                    ", smallAvatar='" + smallAvatar + '\'' +
                    ", biggerAvatar='" + biggerAvatar + '\'' +
                    ", gender=" + gender +
                    ", birthday='" + birthday + '\'' +
                    ", age=" + age +
                    ", location='" + location + '\'' +
                    ", height=" + height +
                    ", weight=" + weight +
                    ", exerciseTarget=" + exerciseTarget +
                    ", joggingTotalMile=" + joggingTotalMile +
                    ", cyclingTotalMile=" + cyclingTotalMile +
                    ", voiceBroadCast=" + voiceBroadCast +
                    ", voiceType=" + voiceType +
                    ", weightTarget=" + weightTarget +
                    ", rankSwitch=" + rankSwitch +
                    ", noticeSwitch=" + noticeSwitch +
                    '}';
        }
    }




    /**
     * Filled from AccountInfo by create(); it defines no toString, so the outer toString prints
     * the default Object form for it.
     */
    public static class TokenParam {
        public String token;
        public String openId;
    }

    @Override
    public String toString() {
        // Delegates to Data.toString(); a null data or tokenParam prints as null.
        return "UpdateAccountInfo{" +
                "data=" + data +
                ", tokenParam=" + tokenParam +
                '}';
    }
}
