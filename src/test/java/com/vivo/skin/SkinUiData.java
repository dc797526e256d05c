package com.vivo.skin;

import android.content.Intent;

import com.vivo.framework.utils.DoubleClickAvoidUtil;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.model.report.SkinReportAnalyseBean;
import com.vivo.skin.model.report.item.SkinScoreBean;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Reports and goods as the skin screens find them saved, and the next screen a tap opens. */
public final class SkinUiData {
    public static final long DAY = 24L * 3600_000L;

    private SkinUiData() {
    }

    public static SkinReportAnalyseBean report(int id, int score, int color, int type, int age, long time) {
        SkinScoreBean bean = new SkinScoreBean();
        bean.setMainScoreValue(score);
        bean.setSkinColor(color);
        bean.setSkinTextureType(type);
        bean.setSkinAge(age);
        bean.setRecordTime(time);
        SkinReportAnalyseBean report = new SkinReportAnalyseBean();
        report.setId(id);
        report.setSkinScoreBean(bean);
        SkinDataController.getInstance().addReport(report);
        return report;
    }

    public static UserGoodsData goods(String brand, String name, String classify, long expireTime) {
        UserGoodsData goods = new UserGoodsData();
        goods.setBrandName(brand);
        goods.setProductName(name);
        goods.setClassify(classify);
        goods.setExpireTime(expireTime);
        return UserDataController.getInstance().saveGoods(goods);
    }

    /** The screen the last tap started, or null after two seconds. */
    public static Intent nextStarted() {
        // the router runs its interceptors on a worker thread and then starts the screen on the
        // main thread
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /** Lays a view out on a phone-sized area, so lists make their rows. */
    public static void layout(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2200, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2200);
    }

    /** Moves past the app's 800 ms double-tap guard and the click debouncer, as a person's next tap does. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the guard reads the wall clock, which the looper's idling does not move
        try {
            Field last = DoubleClickAvoidUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            // a tap's re-enabling post is lost when its view leaves the window first
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
