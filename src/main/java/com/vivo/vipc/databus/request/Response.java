package com.vivo.vipc.databus.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.vipc.databus.interfaces.Body;

/**
 * 响应对象
 */
public class Response implements Parcelable {
	
	private @Code int code;
	private byte[] data;
	private String message;

	//注意：不要直接new这个对象，请使用obtainData\obtainError来创建新对象
	private Response(@Code int code, byte[] data, String message) {
		this.code = code;
		this.data = data;
		this.message = message;
	}
	
	/**
	 * Must read in the same order writeToParcel writes: code, data, message.
	 */
	protected Response(Parcel in) {
		code = in.readInt();
		data = in.createByteArray();
		message = in.readString();
	}
	
	/**
	 * 创建成功的结果，数据封装在Response
	 *
	 * @param data 数据源
	 * @return response
	 */
	public static Response obtainData(Parcelable data) {
		// A null Parcelable gives SUCCESS with null data, so subscribers must allow empty
		// successes.
		if (data == null) {
			return new Response(Code.SUCCESS, null, "");
		}
		ParcelBody parcelBody = ParcelBody.create(data);
		byte[] bytes = parcelBody.toBytes();
		return new Response(Code.SUCCESS, bytes, "");
	}
	
	/**
	 * A null string likewise gives SUCCESS with null data rather than empty bytes.
	 */
	public static Response obtainData(String data) {
		byte[] bytes = null;
		if (data != null) {
			Body stringBody = StringBody.create(data);
			bytes = stringBody.toBytes();
		}
		return new Response(Code.SUCCESS, bytes, "");
	}
	
	/**
	 * 创建失败的结果
	 *
	 * @param code    code
	 * @param message 提示信息
	 */
	public static Response obtainError(@Code int code, String message) {
		return new Response(code, null, message);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString() {
		return "{" +
				"code=" + code +
				", data='" + data + '\'' +
				", message='" + message + '\'' +
				'}';
	}
	
	public static final Creator<Response> CREATOR = new Creator<Response>() {
		@Override
		public Response createFromParcel(Parcel in) {
			return new Response(in);
		}
		
		@Override
		public Response[] newArray(int size) {
			return new Response[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeByteArray(data);
		dest.writeString(message);
	}
	
	/**
	 * Zero means success and every error code is negative, so code < 0 marks a failure.
	 */
	public @interface Code {
		/**
		 * 成功
		 */
		int SUCCESS = 0;
		/**
		 * 目标应用未知
		 */
		int UNKNOW_TARGET_APP = -1;
		/**
		 * 通讯服务错误
		 */
		int ERROR_SERVER = -2;
		/**
		 * 未知错误
		 */
		int UNKNOW_ERROR = -3;
		/**
		 * 版本错误
		 */
		int ERROR_VERSION = -4;
		/**
		 * 取数据错误
		 */
		int TAKE_DATA_ERROR = -5;
		/**
		 * 响应超时
		 */
		int TIME_OUT = -6;
	}
	
}
