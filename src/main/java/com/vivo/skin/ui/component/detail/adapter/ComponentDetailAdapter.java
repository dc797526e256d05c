/*
 * Shows one component's details as four sections, each drawn by its own item provider built from
 * the same context. The caller pushes a detail bean through updateDetail. That hands the same bean
 * to all four providers and then triggers a rebind, so each section draws from it.
 */
package com.vivo.skin.ui.component.detail.adapter;

import android.content.Context;

import com.vivo.framework.widgets.rv.base.BaseAdapter;
import com.vivo.skin.model.component.ComponentDetailBean;
import com.vivo.skin.ui.component.detail.provider.ComponentActiveProvider;
import com.vivo.skin.ui.component.detail.provider.ComponentEffectProvider;
import com.vivo.skin.ui.component.detail.provider.ComponentExplainProvider;
import com.vivo.skin.ui.component.detail.provider.ComponentSafeProvider;

public class ComponentDetailAdapter extends BaseAdapter {

    public ComponentActiveProvider activeProvider;
    public ComponentEffectProvider effectProvider;
    public ComponentSafeProvider safeProvider;
    public ComponentExplainProvider explainProvider;

    public ComponentDetailAdapter(Context context) {
        super(context);
        activeProvider = new ComponentActiveProvider(context);
        effectProvider = new ComponentEffectProvider(context);
        safeProvider = new ComponentSafeProvider(context);
        explainProvider = new ComponentExplainProvider(context);
        // All four provider fields are set before init() runs, so any registration it triggers
        // sees non-null providers.
        init();
    }

    @Override
    public void registerProviders() {
        providerManager.register(activeProvider, effectProvider,safeProvider, explainProvider);
    }

    /**
     * Each provider keeps its own reference to the bean. The rebind that follows makes every
     * convert read the new one, and a null bean makes each of them return early.
     */
    public void updateDetail(ComponentDetailBean detailBean)  {
        activeProvider.setDetailBean(detailBean);
        effectProvider.setDetailBean(detailBean);
        safeProvider.setDetailBean(detailBean);
        explainProvider.setDetailBean(detailBean);
        notifyDataSetChanged();
    }
}
