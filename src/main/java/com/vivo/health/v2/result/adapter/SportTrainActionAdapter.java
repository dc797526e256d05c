/*
 * Feeds a RecyclerView with a title row at position 0 followed by one row per training action, so
 * every data index is the adapter position minus one. setData stores the list and refreshes
 * everything. onCreateViewHolder picks the title or data layout from getItemViewType, and
 * onBindViewHolder fills data rows, then sets the background and the divider. The mode chosen at
 * construction is shared by the adapter and both holders: mode 0 caps the list at five actions and
 * clears row backgrounds, while mode 1 applies card styles and a 14 dp left padding.
 */
package com.vivo.health.v2.result.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.dividerline.VDivider;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.sport.R;
import com.vivo.health.utils.ResourceUtils;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.health.v2.result.ModelExtendUtilsKt;
import com.vivo.health.v2.result.SportDataModel;
import com.vivo.health.widget.card.HealthConstraintLayout;

import java.util.List;

public class SportTrainActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String tag = "SportTrainActionAdapt";
    public List<SportDataModel.TrainActionInfo> items;

    public int mode;//0精简，1完整

    public SportTrainActionAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Until setData has stored a list this reports zero rows, so not even the title shows; with n
     * actions it reports n + 1, e.g. three actions give four rows.
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size() + 1;
        }
    }

    /**
     * Type 0 is the title row and type 1 is every data row; onCreateViewHolder relies on exactly
     * these two values.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataViewHolder) {
            DataViewHolder myViewHolder = (DataViewHolder) holder;
            // Skips the title row: adapter position 3 reads items.get(2).
            int dataPosition = position - 1;
            if (dataPosition >= 0) {
                SportDataModel.TrainActionInfo info = items.get(dataPosition);
                LogUtils.d(tag, "onBindViewHolder = position =" + position + ",info" + info);
                myViewHolder.indexView.setText(info.c() + "");
                myViewHolder.actionNameView.setText(TextUtils.equals("unknown", info.a()) ? ResourceUtils.getString(R.string.train_action_unknown) :
                        info.a());
                // b() is multiplied by 1000 before formatting, so a value of 95 becomes 95000 ms
                // when passed to timestampToTimeHHMMSS.
                myViewHolder.timeView.setText(ModelExtendUtilsKt.timestampToTimeHHMMSS(((long) info.b()) * 1000));
                // A count of -1 marks a missing value and is shown as two dashes.
                myViewHolder.numberView.setText(info.d() == -1 ? "--" : info.d() + "");
                // f() is held in hundredths: 1250 is shown as 12.50, while -1 shows dashes and the
                // unit label is hidden.
                myViewHolder.weightView.setText(info.f() != -1 ? String.format("%.2f", ((double) info.f() / 100)) : "--");
                // An e() equal to 1 picks the train_weight_unit_bang string; any other value picks
                // the kilogram string.
                myViewHolder.unitView.setText(info.e() == 1 ? ResourceUtils.getString(R.string.train_weight_unit_bang) : ResourceUtils.getString(R.string.train_weight_unit_kg));
                myViewHolder.unitView.setVisibility(info.f() == -1 ? View.GONE : View.VISIBLE);
            } else {
                LogUtils.d(tag, "onBindViewHolder.else = " + position);
            }
        } else {
            LogUtils.d(tag, "onBindViewHolder.else = " + position);
        }
        // Runs for title and data rows alike, so a recycled holder gets its background set again
        // on every bind.
        if (mode == 1) {
            applyCardStyle(holder, position);
        } else {
            holder.itemView.setBackground(null);
        }
        updateDividerVisibility(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View inflate = inflater.inflate(R.layout.layout_train_action_title, parent, false);
            return new TitleViewHolder(inflate, mode);
        } else {
            View inflate = inflater.inflate(R.layout.item_train_action_recycle, parent, false);
            return new DataViewHolder(inflate, mode);
        }

    }

    public void setData(List<SportDataModel.TrainActionInfo> infos) {
        // A null list is only logged: items keeps its previous value and no refresh happens.
        if (infos == null) {
            LogUtils.d(tag, "TrainActionInfos is null");
            return;
        }
        // subList returns a view of infos rather than a copy; e.g. eight actions in mode 0 keep
        // only the first five.
        if (mode == 0 && infos.size() > 5) {
            items = infos.subList(0, 5);
        } else {
            items = infos;
        }
        notifyDataSetChanged();
    }

    /**
     * Data positions run from 1 to items.size(), so only the last data row hides its divider: with
     * three actions, position 3 meets 3 >= 3 and its divider is hidden.
     */
    public final void updateDividerVisibility(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataViewHolder) {
            DataViewHolder YourViewHolder = (DataViewHolder) holder;
            YourViewHolder.dividerView.setVisibility(position >= items.size() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only holders whose root view is a HealthConstraintLayout are styled: the title row gets
     * style 2, the final row style 3 and every row in between style 4.
     */
    public final void applyCardStyle(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (itemView instanceof HealthConstraintLayout) {
            HealthConstraintLayout card = (HealthConstraintLayout) itemView;
            int totalCount = getItemCount();
            if (position == 0) {
                card.setCardStyle(2);
            } else if (position == totalCount - 1) {
                card.setCardStyle(3);
            } else {
                card.setCardStyle(4);
            }
        }
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        private final TextView indexView;
        private final TextView actionNameView;
        private final TextView timeView;
        private final TextView numberView;
        private final TextView weightView;
        private final TextView unitView;
        private final VDivider dividerView;
        private final ConstraintLayout rootLayout;

        public DataViewHolder(@NonNull View itemView, int mode) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tvIndex);
            actionNameView = itemView.findViewById(R.id.tvActionName);
            timeView = itemView.findViewById(R.id.tvTime);
            numberView = itemView.findViewById(R.id.tvNumber);
            weightView = itemView.findViewById(R.id.tvWeight);
            unitView = itemView.findViewById(R.id.tvUnit);
            dividerView = itemView.findViewById(R.id.divider);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            if (mode == 1) {
                rootLayout.setPadding(DensityUtils.dp2px(14), 0, 0, 0);
            }
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout rootLayout;

        public TitleViewHolder(@NonNull View itemView, int mode) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            if (mode == 1) {
                rootLayout.setPadding(DensityUtils.dp2px(14), 0, 0, 0);
            }
        }
    }
}
