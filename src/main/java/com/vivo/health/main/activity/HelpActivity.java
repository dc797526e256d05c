/*
 * Shows a fixed help page. init sets up the back-arrow title bar, fills helpInfoList with five
 * title and body string-resource pairs in display order, and binds them to a vertical list with
 * refresh and load-more turned off.
 */
package com.vivo.health.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.recycleview.BaseRecyclerAdapter;
import com.vivo.framework.recycleview.SmartViewHolder;
import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.main.R;
import com.vivo.health.main.model.HelpInfo;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/set/help")
public class HelpActivity extends BaseActivity {
    @BindView(R.id.vh_help)
    VHRecyclerView vhHelp;

    /**
     * Built only in init and shared with the adapter, which reads rows from it by position.
     */
    private List<HelpInfo> helpInfoList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setLeftClickListener(v -> onBackClick(v))
                .setTitle(R.string.set_help)
                .setBackgroundColor(R.color.white)
                .build(true);
        // Row order on screen follows the order of these add calls.
        helpInfoList = new ArrayList<>();
        helpInfoList.add(new HelpInfo(R.string.set_help_step_title, R.string.set_help_step_content));
        helpInfoList.add(new HelpInfo(R.string.set_help_exercise_title, R.string.set_help_exercise_content));
        helpInfoList.add(new HelpInfo(R.string.set_help_calorie_title, R.string.set_help_calorie_content));
        helpInfoList.add(new HelpInfo(R.string.set_help_data_title, R.string.set_help_data_content));
        helpInfoList.add(new HelpInfo(R.string.set_help_account_title, R.string.set_help_account_content));

        // The list is static, so pull-to-refresh and load-more are both switched off.
        vhHelp.setRefreshEnabled(false);
        vhHelp.setLoadMoreEnabled(false);
        vhHelp.setLayoutManager(new LinearLayoutManager(this));
        vhHelp.setAdapter(new BaseRecyclerAdapter<HelpInfo>(helpInfoList, R.layout.item_help) {
            @Override
            protected void bindItem(SmartViewHolder holder, HelpInfo item, int position) {
                // Reads from helpInfoList rather than from item and skips any position outside it,
                // so an out-of-range position leaves the row unbound instead of throwing.
                if (position >= 0 && position < helpInfoList.size()) {
                    holder.setTextResource(R.id.tv_help_title, helpInfoList.get(position).getTitle());
                    holder.setTextResource(R.id.tv_help_content, helpInfoList.get(position).getContent());
                }
            }
        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

}
