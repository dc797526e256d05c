/*
 * Runs from launch through personal info, goals and log-out against a local JDK HttpServer on a
 * free loopback port. The server's address reaches the app through the health.baseUrl property,
 * set before launch. The server logs each request's path and body into a list that the server
 * thread writes and the test reads, which is why a CopyOnWriteArrayList is used. Each personal
 * field is changed through its dialog and checked on screen, and all the fields are then checked
 * against the account service's saved info. text reads a TextView, confirm presses the latest
 * AlertDialog's positive button, and drag flicks a number wheel and returns its new selection.
 */
package com.vivo.health.mine;

import static com.vivo.health.app.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.Gallery;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.main.activity.GuideActivity;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.mine.dialog.ScrollNumberPicker;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the mine tab: personal info, each field changed and shown, an empty nickname refused, the
 * avatar changed through the picture picker; the goals saved; log out back to the guide's sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar's crop view places the picture by a Matrix
public class PersonalInfoFromStartTest {

    /**
     * The upload reply carries this address, and the test later waits for the account's avatar to
     * equal it.
     */
    private static final String AVATAR = "https://img.example/avatar/me.png";

    @Test
    public void personalInfo_goals_logout() throws Exception {
        // The app's server: a local one that accepts every change.
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back below when the base address is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Path and body are joined by one space, which the later startsWith checks rely on.
            requests.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // An uploaded picture is given its address on the server.
            byte[] body = (exchange.getRequestURI().getPath().equals("/file/upload")
                    ? "{\"code\":0,\"msg\":\"ok\",\"data\":\"" + AVATAR + "\"}"
                    : "{\"code\":0,\"msg\":\"ok\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is sent up front, and closing the body in the try block ends the
            // exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("health.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        MainActivity main = AppStart.run();
        // The account service, looked up through ARouter by its interface, is used to check the
        // saved info and the sign-in state.
        IAccountService account = ARouter.getInstance().navigation(IAccountService.class);
        AppStart.tap(main.getWindow().getDecorView(), "Me");
        View userRow = main.findViewById(com.vivo.health.main.R.id.rl_user_info_layout);
        // The user row shows the phone number of the signed-in test account.
        assertNotNull(AppStart.shown(userRow, AppStart.PHONE));
        AppStart.tap(userRow);
        Activity info = AppStart.follow(main);
        assertEquals(PersonalInfoActivity.class, info.getClass());

        // Nickname: typed and saved; an empty one is refused with the tip.
        tap(info.findViewById(R.id.rl_modify_nick_name));
        // The cast to AlertDialog is what gives access to the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nick_name)).setText("Runner Lee");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Runner Lee", text(info, R.id.tv_nick_name));
        tap(info.findViewById(R.id.rl_modify_nick_name));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clears the field, so the positive press meets an empty nickname.
        tap(dialog.findViewById(R.id.iv_input_clear));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Enter a nickname", ShadowToast.getTextOfLatestToast());
        assertEquals("Runner Lee", text(info, R.id.tv_nick_name));

        // Gender: the choice dialog lists both, and the pick is shown.
        info.findViewById(R.id.rl_gender_container).performClick();
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_container);
        // Lets the dialog's list lay out its rows before they are searched.
        AppStart.idle(java.time.Duration.ofMillis(100));
        assertNotNull(AppStart.shown(list, "Male"));
        tap(list, "Female");
        assertEquals("Female", text(info, R.id.tv_gender));

        // Height, weight, birthday and location: a wheel of each is dragged on and confirmed.
        tap(info.findViewById(R.id.rl_height_container));
        // The wheel's new selection is checked on the row, and later as the account's integer
        // height.
        String height = drag((ScrollNumberPicker) ShadowDialog.getLatestDialog()
                .findViewById(R.id.person_height_scroll_number_picker));
        confirm();
        assertEquals(height, text(info, R.id.tv_height));
        tap(info.findViewById(R.id.rl_weight_container));
        String weight = drag((ScrollNumberPicker) ShadowDialog.getLatestDialog()
                .findViewById(R.id.person_weight_scroll_number_picker));
        confirm();
        assertEquals(weight, text(info, R.id.tv_weight));
        tap(info.findViewById(R.id.rl_date_container));
        Dialog birthday = ShadowDialog.getLatestDialog();
        String year = drag(birthday.findViewById(R.id.person_year_scroll_number_picker));
        // Month and day are padded to two digits for the check. For example, year "1990", month
        // "3" and day "7" give "1990-03-07".
        int month = Integer.parseInt(drag(birthday.findViewById(R.id.person_month_scroll_number_picker)));
        int day = Integer.parseInt(drag(birthday.findViewById(R.id.person_day_scroll_number_picker)));
        confirm();
        assertEquals(String.format("%s-%02d-%02d", year, month, day), text(info, R.id.tv_date));

        // The regions load in the background: the row is tapped until the picker shows.
        AppStart.await(() -> {
            tap(info.findViewById(R.id.rl_location_container));
            return ShadowDialog.getLatestDialog() != birthday;
        });
        Dialog location = ShadowDialog.getLatestDialog();
        String province = drag(location.findViewById(R.id.person_province_scroll_number_picker));
        String city = drag(location.findViewById(R.id.person_city_scroll_number_picker));
        String area = drag(location.findViewById(R.id.person_area_scroll_number_picker));
        confirm();
        // The three wheel values are joined by single spaces.
        assertEquals(province + " " + city + " " + area, text(info, R.id.tv_location));

        // Avatar: a picture of the phone's gallery, ticked in the picker and cropped, is uploaded and
        // its address on the server becomes the avatar.
        Gallery.install().add("me.png", 320, 320, Color.GREEN);
        tap(info.findViewById(R.id.rl_avatar_container));
        Activity picker = AppStart.follow(info);
        Gallery.pick(picker, 1);
        Activity crop = AppStart.follow(picker);
        // Once the picture shows in the crop frame, the crop is confirmed.
        ImageView frame = crop.findViewById(com.luck.picture.lib.R.id.image_view_crop);
        // The crop is only confirmed once the picture has loaded into the frame.
        AppStart.await(() -> frame.getDrawable() != null);
        View done = crop.findViewById(com.luck.picture.lib.R.id.menu_crop);
        assertEquals("Crop", done.getContentDescription());
        tap(done);
        // Robolectric does not pass results between activities, so each finished activity's result
        // is handed on by hand: crop to picker, then picker to personal info.
        AppStart.await(crop::isFinishing);
        shadowOf(picker).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppStart.await(picker::isFinishing);
        shadowOf(info).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload ran in the background, so the test waits until the account holds the address
        // from the reply.
        AppStart.await(() -> AVATAR.equals(account.getAccountInfo().avatar));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/file/upload ") && r.contains("image/*")));

        AccountInfo saved = account.getAccountInfo();
        assertEquals("Runner Lee", saved.nickName);
        // The Female pick is stored as 2.
        assertEquals(2, saved.gender);
        assertEquals(Integer.parseInt(height), saved.height);
        assertEquals(Integer.parseInt(weight), saved.weight);
        // The saved birth date and address are the exact strings the rows show.
        assertEquals(text(info, R.id.tv_date), saved.birthDate);
        assertEquals(text(info, R.id.tv_location), saved.address);

        // Goals: the step ruler is dragged and the new goal saved once the server took it.
        info.findViewById(R.id.rl_goal_container).performClick();
        GoalSettingActivity goals = AppStart.follow(info);
        StepGoalPreferences step = goals.findViewById(R.id.key_step_goal);
        // The goal text ends with a space.
        assertEquals("8000 ", text(goals, R.id.goal));
        // Both kcal labels fit 0.027 kcal per step: 8000 × 0.027 = 216 and 9000 × 0.027 = 243.
        assertEquals("About 216 kcal", text(goals, R.id.goal_explain));
        View ruler = step.findViewById(R.id.seek_bar);
        long t = SystemClock.uptimeMillis();
        // A 25-pixel drag to the left, held in place before release, raises the goal from 8000 to
        // 9000.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 475, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 475, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 475, 10, 0));
        assertEquals("9000 ", text(goals, R.id.goal));
        assertEquals("About 243 kcal", text(goals, R.id.goal_explain));
        // The title bar's right text saves the goal, and the test then waits for the account to
        // hold it.
        goals.getTitleBar().getRightText().performClick();
        AppStart.await(() -> account.getAccountInfo().sportTarget == 9000);
        // The full request log is the failure message.
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/updateSetting")
                && r.contains("\"exerciseTarget\":9000")));

        // Log out: confirmed, the account is signed out and the guide's button offers the sign-in.
        info.findViewById(R.id.tv_logout).performClick();
        // The log-out dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(account.isLogin());
        GuideActivity guide = AppStart.follow(info);
        AppStart.tap(guide.getWindow().getDecorView(), "Sign in");
        Activity signIn = AppStart.follow(guide);
        // The sign-in screen is recognised by its account input field.
        assertNotNull(signIn.findViewById(com.vivo.bbkaccountlib.R.id.cet_login_account_input));
        server.stop(0);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Confirms the latest dialog. */
    private static void confirm() {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Drags a shown, sized wheel up by three rows, as a finger does; returns the row it settles on. */
    private static String drag(ScrollNumberPicker picker) {
        // An unmeasured or hidden wheel would not respond to the touch, so the drag would not move
        // it.
        assertTrue(picker.isShown() && picker.getWidth() > 0 && picker.getHeight() > 0);
        String before = picker.getSelectItemText();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=200 and moves up to y=40 over two seconds, 160 pixels in
        // total.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 150, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 40, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 40, 0));
        // Gives the wheel time to settle on a row before it is read.
        AppStart.idle(java.time.Duration.ofSeconds(2));
        // Fails if the drag left the selection where it was.
        assertNotEquals(before, picker.getSelectItemText());
        return picker.getSelectItemText();
    }
}
