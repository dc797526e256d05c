/*
 * Shows the user's cloud-stored cards, lets them pick as many as the free card slots allow, and
 * recovers the picked cards in one batch with a progress dialog. onCreateView builds the views and
 * adapter first, then subscribes to the query view model. The card list feeds showCloudCardList,
 * and the installed-card count sets countCanAdd and maxCardReached. Check changes from the adapter
 * refresh the start button and the host activity's title bar. The start button leads through a
 * confirm dialog to showRecoverProgress, and batch events then reach handleRecoveryResultCode.
 * Recovered cards collect in recoverCardSet, which onRecoverFinished uses to shrink the list or
 * leave the screen.
 */
package com.vivo.pay.mifare.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.health.widget.HealthBlank;
import com.vivo.health.widget.HealthButton;
import com.vivo.pay.base.common.dialog.CommonOS2Dialog;
import com.vivo.pay.base.common.dialog.ProgressDialog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.common.util.TalkbackUtils;
import com.vivo.pay.base.common.view.MarqueeTextView;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.base.mifare.utils.MifareCardInfoUtils;
import com.vivo.pay.base.mifare.viewmodel.QueryMifareInfoViewModel;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.activity.CloudMifareActivity;
import com.vivo.pay.mifare.activity.RealNameActivity;
import com.vivo.pay.mifare.adapter.CloudMiFareCardListAdapter;
import com.vivo.pay.mifare.bean.RecoveryResult;
import com.vivo.pay.mifare.engine.BatchRecoveryViewModel;
import com.vivo.pay.mifare.listener.OnItemCheckChangeListener;
import com.vivo.util.AnimationUtils;
import com.vivo.wallet.common.utils.ToastUtils;

import helper.HealthSymbolHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utils.DisplayUtils;

/**
 * Acts as its own click listener for the start button and as the item-check listener that the
 * adapter calls when a row is checked or unchecked.
 */
public class CloudMifareFragment extends BaseFragment implements View.OnClickListener, OnItemCheckChangeListener {
    private static final String TAG = "CloudMifareFragment";
    public LinearLayout numberTipsLayout;
    public VRecyclerView cardRecyclerView;
    public HealthButton startRecoverButton;
    public MarqueeTextView numberTips;
    public VBlankView blankView;
    public QueryMifareInfoViewModel queryVM;
    public BatchRecoveryViewModel batchRecoveryVM;
    public ProgressDialog progressDialog;
    public CloudMiFareCardListAdapter adapter;
    /**
     * Free slots, computed as the maximum open-card count minus the installed count. For example,
     * with a maximum of 5 and 3 installed it is 2, and with 5 or more installed it is zero or
     * below. onRecoverFinished lowers it after a partial recovery.
     */
    public int countCanAdd = 0;
    public View noticeLayout;//提示
    public TextView noticeText;//提示
    /**
     * Chooses between the selectable list and the view-only list in showCloudCardList.
     * updateCardListVisibility sets it, and it is cleared after a partial recovery.
     */
    public boolean cardListVisible = false;
    /**
     * True once the installed count reaches the maximum. It is passed to the adapter when the
     * adapter is created and is checked by checkMaxCardLimit.
     */
    public boolean maxCardReached = false;
    /**
     * Final and shared with the adapter from construction. It is cleared and refilled in
     * showCloudCardList, so the adapter's checked positions index straight into it.
     */
    public final List<RemoteCloudCard> cardList = new ArrayList<>();
    /**
     * Cards reported as recovered in the current batch. Being a HashSet, a card reported twice
     * counts once, according to RemoteCloudCard's equals and hashCode.
     */
    public final Set<RemoteCloudCard> recoverCardSet = new HashSet<>();
    /**
     * Set only when a partial recovery removes cards from the list, and read through
     * isListChanged.
     */
    public boolean listChanged=false;
    public View loadingLayout;
    public LinearLayout contentLayout;
    /**
     * Registered with observeForever, so it is not bound to any lifecycle and must be removed in
     * onDestroy. It only adds cards; onRecoverFinished clears the set.
     */
    public Observer<RemoteCloudCard> recoverCardObserver = new Observer<RemoteCloudCard>() {
        @Override
        public void onChanged(RemoteCloudCard remoteCloudCard) {
            recoverCardSet.add(remoteCloudCard);
        }
    };

    /**
     * Must run before initViewModels, because the observers registered there use the adapter, the
     * loading layout and the list views bound here.
     */
    private void initView(View rootView) {
        numberTipsLayout = rootView.findViewById(R.id.ll_number_tips);
        cardRecyclerView = (VRecyclerView) rootView.findViewById(R.id.rv_card_list);
        cardRecyclerView.setHasFixedSize(true);
        // Scrolling is left to the enclosing VFastNestedScrollView, so the list does not consume
        // nested scroll gestures itself.
        cardRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardRecyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, check-state refreshes redraw rows without the default change
        // animation.
        cardRecyclerView.setItemAnimator(null);
        noticeLayout = rootView.findViewById(R.id.layout_notice);
        VFastNestedScrollView scrollView = rootView.findViewById(R.id.n_scroll_view);
        scrollView.d(true);
        scrollView.setGridIndent(true);
        // The 20 dp offset is converted to pixels for the current display density.
        scrollView.setOffset(DisplayUtils.dip2px(getActivity(), 20.0F));
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        contentLayout = rootView.findViewById(R.id.ll_content_batch_recovery);
        bindScrollView(scrollView, getTitleView(), false);
        // The loading layout stays visible until the first list result reaches showCloudCardList,
        // which hides it on every path.
        loadingLayout.setVisibility(View.VISIBLE);
        startRecoverButton = (HealthButton) rootView.findViewById(R.id.btn_start_recover);
        startRecoverButton.setOnClickListener(this);
        numberTips = rootView.findViewById(R.id.tv_number_tips);
        // The adapter is created only when absent, so a recreated view reuses the existing adapter
        // instance built over cardList.
        if (adapter == null) {
            adapter = new CloudMiFareCardListAdapter(cardList, maxCardReached);
            adapter.setHasStableIds(true);
            cardRecyclerView.setAdapter(adapter);
        }
    }

    private void initViewModels() {
        // Both view models come from the hosting activity, so their data is shared with it, and
        // the activity is the lifecycle owner for these observers.
        queryVM = ViewModelProviders.of(mActivity).get(QueryMifareInfoViewModel.class);
        queryVM.getCloudCardListData().observe(mActivity, new Observer<ArrayList<RemoteCloudCard>>() {
            @Override
            public void onChanged(ArrayList<RemoteCloudCard> cloudMifareInfo) {
                showCloudCardList(cloudMifareInfo);
            }
        });
        queryVM.getInstallCardSizeData().observe(mActivity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // For example, with a maximum of 5, an installed count of 5 gives maxCardReached
                // true and countCanAdd 0, while an installed count of 3 gives false and 2.
                maxCardReached = integer >= MifareCardInfoUtils.getMaxOpenCardCount();
                int max = MifareCardInfoUtils.getMaxOpenCardCount();
                countCanAdd = max - integer;
                Logger.d(TAG, "getInstallCardSizeData: integer = " + integer + ", mCountCanAdd = " + countCanAdd);
                // showLimitNotice returns early until showCardListNotice has bound noticeText.
                // That method reads countCanAdd again when it builds the notice.
                showLimitNotice(countCanAdd);
                if (adapter != null) {
                    adapter.setMaxCheckCount(countCanAdd);
                    adapter.setShowCardNo(maxCardReached);
                }
            }
        });
        // When offline, posting null sends the list observer down its empty path, which hides the
        // loading layout and shows the empty view. The cloud query is still issued afterwards.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(R.string.error_no_network_exception_hint);
            queryVM.getCloudCardListData().postValue(null);
        }
        queryVM.queryCloudCards();
    }

    /**
     * Uses the result's own message, or a generic risk-control text when that message is empty.
     * Acknowledging the dialog cancels the current recovery in the batch view model.
     */
    public final void showRiskControlDialog(RecoveryResult recoveryResult) {
        String msg = recoveryResult.getErrorMsg();
        if (TextUtils.isEmpty(recoveryResult.getErrorMsg())) {
            msg = getString(R.string.tip_risk_control_failed);
        }
        CommonOS2Dialog dialog = new CommonOS2Dialog(getActivity());
        dialog.setMessage(msg)
                .setSingleButton(true)
                .setPositiveButtonText(getString(R.string.know_it))
                .setOnDialogInteractionListener(new CommonOS2Dialog.OnDialogInteractionListener() {
                    @Override
                    public void positiveButtonListener() {
                        if(batchRecoveryVM!=null) batchRecoveryVM.cancelCurrentRecovery();
                    }

                    @Override
                    public void negativeButtonListener() {

                    }

                    @Override
                    public void neutralButtonListener() {

                    }
                })
                .build();
        // A failure to show the dialog is logged instead of propagating.
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * The progress dialog is created once and reused across batches, and its total steps are reset
     * to the number of selected cards. A null list counts as zero.
     */
    public final void showRecoverProgress(List<RemoteCloudCard> selectedList) {
        int count = selectedList == null ? 0 : selectedList.size();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity);
        }
        progressDialog.setTotalSteps(count);
        if (!progressDialog.isShowing()) progressDialog.show();
        // Observers are attached and the batch is started before progressDialog.start() runs.
        initRecoveryObservers(selectedList);
        progressDialog.start();
    }

    /**
     * True shows the selectable list built from the current cardList with fresh counts. False
     * switches to view-only mode with the local-card notice.
     */
    public void updateCardListVisibility(boolean visibility) {
        setCardListVisible(visibility);
        if (!visibility) {
            hideCardList();
        } else {
            showCardList(cardList);
        }
    }

    public void updateSelectAllState(int selectedCount) {
        // Returns quietly when the fragment is detached, because the title bar belongs to the host
        // activity.
        CloudMifareActivity activity = (CloudMifareActivity) getActivity();
        if (activity == null) return;
        // The plural quantity is fixed at 1, and the arguments are the selected count followed by
        // the total number of cards.
        String title = getResources().getQuantityString(R.plurals.nfc_mifare_cloud_card_batch_shift_title_label, 1, selectedCount, cardList.size());
        // "All selected" is measured against the smaller of the free slots and the list size.
        // Example: with 6 cards and 2 slots, selecting 2 switches the right-hand text to deselect-all.
        boolean isAllSelect = !cardList.isEmpty() && selectedCount == Math.min(countCanAdd, cardList.size());
        // An empty list always offers select-all, whatever the selected count.
        String textRight = (cardList.isEmpty()) ? getString(R.string.common_all) : getString(isAllSelect ? R.string.common_all_un : R.string.common_all);
        activity.setSelectAll(isAllSelect);
        activity.updateEditTitleBar(true, title, textRight);
    }

    /**
     * The button is enabled only with at least one selection, and its label then carries the
     * count. For example, 3 selected produces the numbered label with 3, and 0 restores the plain
     * label.
     */
    public final void updateRecoverButton(int selectedCount) {
        String recoverText;
        if (selectedCount > 0) {
            recoverText = getString(R.string.nfc_mifare_cloud_card_start_batch_recovery_num, selectedCount);
            startRecoverButton.setEnabled(true);
        } else {
            recoverText = getString(R.string.mifare_shift_in_button);
            startRecoverButton.setEnabled(false);
        }
        startRecoverButton.setText(recoverText);
    }

    /**
     * Tells the activity's normal title bar whether any cloud cards exist. Nothing happens while
     * mActivity is null.
     */
    public final void setActivityEmptyState(boolean hasCards) {
        if (mActivity != null) {
            ((CloudMifareActivity) mActivity).updateNormalTitleBar(hasCards);
        }
    }

    @Override
    public void onItemCheckChanged(int position, boolean isSelect) {
        // The count is read back from the adapter's checked positions rather than tracked here, so
        // position and isSelect are not needed.
        int selectedCount = adapter != null ? adapter.getCheckedPositions().size() : 0;
        updateRecoverButton(selectedCount);
        updateSelectAllState(selectedCount);
    }

    /**
     * Returns without starting a batch when there is no adapter or the selection is empty.
     */
    public final void initRecoveryObservers(List<RemoteCloudCard> selectedCardList) {
        if (adapter == null) {
            return;
        }
        if (selectedCardList.isEmpty()) {
            Logger.d(TAG, "mifare list is empty");
            return;
        }

        // The view model and its observers are set up only on the first batch. Later batches reuse
        // them, so observers are not registered twice.
        if (batchRecoveryVM == null) {
            batchRecoveryVM = ViewModelProviders.of(mActivity).get(BatchRecoveryViewModel.class);
            batchRecoveryVM.getIndexEvent().observe(mActivity, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (progressDialog != null) {
                        // Each index event advances the progress dialog with the reported index
                        // and 101.
                        progressDialog.advanceStep(integer, 101);
                    }
                }
            });
            // Both the finish event and the result event route into handleRecoveryResultCode,
            // which decides by result code.
            batchRecoveryVM.getFinishEvent().observe(mActivity, new Observer<RecoveryResult>() {
                @Override
                public void onChanged(RecoveryResult recoveryResult) {
                    Logger.d(TAG, "onChanged: " + recoveryResult.toString());
                    handleRecoveryResultCode(recoveryResult);
                }
            });
            batchRecoveryVM.getResultEvent().observe(mActivity, new Observer<RecoveryResult>() {
                @Override
                public void onChanged(RecoveryResult recoveryResult) {
                    handleRecoveryResultCode(recoveryResult);
                }
            });
            // Unlike the other events, this one is observed forever, so onDestroy has to remove
            // recoverCardObserver.
            batchRecoveryVM.getCardEvent().observeForever(recoverCardObserver);
        }
        batchRecoveryVM.startBatchRecovery(selectedCardList);
    }

    public final void onRecoverFinished() {
        Logger.d(TAG, "mCardRecoverList.size() = " + recoverCardSet.size());
        // The list is kept when the recovered count matches neither the list size nor the free
        // slots. For example, with 5 cards, 3 slots and 1 recovered, 4 cards remain and
        // countCanAdd drops to 2. If 3 are recovered, the count equals the slots and the else
        // branch runs.
        if(cardList.size()!=recoverCardSet.size()&&recoverCardSet.size()!=countCanAdd){
            ArrayList<RemoteCloudCard> temp = new ArrayList<>();
            for (RemoteCloudCard card : cardList) {
                if (!recoverCardSet.contains(card)) {
                    temp.add(card);
                }
            }
            countCanAdd-=recoverCardSet.size();
            listChanged = true;
            recoverCardSet.clear();
            // Clearing the flag before showCloudCardList makes it take the view-only path. An
            // empty remainder shows the empty view.
            setCardListVisible(false);
            showCloudCardList(temp);
        }else {
            // Otherwise the app routes to the card list screen and finishes this activity.
            ARouter.getInstance()
                    .build("/nfcmifare/MifareListActivity")
                    .navigation(mActivity);
            mActivity.finish();
        }
    }

    /**
     * Reports whether a partial recovery removed cards during this visit.
     */
    public boolean isListChanged() {
        return listChanged;
    }

    /**
     * Returns false and shows an informational dialog naming the maximum card count when the limit
     * is reached. It returns true otherwise.
     */
    public boolean checkMaxCardLimit() {
        if (maxCardReached) {
            String title = String.format(getString(R.string.max_open_mifare_card_plan_b),
                    MifareCardInfoUtils.getMaxOpenCardCount());
            String buttonText = getString(R.string.i_know);
            CommonOS2Dialog dialog = new CommonOS2Dialog(mActivity);
            dialog.setTitleRes(R.string.common_prompt)
                    .setMessage(title)
                    .setPositiveButtonText(buttonText)
                    .setSingleButton(true)
                    .build();
            try {
                dialog.show();
            } catch (Exception e) {
                Logger.e(TAG, "Exception: " + e.getMessage());
            }
            return false;
        }
        return true;
    }

    public final void handleRecoveryResultCode(RecoveryResult recoveryResult) {
        // Each case returns after its own handling, and codes not listed are ignored.
        switch (recoveryResult.getRecoverCode()) {
            // Codes 9999 and 10009 both show the server-provided message as a short toast.
            case 9999:
                ToastUtils.showShortToast(recoveryResult.getErrorMsg());
                return;
            // all selected cards processed
            case 10000:
                // Once the batch is done, the dialog is dismissed. If the network is gone, only a
                // toast is shown and the list and slot count stay as they were.
                progressDialog.dismiss();
                if (NetworkUtils.isConnected()) {
                    onRecoverFinished();
                } else {
                    ToastUtils.showShortToast(getString(R.string.loading_network_error));
                }
                return;
            // card count limit reached
            case 10001:
                // The toast text is formatted with the current number of free slots.
                ToastUtils.showLongToast(String.format(getString(R.string.long_tips_max_opencard), Integer.toString(countCanAdd)));
                return;
            // uid already in use
            case 10002:
                ToastUtils.showLongToast(getString(R.string.tips_uid_used_2));
                return;
            // real name verification required
            case 10003: {
                // The card code of the card being recovered travels to the real-name screen.
                // Request code 1 brings the outcome back to onActivityResult.
                Intent intent = new Intent(getActivity(), RealNameActivity.class);
                intent.putExtra("extra.cardSource", batchRecoveryVM.getCurrentCard().cardCode);
                startActivityForResult(intent, 1);
                return;
            }
            // payment password verification required
            case 10004:
                try {
                    // greenChannel skips ARouter interceptors. Page type 38 and request code 2
                    // pair with the request-2 branch of onActivityResult, which expects result
                    // code 38.
                    ARouter.getInstance()
                            .build("/nfcbankcard/common/pwdinput_activity")
                            .withInt("com.vivo.wallet.password.pwd_input_page_type", 38)
                            .withInt("com.vivo.health.ikey.activity_request_code", 2)
                            .greenChannel()
                            .navigation(getActivity(), 2);
                } catch (Exception e) {
                    Logger.e(TAG, "start ACTIVITY_PAY_PWD_VERIFY error: " + e);
                }
                return;
            // fingerprint verification required
            case 10005:
                throw new RuntimeException("no implements for requestFingerPrintVerify");
            // blocked by risk control
            case 10006:
                showRiskControlDialog(recoveryResult);
                return;
            case 10009:
                ToastUtils.showShortToast(recoveryResult.getErrorMsg());
                return;
            default:
                return;
        }
    }

    /**
     * Highlights the first occurrence of the remaining count in the localized notice. For example,
     * with 2 remaining, the first "2" in the text gets the accent color.
     */
    public final void showLimitNotice(int remainingCount) {
        if (noticeText == null) {
            return;
        }
        Resources resources = mActivity.getResources();
        String noticeContent = resources.getQuantityString(
                R.plurals.nfc_mifare_cloud_card_batch_recovery_card_limit_notice,
                remainingCount,
                remainingCount
        );
        SpannableString spannableString = new SpannableString(noticeContent);
        String limitStr = String.valueOf(remainingCount);
        int startIndex = noticeContent.indexOf(limitStr);
        int endIndex = startIndex + limitStr.length();
        // indexOf returns -1 when the number does not appear in the text, and the span is then
        // skipped.
        if (startIndex >= 0 && endIndex <= noticeContent.length()) {
            spannableString.setSpan(
                    new ForegroundColorSpan(
                            mActivity.getColor(R.color.color_456FFF)
                    ),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        noticeText.setText(spannableString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 match the real-name and password launches in
        // handleRecoveryResultCode.
        switch (requestCode) {
            case 1:
                // A confirmed real name resumes the paused recovery, and any other result cancels
                // the current card's recovery.
                if (resultCode == Activity.RESULT_OK) {
                    Logger.d(TAG, "user finish real name");
                    if(batchRecoveryVM!=null) batchRecoveryVM.continueInit();
                } else {
                    Logger.d(TAG, "user real name failed");
                    if(batchRecoveryVM!=null) batchRecoveryVM.cancelCurrentRecovery();
                }
                return;
            case 2:
                // A password counts only when data is present and the result code is 38. Otherwise
                // the current recovery is cancelled.
                if (data == null || resultCode != 38) {
                    Logger.e(TAG, "requestPasswordVerify return, no password get, just return");
                    if(batchRecoveryVM!=null) batchRecoveryVM.cancelCurrentRecovery();
                } else {
                    Logger.d(TAG, "requestPasswordVerify return, get a password");
                    String password = data.getStringExtra("com.vivo.wallet.password.pwd_input_page_result_pwd");
                    if(batchRecoveryVM!=null) batchRecoveryVM.submitPassword(password);
                }
                return;
            default:
                Logger.e(TAG, "onActivityResult unknown request code: " + requestCode);
                // Unknown request codes are logged, and super.onActivityResult is invoked again.
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_recover) {
            // The network is checked before the confirm dialog, so an offline tap only shows a
            // toast.
            if (NetworkUtils.isConnected()) {
                showRecoverConfirmDialog();
            } else {
                ToastUtils.showShortToast(getString(R.string.loading_network_error));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateView");
        // The order matters: views and adapter first, then view models, whose observers touch
        // them.
        View view = inflater.inflate(R.layout.fragment_cloud_mifare_batch_recovery, container, false);
        initView(view);
        initViewModels();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (batchRecoveryVM != null) {
            // The activity-scoped observers end with the activity, but recoverCardObserver was
            // added with observeForever and is detached here.
            batchRecoveryVM.getCardEvent().removeObserver(recoverCardObserver);
        }
    }

    /**
     * 全选或取消全选
     */
    public void selectAllCards(boolean isSelectAll) {
        // With no free slots, select-all is refused with a toast and the check state is not
        // changed.
        if (countCanAdd <= 0) {
            ToastUtils.showShortToast(getString(R.string.nfc_mifare_cloud_card_batch_shift_over_count_toast));
            return;
        }
        int selectedCount;
        if (adapter != null) {
            adapter.setCheckAll(isSelectAll);
        }
        // The button and title assume select-all checks the smaller of the free slots and the list
        // size. For example, with 6 cards and 2 slots the count is 2. Unlike updateSelectAllState,
        // activity.setSelectAll is not called here.
        selectedCount = Math.min(countCanAdd, cardList.size());
        int updateCount = isSelectAll ? selectedCount : 0;
        updateRecoverButton(updateCount);
        CloudMifareActivity activity = (CloudMifareActivity) getActivity();
        if (activity == null) return;
        String title = getResources().getQuantityString(R.plurals.nfc_mifare_cloud_card_batch_shift_title_label, 1, updateCount, cardList.size());
        String textRight = isSelectAll ? getString(R.string.common_all_un) : getString(R.string.common_all);
        activity.updateEditTitleBar(true, title, textRight);
    }

    public void setCardListVisible(boolean cardListVisible) {
        this.cardListVisible = cardListVisible;
    }

    /**
     * Resets the selection to none, refreshes the button and title for zero, and caps the
     * adapter's checks at countCanAdd. View type 0 here and 1 in hideCardList switch the adapter
     * between its two modes.
     */
    public final void showCardList(List<RemoteCloudCard> list) {
        Logger.d(TAG, "showCardList: " + list.size());
        numberTipsLayout.setVisibility(View.VISIBLE);
        startRecoverButton.setVisibility(View.VISIBLE);
        // The tip uses the size of the list passed in as both the plural quantity and the
        // displayed number.
        numberTips.setText(mActivity.getResources().getQuantityString(R.plurals.nfc_mifare_cloud_card_can_shift_in, list.size(), list.size()));
        adapter.setItemCheckChangeListener(this);
        adapter.setCheckAll(false);
        updateRecoverButton(0);
        updateSelectAllState(0);
        adapter.setMaxCheckCount(countCanAdd);
        adapter.setViewType(0);
        showCardListNotice();
    }

    public final void showCardListNotice() {
        // The preference defaults to true, so the notice appears until the user closes it once.
        // Closing stores false.
        boolean show = (boolean) VivoSharedPreferencesHelper.getInstance(getActivity())
                .get("cloud_batch_recovery_notice_shown", true);
        if (show) {
            RelativeLayout layoutCloudSubtitle = noticeLayout.findViewById(R.id.layout_cloud_subtitle);
            // noticeText is bound lazily here or in showLocalCardTitle, and showLimitNotice stays
            // inactive until then.
            if (noticeText == null) {
                noticeText = (TextView) noticeLayout.findViewById(R.id.tv_notice);
            }
            ImageView imageViewNoticeIcon = noticeLayout.findViewById(R.id.iv_notice_icon);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticeText.getLayoutParams();
            // Places the text to the start of the icon, which is the reverse of
            // showLocalCardTitle, where the text aligns to the parent start and the icon is
            // hidden.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.START_OF, R.id.iv_notice_icon);
            noticeText.setLayoutParams(layoutParams);
            imageViewNoticeIcon.setVisibility(View.VISIBLE);
            showLimitNotice(countCanAdd);
            noticeLayout.setVisibility(View.VISIBLE);
            TalkbackUtils.setGetPostFocus(layoutCloudSubtitle);
            ImageView imageViewCloseSubtitle = (ImageView) noticeLayout.findViewById(R.id.image_view_close_subtitle);
            imageViewCloseSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VivoSharedPreferencesHelper.getInstance(getActivity())
                            .put("cloud_batch_recovery_notice_shown", false);
                    // The layout is set to GONE only after the hide animation ends, so the
                    // animation can play out.
                    AnimationUtils.hideTipsCardAnim(layoutCloudSubtitle, new AnimationUtils.SimpleAnimator() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            noticeLayout.setVisibility(View.GONE);
                        }
                    });
                }
            });

            HealthSymbolHelper.Companion companion = HealthSymbolHelper.Companion;

            // Symbol drawables are built from font-symbol parameters, and each carries a fallback
            // drawable through setDefaultDrawable.
            HealthSymbolHelper.Companion.HealthFontSymbolParams noticeParams = new HealthSymbolHelper.Companion.HealthFontSymbolParams()
                    .setSymbol(1048771)
                    .setSize(com.vivo.wallet.common.utils.DisplayUtils.sp2px(getActivity(), 16.0F))
                    .setWeight(400)
                    .setColor(getActivity().getColor(R.color.nfc_icon_subtitle_caution_blue))
                    .setDefaultDrawable(R.drawable.common_subtitle_notice_icon);
            imageViewNoticeIcon.setImageDrawable(companion.getSymbolDrawable(getActivity(), noticeParams));
            HealthSymbolHelper.Companion.HealthFontSymbolParams closeParams = new HealthSymbolHelper.Companion.HealthFontSymbolParams()
                    .setSymbol(1048690)
                    .setSize(com.vivo.wallet.common.utils.DisplayUtils.sp2px(getActivity(), 16.0F))
                    .setWeight(400)
                    .setColor(getActivity().getColor(R.color.black_alpha30))
                    .setDefaultDrawable(R.drawable.subtitle_close);
            imageViewCloseSubtitle.setImageDrawable(companion.getSymbolDrawable(getActivity(), closeParams));
        }
    }

    public void showEmptyView() {
        if (mActivity == null) {
            Logger.e(TAG, "mActivity is null");
            return;
        }
        // The blank view is built once and inserted at index 0 of the content layout. Later calls
        // reuse it.
        if (blankView == null) {
            blankView = new HealthBlank.Builder(mActivity)
                    .applyDefaultStyle()
                    .setIcon(R.drawable.ic_empty_anima)
                    .setText(getString(R.string.nfc_mifare_cloud_card_no_card))
                    .setIconAnimated(true)
                    .build();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(blankView, 0, layoutParams);
        }
        if (!blankView.isShown()) {
            blankView.I();
        }
    }

    public void hideCardList() {
        // View-only mode shows the local-card notice and hides the count tip and the start button.
        adapter.setViewType(1);
        showLocalCardTitle();
        numberTipsLayout.setVisibility(View.GONE);
        startRecoverButton.setVisibility(View.GONE);
    }

    public final void showCloudCardList(ArrayList<RemoteCloudCard> cloudMifareInfo) {
        loadingLayout.setVisibility(View.GONE);
        // Null and empty results are handled the same way: the empty view is shown and the
        // activity is told no cards exist.
        if (cloudMifareInfo == null || cloudMifareInfo.isEmpty()) {
            Logger.d(TAG, "showCloudCardList: list is null");
            showEmptyView();
            setActivityEmptyState(false);
            return;
        }
        // Copying into cardList keeps the adapter's positions aligned with the list used by
        // showRecoverConfirmDialog and onRecoverFinished.
        cardList.clear();
        cardList.addAll(cloudMifareInfo);
        adapter.setData(cloudMifareInfo);
        if (cardListVisible) {
            showCardList(cloudMifareInfo);
        } else {
            setActivityEmptyState(true);
            hideCardList();
        }
    }

    public final void showRecoverConfirmDialog() {
        // Nothing happens without a selection. The button's enabled state normally prevents
        // reaching this point.
        if (adapter.getCheckedPositions().isEmpty()) {
            Logger.e(TAG, "selectedList is empty");
            return;
        }
        List<RemoteCloudCard> selectedCardList = new ArrayList<>();
        // Checked positions are mapped into cardList, so the list and adapter data must not
        // diverge between selection and confirmation.
        for (Integer pos : adapter.getCheckedPositions()) {
            selectedCardList.add(cardList.get(pos));
        }
        // The message uses the first selected card's name and the selected count. The count also
        // chooses the plural form.
        String content = mActivity.getResources().getQuantityString(
                R.plurals.nfc_bus_card_management_card_continue_dialog_msg, selectedCardList.size(),
                selectedCardList.get(0).cardName, selectedCardList.size());
        CommonOS2Dialog dialog = new CommonOS2Dialog(mActivity)
                .setTitleRes(R.string.nfc_mifare_cloud_card_continue_recover_dialog_title2)
                .setMessage(content)
                .setPositiveButtonRes(R.string.nfc_bus_card_management_card_continue)
                .setNegativeButtonRes(R.string.deletecard_cancle)
                .build();
        dialog.setOnDialogInteractionListener(new CommonOS2Dialog.OnDialogInteractionListener() {
            @Override
            public void positiveButtonListener() {
                dialog.dismiss();
                showRecoverProgress(selectedCardList);
            }

            @Override
            public void negativeButtonListener() {
                dialog.dismiss();
            }

            @Override
            public void neutralButtonListener() {

            }
        });
        dialog.show();
    }

    public final void showLocalCardTitle() {
        //本地卡模式 如果没有关闭过云卡title就一直显示
        boolean show = (boolean) VivoSharedPreferencesHelper.getInstance(getActivity())
                .get("cloud_card_manage_cloud_title_shown", true);
        if (show) {
            RelativeLayout layoutCloudSubtitle = noticeLayout.findViewById(R.id.layout_cloud_subtitle);
            noticeLayout.setVisibility(View.VISIBLE);
            if (noticeText == null) {
                noticeText = (TextView) noticeLayout.findViewById(R.id.tv_notice);
            }
            noticeText.setText(R.string.nfc_mifare_cloud_card_not_show_local_card);
            ImageView imageViewNoticeIcon = noticeLayout.findViewById(R.id.iv_notice_icon);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticeText.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.START_OF);
            // -1 is RelativeLayout.TRUE, which turns on ALIGN_PARENT_START after START_OF has been
            // removed.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
            noticeText.setLayoutParams(layoutParams);
            imageViewNoticeIcon.setVisibility(View.GONE);
            TalkbackUtils.setGetPostFocus(layoutCloudSubtitle);
            ImageView imageViewCloseSubtitle = (ImageView) noticeLayout.findViewById(R.id.image_view_close_subtitle);
            imageViewCloseSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VivoSharedPreferencesHelper.getInstance(getActivity())
                            .put("cloud_card_manage_cloud_title_shown", false);
                    AnimationUtils.hideTipsCardAnim(layoutCloudSubtitle, new AnimationUtils.SimpleAnimator() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            noticeLayout.setVisibility(View.GONE);
                        }
                    });
                }
            });
            HealthSymbolHelper.Companion companion = HealthSymbolHelper.Companion;

            HealthSymbolHelper.Companion.HealthFontSymbolParams closeParams = new HealthSymbolHelper.Companion.HealthFontSymbolParams()
                    .setSymbol(1048690)
                    .setSize(com.vivo.wallet.common.utils.DisplayUtils.sp2px(getActivity(), 16.0F))
                    .setWeight(400)
                    .setColor(getActivity().getColor(R.color.black_alpha30))
                    .setDefaultDrawable(R.drawable.subtitle_close);
            imageViewCloseSubtitle.setImageDrawable(companion.getSymbolDrawable(getActivity(), closeParams));
        }
    }
}
