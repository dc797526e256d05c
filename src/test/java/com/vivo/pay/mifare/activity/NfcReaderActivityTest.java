/*
 * Tests open the reader page with card source "1" against a watch stub that replies to the read
 * request with a MessagePack payload. The payload carries the fixed UID and a card type that a
 * test can change. A full read starts CreationInitializeActivity with the source, UID and card
 * data. A UID already stored for the account produces the tips_uid_used toast and nothing starts.
 * Card type 4 brings a two-option prompt whose continue button leads on to the creation. The after
 * helper advances main-looper time in steps so the replies, which come back asynchronously, can
 * reach the page.
 */
package com.vivo.pay.mifare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.ble.bean.ReadMifareRequest;
import com.vivo.pay.base.ble.bean.ReadMifareResponse;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.DoorCardBench;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.bean.CreationInitParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Copying a physical door card: the reader page asks the watch to read the card held to it, and a
 * card read in full goes on to the creation of its copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class NfcReaderActivityTest {

    /**
     * Card UID packed into the read reply; it comes back as the hex text "1a2b3c4d" once
     * lowercased.
     */
    private static final byte[] UID = {0x1A, 0x2B, 0x3C, 0x4D};

    /**
     * Handle to the bench's watch stub: answer decides replies and sent records what the phone
     * sent.
     */
    private DoorCardBench.Watch watch;

    /**
     * Card type packed last in the reply; the default 128 leads straight to creation, while the
     * third test sets 4 to get the prompt.
     */
    private short cardType = 128;

    @Before
    public void setUp() throws Exception {
        DoorCardBench.start();
        watch = DoorCardBench.connectWatch();
        // The watch reads a classic card whose sectors are all blank: its reply as the watch sends it.
        watch.answer = m -> {
            // Messages other than the read request get no reply.
            if (!(m instanceof ReadMifareRequest)) {
                return null;
            }
            try {
                // Reply fields in packing order: a short 0, the UID as binary, an empty array, a
                // byte 0, then the card type.
                MessageBufferPacker p = MessagePack.newDefaultBufferPacker();
                p.packShort((short) 0);
                p.packBinaryHeader(UID.length);
                p.writePayload(UID);
                p.packArrayHeader(0);
                p.packByte((byte) 0);
                p.packShort(cardType);
                ReadMifareResponse response = new ReadMifareResponse();
                response.parsePayload(p.toByteArray());
                return response;
            } catch (java.io.IOException e) {
                // The packer's IOException is wrapped because the answer lambda cannot throw a
                // checked exception.
                throw new RuntimeException(e);
            }
        };
    }

    private NfcReaderActivity read() {
        // Card source "1" is expected back unchanged as params.cardSource in the creation intent.
        Intent intent = new Intent();
        intent.putExtra("extra.cardSource", "1");
        return Robolectric.buildActivity(NfcReaderActivity.class, intent).setup().get();
    }

    /** Lets time pass on the main thread until the condition holds. */
    private static boolean after(java.util.function.BooleanSupplier condition) {
        // Up to 200 rounds of 50 ms main-looper time, 10 s in all, each followed by a 10 ms real
        // sleep for other threads; it returns false on timeout or interrupt.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    @Test
    public void aCardReadByTheWatchGoesOnToTheCreationOfItsCopy() {
        NfcReaderActivity page = read();

        assertTrue(after(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CreationInitializeActivity.class.getName(), next.getComponent().getClassName());
        CreationInitParams params = next.getParcelableExtra("extra.CreationInitParams");
        assertEquals("1", params.cardSource);
        // The UID arrives as hex text, compared lowercased so either case passes.
        assertEquals("1a2b3c4d", params.bean.uid.toLowerCase());
        // 16 blank sectors of 64 bytes, sent as URL-safe Base64 without padding: 1366 characters.
        assertEquals(1366, params.bean.data.length());
        // Reads the recorded messages while holding their lock; at least one read request must
        // have been sent to the watch.
        synchronized (watch.sent) {
            assertTrue(watch.sent.stream().anyMatch(m -> m instanceof ReadMifareRequest));
        }
    }

    @Test
    public void aCardAlreadyOnTheWatchIsNotCopiedAgain() {
        // A stored card with the same UID as the read card and the bench's own openid.
        MifareCardInfo card = new MifareCardInfo();
        card.aid = "A0000001";
        card.uid = "1A2B3C4D";
        card.cardName = "Office";
        card.cardStatus = "1";
        card.openid = DoorCardBench.OPENID;
        NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(card);
        NfcReaderActivity page = read();

        String used = page.getString(R.string.tips_uid_used);
        // Polls until the latest toast is the UID-in-use text; no activity may have been started.
        assertTrue(after(() -> used.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void continuingPastTheUnsupportedCardPromptGoesOnToTheCreation() {
        // Card type 4 makes the page show the two-option prompt before going on.
        cardType = 4;
        NfcReaderActivity page = read();

        assertTrue(after(() -> page.getSupportFragmentManager().findFragmentByTag("CommonTwoOptionsDialogFragment") != null));
        DialogFragment prompt = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CommonTwoOptionsDialogFragment");
        // The prompt's positive button must read btn_continue; clicking it starts the creation at
        // once, so no polling follows.
        TextView proceed = prompt.getDialog().findViewById(R.id.common_dialog_positive_btn);
        assertEquals(page.getString(R.string.btn_continue), proceed.getText().toString());
        proceed.performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CreationInitializeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1a2b3c4d", ((CreationInitParams) next.getParcelableExtra("extra.CreationInitParams")).bean.uid.toLowerCase());
    }
}
