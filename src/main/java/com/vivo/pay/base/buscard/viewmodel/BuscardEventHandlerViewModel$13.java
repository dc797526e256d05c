package com.vivo.pay.base.buscard.viewmodel;

import android.support.annotation.NonNull;

import com.vivo.pay.base.buscard.http.entities.CreateAmsdInfo;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

/**
 * Success consumer for createAmsd. It stores the reply with setValue, so it must be invoked on the
 * main thread.
 */
class BuscardEventHandlerViewModel$13
  implements Consumer
{
  BuscardEventHandlerViewModel viewModel;
  
  @Override
  public void accept(@NonNull Object paramObject)
    throws Exception
  {
    onCreateAmsdResult((ReturnMsg)paramObject);
  }
  
  public void onCreateAmsdResult(@NonNull ReturnMsg<CreateAmsdInfo> paramReturnMsg)
    throws Exception
  {
    this.viewModel.getCreateAmsdResult().setValue(paramReturnMsg);
  }
}
