/*
 * Screen that binds or unbinds an Alipay account for the signed-in user and shows which action is
 * available. The bound flag kept by the account service, read and written through AlipayUtil,
 * decides both the visible label and what a click does. Unbinding is a single server call. Binding
 * first runs the Alipay SDK auth through IAuthInterface, then sends the returned auth code with
 * the step count to the server; on success it sets the flag and closes the screen after a delay.
 * The flag changes only after a server reply with code 0.
 */
package com.vivo.health.main.bind.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.track.TrackerHelper;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.sport.IStepService;
import com.vivo.health.main.R;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 1.支付宝帐号授权 H5页面
 * 2.支付宝帐号解除绑定
 */
@Route(path = "/mine/thirdparty/alipay")
public class AlipayAuthBindingActivity extends BaseActivity implements ITrackExposure {

    private static final String LOG_TAG = AlipayAuthBindingActivity.class.getSimpleName();

    /**
     * Created in init when still null and dereferenced by every bind click, so it must be set
     * before the first bind click.
     */
    private IAuthInterface authInterface;//支付宝授权管理器

    /**
     * Exactly one of these two labels is visible after updateBindViews runs.
     */
    private TextView unbindAlipayView;
    private TextView bindAlipayView;

    private PageClickWrapper clickWrapper = EventTrackFactory.produceClickWrapper();

    @Override
    public int getLayoutId() {
        return R.layout.activity_alipay_auth_binding;
    }

    @Override
    public void init() {
        super.init();

        LogUtils.d(LOG_TAG, "init()");

        setupViews();

        if (authInterface == null) {
            authInterface = new AlipayAuthImpl();
        }

    }

    private void setupViews() {
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setLeftClickListener(this::onTitleBackClick)
                .setTitle(R.string.mine_thirdpart_alipay_binding_title)
                .setBackgroundColor(R.color.white)
                .build(true);


        findViewById(R.id.fl_binding).setOnClickListener(bindClickListener);

        unbindAlipayView = (TextView) findViewById(R.id.tv_unbind_alipay);
        // Both labels must be looked up before the status update below, because updateBindViews
        // dereferences them.
        bindAlipayView = (TextView) findViewById(R.id.tv_bind_alipay);

        //更新绑定状态
        updateBindViews(AlipayUtil.getBindStatus() ? 0 : -1);
    }

    private void onTitleBackClick(View v) {
        onBackPressed();
    }


    ///////////////////////////////////////////授权相关/////////////////////////////////////

    private void startAlipayAuth() {
        // Click tracking for the bind action; doUnbind sends the same event id with btn_name 2, so
        // btn_name alone tells the two actions apart.
        Map<String, String> params = new HashMap<>();
        params.put("btn_name", String.valueOf(1));
        TrackerHelper.sendClickEvent("A89|57|2|10", params);

        // authInfoMap is passed as null; AlipayAuthImpl never reads it and builds its own auth URL
        // instead.
        authInterface.doAuth2(this, AuthConfigConstants.ThirdType.ALIPAY, null, new IAuthInterface.IAuthCallback() {
            @Override
            public void onAuthSuccess(int retCode, String msg, Bundle data) {
                // AlipayAuthImpl calls onAuthSuccess only with 9000, so with that implementation
                // the else branch below is reached only through other IAuthInterface
                // implementations.
                if (retCode == 9000) {// 9000:授权成功，获取auth_code
                    String authCode = null;
                    // A null bundle, a missing key or an empty auth_code ends the flow silently,
                    // with no toast, no server call and no change to the views.
                    if (data != null) {
                        if (data.containsKey("auth_code")) {
                            authCode = data.getString("auth_code", "");
                            if (!TextUtils.isEmpty(authCode)) {
                                bindAlipayAndSyncSteps2(authCode);
                            }
                        }
                    }

                } else {
                    LogUtils.w(LOG_TAG, "call alipay sdk to get authCode failed, msg = " + msg);
                }
            }

            @Override
            public void onAuthFailed(int errorCode, String msg) {
                // Auth failure is only logged; the user sees no toast and the bind label stays
                // visible.
                LogUtils.w(LOG_TAG, "call alipay sdk to get authCode failed, msg = " + msg);
            }
        });
    }

    /**
     * Reads openId from the account service at call time. A response code of 0 unbinds locally;
     * any other code, a null response or a network failure leaves the flag and views untouched and
     * shows the failure toast.
     */
    private void doUnbind() {
        Map<String, String> params = new HashMap<>();
        params.put("btn_name", String.valueOf(2));
        TrackerHelper.sendClickEvent("A89|57|2|10", params);

        // The relative path is passed through @Url, and Retrofit resolves it against its base URL.
        NetworkManager.getApiService(AlipayBindingInterface.class)
                .getBindingByUrl("acct/unbound/alipay", ARouter.getInstance().navigation(IAccountService.class).getOpenId())
                .compose(RxTransformerHelper.observableIO2Main())
                .subscribe(new NoneObserver<AlipayBindingResponseData>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<AlipayBindingResponseData> response) {
                        super.onSuccess(response);

                        if (response != null && response.getCode() == 0) {
                            LogUtils.d(LOG_TAG, "doUnbindProcess() success");

                            // Both the label and the stored flag change, so the next click reads
                            // false in handleBindClick and starts the bind flow.
                            updateBindViews(-1);
                            setAlipayBindStatus(false);

                            ToastUtil.showToast(getResources().getString(R.string.unbind_success));
                        } else {
                            LogUtils.d(LOG_TAG, "doUnbindProcess() failed");

                            ToastUtil.showToast(getResources().getString(R.string.unbind_fail));
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                        LogUtils.d(LOG_TAG, "doUnbindProcess() failed, error code = " + code + ", msg = " + errorMsg);

                        ToastUtil.showToast(getResources().getString(R.string.unbind_fail));
                    }
                });
    }


    ///////////////////////////////////////////绑定同步/解绑相关/////////////////////////////////////

    private void handleBindClick() {
        // The decision comes from the stored flag at click time, not from which label is showing.
        boolean isBound = AlipayUtil.getBindStatus();

        if (isBound) {//绑定中..解绑流程
            doUnbind();
        } else {//解绑中..绑定同步流程
            startAlipayAuth();
        }
    }


    //更新绑定视图状态
    private void updateBindViews(int bindingStatus) {
        // A value of 0 means bound and shows the unbind label; every other value shows the bind
        // label, and -1 is the only other value any caller here passes.
        if (bindingStatus == 0) {
            unbindAlipayView.setVisibility(View.VISIBLE);
            bindAlipayView.setVisibility(View.GONE);
        } else {
            bindAlipayView.setVisibility(View.VISIBLE);
            unbindAlipayView.setVisibility(View.GONE);
        }
    }

    private void bindAlipayAndSyncSteps2(String authCode) {
        // Fetches the step service by router path; getStepCount supplies the value that is logged
        // and sent as today's steps.
        IStepService service = (IStepService) ARouter.getInstance().build("/sport/stepservice").navigation();
        int step = service.getStepCount();

        String openId = ARouter.getInstance().navigation(IAccountService.class).getOpenId();

        LogUtils.d(LOG_TAG, "bindAlipayAndSyncSteps(), today steps = " + step + ", openId = " + openId);


        // A step count of 0 is sent as null, and Retrofit omits null query parameters, so that
        // request carries no step; a count of 4321 would go out as step=4321.
        Observable<BaseResponseEntity<AlipayBindingResponseData>> observable = NetworkManager
                .getApiService(AlipayBindingInterface.class)
                .bindAlipayWithSteps("acct/bound/alipay", openId, authCode, step == 0 ? null : step);

        observable
                .compose(RxTransformerHelper.observableIO2Main())
                .subscribe(new NoneObserver<AlipayBindingResponseData>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<AlipayBindingResponseData> response) {
                        super.onSuccess(response);

                        if (response != null && response.getCode() == 0) {
                            LogUtils.d(LOG_TAG, "call api bindAlipaySyncSteps() success and alipay token is ok");

                            onSyncSuccess();
                        } else {
                            LogUtils.d(LOG_TAG, "call api bindAlipaySyncSteps() failed and alipay token is out of date");

                            // A non-zero code resets the label to bind but leaves the stored flag
                            // unchanged; a network failure below changes neither the label nor the
                            // flag.
                            updateBindViews(-1);

                            ToastUtil.showToast(getResources().getString(R.string.sync_fail));
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                        LogUtils.d(LOG_TAG, "call api bindAlipaySyncSteps() failed, error code = "
                                + code + ", msg = " + errorMsg);

                        ToastUtil.showToast(getResources().getString(R.string.sync_fail));
                    }
                });
    }

    private void onSyncSuccess() {
        // The steps run in order: label, stored flag, toast, then a finish scheduled 2000 ms later
        // on the looper of the thread running this method.
        updateBindViews(0);

        setAlipayBindStatus(true);

        ToastUtil.showToast(getResources().getString(R.string.sync_success));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    private void setAlipayBindStatus(boolean status) {
        AlipayUtil.setBindStatus(status);
    }


    ////////////////////////////////////////监听事件相关////////////////////////////////////////

    private View.OnClickListener bindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is attached only to fl_binding, so this check passes for every click it
            // receives.
            if (v.getId() == R.id.fl_binding) {
                handleBindClick();
            }
        }
    };

    ////////////////////////////////////////打点相关////////////////////////////////////////


    @Override
    public Map<String, String> onTrackGetBase(int event) {
        // No extra base or other parameters are added to tracking events for this page.
        return null;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int event) {
        return null;
    }

    @Override
    public int pageId() {
        // Fixed page id reported through ITrackExposure.
        return 57;
    }
}
