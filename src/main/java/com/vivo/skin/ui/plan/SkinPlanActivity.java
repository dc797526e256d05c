/*
 * Shows morning and evening care steps chosen by a report's skin texture type, or a prompt to run
 * a detection when there is no usable report. The work is done in onResume, not init, so a
 * detection made on another screen shows up on return. reportId -1 selects the latest report. The
 * skin type indexes two string arrays, and PlanPagerAdapter turns the two title/step pairs into
 * two ViewPager pages.
 */
package com.vivo.skin.ui.plan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.R;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.model.report.SkinReportAnalyseBean;
import com.vivo.skin.ui.report.view.HeaderScrollView;

/**
 * 护肤方案（intent 中的 "reportId"，-1 为最近一次报告）：按报告的肤质给出早、晚护理步骤；没有报告时引导去检测
 */
@Route(path = "/skin/plan")
public class SkinPlanActivity extends BaseActivity {
    public ViewPager mViewPager;
    public View mLayoutDetectGuide;
    public HeaderScrollView mLayoutReport;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_plan;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_plan_title).apply(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing intent or extra both fall back to -1, the latest report.
        int reportId = getIntent() == null ? -1 : getIntent().getIntExtra("reportId", -1);
        SkinReportAnalyseBean report = reportId == -1 ? SkinDataController.getInstance().getLastReport()
                : SkinDataController.getInstance().getReportById(reportId);
        // A report without a score has no skin type to index with, so it gets the same detection
        // guide as no report at all.
        if (report == null || report.getSkinScoreBean() == null) {
            mLayoutDetectGuide.setVisibility(View.VISIBLE);
            mLayoutReport.setVisibility(View.GONE);
            return;
        }
        mLayoutDetectGuide.setVisibility(View.GONE);
        mLayoutReport.setVisibility(View.VISIBLE);
        int skinType = report.getSkinScoreBean().getSkinTextureType();
        String[] morning = getResources().getStringArray(R.array.skin_plan_morning);
        String[] evening = getResources().getStringArray(R.array.skin_plan_evening);
        // Clamps the type into the array's range, e.g. with 4 morning entries, type 7 becomes 3
        // and -2 becomes 0.
        int index = Math.max(0, Math.min(skinType, morning.length - 1));
        // The evening index is clamped again on its own array, e.g. index 3 with 2 evening entries
        // uses evening[1]; titles and steps are built as matching two-element arrays.
        mViewPager.setAdapter(new PlanPagerAdapter(new String[] {
            getString(R.string.skin_plan_morning_title), getString(R.string.skin_plan_evening_title)
        }, new String[] {morning[index], evening[Math.min(index, evening.length - 1)]}));
    }

    public void onBtnDetectClick() {
        ARouter.getInstance().build("/skin/camera").navigation();
    }

    /**
     * Takes titles and steps as parallel arrays. getCount uses titles, so steps must be at least
     * as long.
     */
    static class PlanPagerAdapter extends PagerAdapter {
        private final String[] titles;
        private final String[] steps;

        PlanPagerAdapter(String[] titles, String[] steps) {
            this.titles = titles;
            this.steps = steps;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page reuses the help item layout: the question view shows the title and the
            // answer view shows the steps. The page view itself is the key object, which
            // isViewFromObject matches by identity and destroyItem removes.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_skin_help, container, false);
            ((TextView) page.findViewById(R.id.skin_help_question)).setText(titles[position]);
            ((TextView) page.findViewById(R.id.skin_help_answer)).setText(steps[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
