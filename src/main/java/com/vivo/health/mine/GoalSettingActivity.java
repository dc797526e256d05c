/*
 * Shows and edits the user's daily step target and weight target, then uploads them. init gets the
 * account from the router-provided service and fills both preference views, using defaults when a
 * stored value is zero. It keeps those starting values in savedStepGoal and savedWeightGoal, which
 * click tracking and the save callback both read. Saving builds a request from the views' current
 * goals and the account's open id and token, and sends it on the IO scheduler. The page closes at
 * once, and changed targets are written back to the account service only on a successful response;
 * cancel just closes the page.
 */
package com.vivo.health.mine;

import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.account.TargetSetting;
import com.vivo.health.lib.router.account.UpdateAccountInfo;
import com.vivo.health.mine.net.PersonalService;
import com.vivo.health.mine.net.UpdateTargetSetting;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 个人目标设置页
 */
@Route(path = "/moduleMine/person/goal")
public class GoalSettingActivity extends BaseActivity implements ITrackExposure {

    @BindView(R2.id.key_step_goal)
    StepGoalPreferences stepGoal;

    @BindView(R2.id.key_weight_goal)
    WeightGoalPreferences weightGoal;

    IAccountService accountService;
    private PageClickWrapper clickWrapper = EventTrackFactory.produceClickWrapper();

    //储存修改前的值记录埋点用
    int savedStepGoal;
    /**
     * Besides tracking, both saved values are compared in the save callback so that only a target
     * that differs from its starting value is written back.
     */
    int savedWeightGoal;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_personal_goal;
    }

    @Override
    public void init() {
        newTitleBarBuilder()
                .setBackgroundColor(R.color.white)
                .setTitle(R.string.mine_goal_setting)
                .setLeftText(R.string.common_cancel)
                .setLeftClickListener(this::onCancelClick)
                .setRightText(R.string.common_save)
                .setRightClickListener(this::onSaveClick)
                .build(true);

        accountService = ARouter.getInstance().navigation(IAccountService.class);

        AccountInfo accountInfo = accountService.getAccountInfo();
        // A missing account and a stored zero both fall through to the default below, so zero
        // never reaches the view; for example, sportTarget 0 shows 8000.
        savedStepGoal = accountInfo != null ? accountInfo.sportTarget : 0;
        if (savedStepGoal == 0) {
            savedStepGoal = 8000;
        }
        stepGoal.setGoal(savedStepGoal);
        stepGoal.updateView();


        // Follows the same rule as the step goal: a null account or a zero weight target shows 60.
        savedWeightGoal = accountInfo != null ? accountInfo.weightTarget : 0;

        if (savedWeightGoal == 0) {
            savedWeightGoal = 60;
        }
        weightGoal.setGoal(savedWeightGoal);
        weightGoal.updateView();

        // Runs after the title bar is built because it attaches tracking to the title bar's left
        // and right text views.
        setupTrackWrappers();
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onSaveClick(View view) {
        saveGoals();
    }


    //配置点击埋点
    private void setupTrackWrappers() {
        // Main id 2 marks the save button and 3 the cancel button; the info getter below adds its
        // extra fields only for id 2.
        clickWrapper.trackView(mTitleBar.getRightText(), 2);
        clickWrapper.trackView(mTitleBar.getLeftTitle(), 3);
        clickWrapper.setClickInfoProvider(pageId(), new PageClickWrapper.EventClickInfoGetter() {
            @Override
            public Map<String, String> getClickBaseInfo(int mainId, int subId) {
                Map<String, String> base = new HashMap<>();

                // A save click reports the starting values and the views' current goals, for
                // example before_step 8000 and after_step 10000 if the target was raised; other
                // ids get the default info.
                if (mainId == 2) {
                    base.put("before_step", String.valueOf(savedStepGoal));
                    base.put("before_weight", String.valueOf(savedWeightGoal));
                    base.put("after_step", String.valueOf(stepGoal.getGoal()));
                    base.put("after_weight", String.valueOf(weightGoal.getGoal()));

                    return base;
                }
                return super.getClickBaseInfo(mainId, subId);
            }
        });

    }

    private void saveGoals() {
        // Looks up the account again rather than using the stored service field; with no account,
        // nothing is sent and the page stays open.
        AccountInfo info = ARouter.getInstance().navigation(IAccountService.class).getAccountInfo();

        if (info == null) {
            return;
        }

        UpdateTargetSetting param = new UpdateTargetSetting();
        param.data = new TargetSetting();

        int stepGoal = this.stepGoal.getGoal();
        int weightGoal = this.weightGoal.getGoal();
        // The step goal goes into the field named exerciseTarget, and the open id is sent both in
        // the data and in the token part.
        param.data.exerciseTarget = stepGoal;
        param.data.weightTarget = weightGoal;
        param.data.openId = info.getOpenId();
        param.tokenParam = new UpdateAccountInfo.TokenParam();
        param.tokenParam.openId = info.getOpenId();
        param.tokenParam.token = info.getToken();
        // Both subscription and observation use the IO scheduler, so the callbacks below run off
        // the main thread.
        NetworkManager.getApiService(PersonalService.class).updateSetting(param)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        new NoneObserver<Object>() {
                            @Override
                            public void onSuccess(BaseResponseEntity<Object> response) {
                                super.onSuccess(response);

                                // Reads the views again when the response arrives, instead of
                                // using the values captured when the request was built.
                                int startGoal = GoalSettingActivity.this.stepGoal.getGoal();
                                int weightGoal = GoalSettingActivity.this.weightGoal.getGoal();
                                if (startGoal != savedStepGoal) {
                                    accountService.setSportTarget(startGoal);
                                }
                                if (weightGoal != savedWeightGoal) {
                                    accountService.setWeightTarget(weightGoal);
                                }
                            }

                            // On failure it only defers to the base observer, so the account's
                            // targets stay unchanged.
                            @Override
                            public void onFailure(int code, String msg) {
                                super.onFailure(code, msg);
                            }
                        }
                );
        // Runs right after subscribing, so the page closes without waiting for the response.
        finish();
    }

    @Override
    public Map<String, String> onTrackGetBase(int trackId) {
        return null;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int trackId) {
        return null;
    }

    @Override
    public int pageId() {
        return 53;
    }
}
