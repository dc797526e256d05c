package com.vivo.pay.base.buscard.viewmodel;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.RetMsg;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class BuscardEventHandlerViewModel$18
  implements Consumer
{
  String aid;
  String cardNo;
  String eventId;
  String extra;
  String seId;
  String tsmOrderNo;
  BuscardEventHandlerViewModel viewModel;
  
  @Override
  public void accept(@NonNull Object paramObject)
    throws Exception
  {
    onRequestScriptResult((ReturnMsg)paramObject);
  }
  
  public void onRequestScriptResult(@NonNull ReturnMsg<Object> paramReturnMsg)
    throws Exception
  {
    Logger.d("BuscardEventHandlerViewModel", "requestScript accept success ：start");
    // Same acceptance rule as requestScript: code "0" with String data. Otherwise the reply,
    // possibly null, is posted to scriptError.
    if ((paramReturnMsg != null) && ("0".equals(paramReturnMsg.code)) && (paramReturnMsg.data != null))
    {
      Object localObject = paramReturnMsg.data;
      Logger.i("BuscardEventHandlerViewModel", "requestScript ReturnMsg:xxx1::");
      if ((localObject instanceof String))
      {
        Logger.e("BuscardEventHandlerViewModel", "requestScript ReturnMsg:xxx:2");
        String str = (String)paramReturnMsg.data;
        ApduCommands localApduCommands = new Gson().fromJson(str, ApduCommands.class);
        RetMsg localRetMsg = new RetMsg();
        localRetMsg.resp_data = localApduCommands;
        localRetMsg.resp_code = paramReturnMsg.code;
        localRetMsg.resp_msg = paramReturnMsg.msg;
        // Arguments bind by position: cardNo fills os, seId fills rquid, aid fills seid, eventId
        // fills transcationId and extra fills tran_type. processScriptResponse forwards these into
        // every later requestScript.
        this.viewModel.processScriptResponse(this.cardNo, this.seId, this.aid, this.tsmOrderNo, localRetMsg, this.eventId, this.extra);
      }
      else
      {
        Logger.e("BuscardEventHandlerViewModel", "requestScript accept error1!");
        this.viewModel.getScriptError().postValue(paramReturnMsg);
      }
    }
    else
    {
      Logger.e("BuscardEventHandlerViewModel", "repeatRequestScript accept error2!");
      this.viewModel.getScriptError().postValue(paramReturnMsg);
    }
  }
}
