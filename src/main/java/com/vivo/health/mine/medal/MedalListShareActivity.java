package com.vivo.health.mine.medal;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.medal.MedalDBHelper;
import com.vivo.health.mine.R;

/**
 * Shows the user's medals as a card to share, over a dimmed background. The close button or a tap
 * on the background closes it.
 */
public class MedalListShareActivity extends BaseActivity {
    ImageView ivClose;
    View viewBg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medal_list_share;
    }

    @Override
    public void init() {
        super.init();
        ivClose.setOnClickListener(v -> finish());
        viewBg.setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.bottom_recycler_view);
        MedalShareListAdapter adapter = new MedalShareListAdapter();
        list.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        adapter.setData(MedalDBHelper.Companion.getInstance().getAllNeedShowMedals());
    }
}
