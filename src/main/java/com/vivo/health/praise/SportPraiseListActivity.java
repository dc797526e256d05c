/*
 * Shows the praise list for the current day, fetched in pages from getLikeUser for the signed-in
 * account, and lets the user like or unlike each entry. Network replies are funnelled into a
 * weak-referenced Handler, whose dispatchMessage applies list pages, row redraws and toasts only
 * while the activity is alive. Scrolling to the last row fetches the next page, keyed by the
 * timestamp of the last item shown. A loading flag stops overlapping page requests, and a list of
 * pending user ids blocks a second like or unlike on the same user until the first ends.
 */
package com.vivo.health.praise;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.exception.VException;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.ImageLoaderUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.network.NetworkApiService;
import com.vivo.health.rank.PraiseListBean;
import com.vivo.health.rank.UserRankBean;
import com.vivo.health.sport.R;
import com.vivo.health.sport.bean.LikeBean;
import com.vivo.health.sport.business.like.LikeDataUtils;
import com.vivo.health.v2.event.UpdateRankingEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SportPraiseListActivity extends BaseActivity {

    private final String TAG = "SportPraiseListActivity";
    /**
     * Message codes handled by dispatchMessage: MSG_LOAD_DONE carries a page or null, MSG_NOTIFY
     * redraws the rows, and MSG_TOAST carries the text to show.
     */
    private final int MSG_LOAD_DONE = 1;
    private final int MSG_NOTIFY = 2;
    private final int MSG_TOAST = 3;

    /**
     * Number of items requested per page.
     */
    private final int PAGE_SIZE = 30;

    private ListView listView;
    private TextView praiseCountView;
    private View loadMoreLayout;
    private View loadLayout;

    private PraiseAdapter adapter;
    private LayoutInflater layoutInflater;
    /**
     * True from the moment loadPraises starts a request until MSG_LOAD_DONE is handled; while it
     * is set, further page requests return at once.
     */
    private boolean loading;
    /**
     * Date string in yyyy-MM-dd, fixed in onCreate and sent with every list, like and unlike
     * request.
     */
    private String currentDate;
    private ThisHandler handler;
    /**
     * User ids with a like or unlike request in flight; an id is added in handleLike and removed
     * when that request completes or fails, or when it cannot be sent for lack of an account.
     */
    private List<String> pendingUserIds = new ArrayList<>(); // 点赞中
    /**
     * Holds the page-load subscriptions so that onDestroy can dispose them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_praise_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handler = new ThisHandler(this);
        currentDate = DateFormatUtils.formatMS2String(System.currentTimeMillis(), "yyyy-MM-dd");
        LogUtils.d(TAG, "mCurrentDate = " + currentDate);
        loadLayout = findViewById(R.id.load_layout);
        loadMoreLayout = findViewById(R.id.load_more_layout);
        praiseCountView = findViewById(R.id.praise_count_view);
        listView = findViewById(R.id.listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Without an adapter there is no last item to page from; the first page comes from
                // the loadPraises call at the end of onCreate.
                if (adapter == null || adapter.getCount() == 0) {
                    return;
                }
                // 滑到底部
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Fires only when scrolling stops with the last row visible; for example, with
                    // 30 rows the last visible position 29 equals the count 30 minus 1.
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadPraises();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The full-screen loader stays visible until the first page result is handled, when
        // showPraiseList hides it.
        setLoadingVisible(true);
        loadPraises();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that no page, redraw or toast is applied after destruction.
        handler.removeCallbacksAndMessages(null);
        // Disposes the page-load subscriptions so that their replies stop reaching the handler.
        disposables.clear();
        if (adapter != null && adapter.getItems() != null) {
            adapter.getItems().clear();
        }
        if (pendingUserIds != null) {
            pendingUserIds.clear();
        }
    }

    /**
     * Runs on the handler's thread. MSG_LOAD_DONE hides the load-more footer, shows the page and
     * clears loading so that the next scroll to the bottom can fetch again. MSG_NOTIFY redraws the
     * rows so that changed like counts and icons appear, and MSG_TOAST shows its text.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DONE:
                PraiseListBean listBean = null;
                if (msg.obj != null) {
                    listBean = (PraiseListBean) msg.obj;
                }
                loadMoreLayout.setVisibility(View.GONE);
                showPraiseList(listBean);
                loading = false;
                break;
            case MSG_NOTIFY:
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;

            case MSG_TOAST:
                String tipsText = (String) msg.obj;
                Toast.makeText(getApplicationContext(), tipsText, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void setLoadingVisible(boolean visible) {
        loadLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the next page for the current date and posts MSG_LOAD_DONE, carrying the page when
     * a reply arrives and null on an error or when no account is available, which is how the
     * loading flag gets reset.
     */
    private void loadPraises() {
        if (loading) {
            return;
        }
        loading = true;
        // start is the paging cursor. 0 asks for the first page; otherwise it is one less than the
        // last shown item's timestamp, so a last timestamp of 1000 sends 999. If that last item is
        // null, start becomes -1.
        long start = 0;
        if (adapter != null && adapter.getCount() > 0) {
            UserRankBean userRankBean = adapter.getUserRank(adapter.getCount() - 1);
            if (userRankBean != null) {
                start = userRankBean.getTimestamp();
            }
            start = start - 1;
        }
        // The account service is found through ARouter, and its open id and token are sent with
        // the request.
        IAccountService service = ARouter.getInstance().navigation(IAccountService.class);
        AccountInfo accountInfo = service.getAccountInfo();
        if (accountInfo != null) {
            NetworkApiService networkApiService = NetworkManager.getApiService(NetworkApiService.class);
            networkApiService.getLikeUser(accountInfo.getOpenId(), accountInfo.getToken(), currentDate, PAGE_SIZE, start).compose(RxTransformerHelper.observableIO2Main())
                    .subscribe(new Observer<BaseResponseEntity<PraiseListBean>>() {

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof VException) {
                                long errorCode = ((VException) e).getErrorCode();
                                Message msg = handler.obtainMessage(MSG_LOAD_DONE, null);
                                // Removing before sending keeps at most one MSG_LOAD_DONE queued,
                                // so this result replaces any older one still waiting.
                                handler.removeMessages(MSG_LOAD_DONE);
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage(MSG_LOAD_DONE, null);
                                handler.removeMessages(MSG_LOAD_DONE);
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(BaseResponseEntity<PraiseListBean> entity) {
                            handlePraiseResponse(entity);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so that onDestroy can dispose this request.
                            disposables.add(d);
                        }

                        public void handlePraiseResponse(BaseResponseEntity<PraiseListBean> listBeanBaseResponseEntity) {
                            if (listBeanBaseResponseEntity != null) {
                                // getData may be null; showPraiseList treats a null page the same
                                // as an empty one.
                                Message msg = handler.obtainMessage(MSG_LOAD_DONE, listBeanBaseResponseEntity.getData());
                                handler.removeMessages(MSG_LOAD_DONE);
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage(MSG_LOAD_DONE, null);
                                handler.removeMessages(MSG_LOAD_DONE);
                                handler.sendMessage(msg);
                            }
                        }
                    });
        } else {
            Message msg = handler.obtainMessage(MSG_LOAD_DONE, null);
            handler.removeMessages(MSG_LOAD_DONE);
            handler.sendMessage(msg);
        }
    }

    /**
     * A null or empty page hides the loader and shows the network-error toast without touching the
     * list, so a final page with no items also ends in that toast. The first non-empty page
     * creates the adapter and later pages are appended. The header then shows the number of rows
     * loaded so far.
     */
    private void showPraiseList(PraiseListBean praiseListBean) {
        setLoadingVisible(false);
        if (praiseListBean == null || Utils.isEmpty(praiseListBean.getList())) {
            LogUtils.d(TAG, "list null");
            Toast.makeText(getApplicationContext(), getString(R.string.sport_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (adapter == null) {
            adapter = new PraiseAdapter(praiseListBean.getList());
            listView.setAdapter(adapter);
        } else {
            adapter.appendItems(praiseListBean.getList());
        }
        praiseCountView.setText(getString(R.string.praise_list_count, adapter.getCount()));
    }

    /**
     * Entry point from a row's praise button. hasPraise is the liked state read when the row was
     * bound, and it chooses between unlike and like. A user id already pending is ignored, so
     * repeated taps during a request send nothing. Otherwise the id is marked pending here and
     * cleared by that request's callbacks.
     */
    private void handleLike(final UserRankBean userRankBean, boolean hasPraise) {
        if (userRankBean == null) {
            return;
        }
        if (pendingUserIds.contains(userRankBean.getUserId())) {
            LogUtils.d(TAG, "handleLike isPraiseing : " + userRankBean.getNickname());
            return;
        }
        pendingUserIds.add(userRankBean.getUserId());
        Context context = getApplicationContext();
        LogUtils.d(TAG, "handleLike , userRankBean = " + userRankBean.getNickname() + ", hasLike = " + hasPraise);
        if (hasPraise) {
            unlikePraise(userRankBean);
        } else {
            LogUtils.d(TAG, "begin likeData = " + LikeDataUtils.getInstance(context).getLikeData());
            likePraise(userRankBean);
        }
    }


    /**
     * Sends a like for the user. A reply with data stores the like locally, raises the row's count
     * by one and redraws the list. If the liked user is the account itself, the header count is
     * rewritten and an UpdateRankingEvent is posted on the default EventBus. A reply without data
     * shows the like-failure toast.
     */
    private void likePraise(final UserRankBean userRankBean) {
        if (userRankBean == null) {
            Message msg = handler.obtainMessage(MSG_TOAST, getString(R.string.sport_like_fail));
            handler.removeMessages(MSG_TOAST);
            handler.sendMessage(msg);
            pendingUserIds.remove(userRankBean.getUserId());
            return;
        }
        IAccountService service = ARouter.getInstance().navigation(IAccountService.class);
        AccountInfo accountInfo = service.getAccountInfo();
        if (accountInfo != null) {
            NetworkApiService networkApiService = NetworkManager.getApiService(NetworkApiService.class);
            networkApiService.likeTarget(accountInfo.getOpenId(), accountInfo.getToken(), currentDate, userRankBean.getUserId()).compose(RxTransformerHelper.observableIO2Main()).subscribe(new Observer<BaseResponseEntity<LikeBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponseEntity<LikeBean> value) {
                    handleLikeResponse(value);
                }

                @Override
                public void onError(Throwable e) {
                    // handleLikeError returns true when it has already dealt with the error, and
                    // only then is the failure toast skipped.
                    boolean hasHandled = handleLikeError(e, userRankBean);
                    if (!hasHandled) {
                        Message msg = handler.obtainMessage(MSG_TOAST, getString(R.string.sport_like_fail));
                        handler.removeMessages(MSG_TOAST);
                        handler.sendMessage(msg);
                    }
                    // The pending id is cleared on error as well as on completion, so the button
                    // responds again after a failure.
                    pendingUserIds.remove(userRankBean.getUserId());
                }

                @Override
                public void onComplete() {
                    LogUtils.d(TAG, "onComplete");
                    pendingUserIds.remove(userRankBean.getUserId());
                }

                public void handleLikeResponse(BaseResponseEntity<LikeBean> beanBaseResponseEntity) {
                    if (beanBaseResponseEntity != null) {
                        LikeBean likeBean = beanBaseResponseEntity.getData();
                        if (likeBean != null) {
                            LikeDataUtils.getInstance(getApplicationContext()).addLike(userRankBean.getUserId());
                            userRankBean.setLikeNum(userRankBean.getLikeNum() + 1);
                            Message msg = handler.obtainMessage(MSG_NOTIFY, userRankBean);
                            handler.removeMessages(MSG_NOTIFY);
                            handler.sendMessage(msg);

                            // accountInfo is captured from the enclosing method; this branch runs
                            // only when the user liked their own entry.
                            if (userRankBean.getUserId().equals(accountInfo.getOpenId())) {
                                praiseCountView.setText(getString(R.string.praise_list_count, adapter.getCount()));
                                EventBus.getDefault().post(new UpdateRankingEvent());
                            }
                        } else {
                            Message msg = handler.obtainMessage(MSG_TOAST, getString(R.string.sport_like_fail));
                            handler.removeMessages(MSG_TOAST);
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = handler.obtainMessage(MSG_TOAST, getString(R.string.sport_like_fail));
                        handler.removeMessages(MSG_TOAST);
                        handler.sendMessage(msg);
                    }
                }
            });
        } else {
            // Without an account nothing is sent, so the id is released at once.
            pendingUserIds.remove(userRankBean.getUserId());
        }
    }

    /**
     * Does the reverse of likePraise. A reply with data removes the local like, lowers the row's
     * count by one and redraws the list. On the user's own entry, the header is set to the loaded
     * row count minus one and an UpdateRankingEvent is posted. Every error shows the
     * unlike-failure toast, with no special error code as on the like path.
     */
    private void unlikePraise(final UserRankBean userRankBean) {
        if (userRankBean == null) {
            Message msg = handler.obtainMessage(MSG_TOAST, getString(R.string.sport_unlike_fail));
            handler.removeMessages(MSG_TOAST);
            handler.sendMessage(msg);
            pendingUserIds.remove(userRankBean.getUserId());
            return;
        }
        IAccountService service = ARouter.getInstance().navigation(IAccountService.class);
        AccountInfo accountInfo = service.getAccountInfo();
        if (accountInfo != null) {
            NetworkApiService networkApiService = NetworkManager.getApiService(NetworkApiService.class);
            networkApiService.dislikeTarget(accountInfo.getOpenId(), accountInfo.getToken(), currentDate, userRankBean.getUserId()).compose(RxTransformerHelper.observableIO2Main()).subscribe(new Observer<BaseResponseEntity<LikeBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponseEntity<LikeBean> value) {
                    handleUnlikeResponse(value);
                }

                @Override
                public void onError(Throwable e) {
                    Message msg = handler.obtainMessage(MSG_TOAST, getString(R.string.sport_unlike_fail));
                    handler.removeMessages(MSG_TOAST);
                    handler.sendMessage(msg);
                    pendingUserIds.remove(userRankBean.getUserId());
                }

                @Override
                public void onComplete() {
                    LogUtils.d(TAG, "onComplete");
                    pendingUserIds.remove(userRankBean.getUserId());
                }

                public void handleUnlikeResponse(BaseResponseEntity<LikeBean> beanBaseResponseEntity) {
                    if (beanBaseResponseEntity != null) {
                        LikeBean likeBean = beanBaseResponseEntity.getData();
                        if (likeBean != null) {
                            LikeDataUtils.getInstance(getApplicationContext()).removeLike(userRankBean.getUserId());
                            userRankBean.setLikeNum(userRankBean.getLikeNum() - 1);
                            Message msg = handler.obtainMessage(MSG_NOTIFY, userRankBean);
                            handler.removeMessages(MSG_NOTIFY);
                            handler.sendMessage(msg);

                            if (userRankBean.getUserId().equals(accountInfo.getOpenId())) {
                                praiseCountView.setText(getString(R.string.praise_list_count, adapter.getCount() - 1));
                                EventBus.getDefault().post(new UpdateRankingEvent());
                            }
                        } else {
                            Message msg = handler.obtainMessage(MSG_TOAST, getString(R.string.sport_unlike_fail));
                            handler.removeMessages(MSG_TOAST);
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = handler.obtainMessage(MSG_TOAST, getString(R.string.sport_unlike_fail));
                        handler.removeMessages(MSG_TOAST);
                        handler.sendMessage(msg);
                    }
                }
            });
        } else {
            pendingUserIds.remove(userRankBean.getUserId());
        }
    }

    @Override
    public void addShowingDialog(DialogInterface alertDialog) {
        super.addShowingDialog(alertDialog);
    }

    /**
     * Static, with a weak reference to the activity, so that queued messages do not hold it in
     * memory; messages that arrive once the activity is finishing or destroyed are dropped.
     */
    static class ThisHandler extends Handler {
        private WeakReference<SportPraiseListActivity> activityRef;

        public ThisHandler(SportPraiseListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SportPraiseListActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.dispatchMessage(msg);
            }
        }
    }

    // 适配器
    class PraiseAdapter extends BaseAdapter {

        /**
         * Created non-empty and never reassigned. The first page is copied in and later pages are
         * appended, so row positions follow the server order across pages.
         */
        private List<UserRankBean> items = new ArrayList<>();

        private PraiseAdapter(List<UserRankBean> data) {
            items.clear();
            if (!Utils.isEmpty(data)) {
                items.addAll(data);
            }
        }

        // 追加数据
        public void appendItems(List<UserRankBean> data) {
            // No empty check is needed here because showPraiseList only passes non-empty pages.
            this.items.addAll(data);
            notifyDataSetChanged();
        }

        public List<UserRankBean> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return getUserRank(position);
        }

        /**
         * Returns null for any index outside the list, such as -1 or the count, which is why
         * loadPraises and getView check the result.
         */
        public UserRankBean getUserRank(int index) {
            if (0 <= index && items != null && items.size() > index) {
                return items.get(index);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are looked up once for each inflated row and kept in its tag, so recycled rows
            // only rebind data.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.sport_rank_item_layout, parent, false);
                viewHolder.positionView = convertView.findViewById(R.id.pos_TextView);
                viewHolder.avatarView = convertView.findViewById(R.id.imageView);
                viewHolder.nameView = convertView.findViewById(R.id.name_TextView);
                viewHolder.stepView = convertView.findViewById(R.id.step_TextView);
                viewHolder.praiseCountView = convertView.findViewById(R.id.praise_TextView);
                viewHolder.praiseIconView = convertView.findViewById(R.id.praise_imageView);
                viewHolder.praiseLayout = convertView.findViewById(R.id.praise_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final UserRankBean userRank = getUserRank(position);
            if (userRank == null) {
                return convertView;
            }

            // The rank shown is the 1-based list position, so position 0 shows 1.
            viewHolder.positionView.setText(position + 1 + "");
            ImageLoaderUtil.getInstance().loadCircleImage(getApplicationContext(), userRank.getAvatarURL(), R.drawable.sport_head_portrait, viewHolder.avatarView);
            viewHolder.nameView.setText(userRank.getNickname());
            viewHolder.stepView.setText(userRank.getStepNum() + "");
            viewHolder.praiseCountView.setText(userRank.getLikeNum() + "");

            // The liked state comes from the local LikeDataUtils store rather than the server row,
            // and it is captured for the click listener. The MSG_NOTIFY redraw after a like or
            // unlike rebinds the row, so the next tap sees the new state.
            final boolean hasLike = LikeDataUtils.getInstance(getApplicationContext()).isLiked(userRank.getUserId());
            if (hasLike) {
                viewHolder.praiseIconView.setImageResource(R.drawable.praise_yes);
            } else {
                viewHolder.praiseIconView.setImageResource(R.drawable.praise_no);
            }
            viewHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleLike(userRank, hasLike);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView positionView;
            ImageView avatarView;
            TextView nameView;
            TextView stepView;
            TextView praiseCountView;
            View praiseLayout;
            ImageView praiseIconView;
        }
    }

    @Override
    public void init() {
        super.init();
        // Builds the title bar with a back icon that runs onBackPressed.
        newTitleBarBuilder().setLeftIcon(R.drawable.lib_back).setLeftClickListener(v -> onBackClicked(v)).setTitle(R.string.praise_list).setBackgroundColor(R.color.white).build(true);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }


    /**
     * On a like, server error code 20006 is treated as success: the user is stored as liked
     * locally and the list is redrawn, and returning true tells the caller to skip the failure
     * toast. Unlike a successful reply, this leaves the row's like count unchanged. Any other
     * code, or an error that is not a VException, returns false.
     */
    private boolean handleLikeError(Throwable t, UserRankBean userRankBean) {
        if (t instanceof VException) {
            long errorCode = ((VException) t).getErrorCode();
            if (errorCode == 20006) {
                // 已点赞
                LikeDataUtils.getInstance(getApplicationContext()).addLike(userRankBean.getUserId());
                Message msg = handler.obtainMessage(MSG_NOTIFY, userRankBean);
                handler.removeMessages(MSG_NOTIFY);
                handler.sendMessage(msg);

                return true;
            }
        }
        return false;
    }


}
