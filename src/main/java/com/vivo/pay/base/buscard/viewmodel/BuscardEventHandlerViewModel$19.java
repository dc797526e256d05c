package com.vivo.pay.base.buscard.viewmodel;

import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class BuscardEventHandlerViewModel$19
  implements Consumer
{
  BuscardEventHandlerViewModel viewModel;
  
  @Override
  public void accept(@NonNull Object paramObject)
    throws Exception
  {
    onRepeatRequestScriptError((Throwable)paramObject);
  }
  
  /**
   * A transport failure posts null to scriptError. postValue lets this run on any thread,
   * including the io thread.
   */
  public void onRepeatRequestScriptError(@NonNull Throwable paramThrowable)
    throws Exception
  {
    Logger.e("BuscardEventHandlerViewModel", "repeatRequestScript accept: error :" + paramThrowable.getMessage());
    this.viewModel.getScriptError().postValue(null);
  }
}
