/*
 * Shows the transaction records of one card. onCreate reads the card identifier from the
 * arguments, and onCreateView starts a background HandlerThread. onActivityCreated then shows a
 * waiting dialog and posts the record load for that identifier to the background thread. Results
 * come back through the view model's LiveData, which is observed with this fragment as owner; each
 * result closes the dialog and fills either the list or the empty hint. The looper is quit in
 * onDestroyView, so the handler only accepts work between view creation and view destruction.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.pay.base.buscard.viewmodel.TransactionRecordViewModel;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.bean.CardTransactionBean;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.adapter.TransactionRecordAdapter;

import java.util.List;

public class TransactionRecordFragment extends BuscardBaseFragment {
    private static final String TAG = "TransactionRecordFragment";
    private TransactionRecordViewModel viewModel;
    private TransactionRecordAdapter adapter;
    /**
     * Stays empty when there are no arguments; with arguments it takes whatever getString returns
     * for the key, which can be null if the key is absent.
     */
    private String appCodeOrAid = "";
    private RecyclerView recyclerView;
    private LinearLayout countHintLayout;
    private TextView noRecordHint;
    /**
     * Both fields are set in onCreateView and read from lifecycle callbacks; the looper is quit in
     * onDestroyView.
     */
    private volatile Handler handler = null;
    private volatile Looper looper;

    public static TransactionRecordFragment newInstance() {
        return new TransactionRecordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            appCodeOrAid = getArguments().getString("key_appcode_or_aid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_record, container, false);
        initViews(view);
        initRecyclerView();
        // Each view creation starts a new thread. getLooper waits until that thread's looper
        // exists, so the handler is bound to the background thread rather than the main one.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new Handler(looper);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the provider to this fragment keeps the same view model instance across
        // re-creation of the view.
        viewModel = ViewModelProviders.of(this).get(TransactionRecordViewModel.class);
        observeViewModel(viewModel);
        // The dialog stays up until showTransactionRecords runs for the first result, whether that
        // result is empty or not.
        showCommonWaitingDialog();
        // Records are loaded off the main thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The handler is never null here because onCreateView always runs before
                // onActivityCreated.
                viewModel.loadConsumeRecords(appCodeOrAid);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Quitting ends the background thread; any load still queued and not yet started is
        // dropped.
        quitLooper();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_transaction_record);
        countHintLayout = (LinearLayout) view.findViewById(R.id.layout_hint_transaction_record_count);
        noRecordHint = (TextView) view.findViewById(R.id.tv_hint_no_transaction_record);
    }

    private void initRecyclerView() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.common_normal_height_list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter is only attached in showTransactionRecords, once at least one record exists.
        adapter = new TransactionRecordAdapter(getActivity());
    }

    private void observeViewModel(TransactionRecordViewModel viewModel) {
        // Removing earlier observers for this owner first keeps a repeated call from delivering
        // each result twice.
        viewModel.getConsumeRecords().removeObservers(this);
        viewModel.getConsumeRecords().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object result) {
                handleResult((SeResult<List<CardTransactionBean>>)result);
            }

            private void handleResult(@Nullable SeResult<List<CardTransactionBean>> result) {
                // A null result is handled like an empty list, so the empty hint is shown.
                if (result != null) {
                    showTransactionRecords(result.getData());
                } else {
                    showTransactionRecords(null);
                }
            }
        });
    }

    private void showTransactionRecords(List<CardTransactionBean> list) {
        dismissCommonWaitingDialog();
        // For example, 12 records fill the list and show the count hint, 3 records fill the list
        // with the hint hidden, and 0 records or null hide the list and show the empty hint.
        if (adapter != null && list != null && list.size() > 0) {
            adapter.setTransactions(list);
            recyclerView.setAdapter(adapter);
            if (list.size() >= 10) {
                countHintLayout.setVisibility(View.VISIBLE);
            } else {
                countHintLayout.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noRecordHint.setVisibility(View.VISIBLE);
        }
    }

    private void quitLooper() {
        // The looper is null if the view was never created, so there is nothing to quit.
        if (looper == null) {
            return;
        }
        Logger.d(TAG, "quitLooper: ");
        try {
            looper.quit();
        }catch (Exception e){
            Logger.e(TAG,"Exception:"+e.getMessage());
        }
    }
}
