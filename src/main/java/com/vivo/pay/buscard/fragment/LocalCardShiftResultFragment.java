/*
 * Shows the result of moving local cards out as two lists, the cards that succeeded and the cards
 * that failed, each in its own section that is hidden when its list is empty. onCreate copies both
 * lists from the arguments, onViewCreated finds the views and builds both adapters, and initData
 * can later swap in new lists on the same views. The positive button retries by returning to the
 * manager list up to three times, counted in retryCount, and after that opens the solution page.
 * The negative button finishes the activity.
 */
package com.vivo.pay.buscard.fragment;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.widget.HealthButton;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.activity.LocalCardManagerActivity;
import com.vivo.pay.buscard.adapter.ShiftResultListCardAdapter;
import com.vivo.pay.buscard.utils.BuscardStReportUtils;
import com.vivo.pay.buscard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LocalCardShiftResultFragment extends BuscardBaseFragment implements View.OnClickListener {

    private static final String TAG = "LocalCardShiftResultFragment";

    public List<RemoteCloudCard> succeedCards = new ArrayList<>();
    public List<RemoteCloudCard> failedCards = new ArrayList<>();
    public LinearLayout succeedLayout;
    public RecyclerView succeedList;
    public LinearLayout failedLayout;
    public RecyclerView failedList;
    public ShiftResultListCardAdapter succeedAdapter;
    public ShiftResultListCardAdapter failedAdapter;
    public HealthButton positiveButton;
    public HealthButton negativeButton;
    /**
     * Only incremented in onClick; once it reaches 3 the positive button stops returning to the
     * manager and opens the solution page.
     */
    public int retryCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        Bundle data = getArguments();
        if (null != data) {
            // Entries are added into the fragment's own lists, so later changes to these lists go
            // through succeedCards and failedCards only.
            List<RemoteCloudCard> succeed = data.getParcelableArrayList("extra_key_local_card_shit_success_list");
            List<RemoteCloudCard> failed = data.getParcelableArrayList("extra_key_local_card_shit_fail_list");
            if (!succeed.isEmpty()){
                succeedCards.addAll(succeed);
            }

            if (!failed.isEmpty()){
                failedCards.addAll(failed);
            }
            Logger.d(TAG, "onCreate mSucceedList = " + succeedCards.size());
            Logger.d(TAG, "onCreate mFailedList = " + failedCards.size());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_cloud_card_shift_result,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d(TAG, "onViewCreated");
        NestedScrollView scrollView = view.findViewById(R.id.nsv_card_list);
        initNestedScrollView(scrollView, getNestedScrollViewMinHeight(), false);

        positiveButton = view.findViewById(R.id.bottom_btn_positive);
        positiveButton.setOnClickListener(this);

        negativeButton = view.findViewById(R.id.bottom_btn_negative);
        negativeButton.setOnClickListener(this);

        TextView succeedTitleView = view.findViewById(R.id.tv_success_subtitle);
        succeedTitleView.setText(getString(R.string.nfc_cloud_card_shift_result_succeed_title));
        succeedLayout = view.findViewById(R.id.shift_succeed_layout);
        succeedList = view.findViewById(R.id.shift_succeed_list);
        // initSucceedList and initFailedList dereference the layouts, lists and positiveButton
        // assigned in this method, so they must run after these lookups; positiveButton is found
        // above before initFailedList uses it.
        initSucceedList();

        failedLayout = view.findViewById(R.id.shift_failed_layout);
        TextView failedTitleView = view.findViewById(R.id.tv_failure_subtitle);
        failedTitleView.setText(getString(R.string.nfc_cloud_card_shift_result_failed_title));
        TextView failedContentView = view.findViewById(R.id.tv_failure_content);
        failedContentView.setText(getString(R.string.nfc_cloud_card_shift_result_failed_content));
        TextView docView = view.findViewById(R.id.tv_solution);
        docView.setOnClickListener(this);
        failedList = view.findViewById(R.id.shift_failed_list);
        initFailedList();
        // The succeed list gets its spacing inside initSucceedList, while the failed list gets it
        // once here; the decoration stays on failedList when initData rebuilds its adapter.
        applyItemSpacing(failedList);
        // These labels are set after initFailedList, which only changes visibility, so the
        // positive button shows the retry label even while it is hidden.
        positiveButton.setText(getString(R.string.common_retry));
        negativeButton.setText(getString(R.string.shortcut_icon_add_no));
        BuscardStReportUtils.batchShiftOutResultPageExp();
    }

    /**
     * Replaces both lists by reference and pushes them into the adapters, building an adapter
     * first if it does not exist yet. It needs onViewCreated to have run, because the init methods
     * use its views. At retryCount 3 or more the positive button is relabeled for the solution
     * page, which is what onClick opens at that count.
     */
    public void initData(List<RemoteCloudCard> succeedList, List<RemoteCloudCard> failedList) {
        Logger.d(TAG, "initData");
        if (retryCount >= 3 && positiveButton != null){
            positiveButton.setText(getString(R.string.nfc_cloud_card_shift_result_failed_solution));
        }
        succeedCards = succeedList;
        failedCards = failedList;
        if (succeedAdapter == null) {
            initSucceedList();
        }
        succeedAdapter.setData(succeedList);
        if (failedAdapter == null) {
            initFailedList();
        }
        failedAdapter.setData(failedList);
    }

    public final void initSucceedList(){
        // A null or empty list hides the whole succeed section, but the RecyclerView is still
        // configured and given a new adapter either way.
        if (succeedCards == null || succeedCards.isEmpty()){
            succeedLayout.setVisibility(View.GONE);
        } else {
            succeedLayout.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        succeedList.setLayoutManager(linearLayoutManager);
        succeedList.setItemAnimator(null);
        succeedAdapter = new ShiftResultListCardAdapter(activity, succeedCards);
        succeedList.setAdapter(succeedAdapter);
        applyItemSpacing(succeedList);
    }

    public final void initFailedList(){
        // The positive button's visibility follows the failed section: both show only when
        // failedCards has at least one entry.
        if (failedCards != null && !failedCards.isEmpty()){
            failedLayout.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            failedLayout.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        failedList.setLayoutManager(linearLayoutManager);
        failedList.setItemAnimator(null);
        failedAdapter = new ShiftResultListCardAdapter(activity, failedCards);
        failedList.setAdapter(failedAdapter);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // A click that Utils.isFastClick() flags is dropped before any report or navigation.
        if (Utils.isFastClick()){
            return;
        }

        int id = v.getId();
        if (id == R.id.bottom_btn_positive) {
            // The button's current label is reported, so the report can tell the retry label apart
            // from the solution label shown after three retries.
            if (v instanceof TextView){
                CharSequence positiveTitle = ((TextView) v).getText();
                if (positiveTitle != null){
                    BuscardStReportUtils.batchShiftOutResultPageClick(positiveTitle.toString());
                }
            }
            // Trace with failed cards: clicks one to three raise retryCount to 1, 2 and 3 and each
            // returns to the manager list, and the fourth click sees 3 and opens the solution
            // page. With no failed cards the click returns to the manager and is not counted.
            if (failedCards == null || failedCards.isEmpty()){
                returnToManager();
            } else if (retryCount < 3){
                retryCount++;
                returnToManager();
            } else {
                openSolutionPage();
            }
        } else if (id == R.id.bottom_btn_negative){
            activity.finish();
        } else if (id == R.id.tv_solution){
            openSolutionPage();
        }
    }

    public final void returnToManager(){
        // Assumes the host activity is LocalCardManagerActivity; any other host makes this cast
        // throw ClassCastException.
        LocalCardManagerActivity context = (LocalCardManagerActivity) mActivity;
        context.showListFragment();
    }

    public final void openSolutionPage(){
        String url = "https://pay.example/finance-common/nfcShareHelp.html?pageType=outFailed";
        // Opens the help page in the web activity registered under this ARouter path, passing the
        // address as the web_url extra.
        ARouter.getInstance().build("/nfccommon/web_activity")
                .withString("web_url", url)
                .navigation(getActivity());
    }

    public final void applyItemSpacing(RecyclerView recyclerView){
        if (recyclerView == null){
            return;
        }

        // Existing decorations are removed from the last index down, so each removal leaves the
        // lower indexes valid and repeated calls never stack spacing.
        int decorationCount = recyclerView.getItemDecorationCount();
        while (decorationCount-- > 0){
            recyclerView.removeItemDecorationAt(decorationCount);
        }
        // The 12dp dimension is resolved to pixels once and captured by the decoration.
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.size_12dp);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager == null){
                    return;
                }
                // column holds the item's layout position. Only position 0 gets top spacing, while
                // every item gets bottom spacing: for three items that is 12dp above the first,
                // 12dp between each pair and 12dp below the last, with no side insets.
                int column = layoutManager.getPosition(view);
                // 第一行顶部也加空
                outRect.top = column == 0 ? spacing : 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = spacing;
            }
        });
    }
}
