package com.vivo.pay.mifare.helper;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.RetMsg;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

/**
 * Handles the reply to a script step request. The fields hold the request context and must be set
 * before accept runs.
 */
class HandlerMifareEventHelper$3 implements Consumer
{
	String openid = null;
	String last_data = null;
	String error_code = null;
	String overseas = null;
	String aid = null;
	String card_type = null;
	String card_active_status = null;
	HandlerMifareEventHelper helper = null;
	
	@Override
	public void accept(@NonNull Object responseObj) {
	    ReturnMsg<Object> response = (ReturnMsg<Object>)responseObj;
	    Logger.d("HandlerMifareEventHelper","requestScript accept success ：start");
		if (response != null && "0".equals(response.code) && response.data != null) {
			Object data = response.data;
			Logger.i("HandlerMifareEventHelper", "requestScript ReturnMsg:xxx1::");
   		if (data instanceof String)
   		{
				Logger.e("HandlerMifareEventHelper", "requestScript ReturnMsg:xxx:2");
   			String json = (String)data;
   			ApduCommands commands = new Gson().fromJson(json, ApduCommands.class);
   			RetMsg<ApduCommands> msg = new RetMsg<ApduCommands>();
   			msg.resp_data = commands;
   			msg.resp_code = response.code;
   			msg.resp_msg = response.msg;
   			// The same context is passed on, so every later step in the loop sends the original
   			// card and user values.
   			helper.requestScript(openid, last_data, error_code, overseas, msg, aid, card_type, card_active_status);
   		} else {
   			Logger.e("HandlerMifareEventHelper", "requestScript accept error1!");
   			// Data that is not JSON text ends the script with an error.
   			helper.notifyScriptError(response);
   		}
		} else {
			Logger.e("HandlerMifareEventHelper", "repeatRequestScript accept error2!");
   		// A failed or empty reply, which may be null, ends the script with an error.
   		helper.notifyScriptError(response);
		}
	}
}
