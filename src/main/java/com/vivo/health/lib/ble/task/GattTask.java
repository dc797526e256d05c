/*
 * Base for one GATT operation run as a wait task. onPrepare registers the task with the
 * connection's dispatcher so it receives GATT events, and a subclass calls setResult from the
 * event that answers its request. onComplete unregisters the task and reports to the operation
 * callback, passing errorCode and errorMessage on failure. When the link leaves the connected
 * state, error 3 is recorded; a full disconnect also ends the wait as a failure.
 */
package com.vivo.health.lib.ble.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.vivo.health.lib.ble.BleCallbacks;
import com.vivo.health.lib.ble.DefaultGattCallbackDispatcher;
import com.vivo.health.lib.ble.GattEventListener;
import com.vivo.health.lib.ble.api.Util;

public abstract class GattTask extends BaseWaitTask implements GattEventListener {
  /**
   * Stays Integer.MAX_VALUE until a failure path sets it. The codes set in these tasks are 2 for a
   * timeout and 3 for other failures.
   */
  public int errorCode;
  protected String errorMessage;
  protected final BluetoothGatt gatt;
  protected final DefaultGattCallbackDispatcher connection;
  protected BleCallbacks.OperationCallback callback;

  public GattTask(BluetoothGatt gatt, DefaultGattCallbackDispatcher connection, long timeout, BleCallbacks.OperationCallback callback) {
    super(timeout);
    this.gatt = gatt;
    this.connection = connection;
    this.callback = callback;
    if (this.callback == null) {
      this.callback = new BleCallbacks.OperationCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int e, String msg) {
        }
      };
    }
    this.errorCode = Integer.MAX_VALUE;
    this.errorMessage = "";
  }

  @Override
  public void onPrepare() {
    super.onPrepare();
    // Registered before onAction sends the request, so an answer that arrives at once is not
    // missed.
    connection.addCallback(this);
  }

  @Override
  public void onComplete(boolean success) {
    super.onComplete(success);
    connection.removeCallback(this);
    if (!success) {
      // A timeout replaces any code recorded earlier. For example, a link that went to
      // disconnecting (error 3) and then timed out is reported as 2.
      if (timedOut) {
        errorCode = 2;
        errorMessage = "timeout out[" + timeout + "]";
      }
      callback.onFailure(errorCode, errorMessage);
    } else {
      callback.onSuccess();
    }
  }

  @Override
  public void onConnectionStateChange2(BluetoothGatt gatt, int status, int newState) {
    if (newState != BluetoothProfile.STATE_CONNECTED) {
      this.errorCode = 3;
      this.errorMessage = "new state:" + Util.toBtProfileStateString(newState);
    }
    // A disconnecting state only records the error and leaves the task waiting; a disconnected
    // state ends the wait.
    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
      setResult(false);
    }
  }

  /**
   * The event handlers below do nothing here; subclasses override the one that answers their
   * request.
   */
  @Override
  public void onServicesDiscovered2(BluetoothGatt gatt, int status) {

  }

  @Override
  public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

  }

  @Override
  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

  }

  @Override
  public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

  }

  @Override
  public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

  }
}
