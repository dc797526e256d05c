/*
 * Shows the connected watch's dials in a three-column grid where the user can reorder and remove
 * them. The drag and swipe callbacks edit the dials list in place and set changed. finish sends
 * the edited list with updateDialListSort before closing the page. It closes without sending when
 * nothing changed or the list never loaded.
 */
package com.vivo.health.devices.watch.dial.view.edit;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.view.DialTitleBars;
import com.vivo.health.devices.watch.dial.business.DialControlBusiness;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.view.DialGridAdapter;
import com.vivo.health.widget.HealthLoadingView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Orders and removes the dials on the connected watch: drag to move, swipe to remove; leaving the
 * page sends the new list to the watch.
 */
public class DialEditActivity extends BaseActivity {

    HealthLoadingView mLoadingView;
    RecyclerView mRecyclerView;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private DialGridAdapter adapter;
    private List<DialInfo> dials;
    private boolean changed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dial_edit;
    }

    @Override
    public void init() {
        DialTitleBars.setup(this, getString(R.string.my_dial));
        adapter = new DialGridAdapter(null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int a = from.getBindingAdapterPosition();
                int b = to.getBindingAdapterPosition();
                if (dials == null || a < 0 || b < 0) {
                    return false;
                }
                // Removes the dragged dial and inserts it at the target position. For [A, B, C],
                // moving 0 to 2 removes A to give [B, C], then inserts at 2 to give [B, C, A].
                dials.add(b, dials.remove(a));
                adapter.setDials(dials);
                changed = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getBindingAdapterPosition();
                // The dial in use on the watch is never removed. The list is handed to the adapter
                // again in both cases.
                if (dials != null && position >= 0 && !dials.get(position).inUsing) {
                    dials.remove(position);
                    changed = true;
                }
                adapter.setDials(dials);
            }
        }).attachToRecyclerView(mRecyclerView);
        load();
    }

    private void load() {
        mLoadingView.showLoading();
        disposables.add(DialControlBusiness.getInstance().getDialList(OnlineDeviceManager.getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    dials = list;
                    adapter.setDials(list);
                    // An empty list shows the no-data state; otherwise the grid is shown.
                    if (list.isEmpty()) {
                        mLoadingView.showNoData();
                    } else {
                        mLoadingView.showContent();
                    }
                }, e -> mLoadingView.showLoadError()));
    }

    @Override
    public void finish() {
        // changed is cleared before sending, so a second finish call during the send closes the
        // page at once. The page closes once the watch answers, and also on an error, after a
        // toast.
        if (changed && dials != null) {
            changed = false;
            // The count passed is the size of the list after any removals.
            disposables.add(DialControlBusiness.getInstance()
                    .updateDialListSort(OnlineDeviceManager.getDeviceId(), dials.size(), dials)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> super.finish(), e -> {
                        ToastUtil.showToast(R.string.dial_sync_watch_fail);
                        super.finish();
                    }));
            return;
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        // clear disposes every subscription, including the sort request if it is still pending.
        disposables.clear();
        super.onDestroy();
    }
}
