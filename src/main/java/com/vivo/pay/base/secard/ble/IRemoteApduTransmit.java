/*
 * Sends a Content's APDUs to the remote side, and cancels one session by id or all of them.
 */
package com.vivo.pay.base.secard.ble;

import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.exception.SeCardException;

/*维护远端有状态中转接口*/
public interface IRemoteApduTransmit {
  public void transmit(Content content) throws SeCardException;

  public void cancelAll();

  public void cancelSession(int sessionId);
}
