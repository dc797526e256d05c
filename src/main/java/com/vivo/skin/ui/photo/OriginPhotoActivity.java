/*
 * Shows a report's saved portrait full-screen and reveals it with a circular animation. init loads
 * the portrait for the reportId extra and finishes at once when none exists. Otherwise it posts
 * reveal so the view has been laid out and has a size. reveal turns the x and y extras from window
 * coordinates into view-local ones, defaulting to the view centre. It then grows a circle from the
 * radius extra until it covers the farthest corner. Tapping the photo closes the screen.
 */
package com.vivo.skin.ui.photo;

import android.animation.Animator;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.R;
import com.vivo.skin.utils.ImageSaverUtil;

import java.io.File;

/**
 * 检测报告的原图（intent 中的 "reportId"）。由 "x"、"y"、"radius" 给出的窗口位置与半径圆形展开显示，点击关闭。
 */
@Route(path = "/skin/photo/origin")
public class OriginPhotoActivity extends BaseActivity {
    private ImageView photoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_origin_photo;
    }

    @Override
    public boolean isDefaultTitleBarEnable() {
        return false;
    }

    @Override
    public void init() {
        super.init();
        photoView = findViewById(R.id.skin_origin_photo_view);
        int reportId = getIntent().getIntExtra("reportId", -1);
        File file = ImageSaverUtil.getReportPortraitFile(reportId);
        if (!ImageSaverUtil.isReportPortraitExists(reportId)) {
            finish();
            return;
        }
        photoView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        photoView.setOnClickListener(v -> finish());
        // Posting defers reveal until after layout; run here, getWidth and getHeight would still
        // be zero.
        photoView.post(this::reveal);
    }

    private void reveal() {
        // createCircularReveal throws on a detached view, so a screen finished before the posted
        // call ran simply skips the animation.
        if (!photoView.isAttachedToWindow()) {
            return;
        }
        int[] location = new int[2];
        photoView.getLocationInWindow(location);
        int x = getIntent().getIntExtra("x", photoView.getWidth() / 2 + location[0]) - location[0];
        int y = getIntent().getIntExtra("y", photoView.getHeight() / 2 + location[1]) - location[1];
        int startRadius = getIntent().getIntExtra("radius", 0);
        // The end radius reaches the farthest corner, e.g. a 1080x1920 view with x=200, y=300
        // gives hypot(880, 1620) ≈ 1844.
        float endRadius = (float) Math.hypot(Math.max(x, photoView.getWidth() - x), Math.max(y, photoView.getHeight() - y));
        Animator animator = ViewAnimationUtils.createCircularReveal(photoView, x, y, startRadius, endRadius);
        animator.setDuration(300);
        photoView.setVisibility(View.VISIBLE);
        animator.start();
    }
}
