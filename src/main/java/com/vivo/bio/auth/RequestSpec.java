/*
 * Builds a biometric request and serializes it into a big-endian byte frame. A command is fixed in
 * the Builder constructor, and setters fill in the token, challenge, session id and bio type.
 * build() checks that the fields the command needs are set before it makes a RequestSpec, which
 * has no setters. encode() repeats those checks and writes each field as a tag-length-value entry
 * (2-byte tag, 2-byte length, value) into a scratch buffer. It then puts a 2-byte total length and
 * a 4-byte command code in front of the entries.
 */
package com.vivo.bio.auth;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RequestSpec {
    // command
    private BioConstantDef.RequestCmdDef cmd = BioConstantDef.RequestCmdDef.NONE;
    // bio type
    private BioConstantDef.BioTypeDef bioType = BioConstantDef.BioTypeDef.NONE;
    // token
    private String token;
    // random
    private long challenge;
    // session id
    private long sessionId;

    /**
     * Private so instances come only from Builder.build(), which has already checked the fields
     * the command needs; a null token and a challenge or sessionId of 0 mean unset.
     */
    private RequestSpec(BioConstantDef.RequestCmdDef cmd, BioConstantDef.BioTypeDef bioType, String token, long challenge, long sessionId) {
        this.cmd = cmd;
        this.token = token;
        this.bioType = bioType;
        this.challenge = challenge;
        this.sessionId = sessionId;
    }

    /**
     * 获取请求命令
     */
    public BioConstantDef.RequestCmdDef getCmd() {
        return this.cmd;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("RequestSpec:\n");
        str.append("Cmd:" + cmd + "(" + cmd.value() + ")\n");

        // Prints only the fields that encode() sends for the command; SUPPORTED, GET_ATTK and NONE
        // print just the command line.
        switch (cmd) {
            case GET_DEVICE_ID:
                str.append("Challege:" + challenge + "\n");
                break;
            case GET_STATUS:
                str.append("Token:" + token + "\n");
                break;
            case REGISTER:
            case REGISTER_PRESS_TEST:
                str.append("BioType:" + bioType + "(" + bioType.value() + ")\n");
                str.append("Token:" + token + "\n");
                str.append("Challege:" + challenge + "\n");
                str.append("sessionId:" + sessionId + "\n");
                break;
            case AUTHENTICATE:
            case AUTHENTICATE_PRESS_TEST:
                str.append("BioType:" + bioType + "(" + bioType.value() + ")\n");
                str.append("Token:" + token + "\n");
                str.append("Challege:" + challenge + "\n");
                str.append("sessionId:" + sessionId + "\n");
                break;
            case DEREGISTER:
                str.append("BioType:" + bioType + "(" + bioType.value() + ")\n");
                str.append("Token:" + token + "\n");
                break;
            default:
                break;
        }
        return str.toString();
    }

    /**
     * Returns [total length:2][cmd:4][entries], where the length counts its own two bytes and the
     * command. For GET_DEVICE_ID the entries are tag, 8, challenge, which is 12 bytes, so len =
     * 18. Throws ERR_BAD_PARAM for NONE or when a needed field is unset, the same rules as
     * build().
     */
    public byte[] encode() throws BioAuthException {
        int len = 0;

        if (this.cmd == BioConstantDef.RequestCmdDef.NONE)
            throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);

        // Scratch space for the entries, fixed at 256 bytes; if an entry does not fit, put throws
        // BufferOverflowException.
        ByteBuffer paramBuffer = ByteBuffer.allocate(256);
        switch (cmd) {
            case GET_DEVICE_ID:
                if (challenge == 0)
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.CHALLENGE.value());
                paramBuffer.putShort((short) 8);
                paramBuffer.putLong(challenge);
                break;
            case GET_STATUS:
                if (token == null)
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                // The length is the byte count of token.getBytes() in the platform default
                // charset, not the character count; a 16-character ASCII token gives 16.
                paramBuffer.putShort((short) token.getBytes().length);
                paramBuffer.put(token.getBytes());
                break;
            case REGISTER:
            case REGISTER_PRESS_TEST:
                if (token == null || bioType == BioConstantDef.BioTypeDef.NONE || challenge == 0 || sessionId == 0)
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                // The order is fixed: bio type (1 byte), token, challenge, session id. With a
                // 16-byte token the entries total 5 + 20 + 12 + 12 = 49 bytes, so len is 55.
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.BIOTYPE.value());
                paramBuffer.putShort((short) 1);
                paramBuffer.put((byte) bioType.value());

                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                paramBuffer.putShort((short) token.getBytes().length);
                paramBuffer.put(token.getBytes());

                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.CHALLENGE.value());
                paramBuffer.putShort((short) 8);
                paramBuffer.putLong(challenge);

                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.SESSION_ID.value());
                paramBuffer.putShort((short) 8);
                paramBuffer.putLong(sessionId);
                break;
            case AUTHENTICATE:
            case AUTHENTICATE_PRESS_TEST:
                if (token == null || bioType == BioConstantDef.BioTypeDef.NONE || challenge == 0 || sessionId == 0)
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.BIOTYPE.value());
                paramBuffer.putShort((short) 1);
                paramBuffer.put((byte) bioType.value());

                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                paramBuffer.putShort((short) token.getBytes().length);
                paramBuffer.put(token.getBytes());

                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.CHALLENGE.value());
                paramBuffer.putShort((short) 8);
                paramBuffer.putLong(challenge);

                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.SESSION_ID.value());
                paramBuffer.putShort((short) 8);
                paramBuffer.putLong(sessionId);
                break;
            case DEREGISTER:
                if (token == null || bioType == BioConstantDef.BioTypeDef.NONE)
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.BIOTYPE.value());
                paramBuffer.putShort((short) 1);
                paramBuffer.put((byte) bioType.value());

                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                paramBuffer.putShort((short) token.getBytes().length);
                paramBuffer.put(token.getBytes());
                break;
            // These commands carry no entries, so the frame is just the 6-byte header with len =
            // 6.
            case SUPPORTED:
                break;
            case GET_ATTK:
                break;
            default:
                break;
        }

        ((Buffer) paramBuffer).flip();
        len = paramBuffer.limit();
        // 总长度 = 参数长度 + 长度字段(2) + 命令cmd(4)
        len += 2 + 4;

        ByteBuffer buffer = ByteBuffer.allocate(len);
        // Written as a short; with at most 256 bytes of entries, len is at most 262.
        buffer.putShort((short) len);
        buffer.putInt(cmd.value());
        // Skipped when there are no entries, in which case the header alone fills the buffer;
        // array() returns exactly len bytes because allocate sized the buffer to len.
        if(paramBuffer.limit() != 0) {
            byte param[] = new byte[paramBuffer.limit()];
            paramBuffer.get(param);
            buffer.put(param);
        }

        return buffer.array();
    }

    /**
     * Starts with every field unset (NONE, null, 0); the command is fixed at construction and the
     * setters may be called in any order before build().
     */
    public static final class Builder {
        private BioConstantDef.RequestCmdDef cmd = BioConstantDef.RequestCmdDef.NONE;
        private String token = null;
        private long challenge = 0;
        private long sessionId = 0;
        private BioConstantDef.BioTypeDef bioType = BioConstantDef.BioTypeDef.NONE;

        public Builder(BioConstantDef.RequestCmdDef cmd) {
            this.cmd = cmd;
            Log.d("BioAuth", "req cmd="+cmd);
        }

        /**
         * A command whose needed fields are still unset fails with ERR_BAD_PARAM, and any command
         * not listed here, NONE included, fails with ERR_UNKNOWN_CMD. Fields a command does not
         * need are still copied, but encode() ignores them.
         */
        public RequestSpec build() throws BioAuthException {
            switch (this.cmd) {
                case GET_DEVICE_ID:
                    if (challenge == 0)
                        throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                    break;
                case GET_STATUS:
                    if (token == null)
                        throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                    break;
                case REGISTER:
                case REGISTER_PRESS_TEST:
                    if (challenge == 0 || token == null || bioType == BioConstantDef.BioTypeDef.NONE || sessionId == 0) {
                        throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                    }
                    break;
                case AUTHENTICATE:
                case AUTHENTICATE_PRESS_TEST:
                    if (challenge == 0 || token == null || bioType == BioConstantDef.BioTypeDef.NONE  || sessionId == 0) {
                        throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                    }
                    break;
                case DEREGISTER:
                    if (token == null || bioType == BioConstantDef.BioTypeDef.NONE)
                        throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                    break;
                case SUPPORTED:
                    break;
                case GET_ATTK:
                    break;
                default:
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_UNKNOWN_CMD);
            }
            return new RequestSpec(cmd, bioType, token, challenge, sessionId);
        }

        /**
         * 手机登陆token
         * 长度16位
         */
        public Builder setToken(String token) throws BioAuthException {
            // Checks the length in chars, not encoded bytes; a null token throws
            // NullPointerException here instead of a BioAuthException.
            if (token.length() != 16) {
                Log.e("BioAuth", "Token invalid,lenth:" + token.length());
                throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
            }
            this.token = token;
            return this;
        }

        /**
         * 设置challenge随机数
         */
        public Builder setChallenge(long challenge) {
            // No check here; a challenge of 0 counts as unset, so build() fails for commands that
            // need one. The same holds for the session id.
            this.challenge = challenge;
            return this;
        }

        /**
         * 设置sessionid
         */
        public Builder setSessionId(long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * 设置生物模态类型
         */
        public Builder setBioType(BioConstantDef.BioTypeDef bioType) throws BioAuthException {
            // NONE is refused because build() and encode() use it to mean that no bio type was
            // set.
            if (bioType == BioConstantDef.BioTypeDef.NONE)
                throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
            this.bioType = bioType;
            return this;
        }
    }
}
