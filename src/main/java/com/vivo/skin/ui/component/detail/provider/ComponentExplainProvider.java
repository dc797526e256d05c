/*
 * Draws the component's introduction text, or the not-entered string when the bean has none.
 */
package com.vivo.skin.ui.component.detail.provider;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.framework.widgets.rv.base.holder.BaseViewHolder;
import com.vivo.framework.widgets.rv.base.model.IndexPath;
import com.vivo.framework.widgets.rv.base.provider.BaseItemProvider;
import com.vivo.skin.R;
import com.vivo.skin.model.component.ComponentDetailBean;

public class ComponentExplainProvider extends BaseItemProvider<ComponentDetailBean> {

    public ComponentDetailBean detailBean;

    public ComponentExplainProvider(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_component_explain;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, IndexPath indexPath) {
        // Until a bean has been supplied, binding leaves the layout's default text.
        if (detailBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(detailBean.getIntroduction())) {
            baseViewHolder.setText(R.id.tv_introduction, detailBean.getIntroduction());
        } else {
            baseViewHolder.setTextRes(R.id.tv_introduction, R.string.not_entered);
        }
    }

    /**
     * Stored both as the base data and in the local field that convert reads.
     */
    public void setDetailBean(ComponentDetailBean detailBean) {
        super.setData(detailBean);
        this.detailBean = detailBean;
    }
}
