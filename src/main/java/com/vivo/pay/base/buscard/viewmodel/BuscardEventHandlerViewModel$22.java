package com.vivo.pay.base.buscard.viewmodel;

import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class BuscardEventHandlerViewModel$22
  implements Consumer
{
  BuscardEventHandlerViewModel viewModel;
  
  @Override
  public void accept(@NonNull Object paramObject)
    throws Exception
  {
    onSynchronizationCardStatusResult((ReturnMsg)paramObject);
  }
  
  /**
   * Only the reply's code string is published, not the whole message. A null reply posts null, the
   * same as a failed call.
   */
  public void onSynchronizationCardStatusResult(@NonNull ReturnMsg paramReturnMsg)
    throws Exception
  {
    if (paramReturnMsg != null)
    {
      Logger.i("BuscardEventHandlerViewModel", "synchronizationCardStatus success : " + paramReturnMsg.code);
      this.viewModel.getCardStatus().postValue(paramReturnMsg.code);
      return;
    }
    this.viewModel.getCardStatus().postValue(null);
  }
}
