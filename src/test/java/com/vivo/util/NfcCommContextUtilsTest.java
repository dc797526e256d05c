/*
 * Each test starts in setUp, which registers the test route tables and runs the pay application's
 * onCreate on the Robolectric application. The first test presses the dialog's positive button
 * twice through pressSettings, once before and once after registering an activity for the panel
 * intent. The second test replaces BaseLib's static context through reflection and restores it in
 * a finally block, so later tests still find the library initialised.
 */
package com.vivo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.vivo.framework.CommonInit;
import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.ic.BaseLib;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.dialog.HintNotConnectNetWorkDialogFragment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The no-network dialog's "settings" button: it opens the system's network panel when the
 * settings app offers one, else the wireless settings; whether it is offered is asked through
 * the context NfcCommContextUtils finds (the common library's first, then the application's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class NfcCommContextUtilsTest {

    /**
     * The resolver is registered for this action only together with the settings package, so only
     * an intent that names that package resolves to it.
     */
    private static final String PANEL = "com.vivo.settings.panel.action.NETWORK";

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        TestRouteTables.init(mApp);
        VivoNfcPayApplication.getInstance().onCreate(mApp);
    }

    @Test
    public void settingsButtonOpensThePanelOnlyWhereOffered() {
        // setup() takes the activity through its lifecycle, so the dialog has a live page to show
        // over.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Nothing resolves the panel intent yet, so the fallback wireless settings action is what
        // gets started.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, pressSettings(page).getAction());

        ResolveInfo panel = new ResolveInfo();
        panel.activityInfo = new ActivityInfo();
        panel.activityInfo.packageName = "com.android.settings";
        panel.activityInfo.name = "NetworkPanel";
        // The registered intent carries both the action and the package, and the assertions below
        // expect the started intent to carry both as well.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(new Intent(PANEL).setPackage("com.android.settings"), panel);
        // The same page is reused, and getNextStartedActivity takes each started intent off the
        // queue, so this call sees only the intent from the second press.
        Intent opened = pressSettings(page);
        assertEquals(PANEL, opened.getAction());
        assertEquals("com.android.settings", opened.getPackage());
    }

    @Test
    public void contextComesFromTheCommonLibraryFirstThenTheApplication() throws Exception {
        // The wrapper returns itself as its application context, so BaseLib holds this exact
        // object whether it keeps the context or the context's application context, and assertSame
        // can tell it apart from mApp.
        Context library = new ContextWrapper(mApp) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        Field held = BaseLib.class.getDeclaredField("sContext");
        held.setAccessible(true);
        try {
            BaseLib.init(library, "t");
            assertSame(library, NfcCommContextUtils.getAppContext());
            // Emptying the private static field makes BaseLib look uninitialised, which leaves the
            // CommonInit application as the only context the lookup can return.
            held.set(null, null);
            assertSame(CommonInit.INSTANCE.getApplication(), NfcCommContextUtils.getAppContext());
        } finally {
            // Restores the application context and tag even when an assertion above fails.
            BaseLib.init(mApp, "vivo_nfcese");
        }
    }

    /**
     * Builds and shows the dialog, clicks the positive button, runs the work posted to the main
     * looper, then returns the next started intent, or null if nothing was started.
     */
    private static Intent pressSettings(FragmentActivity page) {
        new HintNotConnectNetWorkDialogFragment()
                .setActivity(page).setTitle("No network").buildDialog().show();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }
}
