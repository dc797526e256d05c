/*
 * Wraps the NetworkApiService endpoints in static helpers that fetch the current account's openId,
 * and usually its token, through ARouter's IAccountService, then return an RxJava Single or fire a
 * request with no result. Two bridging styles appear: getWeekReport and hasRecord convert the
 * Retrofit Observable with singleOrError(), while the rest subscribe inside Single.create and
 * forward callbacks into the emitter. Account values are read when a helper is called and
 * captured, except Sync's token, which is read at subscription. Failure handling differs per
 * helper, so callers must check each one.
 */
package com.vivo.health.network;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.utils.NoProguard;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.rank.PraiseListBean;
import com.vivo.health.rank.RankListBean;
import com.vivo.health.step.model.DaysNetStepBean;
import com.vivo.health.step.model.GetNetStepBean;
import com.vivo.health.step.model.StepInfoBean;
import com.vivo.health.step.model.StepStateBean;
import com.vivo.health.step.model.StepSyncBean;
import com.vivo.health.step.model.SyncStepResponseDto;
import com.vivo.health.weeklysport.SportWeekSummaryBean;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练网络请求
 */
public class SportServerUtil implements NoProguard {


    /**
     * 获取周报
     */
    public static Single<BaseResponseEntity<SportWeekSummaryBean>> getWeekReport(String date) {
        NetworkApiService apiService = NetworkManager.getApiService(NetworkApiService.class);
        // The account service is looked up on every call; openId and token are then read once here
        // and fixed into the request chain.
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        //获取openId
        String openId = accountService.getOpenId();
        //获取token
        String token = accountService.getToken();
        // observableIO() is composed before singleOrError(), which produces the Single this method returns.
        return apiService.getWeekReport(openId, token, date).compose(RxTransformerHelper.observableIO()).singleOrError();
    }


    /**
     * 查询是否有记录
     */
    public static Single<BaseResponseEntity<Boolean>> hasRecord(String date) {
        NetworkApiService apiService = NetworkManager.getApiService(NetworkApiService.class);
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        //获取openId
        String openId = accountService.getOpenId();
        //获取token
        String token = accountService.getToken();
        // Same shape as getWeekReport: singleOrError() yields the lone entity, errors with
        // NoSuchElementException if the Observable completes empty, and with
        // IllegalArgumentException if it emits more than one item.
        return apiService.hasRecord(openId, token, date)
                .compose(RxTransformerHelper.observableIO()).singleOrError();
    }


    /**
     * timeStamp is sent as the date query value and maxTimeStamp as lastTimestamp, while pageSize
     * passes straight through.
     */
    public static Single<BaseResponseEntity<PraiseListBean>> getLikeUser(String timeStamp, int pageSize, long maxTimeStamp) {
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        String openId = accountService.getOpenId();
        String token = accountService.getToken();
        // Each subscription to the returned Single runs this lambda and issues a fresh request
        // with the captured openId and token; no scheduler transformer is composed, unlike
        // getWeekReport and hasRecord.
        return Single.create(e -> NetworkManager.getApiService(NetworkApiService.class).getLikeUser(openId, token, timeStamp, pageSize, maxTimeStamp).subscribe(new NoneObserver<PraiseListBean>() {
            @Override
            public void onSuccess(BaseResponseEntity<PraiseListBean> baseResponseEntity) {
                super.onSuccess(baseResponseEntity);
                // The entity is forwarded unchanged once BaseObserver's own onSuccess has run.
                e.onSuccess(baseResponseEntity);
            }

            @Override
            public void onFailure(int retCode, String message) {
                super.onFailure(retCode, message);
                // Both a server failure code and a thrown error end in e.onSuccess(null) instead
                // of e.onError, and retCode, message and the throwable are dropped, so the caller
                // cannot tell which one happened.
                e.onSuccess(null);
            }

            @Override
            public void onError(Throwable e1) {
                super.onError(e1);
                e.onSuccess(null);
            }
        }));
    }


    /**
     * 添加步数数据
     */
    public static void syncStep(List<StepStateBean> stepBeans) {
        // Only openId is read; no token is sent, since StepSyncBean is built from openId and the
        // step list alone.
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        //获取openId
        String openId = accountService.getOpenId();
        // Fire-and-forget: the method returns void and each override below only delegates to
        // super, so the response, failure code and error are handled by BaseObserver and never
        // reach the caller.
        NetworkManager.getApiService(NetworkApiService.class).addStepStat(new StepSyncBean(openId, stepBeans))
                .subscribe(new NoneObserver<SyncStepResponseDto>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<SyncStepResponseDto> baseResponseEntity) {
                        super.onSuccess(baseResponseEntity);
                    }

                    @Override
                    public void onFailure(int retCode, String message) {
                        super.onFailure(retCode, message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * 查询步数数据
     */
    public static Single<BaseResponseEntity<ArrayList<StepInfoBean>>> searchStepInfos(String startDate,
                                                                                      String endDate) {
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        //获取openId
        String openId = accountService.getOpenId();
        //获取token
        String token = accountService.getToken();

        // Unlike the like-user and leaderboard helpers, this one reports problems as errors: a
        // failure code becomes an Exception carrying the server message, and a thrown error is
        // passed through as is.
        return Single.create(observableEmitter -> {
            NetworkManager.getApiService(NetworkApiService.class).searchStepInfos(openId, token, startDate, endDate)
                    .subscribe(new NoneObserver<ArrayList<StepInfoBean>>() {
                        @Override
                        public void onSuccess(BaseResponseEntity<ArrayList<StepInfoBean>> baseResponseEntity) {
                            super.onSuccess(baseResponseEntity);
                            observableEmitter.onSuccess(baseResponseEntity);
                        }

                        @Override
                        public void onFailure(int retCode, String message) {
                            super.onFailure(retCode, message);
                            // tryOnError returns false rather than sending the Exception to the
                            // global RxJava error handler when the Single has already finished or
                            // been disposed.
                            observableEmitter.tryOnError(new Exception(message));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Here the emitter is signalled before super.onError, the reverse of
                            // the order used in the other callbacks.
                            observableEmitter.onError(e);
                            super.onError(e);
                        }
                    });
        });
    }


    public static Single<BaseResponseEntity<GetNetStepBean>> getStep(int type, long startTime, int num) {
        // Only openId is sent; getStepStat takes no token, and type, startTime and num pass
        // straight through.
        String oppId = ARouter.getInstance().navigation(IAccountService.class).getOpenId();

        return Single.create(e -> {
            // A plain Observer is used instead of NoneObserver, so BaseObserver takes no part and
            // every callback is written inline.
            NetworkManager.getApiService(NetworkApiService.class).getStepStat(oppId, type, startTime, num)
                    .subscribe(new Observer<BaseResponseEntity<GetNetStepBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponseEntity<GetNetStepBean> baseResponseEntity) {
                            onEntity(baseResponseEntity);
                        }

                        private void onEntity(BaseResponseEntity<GetNetStepBean> baseResponseEntity) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
    }

    public static Single<BaseResponseEntity<DaysNetStepBean>> getExercise(int types, long startTime, long endTime) {
        // types is sent as the type query value, together with the caller's range bounds.
        String oppId = ARouter.getInstance().navigation(IAccountService.class).getOpenId();

        return Single.create(e -> {
            NetworkManager.getApiService(NetworkApiService.class).getExerciseStat(oppId, types, startTime, endTime)
                    .subscribe(new Observer<BaseResponseEntity<DaysNetStepBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponseEntity<DaysNetStepBean> daysNetStepBeanBaseResponseEntity) {
                            onEntity(daysNetStepBeanBaseResponseEntity);
                        }

                        private void onEntity(BaseResponseEntity<DaysNetStepBean> daysNetStepBeanBaseResponseEntity) {
                            // The first entity completes the Single; after that the emitter
                            // ignores further signals, so the onSuccess(null) in onComplete takes
                            // effect only if the Observable completes without emitting an entity.
                            e.onSuccess(daysNetStepBeanBaseResponseEntity);
                        }

                        @Override
                        public void onError(Throwable e1) {
                            // Transport errors are forwarded unchanged as errors of the Single.
                            e.onError(e1);

                        }

                        @Override
                        public void onComplete() {
                            e.onSuccess(null);
                        }
                    });
        });

    }

    /**
     * 获取日排行榜数据
     */
    public static Single<BaseResponseEntity<RankListBean>> getDayLeaderBoardAsync(String type, String rankBoardType, int pageSize) {
        // The caller's type, rankBoardType and pageSize fill the date, districtCode and manual
        // query values, in that order.
        NetworkApiService apiService = NetworkManager.getApiService(NetworkApiService.class);
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        //获取openId
        String openId = accountService.getOpenId();
        //获取token
        String token = accountService.getToken();
        // Composes observableIO2Main() before subscribing, which getDayLeaderBoard does not; an
        // error and a failure code both end in e.onSuccess(null), with the cause dropped.
        return Single.create(e ->
                apiService.getDayLeaderBoard(openId, token, type, rankBoardType, pageSize).compose(RxTransformerHelper.observableIO2Main())
                        .subscribe(new NoneObserver<RankListBean>() {
                            @Override
                            public void onSuccess(BaseResponseEntity<RankListBean> baseResponseEntity) {
                                super.onSuccess(baseResponseEntity);
                                e.onSuccess(baseResponseEntity);
                            }

                            @Override
                            public void onError(Throwable e1) {
                                super.onError(e1);
                                e.onSuccess(null);
                            }

                            @Override
                            public void onFailure(int retCode, String message) {
                                super.onFailure(retCode, message);
                                e.onSuccess(null);
                            }
                        }));
    }


    /**
     * 获取日排行榜数据
     */
    public static Single<BaseResponseEntity<RankListBean>> getDayLeaderBoard(String type, String rankBoardType, int pageSize) {
        NetworkApiService apiService = NetworkManager.getApiService(NetworkApiService.class);
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        //获取openId
        String openId = accountService.getOpenId();
        //获取token
        String token = accountService.getToken();
        // Same request and argument mapping as getDayLeaderBoardAsync, but with no transformer
        // composed and no onError override, so only a failure code is mapped to e.onSuccess(null)
        // here.
        return Single.create(e -> {
            apiService.getDayLeaderBoard(openId, token, type, rankBoardType, pageSize).subscribe(new NoneObserver<RankListBean>() {
                @Override
                public void onSuccess(BaseResponseEntity<RankListBean> baseResponseEntity) {
                    super.onSuccess(baseResponseEntity);
                    e.onSuccess(baseResponseEntity);
                }

                @Override
                public void onFailure(int retCode, String message) {
                    super.onFailure(retCode, message);
                    e.onSuccess(null);
                }
            });
        });

    }


    public static Single<BaseResponseEntity<Object>> Sync() {
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);

        // openId is read now, but getToken() is called inside the lambda, so the token reflects
        // the account at subscription time.
        String oppId = accountService.getOpenId();

        return Single.create(e -> {
            NetworkManager.getApiService(NetworkApiService.class).syncExerciseData(oppId,accountService.getToken())
                    .subscribe(new Observer<BaseResponseEntity<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponseEntity<Object> objectBaseResponseEntity) {
                            onEntity(objectBaseResponseEntity);
                        }

                        private void onEntity(BaseResponseEntity<Object> objectBaseResponseEntity) {
                            // The first entity completes the Single; only onNext and onError
                            // signal the emitter, and onComplete adds nothing.
                            e.onSuccess(objectBaseResponseEntity);
                        }

                        @Override
                        public void onError(Throwable e1) {
                            // Errors pass through to the Single unchanged.
                            e.onError(e1);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
    }
}
