/*
 * Gets the skin module's service from ARouter at its path, as other parts of the app do, and
 * drives it. The tests cover the skin entry and its privacy-terms dialog, the latest-result query
 * and the change listener fed by SkinDataController, and the module taking the user from the
 * account provider when it starts. The last test plants an account provider in ARouter's Warehouse
 * maps before the first lookup, so the module finds that one.
 */
package com.vivo.skin.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.skin.ISkinCompatService;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.skin.SkinInfoModel;
import com.vivo.skin.SkinTestApp;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.model.report.SkinReportAnalyseBean;
import com.vivo.skin.model.report.item.SkinScoreBean;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rest of the app reaches the skin module at "/skin/service/compact": the health data page
 * shows the skin entry when the phone is supported and opens it once the privacy terms are agreed,
 * and other parts read the latest skin result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class SkinCompatServiceTest {

    /**
     * SkinTestApp clears the Warehouse for each test, so the first lookup in a test makes the
     * provider and calls its init. Later lookups return that same instance.
     */
    private static ISkinCompatService service() {
        // as PhysicalDataFragment finds it
        return (ISkinCompatService) ARouter.getInstance().build("/skin/service/compact").navigation();
    }

    /**
     * Builds a report with only a score and a record time and does not store it; the tests add it
     * to SkinDataController themselves, unlike SkinUiData.report.
     */
    private static SkinReportAnalyseBean report(int id, int score, long time) {
        SkinScoreBean bean = new SkinScoreBean();
        bean.setMainScoreValue(score);
        bean.setRecordTime(time);
        SkinReportAnalyseBean report = new SkinReportAnalyseBean();
        report.setId(id);
        report.setSkinScoreBean(bean);
        return report;
    }

    @Test
    public void theSkinEntryOpensOnceThePrivacyTermsAreAgreed() {
        // A listed device with an assistant that offers skin, so isSkinSupported is true.
        SkinTestApp.supportedPhone();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ISkinCompatService skin = service();
        assertTrue(skin.isSkinSupported());

        // The first attempt returns false and shows the terms dialog instead of opening anything.
        assertFalse(skin.canEnterSkin(page));
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        ((AlertDialog) terms).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work queued by the button run before the agreement is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // the agreement is kept: the next tap opens the skin screens without asking again
        assertTrue(skin.isSkinPrivacyAgree());
        assertTrue(skin.canEnterSkin(page));
        // The latest dialog is still the first one, so the agreed call showed no new terms.
        assertSame(terms, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingTheTermsOrAnUnsupportedPhoneKeepsTheSkinScreensShut() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ISkinCompatService skin = service();
        // no assistant that offers skin: no entry, and no terms are asked for
        assertFalse(skin.canEnterSkin(page));
        // The latest dialog is null, so no dialog was created at all in this test.
        assertNull(ShadowDialog.getLatestDialog());

        SkinTestApp.supportedPhone();
        // Now supported but not agreed: the call returns false and the terms appear.
        assertFalse(skin.canEnterSkin(page));
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining leaves the agreement unset.
        terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(skin.isSkinPrivacyAgree());
    }

    @Test
    public void theLatestSkinResultIsAnsweredAndNewOnesAreTold() {
        ISkinCompatService skin = service();
        List<Object> answers = new ArrayList<>();
        ICallBack<SkinInfoModel> callBack = new ICallBack<SkinInfoModel>() {
            @Override
            public void onSuccess(SkinInfoModel data) {
                answers.add(data.getScore() + "@" + data.getTime());
            }

            @Override
            public void onFailure(int errorCode) {
                answers.add(errorCode);
            }
        };
        skin.querySkinInfo(callBack);
        // With no report stored, the query reports failure code -1 rather than an empty result.
        assertEquals(-1, answers.get(0));

        List<String> told = new ArrayList<>();
        // The listener receives a SkinInfoModel, recorded here as score@time.
        skin.registerSkinInfoChangeListener(info -> told.add(info.getScore() + "@" + info.getTime()));
        SkinDataController.getInstance().addReport(report(1, 80, 2000L));
        // an older report stored later is not the latest result
        SkinDataController.getInstance().addReport(report(2, 60, 1000L));
        // Each added report notifies the listener once, but always with the latest result by
        // record time. Report 2 (time 1000) therefore repeats report 1's 80@2000.
        assertEquals("[80@2000, 80@2000]", told.toString());
        skin.querySkinInfo(callBack);
        assertEquals("80@2000", answers.get(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startingTheModuleTakesTheSignedInUser() throws Exception {
        // The proxy answers isLogin with true and getOpenId with "o1"; every other method returns
        // null.
        IAccountService account = (IAccountService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IAccountService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isLogin":
                            return true;
                        case "getOpenId":
                            return "o1";
                        default:
                            return null;
                    }
                });
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        // the account module's provider path answers with the signed-in account "o1"
        Field routes = warehouse.getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, RouteMeta>) routes.get(null)).put("/moduleAccount/provider", RouteMeta.build(
                RouteType.PROVIDER, IAccountService.class, "/moduleAccount/provider", "moduleAccount", null, -1,
                Integer.MIN_VALUE));
        Field providers = warehouse.getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<Class<?>, Object>) providers.get(null)).put(IAccountService.class, account);

        // No user is set before the module starts.
        assertNull(UserDataController.getInstance().getUserId());
        // This first lookup starts the module, which takes the signed-in account's open id.
        service();
        assertEquals("o1", UserDataController.getInstance().getUserId());
    }
}
