/*
 * Pager adapter with two fixed RecyclerView pages, in use and expired, created once in the
 * constructor and reused. setGoods splits goods by expiry, groups each page by classify, and
 * installs a fresh TestGoodsManagerAdapter per page, copying in the current select mode and both
 * listeners. The select state and the checked items live in those inner adapters. setSelectMode
 * pushes the flag down and clears the checked items. getSelectedIds collects checked ids across
 * both pages. Listeners only reach the inner adapters if they are set before setGoods.
 */
package com.vivo.skin.ui.goods.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.vivo.skin.R;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.ui.goods.manager.adapter.TestGoodsManagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 化妆品管理的两页：使用中与已过期，每页按分类分组列出化妆品
 */
public class GoodsViewAdapter extends PagerAdapter {
    public static final int PAGE_IN_USE = 0;
    public static final int PAGE_EXPIRED = 1;

    /**
     * 非选择模式下点击了一件化妆品
     */
    public interface OnItemChangeListener {
        void onItemChanged(UserGoodsData goods, int position);
    }

    /**
     * 选择模式下勾选或取消了一件化妆品
     */
    public interface OnCheckBoxClickListener {
        void onCheckBoxClick(int position, boolean checked);
    }

    private final Context context;
    /**
     * Indexed by PAGE_IN_USE or PAGE_EXPIRED; the views are created once and never rebuilt.
     */
    private final RecyclerView[] pages = new RecyclerView[2];
    /**
     * Each slot is null until the first setGoods call; setSelectMode and getSelectedIds skip null
     * slots.
     */
    private final TestGoodsManagerAdapter[] adapters = new TestGoodsManagerAdapter[2];
    private OnItemChangeListener itemChangeListener;
    private OnCheckBoxClickListener checkBoxClickListener;
    private boolean selectMode;

    public GoodsViewAdapter(Context context) {
        this.context = context;
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new RecyclerView(context);
            pages[i].setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        itemChangeListener = listener;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener listener) {
        checkBoxClickListener = listener;
    }

    /**
     * 按当前时间把化妆品分到两页，每页按分类分组（未分类的归入 "其他"）
     */
    public void setGoods(List<UserGoodsData> goods) {
        // Expiry is judged against the time of this call, and an expire time of 0 or less stays in
        // use. For example, an item that expired an hour ago goes to the expired page, and one
        // expiring tomorrow stays in use.
        long now = System.currentTimeMillis();
        List<List<UserGoodsData>> split = new ArrayList<>();
        split.add(new ArrayList<>());
        split.add(new ArrayList<>());
        for (UserGoodsData item : goods) {
            long expire = item.getEffectiveExpireTime();
            split.get(expire > 0 && expire < now ? PAGE_EXPIRED : PAGE_IN_USE).add(item);
        }
        for (int page = 0; page < pages.length; page++) {
            // The LinkedHashMap keeps groups in the order their classify first appears, and each
            // group keeps its item order.
            Map<String, List<UserGoodsData>> groups = new LinkedHashMap<>();
            for (UserGoodsData item : split.get(page)) {
                String classify = TextUtils.isEmpty(item.getClassify())
                        ? context.getString(R.string.skin_goods_classify_other) : item.getClassify();
                List<UserGoodsData> group = groups.get(classify);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(classify, group);
                }
                group.add(item);
            }
            // Each call builds new adapters that replace the previous ones in adapters and on the
            // pages.
            TestGoodsManagerAdapter adapter = new TestGoodsManagerAdapter(context);
            adapter.selectMode = selectMode;
            // The listeners are read at this moment, so setting them later does not reach adapters
            // that already exist.
            adapter.setOnItemSelectedListener(itemChangeListener);
            adapter.setOnCheckBoxClickListener(checkBoxClickListener);
            for (Map.Entry<String, List<UserGoodsData>> entry : groups.entrySet()) {
                adapter.loadGoods(entry.getKey(), entry.getValue());
            }
            adapters[page] = adapter;
            pages[page].setAdapter(adapter);
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        for (TestGoodsManagerAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.selectMode = selectMode;
                // Turning select mode either on or off clears the checked items and redraws the
                // rows.
                adapter.selectedList.selectedItems.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选择模式下勾选的化妆品 id
     */
    public List<Long> getSelectedIds() {
        List<Long> ids = new ArrayList<>();
        for (TestGoodsManagerAdapter adapter : adapters) {
            if (adapter == null) {
                continue;
            }
            // Keys are goods ids written by the item provider. Only entries whose value is true
            // count, since unchecking stores false instead of removing the key.
            SparseBooleanArray selected = adapter.selectedList.selectedItems;
            for (int i = 0; i < selected.size(); i++) {
                if (selected.valueAt(i)) {
                    ids.add((long) selected.keyAt(i));
                }
            }
        }
        return ids;
    }

    public void scrollToTop(int page) {
        // A page number outside 0 and 1 is ignored.
        if (page >= 0 && page < pages.length) {
            pages[page].smoothScrollToPosition(0);
        }
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == PAGE_IN_USE ? R.string.skin_goods_in_use : R.string.skin_goods_expired);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same RecyclerView instances are added each time; destroyItem removes them so they
        // can be added again later.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so an identity comparison is enough.
        return view == object;
    }
}
