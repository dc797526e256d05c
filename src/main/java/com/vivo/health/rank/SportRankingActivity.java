/*
 * Shows today's step leaderboard for the user's area. Once location permission is granted, it
 * finds an area code (cached, or from a location task) and starts two independent requests: one
 * for the rank list and one for the users who liked the current user. The header and list are
 * redrawn only after both requests have reported back. All UI updates arrive as messages through a
 * Handler that holds the activity weakly and ignores messages once the activity is finishing or
 * destroyed. Like and unlike taps update counts in the adapter's list and in a local like store,
 * and a list of pending user ids keeps at most one request in flight per user.
 */
package com.vivo.health.rank;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.LocationBean;
import com.vivo.framework.location.AdCodeConvert;
import com.vivo.framework.location.Adcode;
import com.vivo.framework.location.GeoUtils;
import com.vivo.framework.location.LocationClient;
import com.vivo.framework.location.SportLocationTask;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.exception.VException;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.permission.entity.PermissionsResult;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.track.TrackerHelper;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.ImageLoaderUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.sport.IStepService;
import com.vivo.health.network.NetworkApiService;
import com.vivo.health.praise.SportPraiseListActivity;
import com.vivo.health.sport.R;
import com.vivo.health.sport.bean.LikeBean;
import com.vivo.health.sport.business.like.LikeDataUtils;
import com.vivo.health.sport.utils.DensityUtil;
import com.vivo.health.sport.utils.SportUtils;
import com.vivo.healthview.widget.PerfectArcView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜 Activity
 */
@Route(path = "/sport/rankList")
public class SportRankingActivity extends BaseActivity implements ITrackExposure {

    private final String TAG = SportRankingActivity.class.getSimpleName();

    private LayoutInflater layoutInflater;
    /**
     * Carries UI updates from the location and network callbacks to the main thread; see
     * ThisHandler for how it holds the activity.
     */
    private ThisHandler handler;

    private ImageView backButton;
    private TextView weeklyTitleView;
    private PerfectArcView backgroundView;
    private TextView stateTextView;
    private ImageView avatarView;
    private TextView nameTextView;
    private TextView rankTextView;
    private TextView praiseTextView;
    private TextView stepTextView;
    private TextView areaTextView;

    private ListView listView;
    private RankAdapter adapter;

    private View praiseListLayout;
    private LinearLayout praiseImageLayout;

    /**
     * Like count of the current user as last drawn by updateDataView; it is passed to the
     * praise-list screen under like_num.
     */
    private int likeNum;

    /**
     * Message codes handled by dispatchMessage: redraw from the loaded beans, refresh after a like
     * change (obj is the changed UserRankBean), and show a toast (obj is the text).
     */
    private final int MSG_UPDATE_DATA = 1;
    private final int MSG_NOTIFY = 2;
    private final int MSG_TOAST = 3;

    /**
     * Created only when no cached area code exists, and stopped in onDestroy.
     */
    private SportLocationTask locationTask;

    /**
     * Fixed once in init as yyyy-MM-dd and sent with every leaderboard, like-user, like and unlike
     * request, so all of them use the same day even if the screen stays open past midnight.
     */
    private String currentDate;

    /**
     * At most four users who liked the current user, excluding the current user; rebuilt on each
     * updateDataView.
     */
    private List<UserRankBean> praiseUsers = new ArrayList<>();
    /**
     * User ids with a like or unlike request in flight; handleLike drops further taps for an id
     * until its request ends.
     */
    private List<String> pendingUserIds = new ArrayList<>();

    /**
     * Results of the two load requests. Either can stay null after a failure, and updateDataView
     * treats a null rank list as no data.
     */
    private RankListBean rankListBean;
    private PraiseListBean praiseListBean;

    /**
     * Each flag is set when its request reports back, and checkLoadFinish needs both before it
     * posts a redraw. Nothing shown here resets them.
     */
    private boolean userLoaded;
    private boolean praiseLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_ranking;
    }

    @Override
    public void init() {
        super.init();
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The handler and currentDate must exist before requestPermission, because a granted
        // result goes straight to loadData, which uses both.
        handler = new ThisHandler(this);
        currentDate = DateFormatUtils.formatMS2String(System.currentTimeMillis(), "yyyy-MM-dd");
        LogUtils.d(TAG, "mCurrentDate = " + currentDate);
        // Views are bound before the permission request because every outcome of that request
        // writes to them.
        bindViews();
        requestPermission();
    }

    private void requestPermission() {
        // Asks for coarse and fine location; the result callback chooses between loading and the
        // no-data state.
        PermissionsHelper.request(this, result -> onPermissionResult(result), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void onPermissionResult(PermissionsResult permissionsResult) {
        // A granted result starts loading. On refusal, the no-data state and a toast appear only
        // when coarse location was denied with do-not-ask-again; after a plain refusal the screen
        // stays as bound, without loading text.
        if (permissionsResult.granted) {
            loadData();
        } else {
            if (PermissionsHelper.isPermissionDeniedAndDontRemind(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                showNoData();
                ToastUtil.showToast(R.string.no_location_permission_tip, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置沉浸式状态栏
        initImmersionbar(R.color.transparent);

        handleIntent();
    }

    /**
     * 处理Intent
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if(intent!=null) {
            // A click is reported only when the notification extra equals
            // date_push_rank_list_summary; a missing extra or any other value is ignored.
            String notification = intent.getStringExtra("notification");
            if(!TextUtils.isEmpty(notification)) {
                if(TextUtils.equals(notification, "date_push_rank_list_summary")) {
                    TrackerHelper.sendNotificationClick(new TrackerHelper.ParamBuilder().withType("4").withBtnName("1").build());
                }
            }


        }
    }

    @Override
    public void initImmersionbar(int colorRes) {
        // colorRes is ignored: the status bar is made transparent with dark text, and
        // setTitleStyle later switches it to light text.
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PermissionsHelper.dispose();
        // Drops queued UI messages so none reach views after destruction; ThisHandler also checks
        // isDestroyed for messages posted later.
        handler.removeCallbacksAndMessages(null);
        // locationTask stays null when a cached area code was used.
        if (locationTask != null) {
            locationTask.stop();
        }
        if(praiseUsers != null) {
            praiseUsers.clear();
        }
        if (adapter != null) {
            if(adapter.getData() != null) {
                adapter.getData().clear();
            }
        }
        if(pendingUserIds != null) {
            pendingUserIds.clear();
        }
    }

    private void bindViews() {
        backgroundView = (PerfectArcView) findViewById(R.id.view_background);
        weeklyTitleView = (TextView) findViewById(R.id.tv_weekly_sport);
        backButton = (ImageView) findViewById(R.id.sport_rank_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was opened with a dl_param_key parcelable extra, the /main/home
                // route is opened before this screen finishes.
                if(getIntent().getExtras().getParcelable("dl_param_key") != null){
                    ARouter.getInstance().build("/main/home").navigation();
                }
                finish();
            }
        });
        stateTextView = (TextView) findViewById(R.id.state_textView);
        areaTextView = (TextView) findViewById(R.id.area_textView);
        avatarView = (ImageView) findViewById(R.id.imageView);
        nameTextView = (TextView) findViewById(R.id.name_TextView);
        rankTextView = (TextView) findViewById(R.id.ranking_TextView);
        stepTextView = (TextView) findViewById(R.id.step_TextView);
        praiseTextView = (TextView) findViewById(R.id.praise_TextView);
        listView = (ListView) findViewById(R.id.listView);
        praiseListLayout = findViewById(R.id.praise_list_layout);
        praiseListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the tap as a tracking event with btn_name 2, then opens the full praise
                // list with the current user's like count.
                TrackerHelper.sendSingleEvent("A89|61|2|10",
                        new TrackerHelper.ParamBuilder().withParam("btn_name", "2").build());
                Intent intent = new Intent(SportRankingActivity.this, SportPraiseListActivity.class);
                intent.putExtra("like_num", likeNum);
                startActivity(intent);
            }
        });
        praiseImageLayout = (LinearLayout) findViewById(R.id.praise_list_image_layout);
    }

    /**
     * 重写返回事件
     */
    @Override
    public void onBackPressed() {
        // Follows the same dl_param_key rule as the back button in bindViews.
        if(getIntent().getExtras().getParcelable("dl_param_key") != null){
            ARouter.getInstance().build("/main/home").navigation();
        }
        super.onBackPressed();
    }


    /**
     * Handler分发消息
     */
    private void dispatchMessage(Message message) {
        // Called on the main thread, and only through ThisHandler while the activity is alive.
        switch (message.what) {
            case MSG_UPDATE_DATA:
                updateDataView();
                break;
            case MSG_NOTIFY:
                // Every like change redraws the list. The header count and icon are refreshed only
                // when the changed bean has the same user id as the bean tagged on nameTextView,
                // and then the event carries btn_name 3; other ids send btn_name 1. If no tag is
                // set, no event is sent.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (message.obj != null && message.obj instanceof UserRankBean) {
                    UserRankBean rankBean = (UserRankBean) message.obj;
                    if (nameTextView.getTag() != null) {
                        if (((UserRankBean) nameTextView.getTag()).getUserId().equals(rankBean.getUserId())) {
                            praiseTextView.setText(String.valueOf(rankBean.getLikeNum()));
                            setPraiseIcon(LikeDataUtils.getInstance(getApplicationContext()).isLiked(rankBean.getUserId()));
                            TrackerHelper.sendSingleEvent("A89|61|2|10",
                                    new TrackerHelper.ParamBuilder().withParam("btn_name", "3").build());
                        } else {
                            TrackerHelper.sendSingleEvent("A89|61|2|10",
                                    new TrackerHelper.ParamBuilder().withParam("btn_name", "1").build());
                        }
                    }
                }
                break;
            case MSG_TOAST:
                // For MSG_TOAST, obj holds the already-resolved text.
                String str = (String) message.obj;
                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        LogUtils.d(TAG, "showLoading");
        // Hides the header and area and clears any status icon, so only the loading text shows.
        setHeaderVisibility(View.GONE);
        areaTextView.setVisibility(View.GONE);
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        stateTextView.setText(getString(R.string.loading));
    }

    /**
     * 设置头部信息是否显示
     */
    private void setHeaderVisibility(int visibility) {
        // Covers only the current-user header fields; callers set the area text, status text, list
        // and praise row themselves.
        avatarView.setVisibility(visibility);
        nameTextView.setVisibility(visibility);
        rankTextView.setVisibility(visibility);
        praiseTextView.setVisibility(visibility);
        stepTextView.setVisibility(visibility);
    }

    /**
     * 暂无数据
     */
    private void showNoData() {
        // Reached from a refused permission, request errors and empty or invalid data. It switches
        // the title to its light style and sends the data=0 tracking event each time it runs.
        LogUtils.d(TAG, "showNoData");
        setHeaderVisibility(View.GONE);
        areaTextView.setVisibility(View.GONE);
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.indicator_no_week_summary), null, null);
        setTitleStyle(true);
        stateTextView.setText(getString(R.string.sport_no_data));
        //暂无数据上报
        TrackerHelper.sendSingleEvent("A89|10055", new TrackerHelper.ParamBuilder().withParam("data", "0").build());
    }

    /**
     * 网络连接错误的展示
     */
    private void showNetError() {
        // Uses the same layout as showNoData, with the network-error icon and text.
        setHeaderVisibility(View.GONE);
        areaTextView.setVisibility(View.GONE);
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.sport_net_err_icon), null, null);
        setTitleStyle(true);
        stateTextView.setText(getString(R.string.sport_net_error));
        //网络连接错误的展示
        TrackerHelper.sendSingleEvent("A89|10055", new TrackerHelper.ParamBuilder().withParam("data", "0").build());
    }

    /**
     * 国外不展示排行榜
     */
    private void showNotSupportArea() {
        // Shown when the saved location is outside the supported region; it reuses the
        // network-error icon with its own text.
        setHeaderVisibility(View.GONE);
        areaTextView.setVisibility(View.GONE);
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.sport_net_err_icon), null, null);
        setTitleStyle(true);
        stateTextView.setText(getString(R.string.sport_rank_not_support_area));
        //暂无数据上报
        TrackerHelper.sendSingleEvent("A89|10055", new TrackerHelper.ParamBuilder().withParam("data", "0").build());
    }

    /**
     * 加载数据
     */
    private void loadData() {
        showLoading();
        // Checks run in order after loading is shown: saved location outside the region, no
        // network, then a cached area code. The outside check is skipped when no location was
        // saved.
        LocationBean locationBean = LocationClient.getInstance().loadSavedLocation(getApplicationContext());
        if (locationBean != null && GeoUtils.isOutSide(getApplicationContext(), locationBean.latitude, locationBean.longitude)) {
            LogUtils.d(TAG, "is out side");
            showNotSupportArea();
            return;
        }
        // A network state of zero or below counts as offline.
        if (NetUtils.getNetworkState() <= 0) {
            LogUtils.d(TAG, "initData no network connect");
            showNetError();
            return;
        }
        final Adcode cacheAdCode = AdCodeConvert.getAdCode();
        if (cacheAdCode == null || cacheAdCode.isEmpty()) {
            // Without a usable cached code, a SportLocationTask resolves one. Success continues in
            // onAdcodeReady; failure posts MSG_UPDATE_DATA after 100 ms, which ends in showNoData
            // because no rank list has loaded.
            locationTask = new SportLocationTask(new AdCodeConvert.AdCodeCallBack() {

                @Override
                public void onSuccess(Adcode adCode) {
                    onAdcodeReady(adCode);
                }

                @Override
                public int onError(int errorCode) {
                    Message msg = handler.obtainMessage(MSG_UPDATE_DATA, null);
                    // Removing before sending keeps at most one redraw queued.
                    handler.removeMessages(MSG_UPDATE_DATA);
                    handler.sendMessageDelayed(msg, 100);
                    TrackerHelper.sendSingleEvent("A89|10055", new TrackerHelper.ParamBuilder().withParam("data", "0").build());
                    return 0;
                }
            });
            locationTask.start();
        } else {
            onAdcodeReady(cacheAdCode);
        }
    }

    private void onAdcodeReady(Adcode adcode) {
        // A null code from the location task goes straight to the no-data state. Otherwise the
        // like store load and both requests start, and the requests meet in checkLoadFinish.
        if (adcode == null) {
            showNoData();
        } else {
            LikeDataUtils.getInstance(getApplicationContext()).load();
            loadRankList(adcode);
            loadPraiseList();
        }
    }

    private void loadPraiseList() {
        // openId and token come from the account service, looked up through the router on each
        // call.
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        String openId = accountService.getOpenId();
        String token = accountService.getToken();
        // Requests today's users who liked the current user, passing the arguments 5 and 0L; the
        // four-avatar cap is applied later in updateDataView.
        NetworkManager
                .getApiService(NetworkApiService.class)
                .getLikeUser(openId, token, currentDate, 5, 0L)
                .compose(RxTransformerHelper.observableIO2Main()).subscribe(new Observer<BaseResponseEntity<PraiseListBean>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponseEntity<PraiseListBean> response) {
                onResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                praiseListBean = null;
                praiseLoaded = true;
                checkLoadFinish();
            }

            @Override
            public void onComplete() {
                praiseLoaded = true;
                checkLoadFinish();
            }

            public void onResponse(BaseResponseEntity<PraiseListBean> response) {
                // A null response or null data leaves praiseListBean null, which hides the avatar
                // row.
                if (response != null) {
                    praiseListBean = response.getData();
                } else {
                    praiseListBean = null;
                }
                praiseLoaded = true;
                checkLoadFinish();
            }
        });
    }


    private void loadRankList(final Adcode adCode) {
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        String openId = accountService.getOpenId();
        String token = accountService.getToken();
        // Requests today's leaderboard for the resolved area code, passing the argument 1.
        NetworkManager
                .getApiService(NetworkApiService.class)
                .getDayLeaderBoard(openId, token, currentDate, adCode.adCode, 1)
                .compose(RxTransformerHelper.observableIO2Main()).subscribe(new Observer<BaseResponseEntity<RankListBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponseEntity<RankListBean> response) {
                onResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                showNoData();
                userLoaded = true;
                reportAdcode(accountService, adCode);
            }

            @Override
            public void onComplete() {

            }

            public void onResponse(BaseResponseEntity<RankListBean> response) {
                LogUtils.d(TAG, "onSuccess");
                // sortData receives the bean and its return value is not used, so any ordering is
                // applied to the bean itself before it is logged and drawn.
                rankListBean = response.getData();
                if (rankListBean != null) {
                    SportUtils.sortData(rankListBean);
                    LogUtils.d(TAG, rankListBean.toString());
                }
                // userLoaded is set even when the data is null; updateDataView then shows the
                // no-data state.
                userLoaded = true;
                checkLoadFinish();
                // The data=1 tracking event and the area-code report are sent for every response,
                // whether or not it carries data.
                TrackerHelper.sendSingleEvent("A89|10055", new TrackerHelper.ParamBuilder().withParam("data", "1").build());
                reportAdcode(accountService, adCode);
            }

        });
    }


    /**
     * 所有信息本地化完成，可以刷新界面了。
     */
    private void checkLoadFinish() {
        // Example: if the rank list reports first, only userLoaded is set and nothing is posted;
        // when the praise result arrives later, one MSG_UPDATE_DATA is queued after any earlier
        // one is removed.
        LogUtils.d(TAG, "onDataLoadFinish");
        if (userLoaded && praiseLoaded) {
            handler.removeMessages(MSG_UPDATE_DATA);
            handler.sendEmptyMessage(MSG_UPDATE_DATA);
        }
    }

    /**
     * 设置标题显示样式
     */
    private void setTitleStyle(boolean weather) {
        // Both branches set white title text, a white back icon and light status bar text; only
        // the false branch also makes the arc background visible.
        if (weather) {
            weeklyTitleView.setTextColor(ContextCompat.getColor(this, R.color.white));
            backButton.setImageResource(R.drawable.lib_back_white);
            ImmersionBar.with(this)
                    .keyboardEnable(false)
                    .statusBarDarkFont(false)
                    .transparentStatusBar()
                    .init();
        } else {
            if (backgroundView.getVisibility() == View.GONE) {
                backgroundView.setVisibility(View.VISIBLE);
            }
            weeklyTitleView.setTextColor(ContextCompat.getColor(this, R.color.white));
            backButton.setImageResource(R.drawable.lib_back_white);
            ImmersionBar.with(this)
                    .keyboardEnable(false)
                    .statusBarDarkFont(false)
                    .transparentStatusBar()
                    .init();
        }
    }

    private void updateDataView() {
        // Shows no data unless there is a rank list whose user has a nickname, whose top list is
        // not empty, and whose user rank is not "0".
        if (rankListBean == null) {
            LogUtils.d(TAG, "updateDataView rankListBean null");
            showNoData();
            return;
        }
        if (rankListBean.getUser() == null || TextUtils.isEmpty(rankListBean.getUser().getNickname()) || Utils.isEmpty(rankListBean.getTop()) || TextUtils.equals(rankListBean.getUser().getRank(), "0")) {
            LogUtils.d(TAG, "top null or user null");
            showNoData();
            return;
        }
        // Header, area and list are made visible first; the area text is then kept or hidden
        // depending on adDesc.
        setHeaderVisibility(View.VISIBLE);
        areaTextView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);

        stateTextView.setVisibility(View.GONE);
        stateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        setTitleStyle(false);

        if (!TextUtils.isEmpty(rankListBean.getAdDesc())) {
            areaTextView.setVisibility(View.VISIBLE);
            areaTextView.setText(getString(R.string.sport_rank_area) + rankListBean.getAdDesc());
        } else {
            areaTextView.setVisibility(View.GONE);
        }
        if (rankListBean.getUser() != null) {
            // likeNum is cached here for the praise-list screen.
            likeNum = rankListBean.getUser().getLikeNum();
            ImageLoaderUtil.getInstance().loadCircleImage(getApplicationContext(), rankListBean.getUser().getAvatarURL(), R.drawable.sport_head_portrait, avatarView);
            nameTextView.setText(rankListBean.getUser().getNickname());
            // An empty rank string shows the no-rank text; a rank of "0" never reaches this point
            // because of the check above.
            if (!TextUtils.isEmpty(rankListBean.getUser().getRank())) {
                rankTextView.setText(getString(R.string.sport_ranking, rankListBean.getUser().getRank()));
            } else {
                rankTextView.setText(getString(R.string.sport_no_rank));
            }
            stepTextView.setText(String.valueOf(rankListBean.getUser().getStepNum()));
            praiseTextView.setText(String.valueOf(likeNum));
            setPraiseIcon(LikeDataUtils.getInstance(getApplicationContext()).isLiked(rankListBean.getUser().getUserId()));
            // The tag lets MSG_NOTIFY tell whether a like change concerns this header user.
            nameTextView.setTag(rankListBean.getUser());
            // Set again on every redraw; a tap on the header count likes or unlikes the current
            // user.
            praiseTextView.setOnClickListener(this::onPraiseClick);

            // Example: likers [A, self, B, C, D, E] give A, B, C, D; self is skipped by id and E
            // is dropped by the size cap of four.
            praiseUsers.clear();
            if (praiseListBean != null && !Utils.isEmpty(praiseListBean.getList())) {
                for (int i = 0; i < praiseListBean.getList().size(); i++) {
                    UserRankBean user = praiseListBean.getList().get(i);
                    if (!rankListBean.getUser().getUserId().equals(user.getUserId()) && praiseUsers.size() < 4) {
                        praiseUsers.add(user);
                    }
                }
            }
            if (!Utils.isEmpty(praiseUsers)) {
                showPraiseAvatars();
                praiseListLayout.setVisibility(View.VISIBLE);
            } else {
                praiseListLayout.setVisibility(View.GONE);
            }
        } else {
            LogUtils.d(TAG, "rankListBean UserRankBean null");
        }
        // The adapter keeps its own copy of the top list, and later redraws replace that copy's
        // contents.
        if (adapter == null) {
            adapter = new RankAdapter(rankListBean.getTop());
            listView.setAdapter(adapter);
        } else {
            adapter.setData(rankListBean.getTop());
        }
    }

    private void onPraiseClick(View view) {
        // isPraise true marks a header tap, so the list row with the same id also gets the new
        // count; the current liked state picks unlike over like.
        boolean praised = LikeDataUtils.getInstance(getApplicationContext()).isLiked(rankListBean.getUser().getUserId());
        handleLike(rankListBean.getUser(), true, praised);
    }

    /**
     * The icon is placed below the count text.
     */
    private void setPraiseIcon(boolean selected) {
        if (praiseTextView != null) {
            if (selected) {
                praiseTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(this, R.drawable.praise_yes));
            } else {
                praiseTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(this, R.drawable.praise_no));
            }
        }
    }

    /**
     * Sends a like or unlike for one user, allowing at most one request per user at a time.
     * isCancel chooses unlike; isPraise also copies the new count into the adapter row with the
     * same user id. The bean's count changes by one only when the response carries data.
     */
    private void handleLike(UserRankBean userRankBean, boolean isPraise, boolean isCancel) {
        LogUtils.d(TAG, "handleLike");
        if (userRankBean == null) {
            LogUtils.d(TAG, "userRankBean is null");
            return;
        }
        // A second tap for the same user while its request is in flight is dropped.
        if (pendingUserIds.contains(userRankBean.getUserId())) {
            LogUtils.d(TAG, "handleLike isPraiseing : " + userRankBean.getNickname());
            return;
        }
        pendingUserIds.add(userRankBean.getUserId());
        final Context context = getApplicationContext();
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        if (isCancel) {//取消点赞
            LogUtils.d(TAG, "begin unLikeData = " + LikeDataUtils.getInstance(context).dump());
            NetworkManager.getApiService(NetworkApiService.class)
                    .dislikeTarget(accountService.getOpenId(), accountService.getToken(), currentDate, userRankBean.getUserId())
                    .compose(RxTransformerHelper.observableIO2Main())
                    .subscribe(new Observer<BaseResponseEntity<LikeBean>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponseEntity<LikeBean> response) {
                            onResponse(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d(TAG, "onError");
                            Message msg = handler.obtainMessage(MSG_TOAST, getString(R.string.sport_unlike_fail));
                            handler.removeMessages(MSG_TOAST);
                            handler.sendMessage(msg);
                            // Both terminal callbacks remove the id, so the user can be tapped
                            // again after a failure.
                            pendingUserIds.remove(userRankBean.getUserId());
                        }

                        @Override
                        public void onComplete() {
                            pendingUserIds.remove(userRankBean.getUserId());
                        }

                        public void onResponse(BaseResponseEntity<LikeBean> response) {
                            if (response == null) {
                                return;
                            }
                            LikeBean likeBean = response.getData();
                            if (likeBean != null) {
                                // Example: a count of 7 becomes 6. The list row with the same id
                                // is updated only when isPraise is set, and then the local like is
                                // removed and a refresh is posted.
                                userRankBean.setLikeNum(userRankBean.getLikeNum() - 1);
                                if (isPraise) {
                                    if (adapter != null && !Utils.isEmpty(adapter.getData())) {
                                        for (int i = 0; i < adapter.getData().size(); i++) {
                                            UserRankBean user = adapter.getData().get(i);
                                            if (user.getUserId().equals(userRankBean.getUserId())) {
                                                user.setLikeNum(userRankBean.getLikeNum());
                                                adapter.getData().set(i, user);
                                                break;
                                            }
                                        }
                                    }

                                }
                                LikeDataUtils.getInstance(context).removeLike(userRankBean.getUserId());
                                // The message carries the changed bean; removing earlier messages
                                // keeps only the latest refresh queued.
                                Message msg = handler.obtainMessage(MSG_NOTIFY, userRankBean);
                                handler.removeMessages(MSG_NOTIFY);
                                handler.sendMessage(msg);
                            }
                            pendingUserIds.remove(userRankBean.getUserId());
                        }
                    });
        } else {//点赞
            NetworkManager.getApiService(NetworkApiService.class)
                    .likeTarget(accountService.getOpenId(), accountService.getToken(), currentDate, userRankBean.getUserId())
                    .compose(RxTransformerHelper.observableIO2Main())
                    .subscribe(new Observer<BaseResponseEntity<LikeBean>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponseEntity<LikeBean> response) {
                            onResponse(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d(TAG, "onError");
                            // handleLikeError can treat the failure as a success, and the failure
                            // toast is shown only when it does not.
                            if (!handleLikeError(e, userRankBean)) {
                                Message msg = handler.obtainMessage(MSG_TOAST, getString(R.string.sport_like_fail));
                                handler.removeMessages(MSG_TOAST);
                                handler.sendMessage(msg);
                            }
                            pendingUserIds.remove(userRankBean.getUserId());
                        }

                        @Override
                        public void onComplete() {
                            pendingUserIds.remove(userRankBean.getUserId());
                        }

                        public void onResponse(BaseResponseEntity<LikeBean> response) {
                            LogUtils.d(TAG, "onNext");
                            if (response == null) {
                                return;
                            }
                            LikeBean likeBean = response.getData();
                            if (likeBean != null) {
                                userRankBean.setLikeNum(userRankBean.getLikeNum() + 1);
                                if (isPraise) {
                                    if (adapter != null && !Utils.isEmpty(adapter.getData())) {
                                        for (int i = 0; i < adapter.getData().size(); i++) {
                                            UserRankBean user = adapter.getData().get(i);
                                            if (user.getUserId().equals(userRankBean.getUserId())) {
                                                user.setLikeNum(userRankBean.getLikeNum());
                                                adapter.getData().set(i, user);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Unlike the unlike path, the local store is updated and a refresh is
                            // posted whenever the response is non-null, even if it has no data.
                            LikeDataUtils.getInstance(context).addLike(userRankBean.getUserId());
                            Message msg = handler.obtainMessage(MSG_NOTIFY, userRankBean);
                            handler.removeMessages(MSG_NOTIFY);
                            handler.sendMessage(msg);
                            pendingUserIds.remove(userRankBean.getUserId());
                        }

                    });
        }
    }


    /**
     * 添加用户点赞前4名头像
     */
    private void showPraiseAvatars() {
        // Rebuilds the avatar row from praiseUsers on each call. Each avatar is 24dp with a -6dp
        // left margin, so each one starts 18dp after the one before it; four avatars span from
        // -6dp to 72dp.
        praiseImageLayout.removeAllViews();
        int avatarSize = DensityUtil.dip2px(getApplicationContext(), 24.0F);
        // One LayoutParams object is shared by every avatar, so all of them get the same size and
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        params.leftMargin = -DensityUtil.dip2px(getApplicationContext(), 6.0F);
        for (UserRankBean user : praiseUsers) {
            ImageView avatar = new ImageView(getApplicationContext());
            ImageLoaderUtil.getInstance().loadCircleImage(getApplicationContext(), user.getAvatarURL(), R.drawable.sport_head_portrait, avatar);
            praiseImageLayout.addView(avatar, params);
        }
    }

    /**
     * 处理点赞返回的异常
     */
    private boolean handleLikeError(Throwable exception, UserRankBean userRankBean) {
        // Returns true only for a VException with error code 20006. In that case the like is
        // recorded locally and MSG_NOTIFY is sent without changing the count. Any other error
        // returns false.
        if (exception instanceof VException) {
            if (((VException) exception).getErrorCode() == 20006L) {
                LikeDataUtils.getInstance(getApplicationContext()).addLike(userRankBean.getUserId());
                Message msg = handler.obtainMessage(MSG_NOTIFY, userRankBean);
                handler.removeMessages(MSG_NOTIFY);
                handler.sendMessage(msg);
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive, and
     * forwards a message only while the activity is neither finishing nor destroyed.
     */
    static class ThisHandler extends Handler {

        private WeakReference<SportRankingActivity> activityRef;

        public ThisHandler(SportRankingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SportRankingActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.dispatchMessage(msg);
            }
        }
    }

    /**
     * Backs the list with its own ArrayList copy of the top list; handleLike edits the counts in
     * that copy, and MSG_NOTIFY redraws it.
     */
    class RankAdapter extends BaseAdapter {

        private List<UserRankBean> data = new ArrayList<>();

        public RankAdapter(List<UserRankBean> items) {
            replaceData(items);
        }

        public void setData(List<UserRankBean> rankItems) {
            // setData calls notifyDataSetChanged; the constructor does not, because the adapter is
            // not attached to the list yet at that point.
            replaceData(rankItems);
            notifyDataSetChanged();
        }

        public List<UserRankBean> getData() {
            return data;
        }

        private void replaceData(List<UserRankBean> rankItems) {
            // A null or empty input leaves the list empty rather than null, so getData never
            // returns null.
            data.clear();
            if (!Utils.isEmpty(rankItems)) {
                data.addAll(rankItems);
            }
        }

        @Override
        public int getCount() {
            if (data != null) {
                return data.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are simply the row positions.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows are inflated and their views cached in a ViewHolder; recycled rows reuse
            // the holder stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.sport_rank_item_layout, viewGroup, false);
                holder.pos = (TextView) convertView.findViewById(R.id.pos_TextView);
                holder.avatar = (ImageView) convertView.findViewById(R.id.imageView);
                holder.name = (TextView) convertView.findViewById(R.id.name_TextView);
                holder.step = (TextView) convertView.findViewById(R.id.step_TextView);
                holder.praise = (TextView) convertView.findViewById(R.id.praise_TextView);
                holder.praiseIcon = (ImageView) convertView.findViewById(R.id.praise_imageView);
                holder.crown = (ImageView) convertView.findViewById(R.id.crown_imageView);
                holder.praiseLayout = convertView.findViewById(R.id.praise_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserRankBean item = getItemAt(i);
            if (item == null) {
                return convertView;
            }

            // Shown positions are 1-based, so index 0 shows 1.
            holder.pos.setText(String.valueOf(i + 1));
            ImageLoaderUtil.getInstance().loadCircleImage(getApplicationContext(), item.getAvatarURL(), R.drawable.sport_head_portrait, holder.avatar);
            holder.name.setText(item.getNickname());
            holder.step.setText(String.valueOf(item.getStepNum()));
            holder.praise.setText(String.valueOf(item.getLikeNum()));
            // The liked state is read at bind time and captured by the click listener, so a tap
            // chooses like or unlike from the last bind; MSG_NOTIFY rebinds rows after each
            // change.
            final boolean praised = LikeDataUtils.getInstance(getApplicationContext()).isLiked(item.getUserId());
            if (praised) {
                holder.praiseIcon.setImageResource(R.drawable.praise_yes);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.praise_no);
            }
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isPraise is false here because item is the adapter's own element, so
                    // updating it also updates the row and no search is needed.
                    handleLike(item, false, praised);
                }
            });

            // The first three rows show their own medal image; every other row hides it, which
            // also clears the image on recycled rows.
            if (i == 0) {
                holder.crown.setImageResource(R.drawable.rank_first);
                holder.crown.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                holder.crown.setImageResource(R.drawable.rank_sec);
                holder.crown.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                holder.crown.setImageResource(R.drawable.rank_third);
                holder.crown.setVisibility(View.VISIBLE);
            } else {
                holder.crown.setVisibility(View.GONE);
            }
            return convertView;
        }

        public UserRankBean getItemAt(int i) {
            // Returns null for a negative or out-of-range position instead of throwing.
            if (i >= 0 && data != null && data.size() > i) {
                return data.get(i);
            }
            return null;
        }

        class ViewHolder {
            TextView pos;
            ImageView avatar;
            TextView name;
            TextView step;
            TextView praise;
            ImageView praiseIcon;
            ImageView crown;
            View praiseLayout;

            private ViewHolder() {
            }
        }
    }

    @Override
    public boolean isDefaultTitleBarEnable() {
        // Turns off the base title bar; the layout supplies its own title and back button.
        return false;
    }

    @Override
    public int pageId() {
        // Page id reported through the exposure-tracking interface.
        return 61;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int now) {
        // No extra or base tracking parameters are supplied.
        return null;
    }

    @Override
    public Map<String, String> onTrackGetBase(int now) {
        return null;
    }

    private void reportAdcode(IAccountService accountService, Adcode adcode) {
        // For a logged-in user, sends one tracking event with the area code and names, the current
        // time in ms, the open id, the step count and the rank switch as 1 or 0. Otherwise it only
        // logs.
        if (accountService != null && accountService.isLogin()) {
            // The step service is looked up through the router on every call.
            IStepService service = (IStepService) ARouter.getInstance().build("/sport/stepservice").navigation();
            Map<String,String> param = new HashMap<>();
            param.put("ad_code", adcode.adCode);
            param.put("create_time", Long.toString(System.currentTimeMillis()));
            param.put("area_code_ch", adcode.areaName);
            param.put("prov_code_ch", adcode.priName);
            param.put("user_id",accountService.getOpenId());
            param.put("ad_code_ch", adcode.cityName);
            param.put("prov_code", adcode.priCode);
            param.put("steps", String.valueOf(service.getStepCount()));
            param.put("rank_switch",accountService.getAccountInfo().isRankSwitch()?"1":"0");
            TrackerUtil.onSingleEvent("A89","A89|10028",param);
            LogUtils.i(TAG,"Report Success" + param.toString());
        } else {
            LogUtils.i(TAG,"No Login");
        }
    }
}
