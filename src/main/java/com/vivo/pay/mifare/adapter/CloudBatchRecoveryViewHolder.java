/*
 * Turns a cloud card row into a selectable item for batch recovery. The row's check box is shown
 * and its button hidden. A tap anywhere on the row toggles the box and reports the adapter
 * position and the new state to an OnItemCheckChangeListener; the list adapter registers itself as
 * that listener.
 */
package com.vivo.pay.mifare.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthCheckBox;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.listener.OnItemCheckChangeListener;

public class CloudBatchRecoveryViewHolder extends CloudCardViewHolder implements View.OnClickListener {

    public final HealthCheckBox checkBox;

    public OnItemCheckChangeListener onItemCheckChangeListener;

    public CloudBatchRecoveryViewHolder(@NonNull View itemView) {
        super(itemView);
        RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_batch_recovery_item);
        HealthCheckBox healthCheckBox = (HealthCheckBox) itemView.findViewById(R.id.cb_batch_recovery_item);
        this.checkBox = healthCheckBox;
        healthCheckBox.setVisibility(0);
        HealthButton healthButton = (HealthButton) itemView.findViewById(R.id.button);
        healthButton.setVisibility(8);
        // The box takes no taps or focus of its own, so every toggle goes through the row click in
        // onClick and the listener always hears it.
        healthCheckBox.setFocusable(false);
        healthCheckBox.setClickable(false);
        relativeLayout.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemCheckChangeListener listener) {
        this.onItemCheckChangeListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_batch_recovery_item) {
            // The adapter disables the box when no check is allowed for this row; the tap then
            // shows the over-count toast and changes nothing.
            if (!this.checkBox.isEnabled()) {
                ToastUtils.showShortToast(R.string.nfc_mifare_cloud_card_batch_shift_over_count_toast);
                return;
            }
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the holder is
            // not bound to a position; such a tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The box is flipped before notifying, so the listener gets the new state: tapping an
            // unchecked row reports true.
            this.checkBox.setChecked(!this.checkBox.isChecked());
            OnItemCheckChangeListener listener = this.onItemCheckChangeListener;
            if (listener != null) {
                listener.onItemCheckChanged(position, this.checkBox.isChecked());
            }
        }
    }
}
