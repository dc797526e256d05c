/*
 * Draws the effects and problems section from the stored bean. Effects are joined into one
 * slash-separated line, and problems become tags in a NoTagView.
 */
package com.vivo.skin.ui.component.detail.provider;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.framework.widgets.rv.base.holder.BaseViewHolder;
import com.vivo.framework.widgets.rv.base.model.IndexPath;
import com.vivo.framework.widgets.rv.base.provider.BaseItemProvider;
import com.vivo.skin.R;
import com.vivo.skin.model.component.ComponentDetailBean;
import com.vivo.skin.view.NoTagView;

import java.util.List;

public class ComponentEffectProvider extends BaseItemProvider<ComponentDetailBean> {

    public ComponentDetailBean detailBean;

    public ComponentEffectProvider(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_component_effect;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, IndexPath indexPath) {
        if (detailBean == null) {
            return;
        }
        TextView effectsView  = baseViewHolder.getView(R.id.effects);
        // An empty effects list shows the not-entered string.
        if (detailBean.getEffects().size() == 0) {
            baseViewHolder.setTextRes(R.id.effects,R.string.not_entered);
        } else {
            List<String> effects = detailBean.getEffects();
            // Each effect is followed by a slash and the trailing one is removed: ["A","B"] gives
            // "A/B/" and then "A/B". The list is non-empty here, so there is always a last
            // character to delete.
            StringBuilder sb = new StringBuilder();
            for (String eff : effects) {
                sb.append(eff);
                sb.append("/");
            }
            //删除最后一个字符
            sb.deleteCharAt(sb.length() - 1);
            effectsView.setText(sb.toString());
        }
        NoTagView noTagView = baseViewHolder.getView(R.id.preblems_view);
        // The value 0 equals View.VISIBLE, so the problems view stays shown while the empty tag
        // view is hidden.
        if (detailBean.getProblems().size() == 0) {
            baseViewHolder.setVisibility(R.id.problems, 0);
            noTagView.setVisibility(View.GONE);
        } else {
            noTagView.setTags(detailBean.getProblems());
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
