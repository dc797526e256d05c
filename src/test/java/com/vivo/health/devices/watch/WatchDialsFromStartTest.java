package com.vivo.health.devices.watch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.HealthServer;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.home.DialMainActivity;
import com.vivo.health.devices.watch.home.WatchPage;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;

/**
 * The watch's page: a dial tapped in its row goes in use on the watch, and the page rings it;
 * "My watch faces" lists the watch's dials (named by the user's dial list on the health server);
 * from the dial store a dial is downloaded and installed, its file going to the watch, and listed;
 * in editing, that dial is removed and the watch deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class WatchDialsFromStartTest {

    @Test
    public void theWatchsDialsAreListedInstalledAndDeleted() throws Exception {
        HealthServer server = WatchPage.server();
        server.answer("/terminal/api/v1/watch/user/dial/list", "{\"code\":0,\"data\":["
                + "{\"dialId\":1001,\"version\":1,\"dial\":{\"dialId\":1001,\"name\":\"Classic\",\"internal\":true}},"
                + "{\"dialId\":1002,\"version\":1,\"inUse\":true,\"dial\":{\"dialId\":1002,\"name\":\"Sport\"}}]}");
        server.answer("/dial/2001_3", "dial 2001");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("dial 2001".getBytes())));
        server.answer("/terminal/api/v1/watch/dial/list", "{\"code\":0,\"data\":[{\"name\":\"New\",\"items\":[{\"dialId\":2001,"
                + "\"name\":\"Ocean\",\"version\":3,\"fileUrl\":\"" + System.getProperty("health.baseUrl")
                + "dial/2001_3\",\"fileMd5\":\"" + md5 + "\"}]}]}");
        MainActivity main = AppStart.run();
        DialMainActivity page = WatchPage.open(main);
        DevicesMockBleClient watch = (DevicesMockBleClient) DevicesApplicationLifecycleImpl.mockBleClient;

        // A tap on a dial of the page's row puts it in use on the watch; the page, opened again,
        // rings it.
        View classic = dial(page, 0, "Classic");
        assertEquals(R.drawable.watch_dial_item_unchosen, ring(classic));
        AppStart.tap(classic.findViewById(R.id.dial_content));
        AppStart.awaitTicking(() -> watch.currentDial == 1001);
        page.finish();
        page = WatchPage.open(main);
        assertEquals(R.drawable.watch_dial_item_chosen, ring(dial(page, 0, "Classic")));
        assertEquals(R.drawable.watch_dial_item_unchosen, ring(dial(page, 1, "Sport")));

        AppStart.click(page.findViewById(R.id.all_dial), "My watch faces");
        RecyclerView dials = dials(page);
        // two rows of three a page, filled column by column
        assertEquals("Classic", name(dials, 0));
        assertEquals("Sport", name(dials, 2));

        AppStart.click(page.findViewById(R.id.dial_shop), "Watch face store");
        Activity shop = AppStart.open(shadowOf(page).getNextStartedActivity());
        RecyclerView store = shop.findViewById(R.id.dial_show_list_rv);
        AppStart.awaitTicking(() -> store.getAdapter().getItemCount() == 2);
        TextView button = WatchPage.row(store, 1).findViewById(R.id.dial_home_item_button_tv);
        AppStart.click(button, "Download");
        AppStart.awaitTicking(() -> "Install".contentEquals(button.getText()));
        WatchPage.row(store, 1);
        AppStart.click(button, "Install");
        AppStart.awaitTicking(() -> "Watch face installed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(1001L, 1002L, 2001L), List.copyOf(watch.dials.keySet()));
        assertEquals(3, (int) watch.dials.get(2001L));
        shop.finish();

        AppStart.click(page.findViewById(R.id.all_dial), "My watch faces");
        dials = dials(page);
        Activity faces = (Activity) dials.getContext();
        assertEquals("Ocean", name(dials, 4));
        TextView edit = faces.findViewById(R.id.user_dial_right_tv);
        AppStart.click(edit, "Edit");
        AppStart.click(WatchPage.row(dials, 4).findViewById(R.id.dial_home_item_remove), "Ocean");
        AppStart.idle(Duration.ofMillis(100));
        AppStart.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE), "OK");
        AppStart.idle(Duration.ofMillis(100));
        AppStart.click(edit, "Done");
        AppStart.idle(Duration.ofSeconds(2));
        assertEquals(List.of(1001L, 1002L), List.copyOf(watch.dials.keySet()));
    }

    /** My watch faces, opened from the page, with the dials listed. */
    private static RecyclerView dials(DialMainActivity page) throws Exception {
        RecyclerView dials = AppStart.open(shadowOf(page).getNextStartedActivity()).findViewById(R.id.dial_home_list_rv);
        AppStart.awaitTicking(() -> dials.getAdapter() != null && dials.getAdapter().getItemCount() > 0);
        return dials;
    }

    /** A dial of the page's row, as the page lays it out, with the name it shows. */
    private static View dial(DialMainActivity page, int position, String name) throws Exception {
        RecyclerView row = page.findViewById(R.id.horizontal_scrollview);
        AppStart.awaitTicking(() -> row.findViewHolderForAdapterPosition(1) != null);
        View dial = row.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) dial.findViewById(R.id.dial_name)).getText().toString());
        return dial;
    }

    /** The ring the row draws around a dial: chosen for the one in use. */
    private static int ring(View dial) {
        return shadowOf(dial.findViewById(R.id.item_round_stoke).getBackground()).getCreatedFromResId();
    }

    private static String name(RecyclerView dials, int position) {
        return ((TextView) WatchPage.row(dials, position).findViewById(R.id.dial_home_item_name_tv)).getText().toString();
    }
}
