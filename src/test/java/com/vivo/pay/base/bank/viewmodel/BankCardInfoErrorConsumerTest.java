/*
 * Checks that a failed bank card check, here an I/O error, reaches the screen as one empty result.
 * The error consumer is handed the view model through its field before accept is called. It then
 * puts a null value into the view model's card-verify LiveData, and an observer counts what
 * arrives.
 */
package com.vivo.pay.base.bank.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.os.Looper;

import com.vivo.pay.base.bank.bean.BankCardInfoVerify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BankCardInfoErrorConsumerTest {

    @Test
    public void aFailedCheckReachesTheScreenAsNoResult() throws Exception {
        InputFastPayInfoViewModel viewModel = new InputFastPayInfoViewModel(RuntimeEnvironment.getApplication());
        final List<BankCardInfoVerify> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, so the observer is active from this point and
        // records every value the LiveData delivers.
        viewModel.getBankCardInfoVerify().observeForever(new Observer<BankCardInfoVerify>() {
            @Override
            public void onChanged(BankCardInfoVerify value) {
                seen.add(value);
            }
        });
        BankCardInfoErrorConsumer consumer = new BankCardInfoErrorConsumer();
        consumer.viewModel = viewModel;

        consumer.accept(new IOException("network unreachable"));
        // Idling the main looper delivers any value posted to the LiveData before the count is
        // checked, so exactly one delivery is expected, and it must be null.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, seen.size());
        assertEquals(null, seen.get(0));
    }
}
