/*
 * Checks that DialogObserver shows a progress dialog on its activity once subscribed and dismisses
 * it on the first response. The test calls the observer's callbacks directly with an empty
 * Disposable and an empty response, reading the dialog through ShadowDialog.getLatestDialog.
 */
package com.vivo.framework.network.observer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.vivo.framework.network.base.BaseResponseEntity;

import io.reactivex.disposables.Disposables;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogObserverTest {

    @Test
    public void requestShowsProgressDialogUntilItsAnswer() {
        // setup takes the activity through to resumed, so a dialog can be shown on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogObserver<String> observer = new DialogObserver<>(activity);

        observer.onSubscribe(Disposables.empty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // An empty response is enough: the answer's arrival, not its content, closes the dialog.
        observer.onNext(new BaseResponseEntity<String>());
        assertFalse(dialog.isShowing());
    }
}
