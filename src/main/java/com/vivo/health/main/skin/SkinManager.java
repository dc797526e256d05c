/*
 * Keeps the app-wide skin choice as a color-name suffix, saves it in MMKV and pushes it onto
 * registered views. loadSavedSkin must run first: it sets context, and until then saving, clearing
 * and reading the saved suffix do nothing or fall back to "blue". changeSkin wipes the stored
 * values, saves the new suffix and its color, re-skins every tracked activity, sets the theme main
 * color and posts a SkinChangeEvent. Skinning itself is done by SkinView objects from
 * SkinAttrSupport, whose attribute types fetch resources through createResourceManager.
 */
package com.vivo.health.main.skin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torviria.core.utils.VThemeIconUtils;
import com.tencent.mmkv.MMKV;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.eventbus.SkinChangeEvent;
import com.vivo.health.main.R;
import com.vivo.health.main.skin.attr.SkinAttrSupport;
import com.vivo.health.main.skin.attr.SkinView;
import com.vivo.health.sport.utils.KVConstantsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SkinManager {

    /**
     * Current suffix, such as "yellow" or "red". Starts as "blue", is replaced from storage by
     * loadSavedSkin, and is briefly null inside changeSkin.
     */
    public String skinSuffix = "blue";
    public ResourceManager resourceManager;
    /**
     * Null until loadSavedSkin. Each persistence method checks it before touching MMKV.
     */
    public Context context;
    public WeakReference<View> weakView;

    /**
     * Held weakly so the list does not keep a finished activity alive. A cleared entry yields
     * null, which applySkinToActivity skips.
     */
    public final List<WeakReference<Activity>> activities = new ArrayList<>();

    public final MMKV mmkv;

    /**
     * The theme color starts as blue whatever skin is saved. Only applyThemeColor, run from
     * changeSkin, moves it to another color.
     */
    private SkinManager() {
        mmkv = KVConstantsUtils.getMMKV();
        VThemeIconUtils.setThemeMainColor(CommonInit.INSTANCE.getContext().getColor(R.color.title_view_blue));
    }

    /**
     * The holder class creates the instance on first use, and the JVM's class initialization makes
     * that thread-safe.
     */
    public static SkinManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setWeakView(View weakView) {
        this.weakView = new WeakReference<>(weakView);
    }

    public void applySkinToActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        List<SkinView> skinViews = SkinAttrSupport.getSkinViews(activity);
        if (skinViews == null) {
            return;
        }
        for (SkinView skinView : skinViews) {
            skinView.apply();
        }
    }

    /**
     * Order matters: resetSkin clears the whole MMKV store before saveSkinSuffix writes the new
     * suffix and color. The views are refreshed before the event is posted, so listeners see the
     * new state.
     */
    public void changeSkin(String suffix) {
        resetSkin();
        this.skinSuffix = suffix;
        saveSkinSuffix(suffix);
        refreshActivities();
        applyThemeColor(suffix);
        EventBus.getDefault().post(new SkinChangeEvent());
    }

    /**
     * Clears every key in this MMKV instance, not just the skin keys, and commits synchronously.
     * Returns false without clearing when context is still null.
     */
    public boolean clearSkinPrefs() {
        if (context == null) {
            return false;
        }
        return mmkv.edit().clear().commit();
    }

    public final void resetSkin() {
        skinSuffix = null;
        clearSkinPrefs();
    }

    /**
     * Builds a fresh ResourceManager from the current suffix on every call and replaces the stored
     * field.
     */
    public ResourceManager createResourceManager() {
        return resourceManager = new ResourceManager(CommonInit.INSTANCE.getContext().getResources(), CommonInit.INSTANCE.getContext().getPackageName(), skinSuffix);
    }

    public String getSavedSuffix() {
        if (context == null) {
            return "blue";
        }
        return mmkv.getString("key_plugin_suffix", "blue");
    }

    /**
     * Moves a suffix left in the older SharedPreferences file into MMKV, then reads the MMKV
     * value.
     */
    public void loadSavedSkin() {
        Context application = BaseApplication.getInstance();
        context = application;
        /**
         * 兼容旧版本SharedPreferences方式
         * */
        SharedPreferences pref = application.getSharedPreferences(
                "skin_plugin_pref", Context.MODE_PRIVATE);
        String pluginSuffix = pref.getString("key_plugin_suffix", "");

        // For example, an old value "red" is copied to MMKV and the old file is cleared. The next
        // launch reads "" there and uses MMKV alone.
        if (!pluginSuffix.equals("")) {
            saveSkinSuffix(pluginSuffix);
            pref.edit().clear().commit();
        }
        skinSuffix = getSavedSuffix();
    }

    /**
     * Collects the skinnable views under the given view into a fresh list, then applies each one.
     */
    public void applySkinToView(View view) {
        if (view == null) {
            return;
        }
        List<SkinView> skinViews = new ArrayList<>();
        SkinAttrSupport.addSkinViews(view, skinViews);
        for (SkinView skinView : skinViews) {
            skinView.apply();
        }
    }

    public void refreshActivities() {
        for (WeakReference<Activity> activity : activities) {
            applySkinToActivity(activity.get());
        }
    }

    /**
     * Stores both the suffix and its resolved color, so a reader of "skin_color_value" need not
     * map names itself.
     */
    public void saveSkinSuffix(String suffix) {
        if (context == null) {
            return;
        }
        mmkv.edit().putString("key_plugin_suffix", suffix).apply();
        int color = getSkinColor(suffix);
        mmkv.edit().putInt("skin_color_value", color).apply();

    }

    /**
     * Example: "black" gives title_view_black, and any other name such as "green" gives blue. When
     * context is set, suffix must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public int getSkinColor(String suffix) {
        if (context == null) {
            return CommonInit.INSTANCE.getContext().getResources().getColor(R.color.title_view_blue);
        }
        int color;
        switch (suffix) {
            case "yellow":
                color = context.getResources().getColor(R.color.title_view_yellow);
                break;
            case "black":
                color = context.getResources().getColor(R.color.title_view_black);
                break;
            case "red":
                color = context.getResources().getColor(R.color.title_view_red);
                break;
            case "blue":
            default:
                color = context.getResources().getColor(R.color.title_view_blue);
                break;
        }
        return color;
    }

    /**
     * Uses the CommonInit context rather than the context field, so this works before
     * loadSavedSkin. A null suffix throws NullPointerException at the switch, and an unknown name
     * falls back to blue.
     */
    public final void applyThemeColor(String suffix) {
        switch (suffix) {

            case "yellow":
                VThemeIconUtils.setThemeMainColor(CommonInit.INSTANCE.getContext().getColor(R.color.title_view_yellow));
                break;
            case "black":
                VThemeIconUtils.setThemeMainColor(CommonInit.INSTANCE.getContext().getColor(R.color.title_view_black));
                break;
            case "red":
                VThemeIconUtils.setThemeMainColor(CommonInit.INSTANCE.getContext().getColor(R.color.title_view_red));
                break;
            case "blue":
                VThemeIconUtils.setThemeMainColor(CommonInit.INSTANCE.getContext().getColor(R.color.title_view_blue));
                break;
            default:
                VThemeIconUtils.setThemeMainColor(CommonInit.INSTANCE.getContext().getColor(R.color.title_view_blue));
                break;
        }
    }


    public static class SingletonHolder {
        public static final SkinManager instance = new SkinManager();
    }

    public interface SkinCallBack {

    }
}
