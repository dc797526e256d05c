/*
 * Shows the user's medals three to a row through a MedalShareListAdapter. The medals are read from
 * MedalDBHelper on an RxJava I/O thread and handed back on the main thread. While the query runs
 * the loading view shows; showMedals then switches it to no-content for an empty list, or hides it
 * and fills the adapter, and a failed query shows the error state. The subscription is kept so
 * onDestroy can dispose it and a late result never reaches a destroyed activity.
 */
package com.vivo.health.mine.medal;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.framework.bean.medal.MedalBaseBean;
import com.vivo.framework.bean.medal.MedalDBHelper;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.mine.R;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's medals, three to a row. They are read from the database off the main thread while
 * the loading view shows; with none it says there is no content. A tap opens the medal's details,
 * from which the following medals can be swiped to.
 */
public class MyMedalActivity extends BaseBlurActivity {
    LoadingView loadingView;
    RecyclerView medalView;
    ConstraintLayout myMedalBg;

    private final MedalShareListAdapter adapter = new MedalShareListAdapter();
    private Disposable loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_medal;
    }

    public int getTitleRes() {
        return R.string.my_achievement;
    }

    @Override
    public void init() {
        super.init();
        medalView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        medalView.setAdapter(adapter);
        // The info page gets the tapped medal as a Serializable extra under "medal", with showNext
        // set to true.
        adapter.setOnItemClickListener((view, medal) -> ARouter.getInstance().build("/moduleMine/medal/info")
                .withSerializable("medal", medal)
                .withBoolean("showNext", true)
                .navigation(this));
        loadingView.showLoading();
        // fromCallable runs the query only on subscribe; subscribeOn keeps it off the main thread,
        // and observeOn brings the list or the error back to the main thread, where the views may
        // be touched.
        loading = Single.fromCallable(() -> MedalDBHelper.Companion.getInstance().getAllNeedShowMedals())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMedals, e -> loadingView.showError());
    }

    private void showMedals(List<MedalBaseBean> medals) {
        if (medals.isEmpty()) {
            loadingView.showNoContent();
            return;
        }
        loadingView.hideAll();
        adapter.setData(medals);
    }

    @Override
    public void onDestroy() {
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroy();
    }
}
