/*
 * Fetches the current user's rank on today's daily leaderboard and reports it through an ICallBack
 * as a RankingInfoModel. The method first requires a logged-in account with the rank switch on. It
 * then needs a region code: when AdCodeConvert.getAdCode() returns null, a SportLocationTask
 * resolves one and the request is sent from its callback; otherwise the request is sent at once.
 * Every failure shown here, from the account check to a network error or an unusable response,
 * ends in onFailure(2). The two paths check the response differently, so the same reply can
 * succeed on one path and fail on the other.
 */
package com.vivo.health.sync;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.location.AdCodeConvert;
import com.vivo.framework.location.Adcode;
import com.vivo.framework.location.SportLocationTask;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.syncdata.BaseSyncDataManager;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.RankingInfoModel;
import com.vivo.health.network.SportServerUtil;
import com.vivo.health.rank.RankListBean;
import com.vivo.health.sport.utils.SportUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class RankingInfoSyncManager extends BaseSyncDataManager<RankingInfoModel> {

    private static volatile RankingInfoSyncManager instance;
    public static RankingInfoSyncManager getInstance() {
        if (instance == null) {
            synchronized (RankingInfoSyncManager.class) {
                if (instance == null) {
                    instance = new RankingInfoSyncManager();
                }
            }
        }
        return instance;
    }


    /**
     * Completes asynchronously on both request paths. callBack is called without a null check and
     * is captured by the inner observers, so it must be non-null.
     */
    public void fetchRankingInfo(final ICallBack<RankingInfoModel> callBack) {
        AccountInfo accountInfo = ARouter.getInstance().navigation(IAccountService.class).getAccountInfo();
        // A missing account or a disabled rank switch fails before any location or network work is
        // started.
        if (accountInfo == null || !accountInfo.isRankSwitch()) {
            callBack.onFailure(2);
            return;
        }
        final Adcode adCode = AdCodeConvert.getAdCode();
        // The date is formatted once, before either branch, so a request sent after a location
        // lookup still uses the day on which the call started.
        final String date = DateFormatUtils.formatMS2String(System.currentTimeMillis(), "yyyy-MM-dd");
        if (adCode == null) {
            // The adCode parameter of onSuccess shadows the outer local, which is null on this
            // path, so the request uses the newly resolved code.
            AdCodeConvert.AdCodeCallBack cb = new AdCodeConvert.AdCodeCallBack() {
                @Override
                public void onSuccess(Adcode adCode) {
                    // The Disposable handed to onSubscribe is dropped, so this request cannot be
                    // cancelled from here.
                    SportServerUtil.getDayLeaderBoardAsync(date, adCode.adCode, 1).subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Object o) {
                            handleRankResponse((BaseResponseEntity<RankListBean>) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            callBack.onFailure(2);
                        }

                        public void handleRankResponse(BaseResponseEntity<RankListBean> response) {
                            if (response != null) {
                                RankListBean result = response.getData();
                                // This check is stricter than the one on the direct path: the user
                                // needs a non-empty nickname, the top list must be non-empty, and
                                // the rank must not be the string "0". For example, a user with
                                // rank "0" goes to onFailure(2) here but to onSuccess on the
                                // direct path.
                                if (result != null && result.getUser() != null && !TextUtils.isEmpty(result.getUser().getNickname())
                                        && !Utils.isEmpty(result.getTop()) && !TextUtils.equals(result.getUser().getRank(), "0")) {
                                    SportUtils.sortData(result);
                                    // Only the user's rank string reaches the model. The sorted
                                    // top list is not passed on.
                                    RankingInfoModel model = new RankingInfoModel(result.getUser().getRank());
                                    callBack.onSuccess(model);
                                } else {
                                    callBack.onFailure(2);
                                }
                            } else {
                                callBack.onFailure(2);
                            }
                        }
                    });
                }

                @Override
                public int onError(int code) {
                    callBack.onFailure(2);
                    return 0;
                }
            };
            // The leaderboard request is issued only from cb.onSuccess, so this method returns
            // before any result or failure is delivered.
            SportLocationTask task = new SportLocationTask(cb);
            task.start();

            return;
        }
        SportServerUtil.getDayLeaderBoardAsync(date, adCode.adCode, 1).subscribe(new SingleObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Object o) {
                handleRankResponse((BaseResponseEntity<RankListBean>) o);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onFailure(2);
            }

            public void handleRankResponse(BaseResponseEntity<RankListBean> response) {
                if (response != null) {
                    RankListBean result = response.getData();
                    // Only the data and the user are checked here, so a rank of "0" or an empty
                    // top list still produces a model.
                    if (result != null && result.getUser() != null) {
                        SportUtils.sortData(result);
                        RankingInfoModel model = new RankingInfoModel(result.getUser().getRank());
                        callBack.onSuccess(model);
                    } else {
                        callBack.onFailure(2);
                    }
                } else {
                    callBack.onFailure(2);
                }
            }
        });
    }
}
