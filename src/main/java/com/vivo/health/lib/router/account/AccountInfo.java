/*
 * Holds a user's account profile as a serializable object with mostly public fields. Instances
 * come from the nested Builder, whose build() passes itself to the private constructor; the
 * constructor copies each builder field and then fills defaults: a zero step target becomes 8000,
 * and a zero height or weight is replaced by a value chosen from gender. After construction,
 * fields change through the setters or by direct assignment, and getDefaultHeight and
 * getDefaultWeight apply the same gender defaults when reading. Among the instance setters, only
 * setSportTarget repeats a default rule.
 */
package com.vivo.health.lib.router.account;

import java.io.Serializable;

/**
 * 账号信息实体类
 */
public class AccountInfo implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3811885419678380868L;

    public static final int DEAFAULT_AGE = 28;

    /**
     * 用户性别
     */
    public int gender;

    /**
     * 昵称
     */
    public String nickName;
    /**
     * Open ID
     */
    private String openId;


    /**
     * Private like openId and read through getToken(); UpdateAccountInfo.create() copies it into
     * TokenParam.
     */
    private String token;

    /**
     * 头像地址
     */
    public String avatar;
    /**
     * 运动目标步数
     */
    public int sportTarget;
    /**
     * 减重目标
     */
    public int weightTarget;
    /**
     * 身高厘米数
     */
    public int height;
    /**
     * 体重公斤数
     */
    public int weight;

    /**
     * 用户生日
     */
    public String birthDate;
    /**
     * 地址
     */
    public String address;
    /**
     * 语音播报开关，1-开启，0-关闭
     */
    public int voiceBroadCast = 1;
    /**
     * 语音播报类型
     */
    public int voiceType = 0;
    /**
     * 是否加入排行榜， 0-否/1-是
     */
    public int rankSwitch = 1;
    /**
     * 消息通知开关,0-否/1-是
     */

    public int noticeSwitch;

    /**
     * 累计跑步里程
     */
    public double joggingTotalMile;

    /**
     * 累计骑行里程
     */
    public double cyclingTotalMile;
    /**
     * 用户年龄
     */
    public int age;
    /**
     * 手机号
     */
    public String phoneNumber;
    /**
     * 支付宝绑定标志
     */
    public int alipayBound;


    /**
     * 各尺寸的头像地址
     */
    public String webpAvatar;
    /**
     * Written by setSmallAvatar() after construction, or while building by either setsmallAvatar()
     * or set().
     */
    public String smallAvatar;
    /**
     * The constructor copies this and tinyAvatar from Builder fields that no Builder method
     * assigns, so built instances hold null here until setBiggerAvatar() or setTinyAvatar() is
     * called.
     */
    public String biggerAvatar;
    public String tinyAvatar;

    /**
     * 账号信息构造器
     */
    public static class Builder {
        /**
         * 用户性别
         */
        private int gender;

        /**
         * 昵称
         */
        private String nickName;
        /**
         * Open ID
         */
        private String openId;
        /**
         * Token
         */
        private String token;
        /**
         * 头像地址
         */
        private String avatar;
        /**
         * 运动目标步数
         */
        private int sportTarget = 8000;
        /**
         * 减重目标
         */
        private int weightTarget = 60;
        /**
         * 身高厘米数
         */
        private int height = 170;
        /**
         * 体重公斤数
         */
        private int weight = 60;

        /**
         * APP 的语音播报默认为开启
         */
        private int voiceBroadCast = 1;

        /**
         * 语音播报类型
         */
        private int voiceType = 1;
        /**
         * 加入排行榜 0：不加入 1：加入
         */
        private int rankSwitch = 1;
        /**
         * 消息通知开关 0：关闭 1：开启
         */
        private int noticeSwitch = 1;

        /**
         * 用户生日
         */
        private String birthDate;
        /**
         * 地址
         */
        private String address;

        /**
         * 跑步总里程
         */
        private double joggingTotalMile;
        /**
         * 骑行总里程
         */
        private double cyclingTotalMile;
        /**
         * 用户年龄
         */
        private int age;
        /**
         * 手机号
         */
        private String phoneNumber;

        /**
         * Set by setAlipayBound(), which returns void, so it cannot be chained like the other
         * Builder setters.
         */
        private int alipayBound;


        private String webpAvatar;
        /**
         * Both setsmallAvatar() and set() write this field, so whichever of the two runs last
         * decides the value.
         */
        private String smallAvatar;

        private String biggerAvatar;

        private String tinyAvatar;

        /**
         * 设置用户性别
         *
         * @param gender 性别
         * @return
         */
        Builder setGender(int gender) {
            // This setter is package-private, unlike the others, so code outside this package
            // cannot set gender while building; gender then stays 0, which the constructor treats
            // the same as 1 when picking height and weight defaults.
            this.gender = gender;
            return this;
        }

        /**
         * 设置用户昵称
         *
         * @param nickName 昵称
         * @return
         */
        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        /**
         * 设置openId
         *
         * @param openId
         * @return
         */
        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        /**
         * 设置token
         *
         * @param token
         * @return
         */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setwebpAvatar(String avatar) {
            this.webpAvatar = avatar;
            return this;
        }

        public Builder setsmallAvatar(String avatar) {
            this.smallAvatar = avatar;
            return this;
        }

        public Builder set(String avatar) {
            this.smallAvatar = avatar;
            return this;
        }

        /**
         * 设置Avatar
         *
         * @param avatar
         * @return
         */
        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * 设置用户目标步数
         *
         * @param sportTarget
         * @return
         */
        public Builder setSportTarget(int sportTarget) {
            // A 0 here is not kept: the constructor replaces it with 8000.
            this.sportTarget = sportTarget;
            return this;
        }

        /**
         * 设置目标减重
         *
         * @param weightTarget
         * @return
         */
        public Builder setWeightTarget(int weightTarget) {
            this.weightTarget = weightTarget;
            return this;
        }

        /**
         * 设置用户身高
         *
         * @param height
         * @return
         */
        public Builder setHeight(int height) {
            // The field already defaults to 170, so passing 0 is what lets the constructor choose
            // by gender; for example, gender 2 with height 0 ends at 160.
            this.height = height;
            return this;
        }

        /**
         * 设置用户体重
         *
         * @param weight
         * @return
         */
        public Builder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        /**
         * 设置生日
         *
         * @param birthDate
         * @return
         */
        public Builder setBirthDate(String birthDate) {
            this.birthDate = birthDate;
            return this;
        }

        /**
         * 设置住址
         *
         * @param address
         * @return
         */
        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        /**
         * 创建生成AccountInfo
         *
         * @return
         */
        public AccountInfo build() {
            // Each call creates a new AccountInfo from the Builder's current values, so the
            // Builder can be reused and later changes to it leave instances already built
            // unchanged.
            return new AccountInfo(this);
        }


        /**
         * 设置语音播报开关
         *
         * @param broadCast
         * @return
         */
        public Builder setVoiceBroadCast(int broadCast) {
            this.voiceBroadCast = broadCast;
            return this;
        }

        /**
         * 设置语音播报类型
         *
         * @param voiceType
         * @return
         */
        public Builder setVoiceType(int voiceType) {
            // The Builder's default here is 1, and the constructor copies it over the instance
            // field's initializer of 0, so a built object starts with voiceType 1.
            this.voiceType = voiceType;
            return this;

        }

        /**
         * 设置排行榜开关，默认开启
         *
         * @param switchV
         * @return
         */
        public Builder setRankSwitch(int switchV) {
            // 1 means joined; AccountInfo.isRankSwitch() is true only for exactly 1.
            this.rankSwitch = switchV;
            return this;
        }

        /**
         * 设置消息通知开关
         *
         * @param switchv
         * @return
         */
        public Builder setNoticeSwitch(int switchv) {
            this.noticeSwitch = switchv;
            return this;
        }

        /**
         * 设置跑步总里程
         *
         * @param mile
         * @return
         */

        public Builder setJoggingTotalMile(double mile) {
            this.joggingTotalMile = mile;
            return this;
        }

        /**
         * 设置骑行总里程
         *
         * @param mile
         * @return
         */
        public Builder setCyclingTotalMile(double mile) {
            this.cyclingTotalMile = mile;
            return this;
        }

        /**
         * 设置用户年龄
         */
        public Builder setAge(int age) {
            // An unset age stays 0; the constructor applies no default to it.
            this.age = age;
            return this;
        }

        /**
         * 设置用户手机号
         *
         * @param phonenumber
         * @return
         */
        public Builder setPhoneNumber(String phonenumber) {
            this.phoneNumber = phonenumber;
            return this;
        }

        /**
         * 设置支付宝绑定标志
         *
         * @param bound
         */
        public void setAlipayBound(int bound) {
            this.alipayBound = bound;
        }
    }

    /**
     * Reached only through Builder.build(); it copies every builder field first, then applies the
     * defaults below.
     */
    private AccountInfo(Builder builder) {
        this.gender = builder.gender;
        this.nickName = builder.nickName;
        this.openId = builder.openId;
        this.token = builder.token;
        this.avatar = builder.avatar;
        this.sportTarget = builder.sportTarget;
        // A step target of 0 counts as unset and becomes 8000, even when setSportTarget(0) was
        // called on the Builder; negative values are kept as they are.
        if (sportTarget == 0) {
            sportTarget = 8000;
        }
        this.weightTarget = builder.weightTarget;
        this.height = builder.height;
        this.weight = builder.weight;
        this.birthDate = builder.birthDate;
        this.address = builder.address;
        // From here on, the Builder's values replace the field initializers, so a built object
        // gets voiceType 1 and noticeSwitch 1 by default rather than the 0 the fields would
        // otherwise hold.
        this.voiceBroadCast = builder.voiceBroadCast;
        this.voiceType = builder.voiceType;
        this.rankSwitch = builder.rankSwitch;
        this.noticeSwitch = builder.noticeSwitch;
        this.noticeSwitch = builder.noticeSwitch;
        this.joggingTotalMile = builder.joggingTotalMile;
        this.cyclingTotalMile = builder.cyclingTotalMile;
        this.age = builder.age;
        this.phoneNumber = builder.phoneNumber;
        this.alipayBound = builder.alipayBound;

        // 身高、体重未设置时按性别填入默认值
        if (gender == 0 || gender == 1) {
            // The Builder already defaults to 170 cm and 60 kg, so these checks only take effect
            // after setHeight(0) or setWeight(0); gender 0 shares the values of gender 1.
            if (height == 0) {
                height = 170;
            }
            if (weight == 0) {
                weight = 60;
            }
        } else if (gender == 2) {
            // Gender 2 gets 160 cm and 50 kg; for example, gender 2 with setWeight(0) ends at 50.
            // Any other gender, such as 3, skips both branches and keeps a zero.
            if (height == 0) {
                height = 160;
            }
            if (weight == 0) {
                weight = 50;
            }
        }
        this.webpAvatar = builder.webpAvatar;
        this.smallAvatar = builder.smallAvatar;
        this.biggerAvatar = builder.biggerAvatar;
        this.tinyAvatar = builder.tinyAvatar;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        // UpdateAccountInfo.create() reads this and copies it into both Data and TokenParam.
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setGender(int gender) {
        // Changing gender here does not rerun the constructor's height and weight defaults;
        // getDefaultHeight() and getDefaultWeight() read the new gender on their next call.
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSportTarget(int sportTarget) {
        // Follows the same rule as the constructor, so 0 becomes 8000; writing the public field
        // directly skips this rule and can leave 0.
        if (sportTarget == 0) {
            sportTarget = 8000;

        }
        this.sportTarget = sportTarget;

    }

    public void setWeightTarget(int weightTarget) {
        this.weightTarget = weightTarget;
    }

    public void setHeight(int height) {
        // No default is applied here, unlike setSportTarget: a 0 stays in the field, and only
        // getDefaultHeight() substitutes the gender value when reading.
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setJoggingTotalMile(double mile) {
        joggingTotalMile = mile;
    }

    public void setCyclingTotalMile(double mile) {
        this.cyclingTotalMile = mile;
    }

    public void setVoiceBroadCast(int voiceBroadCast) {
        this.voiceBroadCast = voiceBroadCast;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public void setRankSwitch(int rankSwitch) {
        this.rankSwitch = rankSwitch;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isRankSwitch() {
        // Only exactly 1 counts as joined; 0, 2 or -1 all give false.
        return rankSwitch == 1;
    }

    public void setWebpAvatar(String webpAvatar) {
        this.webpAvatar = webpAvatar;
    }

    public void setTinyAvatar(String tinyAvatar) {
        this.tinyAvatar = tinyAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setBiggerAvatar(String biggerAvatar) {
        this.biggerAvatar = biggerAvatar;
    }

    public void setAlipayBound(int isBand) {
        this.alipayBound = isBand;
    }

    @Override
    public String toString() {
        // Lists the fields in a fixed order; watchEsimActivationStates, hrSectionSwitch and
        // usePhoneSyncSwitch are not included.
        return "AccountInfo{" +
                "gender=" + gender +
                ", nickName='" + nickName + '\'' +
                ", openId='" + openId + '\'' +
                ", token='" + token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sportTarget=" + sportTarget +
                ", weightTarget=" + weightTarget +
                ", height=" + height +
                ", weight=" + weight +
                ", birthDate='" + birthDate + '\'' +
                ", address='" + address + '\'' +
                ", voiceBroadCast=" + voiceBroadCast +
                ", voiceType=" + voiceType +
                ", rankSwitch=" + rankSwitch +
                ", noticeSwitch=" + noticeSwitch +
                ", joggingTotalMile=" + joggingTotalMile +
                ", cyclingTotalMile=" + cyclingTotalMile +
                ", age=" + age +
                ", alipayBound=" + alipayBound +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", webpAvatar='" + webpAvatar + '\'' +
                ", tinyAvatar='" + tinyAvatar + '\'' +
                ", smallAvatar='" + smallAvatar + '\'' +
                ", biggerAvatar='" + biggerAvatar + '\'' +
                '}';
    }

    /** The activation state of each watch eSIM profile, by profile key ("2" activated). */
    public java.util.Map<String, String> watchEsimActivationStates;

    /** Height in cm; when none is set, the default of the gender (170 for 0 and 1, 160 for 2). */
    public int getDefaultHeight() {
        // Nothing is stored: the field stays 0, so a later gender change alters the result; for
        // example, a height of 182 is returned unchanged, and height 0 with gender 3 returns 0.
        if (height == 0 && (gender == 0 || gender == 1)) {
            return 170;
        }
        if (height == 0 && gender == 2) {
            return 160;
        }
        return height;
    }

    /** Weight in kg; when none is set, the default of the gender (60 for 0 and 1, 50 for 2). */
    public int getDefaultWeight() {
        // Reads without writing: weight 0 with gender 1 returns 60 while the field stays 0, and
        // weight 0 with gender 3 returns 0.
        if (weight == 0 && (gender == 0 || gender == 1)) {
            return 60;
        }
        if (weight == 0 && gender == 2) {
            return 50;
        }
        return weight;
    }

    /** Mode of the heart rate zones: 0 percent of the maximum rate, 1 percent of the reserve. */
    public int hrSectionSwitch;

    /** Whether the phone's state is synced to the paired watch: 1 on (the default), 0 off. */
    public int usePhoneSyncSwitch = 1;
}
