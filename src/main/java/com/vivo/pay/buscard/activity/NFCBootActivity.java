/*
 * Shows a two-page intro in a ViewPager and finishes with a result code that tells the caller how
 * the user left. Next on the first page moves to the second page, and Next on the second page
 * returns 20. The back button and the system back both return 21, and either skip text returns 22.
 * Page changes swap the two indicator images, and the OS version decides which skip text is
 * visible and whether the background image shows.
 */
package com.vivo.pay.buscard.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.adapter.BootFragmentAdapter;
import com.vivo.pay.buscard.fragment.BaseLauncherFragment;
import com.vivo.pay.buscard.fragment.FirstLauncherFragment;
import com.vivo.pay.buscard.fragment.SecondLauncherFragment;

import java.util.ArrayList;
import java.util.List;

public class NFCBootActivity extends BaseActivity {
    private ViewPager viewPager;
    private Button nextButton;
    private ImageView indicatorOne, indicatorTwo,backgroundImage;
    private ImageView backButton;
    private TextView skipText;
    private TextView titleSkipText;
    /**
     * List order sets page order, index 0 first and 1 second; the Next button and the indicators
     * assume exactly these two pages.
     */
    private List<BaseLauncherFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures while setting the window flags or the transparent status bar are only logged,
        // and the layout is still set.
        try{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }catch (Exception e){
            Logger.e("NFCBootActivity", "Exception:"+e.getMessage());
        }
        setContentView(R.layout.activity_nfc_boot);
        initViews();
        initFragments();
    }

    private  void initViews()
    {
        viewPager=(ViewPager) findViewById(R.id.boot_viewpager);
        backButton=(ImageView)findViewById(R.id.nfc_boot_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(21);
                finish();
            }
        });
        nextButton=(Button)findViewById(R.id.nfc_boot_next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: on page 0 a tap moves to page 1; on page 1 a tap returns result 20 and
                // finishes.
                if ( viewPager.getCurrentItem() == 0 ) {
                    viewPager.setCurrentItem(1);
                } else{
                    setResult(20);
                    finish();
                }
            }
        });
        skipText = (TextView) findViewById(R.id.boot_skip_text);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(22);
                finish();
            }
        });
        backgroundImage = (ImageView) findViewById(R.id.img_nfc_boot_bg);
        titleSkipText = (TextView) findViewById(R.id.title_skip_text);
        titleSkipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(22);
                finish();
            }
        });
        // Example: at 9.0 the lower skip text shows and the title skip text is invisible; at 9.1
        // or higher the second block overrides this, showing the title skip text, hiding the lower
        // one and hiding the background. Below 9.0 the layout's own settings are kept.
        double osVerison = DeviceUtils.getOSVersion();
        if (osVerison >=9.0) {
            skipText.setTextColor(getResources().getColor(R.color.boot_skip_color_os9));
            skipText.setVisibility(View.VISIBLE);
            titleSkipText.setTextColor(getResources().getColor(R.color.boot_skip_color_os9));
            titleSkipText.setVisibility(View.INVISIBLE);
        }
        if (osVerison >= 9.1) {
            backgroundImage.setVisibility(View.INVISIBLE);
            skipText.setTextColor(getResources().getColor(R.color.boot_skip_color_os9));
            skipText.setVisibility(View.INVISIBLE);
            titleSkipText.setTextColor(getResources().getColor(R.color.boot_skip_color_os9));
            titleSkipText.setVisibility(View.VISIBLE);
        }
        if (osVerison >= 9.1) {
            backgroundImage.setVisibility(View.INVISIBLE);
        }

        indicatorOne=(ImageView)findViewById(R.id.boot_indicator_1);
        indicatorTwo=(ImageView)findViewById(R.id.boot_indicator_2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, matching the two pages added in
                // initFragments.
                if ( position == 0) {
                    indicatorOne.setImageDrawable(getDrawable(R.drawable.page_indicator_focused));
                    indicatorTwo.setImageDrawable(getDrawable(R.drawable.page_indicator_unfocused));

                } else if( 1 == position) {
                    indicatorOne.setImageDrawable(getDrawable(R.drawable.page_indicator_unfocused));
                    indicatorTwo.setImageDrawable(getDrawable(R.drawable.page_indicator_focused));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back gives the same result, 21, as the back button in the layout.
        setResult(21);
        finish();
    }

    private void initFragments() {
        FirstLauncherFragment firstLauncherFragment = new FirstLauncherFragment();
        SecondLauncherFragment secondLauncherFragment = new SecondLauncherFragment();
        fragments.add(firstLauncherFragment);
        fragments.add(secondLauncherFragment);
        // The adapter receives the list filled just above, so the pages are first and second
        // launcher in that order.
        BootFragmentAdapter bootFragmentAdapter = new BootFragmentAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(bootFragmentAdapter);
        viewPager.setCurrentItem(0);
    }
}
