package com.vivo.pay.mifare;

import static com.vivo.health.app.AppStart.click;
import static com.vivo.health.app.AppStart.shownLabelled;
import static com.vivo.pay.buscard.TransitCardFromStartTest.follow;
import static com.vivo.pay.buscard.TransitCardFromStartTest.tap;
import static com.vivo.pay.buscard.TransitCardFromStartTest.until;
import static com.vivo.pay.buscard.TransitCardFromStartTest.watchPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.mifare.config.MifareConstant;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.mifare.activity.CardSourceListActivity;
import com.vivo.pay.mifare.activity.CreateMifareActivity;
import com.vivo.pay.mifare.activity.CreationInitializeActivity;
import com.vivo.pay.mifare.activity.DeleteMifareActivity;
import com.vivo.pay.mifare.activity.EditActivity;
import com.vivo.pay.mifare.activity.MifareListActivity;
import com.vivo.pay.mifare.activity.MoreActivity;
import com.vivo.wallet.common.WebActivity;
import com.vivo.wallet.common.activity.PwdInputActivity;
import com.vivo.pay.mifare.activity.MifareGuidanceActivity;
import com.vivo.wallet.WalletServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A door card from the program's start, through the watch page's door-card tile and the guidance's
 * terms (answered Disagree, then Agree), help and Open: a blank card is created on the watch, its
 * picture sent there, named, renamed from the card's edit area, its help opened from its help area,
 * and deleted from its more area with the pay password; then three cards are made, the third from
 * the list's "Add card". The card server is the test's own; its scripts run on the watch's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class, shadows = BusCardBench.RunningServices.class)
public class DoorCardFromStartTest {

    /** The first of the app's own door-card aids, which it takes as free until the server's list comes. */
    private static final String AID = MifareConstant.getAidList().get(0);

    /**
     * The card server's view of the user's door cards by aid: status ("0" free, "1" written), name,
     * and the pictures (phone's and watch's) the phone gave.
     */
    private final Map<String, String[]> cards = new ConcurrentSkipListMap<>(Map.of(AID, new String[]{"0", "", "", ""},
            MifareConstant.getAidList().get(1), new String[]{"0", "", "", ""},
            MifareConstant.getAidList().get(2), new String[]{"0", "", "", ""}));

    @Test
    public void aBlankDoorCardIsCreatedNamedRenamedAndDeleted() throws Exception {
        WalletServer server = WalletServer.get();
        cardServer(server);
        Activity watchPage = watchPage();
        click(watchPage.findViewById(com.vivo.health.devices.R.id.access_card), "Access card");
        Activity guidance = follow(watchPage, MifareGuidanceActivity.class).get();
        // Its help opens the wallet's help page; its Open goes on to the card sources.
        assertTrue(until(() -> guidance.findViewById(R.id.btn_open) != null && guidance.findViewById(R.id.btn_open).isShown()));
        // Its terms: Disagree closes them and unticks the box; Agree closes them and ticks it again.
        CheckBox agreed = guidance.findViewById(R.id.user_agreement_cb);
        answerTerms(guidance, "Disagree");
        assertFalse(agreed.isChecked());
        answerTerms(guidance, "Agree");
        assertTrue(agreed.isChecked());
        click(guidance.findViewById(R.id.tv_help_and_feedback), "Help");
        follow(guidance, WebActivity.class);
        click(guidance.findViewById(R.id.btn_open), "Open");
        Activity sources = follow(guidance, CardSourceListActivity.class).get();
        assertTrue(until(() -> item(sources, "Blank card") != null));
        AppStart.tap(item(sources, "Blank card"));
        Activity initialize = follow(sources, CreationInitializeActivity.class).get();
        Activity create = follow(initialize, CreateMifareActivity.class).get();
        assertTrue(onWatch(1));
        Activity edit = follow(create, EditActivity.class).get();
        assertEquals("1", cards.get(AID)[0]);

        // Name it: a name with "&" is refused, "Home" goes to the server and to the watch.
        assertTrue(until(() -> edit.findViewById(R.id.edit_cardName) != null));
        ((EditText) edit.findViewById(R.id.edit_cardName)).setText("A&B");
        click(edit.findViewById(R.id.ll_finish), "Done");
        assertTrue(until(() -> "The name cannot contain &".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) edit.findViewById(R.id.edit_cardName)).setText("Home");
        click(edit.findViewById(R.id.ll_finish), "Done");
        assertTrue(until(edit::isFinishing));
        assertEquals("Home", cards.get(AID)[1]);
        ActivityController<MifareListActivity> listPage = follow(edit, MifareListActivity.class);
        Activity list = listPage.get();
        assertTrue(until(() -> "Home".equals(shownName(list))));

        // Rename it from the card's edit area: the new name goes to the server and shows on the list.
        BusCardBench.afterTap();
        tap(list, area(list, R.id.layout_edit), "Edit");
        Activity rename = follow(list, EditActivity.class).get();
        assertTrue(until(() -> rename.findViewById(R.id.edit_cardName) != null
                && "Home".contentEquals(((EditText) rename.findViewById(R.id.edit_cardName)).getHint())));
        shownLabelled((EditText) rename.findViewById(R.id.edit_cardName), "Home").setText("Office");
        click(rename.findViewById(R.id.ll_finish), "Done");
        assertTrue(until(rename::isFinishing));
        assertEquals("Office", cards.get(AID)[1]);
        listPage.pause().stop().restart().start().resume();
        assertTrue(until(() -> "Office".equals(shownName(list))));

        // Its help area opens the wallet's help page, which its back area closes.
        BusCardBench.afterTap();
        tap(list, area(list, R.id.layout_help), "Help");
        Activity help = follow(list, WebActivity.class).get();
        assertTrue(until(() -> shadowOf((WebView) help.findViewById(R.id.web_layer_web)).getLastLoadedUrl() != null));
        assertTrue(shadowOf((WebView) help.findViewById(R.id.web_layer_web)).getLastLoadedUrl().endsWith("appCode=accesscard"));
        shownLabelled(help.findViewById(R.id.common_webview_title_text), "FAQ");
        click(help.findViewById(R.id.titleLeftBtn_layout), "Back");
        assertTrue(help.isFinishing());

        // Delete it from its more area, with the pay password: the card leaves the watch and the list.
        BusCardBench.afterTap();
        tap(list, area(list, R.id.layout_more), "More");
        Activity more = follow(list, MoreActivity.class).get();
        assertTrue(until(() -> more.findViewById(R.id.layout_delete) != null));
        click(more.findViewById(R.id.layout_delete), "Delete card");
        Intent deletion = startedForResult(more, DeleteMifareActivity.class);
        Activity delete = Robolectric.buildActivity(DeleteMifareActivity.class, deletion).setup().get();
        Intent asked = startedForResult(delete, PwdInputActivity.class);
        Activity password = Robolectric.buildActivity(PwdInputActivity.class, asked).setup().get();
        ((EditText) password.findViewById(R.id.pwd_input_et)).setText("135790");
        assertTrue(until(password::isFinishing));
        shadowOf(delete).receiveResult(asked, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        assertTrue(until(() -> "0".equals(cards.get(AID)[0]) && delete.isFinishing()));
        shadowOf(more).receiveResult(deletion, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        listPage.pause().stop().restart().start().resume();
        // No card left: the list gives way to the card sources.
        Activity again = follow(list, CardSourceListActivity.class).get();
        assertTrue(list.isFinishing());
        // The order carried the digest of the password, never the digits.
        String digest = server.requests().stream().filter(p -> "7".equals(p.get("bizType")) && p.containsKey("payPassword"))
                .findFirst().get().get("payPassword");
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest("135790".getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), digest.toLowerCase());

        // A card from the sources, a second from its add area; with two, the list's "Add card"
        // brings a third, and no card's picture failed to reach the watch.
        Activity one = create(again, "Home", 1);
        BusCardBench.afterTap();
        tap(one, area(one, R.id.layout_addCard), "Add card");
        Activity two = create(follow(one, CardSourceListActivity.class).get(), "Gym", 2);
        assertTrue(until(() -> two.findViewById(R.id.base_tv_add).isShown()));
        click(two.findViewById(R.id.base_tv_add), "Add card");
        Activity three = create(follow(two, CardSourceListActivity.class).get(), "Club", 3);
        assertTrue(until(() -> ((ViewGroup) three.findViewById(R.id.card_layout)).getChildCount() == 3));
        // The card opened last opens again: back closes it, and below the stacked cards the list's
        // Help shows and opens the help page: with no network, the app's offline page.
        three.onBackPressed();
        BusCardBench.afterTap();
        assertTrue(until(() -> three.findViewById(R.id.layout_help_bt).isShown()));
        shadowOf(three.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(three.findViewById(R.id.layout_help_bt), "Help");
        WebView offline = follow(three, WebActivity.class).get().findViewById(R.id.web_layer_web);
        assertTrue(until(() -> "file:///android_asset/offline.html".equals(shadowOf(offline).getLastLoadedUrl())) && three.getAssets().open("offline.html").read() != -1);
        assertFalse(ShadowToast.showedToast("卡图传输失败，错误码：104"));
    }

    /**
     * Creates a blank card from the card sources, its picture that of the style given, and names it;
     * returns the door-card list it ends on.
     */
    private static Activity create(Activity sources, String cardName, int style) throws Exception {
        assertTrue(until(() -> item(sources, "Blank card") != null));
        AppStart.tap(item(sources, "Blank card"));
        Activity initialize = follow(sources, CreationInitializeActivity.class).get();
        Activity create = follow(initialize, CreateMifareActivity.class).get();
        assertTrue(onWatch(style));
        // The watch's stand-in answers each message of the picture's transfer after a second.
        AppStart.awaitTicking(() -> shadowOf(create).peekNextStartedActivity() != null);
        Activity edit = follow(create, EditActivity.class).get();
        assertTrue(until(() -> edit.findViewById(R.id.edit_cardName) != null));
        ((EditText) edit.findViewById(R.id.edit_cardName)).setText(cardName);
        click(edit.findViewById(R.id.ll_finish), "Done");
        return follow(edit, MifareListActivity.class).get();
    }

    /** Whether the watch comes to hold the picture of that card style, as the phone sends it. */
    private static boolean onWatch(int style) throws IOException {
        byte[] picture = RuntimeEnvironment.getApplication().getAssets()
                .open("mifare-bg/watch_mifare_card_style_" + style + ".hdc").readAllBytes();
        return until(() -> WatchLink.filesOnWatch().values().stream().anyMatch(f -> Arrays.equals(f, picture)));
    }

    /** Opens the guidance's terms and taps the answer shown on them: the terms close. */
    private static void answerTerms(Activity guidance, String answer) throws IOException {
        click(guidance.findViewById(R.id.user_agreement), "User agreement");
        AppStart.idle(Duration.ofMillis(100));
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms page shows above the answers, sized (the test's web view is measured, never framed),
        // and the asset it loads is there to read.
        WebView page = terms.findViewById(R.id.web_view);
        assertTrue(page.isShown() && page.getMeasuredWidth() > 0 && page.getMeasuredHeight() > 0);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream asset = guidance.getAssets().open("user_agreement.html")) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("door card"));
        }
        AppStart.tap(terms.getWindow().getDecorView(), answer);
        assertFalse(terms.isShowing());
    }

    /** The intent of that activity the caller started for a result. */
    private static Intent startedForResult(Activity caller, Class<?> type) {
        Intent[] found = new Intent[1];
        assertTrue(until(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(caller).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** The area of that id on the first card of the door-card list. */
    private static View area(Activity list, int id) {
        return ((ViewGroup) list.findViewById(R.id.card_layout)).getChildAt(0).findViewById(id);
    }

    /** The name on the first card of the door-card list. */
    private static String shownName(Activity list) {
        ViewGroup cards = list.findViewById(R.id.card_layout);
        if (cards == null || cards.getChildCount() == 0) {
            return null;
        }
        TextView name = cards.getChildAt(0).findViewById(R.id.tv_card_name);
        return name == null ? null : name.getText().toString();
    }

    /** The list item whose title is the given name. */
    private static View item(Activity page, String title) {
        ViewGroup list = page.findViewById(R.id.source_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.main_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The door-card server: the user's card slot, orders, and the scripts that write or delete the card. */
    private void cardServer(WalletServer server) {
        server.answer("/nfc/watch/card/memberCards/list/v3", p -> "{\"code\":\"0\",\"data\":[]}");
        server.answer("/nfc/watch/order/doubt/list/v3", p -> "{\"code\":\"0\",\"data\":[]}");
        server.answer("/nfc/door/watch/base/get/v1", p -> "{\"code\":\"0\",\"data\":{\"maxOpenDoorCard\":5}}");
        server.answer("/nfc/door/watch/card/support/list/v1", p -> "{\"code\":\"0\",\"data\":[" + cards.entrySet().stream()
                .map(c -> "{\"aid\":\"" + c.getKey() + "\",\"uid\":\"5E6F7A8B\",\"cardName\":\"" + c.getValue()[1]
                        + "\",\"cardStatus\":\"" + c.getValue()[0] + "\",\"cardColor\":\"" + c.getValue()[2]
                        + "\",\"deviceCardPicUrl\":\"" + c.getValue()[3] + "\",\"openid\":\"o1\"}").collect(Collectors.joining(",")) + "]}");
        server.answer("/nfc/door/watch/order/init/v1", p -> "{\"code\":\"0\",\"data\":{\"uid\":\"5E6F7A8B\",\"isUseAid\":"
                + ("6".equals(p.get("bizType")) ? cards.get(p.get("aid"))[0] : "0") + ","
                + "\"isUseUid\":0,\"isRealName\":1,\"passwordType\":" + ("7".equals(p.get("bizType")) ? 5 : 0) + "}}");
        server.answer("/nfc/door/watch/order/sure/v1", p -> "{\"code\":\"0\",\"data\":{\"orderNo\":\"D-" + p.get("bizType") + "\"}}");
        server.answer("/nfc/door/watch/card/edit/v1", p -> {
            String[] card = cards.get(p.get("aid"));
            card[1] = p.get("cardName");
            card[2] = p.getOrDefault("cardColor", card[2]);
            card[3] = p.getOrDefault("deviceCardPicUrl", card[3]);
            return "{\"code\":\"0\",\"msg\":\"ok\"}";
        });
        server.answer("/nfc/door/watch/script/init/v1", p -> script(p.get("actionType"), p.get("aid")));
        server.answer("/nfc/door/watch/script/next/v1", p -> {
            JsonObject results = JsonParser.parseString(p.get("lastCommandResult")).getAsJsonObject();
            if (!results.getAsJsonObject("command_results").get("succeed").getAsBoolean()) {
                return "{\"code\":\"500\",\"msg\":\"Script failed\",\"data\":\"{\\\"next_step\\\":\\\"EOF\\\"}\"}";
            }
            if ("createmifare".equals(p.get("actionType"))) {
                cards.get(p.get("aid"))[0] = "1";
            } else if ("deletemifare".equals(p.get("actionType"))) {
                cards.get(p.get("aid"))[0] = "0";
            }
            return "{\"code\":\"0\",\"data\":\"{\\\"next_step\\\":\\\"EOF\\\"}\"}";
        });
    }

    /** The commands of an action: the security domain, the card's application made or deleted. */
    private static String script(String actionType, String aid) {
        JsonArray commands = new JsonArray();
        add(commands, "00A40400" + lv("A000000151000000"));
        if ("createmifare".equals(actionType)) {
            add(commands, "80E60C00" + lv(lv("A000000632010105") + lv("A00000063201010501") + lv(aid) + "0100" + "02C900" + "00"));
        } else if ("deletemifare".equals(actionType)) {
            add(commands, "80E40000" + lv("4F" + lv(aid)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("session", "S-" + actionType);
        data.addProperty("next_step", "1");
        data.add("commands", commands);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("data", data.toString());
        return new Gson().toJson(answer);
    }

    private static void add(JsonArray commands, String apdu) {
        JsonObject command = new JsonObject();
        command.addProperty("index", String.valueOf(commands.size()));
        command.addProperty("command", apdu);
        command.addProperty("checker", ".*9000$");
        commands.add(command);
    }

    private static String lv(String hex) {
        return String.format("%02X", hex.length() / 2) + hex;
    }
}
