/*
 * Turns railway ticket beans into view maps for this client and keeps a cache of view holders
 * keyed by each bean's recognizeId. generateViews drops a bean once its removal time has passed.
 * Otherwise it builds one view through createRailWayUiView, which reuses or creates a holder,
 * binds the bean and stores both holder and bean. updateAllDatas rebuilds the holder cache so that
 * only cards still in the new list keep their holders. unbindRailway forwards to the inherited
 * client connection.
 */
package com.vivo.railwaysdk.business.hiboard;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.api.IBindCallback;
import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.factory.ClientBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HiboardBusinessWrapper extends ClientBusinessWrapper {
    /**
     * The only key generateViews uses, so any map it returns is either empty or holds just this
     * entry.
     */
    public static String viewKey =  "hiboard_railway_view_key";
    /**
     * Holders cached per recognizeId, so building views again for the same card rebinds the
     * existing holder instead of creating a new one; updateAllDatas replaces the whole map.
     */
    public  ConcurrentHashMap<String, HiboardViewsHolder> viewsHolders = new ConcurrentHashMap<>();
    public  ConcurrentHashMap<String, ChinaRailwayBean> beans = new ConcurrentHashMap<>();

    public HiboardBusinessWrapper(BusinessType type, IModuleCallback callback, Context context, IChinaRailwayDevAbility devAbility) {
        super(type, callback, context, devAbility);
    }

    @Override
    public Map<String, ChinaRailwayUiView> generateViews(ChinaRailwayBean bean) {
        if (bean == null) {
            LogTool.d("HiboardBusinessWrapper", "generateView, bean is null, return.");
            return new HashMap<>();
        }
        LogTool.d("HiboardBusinessWrapper", "generateView bean:" + bean.hashCode());
        Map<String, ChinaRailwayUiView> viewMap = new HashMap<>();

        // A card whose removal time is now or earlier gets an empty map, the same result as a null
        // bean.
        if (System.currentTimeMillis() >= TrainTicketHelper.getTrainSuperXRemoveTime(bean)) {
            LogTool.d("HiboardBusinessWrapper", "processCallBackViews, need remove, cardId:" + bean.recognizeId);
            return  viewMap;
        }
        viewMap.put(viewKey, createRailWayUiView(bean));
        return viewMap;
    }



    @Override
    public void updateAllDatas(List<ChinaRailwayBean> datas) {
        LogTool.d("HiboardBusinessWrapper", "updateAllDates:" + datas.size() + "  main thread:" + (Looper.getMainLooper() == Looper.myLooper()));

        super.updateAllDatas(datas);

        // 清除无用的缓存数据
        ConcurrentHashMap<String, HiboardViewsHolder> newHolders = new ConcurrentHashMap<>();
        for (ChinaRailwayBean bean: datas) {
            String cardId = bean.recognizeId;
            if (TextUtils.isEmpty(cardId)) {
                LogTool.d("HiboardBusinessWrapper", "recognizeId is null. continue");
                continue;
            }
            HiboardViewsHolder holder = viewsHolders.get(cardId);
            if (holder != null) {
                newHolders.put(cardId, holder);
            }
        }
        viewsHolders = newHolders;
    }

    @Override
    public void unbindRailway(IBindCallback callback) {
        // With no inherited client connection there is nothing to unbind, and the callback is not
        // used.
        if (clientConnect == null) {
            LogTool.w("HiboardBusinessWrapper", "unbindRailway is null");
            return;
        }

        LogTool.d("HiboardBusinessWrapper", "unbindRailway hiboard");
        try {
            clientConnect.unbindRailway();
        } catch (Exception e) {
            callbackException(5,e);
        }

    }

    private ChinaRailwayUiView createRailWayUiView(ChinaRailwayBean bean) {
        ChinaRailwayUiView view = new ChinaRailwayUiView();
        String cardId = bean.recognizeId;
        view.setTitle(cardId);
        view.setUpdateTime(TrainBeanUtils.getTrainDepartTimeInMillis(bean));
        view.setDepTime(TrainTicketHelper.getTrainSuperXRemoveTime(bean));
        // The footer holds getVCode's result as text, for example "-1" for a null bean or an
        // unlisted status.
        view.setFooter(String.valueOf(HiboardJumpUtils.getVCode(bean)));

        // Without an id the view keeps its title, times and footer but gets no child views, and
        // nothing is cached.
        if (TextUtils.isEmpty(cardId)) {
            LogTool.e("HiboardBusinessWrapper", "createRailWayUiView error, cardId is null.");
            return view;
        }

        HiboardViewsHolder holder = viewsHolders.get(cardId);
        if (holder == null) {
            // A new holder starts with view mode 0; an existing holder is kept and bound again.
            holder = new HiboardViewsHolder(context, getDevAbility(), getModuleCallback(), 0);
        }
        viewsHolders.put(cardId, holder);
        beans.put(cardId, bean);
        holder.bind(bean);

        view.setViews(holder.getViews());
        return view;
    }




}
