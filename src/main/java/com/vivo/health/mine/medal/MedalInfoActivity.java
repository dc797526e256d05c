/*
 * Reads the medal and the showNext flag from the intent, builds the list of medals to page
 * through, and hands it to an adapter that builds each page in code. With showNext, the list comes
 * from the medal database helper's medals to show, and the given medal is found in it by id or put
 * first when absent. The pager opens on that medal without animation. The indicator shows only
 * when there is more than one page.
 */
package com.vivo.health.mine.medal;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.torviria.widget.pageindicator.VPageIndicator;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.medal.MedalBaseBean;
import com.vivo.framework.bean.medal.MedalDBHelper;
import com.vivo.health.mine.R;
import com.vivo.health.widget.HealthTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One medal in detail: its picture, title, subtitle, description and the day it was won. The medal
 * comes as the "medal" extra; with "showNext" the other medals to show follow it and can be
 * swiped to, and the page indicator shows where the user is.
 */
@Route(path = "/moduleMine/medal/info")
public class MedalInfoActivity extends BaseActivity {
    /**
     * init uses both fields, so they must already refer to the layout's views when it runs.
     */
    MyViewPager viewPager;
    VPageIndicator pagerIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medal_info;
    }

    @Override
    public void init() {
        super.init();
        MedalBaseBean medal = (MedalBaseBean) getIntent().getSerializableExtra("medal");
        boolean showNext = getIntent().getBooleanExtra("showNext", false);
        List<MedalBaseBean> medals = new ArrayList<>();
        // Without showNext the list holds only the given medal. It is empty when the intent
        // carries no medal, which gives a pager with no pages.
        if (showNext) {
            medals.addAll(MedalDBHelper.Companion.getInstance().getAllNeedShowMedals());
        }
        int start = 0;
        if (medal != null) {
            // Matching is by id, so an equal medal held in a different object is still found.
            start = indexOf(medals, medal);
            if (start < 0) {
                // A medal not among the listed ones is put first, so the pager opens on it at
                // index 0.
                medals.add(0, medal);
                start = 0;
            }
        }
        viewPager.setAdapter(new MedalPagerAdapter(medals));
        // Passing false jumps straight to the page instead of scrolling there from page 0.
        viewPager.setCurrentItem(start, false);
        pagerIndicator.setVisibility(medals.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private static int indexOf(List<MedalBaseBean> medals, MedalBaseBean medal) {
        for (int i = 0; i < medals.size(); i++) {
            // Entries with a null id never match, and neither does a medal whose own id is null,
            // so such a medal is always put at the front.
            if (medals.get(i).getId() != null && medals.get(i).getId().equals(medal.getId())) {
                return i;
            }
        }
        return -1;
    }

    /** The medal pages' pager. */
    public static class MyViewPager extends ViewPager {
        public MyViewPager(@NonNull Context context) {
            super(context);
        }

        public MyViewPager(@NonNull Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private static class MedalPagerAdapter extends PagerAdapter {
        private final List<MedalBaseBean> medals;

        MedalPagerAdapter(List<MedalBaseBean> medals) {
            this.medals = medals;
        }

        @Override
        public int getCount() {
            return medals.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, because instantiateItem returns the page view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MedalBaseBean medal = medals.get(position);
            Context context = container.getContext();
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER_HORIZONTAL);
            // This is 200 dp in pixels, for example 600 px at density 3.
            int size = (int) (200 * context.getResources().getDisplayMetrics().density);
            ImageView image = new ImageView(context);
            Glide.with(context).load(medal.getImageUrl()).into(image);
            page.addView(image, new LinearLayout.LayoutParams(size, size));
            page.addView(text(context, medal.getTitle(), 20));
            page.addView(text(context, medal.getSubTitle(), 14));
            page.addView(text(context, medal.getDescription(), 14));
            // An obtained time of 0 or less means the date row is left out.
            if (medal.getObtainedTime() > 0) {
                page.addView(text(context, DateFormat.getDateFormat(context).format(new Date(medal.getObtainedTime())), 12));
            }
            // Pages are built anew for each position. Adding the page here and removing it in
            // destroyItem is the pairing that ViewPager expects.
            container.addView(page);
            return page;
        }

        /**
         * Builds each centred text row of a page, with the size given in sp.
         */
        private static TextView text(Context context, String value, int sp) {
            TextView view = new HealthTextView(context);
            view.setText(value);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
