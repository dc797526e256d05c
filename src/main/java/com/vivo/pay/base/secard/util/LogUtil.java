/*
 * Routes messages to the inherited Logger.json, level 2 for log and 3 for loge, always under the
 * tag "ESE_SDK"; a non-empty caller tag is put before the message, joined by an underscore.
 */
package com.vivo.pay.base.secard.util;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;

/**
 * log记录
 * 
 */
public class LogUtil extends Logger
{
	public static void log(String msg)
	{
		json(2, "ESE_SDK", msg);
	}

	public static void log(String tag, String msg)
	{
		if (TextUtils.isEmpty(tag))
		{
			json(2, "ESE_SDK", msg);
		}
		else
		{
			json(2, "ESE_SDK", tag + "_" + msg);
		}
	}

	public static void loge(String tag, String msg)
	{
		if (TextUtils.isEmpty(tag))
		{
			json(3, "ESE_SDK", msg);
		}
		else
		{
			json(3, "ESE_SDK", tag + "_" + msg);
		}
	}
}
