/*
 * Binds the views of DialMainActivity's layout into the activity's fields and later clears them.
 * The constructor looks up each view under source by its resource id through Butter Knife's Utils.
 * It casts every view except iv_update_point and viewPupet to the field's declared type, and it
 * stores the activity so unbind can reach it. unbind may run only once: it drops the stored
 * activity first, then nulls each field the constructor set, so the activity holds no view
 * references after its layout goes away.
 */
package com.vivo.health.devices.watch.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.widget.WatchHeadRoundView;
import com.vivo.healthview.widget.BbkMoveBoolButton;

/**
 * Implements Butter Knife's Unbinder, so the owner releases every binding through the single
 * unbind method.
 */
public class DialMainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs; null afterwards marks the bindings as cleared
     * and makes a second unbind throw.
     */
    private DialMainActivity target;

    /**
     * Must run on the UI thread, as marked. Each lookup throws if its id is missing under source,
     * and each typed lookup also throws if the view is not of the requested class. The quoted
     * field description appears in that error message, so removing or retyping a view in the
     * layout fails here at bind time instead of later.
     */
    @UiThread
    public DialMainActivity_ViewBinding(DialMainActivity target, View source) {
        // Kept only for unbind, which reads it back to reach the fields it must clear.
        this.target = target;

        // The layout id horizontal_scrollview must hold a RecyclerView or a subclass, since the
        // typed lookup casts with the given class; the string argument only names the field in the
        // error message.
        target.mVHRecyclerView = Utils.findRequiredViewAsType(source, R.id.horizontal_scrollview, "field 'mVHRecyclerView'", RecyclerView.class);
        target.fallDetectionStatus = Utils.findRequiredViewAsType(source, R.id.fall_detection_status, "field 'fallDetectionStatus'", TextView.class);
        target.notityStatus = Utils.findRequiredViewAsType(source, R.id.notity_status, "field 'notityStatus'", TextView.class);
        target.unbind = Utils.findRequiredViewAsType(source, R.id.unbind, "field 'unbind'", TextView.class);
        target.dialContent = Utils.findRequiredViewAsType(source, R.id.dial_content, "field 'dialContent'", ImageView.class);
        target.dialBgLayout = Utils.findRequiredViewAsType(source, R.id.dial_bg_layout, "field 'dialBgLayout'", FrameLayout.class);
        target.bluetoothStatus = Utils.findRequiredViewAsType(source, R.id.bluetooth_status, "field 'bluetoothStatus'", TextView.class);
        target.electricityProgressText = Utils.findRequiredViewAsType(source, R.id.electricity_progress_text, "field 'electricityProgressText'", TextView.class);
        // electricityProgress and storageProgress must both be ProgressBar views, and each is
        // paired with the text view bound just before it.
        target.electricityProgress = Utils.findRequiredViewAsType(source, R.id.electricity_progress, "field 'electricityProgress'", ProgressBar.class);
        target.lessElectText = Utils.findRequiredViewAsType(source, R.id.less_elect_text, "field 'lessElectText'", TextView.class);
        target.storageProgressText = Utils.findRequiredViewAsType(source, R.id.storage_progress_text, "field 'storageProgressText'", TextView.class);
        target.storageProgress = Utils.findRequiredViewAsType(source, R.id.storage_progress, "field 'storageProgress'", ProgressBar.class);
        target.titlebarBack = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebarBack'", ImageView.class);
        // titlebarTitle is requested as a LinearLayout, not a TextView, so the titlebar_title id
        // must be a LinearLayout or one of its subclasses.
        target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebarTitle'", LinearLayout.class);
        target.bluetoothInfoViewGroup = Utils.findRequiredViewAsType(source, R.id.bluetooth_info_layout, "field 'bluetoothInfoViewGroup'", LinearLayout.class);
        target.unbindLayout = Utils.findRequiredViewAsType(source, R.id.unbind_layout, "field 'unbindLayout'", LinearLayout.class);
        target.connectedLayout = Utils.findRequiredViewAsType(source, R.id.connected_layout, "field 'connectedLayout'", RelativeLayout.class);
        target.reconnectBluetooth = Utils.findRequiredViewAsType(source, R.id.reconnect_bluetooth, "field 'reconnectBluetooth'", TextView.class);
        // The id my_schedule_setting is bound to scheduleSwitch and must be a BbkMoveBoolButton
        // from the healthview widget package, or the cast fails.
        target.scheduleSwitch = Utils.findRequiredViewAsType(source, R.id.my_schedule_setting, "field 'scheduleSwitch'", BbkMoveBoolButton.class);
        target.mySchedule = Utils.findRequiredViewAsType(source, R.id.my_schedule, "field 'mySchedule'", LinearLayout.class);
        target.allDial = Utils.findRequiredViewAsType(source, R.id.all_dial, "field 'allDial'", TextView.class);
        target.dialShop = Utils.findRequiredViewAsType(source, R.id.dial_shop, "field 'dialShop'", LinearLayout.class);
        target.managePendant = Utils.findRequiredViewAsType(source, R.id.manage_pendant, "field 'managePendant'", LinearLayout.class);
        target.sports = Utils.findRequiredViewAsType(source, R.id.sports, "field 'sports'", LinearLayout.class);
        target.health = Utils.findRequiredViewAsType(source, R.id.health, "field 'health'", LinearLayout.class);
        target.fallDetection = Utils.findRequiredViewAsType(source, R.id.fall_detection, "field 'fallDetection'", LinearLayout.class);
        target.notify = Utils.findRequiredViewAsType(source, R.id.notify, "field 'notify'", LinearLayout.class);
        target.alarmClock = Utils.findRequiredViewAsType(source, R.id.alarm_clock, "field 'alarmClock'", LinearLayout.class);
        target.music = Utils.findRequiredViewAsType(source, R.id.music, "field 'music'", LinearLayout.class);
        target.weatherSync = Utils.findRequiredViewAsType(source, R.id.weather_sync, "field 'weatherSync'", LinearLayout.class);
        target.accessCard = Utils.findRequiredViewAsType(source, R.id.access_card, "field 'accessCard'", LinearLayout.class);
        target.busCard = Utils.findRequiredViewAsType(source, R.id.bus_card, "field 'busCard'", LinearLayout.class);
        target.show = Utils.findRequiredViewAsType(source, R.id.show, "field 'show'", LinearLayout.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", LinearLayout.class);
        target.findPhone = Utils.findRequiredViewAsType(source, R.id.find_phone, "field 'findPhone'", LinearLayout.class);
        target.updateWatch = Utils.findRequiredViewAsType(source, R.id.update_watch, "field 'updateWatch'", LinearLayout.class);
        // Uses the untyped lookup, so iv_update_point only has to exist; any View type is accepted
        // and no cast check is made.
        target.iv_update_point = Utils.findRequiredView(source, R.id.iv_update_point, "field 'iv_update_point'");
        target.aboutMe = Utils.findRequiredViewAsType(source, R.id.about_me, "field 'aboutMe'", LinearLayout.class);
        target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", LinearLayout.class);
        target.logWatch = Utils.findRequiredViewAsType(source, R.id.log_watch, "field 'logWatch'", LinearLayout.class);
        target.myDial = Utils.findRequiredViewAsType(source, R.id.my_dial, "field 'myDial'", RelativeLayout.class);
        // head_background must be a WatchHeadRoundView from this module's widget package.
        target.headBackground = Utils.findRequiredViewAsType(source, R.id.head_background, "field 'headBackground'", WatchHeadRoundView.class);
        target.danwei = Utils.findRequiredViewAsType(source, R.id.danwei, "field 'danwei'", TextView.class);
        // Like iv_update_point, viewPupet uses the untyped lookup and is kept as a plain View.
        target.viewPupet = Utils.findRequiredView(source, R.id.view_pupet, "field 'viewPupet'");
        target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", LinearLayout.class);
        target.binding = Utils.findRequiredViewAsType(source, R.id.binding, "field 'binding'", TextView.class);
        // bindingAnim must be Lottie's LottieAnimationView, so the layout has to declare that
        // class for this id.
        target.bindingAnim = Utils.findRequiredViewAsType(source, R.id.binding_anim, "field 'bindingAnim'", LottieAnimationView.class);
        target.bindingStatus = Utils.findRequiredViewAsType(source, R.id.binding_status, "field 'bindingStatus'", LinearLayout.class);
        target.unbindInfo = Utils.findRequiredViewAsType(source, R.id.unbind_info, "field 'unbindInfo'", TextView.class);
        // This id is written scrollView in camelCase, unlike the snake_case ids around it, and the
        // layout must use exactly that name.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // Last binding; if any earlier lookup throws, the fields after it stay unset and the
        // constructor does not complete, so no binding object exists to unbind.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    /**
     * CallSuper requires any overriding unbind to call this one, so the fields below are still
     * cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local so the fields can still be reached after the stored reference is set
        // to null two lines down.
        DialMainActivity target = this.target;
        // A second call sees null here and throws, so each binding object can be unbound only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored reference first marks the binding as cleared before any field is
        // touched.
        this.target = null;

        // All 51 fields set in the constructor are nulled in the same order, so a field added to
        // the constructor needs a matching line here or the activity keeps that view.
        target.mVHRecyclerView = null;
        target.fallDetectionStatus = null;
        target.notityStatus = null;
        target.unbind = null;
        target.dialContent = null;
        target.dialBgLayout = null;
        target.bluetoothStatus = null;
        target.electricityProgressText = null;
        target.electricityProgress = null;
        target.lessElectText = null;
        target.storageProgressText = null;
        target.storageProgress = null;
        target.titlebarBack = null;
        target.titlebarTitle = null;
        target.bluetoothInfoViewGroup = null;
        target.unbindLayout = null;
        target.connectedLayout = null;
        target.reconnectBluetooth = null;
        target.scheduleSwitch = null;
        target.mySchedule = null;
        target.allDial = null;
        target.dialShop = null;
        target.managePendant = null;
        target.sports = null;
        target.health = null;
        target.fallDetection = null;
        target.notify = null;
        target.alarmClock = null;
        target.music = null;
        target.weatherSync = null;
        target.accessCard = null;
        target.busCard = null;
        target.show = null;
        target.password = null;
        target.findPhone = null;
        target.updateWatch = null;
        target.iv_update_point = null;
        target.aboutMe = null;
        target.help = null;
        target.logWatch = null;
        target.myDial = null;
        target.headBackground = null;
        target.danwei = null;
        target.viewPupet = null;
        target.menuLayout = null;
        target.binding = null;
        target.bindingAnim = null;
        target.bindingStatus = null;
        target.unbindInfo = null;
        target.scrollView = null;
        target.title = null;
    }
}
