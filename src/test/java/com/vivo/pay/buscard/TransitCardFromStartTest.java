/*
 * Drives the whole transit-card path in Robolectric. The test first registers canned answers on
 * the wallet server, then starts the program and walks from the watch page's transit tile through
 * opening a card, a top-up, the records, a shift-out and a shift-in. The server's answers read and
 * write the fields onWatch, inCloud and cloudBalance and the orders map, so what each list page
 * shows follows from the scripts the app has already run. The waits go through until, which also
 * starts the services the app queued. follow builds each next activity from the intent the
 * previous one started. pay relays each payment's activity results back by hand.
 */
package com.vivo.pay.buscard;

import static com.vivo.health.app.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.devices.watch.home.DialMainActivity;
import com.vivo.pay.buscard.activity.CardDetailMoreInfoActivity;
import com.vivo.pay.buscard.activity.CardListActivity;
import com.vivo.pay.buscard.activity.GuidanceActivity;
import com.vivo.pay.buscard.activity.IssueCardActivity;
import com.vivo.pay.buscard.activity.ShiftInActivity;
import com.vivo.pay.buscard.activity.ShiftOutActivity;
import com.vivo.pay.buscard.activity.TopupActivity;
import com.vivo.pay.buscard.activity.TransactionRecordActivity;
import com.vivo.pay.buscard.view.CardLayout;
import com.vivo.wallet.WalletServer;
import com.vivo.wallet.common.utils.BaseConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * A transit card from the program's start, through the watch page's transit tile: the card
 * server's cards are listed, one is opened and paid through the cashier, topped up, its balance
 * and records read from the watch's secure element, moved off the watch from its More page once
 * the card list's sync has the server's word that it may move, and back. The card server is the
 * test's own; its scripts run on the watch's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class, shadows = BusCardBench.RunningServices.class)
public class TransitCardFromStartTest {

    /**
     * One AID is shared by the server's card JSON and by the commands of every script, so the
     * listed card and the scripted card are the same one.
     */
    private static final String AID = "A00000063201010510009156000014A1";
    /**
     * The card server's upload answer returns this number, and the creation script writes it, so
     * list entries and the watch agree on it.
     */
    private static final String CARD_NO = "31000000000000000001";
    /**
     * A regular expression that each command's response must match; it is put on every command by
     * add.
     */
    private static final String CHECK = ".*9000$";

    /** The card server's orders by their TSM number, and where it holds the card. */
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /**
     * onWatch and inCloud change only in the script/next answer, after a successful step whose
     * action is not createAmsd. They are volatile so that the test thread's polling sees writes
     * made on whichever thread serves the answer.
     */
    private volatile boolean onWatch;
    private volatile boolean inCloud;
    /**
     * In fen, taken from the shift/out request's balance and loaded back by the shift-in script
     * (bizType 5); after the top-up it is 7000, that is 70.00.
     */
    private volatile long cloudBalance;

    @Test
    public void aTransitCardOpensTopsUpShowsItsRecordsAndShiftsOutAndIn() throws Exception {
        // The answers must be in place before watchPage starts the program, whose first requests
        // already go to these paths.
        cardServer(WalletServer.get());

        // The watch page's transit tile; no card yet: the guidance offers to open one.
        Activity watchPage = watchPage();
        click(watchPage.findViewById(com.vivo.health.devices.R.id.bus_card), "Transit card");
        Activity guidance = follow(watchPage, GuidanceActivity.class).get();
        assertTrue(until(() -> guidance.findViewById(R.id.btn_open) != null));
        guidance.findViewById(R.id.btn_open).performClick();
        ActivityController<CardListActivity> listPage = follow(guidance, CardListActivity.class);
        CardListActivity list = listPage.get();
        assertTrue(until(() -> BusCardBench.supported(list) != null && BusCardBench.supported(list).getChildCount() > 1));
        assertEquals("Harbour card", text(BusCardBench.supported(list).getChildAt(0), R.id.tv_buscard_name));

        // Open it: 15.00 opening fee and 20.00 first top-up, paid through the cashier.
        BusCardBench.afterTap();
        BusCardBench.supported(list).getChildAt(0).findViewById(R.id.layout_main).performClick();
        Activity issue = follow(list, IssueCardActivity.class).get();
        // The total comes from order/init: opening fee 1500 plus the first recharge option 2000
        // gives 3500 fen, shown as 35.00.
        assertTrue(until(() -> "35.00".equals(text(issue, R.id.tv_payment_amount))));
        assertEquals("15.00yuan", text(issue, R.id.tv_open_card_fee));
        ((CheckBox) issue.findViewById(R.id.cb_agreement)).setChecked(true);
        BusCardBench.afterTap();
        issue.findViewById(R.id.btn_confirm_payment).performClick();
        // Only this first payment picks the bank card from the cashier's list of ways before
        // confirming.
        pay(issue, true);
        // onWatch turns true only when script/next receives a successful result from the opening
        // script, so this also proves the script ran.
        assertTrue(until(() -> onWatch && issue.findViewById(R.id.btn_done) != null));
        issue.findViewById(R.id.btn_done).performClick();
        assertTrue(issue.isFinishing());

        // Back on the list: the card, its balance read from the watch.
        listPage.pause().stop().restart().start().resume();
        assertTrue(until(() -> cards(list) != null && cards(list).getChildCount() == 1
                && "Balance 20.00".equals(text(cards(list).getChildAt(0), R.id.card_balance))));

        // Top it up by 50.00: paid, loaded on the watch, the new balance read back.
        BusCardBench.afterTap();
        cards(list).getChildAt(0).findViewById(R.id.tv_bus_topup_btn).performClick();
        Activity topup = follow(list, TopupActivity.class).get();
        assertTrue(until(() -> fees(topup) != null && fees(topup).getChildCount() == 2));
        BusCardBench.afterTap();
        // Child 1 is the second recharge option, 5000 fen; 20.00 already on the card plus 50.00
        // makes the 70.00 checked below.
        fees(topup).getChildAt(1).performClick();
        // This time the cashier is confirmed without choosing a way first.
        pay(topup, false);
        assertTrue(until(() -> topup.findViewById(R.id.btn_done) != null && topup.findViewById(R.id.btn_done).isShown()));
        topup.findViewById(R.id.btn_done).performClick();
        listPage.pause().stop().restart().start().resume();
        assertTrue(until(() -> cards(list) != null && cards(list).getChildCount() == 1
                && "Balance 70.00".equals(text(cards(list).getChildAt(0), R.id.card_balance))));

        // Its records, read from the watch: the two loads, the last first.
        BusCardBench.afterTap();
        tap(list, cards(list).getChildAt(0).findViewById(R.id.tradehistorylay), "Records");
        Activity records = follow(list, TransactionRecordActivity.class).get();
        // The two entries are the opening load of 20.00 and the top-up of 50.00, and the newer one
        // comes first.
        assertTrue(until(() -> recordList(records) != null && recordList(records).getChildCount() == 2));
        assertEquals("+50.00", text(recordList(records).getChildAt(0), R.id.tv_transaction_amount));
        assertEquals("+20.00", text(recordList(records).getChildAt(1), R.id.tv_transaction_amount));
        assertEquals("Top-up", text(recordList(records).getChildAt(0), R.id.tv_transaction_type));
        records.finish();

        // The list syncs its cards with the card server when it opens (the member-card list, which
        // says whether a card may move): back to the watch page and in through the tile again; the
        // list's waiting dialogs go once the sync is done.
        list.finish();
        BusCardBench.afterTap();
        // Remembers how many dialogs were shown so far, so that the check below looks only at
        // dialogs the new list opens.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(watchPage.findViewById(com.vivo.health.devices.R.id.bus_card), "Transit card");
        Activity guidance2 = follow(watchPage, GuidanceActivity.class).get();
        CardListActivity list2 = follow(guidance2, CardListActivity.class).get();
        // The list counts as synced once it shows the card and every dialog it opened has been
        // dismissed.
        assertTrue(until(() -> cards(list2) != null && cards(list2).getChildCount() == 1
                && ShadowDialog.getShownDialogs().stream().skip(dialogs).noneMatch(Dialog::isShowing)));

        // Shift it out from its More page: the card leaves the watch, the server keeps its balance.
        BusCardBench.afterTap();
        tap(list2, cards(list2).getChildAt(0).findViewById(R.id.bus_layout_more), "More");
        Activity details = follow(list2, CardDetailMoreInfoActivity.class).get();
        click(details.findViewById(R.id.layout_shift_out_card), "Move out card");
        Activity shiftOut = follow(details, ShiftOutActivity.class).get();
        BusCardBench.afterTap();
        assertTrue(until(() -> shiftOut.findViewById(R.id.btn_confirm_shift_out) != null));
        click(shiftOut.findViewById(R.id.btn_confirm_shift_out), "Move out");
        // inCloud is set by the shift-out script's successful step (bizType 4), and cloudBalance
        // by the shift/out request, which must carry 7000 fen.
        assertTrue(until(() -> inCloud));
        assertEquals(7000, cloudBalance);
        assertTrue(until(() -> shiftOut.findViewById(R.id.btn_shift_out_success) != null));
        click(shiftOut.findViewById(R.id.btn_shift_out_success), "Done");
        details.finish();

        // The transit tile again, no card on the watch: the server's card offers to shift it back in.
        list2.finish();
        BusCardBench.afterTap();
        click(watchPage.findViewById(com.vivo.health.devices.R.id.bus_card), "Transit card");
        Activity guidance3 = follow(watchPage, GuidanceActivity.class).get();
        ActivityController<CardListActivity> listPage3 = follow(guidance3, CardListActivity.class);
        CardListActivity list3 = listPage3.get();
        assertTrue(until(() -> BusCardBench.supported(list3) != null && BusCardBench.supported(list3).getChildCount() > 1));
        // Once inCloud holds, supportCards adds cardStatus 3, isRecommend 2 and the card number to
        // the card, and the second supported entry then shows Moving in.
        assertEquals("Moving in", text(BusCardBench.supported(list3).getChildAt(1), R.id.tv_buscard_status));
        BusCardBench.afterTap();
        click(BusCardBench.supported(list3).getChildAt(1).findViewById(R.id.layout_main), "Harbour card");
        Activity shiftIn = follow(list3, ShiftInActivity.class).get();
        // The shift-in script (bizType 5) loads cloudBalance back, and its successful step sets
        // onWatch again.
        assertTrue(until(() -> shiftIn.findViewById(R.id.btn_done) != null && onWatch));
        click(shiftIn.findViewById(R.id.btn_done), "Done");
        listPage3.pause().stop().restart().start().resume();
        // The balance read from the watch equals the 7000 fen the server kept, so it shows 70.00
        // again.
        assertTrue(until(() -> cards(list3) != null && cards(list3).getChildCount() == 1
                && "Balance 70.00".equals(text(cards(list3).getChildAt(0), R.id.card_balance))));
    }

    /**
     * The program's start, the card server pointed at the wallet server by its setting, and the
     * watch page (as the device entry of the mine page opens it), whose tiles are the wallet's entries.
     */
    public static Activity watchPage() throws Exception {
        // Points the NFC base URL setting at the wallet server's API domain, where the answers
        // registered in cardServer are served.
        ShadowSystemProperties.override("persist.vivo.health.nfc.url", BaseConstants.getServerApiDomain() + "/");
        MainActivity main = AppStart.run();
        // Opens the watch page by its router path with the online device's info, the same way the
        // mine page's device entry does.
        ARouter.getInstance().build("/devices/watch")
                .withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, OnlineDeviceManager.getDeviceInfo()).navigation(main);
        return follow(main, DialMainActivity.class).get();
    }

    /** Sets up the activity of that type that from starts, as the system starts it. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // A one-slot array, so the lambda can hand out the intent it found.
        Intent[] next = new Intent[1];
        assertTrue("no " + type.getSimpleName() + " started", until(() -> {
            Intent started;
            // Each round drains every started intent. Stale ones are discarded, and the last one
            // of the wanted class is kept.
            while ((started = shadowOf(from).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
            }
            return next[0] != null;
        }));
        // setup takes the activity through creation to resumed and visible, using the very intent
        // the app started.
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    private static CardLayout cards(CardListActivity activity) {
        // Returns null while the Install fragment is absent or has no view yet, so until
        // predicates can poll this safely.
        Fragment install = activity.getSupportFragmentManager().findFragmentByTag("Install");
        return install == null || install.getView() == null ? null : install.getView().findViewById(R.id.card_layout);
    }

    private static RecyclerView fees(Activity topup) {
        RecyclerView list = topup.findViewById(R.id.rv_topup_fee);
        if (list != null) {
            // RecyclerView adds its item views only during layout, so measuring and laying it out
            // in a 1000 by 2000 box lets getChildCount and getChildAt see the fee items.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        return list;
    }

    /** A finger's tap on the middle of the area, through the window, as the card layouts hit-test it. */
    public static void tap(Activity in, View area, String label) {
        AppStart.shownLabelled(area, label);
        int[] at = new int[2];
        area.getLocationInWindow(at);
        // Takes the centre of the area in window coordinates; for example, an area at (0, 300)
        // that is 400 wide and 200 high is tapped at (200, 400).
        float x = at[0] + area.getWidth() / 2f;
        float y = at[1] + area.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View window = in.getWindow().getDecorView();
        // Sends a down event and, 50 ms later, an up event through the decor view, so the touch
        // passes the hit-testing of every parent layout on its way down.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static RecyclerView recordList(Activity records) {
        RecyclerView list = records.findViewById(R.id.rv_transaction_record);
        if (list != null) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        return list;
    }

    /** Confirms the checkout, and pays in the cashier with the password (choosing the bank card first). */
    private void pay(Activity caller, boolean chooseWay) throws Exception {
        // The checkout dialog appears asynchronously, so this waits until the latest dialog has
        // its confirm button.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_pay) != null));
        Dialog checkout = ShadowDialog.getLatestDialog();
        BusCardBench.afterTap();
        checkout.findViewById(R.id.btn_confirm_pay).performClick();
        // Confirming starts the payment plugin's InvokeActivity for a result, which in turn starts
        // the cashier for a result.
        Intent payIntent = startedForResult(caller, "InvokeActivity");
        // The plugin activity is built from a copy of the started intent.
        Activity invoke = Robolectric.buildActivity(com.vivo.wallet.pay.plugin.InvokeActivity.class, new Intent(payIntent))
                .setup().get();
        Intent cashierIntent = startedForResult(invoke, "CashierActivity");
        Activity cashier = AppStart.open(cashierIntent);
        assertTrue(until(() -> cashier.findViewById(R.id.pay_way_access) != null));
        if (chooseWay) {
            BusCardBench.afterTap();
            cashier.findViewById(R.id.pay_way_access).performClick();
            assertTrue(until(() -> cashier.findViewById(R.id.pay_way_use_list) != null
                    && ((ListView) cashier.findViewById(R.id.pay_way_use_list)).getChildCount() > 0));
            ListView ways = cashier.findViewById(R.id.pay_way_use_list);
            assertEquals("Bank信用卡(2222)", text(ways.getChildAt(0), R.id.pay_cashier_way_name));
            ways.performItemClick(ways.getChildAt(0), 0, 0);
            assertTrue(until(() -> cashier.findViewById(R.id.pay_btn_confirm) != null));
        }
        BusCardBench.afterTap();
        cashier.findViewById(R.id.pay_btn_confirm).performClick();
        assertTrue(until(() -> cashier.findViewById(R.id.et_password) != null));
        ((EditText) cashier.findViewById(R.id.et_password)).setText("246810");
        assertTrue(until(cashier::isFinishing));
        // Robolectric does not pass results between separately built activities, so the cashier's
        // result is handed to the plugin, and then the plugin's result to the caller.
        shadowOf(invoke).receiveResult(cashierIntent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        assertTrue(until(invoke::isFinishing));
        shadowOf(caller).receiveResult(payIntent, shadowOf(invoke).getResultCode(), shadowOf(invoke).getResultIntent());
    }

    /** The activity the caller started for a result last under that name. */
    private static Intent startedForResult(Activity caller, String name) {
        Intent[] found = new Intent[1];
        assertTrue(until(() -> {
            // Takes one intent per polling round and discards the ones that do not match.
            ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
            // Named activities match on the end of their class name; an intent with no component
            // matches if it carries a data string.
            if (next != null && (next.intent.getComponent() == null ? next.intent.getDataString() != null
                    : next.intent.getComponent().getClassName().endsWith(name))) {
                found[0] = next.intent;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Runs the main looper until done holds; the services the app starts meanwhile run, as the system runs them. */
    public static boolean until(BooleanSupplier done) {
        return BusCardBench.until(() -> {
            Application app = RuntimeEnvironment.getApplication();
            Intent service;
            // Every service started since the last round is created and sent one start command
            // (flags 0, start id 1) before done is tested.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                try {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                            .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    // A started service whose class cannot be loaded fails the test at once.
                    throw new AssertionError(e);
                }
            }
            return done.getAsBoolean();
        });
    }

    private static String text(Object in, int id) {
        // Accepts an activity or a view; it returns null when the id is missing and expects the
        // found view to be a TextView.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The card server: cards, orders and, for each order, the script that does it on the secure element. */
    private void cardServer(WalletServer server) {
        // The card's shared JSON fields. balanceLimit is 100000 fen.
        String card = "\"aid\":\"" + AID + "\",\"cardCode\":\"HB\",\"cardName\":\"Harbour card\",\"balanceLimit\":100000";
        // The card is listed as a member card, allowed to shift, only while onWatch holds;
        // otherwise the data array is empty.
        server.answer("/nfc/watch/card/memberCards/list/v3", p -> "{\"code\":\"0\",\"data\":["
                + (onWatch ? "{" + card + ",\"cardNo\":\"" + CARD_NO + "\",\"cardStatus\":\"1\",\"isAllowedShift\":1}" : "") + "]}");
        // The supported card is always listed; while inCloud holds, it also carries the status,
        // recommendation and number that mark it for shift-in.
        server.answer("/nfc/watch/card/supportCards/list/v3", p -> "{\"code\":\"0\",\"data\":[{" + card + ",\"cardType\":1"
                + (inCloud ? ",\"cardStatus\":\"3\",\"isRecommend\":\"2\",\"cardNo\":\"" + CARD_NO + "\"" : "") + "}]}");
        server.answer("/nfc/watch/order/doubt/list/v3", p -> "{\"code\":\"0\",\"data\":[]}");
        server.answer("/nfc/door/watch/card/support/list/v1", p -> "{\"code\":\"0\",\"data\":[]}");
        // Opening fee 1500 and recharge options 2000 and 5000 fen; the top-up page shows one fee
        // item for each option.
        server.answer("/nfc/watch/order/init/v3", p -> "{\"code\":\"0\",\"data\":{\"hasPromotion\":\"0\",\"cardInfo\":{"
                + card + "},\"openCardInfo\":{\"normalFee\":1500},\"rechargeInfo\":{\"normalFee\":[2000,5000]}}}");
        server.answer("/nfc/watch/order/place/v3", p -> {
            // The total is the recharge fee plus the card fee, e.g. 2000 + 1500 = 3500 for the
            // opening order.
            long total = Long.parseLong(p.get("rechargeFee")) + Long.parseLong(p.get("cardFee"));
            // Orders are keyed T-0, T-1 and so on by arrival, and the answer's order number uses
            // the same index: the first order is stored as T-0 and answered as V-0.
            orders.put("T-" + orders.size(), p);
            return "{\"code\":\"0\",\"data\":{\"orderNo\":\"V-" + (orders.size() - 1) + "\",\"totalFee\":" + total
                    + ",\"payCatalogs\":[{\"payType\":\"WALLET_PAY\",\"payName\":\"Wallet\",\"paymentFee\":" + total + "}]}}";
        });
        server.answer("/nfc/watch/order/surepay/v3", p -> {
            // Maps V-n back to T-n by dropping the two-character prefix, and answers with the
            // stored order's total.
            Map<String, String> order = orders.get("T-" + p.get("orderNo").substring(2));
            return "{\"code\":\"0\",\"data\":{\"outTradeOrderNo\":\"T-" + p.get("orderNo").substring(2) + "\",\"appId\":\"app1\","
                    + "\"merchantNo\":\"m1\",\"productDesc\":\"Harbour card\",\"totalFee\":"
                    + (Long.parseLong(order.get("rechargeFee")) + Long.parseLong(order.get("cardFee"))) + "}}";
        });
        server.answer("/nfc/watch/script/init/v3", p -> script(p.get("bizType"), p.get("orderNo"), p.get("actionType")));
        server.answer("/nfc/watch/script/next/v3", p -> {
            JsonObject results = JsonParser.parseString(p.get("lastCommandResult")).getAsJsonObject();
            // A failed command result ends the script with code 500 and an EOF next step, and the
            // card's state does not change.
            if (!results.getAsJsonObject("command_results").get("succeed").getAsBoolean()) {
                return "{\"code\":\"500\",\"msg\":\"Script failed\",\"data\":\"{\\\"next_step\\\":\\\"EOF\\\"}\"}";
            }
            // A createAmsd step leaves the card where it was; any other successful step puts it in
            // the cloud for bizType 4 and on the watch for every other type.
            if (!"createAmsd".equals(results.get("action_type").getAsString())) {
                String bizType = p.get("bizType");
                onWatch = !"4".equals(bizType);
                inCloud = "4".equals(bizType);
            }
            return "{\"code\":\"0\",\"data\":\"{\\\"next_step\\\":\\\"EOF\\\"}\"}";
        });
        // Every upload answers with CARD_NO.
        server.answer("/nfc/watch/order/result/upload/v3", p -> "{\"code\":\"0\",\"data\":{\"cardNo\":\"" + CARD_NO + "\"}}");
        server.answer("/nfc/watch/card/shift/out/v3", p -> {
            // The shift-out request's balance becomes cloudBalance, which the shift-in script
            // later loads.
            cloudBalance = Long.parseLong(p.get("balance"));
            return "{\"code\":\"0\",\"data\":{\"orderNo\":\"V-out\",\"cupsOrderNo\":\"T-out\"}}";
        });
        server.answer("/nfc/watch/card/shift/in/v3", p -> "{\"code\":\"0\",\"data\":{\"orderNo\":\"V-in\",\"cupsOrderNo\":\"T-in\"}}");
        // The wallet's pay server: the order, its pay methods, and the payment with the password.
        server.answer("/api/trade/wallet/order", p -> "{\"code\":\"0\",\"data\":{\"tradeOrderNo\":\"W-1\",\"productDesc\":"
                + "\"Harbour card\",\"totalFee\":\"" + p.get("totalFee") + "\",\"transToken\":\"tt\",\"payTypes\":[" + BANK_CARD + "]}}");
        server.answer("/api/trade/paytype/query/", p -> "{\"code\":\"0\",\"data\":{\"payTypes\":[" + BANK_CARD + "]}}");
        server.answer("/api/trade/wallet/pay", p -> "{\"code\":\"0\",\"data\":{\"payResult\":\"1\",\"tradeOrderNo\":\"W-1\"}}");
    }

    /**
     * The cashier lists this entry first; pay checks its shown name, which ends with the last four
     * digits 2222.
     */
    private static final String BANK_CARD = "{\"payType\":\"1\",\"cardId\":\"card1\",\"bankName\":\"Bank\","
            + "\"cardNo\":\"6222000011112222\",\"cardType\":\"1\",\"status\":\"1\"}";

    /** The commands of an order: make the card (number, dates, first load), load it, or delete it. */
    private String script(String bizType, String orderNo, String actionType) {
        // Shift orders may not be in the map, so order can be null; it is read only for the biz
        // types other than 4 and 5.
        Map<String, String> order = orders.get(orderNo);
        JsonArray commands = new JsonArray();
        // Every script starts with this command, and a createAmsd script consists of this command
        // alone.
        add(commands, "00A40400" + lv("A000000151000000"));
        if (!"createAmsd".equals(actionType)) {
            if ("3".equals(bizType) || "5".equals(bizType)) {
                // Only bizType 3 or 5 adds this creation command. Its nested lv calls prefix each
                // part with its byte length, and then prefix the whole with its own length.
                add(commands, "80E60C00" + lv(lv("A000000632010105") + lv("A00000063201010501") + lv(AID) + "0100" + "02C900" + "00"));
            }
            if ("4".equals(bizType)) {
                // For bizType 4 (the shift-out case) this command names AID; every other type
                // selects AID instead.
                add(commands, "80E40000" + lv("4F" + lv(AID)));
            } else {
                add(commands, "00A40400" + lv(AID));
            }
            if ("3".equals(bizType) || "5".equals(bizType)) {
                // The creation types write a record that holds CARD_NO.
                add(commands, "00D69500" + lv("0000000000000000" + "0201" + CARD_NO + "20240101" + "20341231" + "0000"));
            }
            // The load is cloudBalance for shift-in, 0 for shift-out, and otherwise the order's
            // recharge fee: 2000 on opening, 5000 on top-up, 7000 on shift-in.
            long load = "5".equals(bizType) ? cloudBalance : "4".equals(bizType) ? 0 : Long.parseLong(order.get("rechargeFee"));
            if (load > 0) {
                // The amount becomes eight hex digits, e.g. 2000 gives 000007D0 and 5000 gives
                // 00001388; with no load, both commands are skipped.
                add(commands, "805000020B01" + String.format("%08X", load) + "000000000001" + "10");
                // This command carries the current time as yyyyMMddHHmmss.
                add(commands, "805200000B" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "00000000" + "04");
            }
        }
        JsonObject data = new JsonObject();
        // The session is the order number; data is serialized into a string inside the answer, the
        // same way script/next's answers carry it.
        data.addProperty("session", orderNo);
        data.addProperty("next_step", "1");
        data.add("commands", commands);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("data", data.toString());
        return new Gson().toJson(answer);
    }

    private static void add(JsonArray commands, String apdu) {
        JsonObject command = new JsonObject();
        // The index is the command's position in the script, counting from 0.
        command.addProperty("index", String.valueOf(commands.size()));
        command.addProperty("command", apdu);
        command.addProperty("checker", CHECK);
        commands.add(command);
    }

    private static String lv(String hex) {
        // Prefixes the hex with its byte count as two hex digits, e.g. the 16 characters of
        // A000000151000000 give 08, and the 32 of AID give 10.
        return String.format("%02X", hex.length() / 2) + hex;
    }
}
