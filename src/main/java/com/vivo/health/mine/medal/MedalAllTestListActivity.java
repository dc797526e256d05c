/*
 * Shows every medal that MedalDBHelper reports as needing display in a three-column vertical grid,
 * after asking MedalBusinessUtil to start the 3D test download for that same list. Tapping a medal
 * routes to the medal info screen with showNext false and force3D true. The screen forces the
 * night theme and uses the achievement title.
 */
package com.vivo.health.mine.medal;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.framework.bean.medal.MedalBaseBean;
import com.vivo.framework.bean.medal.MedalDBHelper;
import com.vivo.health.mine.R;
import com.vivo.health.mine.medal.help.MedalBusinessUtil;

import java.util.List;

@Route(path = "/moduleMine/medal/3dList/test")
public class MedalAllTestListActivity extends BaseBlurActivity {
    /**
     * Filled by MedalAllTestListActivity_ViewBinding; it must be bound before onCreate sets its
     * layout manager.
     */
    @BindView(R.id.bottom_recycler_view)
    RecyclerView medalView;

    public MedalShareListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal_list_test;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must be non-null, since its size is read below; an empty list leaves the
        // adapter without data.
        List<MedalBaseBean> needShowMedals = MedalDBHelper.Companion.getInstance().getAllNeedShowMedals();
        MedalBusinessUtil.testToDownload3DMedalList(needShowMedals);
        if (adapter == null) {
            adapter = new MedalShareListAdapter();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        medalView.setLayoutManager(layoutManager);
        medalView.setAdapter(adapter);
        if (needShowMedals.size() > 0) {
            adapter.setData(needShowMedals);
        }
        adapter.setOnItemClickListener((view, medal) -> {
            show3DMedal(view, medal);
        });
    }

    private void show3DMedal(ImageView imageView, MedalBaseBean medal) {
        // The medal travels as a Serializable extra under the key medal; the tapped ImageView is
        // not used.
        ARouter.getInstance().build("/moduleMine/medal/info")
                .withSerializable("medal", medal)
                .withBoolean("showNext", false)
                .withBoolean("force3D", true)
                .navigation(this);
    }

    public boolean isUseNightTheme() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.my_achievement;
    }

}
