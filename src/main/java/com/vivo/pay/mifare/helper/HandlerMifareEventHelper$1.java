package com.vivo.pay.mifare.helper;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.RetMsg;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

/**
 * Handles the reply to the initial script request. The helper starts null and must be set before
 * accept runs.
 */
class HandlerMifareEventHelper$1 implements Consumer
{
	HandlerMifareEventHelper helper = null;
	
	@Override
	public void accept(@NonNull Object responseObj) {
	    ReturnMsg<Object> response = (ReturnMsg<Object>)responseObj;
	    Logger.d("HandlerMifareEventHelper","requestInit accept success ：start");
		if (response != null && "0".equals(response.code) && response.data != null) {
			if (response.data instanceof String) {
				String json = (String) response.data;
				Logger.d("HandlerMifareEventHelper","requestInit accept success ："+json);
				ApduCommands commands = new Gson().fromJson(json, ApduCommands.class);
           	    RetMsg<ApduCommands> msg = new RetMsg<ApduCommands>();
           	    msg.resp_data = commands;
           		msg.resp_code = response.code;
           		msg.resp_msg = response.msg;
           		// An EOF reply at this stage means there is nothing to run, so the flow finishes
           		// instead of passing commands on.
           		if(helper.isScriptEnd(msg))
           		{
           			helper.notifyFinished();
           		}
           		else
           		{
           			helper.notifyCommands(commands);
           		}
			} else {
				Logger.e("HandlerMifareEventHelper", "requestInit accept error1!");
				// Data that is not JSON text is a request error.
				helper.notifyRequestError(response);
			}
		} else {
			Logger.e("HandlerMifareEventHelper", "requestInit accept error2!");
			// A failed reply is passed on as a request error and may be null.
			helper.notifyRequestError(response);
		}
	}
}
