/*
 * Runs a Content's APDUs on the remote side through the BLE NFC client, one request at a time.
 * transmit splits the Content with BleApduRequest.getRequestList and sends each request through
 * sendRequest. sendRequest blocks the calling thread on a SynchronizedControl until a response
 * callback releases it, then merges the results back into the same Content. A failed request stops
 * the remaining ones and raises SeCardException. The client is fetched from BleNfc in the
 * constructor, and again before each send while it is still null.
 */
package com.vivo.pay.base.secard.ble;

import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.blebiz.INfcBleClient;
import com.vivo.pay.base.blebiz.INfcBleRespCb;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.synclock.SynchronizedControl;
import com.vivo.pay.base.secard.synclock.SynchronizedManager;
import com.vivo.pay.base.secard.util.LogUtil;

import java.util.List;

public class RemoteApduTransmit implements IRemoteApduTransmit {

  private INfcBleClient client = null;
  private final String logTag = RemoteApduTransmit.class.getSimpleName();

  public RemoteApduTransmit() {
    if (client == null) {
      client = BleNfc.get().getNfcBleClient();
    }
  }

  @Override
  public void transmit(Content content) throws SeCardException {
    List<BleApduRequest> requests = BleApduRequest.getRequestList(content);
    for (BleApduRequest access : requests) {
      boolean result = sendRequest(content, access);
      if (!result) {
        // The Content's cursor is reset on both the failure path and the success path before
        // control returns to the caller.
        content.resetCursor();
        throw new SeCardException("Ble Apdu ExcuteFail");
      }
    }
    content.resetCursor();
  }

  private int computeTimeout(BleApduRequest request) {
    // For example, 3 commands give 8 s, 20 give 15 s, and 40 give 8 + 40/5 = 16 s. The result is
    // used both as the control's wait limit and as the request's timeout.
    int timeout = 8 * 1000;
    int count = request.getCommandCount();
     if(count < 5){
       timeout = 8 * 1000;
     } else {
       if(count < 32){
         timeout = 15 * 1000;
       } else{
         timeout = timeout + count / 5 * 1000;
       }
     }
    return timeout;
  }

  private boolean sendRequest(final Content content, final BleApduRequest request) throws SeCardException {
    // SeResult is filled by whichever callback runs and is read here after the wait, so each
    // callback sets code and data before notifying.
    final SeResult result = new SeResult();
    int timeout = computeTimeout(request);
    final SynchronizedControl control = SynchronizedManager.getInstance().createControl((long) timeout);
    LogUtil.log("transmit now : do send");
    if (client == null) {
      client = BleNfc.get().getNfcBleClient();
    }
    if (client == null) {
      LogUtil.loge(logTag, "bleclient is null return");
      return false;
    }
    request.setTimeoutMs((long) timeout);
    boolean sendResult = client.sendRequest(request, new INfcBleRespCb<BleApduResponse>() {
      @Override
      public void onSuccess(BleApduResponse response) {
        LogUtil.log("onResponse now " + Thread.currentThread().getName());
        result.setCode(0);
        result.setData(response.getContent());
        control.notifyWaiter();
        LogUtil.log("onResponse unlock " + Thread.currentThread().getName());
      }

      @Override
      public void onError(int code) {
        result.setCode(code);
        result.setData(null);
        control.notifyWaiter();
        LogUtil.log("transmit onError : " + Thread.currentThread().getName());
      }
    });
    // If the client does not accept the request, nothing waits and the transmit fails.
    if (!sendResult) {
      LogUtil.loge(logTag, "has not send apdu,Err!");
      return false;
    }
    // block until the callback reports back or the control times out
    control.waitForNotify();
    if (result.getData() != null) {
      List<Command> commands = request.getCommands();
      if (commands != null && commands.size() > 0) {
        // The response holds only this batch's results, so they are merged starting at the index
        // of the batch's first command.
        content.matchResponse(commands.get(0).getIndex(), (Content) result.getData());
      }
    }
    // Any non-zero callback code marks the whole Content as failed. The return value is the
    // Content's success flag.
    if (result.getCode() != 0) {
      content.setSucceed(false);
    }
    if (result.getCode() == 499999) {
      LogUtil.loge(logTag, "Apdu transmit Timeout");
    }
    return content.isSucceed();
  }

  @Override
  public void cancelAll() {
    sendCancel(-1);
  }

  @Override
  public void cancelSession(int sessionId) {
    sendCancel(sessionId);
  }

  private void sendCancel(int sessionId) {
    // Session id -1 means all sessions and uses the constructor that leaves the sequence number at
    // its default of 0. Both branches build a command-less request with the last flag set.
    final BleApduRequest request = (sessionId != -1) ? (new BleApduRequest(true, sessionId)) : (new BleApduRequest(true));
    final SynchronizedControl control = SynchronizedManager.getInstance().createDefaultControl();
    if (client == null) {
      client = BleNfc.get().getNfcBleClient();
    }
    if (client == null) {
      LogUtil.loge(logTag, "bleclient is null return");
      return;
    }
    boolean result = client.sendRequest(request, new INfcBleRespCb<BleApduResponse>() {
      @Override
      public void onSuccess(BleApduResponse result) {
        control.notifyWaiter();
      }

      @Override
      public void onError(int code) {
        control.notifyWaiter();
      }
    });
    // The caller waits only when the client accepted the request. Both callbacks just release the
    // wait, so the cancel outcome is not reported back.
    if (result) {
      control.waitForNotify();
    }
  }
}
