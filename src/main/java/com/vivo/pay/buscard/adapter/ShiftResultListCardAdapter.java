/*
 * Shows one row per RemoteCloudCard with its name, an optional failure reason and a picture loaded
 * through Glide with rounded corners. A null list counts as zero rows, and setData replaces the
 * list and redraws every row. Each holder sets its background and corner clipping once when it is
 * created. onBindViewHolder fills the text and starts the image load on every bind, and the
 * rounded drawable uses the same IMAGE_CORNER radius that the holder applies to the image view.
 */
package com.vivo.pay.buscard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.buscard.R;
import com.vivo.util.G2ConnerConstants;
import com.vivo.util.G2CornerAdaptUtils;

import java.util.List;

public class ShiftResultListCardAdapter extends RecyclerView.Adapter<ShiftResultListCardAdapter.ResultCardViewHolder> {
    public List<RemoteCloudCard> cardList;
    public Context context;

    public ShiftResultListCardAdapter(Context context, List<RemoteCloudCard> cardList) {
        this.cardList = cardList;
        this.context = context;
    }

    /**
     * Static accessor used by the bind code and by the anonymous Glide target, which reaches the
     * outer instance through ShiftResultListCardAdapter.this.
     */
    public static Context getContext(ShiftResultListCardAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        if (cardList != null) {
            return cardList.size();
        }
        return 0;
    }

    public void setData(List<RemoteCloudCard> cardList) {
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ResultCardViewHolder holder, int position) {
        if (cardList == null) {
            return;
        }
        RemoteCloudCard cardInfo = cardList.get(position);
        // A null entry leaves the row as it is and starts no image load.
        if (cardInfo == null) {
            return;
        }
        holder.cardNameView.setText(cardInfo.cardName);
        // An empty or null errorMessage hides the reason line; otherwise the message is inserted
        // into the nfc_local_card_fail_reason format string.
        if (TextUtils.isEmpty(cardInfo.errorMessage)) {
            holder.failReasonView.setVisibility(View.GONE);
        } else {
            holder.failReasonView.setVisibility(View.VISIBLE);
            holder.failReasonView.setText(getContext(this).getString(R.string.nfc_local_card_fail_reason, cardInfo.errorMessage));
        }
        // The bitmap request shows ic_nfccard_bg while loading, when loading fails and when
        // cardPicUrl is null.
        Glide.with(getContext(this)).asBitmap().load(cardInfo.cardPicUrl).placeholder(R.drawable.ic_nfccard_bg).error(R.drawable.ic_nfccard_bg).fallback(R.drawable.ic_nfccard_bg).into(new BitmapImageViewTarget(holder.cardImage) {
            @Override
            public void setResource(Bitmap resource) {
                // super first stores the plain bitmap, and the next lines replace it with a
                // rounded drawable built from the same bitmap and the context's resources.
                super.setResource(resource);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext(ShiftResultListCardAdapter.this).getResources(), resource);
                roundedBitmapDrawable.setCornerRadius(G2ConnerConstants.IMAGE_CORNER);
                holder.cardImage.setImageDrawable(roundedBitmapDrawable);
            }
        });
    }

    @NonNull
    @Override
    public ResultCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shift_result_card, parent, false);
        ResultCardViewHolder viewHolder = new ResultCardViewHolder(view);
        return viewHolder;
    }

    public static class ResultCardViewHolder extends RecyclerView.ViewHolder {
        public TextView cardNameView;
        public ImageView cardImage;
        public TextView failReasonView;

        public ResultCardViewHolder(@NonNull View view) {
            super(view);
            cardImage = view.findViewById(R.id.image_view);
            cardNameView = view.findViewById(R.id.tv_card_name);
            failReasonView = view.findViewById(R.id.tv_card_fial_reason);
            RelativeLayout rl_card_content =  view.findViewById(R.id.rl_card_content);
            // Background and corner clipping are set once per holder, so rebinding a recycled
            // holder does not repeat them.
            rl_card_content.setBackground(view.getContext().getDrawable(com.vivo.pay.buscard.R.drawable.cloud_card_background));
            G2CornerAdaptUtils.INSTANCE.applyCorner(G2ConnerConstants.IMAGE_CORNER,cardImage);
            G2CornerAdaptUtils.INSTANCE.applyCorner(G2ConnerConstants.CARD_CORNER,rl_card_content);
        }
    }
}
