package com.vivo.vipc.internal.producer.nuwa;

/**
 * Interface for classes that can be translated to JSONObject
 * 类似Parcelable
 */
public interface JsonFormat {
}
