/*
 * Screen for arranging the watch's widgets. init binds the views, sets up the list and asks
 * WidgetLogic to query widgets. WidgetLogic answers through mHandler with messages that
 * handleMessage turns into list data, an error state, a new limit or closing the screen. The right
 * title button sends the adapter's grouped order back through WidgetLogic.
 */
package com.vivo.health.devices.watch.widget;

import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.widget.adapter.WidgetRecyclerAdapter;
import com.vivo.health.devices.watch.widget.logic.WidgetLogic;
import com.vivo.health.devices.watch.widget.model.WidgetBody;
import com.vivo.health.devices.watch.widget.model.WidgetTitle;

import java.util.List;

@Route(path = "/device/widget")
public class WidgetActivity extends BaseActivity {
    @BindView(R2.id.rv_widget_manager)
    RecyclerView mWidgetRecyclerView;
    @BindView(R2.id.loadingView)
    LoadingView loadingView;
    WidgetRecyclerAdapter adapter;
    WidgetLogic logic;

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 1 carries the title-to-bodies map in obj, 2 closes the screen, 3 shows
        // the loading error, 4 carries the active-widget limit in arg1.
        switch (msg.what) {
            case 1:
                loadingView.hideAll();
                ArrayMap<WidgetTitle, List<WidgetBody>> widgets = (ArrayMap<WidgetTitle, List<WidgetBody>>) msg.obj;
                adapter.setData(widgets);
                break;
            case 2:
                finish();
                break;
            case 3:
                loadingView.showError();
                break;
            case 4:
                // While the adapter is still null a limit is dropped, and the adapter otherwise
                // keeps its default of 5.
                if (adapter != null) {
                    adapter.setMaxCount(msg.arg1);
                }
                break;
            default:
        }
        return super.handleMessage(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_widget;
    }


    @Override
    public void prepareLogic() {
        super.prepareLogic();
        // init calls logic.queryWidgets, so logic has to exist before init runs.
        logic = new WidgetLogic(this, mHandler);
    }

    @Override
    public void init() {
        super.init();
        initImmersionbar(R.color.white);
        initTitleBar();
        // Binding must precede the RecyclerView and LoadingView uses below, which are null until
        // then.
        ButterKnife.bind(this);
        adapter = new WidgetRecyclerAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWidgetRecyclerView.setLayoutManager(layoutManager);
        mWidgetRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mWidgetRecyclerView.setAdapter(adapter);
        // Attached after setAdapter; the touch helper keeps the adapter's item list for its drop
        // checks.
        adapter.attachTouchHelper(mWidgetRecyclerView);
        loadingView.showLoading();
        logic.queryWidgets();
    }

    private void initTitleBar() {
        newTitleBarBuilder()
                .setBackgroundColor(R.color.white)
                .setLeftText(R.string.widget_manager_title_cancel)
                .setRightText(R.string.widget_manager_title_complete)
                .setTitle(R.string.widget_manager_title)
                .setLeftClickListener(this::onCancelClick)
                .setRightClickListener(this::onSaveClick).build(true);
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Sends each title with the ids of the widgets under it, in on-screen order including drags.
     */
    private void onSaveClick(View view) {
        logic.editWidgetList(adapter.getGroupedIndexes());
    }
}
