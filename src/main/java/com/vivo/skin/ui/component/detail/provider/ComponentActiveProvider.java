/*
 * Draws the component's name, an indicator driven by getIsActive(), its CAS number and its
 * function tags. It reads the bean stored by setDetailBean.
 */
package com.vivo.skin.ui.component.detail.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.framework.widgets.rv.base.holder.BaseViewHolder;
import com.vivo.framework.widgets.rv.base.model.IndexPath;
import com.vivo.framework.widgets.rv.base.provider.BaseItemProvider;
import com.vivo.skin.R;
import com.vivo.skin.model.component.ComponentDetailBean;
import com.vivo.skin.view.TagCloudView;

public class ComponentActiveProvider extends BaseItemProvider<ComponentDetailBean> {

    public ComponentDetailBean detailBean;

    public ComponentActiveProvider(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_component_active;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, IndexPath indexPath) {
        // Until a bean has been supplied, binding leaves the layout's default content.
        if (detailBean == null) {
            return;
        }
        baseViewHolder.setText(R.id.tv_component_name, detailBean.getName());
        // The indicator is shown only when getIsActive() is 0; any other value hides it.
        baseViewHolder.setVisible(R.id.is_active_text, detailBean.getIsActive() == 0);
        // A null or empty CAS value shows the not-entered string instead of a blank.
        if (TextUtils.isEmpty(detailBean.getCas())) {
            baseViewHolder.setTextRes(R.id.cas_number, R.string.not_entered);
        } else {
            baseViewHolder.setText(R.id.cas_number, detailBean.getCas());
        }
        TagCloudView view = baseViewHolder.getView(R.id.function_view);
        // An empty function list hides the tag cloud instead of showing it with no tags.
        if (detailBean.getUseFunction().size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setTags(detailBean.getUseFunction());
        }
    }

    /**
     * The bean is stored both in the base provider's data and in the local field that convert
     * reads.
     */
    public void setDetailBean(ComponentDetailBean detailBean) {
        super.setData(detailBean);
        this.detailBean = detailBean;
    }
}
