/*
 * Shows and edits the user's profile: gender, height, weight, birthday, location, nickname and
 * avatar. Tapping a row opens a dialog prefilled from that row's current text. The dialog's
 * callback writes the chosen value back into the row and passes it to PersonalInfoController. On
 * every resume the controller reloads the account info and returns it through a callback that is
 * moved onto the UI thread. The dialogs are created in init, dismissed in onPause and released in
 * onDestroy, and an account listener is registered in onStart and removed in onStop. A new avatar
 * is picked and cropped with an image picker, uploaded, and the returned value is handed to the
 * controller.
 */
package com.vivo.health.mine;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.GlideEngine;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.UploadUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.framework.widgets.CircleImageView;
import com.vivo.framework.widgets.dialog.SingleChoiceDialog;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountListener;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.mine.dialog.PersonalInfoBirthdayDialog;
import com.vivo.health.mine.dialog.PersonalInfoHeightDialog;
import com.vivo.health.mine.dialog.PersonalInfoLocationDialog;
import com.vivo.health.mine.dialog.PersonalInfoNickNameDialog;
import com.vivo.health.mine.dialog.PersonalInfoWeightDialog;
import com.vivo.healthview.widget.dialog.BaseWrapper;

import io.reactivex.observers.ResourceSingleObserver;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other modules can open the page by path, just as
 * goGoalPage and the logout listener open other pages by path.
 */
@Route(path = "/moduleMine/personal/info")
public class PersonalInfoActivity extends BaseActivity implements ITrackExposure {

    @BindView(R2.id.rl_goal_container)
    RelativeLayout rlGoalContainer;
    @BindView(R2.id.rl_gender_container)
    RelativeLayout rlGenderContainer;
    @BindView(R2.id.tv_height)
    TextView tvHeight;
    @BindView(R2.id.tv_date)
    TextView tvDate;
    @BindView(R2.id.tv_location)
    TextView tvLocation;
    @BindView(R2.id.tv_gender)
    TextView tvGender;
    @BindView(R2.id.tv_nick_name)
    TextView tvNickName;

    @BindView(R2.id.tv_weight)
    TextView tvWeight;

    @BindView(R2.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R2.id.rl_date_container)
    RelativeLayout rlDataContainer;
    @BindView(R2.id.rl_location_container)
    RelativeLayout rlLocationContainer;

    @BindView(R2.id.rl_height_container)
    RelativeLayout rlHeightContainer;
    @BindView(R2.id.rl_avatar_container)
    RelativeLayout rlModifyAvatar;

    @BindView(R2.id.rl_vivo_account)
    RelativeLayout rlVivoAccount;
    @BindView(R2.id.tv_account_bind)
    TextView tvAccountBind;

    @BindView(R2.id.rl_modify_nick_name)
    RelativeLayout rlModifyNickName;

    @BindView(R2.id.tv_logout)
    TextView tvLogout;
    /**
     * Created in init and set to null in onDestroy after its callback is cleared;
     * handleAvatarUploaded checks it for null because an upload can finish after that.
     */
    private PersonalInfoController controller;

    private PersonalInfoHeightDialog heightDialog;
    private PersonalInfoWeightDialog weightDialog;
    private PersonalInfoBirthdayDialog birthdayDialog;
    private PersonalInfoLocationDialog locationDialog;
    private SingleChoiceDialog genderDialog;
    private PersonalInfoNickNameDialog nickNameDialog;
    private Dialog logoutDialog;

    /**
     * Collects click events for the rows registered in initClickTracking and labels them through
     * the provider set there.
     */
    private PageClickWrapper clickWrapper = EventTrackFactory.produceClickWrapper();

    /**
     * Passed to the picker's forResult and checked again in onActivityResult, so only the picker's
     * result is handled there.
     */
    private static final int REQUEST_CODE_FOR_CHOOSE_PHOTO = 188;

    @OnClick(R2.id.rl_modify_nick_name)
    void setNickName() {
        // The row text is passed as the starting value, so it can be the "not filled in"
        // placeholder when no nickname is set.
        nickNameDialog.setNickNameAndShow(this, tvNickName.getText().toString());
    }

    @OnClick(R2.id.rl_goal_container)
    void goGoalPage() {
        ARouter.getInstance().build("/moduleMine/person/goal").navigation();
    }

    @OnClick(R2.id.rl_gender_container)
    void setGender() {
        genderDialog.show(this, tvGender.getText().toString());
    }

    @OnClick(R2.id.rl_height_container)
    void setHeight() {
        heightDialog.showWithHeight(this, tvHeight.getText().toString());
    }

    @OnClick(R2.id.rl_weight_container)
    void setWeight() {
        weightDialog.setWeightAndShow(this, tvWeight.getText().toString());
    }

    @OnClick(R2.id.rl_date_container)
    void setDate() {
        birthdayDialog.showWithBirthday(this, tvDate.getText().toString());
    }

    @OnClick(R2.id.rl_location_container)
    void setLocation() {
        String location = tvLocation.getText().toString();
        PersonalInfoLocationDialog.LocationBean bean = new PersonalInfoLocationDialog.LocationBean();
        // An empty row or the placeholder means no address is shown, so the controller supplies
        // the starting location instead of parsing text.
        if (TextUtils.isEmpty(location) || getString(R.string.not_fill_in).equals(location)) {
            bean = controller.getLocationBean();
        } else {
            // The row text is read as space-separated parts, for example "A B C" gives province A,
            // city B and district C. A single word sets only the province, and any parts after the
            // third are ignored.
            String[] split = location.split(" ");
            if (split.length > 0) {
                bean.setProvince(split[0]);
            }
            if (split.length > 1) {
                bean.setCity(split[1]);
            }
            if (split.length > 2) {
                bean.setDistrict(split[2]);
            }
        }
        locationDialog.showWithLocation(this, bean);
    }

    @OnClick(R2.id.rl_avatar_container)
    void goAvatar() {
        // Opens the gallery with a camera option and a circular crop overlay, and compresses the
        // picked image. The picked media comes back in onActivityResult under
        // REQUEST_CODE_FOR_CHOOSE_PHOTO.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(2)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .synOrAsy(false)
                .scaleEnabled(true)
                .isDragFrame(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .rotateEnabled(false)
                .forResult(REQUEST_CODE_FOR_CHOOSE_PHOTO);
    }

    @OnClick(R2.id.rl_vivo_account)
    void setVivoAccount() {
        // This row is shown only on vivo phones. It asks the account service to log out, but
        // unlike the logout dialog's confirm button it does not start the guide screen from here.
        ARouter.getInstance().navigation(IAccountService.class).logout(this);
    }

    @OnClick(R2.id.rl_account_bind_container)
    void setAccountBindInfo() {
    }

    @OnClick(R2.id.tv_logout)
    void logout() {
        // The dialog is built in initDialogs; its confirm button logs out and restarts at the
        // guide screen.
        logoutDialog.show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_personal_info;
    }

    private static final String TAG = "PersonalInfoActivity";

    @Override
    public void init() {
        LogUtils.d(TAG, "init");
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setLeftClickListener(this::onTitleBackClicked)
                .setTitle(R.string.mine_personal_info)
                .setBackground(R.color.white)
                .build(true);
        // On vivo phones the system account row replaces the avatar, nickname and logout controls;
        // on other phones those three are shown and the account row is hidden.
        if (Utils.isVivoPhone()) {
            rlVivoAccount.setVisibility(View.VISIBLE);
            rlModifyAvatar.setVisibility(View.GONE);
            rlModifyNickName.setVisibility(View.GONE);
            tvLogout.setVisibility(View.GONE);
        } else {
            tvLogout.setVisibility(View.VISIBLE);
            rlVivoAccount.setVisibility(View.GONE);
            rlModifyAvatar.setVisibility(View.VISIBLE);
            rlModifyNickName.setVisibility(View.VISIBLE);
        }
        // The dialogs are created before the controller, which is fine because their callbacks
        // reach the controller only when the user confirms a choice.
        initDialogs();
        controller = new PersonalInfoController(new PersonalInfoController.PersonalInfoCallBack() {
            @Override
            public void onAccountInfoLoaded(AccountInfo info) {
                // The views may only be changed on the UI thread, so the update is posted there;
                // runOnUiThread runs it at once if the caller is already on that thread.
                runOnUiThread(() -> showAccountInfo(info));
            }

            private void showAccountInfo(AccountInfo info) {
                // With no info, every text row shows the placeholder and the avatar image is left
                // as it is.
                if (info == null) {
                    tvGender.setText(R.string.not_fill_in);
                    tvHeight.setText(R.string.not_fill_in);
                    tvWeight.setText(R.string.not_fill_in);
                    tvDate.setText(R.string.not_fill_in);
                    tvLocation.setText(R.string.not_fill_in);
                    tvNickName.setText(R.string.not_fill_in);
                } else {
                    // 0 means not set, 1 is male and any other value is female, which matches the
                    // values 1 and 2 given to the gender dialog.
                    tvGender.setText(info.gender == 0 ? R.string.not_fill_in : info.gender == 1 ? R.string.mine_male : R.string.mine_female);
                    // Height and weight are shown as raw numbers, so a stored 0 is shown as "0"
                    // rather than the placeholder.
                    tvHeight.setText(info.height + "");
                    tvWeight.setText(info.weight + "");
                    tvDate.setText(TextUtils.isEmpty(info.birthDate) ? getString(R.string.not_fill_in) : info.birthDate);
                    tvLocation.setText(TextUtils.isEmpty(info.address) ? getString(R.string.not_fill_in) : info.address);
                    tvNickName.setText(info.nickName);
                    ImageLoaderManager.getImageLoader().display(PersonalInfoActivity.this.getBaseContext(), info.avatar, ivAvatar);
                }
            }

            @Override
            public void onError(String errorMsg) {
                runOnUiThread(() -> showError(errorMsg));
            }

            private void showError(String errorMsg) {
                Toast.makeText(PersonalInfoActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
        initClickTracking();
    }

    private void onTitleBackClicked(View view) {
        onBackPressed();
    }

    private void initDialogs() {
        // Each dialog reports the confirmed value through a method reference that updates both the
        // row and the controller.
        heightDialog = new PersonalInfoHeightDialog(this::setHeightValue);
        weightDialog = new PersonalInfoWeightDialog(this::setWeightValue);
        birthdayDialog = new PersonalInfoBirthdayDialog(this::setBirthDateValue);
        locationDialog = new PersonalInfoLocationDialog(this::setLocationValue, getApplicationContext());
        // The label list and the value list are parallel, so choosing male reports 1 and choosing
        // female reports 2.
        genderDialog
                = new SingleChoiceDialog(
                data -> setGenderValue(data),
                R.string.mine_gender,
                Arrays.asList(
                        getResources().getString(R.string.mine_male),
                        getResources().getString(R.string.mine_female)),
                Arrays.asList(1, 2));
        nickNameDialog = new PersonalInfoNickNameDialog(this::setNickNameValue);
        // Confirming logs out through the account service, clears the task by starting the guide
        // screen, and then closes the dialog; cancelling only closes it.
        logoutDialog = DialogManager.getSimpleDialog(this, ResourcesUtils.getString(R.string.logout), ResourcesUtils.getString(R.string.mine_logout_tip), ResourcesUtils.getString(R.string.common_cancel), ResourcesUtils.getString(R.string.common_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().navigation(IAccountService.class).logout(PersonalInfoActivity.this);
                launchGuideActivity();
                logoutDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
    }

    /**
     * The row is updated first, and its text becomes the starting value the next time the dialog
     * opens.
     */
    private void setHeightValue(String height) {
        tvHeight.setText(height);
        controller.updateHeight(height);
    }

    private void setWeightValue(String weight) {
        tvWeight.setText(weight);
        controller.updateWeight(weight);
    }

    private void setBirthDateValue(String birthDate) {
        tvDate.setText(birthDate);
        controller.updateBirthday(birthDate);
    }

    /**
     * The row shows the bean's string form, and setLocation later splits that text back into parts
     * on spaces.
     */
    private void setLocationValue(PersonalInfoLocationDialog.LocationBean bean) {
        tvLocation.setText(bean.toString());
        controller.updateLocation(bean);
    }

    private void setGenderValue(BaseWrapper wrapper) {
        if (wrapper != null) {
            // Any value other than 1 is shown as female, the same mapping used in showAccountInfo.
            tvGender.setText(1 == wrapper.value ? getResources().getString(R.string.mine_male) : getResources().getString(R.string.mine_female));
            controller.updateGender(wrapper.value);
        }
    }

    private void setNickNameValue(String nickName) {
        tvNickName.setText(nickName);
        controller.updateNickName(nickName);
    }

    /**
     * The guide activity is named by a class-name string, so this module needs no compile-time
     * reference to it. NEW_TASK together with CLEAR_TASK removes the current task, so pressing
     * back cannot return to this page after logout.
     */
    private void launchGuideActivity() {
        ComponentName componentName = new ComponentName(
                BaseApplication.getInstance(), "com.vivo.health.main.activity.GuideActivity"
        );
        Intent intent = new Intent();
        // Tells the guide screen that the user is no longer logged in.
        intent.putExtra("isLogin", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setComponent(componentName);
        startActivity(intent);
    }

    // Each row reports its position as the button name of a click event
    private void initClickTracking() {
        // All six rows use track type 2, and the second number is the value the provider reports,
        // for example a tap on the location row sends btn_name "6". Only these six rows are
        // registered.
        clickWrapper.trackView(rlVivoAccount, 2, 1);
        clickWrapper.trackView(rlGoalContainer, 2, 2);
        clickWrapper.trackView(rlGenderContainer, 2, 3);
        clickWrapper.trackView(rlHeightContainer, 2, 4);
        clickWrapper.trackView(rlDataContainer, 2, 5);
        clickWrapper.trackView(rlLocationContainer, 2, 6);
        clickWrapper.setClickInfoProvider(pageId(),
                new PageClickWrapper.EventClickInfoGetter() {
                    @Override
                    public Map<String, String> getClickBaseInfo(int trackType, int trackItem) {
                        // Any other track type falls back to the default info from the base
                        // getter.
                        if (trackType == 2) {
                            Map<String, String> map = new HashMap<>();
                            map.put("btn_name", String.valueOf(trackItem));
                            return map;
                        }
                        return super.getClickBaseInfo(trackType, trackItem);
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so the listener is active only while the page is
        // visible.
        registerAccountListener();
    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, "onResume");
        super.onResume();
        // Reloading on every resume shows changes made on other screens, such as the goal page.
        controller.loadAccountInfo();
    }

    /**
     * The account service is looked up by route path on each call and cast; the register and
     * unregister calls both go through this lookup.
     */
    private void registerAccountListener() {
        ((IAccountService) ARouter.getInstance().build("/moduleAccount/provider")
                .navigation()).register(accountListener);
    }

    private void unregisterAccountListener() {
        ((IAccountService) ARouter.getInstance().build("/moduleAccount/provider")
                .navigation()).unRegister(accountListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The picker dialogs are closed when the page loses focus so they are not left open over a
        // paused page.
        if (genderDialog != null) {
            genderDialog.dismissDialog();
        }
        if (heightDialog != null) {
            heightDialog.dismiss();
        }
        if (weightDialog != null) {
            weightDialog.dismiss();
        }
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        if (birthdayDialog != null) {
            birthdayDialog.dismiss();
        }
    }
    /**
     * Of the listener's callbacks, only logout changes the screen, by opening the guide route; the
     * others only log or do nothing.
     */
    private IAccountListener accountListener = new IAccountListener() {
        @Override
        public void loginSuccess() {
            LogUtils.d("GuideActivity", "loginSuccess: ");

        }

        @Override
        public void loginFailure() {


        }

        @Override
        public void logout() {
            ARouter.getInstance().build("/main/guide").navigation();
        }

        @Override
        public void loginVerifySuccess() {
            LogUtils.d("GuideActivity", "loginVerifySuccess: ");

        }

        @Override
        public void loginInfoUpdateSuccess() {
            LogUtils.d("GuideActivity", "loginInfoUpdateSuccess");
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        unregisterAccountListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is released and set to null; the null checks let this code run safely even
        // if some dialogs were never created.
        if (genderDialog != null) {
            genderDialog.release();
            genderDialog = null;
        }
        if (heightDialog != null) {
            heightDialog.release();
            heightDialog = null;
        }
        if (weightDialog != null) {
            weightDialog.release();
            weightDialog = null;
        }
        if (locationDialog != null) {
            locationDialog.release();
            locationDialog = null;
        }
        if (birthdayDialog != null) {
            birthdayDialog.release();
            birthdayDialog = null;
        }
        if (nickNameDialog != null) {
            nickNameDialog.release();
            nickNameDialog = null;
        }
        // The controller's callback is cleared before the reference is dropped, so later results
        // are not sent to a destroyed page.
        if (controller != null) {
            controller.clearCallBack();
            controller = null;
        }
        // The logout dialog is a plain Dialog, so it is only dismissed, not released.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a cancelled pick or any other request code
        // changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_CHOOSE_PHOTO) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // An empty or missing selection returns early, so result.get(0) is never called on an
            // empty list.
            if (result == null || result.isEmpty()) {
                return;
            }
            LocalMedia elem = result.get(0);
            // Only the first picked item is uploaded. Its crop path is used when one exists,
            // otherwise its compressed path; a cropped image therefore uploads the cropped file.
            UploadUtils.uploadPicture(
                    new File(TextUtils.isEmpty(elem.getCutPath()) ? elem.getCompressPath() : elem.getCutPath()).getAbsolutePath())
                    .subscribe(new ResourceSingleObserver() {
                        @Override
                        public void onSuccess(Object userResponseEntity) {
                            handleAvatarUploaded((BaseResponseEntity) userResponseEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed upload is only logged, so the old avatar and the
                            // controller's data stay as they were.
                            LogUtils.e("PersonalInfoActivity", "upload user avatar fail.", e);
                        }
                    });
        }
    }


    private void handleAvatarUploaded(BaseResponseEntity<String> responseEntity) {
        LogUtils.d(TAG, "onSuccess");
        // A response that arrives after onDestroy finds the controller null and is ignored.
        if (controller != null && responseEntity != null) {
            LogUtils.d(TAG, "onSuccess" + responseEntity.getData());
            controller.updateAvatar(responseEntity.getData());
            // The application context is used here, while showAccountInfo uses the base context.
            ImageLoaderManager.getImageLoader().display(PersonalInfoActivity.this.getApplicationContext(), responseEntity.getData()
                    , ivAvatar);
        }
    }

    @Override
    public int pageId() {
        // Also used as the page id for the click info provider set in initClickTracking.
        return 52;
    }

    @Nullable
    @Override
    public Map<String, String> onTrackGetBase(int trackItem) {
        // No extra base or other tracking data is supplied for any item.
        return null;
    }

    @Nullable
    @Override
    public Map<String, String> onTrackGetOthers(int trackItem) {
        return null;
    }
}
