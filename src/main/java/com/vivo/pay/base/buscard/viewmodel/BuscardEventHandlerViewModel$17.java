package com.vivo.pay.base.buscard.viewmodel;

import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class BuscardEventHandlerViewModel$17
  implements Consumer
{
  BuscardEventHandlerViewModel viewModel;
  
  @Override
  public void accept(@NonNull Object paramObject)
    throws Exception
  {
    onRequestInitError((Throwable)paramObject);
  }
  
  /**
   * A transport failure stores null, unlike a rejected reply, which the success consumer stores as
   * the ReturnMsg itself.
   */
  public void onRequestInitError(@NonNull Throwable paramThrowable)
    throws Exception
  {
    Logger.e("BuscardEventHandlerViewModel", "requestInit accept error :" + paramThrowable.getMessage());
    this.viewModel.getRequestInitResult().setValue(null);
  }
}
