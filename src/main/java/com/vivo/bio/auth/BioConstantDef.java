/*
 * Collects the numeric constants of a biometric auth SDK as enums, each pairing a name with an int
 * and, for some, a description text. Most of the enums have a static get that scans values() for a
 * matching number and falls back to a default when none matches, so an unknown number never yields
 * null. ResultCodeDef supplies the codes and messages behind BioAuthException, and RequestCmdDef
 * names the command a RequestSpec is built with. BioSupportedTypeDef is a bit mask that
 * BioManagerV1 tests bit by bit.
 */
package com.vivo.bio.auth;

/**
 * 指纹或人脸sdk用到的常量
 */
public class BioConstantDef {

    /**
     * 表示获取哪种生物项目的信息
     */
    public enum BioTypeDef {
        /**
         * Selects which biometric a manager works with; BioManagerFactory passes its value to
         * InterfaceReflector.init.
         */
        NONE(0, "None"),
        FP(1, "Fingerprint"),
        FACE(2, "Face");

        int mValue;
        String mDisc;
        BioTypeDef(int value, String disc) {
            mValue = value;
            mDisc = disc;
        }

        public String disc() {
            return mDisc;
        }

        public int value() {
            return mValue;
        }

        /**
         * Linear scan over the three constants; any unmatched value, such as 5, returns NONE
         * instead of null.
         */
        public static BioTypeDef get(int value) {
            for (BioTypeDef type : values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return BioTypeDef.NONE;
        }
    }


    /**
     * 错误码
     */
    public enum ResultCodeDef {
        /**
         * SUCCESS is the only code equal to zero, and BioManagerV1.isAvailable compares response
         * result codes against it.
         */
        SUCCESS(0x0, "Success"),
        ERR_UNKNOWN(0x050A0001, "Unkown error"),
        ERR_BAD_PARAM(0x050A0002, "Invalid parameter"),
        ERR_UNKNOWN_CMD(0x050A0003, "Command undefined"),
        ERR_BUF_TOO_SHORT(0x050A0004, "Shared memory not enough"),
        ERR_OUT_OF_MEM(0x050A0005, "Allocated memory in tee failed"),
        ERR_HASH(0x050A0006, "Calculate hash256 failed"),
        ERR_SIGN(0x050A0007, "Sign data failed"),
        ERR_KEY_GEN(0x050A0008, "Generate asymmetric key failed"),
        ERR_READ(0x050A0009, "Read storaged data failed"),
        ERR_WRITE(0x050A000A, "Write storaged data failed"),
        ERR_ERASE(0x050A000B, "Erase storaged data failed"),
        ERR_GEN_RESPONSE(0x050A000C, "Generate response data failed"),
        ERR_GET_DEVICEID(0x050A000D, "Get device id failed"),
        ERR_BIO_AUTH(0x050A000E, "Get authentication result failed"),
        ERR_LOAD_ATTK(0x050A000F, "Load attestation key failed"),
        ERR_LOAD_UNIQUE_ID(0x050A0010, "Load unique id failed"),
        ERR_STR_DAMAGE(0x050A0011, "Storage data damage"),
        ERR_PARAM_NOT_CONTAINED(0x050A0012, "Parameter is not contained in response"),

        ERR_NO_RESPONSE(0x050A0013, "No response"), //未收到回应

        ERR_BIO_TYPE_SUPPORTED(0x050A0014, "Bio type not supported"), //当前生物模块不支持

        ERR_BIO_SESSION_ID(0x050A0015, "Session Id invalid"), //session id无效

        ERR_GEN_KDF(0x050A0016, "Generate key failed"),  //产生密钥失败

        ERR_CIPHER(0x050A0017, "Setting Cipher failed"),  //设置Cipher失败

        ERR_ENCRYPT(0x050A0018, "Encrypt data failed"),  //加密数据失败

        ERR_DECRYPT(0x050A0019, "Decrypt data failed"),  //解密数据失败

        ERR_NO_FILE(0x050A001A, "No file found"), //没有找到文件
        ERR_SESSION_NOT_MATCH(0x050A001B, "Session id not match"),
        ERR_AUTH_TIMEOUT(0x050A001C, "Session time out");
        int mValue;
        String mDisc;
        ResultCodeDef(int value, String disc) {
            mValue = value;
            mDisc = disc;
        }

        public int value() {
            return mValue;
        }

        public String disc() {
            return mDisc;
        }

        /**
         * Unmatched numbers map to ERR_PARAM_NOT_CONTAINED, not to ERR_UNKNOWN. For example,
         * get(1) returns ERR_PARAM_NOT_CONTAINED, whose value() differs from the 1 passed in, so
         * the original number is lost.
         */
        public static ResultCodeDef get(int value) {
            for(ResultCodeDef error : values()) {
                if(error.value() == value) {
                    return error;
                }
            }
            return ResultCodeDef.ERR_PARAM_NOT_CONTAINED;
        }
    }


    /**
     * BioAuth Cmd Code
     */
    public enum RequestCmdDef {
        /**
         * NONE is also what get returns for any unknown command number.
         */
        NONE(0x0),
        GET_DEVICE_ID(0x08050001),
        GET_STATUS(0x08050002),
        REGISTER(0x08050003),
        AUTHENTICATE(0x08050004),
        DEREGISTER(0x08050005),
        SUPPORTED(0x08050006),
        GET_ATTK(0x08050007),
        REGISTER_PRESS_TEST(0x08050008), //注册压测
        AUTHENTICATE_PRESS_TEST(0x08050009); //认证压测

        int mValue;
        RequestCmdDef(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        public static RequestCmdDef get(int value) {
            for (RequestCmdDef cmd : values()) {
                if (cmd.value() == value) {
                    return cmd;
                }
            }
            return RequestCmdDef.NONE;
        }
    }

    /**
     * Signature algorithm choices; get falls back to NONE for an unknown number.
     */
    public enum SignAlgDef {
        NONE(0x0),
        SECP256K1_ECDSA_SHA256_DER(0x1),
        SECP256R1_ECDSA_SHA256_DER(0x2),
        RSASSA_PSS_SHA256_DER(0x3);

        int mValue;
        SignAlgDef(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        public static SignAlgDef get(int value) {
            for (SignAlgDef algDef : values()) {
                if (algDef.value() == value) {
                    return algDef;
                }
            }
            return SignAlgDef.NONE;
        }
    }

    /**
     * Public-key encoding codes. Unlike its neighbours this enum has no get, so turning a number
     * back into a constant needs a scan of values().
     */
    public enum PubkeyAlgEncodeDef {
        NONE(0x0),
        SECP256K1_ECDSA_DER(0x1),
        SECP256R1_ECDSA_DER(0x2),
        RSA_2048_DER(0x4);

        int mValue;
        PubkeyAlgEncodeDef(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }


    /**
     * Parameter tags. get returns NONE for any unlisted number, so an unrecognised tag cannot be
     * told apart from NONE itself.
     */
    public enum ParamTagDef {
        NONE(0x0),
        CHALLENGE(0xA01),
        DEVID(0xA02),
        MODEL(0xA03),
        DRESV(0xA04),
        UNIQUE_ID(0xA05),
        SIGN_ALG_TYPE(0xA06),
        SIGNATURE(0xA07),
        TOKEN(0xA08),
        STATUS(0xA09),
        BIOTYPE(0xA0A),
        AK_ALG_ENCODE_TYPE(0xA0B),
        AK(0xA0C),
        BIO_ID(0xA0D),
        SESSION_ID(0xA0E),
        ATTK(0xA11),
        PARAM(0xA12),
        SIGNINFO(0xA13);        //签名信息

        int mValue;
        ParamTagDef(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        public static ParamTagDef get(int value) {
            for (ParamTagDef tag : values()) {
                if (tag.value() == value) {
                    return tag;
                }
            }
            return ParamTagDef.NONE;
        }
    }


    /*
      位掩码，每一位代表一种支持的生物项目
     */
    public enum BioSupportedTypeDef {
        /**
         * Each value is a single bit, so several types fit in one int. For example, 5 means FP and
         * FACE, which BioManagerV1.getSupportedBioTypes splits apart by masking. NONE is 0 and
         * carries no bit.
         */
        NONE(0, "None"),
        FP(1, "Fingerprint"),
        UDFP(2, "UDFP"),
        FACE(4, "FACE");

        int mValue;
        String mDisc;

        BioSupportedTypeDef(int value, String disc) {
            mValue = value;
            mDisc = disc;
        }

        public String disc() {
            return mDisc;
        }

        public int value() {
            return mValue;
        }
    }

}
