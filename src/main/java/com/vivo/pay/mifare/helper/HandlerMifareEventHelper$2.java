package com.vivo.pay.mifare.helper;

import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class HandlerMifareEventHelper$2 implements Consumer
{
	HandlerMifareEventHelper helper = null;
	
	@Override
	public void accept(@NonNull Object throwableObj) {
		Throwable throwable = (Throwable) throwableObj;
		Logger.e("HandlerMifareEventHelper", "requestInit accept error :" + throwable.getMessage());
		// The throwable is only logged, and the listener receives null.
		helper.notifyRequestError(null);
	}

}
