/*
 * Presents the top-up amounts passed in the arguments as a vertical list in a custom dialog and
 * reports the tapped amount to the host activity. onCreate reads the fee array and the current
 * amount, and onCreateDialog builds the dialog and its RecyclerView. The adapter's click callback
 * flows through notifyAmountSelected to the activity's onAmountSelected. Tapping outside closes
 * the dialog; choosing an amount does not close it here.
 */
package com.vivo.pay.buscard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.adapter.RechargeAmountDialogAdapter;
import com.vivo.pay.buscard.view.CustomDialogAttributes;
import com.vivo.pay.buscard.view.NoEndDividerItemDecoration;

public class RechargeAmountDialogFragment extends DialogFragment {



    private OnFragmentInteractionListener listener;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private long currentRechargeAmount;
    /**
     * Null when the arguments lack the key, and it is still passed to the adapter as is.
     */
    private long[] topupFeeArray;


    public interface OnFragmentInteractionListener {

        void onAmountSelected(long fee);

    }

    public RechargeAmountDialogFragment() {

    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            topupFeeArray = getArguments().getLongArray("topupFeeArray");
            // A missing key reads as 0.
            currentRechargeAmount = getArguments().getLong("currentRechargeAmount");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        Dialog dialog = CustomDialogAttributes.getCustomDialog(getActivity(), R.layout.fragment_recharge_amount);
        // The list is only set up when the custom dialog was created.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            //初始化RecyclerView
            initRecyclerView(dialog);
        }

        Logger.d("RechargeAmountDialogFragment" , "onCreateDialog: " );
        return dialog;
    }


    private void initRecyclerView(Dialog dialog) {
        // The dialog's layout must contain rv_recharge_amount, otherwise findViewById returns null
        // and the next calls throw.
        recyclerView = dialog.findViewById(R.id.rv_recharge_amount);
        NoEndDividerItemDecoration dividerItemDecoration = new NoEndDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.common_small_list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Declares that changes to the adapter's content do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RechargeAmountDialogAdapter(getActivity(), topupFeeArray, currentRechargeAmount);

        ((RechargeAmountDialogAdapter)adapter).setListener(new RechargeAmountDialogAdapter.OnItemClickListener() {

            @Override
            public void onAmountSelected(long recharge_amount, int position) {
                Logger.d("RechargeAmountDialogFragment" , "onItemClick recharge_amount: " + recharge_amount + " , position : " + position );
                notifyAmountSelected(recharge_amount);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Any other context throws here.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        Logger.d("RechargeAmountDialogFragment" , "onAttach: " );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Selections made after detach are dropped, because notifyAmountSelected checks for null.
        listener = null;
        Logger.d("RechargeAmountDialogFragment" , "onDetach: " );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("RechargeAmountDialogFragment" , "onDestroyView: " );

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("RechargeAmountDialogFragment" , "onDestroy: " );
    }

    @Override
    public void dismiss() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void notifyAmountSelected(long fee) {
        if (listener != null) {
            listener.onAmountSelected(fee);
        }
    }

}
