package com.vivo.pay.base.buscard.viewmodel;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class BuscardEventHandlerViewModel$16
  implements Consumer
{
  BuscardEventHandlerViewModel viewModel;
  
  @Override
  public void accept(@NonNull Object paramObject)
    throws Exception
  {
    onRequestInitResult((ReturnMsg)paramObject);
  }
  
  /**
   * Only a code "0" reply whose data is a JSON string yields commands, which go to
   * getApduCommands. Every other reply, including null, goes to getRequestInitResult unchanged.
   */
  public void onRequestInitResult(@NonNull ReturnMsg<Object> paramReturnMsg)
    throws Exception
  {
    Logger.d("BuscardEventHandlerViewModel", "requestInit accept success ：start");
    if ((paramReturnMsg != null) && ("0".equals(paramReturnMsg.code)) && (paramReturnMsg.data != null))
    {
      Object localObject = paramReturnMsg.data;
      if ((localObject instanceof String))
      {
        String str = (String)localObject;
        Logger.d("BuscardEventHandlerViewModel", "requestInit accept success ：" + str);
        ApduCommands localApduCommands = new Gson().fromJson(str, ApduCommands.class);
        // setValue here and below requires this consumer to run on the main thread.
        this.viewModel.getApduCommands().setValue(localApduCommands);
      }
      else
      {
        Logger.e("BuscardEventHandlerViewModel", "requestInit accept error1!");
        this.viewModel.getRequestInitResult().setValue(paramReturnMsg);
      }
    }
    else
    {
      Logger.e("BuscardEventHandlerViewModel", "requestInit accept error2!");
      this.viewModel.getRequestInitResult().setValue(paramReturnMsg);
    }
  }
}
