/*
 * Shows the fall-alert settings screen and lets the user choose an emergency contact from the
 * phone's contacts. init creates the contact row, wires its click to the contact picker and fills
 * it from stored values, and onSettingsQueried lays out the list rows. A picked contact comes back
 * through onActivityResult: the contacts query runs on an IO thread and saves through
 * FallNoticeUtil, then the row is refreshed on the main thread. One contact row instance is
 * shared: it is added to the adapter once and updated in place by querySettings.
 */
package com.vivo.health.devices.watch.falldetection;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.activity.HealthBaseActivity;
import com.vivo.health.devices.watch.health.model.CommonBlankSpace;
import com.vivo.health.devices.watch.health.model.Divider;
import com.vivo.health.devices.watch.health.model.EmergencyContact;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFour;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeSeven;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeThree;
import com.vivo.health.devices.watch.health.viewbinders.CommonBlankSpaceViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.DividerViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.EmergencyContactViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeFourViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeSevenViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeThreeViewBinder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/devices/fall/notice")
public class FallNoticeActivity extends HealthBaseActivity {

    private EmergencyContact emergencyContact;

    @Override
    public String getSpName() {
        // The same preference name is read back in onSettingsQueried for the fall_alert toggle.
        return "health_fall_notice";
    }

    @Override
    public String getSettingsJson() {
        return null;
    }

    @Override
    protected boolean needQuerySettings() {
        return true;
    }

    @Override
    public void init() {
        super.init();
        // Must exist before querySettings and onSettingsQueried use it; both work on this one
        // instance.
        emergencyContact = new EmergencyContact();
        emergencyContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContactPicker();
            }
        });

        querySettings();
    }


    public void openContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The phone_v2 directory type asks the picker for a phone number entry, so the returned
        // URI points at a row with NUMBER and DISPLAY_NAME columns.
        intent.setType("vnd.android.cursor.dir/phone_v2");
        // Request code 1 is the value onActivityResult checks to recognise this picker's result.
        startActivityForResult(intent, 1);
    }

    private void querySettings() {
        // Reads the stored name and number, empty strings when none are saved, and updates the
        // shared row in place, so notifying the adapter is enough to redraw it.
        emergencyContact.setContact(FallNoticeUtil.getEmergencyContactName(), FallNoticeUtil.getEmergencyContactNumber());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSettingsQueried() {
        // Row order: spacer, rescue tip, spacer, contact row, divider, then the fall-alert toggle.
        adapter.add(new CommonBlankSpace(DensityUtils.dp2px(24)));
        HealthCommonTypeSeven healthCommonType7 = new HealthCommonTypeSeven(getResources().getString(R.string.device_emergency_rescue_tip));
        adapter.add(healthCommonType7);

        adapter.add(new CommonBlankSpace(DensityUtils.dp2px(24)));

        adapter.add(emergencyContact);

        adapter.add(new Divider());

        // The toggle starts from the stored fall_alert flag, off when the key was never written.
        adapter.add(new HealthCommonTypeThree(getResources().getString(R.string.device_fail_notice_title),
                getResources().getString(R.string.device_fail_notice_desc), 6,
                (boolean) HealthSpHelper.getInstance(getApplicationContext(), "health_fall_notice").getValue("fall_alert", false)));
    }

    @Override
    public void onSettingLoaded(String key) {

    }

    @Override
    public void setupTitleBar() {
        newTitleBarBuilder()
                .setBackImgRes(R.drawable.lib_back)
                .setMiddleTitleRes(R.string.device_fail_notice_title)
                .setBackgroundColor(R.color.white)
                .setBackClickListener(this::onTitleBackClicked)
                .apply(true);
    }

    private void onTitleBackClicked(View view) {
        finish();
    }

    @Override
    public void registerViewBinders() {
        adapter.register(CommonBlankSpace.class, new CommonBlankSpaceViewBinder());
        adapter.register(HealthCommonTypeFour.class, new HealthCommonTypeFourViewBinder());
        adapter.register(HealthCommonTypeThree.class, new HealthCommonTypeThreeViewBinder());
        adapter.register(HealthCommonTypeSeven.class, new HealthCommonTypeSevenViewBinder());
        adapter.register(EmergencyContact.class, new EmergencyContactViewBinder());
        adapter.register(Divider.class, new DividerViewBinder());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent carries no contact, so nothing is read or saved.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    Cursor cursor = null;
                    String name = null;
                    String number = null;
                    try {
                        // Returning here emits nothing, so querySettings does not run and the row
                        // keeps its old values.
                        if (data.getData() == null) return;
                        // The projection order sets the column indices used below: 0 is the
                        // number, 1 the display name.
                        cursor = getContentResolver().query(data.getData(), new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
                        // Every returned row is saved in turn, so with several rows the last one
                        // wins; a null cursor throws here and lands in the catch, skipping the
                        // emit.
                        while (cursor.moveToNext()) {
                            name = cursor.getString(1);
                            name = name.replaceAll(" ", "");
                            number = cursor.getString(0);
                            // Spaces and dashes go first, then the length cut: "+86 138-0013-8000"
                            // becomes "+8613800138000", 14 characters, and is cut to
                            // "13800138000".
                            number = number.replaceAll(" ", "").replaceAll("-", "");
                            // keep only the last 11 digits
                            if (number.length() > 11) {
                                number = number.substring(number.length() - 11, number.length());
                            }
                            FallNoticeUtil.saveEmergencyContact(name, number);
                        }
                        // The emitted value is ignored; it only signals the subscriber to refresh.
                        emitter.onNext(emitter);
                    } catch (Exception e) {
                        // On any exception the emit is skipped, so the screen is not refreshed.
                        e.printStackTrace();
                    } finally {
                        Utils.close(cursor);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Runs on the main thread because of observeOn, so the adapter is touched only
                    // there.
                    querySettings();
                }
            });
        }
    }


}
