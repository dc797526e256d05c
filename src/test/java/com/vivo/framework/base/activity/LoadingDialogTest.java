/*
 * Checks that a BaseActivity subclass shows a loading dialog carrying the given message.
 * CommonInit is initialised with the Robolectric application before the activity is built.
 * ShadowDialog.getLatestDialog then fetches the dialog that showLoadingDialog opened, so its text
 * view can be read.
 */
package com.vivo.framework.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.vivo.framework.CommonInit;
import com.vivo.health.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /** A screen on the base with the default title bar. */
    public static class Screen extends BaseActivity {
        /**
         * The test reads only the dialog's views, not the views this layout puts on the screen.
         */
        @Override
        protected int getLayoutId() {
            return R.layout.dialog_loading_layout;
        }
    }

    @Test
    public void aScreenShowsItsLoadingDialogWithTheMessage() {
        CommonInit.INSTANCE.init(RuntimeEnvironment.getApplication());
        // setup takes the activity through create, start and resume, so it is visible when the
        // dialog is shown.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.showLoadingDialog("Syncing");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Syncing", ((TextView) dialog.findViewById(R.id.tv_dialog_loading)).getText().toString());
    }
}
