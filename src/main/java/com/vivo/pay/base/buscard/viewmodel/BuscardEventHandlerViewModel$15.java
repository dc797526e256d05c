package com.vivo.pay.base.buscard.viewmodel;

class BuscardEventHandlerViewModel$15
  implements Runnable
{
  /**
   * The body is empty, so running this changes nothing.
   */
  @Override
  public void run()
  {
  }
}
