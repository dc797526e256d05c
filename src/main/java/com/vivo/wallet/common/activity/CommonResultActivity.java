/*
 * Base result screen that subclasses drive through four state methods. onCreate inflates the
 * common_result layout, tints the status bar white and looks up the views. In each state, exactly
 * one of the static result image and the circular loading view is visible. The tip text is hidden
 * in all four states. The result button is disabled only while processing; clicking it or the
 * title's back area finishes the activity.
 */
package com.vivo.wallet.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.CircleLoadingView;
import com.vivo.wallet.common.component.CommonTitleView;
import com.vivo.wallet.common.utils.StatusBarHelper;

public class CommonResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Protected so subclasses can change texts and images beyond what the state methods set.
     */
    protected TextView mResultStatusTv;
    protected TextView mResultTipTv;
    protected Button mResultBtn;
    protected LinearLayout mCustomSevice;
    protected ImageView mResultImg;
    protected CircleLoadingView mCircleLoadingView;
    public static final String TAG = "CommonResultActivity";
    protected CommonTitleView mTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_result);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.common_white), true);
        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout.
        init();
    }

    private void init() {
        mTitleView = (CommonTitleView) findViewById(R.id.header_view_include);
        mResultImg = (ImageView) findViewById(R.id.result_img);
        mResultStatusTv = (TextView) findViewById(R.id.result_status);
        mResultTipTv = (TextView) findViewById(R.id.result_tip);
        mResultBtn = (Button) findViewById(R.id.result_btn);
        mCustomSevice = (LinearLayout) findViewById(R.id.result_custom_service);
        mCircleLoadingView = (CircleLoadingView) findViewById(R.id.circle_loading_view);

        mTitleView.showLeftViewImage(R.drawable.common_header_back);
        mTitleView.setLeftClickListener(this);

        mResultBtn.setOnClickListener(this);
    }

    /**
     * Success reuses the loading view's completion animation instead of the static image, and the
     * button reads "complete".
     */
    protected void showSuccess(){
        mResultImg.setVisibility(View.GONE);
        mCircleLoadingView.setVisibility(View.VISIBLE);
        mCircleLoadingView.completeSuccess();
        mResultTipTv.setVisibility(View.GONE);
        mResultBtn.setEnabled(true);
        mResultBtn.setText(R.string.common_result_complete);
    }

    /**
     * Stops the animation before showing the static failure image; the button becomes a way back
     * home.
     */
    protected void showFailed(){
        mResultImg.setVisibility(View.VISIBLE);
        mCircleLoadingView.setVisibility(View.GONE);
        mCircleLoadingView.stop();
        mResultImg.setImageResource(R.drawable.common_result_failed);
        mResultTipTv.setVisibility(View.GONE);
        mResultBtn.setEnabled(true);
        mResultBtn.setText(R.string.common_result_back_home);
    }

    /**
     * The button is disabled so it can't finish the screen mid-process, and its text is left as it
     * was; the title back area is still wired to onClick.
     */
    protected void showDealing(){
        mResultImg.setVisibility(View.GONE);
        mCircleLoadingView.setVisibility(View.VISIBLE);
        mResultTipTv.setVisibility(View.GONE);
        mCircleLoadingView.loading();
        mResultBtn.setEnabled(false);
    }

    /**
     * Same layout as the failed state, but with the timeout image.
     */
    protected void showTimeOut(){
        mResultImg.setVisibility(View.VISIBLE);
        mCircleLoadingView.setVisibility(View.GONE);
        mCircleLoadingView.stop();
        mResultImg.setImageResource(R.drawable.common_result_timeout);
        mResultBtn.setText(R.string.common_result_back_home);
        mResultTipTv.setVisibility(View.GONE);
        mResultBtn.setEnabled(true);
    }

    /**
     * Both the result button and left_layout finish the activity; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.result_btn){
            finish();
        }else if (id == R.id.left_layout){
            finish();
        }
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }
}
