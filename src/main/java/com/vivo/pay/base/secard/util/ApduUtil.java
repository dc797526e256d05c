/*
 * Builds hex-string command APDUs for selecting an applet and for querying or changing an AID's
 * state, and checks hex responses for the status word 9000, a caller-given regex, or a status byte
 * after tag 9F70.
 */
package com.vivo.pay.base.secard.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ApduUtil
{
	/**
	 * 判断消息是否执行成功
	 * 
	 * @param resp
	 * @return
	 */
	public static boolean execSuc(String resp)
	{
		if (ValueUtil.isEmpty(resp))
			return false;

		// The response is hex text, so success means it ends with the status word 9000.
		return resp.endsWith("9000");
	}

	public static boolean execSuc(String resp, String expectedResp)
	{
		if (ValueUtil.isEmpty(expectedResp))
		{
			return execSuc(resp);
		}
		else
		{
			// Pattern.matches needs the regex to match the whole response, not just a part of it.
			return Pattern.matches(expectedResp, resp);
		}
	}

    public static boolean execSuc(byte[] datas){
        String resp = ByteUtil.toHexString(datas);

        return execSuc(resp);
    }

	/**
	 * 选择AID
	 * 
	 * @param aid
	 * @return
	 */
	public static String selectAid(String aid)
	{

		StringBuffer sb = new StringBuffer();

		String cla = "00";
		String ins = "A4";
		String p1p2 = "0400";
		// LV prefixes the byte length as two hex digits; for example, aid "A000000003" (10 chars,
		// 5 bytes) gives "00A4040005A000000003".
		String data = ByteUtil.LV(aid);

		sb.append(cla);
		sb.append(ins);
		sb.append(p1p2);
		sb.append(data);

		return sb.toString();
	}

	/**
	 * 获取CRS的AID状态
	 *
	 * @param aid
	 * @return
	 */
	public static String getCRSAppStat(String aid)
	{

		StringBuffer sb = new StringBuffer();

		String cla = "80";
		String ins = "F2";
		String p1p2 = "4000";

		String tag = "4F";
		String lv = ByteUtil.LV(aid);
		// Wraps the AID twice: first as tag 4F with its own length, then the whole tag block gets
		// an outer length, so aid "A000000003" yields data "074F05A000000003".
		String data = ByteUtil.LV(tag + lv);

		sb.append(cla);
		sb.append(ins);
		sb.append(p1p2);
		sb.append(data);

		return sb.toString();
	}

	/**
	 * 激活ID
	 * 
	 * @param aid
	 * @param active
	 * @return
	 */
	public static String activeAid(String aid, boolean active)
	{

		StringBuffer sb = new StringBuffer();

		String cla = "80";
		String ins = "F0";
		String p1p2 = "0100";

		if (active)
		{
			// Only P2 differs: 01 when activating, 00 when deactivating.
			p1p2 = "0101";
		}

		String tag = "4F";
		String lv = ByteUtil.LV(aid);
		String data = ByteUtil.LV(tag + lv);

		sb.append(cla);
		sb.append(ins);
		sb.append(p1p2);
		sb.append(data);
		return sb.toString();
	}

	public static int isAppActived(String response, String aid)
	{
		if (TextUtils.isEmpty(response) || TextUtils.isEmpty(aid))
		{
			return -1;
		}
        int ifd = response.indexOf("9F7002");
        if (ifd < 0){
            return -1;
        }
        // Skips the 4-char tag and the 2-char length "02", then reads the second value byte at
        // offset 8 to 10; for example "9F70020701" gives 1. It is parsed in base 10, so a pair
        // with a hex letter throws NumberFormatException.
        int status = Integer.parseInt(response.substring(8 + ifd, 10 + ifd));
        return status;
	}
}
