/*
 * Holds fixed byte arrays and two mutable static fields. It also has a helper that builds an error
 * line from the code and description inside a nested response map.
 */
package com.vivo.pay.base.util;

import java.util.HashMap;

public class Constants {
	public static final byte[] aidBytes = new byte[] {
			(byte) 0xA0, 0x00, 0x00, 0x01, 0x51, 0x43, 0x52, 0x53, 0x00 };
	/**
	 * cardInfoCmd, cardDataCmd, cardDataAltCmd and statusAltCmd hold identical bytes, and so do
	 * aidBytes and aidBackupBytes. Each is a separate array, so changing the elements of one
	 * leaves the others as they are.
	 */
	public static final byte[] cardInfoCmd = new byte[] { (byte) 0x80,
			(byte) 0xF2, 0x40, 0x00, 0x12, 0x4F };
	public static final byte[] cardInfoAltCmd = new byte[] { (byte) 0x80,
			(byte) 0xF0, 0x01, 0x01, 0x12, 0x4F };
	public static final byte[] cardDataCmd = new byte[] { (byte) 0x80,
			(byte) 0xF2, 0x40, 0x00, 0x12, 0x4F };
	public static final byte[] aidBackupBytes = new byte[] { (byte) 0xA0,
			0x00, 0x00, 0x01, 0x51, 0x43, 0x52, 0x53, 0x00 };
	public static final byte[] cardDataAltCmd = new byte[] { (byte) 0x80,
			(byte) 0xF2, 0x40, 0x00, 0x12, 0x4F };
	public static final byte[] statusCmd = new byte[] { (byte) 0x80,
			(byte) 0xF0, 0x01, 0x00, 0x12, 0x4F };
	public static final byte[] statusAltCmd = new byte[] { (byte) 0x80,
			(byte) 0xF2, 0x40, 0x00, 0x12, 0x4F };
	public static String tempValue = "";
	public static boolean initialized = false;

	/**
	 * Expects respMsg to be a HashMap whose "itsm_object" entry is itself a map of strings. It
	 * returns null when respMsg, that entry or its "error_code" is missing.
	 */
	public static String generationErrorString(Object respMsg) {
		if (respMsg == null) {
			return null;
		}
		// A non-null respMsg of any other type throws ClassCastException here rather than
		// returning null.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) respMsg;

		if (map == null) {
			return null;
		}
		// A value under "error_code" or "error_desc" that is not a String throws
		// ClassCastException when it is read below.
		HashMap<String, String> itsm = (HashMap<String, String>) map
				.get("itsm_object");
		if (itsm == null) {
			return null;
		}

		String errorCode = itsm.get("error_code");
		String errorDesc = itsm.get("error_desc");
		// A description without a code still yields null, while a code without a description
		// prints "errorDesc = null".
		if (errorCode == null) {
			return null;
		}
		return String.format("errorstatus = {errorCode = %s, errorDesc = %s}",
				errorCode, errorDesc);
	}

}
