package com.vivo.health.devices.watch.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.HealthServer;
import com.vivo.health.devices.R;
import com.vivo.health.main.activity.MainActivity;

/**
 * Test scaffolding for the watch screens: the health server lists the stand-in as the user's watch,
 * the way from the home screen to its device page (My devices, the connected watch's row).
 */
public final class WatchPage {

    private WatchPage() {
    }

    /** The user's bound watches, as the health server lists them: the stand-in. */
    public static HealthServer server() throws Exception {
        HealthServer server = HealthServer.get();
        server.answer("/terminal/api/v1/device/list", "{\"code\":0,\"data\":[{\"deviceId\":\"W1000001\","
                + "\"deviceName\":\"Watch\",\"macAddress\":\"AA:BB:CC:DD:EE:01\",\"model\":\"W1\"}]}");
        return server;
    }

    /** Home → My devices → the connected watch: its device page. */
    public static DialMainActivity open(MainActivity main) throws Exception {
        main.findViewById(com.vivo.health.main.R.id.iv_main_right_title).performClick();
        Activity myDevices = next();
        RecyclerView devices = myDevices.findViewById(R.id.rv_device_manage);
        AppStart.await(() -> devices.getAdapter().getItemCount() == 1);
        row(devices, 0).performClick();
        return next();
    }

    /** The activity the app started last. */
    public static <T extends Activity> T next() throws ClassNotFoundException {
        return AppStart.next();
    }

    /** The view of a list's row, the list laid out on a phone's screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertEquals("row " + position + " drawn", position, holder == null ? -1 : holder.getAdapterPosition());
        return holder.itemView;
    }
}
