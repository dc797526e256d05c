/*
 * Shows a minimal CommonBaseDialog subclass inside a Robolectric activity and checks three things.
 * The base dialog supplies the title and the positive button text. Pressing that button reaches
 * the subclass's onClick. onClick then hands a value to the listener that was given to the
 * constructor.
 */
package com.vivo.healthview.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseDialogTest {

    /**
     * A confirm dialog that reports its content when the sure button is pressed.
     */
    private static class NameDialog extends CommonBaseDialog {
        NameDialog(DataInfoChange<String> listener) {
            super(listener);
        }

        /**
         * Supplies the dialog body, a TextView with fixed text; the test never reads it back.
         */
        @Override
        public View createContentView(Context context) {
            TextView view = new TextView(context);
            view.setText("Anna");
            return view;
        }

        /**
         * Returning false keeps the buttons, which the test needs so it can find and press the
         * positive one.
         */
        @Override
        public boolean shouldHideButtons() {
            return false;
        }

        /**
         * Ignores which button was pressed, so any button click reports the same fixed value to
         * the listener.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void onClick(DialogInterface dialog, int which) {
            dataChangeListener.onChanged("Anna");
        }
    }

    @Test
    public void sureButtonReportsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        NameDialog dialog = new NameDialog(chosen::add);

        dialog.show(activity);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Health", Shadows.shadowOf(shown).getTitle().toString());
        assertEquals("OK", shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog hands button clicks to the listener through a message on the main looper, so
        // the list stays empty until the looper is idled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Anna"), chosen);
    }
}
