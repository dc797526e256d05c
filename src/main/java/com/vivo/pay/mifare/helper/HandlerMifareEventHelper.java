/*
 * Drives a server-led APDU script exchange and forwards its outcome to a single listener. Each
 * server reply carries a JSON string, which is parsed into ApduCommands and wrapped in a RetMsg.
 * Code "0" with next step "EOF" ends the exchange. Code "0" with any other step runs the commands
 * on the secure element and posts the results back, and that reply re-enters requestScript, so the
 * loop repeats until "EOF". The nested consumers carry the context that each RxJava callback
 * needs. All state is one process-wide singleton holding one listener.
 */
package com.vivo.pay.mifare.helper;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.http.entities.RetMsg;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HandlerMifareEventHelper {
    /**
     * Created lazily under the class lock in getInstance, so every caller shares this object and
     * its listener.
     */
    private static HandlerMifareEventHelper instance;
    private HandlerMifareEventHelper() {
    }
    public static synchronized HandlerMifareEventHelper getInstance() {
        if (instance == null) {
            instance = new HandlerMifareEventHelper();
        }
        return instance;
    }
    /**
     * Only one listener is held, and setListener replaces any earlier one. Each notify method does
     * nothing while it is null.
     */
    private HandlerMifareEventHelperListener listener;

    public void setListener(HandlerMifareEventHelperListener listener) {
        this.listener = listener;
    }

    void notifyCommands(ApduCommands commands) {
        if (listener != null) {
            listener.onCommands(commands);
        }
    }

    final void notifyFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    void notifyRequestError(ReturnMsg<Object> response) {
        if (listener != null) {
            listener.onRequestError(response);
        }
    }

    private void notifyScriptComplete() {
        if (listener != null) {
            listener.onScriptComplete();
        }
    }

    final void notifyScriptError(ReturnMsg<Object> response) {
        if (listener != null) {
            listener.onScriptError(response);
        }
    }

    /**
     * A null response, code or step counts as not ended.
     */
    boolean isScriptEnd(RetMsg<ApduCommands> response) {
        if (response == null || response.resp_code == null || response.resp_data.next_step == null) {
            return false;
        }
        if (response.resp_code.equals("0") && response.resp_data.next_step.equals("EOF")) {
            Logger.e("HandlerMifareEventHelper", "praseInitScript : 正常结束");
            return true;
        }
        return false;
    }

    /**
     * The branches are tested one by one on the same reply. A non-zero code whose step is not
     * "EOF" matches none of them and notifies nothing.
     */
    final void requestScript(String openid, String last_data, String error_code, String overseas, RetMsg<ApduCommands> response, String aid, String card_type, String card_active_status) {
        ApduCommandsResult commandResult = new ApduCommandsResult();
        // Starts as a failure and is only replaced when the commands are actually executed.
        commandResult.succeed = false;
        if (response.resp_code.equals("0") && response.resp_data.next_step.equals("EOF")) {
            Logger.e("HandlerMifareEventHelper", "requestScriptJson : 正常结束");
            notifyScriptComplete();
        }
        if (response.resp_code.equals("0") && (!response.resp_data.next_step.equals("EOF"))) {
            Logger.e("HandlerMifareEventHelper", "requestScriptJson : 循环执行");
            commandResult = SeCardMgrEngine.getInstance().executeRequestScript(response.resp_data);
            // The next_step and session from this reply go out with the execution result. The
            // overseas argument is forwarded as card_content.
            repeatRequestScript(openid, last_data, error_code, overseas, response.resp_data.next_step, response.resp_data.session, aid, card_type, commandResult, card_active_status);
        }
        if (!response.resp_code.equals("0") && response.resp_data.next_step.equals("EOF")) {
            Logger.e("HandlerMifareEventHelper", "requestScriptJson : 执行异常");
            // Copies code, message and data into a ReturnMsg, so script errors reach the listener
            // in the same shape as failed replies.
            ReturnMsg<Object> msg = new ReturnMsg<Object>();
            msg.code = response.resp_code;
            msg.msg = response.resp_msg;
            msg.data = response.resp_data;
            notifyScriptError(msg);
        }
    }

    /**
     * Subscription is made on the RxJava io scheduler, and no observeOn is applied here. Listener
     * calls from this path are therefore not moved to the main thread by this code.
     */
    private void repeatRequestScript(String openid, String last_data, String error_code, String card_content, String request_data, String session, String aid, String card_type, ApduCommandsResult commandResult, String card_active_status) {
        // The result is serialised with Gson only for this debug log.
        Logger.d("HandlerMifareEventHelper", "repeatRequestScript:" + new Gson().toJson(commandResult));
        BusCardHttpRequestRepository.requestScript(openid, last_data, error_code, card_content, request_data, session, aid, card_type, commandResult, card_active_status)
                .subscribeOn(Schedulers.io()).subscribe(new Consumer<ReturnMsg<Object>>() {
            @Override
            public void accept(@NonNull ReturnMsg<Object> response) {
                Logger.i("HandlerMifareEventHelper", "repeatRequestScript ReturnMsg:xxx:1:");
                // Data that is not a String, a non-"0" code or a null reply all end the loop with
                // an error carrying the reply, which may be null.
                if (response != null && "0".equals(response.code) && response.data != null) {
                    if (response.data instanceof String) {
                        Logger.e("HandlerMifareEventHelper", "repeatRequestScript ReturnMsg:xxx:2");
                        String json = (String) response.data;
                        ApduCommands commands = new Gson().fromJson(json, ApduCommands.class);
                        RetMsg<ApduCommands> msg = new RetMsg<>();
                        msg.resp_data = commands;
                        msg.resp_code = response.code;
                        msg.resp_msg = response.msg;
                        requestScript(openid, last_data, error_code, card_content, msg, aid, card_type, card_active_status);
                    } else {
                        Logger.e("HandlerMifareEventHelper", "repeatRequestScript accept error1!");
                        notifyScriptError(response);
                    }
                } else {
                    Logger.e("HandlerMifareEventHelper", "repeatRequestScript accept error2!");
                    notifyScriptError(response);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) {
                Logger.e("HandlerMifareEventHelper", "repeatRequestScript accept: error :" + throwable.getMessage());
                // A transport failure has no reply to pass on, so the listener receives null.
                notifyScriptError(null);
            }
        });
    }

    public interface HandlerMifareEventHelperListener {
        void onCommands(ApduCommands commands);

        void onFinished();

        void onRequestError(ReturnMsg<Object> response);

        void onScriptComplete();

        void onScriptError(ReturnMsg<Object> response);
    }

    /**
     * Handles the first server reply. If that reply already ends the script it is reported as
     * finished; otherwise its commands go to the listener. helper must be set before subscription,
     * because accept uses it without a check.
     */
    static class InitResponseConsumer implements Consumer
    {
    	HandlerMifareEventHelper helper = null;

    	@Override
    	public void accept(@NonNull Object responseObj) {
    	    ReturnMsg<Object> response = (ReturnMsg<Object>)responseObj;
    	    Logger.d("HandlerMifareEventHelper","requestInit accept success ：start");
    		// Failures here go to onRequestError, not onScriptError, which keeps initial-request
    		// problems apart from script-loop problems.
    		if (response != null && "0".equals(response.code) && response.data != null) {
    			if (response.data instanceof String) {
    				String json = (String) response.data;
    				Logger.d("HandlerMifareEventHelper","requestInit accept success ："+json);
    				ApduCommands commands = new Gson().fromJson(json, ApduCommands.class);
               	    RetMsg<ApduCommands> msg = new RetMsg<ApduCommands>();
               	    msg.resp_data = commands;
               		msg.resp_code = response.code;
               		msg.resp_msg = response.msg;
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
    				helper.notifyRequestError(response);
    			}
    		} else {
    			Logger.e("HandlerMifareEventHelper", "requestInit accept error2!");
    			helper.notifyRequestError(response);
    		}
    	}
    }

    /**
     * A transport failure of the initial request reaches onRequestError with a null reply. helper
     * must be set first.
     */
    static class InitErrorConsumer implements Consumer
    {
    	HandlerMifareEventHelper helper = null;

    	@Override
    	public void accept(@NonNull Object throwableObj) {
    		Throwable throwable = (Throwable) throwableObj;
    		Logger.e("HandlerMifareEventHelper", "requestInit accept error :" + throwable.getMessage());
    		helper.notifyRequestError(null);
    	}

    }

    /**
     * Holds the context requestScript needs for later rounds, because an RxJava consumer receives
     * only the reply. All fields, helper included, must be filled before subscription.
     */
    static class ScriptResponseConsumer implements Consumer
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
       			// Enters the script loop with the stored context, so the first script reply is
       			// handled exactly like later ones.
       			helper.requestScript(openid, last_data, error_code, overseas, msg, aid, card_type, card_active_status);
       		} else {
       			Logger.e("HandlerMifareEventHelper", "requestScript accept error1!");
       			helper.notifyScriptError(response);
       		}
    		} else {
    			Logger.e("HandlerMifareEventHelper", "repeatRequestScript accept error2!");
       		helper.notifyScriptError(response);
    		}
    	}
    }

    static class ScriptErrorConsumer implements Consumer
    {
    	HandlerMifareEventHelper helper = null;

    	@Override
    	public void accept(@NonNull Object throwableObj) {
    		Throwable throwable = (Throwable) throwableObj;
    		Logger.e("HandlerMifareEventHelper", "repeatRequestScript accept: error :" + throwable.getMessage());
    		// A transport failure during the script loop reaches onScriptError with a null reply.
    		helper.notifyScriptError(null);
    	}

    }
}
