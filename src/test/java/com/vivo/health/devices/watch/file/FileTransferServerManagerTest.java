/*
 * Checks that createFileTransferConnection returns -2 when the manager's BLE client gets no
 * response to its messages.
 */
package com.vivo.health.devices.watch.file;

import static org.junit.Assert.assertEquals;

import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileTransferServerManagerTest {

    /** The watch's link is up but no Bluetooth file channel is there: the connection is refused. */
    @Test
    public void withoutAFileChannel_theConnectionIsRefused() {
        FileTransferServerManager manager = FileTransferServerManager.getInstance(RuntimeEnvironment.getApplication());
        // Overriding buildResponse to return null leaves every message to this mock client
        // unanswered. The client is swapped in directly through the field before the connection is
        // attempted.
        manager.bleClient = new MockBleClient(RuntimeEnvironment.getApplication(), new Factory.Config(), 0) {
            @Override
            protected Response buildResponse(Message msg) {
                return null;
            }
        };

        // -2 is the result expected for a live link with no file channel.
        assertEquals(-2, manager.createFileTransferConnection());
    }
}
