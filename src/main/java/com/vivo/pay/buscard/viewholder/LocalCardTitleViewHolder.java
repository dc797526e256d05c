/*
 * Renders the header above a group of local cards. It maps the card type to a localized name,
 * formats that name and the group's list size into the header label, and sets a longer spoken
 * description for accessibility.
 */
package com.vivo.pay.buscard.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.pay.base.bean.BaseCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.TalkbackUtils;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.bean.LocalCardTitleInfo;

public class LocalCardTitleViewHolder extends BaseCardViewHolder {

    public TextView mTvCardType;

    public LocalCardTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvCardType=itemView.findViewById(R.id.tv_card_type);
    }

    @Override
    public void bindData(BaseCardInfo data,int position) {
        // Null or non-title data is logged and skipped, so the TextView keeps whatever text an
        // earlier bind gave it.
        if (data == null) {
            Logger.d("LocalCardTitleViewHolder", "bindData data is null");
            return;
        }
        if(!(data instanceof LocalCardTitleInfo)){
            Logger.e("LocalCardTitleViewHolder", "bindData data is not LocalCardTitleInfo");
            return;
        }
        LocalCardTitleInfo info = (LocalCardTitleInfo) data;
        String cardName ="";
        switch (info.getCardType()){
            case 1:
                cardName = getString2(R.string.bus_card);
                break;
            case 2:
                cardName = getString2(R.string.access_card);
                break;
            case 5:
                cardName = getString2(R.string.nfc_car_key);
                break;
            // An unknown type leaves cardName empty, so the label still shows the count but no
            // name.
            default:
                break;
        }
        String text = getFormattedString(R.string.nfc_local_card_subtitle_label,cardName,info.getCardListSize());
        mTvCardType.setText(text);
        // The visible label is wrapped in the unit string so TalkBack reads a fuller phrase than
        // the screen shows.
        String description = getFormattedString(R.string.nfc_common_card_num_unit,text);
        TalkbackUtils.setBaseComponentsBroadcast(mTvCardType, description);
    }
}
