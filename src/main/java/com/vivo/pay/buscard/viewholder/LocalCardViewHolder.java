/*
 * Renders one installed card row and turns taps into listener callbacks. bindData dispatches on
 * card type to one of three bind methods. Each loads the card image, sets the shift button, delete
 * button and checkbox visibility from the edit-mode and check flags, and attaches fresh click
 * handlers that report the tap and forward the card. setEditMode and setChecked only store flags,
 * so they take effect at the next bindData. In edit mode a row tap toggles the checkbox and
 * reports the new state with the adapter position.
 */
package com.vivo.pay.buscard.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthCheckBox;
import com.vivo.pay.base.bean.BaseCardInfo;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.carkey.http.entities.CarKeyInstallCardItem;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.listener.OnItemCheckChangeListener;
import com.vivo.pay.buscard.listener.OnLocalCardItemClickListener;
import com.vivo.pay.buscard.utils.BuscardStReportUtils;
import com.vivo.util.G2ConnerConstants;
import com.vivo.util.G2CornerAdaptUtils;

public class LocalCardViewHolder extends BaseCardViewHolder implements View.OnClickListener {

    public final Context mContext;
    public final ImageView mImgCardHead;
    public final TextView mTvCardName;
    public final TextView mTvShiftNotSupport;
    public final HealthButton mBtnShift;
    public final HealthButton mBtnDelete;
    public final HealthCheckBox mCheckBox;

    /**
     * Both listeners may be null; every click path checks before calling them.
     */
    public OnItemCheckChangeListener mItemCheckChangeListener;
    public OnLocalCardItemClickListener mOnLocalCardItemClickListener;

    /**
     * These flags are read only during bind and onClick, so changing them shows nothing until the
     * row is bound again.
     */
    public boolean mEditMode = false;
    public boolean mCheck = false;

    public LocalCardViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mImgCardHead = itemView.findViewById(R.id.image_view);
        mTvCardName = itemView.findViewById(R.id.tv_card_name);
        mTvShiftNotSupport = itemView.findViewById(R.id.tv_card_shift_not_support);
        mBtnShift = itemView.findViewById(R.id.button_shift);
        mBtnDelete = itemView.findViewById(R.id.button_delete);
        mCheckBox = itemView.findViewById(R.id.cb_local_card_item);
        // The checkbox takes no touches itself, so a tap anywhere on the row reaches onClick on
        // the item layout, which flips it.
        mCheckBox.setFocusable(false);
        mCheckBox.setClickable(false);
        RelativeLayout item = itemView.findViewById(R.id.layout_card_list_item);
        item.setBackground(getDrawable(R.drawable.cloud_card_background));

        G2CornerAdaptUtils.INSTANCE
                .adaptCorner(G2ConnerConstants.IMAGE_CORNER_RADIUS,mImgCardHead);
        G2CornerAdaptUtils.INSTANCE
                .adaptCorner(G2ConnerConstants.ITEM_CORNER_RADIUS,item);

        item.setOnClickListener(this);
    }

    @Override
    public void bindData(BaseCardInfo data, int position) {
        if (data == null) {
            return;
        }

        mTvCardName.setText(data.getCardName());
        // Dispatch needs both the type code and the matching class. On a mismatch only the name is
        // set, and the other views keep the state from the row's last bind.
        switch (data.getCardType()) {
            case 1:
                if (data instanceof InstallCardInfo) {
                    bindInstallCard((InstallCardInfo) data);
                }
                break;
            case 5:
                if (data instanceof CarKeyInstallCardItem) {
                    bindCarKeyCard((CarKeyInstallCardItem) data);
                }
                break;
            case 2:
                if (data instanceof MifareCardInfo) {
                    bindMifareCard((MifareCardInfo)data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bus card row. The click handlers are replaced on every bind, so a recycled holder
     * forwards the card it currently shows.
     */
    public final void bindInstallCard(InstallCardInfo data){
        loadCardImage(data.cardPicUrl, mImgCardHead);
        // Edit mode swaps the delete button for the checkbox.
        mBtnDelete.setVisibility(mEditMode ? View.GONE : View.VISIBLE);
        mCheckBox.setVisibility(mEditMode ? View.VISIBLE : View.GONE);

        //判断是否支持迁卡
        if ((data.isAllowedShift == 1 && (TextUtils.isEmpty(data.code) || "-1111".equals(data.code))) || "4".equals(data.bizType)) {
            // Shift is supported when isAllowedShift is 1 with an empty or "-1111" code, or when
            // bizType is "4" whatever the other fields hold. For example, isAllowedShift 1 with
            // code "-1111" shows the shift button outside edit mode, while isAllowedShift 0 with
            // bizType "1" disables and clears the checkbox.
            mTvShiftNotSupport.setVisibility(View.GONE);
            mCheckBox.setEnabled(true);
            mCheckBox.setChecked(mCheck);
            mBtnShift.setVisibility(mEditMode ? View.GONE : View.VISIBLE);
        } else {
            mTvShiftNotSupport.setVisibility(View.VISIBLE);
            mCheckBox.setEnabled(false);
            // An unsupported card is forced unchecked even when mCheck is true.
            mCheckBox.setChecked(false);
            mBtnShift.setVisibility(View.GONE);
        }
        //迁卡
        mBtnShift.setOnClickListener(v -> {
            Logger.d("LocalCardViewHolder", "jump to bus card shift out page");
            BuscardStReportUtils.localCardListPageBtnClick(mBtnShift.getButtonTextView().getText().toString(), data.getCardType() + "", data.getCardId(), data.getCardName());
            if (mOnLocalCardItemClickListener != null) {
                // Shift goes through onCardClick, while delete in every branch goes through
                // onCardLongClick.
                mOnLocalCardItemClickListener.onCardClick(data);
            }
        });
        //删卡
        mBtnDelete.setOnClickListener(v -> {
            Logger.d("LocalCardViewHolder", "jump to bus card delete page");
            if (mOnLocalCardItemClickListener != null) {
                mOnLocalCardItemClickListener.onCardLongClick(data);
            }
            BuscardStReportUtils.localCardListPageBtnClick(mBtnDelete.getButtonTextView().getText().toString(), data.getCardType() + "", data.getCardId(), data.getCardName());
        });
    }

    public final void bindCarKeyCard(CarKeyInstallCardItem data){
        loadCardImage(data.cardPicUrl, mImgCardHead);

        // Car keys never show the shift button or checkbox, and they always show the not-supported
        // notice.
        mBtnShift.setVisibility(View.GONE);
        mBtnDelete.setVisibility(mEditMode ? View.GONE : View.VISIBLE);
        mCheckBox.setVisibility(View.GONE);
        mTvShiftNotSupport.setVisibility(View.VISIBLE);

        //删卡
        mBtnDelete.setOnClickListener(v -> {
            Logger.d("LocalCardViewHolder", "jump to car key delete page");
            if (mOnLocalCardItemClickListener != null) {
                mOnLocalCardItemClickListener.onCardLongClick(data);
            }
            BuscardStReportUtils.localCardListPageBtnClick(mBtnDelete.getButtonTextView().getText().toString(), data.getCardType() + "", data.getCardId(), data.getCardName());
        });
    }

    public final void bindMifareCard(MifareCardInfo data) {
        // The card color string, not a picture URL, is passed to Glide as the load source here.
        loadCardImage(data.cardColor, mImgCardHead);

        mBtnShift.setVisibility(View.GONE);
        mBtnDelete.setVisibility(mEditMode ? View.GONE : View.VISIBLE);
        mCheckBox.setVisibility(mEditMode ? View.VISIBLE : View.GONE);

        // Mifare shift support depends only on isAllowedShift being 1.
        if (data.isAllowedShift == 1) {
            mCheckBox.setEnabled(true);
            mCheckBox.setChecked(mCheck);
            mTvShiftNotSupport.setVisibility(View.GONE);
        } else {
            mCheckBox.setEnabled(false);
            mCheckBox.setChecked(false);
            mTvShiftNotSupport.setVisibility(View.VISIBLE);
        }

        //删卡
        mBtnDelete.setOnClickListener(v -> {
            Logger.d("LocalCardViewHolder", "jump to mifare delete");
            BuscardStReportUtils.localCardListPageBtnClick(mBtnDelete.getButtonTextView().getText().toString(), data.getCardType() + "", data.getCardId(), data.getCardName());
            if (mOnLocalCardItemClickListener != null) {
                mOnLocalCardItemClickListener.onCardLongClick(data);
            }
        });
    }

    public final void loadCardImage(String cardPicUrl, ImageView cardImageView) {
        // A null target is ignored. A null URL makes Glide show the fallback drawable and a failed
        // load shows the error drawable, and both are the same card background.
        if(cardImageView == null) {
            return;
        }
        Glide.with(mContext)
                .asBitmap()
                .load(cardPicUrl)
                .placeholder(R.drawable.ic_nfccard_bg)
                .error(R.drawable.ic_nfccard_bg)
                .fallback(R.drawable.ic_nfccard_bg)
                .into(new BitmapImageViewTarget(cardImageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(G2ConnerConstants.IMAGE_CORNER_RADIUS);
                        cardImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public void setChecked(boolean check) {
        mCheck = check;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    @Override
    public void onClick(View v) {
        // Toggling needs edit mode and an enabled checkbox, so rows whose shift is not supported
        // ignore taps.
        if (v.getId() == R.id.layout_card_list_item && mEditMode && mCheckBox.isEnabled()) {
            mCheckBox.setChecked(!mCheckBox.isChecked());
            if (mItemCheckChangeListener != null) {
                // Reports the adapter position and the new checked state. mCheck is not updated
                // here, so a rebind shows mCheck unless setChecked is called with the new state.
                mItemCheckChangeListener.onItemCheckChanged(getPosition(), mCheckBox.isChecked());
            }
        }
    }

    public void setOnItemCheckListener(OnItemCheckChangeListener checkChangeListener) {
        mItemCheckChangeListener = checkChangeListener;
    }

    public void setOnLocalCardItemClickListener(OnLocalCardItemClickListener onLocalCardItemClickListener) {
        mOnLocalCardItemClickListener = onLocalCardItemClickListener;
    }
}
