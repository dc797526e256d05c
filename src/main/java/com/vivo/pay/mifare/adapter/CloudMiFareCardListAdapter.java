/*
 * Lists cloud cards and, in batch mode, tracks which positions are checked, up to maxCheckCount.
 * Row taps arrive from CloudBatchRecoveryViewHolder in onItemCheckChanged, which updates
 * checkedPositions and checkAll and then forwards the change to the outer listener.
 * onBindViewHolder turns that state into each box's checked and enabled flags. setCheckAll,
 * setData and the view type setter change state and then rebind every row. All rows share one view
 * type, chosen by setViewType.
 */
package com.vivo.pay.mifare.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.listener.OnItemCheckChangeListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudMiFareCardListAdapter extends GuidanceCloudCardListAdapter implements OnItemCheckChangeListener {

    /**
     * Passed to each non-batch holder when it is created; holders built before setShowCardNo keep
     * the old value.
     */
    public boolean showMaxOpenDialog;

    /**
     * Checked adapter positions; they index the current card list, so setData clears them.
     */
    public final Set<Integer> checkedPositions;

    public OnItemCheckChangeListener itemCheckChangeListener;

    /**
     * True while the selection is full, set by setCheckAll(true) or when onItemCheckChanged
     * reaches the limit.
     */
    public boolean checkAll;

    /**
     * Upper bound on checkedPositions; at 0 nothing can be checked and every box is bound
     * disabled.
     */
    public int maxCheckCount;

    /**
     * 0 builds batch-selection holders and any other value builds plain card holders; the default
     * is 1.
     */
    public int viewType;

    public CloudMiFareCardListAdapter(List<RemoteCloudCard> list, boolean showMaxOpenDialog) {
        super(list);
        this.showMaxOpenDialog = false;
        this.checkedPositions = new HashSet<>();
        this.checkAll = false;
        this.maxCheckCount = 0;
        this.viewType = 1;
        this.showMaxOpenDialog = showMaxOpenDialog;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        // The full refresh makes RecyclerView read getItemViewType again and create holders of the
        // new type.
        notifyDataSetChanged();
    }

    public Set<Integer> getCheckedPositions() {
        return this.checkedPositions;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCheckAll(boolean checkAll) {
        Logger.d("CloudMiFareCardListAdapter", "setCheckAll: " + checkAll);
        if (checkAll) {
            // Check items from the top until the maximum count is reached
            for (int i = 0; i < getItemCount(); i++) {
                // Already checked positions count toward the limit and stay checked: with 5 items,
                // maxCheckCount 3 and {4} checked, positions 0 and 1 are added, giving {0, 1, 4}.
                if (this.checkedPositions.size() == this.maxCheckCount) {
                    break;
                }
                this.checkedPositions.add(Integer.valueOf(i));
            }
        } else {
            this.checkedPositions.clear();
        }
        this.checkAll = checkAll;
        notifyDataSetChanged();
    }

    public void setItemCheckChangeListener(OnItemCheckChangeListener itemCheckChangeListener) {
        this.itemCheckChangeListener = itemCheckChangeListener;
    }

    public void setMaxCheckCount(int maxCheckCount) {
        this.maxCheckCount = maxCheckCount;
    }

    public void setShowCardNo(boolean showCardNo) {
        this.showMaxOpenDialog = showCardNo;
    }

    @Override
    public void onItemCheckChanged(int position, boolean isChecked) {
        // A check is recorded only below the limit. Reaching the limit, or dropping below it from
        // a full selection, rebinds every row so unchecked boxes are disabled or re-enabled: with
        // max 2 and {0}, checking 3 gives {0, 3}.
        if (isChecked) {
            if (this.checkedPositions.size() < this.maxCheckCount) {
                this.checkedPositions.add(Integer.valueOf(position));
                if (this.checkedPositions.size() == this.maxCheckCount) {
                    this.checkAll = true;
                    notifyDataSetChanged();
                }
            }
        } else {
            this.checkedPositions.remove(Integer.valueOf(position));
            if (this.checkedPositions.size() < this.maxCheckCount && this.checkAll) {
                this.checkAll = false;
                notifyDataSetChanged();
            }
        }
        // The outer listener hears each change as the row reported it, whether or not the position
        // was added to the set.
        OnItemCheckChangeListener listener = this.itemCheckChangeListener;
        if (listener != null) {
            listener.onItemCheckChanged(position, isChecked);
        }
    }

    @Override
    public long getItemId(int position) {
        List<RemoteCloudCard> cardList = getCloudCardList();
        // Returns -1 for an out-of-range position or a card without a card number; otherwise it
        // returns the card number's hash, so cards with equal numbers share an id.
        if (cardList == null || cardList.isEmpty() || position < 0 || position >= cardList.size() || TextUtils.isEmpty(cardList.get(position).cardNo)) {
            return -1L;
        }
        return cardList.get(position).cardNo.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull CloudCardViewHolder holder, int position) {
        List<RemoteCloudCard> cardList = getCloudCardList();
        // Nothing is bound for a null or empty list, so the holder keeps its previous content.
        if (cardList == null || cardList.isEmpty()) {
            Logger.d("CloudMiFareCardListAdapter", "onBindViewHolder: cloudCardList is empty");
            return;
        }
        super.onBindViewHolder(holder, position);
        if (this.viewType == 0) {
            // The cast holds because onCreateViewHolder builds a CloudBatchRecoveryViewHolder for
            // view type 0.
            CloudBatchRecoveryViewHolder cloudBatchRecoveryViewHolder = (CloudBatchRecoveryViewHolder) holder;
            cloudBatchRecoveryViewHolder.checkBox.setChecked(this.checkedPositions.contains(Integer.valueOf(position)));
            // A box is enabled when the limit is non-zero and either the selection has room or
            // this row is in it, so a full selection can still be unchecked: with max 3 and {0, 1,
            // 2}, row 1 is enabled and row 5 is disabled.
            cloudBatchRecoveryViewHolder.checkBox.setEnabled(this.maxCheckCount != 0 && (this.checkedPositions.size() < this.maxCheckCount || this.checkedPositions.contains(Integer.valueOf(position))));
        }
    }

    @Override
    @NonNull
    public CloudCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same row layout; the batch holder shows its check box and
        // hides the button in it.
        View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_mifare_batch_check, parent, false);
        if (viewType == 0) {
            CloudBatchRecoveryViewHolder cloudBatchRecoveryViewHolder = new CloudBatchRecoveryViewHolder(viewInflate);
            // The adapter listens to its own holders, so taps pass through onItemCheckChanged
            // before reaching the outer listener.
            cloudBatchRecoveryViewHolder.setOnItemClickListener(this);
            return cloudBatchRecoveryViewHolder;
        }
        return new CloudMifareCardViewHolder(viewInflate, this.showMaxOpenDialog);
    }

    /**
     * Shows the given cards. The old selection refers to positions of the old list, so it is
     * cleared.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<RemoteCloudCard> list) {
        List<RemoteCloudCard> cardList = getCloudCardList();
        // If the caller passes the adapter's own list, clearing it would also empty the data being
        // set, so the copy is skipped.
        if (cardList != list) {
            cardList.clear();
            if (list != null) {
                cardList.addAll(list);
            }
        }
        this.checkedPositions.clear();
        this.checkAll = false;
        notifyDataSetChanged();
    }
}
