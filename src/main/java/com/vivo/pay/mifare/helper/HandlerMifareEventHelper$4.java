package com.vivo.pay.mifare.helper;

import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class HandlerMifareEventHelper$4 implements Consumer
{
	HandlerMifareEventHelper helper = null;
	
	@Override
	public void accept(@NonNull Object throwableObj) {
		Throwable throwable = (Throwable) throwableObj;
		Logger.e("HandlerMifareEventHelper", "repeatRequestScript accept: error :" + throwable.getMessage());
		// Only the message is logged, and the listener receives null for any request failure.
		helper.notifyScriptError(null);
	}

}
