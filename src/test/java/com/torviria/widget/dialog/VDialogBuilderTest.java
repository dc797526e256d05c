/*
 * Builds dialogs in a real activity with VDialogBuilder. One test checks that the last button in
 * the text's parent reports BUTTON_POSITIVE and closes the dialog when clicked. The other checks
 * that a dialog set as not dismissible stays open on back.
 */
package com.torviria.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VDialogBuilderTest {
    @Test
    public void thePositiveButtonReportsAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds the button id that the click listener received.
        int[] which = new int[1];
        VDialogBuilder builder = new VDialogBuilder(activity, VDialogBuilder.STYLE_DEFAULT)
                .w("Failed")
                .D(android.R.string.ok, (dialog, button) -> which[0] = button);
        VDialog dialog = builder.c();
        dialog.show();
        assertEquals("Failed", builder.g().getText().toString());
        // The button is found as the last child of the parent of the view that shows "Failed".
        ViewGroup root = (ViewGroup) builder.g().getParent();
        View positive = root.getChildAt(root.getChildCount() - 1);
        // The click gives the listener BUTTON_POSITIVE and leaves the dialog no longer showing.
        positive.performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDialogThatIsNotDismissibleIgnoresBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VDialog dialog = new VDialogBuilder(activity, VDialogBuilder.STYLE_DEFAULT).D0("Waiting").c();
        // Set before show, so the dialog is not dismissible from its first appearance.
        dialog.setDialogDismissible(false);
        dialog.show();
        // A back press leaves the dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
