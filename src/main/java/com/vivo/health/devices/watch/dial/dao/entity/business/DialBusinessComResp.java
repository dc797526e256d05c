package com.vivo.health.devices.watch.dial.dao.entity.business;

public class DialBusinessComResp {
	/** The watch refused the install: it holds the most dials it can (code 2). */
	public static final int DIAL_NUMBER_EXCEED_LIMIT = 2;
	public static final int CODE_OVER_LIMIT = DIAL_NUMBER_EXCEED_LIMIT;
	/** The watch has no room for the dial file (the transfer's FtErrorCode.NO_SPACE). */
	public static final int STORAGE_NOT_ENOUGH = 10;

	protected int code = -1;
	protected String message = "";
	protected boolean result;

	/**
	 * The no-argument form means success: code 0, message "success".
	 */
	public DialBusinessComResp() {
		this.result = true;
		this.code = 0;
		this.message = "success";
	}

	/**
	 * Leaves code at -1 and message empty, whatever result is passed.
	 */
	public DialBusinessComResp(boolean result) {
		this.result = result;
	}

	public DialBusinessComResp(boolean result, int code, String message) {
		this.result = result;
		this.code = code;
		this.message = message;
	}

	public boolean getResult() {
		return this.result;
	}

	public boolean isSuccess() {
		return this.result;
	}

	public String getMessage() {
		return this.message;
	}

	public int getCode() {
		return this.code;
	}

	public DialBusinessComResp copy() {
		return new DialBusinessComResp(this.result, this.code, this.message);
	}

	@Override
	public String toString() {
		return "DialBusinessComResp{" +
				"message='" + message + '\'' +
				", result=" + result +
				'}';
	}
}
