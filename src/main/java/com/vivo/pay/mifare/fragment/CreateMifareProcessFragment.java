/*
 * Shows card creation progress through initial, processing, success and failed states, which drive
 * a progress bar, a success image and tips. A two-page guidance pager slides only while processing
 * or succeeded and while the page is started and visible. The show methods may run before the view
 * exists: they record the state, and onCreateView applies it later. Guidance images come from a
 * locally stored server config when there is one, otherwise from bundled drawables. While started,
 * the page listens for system dialogs closing and reports leaving on the home key or recent apps.
 */
package com.vivo.pay.mifare.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.NfcEseDBHelper;
import com.vivo.pay.base.http.entities.BaseConfigFile;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.bean.ServerImage;
import com.vivo.pay.mifare.view.GuidancePager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateMifareProcessFragment extends Fragment implements GuidancePager.PageSelectedListener {
    /**
     * Indexed by pager position, so both tip arrays must line up with the two images from
     * buildGuidanceImages.
     */
    private static final int[] mainTips = {R.string.create_mifare_guidance_main_tips_0, R.string.create_mifare_guidance_main_tips_1};
    private static final int[] subTips = {R.string.create_mifare_guidance_sub_tips_0, R.string.create_mifare_guidance_sub_tips_1};
    private ProgressBar progressBar;
    private ImageView successImage;
    private TextView mainTip;
    private TextView guidanceMainTips;
    private TextView guidanceSubTips;
    private TextView subTip;
    private GuidancePager guidancePager;

    // 0: initial, 1: processing, 2: success, 3: failed
    private int state = 0;
    /**
     * Set in onCreateView; before then the show methods only record state and touch no views.
     */
    private boolean viewCreated = false;
    /**
     * Together with hidden and state, this decides in updateGuidancePager whether the pager
     * slides.
     */
    private boolean started = false;
    private boolean hidden = false;
    /**
     * Reset on each onStart; reportProcessLeft measures from it and reports 0 if onStart never
     * ran.
     */
    private long startTime = 0;
    private String cardType;

    /**
     * Built once with the view and reused for the receiver registration on every onStart.
     */
    private IntentFilter closeDialogsFilter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_mifare_process, container, false);
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("CreateMifareProcessFragment should be create View with args");
        }
        guidanceMainTips = rootView.findViewById(R.id.guidance_mian_tips);
        guidanceSubTips = rootView.findViewById(R.id.guidance_sub_tips);
        progressBar = rootView.findViewById(R.id.create_process);
        successImage = rootView.findViewById(R.id.create_success);
        mainTip = rootView.findViewById(R.id.main_tip);
        subTip = rootView.findViewById(R.id.sub_tip);
        guidancePager = rootView.findViewById(R.id.guidance_pager);
        guidancePager.setImageAndTextRes(buildGuidanceImages());
        guidancePager.setPageSelectedListener(this);
        cardType = args.getString("extra.mifareParams");

        closeDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        viewCreated = true;

        // Applies a state that a show method recorded before the view existed.
        if (state != 0) {
            switch (state) {
                case 1:
                    showProcessing();
                    break;
                case 2:
                    showSuccess();
                    break;
                case 3:
                    showFailed();
                    break;
                default:
                    break;
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        updateGuidancePager();
        startTime = System.currentTimeMillis();
        if(getActivity() != null){
            // Registered only between onStart and onStop, matching the unregister in onStop.
            getActivity().registerReceiver(closeDialogsReceiver, closeDialogsFilter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportProcessShown();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        updateGuidancePager();
        if(getActivity() != null){
            getActivity().unregisterReceiver(closeDialogsReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A hidden fragment stops the pager even while started.
        this.hidden = hidden;
        updateGuidancePager();
    }

    /**
     * The same animated drawable is set as both the indeterminate and the progress drawable.
     */
    public void showProcessing() {
        state = 1;
        if (viewCreated) {
            updateGuidancePager();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminateDrawable(getActivity().getDrawable(R.drawable.create_process_animate));
            progressBar.setProgressDrawable(getActivity().getDrawable(R.drawable.create_process_animate));
            successImage.setVisibility(View.GONE);
            mainTip.setVisibility(View.VISIBLE);
            mainTip.setText(R.string.create_mifare_process_main_tip_process);
            subTip.setVisibility(View.VISIBLE);
            subTip.setText(R.string.create_mifare_process_sub_tip);
        }
    }

    public void showSuccess() {
        state = 2;
        if (viewCreated) {
            updateGuidancePager();
            progressBar.setVisibility(View.GONE);
            // Both drawables are cleared once the bar is gone, in the same way as in showFailed.
            progressBar.setIndeterminateDrawable(null);
            progressBar.setProgressDrawable(null);
            successImage.setVisibility(View.VISIBLE);
            mainTip.setVisibility(View.VISIBLE);
            mainTip.setText(R.string.create_mifare_process_main_tip_success);
            subTip.setVisibility(View.GONE);
        }
    }

    /**
     * State 3 is excluded in updateGuidancePager, so the pager stops here and both tips are
     * hidden.
     */
    public void showFailed() {
        state = 3;
        if (viewCreated) {
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminateDrawable(null);
            progressBar.setProgressDrawable(null);
            successImage.setVisibility(View.GONE);
            updateGuidancePager();
            mainTip.setVisibility(View.GONE);
            subTip.setVisibility(View.GONE);
        }
    }

    /**
     * Example: state 2 while started and not hidden slides. The same state after onStop or while
     * hidden stops. State 0 or 3 never slides.
     */
    private void updateGuidancePager() {
        if ((state == 1 || state == 2) &&
                started && !hidden) {
            guidancePager.startSliding();
        } else {
            guidancePager.stopSliding();
        }
    }

    /**
     * Each slot holds either a ServerImage or an int drawable id, so the pager receives mixed
     * types.
     */
    private Object[] buildGuidanceImages(){
        Object[] images = new Object[2];
        Object image0 = loadServerImage("mifare_create_card_1", R.drawable.mifare_create_card_1_watch);
        images[0] = image0;
        Object image1 = loadServerImage("mifare_create_card_2", R.drawable.mifare_create_card_2_watch);
        images[1] = image1;
        return images;
    }

    private Object loadServerImage(String fileKey, int defaultImage){
        BaseConfigFile baseConfigFile = null;
        // Only the first config row for the key is used.
        List<BaseConfigFile> baseConfigFileList = NfcEseDBHelper.getInstance().queryNfcConfigByFileKey(fileKey);
        if(baseConfigFileList != null && baseConfigFileList.size() > 0){
            baseConfigFile = baseConfigFileList.get(0);
        }
        // A row without a file falls back to the bundled drawable, the same as no row; ServerImage
        // also keeps the default id.
        if(baseConfigFile != null && baseConfigFile.file != null){
            Logger.d("CreateMifareProcessFragment", fileKey + " get serve Image, url is " + baseConfigFile.file);
            ServerImage serverImage = new ServerImage(baseConfigFile.file, defaultImage);
            return serverImage;
        }
        Logger.d("CreateMifareProcessFragment", fileKey + ": " + "can not get image url, baseConfigFile is " + (baseConfigFile == null ? "null" : "not null") + ", baseConfigFileList is " + (baseConfigFileList == null ? "null" : "not null") + ", use default image");
        return defaultImage;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside the tip arrays are ignored.
        if(position > -1 && position < subTips.length){
            guidanceMainTips.setText(mainTips[position]);
            guidanceSubTips.setText(subTips[position]);
        }
    }

    private void reportProcessShown() {
        Map<String, String> traceMap = new HashMap<>();
        traceMap.put("mk_card_type", cardType);
        VivoDataReportUtil.traceReport("A89|29|1|7", traceMap, 1);
    }

    private void reportProcessLeft() {
        // Example: onStart at time t followed by the home key at t plus 4000 ms reports a duration
        // of 4000.
        long useTime = startTime > 0 ? (System.currentTimeMillis() - startTime) : 0;
        Map<String, String> traceMap = new HashMap<>();
        traceMap.put("duration", Long.toString(useTime));
        traceMap.put("mk_card_type", cardType);
        VivoDataReportUtil.traceReport("A89|29|2|10", traceMap, 2);
    }

    private BroadcastReceiver closeDialogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason;
            String action = intent.getAction();
            Logger.d("CreateMifareProcessFragment", "onReceive: " + action);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                reason = intent.getStringExtra("reason");
                // Only these two reasons send the leave report; reportProcessLeft has no other
                // caller here.
                if("homekey".equals(reason)
                        || "recentapps".equals(reason)){
                    reportProcessLeft();
                }
            }
        }
    };
}
