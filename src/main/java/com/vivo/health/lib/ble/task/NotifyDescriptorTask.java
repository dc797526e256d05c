/*
 * Turns notifications or indications on or off for one characteristic. It sets the value of the
 * client characteristic configuration descriptor, writes it, then waits for the descriptor-write
 * event. When enable is true, the indication value is written if indication is set and the
 * notification value otherwise. When enable is false, the disable value is written whatever
 * indication says. A missing characteristic or descriptor fails at once with error 3.
 */
package com.vivo.health.lib.ble.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.vivo.health.lib.ble.BleCallbacks;
import com.vivo.health.lib.ble.DefaultGattCallbackDispatcher;
import com.vivo.health.lib.ble.GattHelper;
import com.vivo.health.lib.ble.util.BtUtil;
import com.vivo.health.lib.ble.util.Log;

public class NotifyDescriptorTask extends GattTask {

  private final BluetoothGattCharacteristic characteristic;
  private final boolean indication;
  private final boolean enable;
  /**
   * Used only as the log tag; getTaskName still returns the class name.
   */
  private final String taskName = "IndNotificationTask";

  public NotifyDescriptorTask(BluetoothGatt gatt, DefaultGattCallbackDispatcher connection,
                              long timeout, BleCallbacks.OperationCallback callback, BluetoothGattCharacteristic characteristic,
                              boolean enable, boolean indication) {
    super(gatt, connection, timeout, callback);
    this.characteristic = characteristic;
    this.enable = enable;
    this.indication = indication;
  }

  @Override
  protected void performAction() {
    String tn = taskName;
    if (characteristic == null) {
      errorCode = 3;
      errorMessage = "characteristic is null.";
      Log.w(tn, "characteristic is null.");
      // The latch is already at zero when awaitResult runs, so the attempt fails without waiting
      // for the timeout.
      setResult(false);
      return;
    }

    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BtUtil.CLIENT_CHARACTERISTIC_CONFIG);
    if(descriptor == null){
      String errMsg = "descriptor is null, uuid:" + BtUtil.toShortUuid(BtUtil.CLIENT_CHARACTERISTIC_CONFIG);
      errorCode = 3;
      errorMessage = errMsg;
      Log.w(tn, errMsg);
      setResult(false);
      return;
    }

    // The value must be set before writeDescriptor, since the write sends what the descriptor
    // holds.
    descriptor.setValue((enable ? (indication ?
        BluetoothGattDescriptor.ENABLE_INDICATION_VALUE :
        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) :
        BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE));
    GattHelper.setNotification(gatt, characteristic, enable);
    GattHelper.writeDescriptor(gatt, descriptor);
  }

  @Override
  public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    super.onDescriptorWrite(gatt, descriptor, status);
    boolean success = status == BluetoothGatt.GATT_SUCCESS;
    // For any status other than GATT_SUCCESS, the failure is reported with error 3 and the status
    // turned into text.
    if (!success) {
      errorCode = 3;
      errorMessage = BtUtil.toGattOperateStatusString(status);
    }
    setResult(success);
  }
}
