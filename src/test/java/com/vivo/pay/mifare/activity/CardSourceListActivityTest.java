/*
 * Drives the card source list page in Robolectric with a connected watch, then clicks list items
 * by their title and checks which page each click starts and what extras it carries. The item
 * helper scans the list's direct children for a title matching the given name. setUp polls with
 * DoorCardBench.until until the "Blank card" item exists, so both tests run against a filled list.
 */
package com.vivo.pay.mifare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.mifare.DoorCardBench;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.bean.CreationInitParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The choice of where a new door card comes from: copying a physical card (read by the watch) or a
 * blank card; the list is the one the app ships.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class CardSourceListActivityTest {

    private CardSourceListActivity page;

    @Before
    public void setUp() throws Exception {
        DoorCardBench.start();
        DoorCardBench.connectWatch();
        page = Robolectric.buildActivity(CardSourceListActivity.class, new Intent()).setup().get();
        // The boolean result of until is not checked here, so a list that never fills shows up
        // later as a null item inside the tests.
        DoorCardBench.until(() -> item("Blank card") != null);
    }

    /** The list item whose title is the given name. */
    private View item(String name) {
        ViewGroup list = page.findViewById(R.id.source_list);
        // Only the list's direct children are checked, and a child without a main_title view is
        // skipped rather than failing the search.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.main_title);
            // contentEquals compares the title as a CharSequence, so a styled or non-String text
            // still matches character by character.
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        // Null means no item has that title yet, which is what setUp's wait keeps polling on.
        return null;
    }

    @Test
    public void theBlankCardStartsTheCreationOfABlankCard() {
        // The copy source is checked present before the blank one is clicked, so this test also
        // shows that the list offers both choices.
        assertNotNull(item("Access card"));
        item("Blank card").performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CreationInitializeActivity.class.getName(), next.getComponent().getClassName());
        // A blank card is expected to reach creation with card source "3" and an empty uid, as
        // there is no physical card to read a uid from.
        CreationInitParams params = next.getParcelableExtra("extra.CreationInitParams");
        assertEquals("3", params.cardSource);
        assertEquals("", params.bean.uid);
    }

    @Test
    public void aCopiedCardOpensTheReaderForItsSource() {
        item("Access card").performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NfcReaderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("extra.cardSource"));
        // A second getNextStartedActivity returning null shows that the click started exactly one
        // page.
        assertTrue(shadowOf(page).getNextStartedActivity() == null);
    }
}
