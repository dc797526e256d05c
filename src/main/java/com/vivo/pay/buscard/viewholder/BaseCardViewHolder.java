/*
 * Abstract RecyclerView holder for card list rows. It caches the row view's Context at
 * construction and gives subclasses helpers for looking up drawables and strings. Each subclass
 * draws one BaseCardInfo per row through bindData.
 */
package com.vivo.pay.buscard.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.pay.base.bean.BaseCardInfo;

public abstract class BaseCardViewHolder extends RecyclerView.ViewHolder {

    public Context mContext;

    public BaseCardViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public Context getContext() {
        return mContext;
    }

    public Drawable getDrawable(@DrawableRes int id){
        return ContextCompat.getDrawable(getContext(),id);
    }
    public String getString2(@StringRes int id){
        return getContext().getString(id);
    }

    public String getFormattedString(@StringRes int id, Object... formatArgs){
        return itemView.getContext().getString(id,formatArgs);
    }

    /**
     * Implementations receive the base type and must narrow it themselves, as the subclasses here
     * do with instanceof checks.
     */
    public abstract void bindData(BaseCardInfo data,int position);

}
