package com.vivo.health.mine.medal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.medal.MedalBaseBean;
import com.vivo.health.mine.R;

/**
 * Shows one medal (the "medal" extra) as a card to share, over a dimmed background. The close
 * button or a tap on the background closes it.
 */
public class MedalItemShareActivity extends BaseActivity {
    ImageView ivClose;
    View viewBg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medal_item_share;
    }

    @Override
    public void init() {
        super.init();
        ivClose.setOnClickListener(v -> finish());
        viewBg.setOnClickListener(v -> finish());
        MedalBaseBean medal = (MedalBaseBean) getIntent().getSerializableExtra("medal");
        if (medal != null) {
            ((TextView) findViewById(R.id.tv_medal_title)).setText(medal.getTitle());
            Glide.with(this).load(medal.getImageUrl()).into((ImageView) findViewById(R.id.iv_medal));
        }
    }
}
