/*
 * Shows a floating prompt offering to add a desktop shortcut, but only when checkDesktopIconOnly
 * returns false and the configured number of days has passed since the prompt was last closed.
 * showGuideFloatView reads the stored close time and the remind interval, then either shows the
 * view and binds its two buttons, or hides it. The close button stores the current time, the add
 * button calls addDesktopIcon with mSource, and both hide the view. mDesktopIconUtils is created
 * in init, which onFinishInflate calls.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.DesktopIconUtils;
import com.vivo.wallet.common.utils.WLog;

import java.util.HashMap;
import java.util.Map;

public class DesktopGuideFloatView extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = "DesktopGuideFloatView";

    private Context mContext;

    private TextView mAddDesktopTv;
    private ImageView mCloseIv;

    private String mSource;

    private DesktopIconUtils mDesktopIconUtils;


    public DesktopGuideFloatView(Context context) {
        this(context,null);
    }

    public DesktopGuideFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DesktopGuideFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The string "null" is passed to addDesktopIcon until setSource is called.
        mSource = "null";

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A view built in code, without inflation, must call init before showGuideFloatView or the
        // add button can use the helper.
        init();
    }

    public void init(){
        mDesktopIconUtils = new DesktopIconUtils(mContext);

    }


    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.close_iv){
            //write currenttime to sp
            DesktopIconUtils.setFloatWinCloseTimeSp(System.currentTimeMillis());
            setVisibility(GONE);
            new HashMap<String, String>().put("current_page", mSource);
        }else if(id == R.id.add_desktop_btn_tv){
            //add desktop icon
            mDesktopIconUtils.addDesktopIcon(mSource);
            setVisibility(GONE);
            new HashMap<String, String>().put("current_page", mSource);
        }
    }


    /**
     * 展示悬浮窗
     */
    public void showGuideFloatView(){
        long closeTime = DesktopIconUtils.getFloatWinCloseTimeSp();
        long periodTime = System.currentTimeMillis() - closeTime;
        WLog.d(TAG, "getFloatWinCloseTimeSp=" + closeTime + ",periodTime=" + periodTime);
        long intervalDay;
        try {
            final String day = DesktopIconUtils.getFloatWinRemindInterval();
            WLog.d(TAG, "getFloatWinRemindInterval=" + day);
            // An interval that cannot be parsed falls back to 7 days.
            intervalDay = Long.parseLong(day);
        }catch (Exception e){
            WLog.e(TAG,"Long.parseLong Exception:"+e);
            intervalDay = 7L;
        }

        if(!mDesktopIconUtils.checkDesktopIconOnly() &&
                periodTime > 24*60*60*1000*intervalDay){
            setVisibility(VISIBLE);
            setClickable(true);
            // Child views are looked up, and listeners bound, only in the shown branch, so a view
            // that was never shown has buttons with no listeners.
            mCloseIv = findViewById(R.id.close_iv);
            mAddDesktopTv = findViewById(R.id.add_desktop_btn_tv);

            mCloseIv.setOnClickListener(this);
            mAddDesktopTv.setOnClickListener(this);
        }else{
            setVisibility(GONE);
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideGuideFloatView(){
        setVisibility(GONE);
    }


    public void reportWhenShow(){
        if(getVisibility() == VISIBLE){
            final Map<String, String> reportMap = new HashMap<>();
            reportMap.put("current_page", mSource);
        }
    }
}
