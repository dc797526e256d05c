package com.vivo.pay.base.buscard.viewmodel;

import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class BuscardEventHandlerViewModel$14
  implements Consumer
{
  BuscardEventHandlerViewModel viewModel;
  
  @Override
  public void accept(@NonNull Object paramObject)
    throws Exception
  {
    onCreateAmsdError((Throwable)paramObject);
  }
  
  /**
   * A failed createAmsd call stores null, so observers of getCreateAmsdResult must handle null as
   * well as an unsuccessful reply.
   */
  public void onCreateAmsdError(@NonNull Throwable paramThrowable)
    throws Exception
  {
    Logger.e("BuscardEventHandlerViewModel", "createAmsd accept error :" + paramThrowable.getMessage());
    this.viewModel.getCreateAmsdResult().setValue(null);
  }
}
