/*
 * Shows a list of RemoteCloudCard entries in a RecyclerView, each row inflated from the
 * batch-check row layout and filled through CloudCardViewHolder.bind. The adapter keeps the list
 * object it was given rather than a copy, and getCloudCardList returns that same object, so
 * changes to it are seen by getItemCount and later binds.
 */
package com.vivo.pay.mifare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.mifare.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cloud door cards as a list of rows, each with its recover button.
 */
public class GuidanceCloudCardListAdapter extends RecyclerView.Adapter<CloudCardViewHolder> {

    private final List<RemoteCloudCard> cloudCardList;

    public GuidanceCloudCardListAdapter(List<RemoteCloudCard> list) {
        // A null list becomes an empty one, so getItemCount and binding never meet null.
        this.cloudCardList = list == null ? new ArrayList<RemoteCloudCard>() : list;
    }

    public List<RemoteCloudCard> getCloudCardList() {
        return cloudCardList;
    }

    @NonNull
    @Override
    public CloudCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_mifare_batch_check, parent, false);
        // Every row gets the same holder type, whatever viewType is.
        return new CloudMifareCardViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudCardViewHolder holder, int position) {
        // A position outside the list leaves the holder as it was instead of throwing.
        if (position >= 0 && position < cloudCardList.size()) {
            holder.bind(cloudCardList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return cloudCardList.size();
    }
}
