/*
 * Loads the day's leaderboard once the location lookup yields a region code. The callback passes a
 * non-empty code to loadLeaderBoard, which runs the leaderboard and like-user requests together.
 * Both replies are merged into one MergeData and handed to handleData on the main thread. The
 * subscription and the location task are kept so release can stop them and drop the view.
 */
package com.vivo.health.rank;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.location.AdCodeConvert;
import com.vivo.framework.location.Adcode;
import com.vivo.framework.location.SportLocationTask;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.network.SportServerUtil;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

public class RankLogic extends BaseLogic {
    private IRankView rankView;
    private SportLocationTask locationTask;
    private Disposable leaderBoardDisposable;
    /**
     * The date is fixed when the object is built, so a RankLogic still alive after midnight keeps
     * asking for the earlier day.
     */
    private String date = DateFormatUtils.formatMS2String(System.currentTimeMillis(), "yyyy-MM-dd");//默认去当天的;

    public RankLogic(Context context, Handler mHandler) {
        super(context, mHandler);
        // adCodeCallback is declared below, but field initializers run before the constructor
        // body, so it is already set here.
        locationTask = new SportLocationTask(adCodeCallback);
    }

    public void setRankView(IRankView iRankView) {
        this.rankView = iRankView;
    }

    private void loadLeaderBoard(Adcode adcode) {           //获取当日排行榜及点赞用户
        // zip emits only after both requests succeed; if either fails, onError gets the error and
        // no MergeData is built.
        Single.zip(SportServerUtil.getDayLeaderBoard(date, adcode.adCode, 1),
                SportServerUtil.getLikeUser(date, 5, 0L),
                new BiFunction<BaseResponseEntity<RankListBean>, BaseResponseEntity<PraiseListBean>, MergeData>() {     //把两个网络请求合一
                    @Override
                    public MergeData apply(BaseResponseEntity<RankListBean> boardParser, BaseResponseEntity<PraiseListBean> praiseListBeanBaseResponseEntity) throws Exception {
                        MergeData data = new MergeData();
                        // A null entity leaves the matching fields at their defaults: null data
                        // and code 0.
                        if (boardParser != null) {
                            data.rankList = boardParser.getData();
                            data.code = boardParser.getCode();
                        }
                        if (praiseListBeanBaseResponseEntity != null) {
                            data.praiseList = praiseListBeanBaseResponseEntity.getData();
                            data.praiseCode = praiseListBeanBaseResponseEntity.getCode();
                        }
                        return data;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so release can dispose it; each new load replaces the stored reference.
                leaderBoardDisposable = d;
            }

            @Override
            public void onSuccess(Object o) {
                handleData((MergeData) o);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void handleData(MergeData mergeData) {           //网络数据交由此处进行处理
        // Only a reply with code 0 and non-null rank data gets past these checks.
        if (mergeData != null && mergeData.code == 0) {
            RankListBean localData = mergeData.rankList;
            if (localData != null) {
                Utils.isEmpty(localData.getTop());
            }
        }
    }

    @Override
    public void release() {
        super.release();
        if (locationTask != null) {
            locationTask.stop();
        }
        if (leaderBoardDisposable != null) {
            leaderBoardDisposable.dispose();
        }
        if (rankView != null) {
            rankView = null;
        }
    }

    private AdCodeConvert.AdCodeCallBack adCodeCallback = new AdCodeConvert.AdCodeCallBack() {
        @Override
        public void onSuccess(Adcode adcode) {
            if (adcode != null) {
                if (!TextUtils.isEmpty(adcode.adCode)) {
                    loadLeaderBoard(adcode);             //刷新排行榜数据
                }
            }
        }

        @Override
        public int onError(int i) {
            return 0;
        }
    };

    /**
     * Carries both replies from zip to handleData; the two code fields stay 0 when a reply is
     * missing.
     */
    class MergeData {
        public RankListBean rankList;
        public PraiseListBean praiseList;
        public int code;
        public int praiseCode;
    }
}
