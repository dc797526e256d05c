package com.vivo.health.devices.watch.dial.dao.entity.business;

public class DialBusinessComResp {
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
