/*
 * Parses a biometric response frame into a result code and a map of parameters, then reads typed
 * values from that map. build() accepts either a bare 4-byte result code or a frame with a 2-byte
 * version, 2-byte flags and 4-byte command, followed by tag-length-value entries. Only entries
 * nested inside a PARAM entry end up in params, where getDeviceId and getStatusTypes look them up
 * by tag. When there is no PARAM entry, params stays null and both of those getters throw
 * ERR_PARAM_NOT_CONTAINED.
 */
package com.vivo.bio.auth;

import com.vivo.bio.auth.util.BioHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseSpec {
    private int version;
    private int flags;
    private BioConstantDef.RequestCmdDef cmd;
    private BioConstantDef.ResultCodeDef resultCode;
    /**
     * Filled only from entries nested in the PARAM entry; null when the frame has no PARAM entry.
     */
    private Map<BioConstantDef.ParamTagDef, byte[]> params;

    private ResponseSpec(){
    }

    /**
     * 获取请求结果
     */
    public BioConstantDef.ResultCodeDef getResultCode() {
        return this.resultCode;
    }

    /**
     * Returns the DEVID value as hex text via BioHelper.bytesToHex; a missing or empty value
     * throws ERR_PARAM_NOT_CONTAINED.
     */
    public String getDeviceId() throws BioAuthException {
        if (params == null || params.isEmpty()
                || (!params.containsKey(BioConstantDef.ParamTagDef.DEVID)))
            throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);

        byte[] val = params.get(BioConstantDef.ParamTagDef.DEVID);
        if (val == null || val.length == 0)
            throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);

        return BioHelper.bytesToHex(val);
    }

    /**
     * 获取已注册的生物模态类型，没有则返回null
     */
    public List<BioConstantDef.BioTypeDef> getStatusTypes() throws BioAuthException {
        if (params == null || params.isEmpty()
                || (!params.containsKey(BioConstantDef.ParamTagDef.STATUS)))
            throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);

        byte[] val = params.get(BioConstantDef.ParamTagDef.STATUS);
        if (val == null || val.length == 0)
            throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);

        // Only the first byte of STATUS is read, as a bit mask of registered types; 0 means none
        // and returns null, not an empty list.
        if(val[0] == 0)
            return null;

        List<BioConstantDef.BioTypeDef> types = new ArrayList<>();
        // Each type's value() is tested as a bit, so a byte with both the FP and FACE bits set
        // gives [FP, FACE] in that order; bits that match neither are ignored.
        if((val[0] & BioConstantDef.BioTypeDef.FP.value()) != 0)
            types.add(BioConstantDef.BioTypeDef.FP);

        if((val[0] & BioConstantDef.BioTypeDef.FACE.value()) != 0)
            types.add(BioConstantDef.BioTypeDef.FACE);

        return types;
    }

    public static ResponseSpec build(byte[] data) throws BioAuthException {
        if (data == null)
            throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_NO_RESPONSE);

        //只含结果码的响应长度为4
        if(data.length == 4) {
            ResponseSpec resp = new ResponseSpec();
            // A nonzero code is thrown as the matching ResultCodeDef; zero gives SUCCESS with no
            // cmd and no params.
            if(BioHelper.bytesToInt(data) != 0) {
                throw new BioAuthException(BioConstantDef.ResultCodeDef.get(BioHelper.bytesToInt(data)));
            } else {
                resp.resultCode = BioConstantDef.ResultCodeDef.SUCCESS;
                return resp;
            }
        }

        //长度不够
        if(data.length < 12) {
            // 12 is the 8-byte header plus one 4-byte tag and length.
            throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_UNKNOWN);
        }

        ResponseSpec resp = new ResponseSpec();
        // A frame that reaches this point is always SUCCESS; error codes arrive only in the 4-byte
        // form.
        resp.resultCode = BioConstantDef.ResultCodeDef.SUCCESS;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        resp.version = buffer.getShort();
        resp.flags = buffer.getShort();
        resp.cmd = BioConstantDef.RequestCmdDef.get(buffer.getInt());

        Map<BioConstantDef.ParamTagDef, byte[]> paramMap = new HashMap<>();
        // Reads entries until fewer than 4 bytes remain, so a trailing piece shorter than a tag
        // and length is ignored; a later entry with the same tag replaces an earlier one.
        while (true) {
            if (buffer.limit() - buffer.position() < 4)
                break;

            BioConstantDef.ParamTagDef tag = BioConstantDef.ParamTagDef.get(buffer.getShort());
            short length = buffer.getShort();
            // length is a signed short, so a length of 0x8000 or more reads as negative and is
            // rejected, as is a length that runs past the end.
            if (length < 0 || buffer.limit() - buffer.position() < length)
                throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);

            byte[] value = new byte[length];
            buffer.get(value);
            paramMap.put(tag, value);
        }

        // The PARAM value is itself a list of entries, parsed the same way, and this inner map
        // becomes params.
        if (paramMap.containsKey(BioConstantDef.ParamTagDef.PARAM)) {
            Map<BioConstantDef.ParamTagDef, byte[]> paramMap1 = new HashMap<>();

            ByteBuffer buffer1 = ByteBuffer.wrap(paramMap.get(BioConstantDef.ParamTagDef.PARAM));

            while (true) {
                if (buffer1.limit() - buffer1.position() < 4)
                    break;

                BioConstantDef.ParamTagDef tag = BioConstantDef.ParamTagDef.get(buffer1.getShort());
                short length = buffer1.getShort();
                if (length < 0 || buffer1.limit() - buffer1.position() < length)
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);

                byte[] value = new byte[length];
                buffer1.get(value);
                paramMap1.put(tag, value);
            }
            resp.params = paramMap1;
        }

        if(paramMap.containsKey(BioConstantDef.ParamTagDef.SIGNINFO)) {
            Map<BioConstantDef.ParamTagDef, byte[]> paramMap1 = new HashMap<>();

            ByteBuffer buffer1 = ByteBuffer.wrap(paramMap.get(BioConstantDef.ParamTagDef.SIGNINFO));

            while (true) {
                if (buffer1.limit() - buffer1.position() < 4)
                    break;

                BioConstantDef.ParamTagDef tag = BioConstantDef.ParamTagDef.get(buffer1.getShort());
                short length = buffer1.getShort();
                if (length < 0 || buffer1.limit() - buffer1.position() < length)
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);

                byte[] value = new byte[length];
                buffer1.get(value);
                paramMap1.put(tag, value);
            }
        }

        return resp;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("RequestSpec:\n");
        str.append("Request Commnad:" + cmd + "(" + (cmd == null ? null : cmd.value()) + ")\n");
        return str.toString();
    }
}
