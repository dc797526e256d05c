/*
 * Shows the guidance page for opening a Mifare card: a guide image loaded by SyncGlideLoader, an
 * open button, a user-agreement checkbox with a dialog, and a help link. The hosting activity must
 * implement OnFragmentInteractionListener, because onAttach throws otherwise. Open and help taps
 * are forwarded to that listener. The agreement choice is kept in shared preferences and shown by
 * the open button's background, and onLoadFinished reveals the tip texts once the image loader
 * reports completion.
 */
package com.vivo.pay.mifare.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.pay.base.VivoPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.utils.SyncGlideLoader;
import com.vivo.pay.mifare.utils.Utils;
import com.vivo.wallet.common.component.BottomDialog;

public class GuidanceFragment extends Fragment implements SyncGlideLoader.LoaderListener {

    private static final String TAG = "GuidanceFragment";
    private OnFragmentInteractionListener listener;
    private Button openButton;
    private TextView mainTipView;
    private TextView subTipView;
    private CheckBox agreementCheckBox;
    /**
     * Set in onAttach, which runs before onCreateView, so the loader and the agreement dialog
     * always receive an attached context.
     */
    private Context context;
    /**
     * Built on first use and reused for later taps.
     */
    private BottomDialog agreementDialog;
    private SyncGlideLoader glideLoader;
    private VivoSharedPreferencesHelper prefsHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        prefsHelper = VivoSharedPreferencesHelper.getInstance(VivoPayApplication.getInstance());

        View view = inflater.inflate(R.layout.fragment_mifare_guidance, container, false);

        mainTipView = view.findViewById(R.id.guidance_image_main_tip);
        subTipView = view.findViewById(R.id.guidance_image_sub_tip);

        openButton = view.findViewById(R.id.btn_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forbid flag is read from preferences on every tap, so a change made
                // elsewhere takes effect without rebuilding the view.
                boolean isForbidCreateMifareCard = (boolean) prefsHelper.get("forbid_create_mifare_card_no_cplc", false);
                Logger.d(TAG, "onClick: isForbidCreateMifareCard = " + isForbidCreateMifareCard);
                if (Utils.checkAndShowWatchDisconnectDialog()) {
                    return;
                }
                // When card creation is forbidden, a load-failure toast replaces the open request.
                if (isForbidCreateMifareCard) {
                    if (getActivity() != null) {
                        Utils.showToast(getActivity(), R.string.load_mifare_card_info_fail);
                    }
                } else {
                    openCard();
                }
            }
        });
        agreementCheckBox = view.findViewById(R.id.user_agreement_cb);
        // Agreement counts as accepted until the user unticks it.
        final boolean isCheck = (boolean) prefsHelper.get("agree_user_agreements", true);
        agreementCheckBox.setChecked(isCheck);
        // The initial state is applied before the change listener is attached, so it neither
        // writes the preference nor fires twice.
        updateOpenButton(isCheck);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change is persisted and reflected on the button immediately.
                prefsHelper.put("agree_user_agreements", isChecked);
                updateOpenButton(isChecked);
            }
        });
        view.findViewById(R.id.tv_help_and_feedback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openHelp();
            }
        });
        view.findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showUserAgreement();
            }
        });

        ImageView mainView = view.findViewById(R.id.guidance_image_iv);
        glideLoader = new SyncGlideLoader(context);
        glideLoader.loadImage(mainView, "mifare_guidance_page", R.drawable.mifare_guidance_page_watch, this);
        adjustAgreementPadding(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // CommonDialog ignores dismiss once the activity is finishing or destroyed, so a dialog
        // left showing is dismissed here, before a configuration change destroys the activity.
        if (agreementDialog != null && getActivity() != null && getActivity().isChangingConfigurations()) {
            agreementDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any loading state the loader still shows when the fragment is destroyed.
        glideLoader.dismissLoading();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageShow();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so openCard and openHelp do nothing after the activity is gone.
        listener = null;
    }

    private void openCard() {
        if (listener != null) {
            // The button stays clickable when the box is unticked; only its background changes,
            // and the checkbox state is passed for the host to decide.
            listener.onOpenRequested(agreementCheckBox.isChecked());
        }
    }

    private void openHelp() {
        if (listener != null) {
            listener.onHelpRequested();
        }
    }

    private void showUserAgreement() {
        // The agreement text comes from a bundled asset page shown in a WebView inside a bottom
        // dialog.
        if (agreementDialog == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout
                    .webview_user_agreement, null);
            WebView webView = contentView.findViewById(R.id.web_view);
            webView.loadUrl("file:///android_asset/user_agreement.html");
            agreementDialog = new BottomDialog(context);
            agreementDialog.setTitleLabel(R.string.user_agreement_dialog_title);
            agreementDialog.setContentViewLayout(contentView);
            agreementDialog.setCancelable(true);
            agreementDialog.setLeadState(2);
            agreementDialog.setPositiveButton(R.string.agree, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Ticking the box also fires its change listener, which saves the preference
                    // and updates the button.
                    agreementCheckBox.setChecked(true);
                    agreementDialog.dismiss();
                }
            });
            agreementDialog.setNegativeButton(R.string.dont_agree, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    agreementCheckBox.setChecked(false);
                    agreementDialog.dismiss();
                }
            });
            agreementDialog.buildDialog();
        }
        agreementDialog.show();
    }

    public interface OnFragmentInteractionListener {
        void onOpenRequested(boolean isAgreeToUserAgreement);

        void onHelpRequested();
    }

    private void updateOpenButton(boolean isAgreeToUserAgreement) {
        // The background marks the agreement state only; the button stays clickable either way.
        openButton.setBackgroundResource(isAgreeToUserAgreement ? R.drawable.nfc_common_btn_drawable : R.drawable
                .nfc_common_btn_enable);
    }

    private void adjustAgreementPadding(View rootView) {
        Resources resources = getResources();

        // Pads the agreement bar to the open button's width. For example, a 1080 px screen and a
        // 900 px button give a gap of 180 and 90 px padding on each side.
        int width = resources.getDisplayMetrics().widthPixels;
        int gap = width - resources.getDimensionPixelSize(R.dimen.common_long_button_width);
        int padding = gap / 2;
        ViewGroup envCardLayout = rootView.findViewById(R.id.user_agreement_bar);
        envCardLayout.setPadding(padding, 0, padding, 0);
    }

    private void reportPageShow() {
        // Reports the page view with no extra parameters on each resume.
        VivoDataReportUtil.traceReport("A89|23|1|7", null, 1);
    }

    @Override
    public void onLoadFinished() {
        mainTipView.setVisibility(View.VISIBLE);
        subTipView.setVisibility(View.VISIBLE);
    }
}
