/*
 * Tests open the door-card list and check what it shows once it has synced with the bench's canned
 * server answers. It is opened either by route, as the cloud-card page does, or by an explicit
 * intent that marks the cards as already requested. The synced list should drop a local card the
 * server no longer returns. An empty list should hand over to the card sources. Adding a card near
 * the stored limit should show a dialog instead. A drag cut off by a cancel should settle the
 * cards back where they were. shownNames reads the card names from the stack of card views, so the
 * checks look at what the user sees and not at the adapter or the database alone.
 */
package com.vivo.pay.mifare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.DoorCardBench;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.view.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The door-card list: reached through its route (as the cloud-card page opens it), it syncs the
 * cards with the server and shows one card view per card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class MifareListActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DoorCardBench.start();
        DoorCardBench.connectWatch();
    }

    /**
     * Routes with the Application context, checks the recorded intent targets MifareListActivity,
     * then builds the screen from it.
     */
    private MifareListActivity openByRoute() {
        ARouter.getInstance().build("/nfcmifare/MifareListActivity").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MifareListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MifareListActivity.class, intent).setup().get();
    }

    /**
     * Collects the name text of every CardView child of card_layout, in order, skipping children
     * of any other type.
     */
    private static List<String> shownNames(MifareListActivity page) {
        List<String> names = new ArrayList<>();
        ViewGroup stack = page.findViewById(R.id.card_layout);
        // Returns an empty list while card_layout is not in the hierarchy, so polling before the
        // cards appear just reads zero names.
        if (stack == null) {
            return names;
        }
        for (int i = 0; i < stack.getChildCount(); i++) {
            View child = stack.getChildAt(i);
            if (child instanceof CardView) {
                // Assumes every CardView holds a TextView with id tv_card_name.
                names.add(((TextView) child.findViewById(R.id.tv_card_name)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void theCardsOfTheServerAreSyncedAndShown() {
        // Server answer with two live cards, Office and Garage.
        DoorCardBench.ANSWERS.put("nfc/door/watch/card/support/list/v1", f -> "{\"code\":\"0\",\"data\":["
                + "{\"aid\":\"A0000001\",\"uid\":\"0A0B0C0D\",\"cardName\":\"Office\",\"cardStatus\":\"1\",\"openid\":\"o1\"},"
                + "{\"aid\":\"A0000002\",\"uid\":\"01020304\",\"cardName\":\"Garage\",\"cardStatus\":\"1\",\"openid\":\"o1\"}]}");
        // A local card the server answer does not contain; after the sync only the two server
        // cards should remain.
        MifareCardInfo stale = new MifareCardInfo();
        stale.aid = "A0000009";
        stale.uid = "09090909";
        stale.cardName = "Deleted elsewhere";
        stale.cardStatus = "1";
        stale.openid = "o1";
        NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(stale);

        MifareListActivity page = openByRoute();

        assertTrue(DoorCardBench.until(() -> shownNames(page).size() == 2));
        assertTrue(shownNames(page).contains("Office"));
        assertTrue(shownNames(page).contains("Garage"));
        // Two rows rather than three show that the stale local card was removed from the database
        // too.
        assertEquals(2, NfcMifareDbHelper.getInstance().queryAllMifareCards().size());
    }

    @Test
    public void withoutCardsTheListGivesWayToTheCardSources() {
        // No server cards: the page is expected to finish and start the card sources.
        DoorCardBench.ANSWERS.put("nfc/door/watch/card/support/list/v1", f -> "{\"code\":\"0\",\"data\":[]}");
        MifareListActivity page = openByRoute();

        // The page finishing is polled with a method reference.
        assertTrue(DoorCardBench.until(page::isFinishing));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CardSourceListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void addingACardNearTheLimitShowsTheLimitInsteadOfTheCardSources() {
        // The server allows 4 cards; at 3 cards (more than 4 - 2) adding is stopped by a dialog.
        VivoSharedPreferencesHelper.getInstance(app).put("max_open_mifare_card", 4);
        // Three local cards with aids A0000001 to A0000003, all of the bench's default openid.
        for (int i = 1; i <= 3; i++) {
            MifareCardInfo card = new MifareCardInfo();
            card.aid = "A000000" + i;
            card.uid = "0000000" + i;
            card.cardName = "Card " + i;
            card.cardStatus = "1";
            card.openid = "o1";
            NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(card);
        }
        // Built from an explicit intent with the already-requested extra set to true; no card-list
        // answer is registered here, and the three local cards are expected to be shown.
        Intent intent = new Intent(app, MifareListActivity.class);
        intent.putExtra("guidance.has.already.request", true);
        MifareListActivity page = Robolectric.buildActivity(MifareListActivity.class, intent).setup().get();
        assertTrue(DoorCardBench.until(() -> shownNames(page).size() == 3));

        View add = page.findViewById(R.id.base_tv_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // Runs whatever the click posted to the main looper, so the dialog has been added before
        // it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No started activity means the card sources were not opened; the limit dialog is expected
        // under its fragment tag instead.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("CommonTwoOptionsDialogFragment") != null);
    }

    @Test
    public void aDragTakenOverByAnAncestorPutsTheCardsBack() {
        // Two server cards, so the stack holds two card views to drag.
        DoorCardBench.ANSWERS.put("nfc/door/watch/card/support/list/v1", f -> "{\"code\":\"0\",\"data\":["
                + "{\"aid\":\"A0000001\",\"uid\":\"0A0B0C0D\",\"cardName\":\"Office\",\"cardStatus\":\"1\",\"openid\":\"o1\"},"
                + "{\"aid\":\"A0000002\",\"uid\":\"01020304\",\"cardName\":\"Garage\",\"cardStatus\":\"1\",\"openid\":\"o1\"}]}");
        MifareListActivity page = openByRoute();
        assertTrue(DoorCardBench.until(() -> shownNames(page).size() == 2));
        // The page settles first, so no later layout of its own puts the cards in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second card's top, taken after the page has settled, is the resting position that
        // the end of the test compares against.
        ViewGroup stack = page.findViewById(R.id.card_layout);
        View second = stack.getChildAt(1);
        int top = second.getTop();

        // Touch coordinates are relative to the stack; x is the middle of the first card.
        float x = stack.getChildAt(0).getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y 10, then moves at y 110, 310 and 510, all stamped with the same event time.
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 110; y <= 510; y += 200) {
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The drag must have moved the second card down before the cancel arrives.
        assertTrue(second.getTop() > top);
        // An ancestor that takes the gesture over ends it with a cancel, not a lift.
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, 510, 0));
        // Half a second of main-looper time for the cards to return; the second card's top must
        // then equal the recorded resting top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(top, second.getTop());
    }
}
