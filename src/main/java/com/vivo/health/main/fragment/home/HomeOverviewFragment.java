/*
 * Shows the home overview list: today's exercise, recent exercise or an empty placeholder, nearby
 * ranking and a health-info grid, first from the per-account cache and then from fresh data. A
 * sync starts from prepareLogic, pull-to-refresh or sport events, asks MainLogic for the server
 * overview and gets the result back through the fragment handler in handleMessage. The handler
 * then runs fetchFusionData, which zips four module callbacks into the shared model fields and
 * rebuilds the list. notifyUpdate is the single place that rebuilds adapter items, and it can also
 * write the cache and send a tracking event. A 30-second timer and the syncing flag keep at most
 * one sync running, and the step listener patches today's numbers while the fragment is resumed.
 */
package com.vivo.health.main.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.bean.MainCacheData;
import com.vivo.framework.eventbus.DeleteSportRecordEvent;
import com.vivo.framework.eventbus.SportsEvent;
import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.MemoryDataCenter;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.ShortcutHelper;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.physical.IModulePhysical;
import com.vivo.health.lib.router.sport.IModuleSport;
import com.vivo.health.lib.router.sport.IStepChangeListener;
import com.vivo.health.lib.router.sport.IStepService;
import com.vivo.health.lib.router.sport.SportRecordService;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.HealthInfoCollectionModel;
import com.vivo.health.lib.router.syncdata.model.RankingInfoModel;
import com.vivo.health.lib.router.syncdata.model.RecentExerciseModel;
import com.vivo.health.lib.router.syncdata.model.SportInfoModel;
import com.vivo.health.lib.router.syncdata.model.TodayExerciseModel;
import com.vivo.health.main.R;
import com.vivo.health.main.api.model.MainOverviewDTO;
import com.vivo.health.main.eventbus.HomePageScrollEvent;
import com.vivo.health.main.eventbus.ScrollEvent;
import com.vivo.health.main.eventbus.SportInfoEvent;
import com.vivo.health.main.logic.MainLogic;
import com.vivo.health.main.model.BaseSyncDataResponseEntity;
import com.vivo.health.main.model.HealthInfo;
import com.vivo.health.main.model.HealthInfoCollection;
import com.vivo.health.main.model.NoRecentExercise;
import com.vivo.health.main.model.RankingInfo;
import com.vivo.health.main.model.RecentExercise;
import com.vivo.health.main.model.TodayExercise;
import com.vivo.health.main.model.UserSkillsCard;
import com.vivo.health.main.tracker.constant.MainDataTrack;
import com.vivo.health.main.tracker.model.Heart;
import com.vivo.health.main.tracker.model.Oxygen;
import com.vivo.health.main.tracker.model.Pressure;
import com.vivo.health.main.tracker.model.Sleep;
import com.vivo.health.main.tracker.model.SportsRecent;
import com.vivo.health.main.tracker.model.SportsToday;
import com.vivo.health.main.util.MainCacheUtil;
import com.vivo.health.main.util.SyncDataUtil;
import com.vivo.health.main.util.TransformUtil;
import com.vivo.health.main.viewbinder.HealthInfoGridViewBinder;
import com.vivo.health.main.viewbinder.NearbyRankingViewBinder;
import com.vivo.health.main.viewbinder.NoRecentExerciseViewBinder;
import com.vivo.health.main.viewbinder.RecentExerciseViewBinder;
import com.vivo.health.main.viewbinder.TodayExerciseViewBinder;
import com.vivo.health.main.widget.OffsetLinearLayoutManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeOverviewFragment extends BaseFragment {

  private static final String TAG = "HomeOverviewFragment";
  /**
   * Sync timeout in milliseconds: 30 * 1000 = 30000, so a sync that has not finished after 30
   * seconds is cancelled by the timer in startSyncTimer.
   */
  private static final long SYNC_TIME_OUT = 30 * 1000;

  private VHRecyclerView overviewList;
  private OffsetLinearLayoutManager layoutManager;
  /**
   * Last vertical offset read from the layout manager in onScrolled; it is overwritten on each
   * scroll and not read anywhere else in this class.
   */
  private int scrollOffset = 0;

  private MultiTypeAdapter adapter;
  /**
   * These model fields are the adapter items themselves; notifyUpdate re-adds the same instances,
   * so changing a field and calling notifyUpdate is how the list changes.
   */
  private TodayExercise todayExercise;
  private RecentExercise recentExercise;
  private NoRecentExercise noRecentExercise;
  private RankingInfo rankingInfo;
  private HealthInfoCollection healthInfoCollection;
  private UserSkillsCard userSkillsCard;

  /**
   * Cache record loaded in initModels and reused by saveCache, which creates a new one if loading
   * returned null.
   */
  private MainCacheData cacheData;

  /**
   * Server overview stored when handleMessage gets what 3, and passed into each SyncDataUtil
   * conversion in fetchFusionData.
   */
  private MainOverviewDTO overviewDto;
  private MainLogic mainLogic;
  private CountDownTimer syncTimer;
  /**
   * Handle to the current zip subscription, set in onSubscribe, so abortSync and the timeout can
   * dispose a sync that is still waiting on its callbacks.
   */
  private Disposable syncDisposable;
  /**
   * True from startSync until finishSync or abortSync; while it is set, any further startSync call
   * returns at once, so only one sync runs at a time.
   */
  private boolean syncing = false;
  /**
   * Set from startSync's fromUser argument and read in finishSync, so only user-started refreshes
   * report their success or failure to tracking.
   */
  private boolean shouldTrackRefresh = false;
  /**
   * Listener added in onResume and removed in onPause; it copies step, distance and calorie into
   * todayExercise and rebuilds the list only when SyncDataUtil says the model differs from the
   * current one.
   */
  private IStepChangeListener stepChangeListener =
      new IStepChangeListener() {
        @Override
        public void onStepChanged(@Nullable TodayExerciseModel todayExerciseModel) {
          if (todayExerciseModel != null) {
            LogUtils.d(TAG, "onStepChange");
            LogUtils.d(TAG, "todayExerciseModel = " + todayExerciseModel.toString());
            if (!SyncDataUtil.isTodayExerciseChanged(todayExercise, todayExerciseModel)) {
              LogUtils.d(TAG, "the same todayExerciseModel\uff0cdo not refresh!");
              return;
            }
            LogUtils.d(TAG, "ready to refresh todayExercise");
            // The existing todayExercise object is changed in place, so the adapter item already
            // shown gets the new values at the next rebuild.
            todayExercise.setStep(todayExerciseModel.getStep());
            todayExercise.setDistance(todayExerciseModel.getDistance());
            todayExercise.setCalorie(todayExerciseModel.getCalorie());
            todayExercise.setAims(SyncDataUtil.getSportTargetFromAccount());
            // Stops before posting when there is no live activity, because runOnUiThread needs
            // one; the model above has still been updated and shows at the next rebuild.
            if (getActivity() == null || getActivity().isDestroyed()) {
              return;
            }
            LogUtils.d(TAG, "onStepChange," + todayExercise.toString());
            // Posts the rebuild to the main thread, where the adapter has to be changed;
            // notifyStepUpdate passes true, so each real step change is also written to the cache.
            getActivity()
                .runOnUiThread(
                    this::notifyStepUpdate
                );
          }
        }

        private void notifyStepUpdate() {
          notifyUpdate(true);
        }
      };
  private CoordinatorLayout snackbarContainer;
  private Snackbar shortcutSnackbar;

  public HomeOverviewFragment() {}

  /**
   * Creates the fragment with an empty arguments Bundle; no keys are read from it in this class.
   */
  public static HomeOverviewFragment newInstance() {
    HomeOverviewFragment fragment = new HomeOverviewFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void initData() {}

  @Override
  public int getLayoutId() {
    return R.layout.fragment_home_overview;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
    LogUtils.d(TAG, "onCreateView");
    // The base class inflates the layout from getLayoutId; models must exist before initViews
    // because initViews calls notifyUpdate, which adds the model fields to the adapter.
    View rootView = super.onCreateView(inflater, container, bundle);
    initModels();
    initViews(rootView);
    return rootView;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Listens for steps only while resumed; onPause removes the same listener instance, so the two
    // calls always come in pairs.
    registerStepListener();
    // Each resume re-reads the sport target and rebuilds the list from local models, and may ask
    // for the ranking again.
    refreshData();
    // Removes the shortcut prompt once a shortcut exists, for example after the user added it and
    // came back to the app.
    if (ShortcutHelper.hasShortcutInstalled(getActivity())) {
      if (shortcutSnackbar != null) {
        shortcutSnackbar.dismiss();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    unregisterStepListener();
  }

  @Override
  public void onDestroyView() {
    // Dismisses and drops the snackbar, whose views belong to the view hierarchy being destroyed.
    if (shortcutSnackbar != null) {
      shortcutSnackbar.dismiss();
      shortcutSnackbar = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // Cancels requests, the subscription and the timer first, so no callback starts finishSync
    // after the fragment is gone.
    abortSync();
    if (mainLogic != null) {
      mainLogic.release();
    }
    super.onDestroy();
  }

  @Subscribe
  public void onHomePageScrollEvent(HomePageScrollEvent event) {
    if (event == null) return;
    // Only changes made while page 0 is the current page matter; alpha falls 4 times as fast as
    // the page offset, e.g. offset 0.1 gives 1 - 0.4 = 0.6 and offset 0.25 gives 0.
    if (event.getPosition() == 0) {
      float alpha = 1 - event.getPositionOffset() * 4;
      // The alpha is shared through MemoryDataCenter under "sport_circle_alpha", and the rebuild
      // lets the view binders pick it up; false keeps scroll events from writing the cache.
      MemoryDataCenter.getInstance().put("sport_circle_alpha", alpha);
      notifyUpdate(false);
    }
  }

  @Override
  public void prepareLogic() {
    // MainLogic posts its results to mHandler, which sends them to handleMessage; it must exist
    // before startSync, or requestOverview ends the sync at once as failed.
    mainLogic = new MainLogic(getContext(), mHandler);
    // The first sync is not started by the user, so its result is not sent to tracking.
    startSync(false);
  }

  /** Create models */
  private void initModels() {
    // Empty models first, so every field is non-null even when there is no cache or the user is
    // not logged in.
    todayExercise = new TodayExercise();
    recentExercise = new RecentExercise();
    noRecentExercise = new NoRecentExercise();
    rankingInfo = new RankingInfo();
    healthInfoCollection = new HealthInfoCollection();
    userSkillsCard = new UserSkillsCard();
    cacheData = loadCache();

    // With cached data, four models are rebuilt from their stored strings; noRecentExercise and
    // userSkillsCard keep their fresh empty instances.
    if (cacheData != null) {
      todayExercise = TransformUtil.getTodayExerciseBean(cacheData.getTodayExercise());
      recentExercise = TransformUtil.getRecentExerciseBean(cacheData.getRecentExercise());
      rankingInfo.setRanking(cacheData.getRanking());
      healthInfoCollection =
          TransformUtil.getHealthInfoCollectionBean(cacheData.getHealthInfoList());
    }
  }

  /** Create views */
  private void initViews(View rootView) {
    snackbarContainer = rootView.findViewById(R.id.snackbar_container);
    overviewList = (VHRecyclerView) rootView.findViewById(R.id.rv_overview_list);

    // OffsetLinearLayoutManager supplies computeVerticalScrollOffset, which onScrolled reads to
    // get the list's scroll position.
    layoutManager = new OffsetLinearLayoutManager((getContext()));
    overviewList.setLayoutManager(layoutManager);
    overviewList.getRecyclerView().getItemAnimator().setChangeDuration(0);
    ((SimpleItemAnimator) overviewList.getRecyclerView().getItemAnimator())
        .setSupportsChangeAnimations(false);
    // Only pull-down refresh is used; load-more is turned off, so onLoadMore stays empty.
    overviewList.setEnableLoadMore(false);
    overviewList.setBackgroundColor(ResourcesUtils.getColor(R.color.transparent));
    overviewList.setRefreshHeaderTextColor(ResourcesUtils.getColor(R.color.white));
    adapter = new MultiTypeAdapter();
    registerViewBinders();
    overviewList.setAdapter(adapter);

    overviewList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
    // Shows the cached or empty models at once, before any network result; false skips writing
    // back what was just read.
    notifyUpdate(false);
    overviewList.setOnRefreshListener(
        new OnRefreshListener() {
          @Override
          public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Clears any running sync and sets syncing to false first; without it startSync would
            // return at once while an earlier sync is still running.
            abortSync();
            startSync(true);
          }
        });

    overviewList
        .getRecyclerView()
        .addOnScrollListener(
            new RecyclerView.OnScrollListener() {
              @Override
              public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Offsets are not reported while the refresh header is finishing, when the list
                // still moves back from the pulled-down position.
                if (overviewList.getState().isFinishing) {
                  return;
                }
                // The value is posted so other screens can follow the scroll position, e.g. to
                // fade a title bar; null is passed because the layout manager does not need the
                // state here.
                scrollOffset = layoutManager.computeVerticalScrollOffset(null);
                EventBus.getDefault().post(new ScrollEvent(scrollOffset));
              }
            });

    overviewList.setOnMultiListener(
        new OnMultiListener() {
          @Override
          public void onHeaderFinish(RefreshHeader header, boolean success) {}

          @Override
          public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

          }

          @Override
          public void onHeaderMoving(
              RefreshHeader header,
              boolean b,
              float headHeight,
              int headOffset,
              int maxHeadHeight,
              int noDropHeight) {
            LogUtils.d(TAG, "offset = " + headOffset);
            // The header offset is negated so a pull reads as a scroll above the top: a header
            // pulled down by 120 px posts -120, while scrolling the list posts positive offsets.
            EventBus.getDefault().post(new ScrollEvent(-headOffset));
          }

          @Override
          public void onHeaderReleased(RefreshHeader header, int headHeight, int maxHeadHeight) {}

          @Override
          public void onHeaderStartAnimator(RefreshHeader header, int headHeight, int maxHeadHeight) {}

          @Override
          public void onFooterFinish(RefreshFooter footer, boolean success) {}

          @Override
          public void onFooterMoving(RefreshFooter footer, boolean isDragging, float footerHeight, int offset, int footerHeightF, int extendHeight) {}


          @Override
          public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {}

          @Override
          public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {}

          @Override
          public void onRefresh(@NonNull RefreshLayout refreshLayout) {}

          @Override
          public void onStateChanged(
              @NonNull RefreshLayout refreshLayout,
              @NonNull RefreshState oldState,
              @NonNull RefreshState newState) {}
        });

    // Offer the home screen shortcut once, on the first start on a vivo phone
    if (!SPUtil.get("key_start_ac_main_first", false) && !ShortcutHelper.hasShortcutInstalled(getActivity())
      && Utils.isVivoPhone()) {
      showShortcutSnackbar();
      SPUtil.put("key_start_ac_main_first", true);
    }
  }

  /**
   * Each model class is tied to one binder; notifyUpdate adds instances of exactly these classes,
   * and UserSkillsCard has no binder, so it is never added.
   */
  private void registerViewBinders() {
    adapter.register(TodayExercise.class, new TodayExerciseViewBinder());
    adapter.register(RecentExercise.class, new RecentExerciseViewBinder());
    adapter.register(NoRecentExercise.class, new NoRecentExerciseViewBinder());
    adapter.register(RankingInfo.class, new NearbyRankingViewBinder());
    adapter.register(HealthInfoCollection.class, new HealthInfoGridViewBinder());
  }

  private void registerStepListener() {
    // The step service is looked up by its router path on each call, so register and unregister
    // each do their own lookup of the same path.
    IStepService stepService =
        (IStepService)
            ARouter.getInstance().build("/sport/stepservice").navigation();
    stepService.addStepListener(stepChangeListener);
  }

  private void unregisterStepListener() {
    IStepService stepService =
        (IStepService)
            ARouter.getInstance().build("/sport/stepservice").navigation();
    stepService.removeStepListener(stepChangeListener);
  }

  /** Load main data from local storage using cacheUtil. */
  private MainCacheData loadCache() {
    // The cache is kept per account openId; when the user is not logged in there is nothing to
    // load and initModels keeps its empty models.
    if (ARouter.getInstance().navigation(IAccountService.class).isLogin()) {
      return MainCacheUtil.get(
          ARouter.getInstance().navigation(IAccountService.class).getOpenId());
    } else {
      return null;
    }
  }

  /** Refresh data */
  private void refreshData() {
    // Rebuilds from local models only; it does not start a server sync.
    requestLogicData();
  }

  /**
   * Start to sync latest data from server.
   *
   * @param fromUser Whether the refresh is triggered by user. If true, the result is tracked.
   */
  private void startSync(boolean fromUser) {
    // A second request during a sync is ignored rather than queued; the pull-to-refresh path calls
    // abortSync first so its own sync is not lost.
    if (syncing) {
      return;
    }
    syncing = true;
    shouldTrackRefresh = fromUser;
    // The timer starts before the request, so even a request that never answers ends within
    // SYNC_TIME_OUT through the timer's onFinish.
    startSyncTimer();
    requestOverview();
  }

  /**
   * The one normal end of a sync: it stops the timer, closes the refresh header and clears syncing
   * so the next startSync can run.
   */
  private void finishSync(boolean success) {
    cancelSyncTimer();
    overviewList.finishRefresh();
    syncing = false;
    if (shouldTrackRefresh) {
      MainDataTrack.trackOverviewRefresh(success);
    }
  }

  /** Stop refreshing data and reset states */
  private void abortSync() {
    if (mainLogic != null) {
      mainLogic.cancelRequests();
    }
    if (syncDisposable != null) {
      syncDisposable.dispose();
    }
    cancelSyncTimer();
    syncing = false;
  }

  /** Request home overview data from server */
  private void requestOverview() {
    if (mainLogic != null) {
      // The openId is the current account's; the result does not come back here but later as a
      // handler message in handleMessage.
      mainLogic.requestOverview(
          ARouter.getInstance()
              .navigation(IAccountService.class)
              .getOpenId());
    } else {
      // Without MainLogic no handler message will ever come, so the sync is closed at once as a
      // failure instead of waiting for the timeout.
      finishSync(false);
    }
  }

  private void requestRanking() {
    BusinessManager.getService(IModuleSport.class)
        .getRanking(
            new ICallBack<RankingInfoModel>() {
              @Override
              public void onSuccess(RankingInfoModel model) {
                // Guards against a null field so setRanking below has an object to write to.
                if (rankingInfo == null) {
                  rankingInfo = new RankingInfo();
                }
                if (model != null) {
                  String newRanking = model.getRanking();
                  // Rebuilds only when the text changed: a stored "12" and a new "12" only log,
                  // while "12" after "15", or any value after null, is stored and also written to
                  // the cache.
                  if (rankingInfo.getRanking() != null
                      && rankingInfo.getRanking().equals(newRanking)) {
                    LogUtils.d(TAG, "ranking equals");
                  } else {
                    rankingInfo.setRanking(newRanking);
                    notifyUpdate(true);
                  }
                }
              }

              @Override
              public void onFailure(int i) {
                LogUtils.d(TAG, "requestRankingInfo onFailed");
              }
            });
  }

  private void requestLogicData() {
    // The sport target can change on another screen, so it is read from the account again before
    // the rebuild.
    todayExercise.setAims(SyncDataUtil.getSportTargetFromAccount());
    notifyUpdate(true);
    // The ranking is requested again only when the current one is already valid; with no valid
    // ranking the card stays hidden until a full sync supplies one.
    if (SyncDataUtil.isRankingValid(rankingInfo)) {
      requestRanking();
    }
  }

  /**
   * 1 update all data<br>
   * 2 save cache if requested<br>
   * 3 track overview data
   */
  private void notifyUpdate(boolean withCache) {
    // The list is rebuilt from scratch each time; e.g. with an invalid ranking and valid health
    // info the adapter holds three items: today, recent or the placeholder, and health.
    adapter.clearItems();
    adapter.addItem(todayExercise);
    LogUtils.d(TAG, "notifyAllUpdate");
    LogUtils.d(TAG, todayExercise == null ? "mTodayExercise is null" : todayExercise.toString());
    // Exactly one of the two recent cards is shown: the placeholder when SyncDataUtil finds
    // recentExercise invalid, otherwise the recent exercise itself.
    if (!SyncDataUtil.isRecentExerciseValid(recentExercise)) {
      adapter.addItem(noRecentExercise);
    } else {
      adapter.addItem(recentExercise);
    }
    if (SyncDataUtil.isRankingValid(rankingInfo)) {
      adapter.addItem(rankingInfo);
    }
    if (SyncDataUtil.isHealthInfoCollectionValid(healthInfoCollection)) {
      adapter.addItem(healthInfoCollection);
    }

    // The full data-set change redraws every card, which is needed because the item list is
    // replaced, not edited.
    adapter.notifyDataSetChanged();
    if (withCache) {
      saveCache();
    }
    // Tracking runs at the end of every rebuild, so each call, including those from page scroll
    // events, sends a tracking event.
    trackOverviewData();
  }

  /** Save current overview data to local storage using cacheUtil. */
  private void saveCache() {
    if (cacheData == null) {
      cacheData = new MainCacheData();
    }
    // The record is keyed by the current openId, which matches how loadCache reads it back on the
    // next start.
    cacheData.setOpenId(ARouter.getInstance().navigation(IAccountService.class).getOpenId());
    cacheData.setTodayExercise(TransformUtil.getObjectStr(todayExercise));
    cacheData.setRecentExercise(TransformUtil.getObjectStr(recentExercise));
    // Reads rankingInfo without a null check, so it relies on initModels and fetchFusionData
    // keeping that field non-null.
    cacheData.setRanking(rankingInfo.getRanking());
    if (healthInfoCollection != null) {
      cacheData.setHealthInfoList(TransformUtil.getObjectStr(healthInfoCollection));
    } else {
      cacheData.setHealthInfoList(null);
    }
    MainCacheUtil.save(cacheData);
  }

  private void startSyncTimer() {
    // Any older timer is cancelled first, so only one timeout is pending at a time.
    cancelSyncTimer();
    syncTimer =
        new CountDownTimer(SYNC_TIME_OUT, 1000) {
          @Override
          public void onTick(long l) {}

          @Override
          public void onFinish() {
            // Disposing the zip subscription means any late callbacks cannot reach onSuccess, so a
            // result that comes after the timeout does not change the models.
            if (syncDisposable != null) {
              syncDisposable.dispose();
              syncDisposable = null;
            }
            if (mainLogic != null) {
              mainLogic.cancelRequests();
            }
            ToastUtil.showToast(ResourcesUtils.getString(R.string.sync_over_time));
            finishSync(false);
          }
        };
    syncTimer.start();
  }

  private void cancelSyncTimer() {
    if (syncTimer != null) {
      syncTimer.cancel();
      syncTimer = null;
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // what 3 stores the server overview before merging the module data; what 4 merges without
    // storing a new overview, so the previous overviewDto is used.
    switch (msg.what) {
      case 3:
        overviewDto = mainLogic.getOverview();
        fetchFusionData();
        break;
      case 4:
        fetchFusionData();
        break;
      default:
        break;
    }

    return super.handleMessage(msg);
  }

  /**
   * Combine data from service and module, then update UI.
   */
  @SuppressLint("CheckResult")
  private void fetchFusionData() {
    // Each source turns a failed callback into a success entity carrying 2 and null, so zip waits
    // for all four callbacks and does not fail on one bad source.
    io.reactivex.Single.zip(createRankingSingle(),
                    createRecentSingle(),
                    createTodaySingle(),
                    createHealthSingle(),
                    new io.reactivex.functions.Function4<
                        BaseSyncDataResponseEntity<RankingInfoModel>,
                                    BaseSyncDataResponseEntity<RecentExerciseModel>,
                                    BaseSyncDataResponseEntity<TodayExerciseModel>,
                                    BaseSyncDataResponseEntity<HealthInfoCollectionModel>,
                                    Object>() {
                      @Override
                      public Object apply(
                              BaseSyncDataResponseEntity<RankingInfoModel> rankingEntity,
                              BaseSyncDataResponseEntity<RecentExerciseModel> recentEntity,
                              BaseSyncDataResponseEntity<TodayExerciseModel> todayEntity,
                              BaseSyncDataResponseEntity<HealthInfoCollectionModel> healthEntity)
                                      throws Exception {
                        LogUtils.d(TAG, "getFusionDatas apply");
                        // A null result keeps the current todayExercise, whereas recentExercise
                        // and healthInfoCollection below are replaced by whatever SyncDataUtil
                        // returns, even null.
                        TodayExercise todayExercise =
                                SyncDataUtil.getTodayExercise(todayEntity, overviewDto);
                        if (todayExercise != null) {
                          HomeOverviewFragment.this.todayExercise = todayExercise;
                        }
                        RecentExercise recentExercise =
                                SyncDataUtil.getRecentExercise(recentEntity, overviewDto);
                        HomeOverviewFragment.this.recentExercise = recentExercise;
                        String ranking = SyncDataUtil.getRankingStr(rankingEntity, overviewDto);
                        // The ranking text is written into the existing RankingInfo object instead
                        // of replacing it, so rankingInfo stays non-null.
                        HomeOverviewFragment.this.rankingInfo.setRanking(ranking);
                        HealthInfoCollection healthInfoCollection =
                                SyncDataUtil.getHealthInfoCollection(healthEntity, overviewDto);
                        HomeOverviewFragment.this.healthInfoCollection = healthInfoCollection;
                        return new Object();
                      }
                    })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    new SingleObserver<Object>() {
                      @Override
                      public void onSubscribe(Disposable disposable) {
                        syncDisposable = disposable;
                      }

                      @Override
                      public void onSuccess(Object o) {
                        // Sport info is fetched after each sync, success or not, so other screens
                        // get it through SportInfoEvent.
                        reportSportInfo();
                        finishSync(true);
                        // finishSync comes before the rebuild, so the refresh header starts
                        // closing while the merged models are shown and saved to the cache.
                        notifyUpdate(true);
                      }

                      @Override
                      public void onError(Throwable throwable) {
                        // onError runs only when a source or the combining step throws, since
                        // failed callbacks emit success entities; the models stay as they were and
                        // the list is not rebuilt.
                        reportSportInfo();
                        finishSync(false);
                      }
                    });
  }

  private io.reactivex.Single<BaseSyncDataResponseEntity<RankingInfoModel>>
      createRankingSingle() {
    return io.reactivex.Single.create(
        new SingleOnSubscribe<BaseSyncDataResponseEntity<RankingInfoModel>>() {
          @Override
          public void subscribe(
              SingleEmitter<BaseSyncDataResponseEntity<RankingInfoModel>> emitter)
              throws Exception {
            BusinessManager.getService(IModuleSport.class).getRanking(
                    new ICallBack<RankingInfoModel>() {
                      @Override
                      public void onSuccess(RankingInfoModel model) {
                        // A successful callback is wrapped with 1 and the model, which may itself
                        // be null.
                        BaseSyncDataResponseEntity<RankingInfoModel> entity =
                                new BaseSyncDataResponseEntity<>(
                                        1, model);
                        emitter.onSuccess(entity);
                      }

                      @Override
                      public void onFailure(int i) {
                        BaseSyncDataResponseEntity<RankingInfoModel> entity =
                                new BaseSyncDataResponseEntity<>(
                                        2, null);
                        emitter.onSuccess(entity);
                      }
                    });
          }
        });
  }

  /**
   * Shared body for createRecentSingle; the raw SingleEmitter takes either entity type, 1 with the
   * model on success and 2 with null on failure.
   */
  private void fetchRecentExercise(SingleEmitter emitter) throws Exception {
    BusinessManager.getService(SportRecordService.class).getRecentExercise(
            new ICallBack<RecentExerciseModel>() {
              @Override
              public void onSuccess(RecentExerciseModel model) {
                if (model != null) {
                  LogUtils.d(TAG, "recentExerciseModel = " + model.toString());
                }
                BaseSyncDataResponseEntity<RecentExerciseModel> entity =
                        new BaseSyncDataResponseEntity<>(
                                1, model);
                emitter.onSuccess(entity);
              }

              @Override
              public void onFailure(int i) {
                LogUtils.d(TAG, "getRecentExercise error");
                BaseSyncDataResponseEntity<RecentExerciseModel> entity =
                        new BaseSyncDataResponseEntity<>(2, null);
                emitter.onSuccess(entity);
              }
            });
  }

  private Single<BaseSyncDataResponseEntity<RecentExerciseModel>> createRecentSingle() {
    // Same pattern as the other sources, but the callback logic lives in fetchRecentExercise.
    return Single.create(emitter -> {
              fetchRecentExercise(emitter);
            });
  }

  private Single<BaseSyncDataResponseEntity<TodayExerciseModel>> createTodaySingle() {
    return io.reactivex.Single.create(
        new SingleOnSubscribe<BaseSyncDataResponseEntity<TodayExerciseModel>>() {
          @Override
          public void subscribe(
              SingleEmitter<BaseSyncDataResponseEntity<TodayExerciseModel>> emitter)
              throws Exception {
            // Today's step, distance and calorie values from the sport module; a failure emits 2
            // and null, so SyncDataUtil returns null and the current todayExercise is kept.
            BusinessManager.getService(IModuleSport.class).getTodayExercise(
                    new ICallBack<TodayExerciseModel>() {
                      @Override
                      public void onSuccess(TodayExerciseModel todayExerciseModel) {
                        BaseSyncDataResponseEntity<TodayExerciseModel> entity =
                                new BaseSyncDataResponseEntity<>(
                                        1, todayExerciseModel);
                        emitter.onSuccess(entity);
                      }

                      @Override
                      public void onFailure(int i) {
                        BaseSyncDataResponseEntity<TodayExerciseModel> entity =
                                new BaseSyncDataResponseEntity<>(2, null);
                        emitter.onSuccess(entity);
                      }
                    });
          }
        });
  }

  private Single<BaseSyncDataResponseEntity<HealthInfoCollectionModel>> createHealthSingle() {
    return io.reactivex.Single.create(
        new SingleOnSubscribe<BaseSyncDataResponseEntity<HealthInfoCollectionModel>>() {
          @Override
          public void subscribe(
              SingleEmitter<BaseSyncDataResponseEntity<HealthInfoCollectionModel>> emitter)
              throws Exception {
            // Health data comes from the physical module, not the sport module, and is turned into
            // the grid model in the zip step.
            BusinessManager.getService(IModulePhysical.class).getHealthInfo(
                    new ICallBack<HealthInfoCollectionModel>() {
                      @Override
                      public void onSuccess(HealthInfoCollectionModel healthInfoCollectionModel) {
                        BaseSyncDataResponseEntity<HealthInfoCollectionModel> entity =
                                new BaseSyncDataResponseEntity<>(
                                        1, healthInfoCollectionModel);
                        emitter.onSuccess(entity);
                      }

                      @Override
                      public void onFailure(int i) {
                        BaseSyncDataResponseEntity<HealthInfoCollectionModel> entity =
                                new BaseSyncDataResponseEntity<>(
                                        2, null);
                        emitter.onSuccess(entity);
                      }
                    });
          }
        });
  }

  private void reportSportInfo() {
    // The result is only stored and announced; this class does not read key_sport_info_model
    // itself.
    ICallBack<SportInfoModel> sportInfoCallBack = new ICallBack<SportInfoModel>() {
      @Override
      public void onSuccess(SportInfoModel sportInfoModel) {
        LogUtils.d(TAG, "getSportInfo success = " + sportInfoModel.toString());
        MemoryDataCenter.getInstance().put("key_sport_info_model", sportInfoModel);
        // Posted as a sticky event, so a subscriber that registers later still gets the latest
        // SportInfoEvent.
        EventBus.getDefault().postSticky(new SportInfoEvent());
      }

      @Override
      public void onFailure(int i) {
        LogUtils.d(TAG, "getSportInfo error");
      }
    };
    BusinessManager.getService(SportRecordService.class).
            getSportInfo(sportInfoCallBack);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSportsEvent(SportsEvent event) {
    // Only events whose extra is 0 start a sync; other values are ignored here.
    if (event.getExtra() == 0) {
      startSync(false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteSportRecordEvent(DeleteSportRecordEvent event) {
    // Any deleted record starts a quiet sync so the recent-exercise card does not keep showing the
    // deleted one; it is ignored if a sync is already running.
    startSync(false);
  }

  private void trackOverviewData() {
    HashMap<String, String> maps = new HashMap<>();
    // The today entry bundles exercise and ranking; the recent entry gets null when recentExercise
    // is invalid, the same check notifyUpdate uses to pick the placeholder.
    SportsToday sportToday = new SportsToday(todayExercise, rankingInfo);
    SportsRecent sportsRecent;
    if (!SyncDataUtil.isRecentExerciseValid(recentExercise)) {
      sportsRecent = new SportsRecent(null);
    } else {
      sportsRecent = new SportsRecent(recentExercise);
    }

    maps.put("sports_today", TransformUtil.getObjectStr(sportToday));
    maps.put("sports_recent", TransformUtil.getObjectStr(sportsRecent));
    if (healthInfoCollection != null
        && healthInfoCollection.getHealthInfos() != null
        && healthInfoCollection.getHealthInfos().size() > 0) {
      for (HealthInfo healthInfo : healthInfoCollection.getHealthInfos()) {
        // Types 1 to 4 map to sleep, heart, pressure and oxygen keys; other types are skipped, and
        // a repeated type overwrites the earlier entry under the same key.
        switch (healthInfo.getType()) {
          case 1:
            maps.put("sleep", TransformUtil.getObjectStr(new Sleep(healthInfo)));
            break;
          case 2:
            maps.put("heart", TransformUtil.getObjectStr(new Heart(healthInfo)));
            break;
          case 3:
            maps.put("pressure", TransformUtil.getObjectStr(new Pressure(healthInfo)));
            break;
          case 4:
            maps.put("oxygen", TransformUtil.getObjectStr(new Oxygen(healthInfo)));
            break;
          default:
            break;
        }
      }
    }
    TrackerUtil.onSingleEvent("A89|10054", maps);
  }


  private void showShortcutSnackbar() {
    MainDataTrack.trackShortcutSnackbar();
    // The built-in message is left empty and a custom TextView is added instead; LENGTH_INDEFINITE
    // keeps the bar on screen until it is dismissed.
    shortcutSnackbar = Snackbar.make(snackbarContainer, "",
            BaseTransientBottomBar.LENGTH_INDEFINITE);
    shortcutSnackbar.setAction(getString(R.string.shortcut_add), this::onShortcutAddClick)
            .setActionTextColor(ContextCompat.getColor(getContext(),
              R.color.color_56CCC3));
    Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) shortcutSnackbar.getView();
    layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.lay_list_transparent_ffffff_12));
    View messageView = new TextView(shortcutSnackbar.getContext());
    TextView text = (TextView) messageView;
    text.setText(getString(R.string.shortcut_add_des));
    // Margins set as raw ints on LayoutParams are in pixels; the 300 px right margin keeps the
    // message text clear of the action button and the close icon.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    layoutParams.leftMargin = 10;
    layoutParams.rightMargin = 300;
    text.setTextSize(12);
    text.setSingleLine();
    // One line ending in an ellipsis, so a long description cannot push the bar taller.
    text.setEllipsize(TextUtils.TruncateAt.END);
    text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_B2B2B2));
    layout.addView(messageView, layoutParams);
    TextView mActionView = (TextView)layout.findViewById(R.id.snackbar_action);
    mActionView.setTextSize(12);
    // The 90 px right padding moves the action text left of the close icon placed at the right
    // edge below.
    mActionView.setPadding(0, 0, 90, 0);
    ImageView imageView = new ImageView(shortcutSnackbar.getContext());
    imageView.setImageResource(R.drawable.common_input_clear);
    FrameLayout.LayoutParams layoutParams02 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams02.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    layoutParams02.rightMargin = 10;
    // The close icon has its own handler, which tracks the close and dismisses the bar.
    imageView.setOnClickListener(this::onShortcutCloseClick);
    layout.addView(imageView,layoutParams02);
    shortcutSnackbar.show();
  }

  private void onShortcutAddClick(View view) {
    LogUtils.d(TAG, "添加快捷方式snackbar onClick");
    // Tracks the add click with 1; the close handler tracks with 2.
    MainDataTrack.trackShortcutAdd(1);
    // The shortcut is checked again at click time, because it may have been added since the bar
    // was shown; then a toast is shown instead of adding a duplicate.
    if (ShortcutHelper.hasShortcutInstalled(getActivity())) {
      ToastUtil.showToast(getResources().getString(R.string.shortcut_exists));
    } else {
      ShortcutHelper.addShortCut(getActivity(), false);
    }
  }

  private void onShortcutCloseClick(View view) {
    LogUtils.d(TAG, "添加快捷方式snackbar Close");
    MainDataTrack.trackShortcutAdd(2);
    if (shortcutSnackbar != null) {
      shortcutSnackbar.dismiss();
    }
  }
}
