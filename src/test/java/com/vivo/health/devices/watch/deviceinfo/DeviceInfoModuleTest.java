/*
 * Checks that DeviceInfoModule.TaskX's doAction sends the device-info request over the scripted
 * link and returns true once the queued answer arrives. The answer has the same field layout as
 * the connect test's sync reply, with battery 66.
 */
package com.vivo.health.devices.watch.deviceinfo;

import static org.junit.Assert.assertTrue;

import com.vivo.health.devices.watch.WatchLink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class DeviceInfoModuleTest {

    @After
    public void tearDown() {
        WatchLink.reset();
    }

    /** The task asks the connected watch what it is and succeeds on its answer. */
    @Test
    public void theTaskSendsItsRequestToTheWatch() throws Exception {
        DeviceInfoModule.registerDeviceInfoMessage();
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packShort((short) 0).packInt(66).packLong(4096).packLong(1024);
        packer.packString("Watch").packString("W1_1.0.0").packString("SN42").packString("AA:BB:CC:DD:EE:01").packString("W1").packInt(0);
        WatchLink.install().replyTo(DeviceInfoRequest.class, packer.toByteArray());

        // as the device's task runner runs it, off the main thread
        FutureTask<Boolean> task = new FutureTask<>(new DeviceInfoModule.TaskX()::doAction);
        // doAction runs on its own thread while this thread keeps settling the link, so the
        // request and its answer can go through while the task waits.
        new Thread(task).start();
        // Up to 50 rounds of settling plus a 20 ms sleep, about one second, before get(). get()
        // blocks until the task ends.
        for (int i = 0; i < 50 && !task.isDone(); i++) {
            WatchLink.settle();
            Thread.sleep(20);
        }

        // get() rethrows any exception from doAction wrapped in an ExecutionException, so a failed
        // task fails the test here.
        assertTrue(task.get());
    }
}
