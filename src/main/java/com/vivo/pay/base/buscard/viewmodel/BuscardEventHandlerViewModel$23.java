package com.vivo.pay.base.buscard.viewmodel;

import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class BuscardEventHandlerViewModel$23
  implements Consumer
{
  BuscardEventHandlerViewModel viewModel;
  
  @Override
  public void accept(@NonNull Object paramObject)
    throws Exception
  {
    onSynchronizationCardStatusError((Throwable)paramObject);
  }
  
  /**
   * Failure posts null, so cardStatus observers see the same value for a transport error as for a
   * null reply.
   */
  public void onSynchronizationCardStatusError(@NonNull Throwable paramThrowable)
    throws Exception
  {
    Logger.e("BuscardEventHandlerViewModel", "accept: error :" + paramThrowable.getMessage());
    this.viewModel.getCardStatus().postValue(null);
  }
}
