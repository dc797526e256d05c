/*
 * Backs a RecyclerView of local cards that switches between two lists: cardList in normal mode and
 * editList in edit mode. Each BaseCardInfo in the active list becomes either a title row
 * (LocalCardTitleInfo) or a card row. getItemCount, getItemViewType and onBindViewHolder all
 * choose their list from editMode, so the flag and the list it selects must change together.
 * setEditMode and setAllSelected redraw every row, while the two list setters only swap references
 * and leave the notify call to the caller. Card rows receive the edit flag, a shared check state
 * and both listeners on every bind.
 */
package com.vivo.pay.buscard.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.pay.base.bean.BaseCardInfo;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.bean.LocalCardTitleInfo;
import com.vivo.pay.buscard.listener.OnItemCheckChangeListener;
import com.vivo.pay.buscard.listener.OnLocalCardItemClickListener;
import com.vivo.pay.buscard.viewholder.BaseCardViewHolder;
import com.vivo.pay.buscard.viewholder.LocalCardTitleViewHolder;
import com.vivo.pay.buscard.viewholder.LocalCardViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LocalCardListAdapter extends RecyclerView.Adapter<BaseCardViewHolder> {

    public List<BaseCardInfo> cardList = new ArrayList<>();
    public List<BaseCardInfo> editList = new ArrayList<>();
    public OnItemCheckChangeListener itemCheckChangeListener;
    public OnLocalCardItemClickListener itemClickListener;
    public boolean editMode = false;
    /**
     * Applied to every card row on each bind, so a rebind overwrites any per-row check state with
     * this single value.
     */
    public boolean allSelected = false;

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        notifyDataSetChanged();
    }

    public LocalCardListAdapter(List<BaseCardInfo> cardList) {
        this.cardList = cardList;
    }

    /**
     * Only replaces the reference, and nothing redraws until the caller notifies the adapter;
     * setEditList below behaves the same way.
     */
    public void setCardList(List<BaseCardInfo> cardList) {
        this.cardList = cardList;
    }

    public void setEditList(List<BaseCardInfo> editList) {
        this.editList = editList;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears select-all, so rows are bound unchecked when edit mode is
        // entered again.
        if(!editMode){
            allSelected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (editMode) {
            return editList.size();
        } else {
            return cardList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Reads cardList and returns -1 for an empty list, a position outside 0..size-1 or an
        // empty aid, and otherwise the aid's hashCode. A LocalCardTitleInfo row returns an empty
        // aid, so its id is always -1.
        List<BaseCardInfo> cardList = getCardList();
        if (cardList == null || cardList.isEmpty()){
            return -1;
        }
        if (position < 0 || position >= cardList.size()){
            return -1;
        }
        if (TextUtils.isEmpty(cardList.get(position).getAid())){
            return -1;
        }
        return cardList.get(position).getAid().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        List<BaseCardInfo> list;
        if (editMode){
            list = editList;
        } else {
            list = cardList;
        }

        // The returned 1 or 2 is the viewType that onCreateViewHolder switches on, taken from the
        // same list getItemCount counts.
        BaseCardInfo baseCardInfo = list.get(position);
        // 1: title row, 2: card row
        if (baseCardInfo instanceof LocalCardTitleInfo) {
            return 1;
        } else {
            return 2;
        }
    }

    public void setOnItemCheckChangeListener(OnItemCheckChangeListener itemCheckChangeListener) {
        this.itemCheckChangeListener = itemCheckChangeListener;
    }

    public void setOnLocalCardItemClickListener(OnLocalCardItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<BaseCardInfo> getCardList() {
        return cardList;
    }

    public List<BaseCardInfo> getEditList() {
        return editList;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCardViewHolder holder, int position) {
        if (holder instanceof LocalCardViewHolder) {
            LocalCardViewHolder localCardViewHolder = (LocalCardViewHolder) holder;
            localCardViewHolder.setEditMode(editMode);
            // Every card row is set to allSelected here, so setAllSelected followed by its
            // notifyDataSetChanged checks or unchecks all rows at once.
            localCardViewHolder.setChecked(allSelected);
            localCardViewHolder.setOnItemCheckListener(itemCheckChangeListener);
            localCardViewHolder.setOnLocalCardItemClickListener(itemClickListener);
        }
        // Title rows skip the setup above and only receive bindData with their item and position.
        if (editMode) {
            BaseCardInfo cardInfo = editList.get(position);
            holder.bindData(cardInfo, position);
        } else {
            BaseCardInfo cardInfo = cardList.get(position);
            holder.bindData(cardInfo, position);
        }
    }

    @NonNull
    @Override
    public BaseCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than 1 falls through to a card row, so only LocalCardTitleInfo items
        // get the title layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_card_title, parent, false);
            LocalCardTitleViewHolder viewHolder = new LocalCardTitleViewHolder(view);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_card, parent, false);
            LocalCardViewHolder viewHolder = new LocalCardViewHolder(view);
            return viewHolder;
        }
    }
}
