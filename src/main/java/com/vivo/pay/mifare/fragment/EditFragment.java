/*
 * Lets the user rename a Mifare card and pick its card style, then saves the change to the server
 * and to the watch. onCreate reads the aid, source, first-edit flag and card count from the
 * arguments. onCreateView builds the views and subscribes to EditMifareViewModel, whose
 * used-colour list and card-info LiveData fill the style grid, name hint and background, and
 * onResume asks it to load the card. Tapping finish runs saveCardInfo, which uploads only real
 * changes and then, on an empty server message, sends the card to the watch through
 * MifareBleEngine. The BLE callback closes the page via showResultAndNavigate. currentCardInfo and
 * selectedStyle carry state between the observers, click handlers and the save path.
 */
package com.vivo.pay.mifare.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.ble.manager.SendRequestManager;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.mifare.engine.MifareBleEngine;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.MifareCardStyle;
import com.vivo.pay.base.mifare.viewmodel.EditMifareViewModel;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.activity.MifareListActivity;
import com.vivo.pay.mifare.adapter.MifareStyleAdapter;
import com.vivo.pay.mifare.utils.MifareCardInfoUtils;
import com.vivo.pay.mifare.utils.Utils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditFragment extends BaseFragment {

    private static final String TAG = "EditFragment";

    /**
     * Card id from the arguments, used to load the card, in both reports and for the status change
     * sent when the BLE update fails.
     */
    private String aid;
    private String cardSource;
    /**
     * When true, a successful save toasts the card name and opens MifareListActivity after this
     * activity finishes.
     */
    private boolean isFirstEdit;
    private EditText cardNameEdit;
    /**
     * Stays null until a style is tapped and is set back to null when a used style is tapped;
     * while null, save keeps the current colour and device picture URL.
     */
    private MifareCardStyle selectedStyle;
    /**
     * Last card delivered by the view model; saveCardInfo edits a clone of it and compares against
     * the original to decide whether anything changed.
     */
    private MifareCardInfo currentCardInfo;
    private EditMifareViewModel viewModel;//用于业务处理的ViewModel
    /**
     * Set in updateMifareCard to the card name (not an aid), and passed by EditResponseCallback as
     * the card name to showResultAndNavigate.
     */
    private String pendingAid;
    /**
     * Server message saved for the BLE callback; updateMifareCard is only reached when that
     * message is empty.
     */
    private String errorMessage;
    /**
     * Picks the nfc_edit_path value in reportPageShow.
     */
    private int mifareCardCount;//卡片的数量
    private LinearLayout styleLayout;
    private ImageView backgroundImage;

    private Button resetButton;
    private LinearLayout finishLayout;
    private RecyclerView styleRecycler;
    private MifareStyleAdapter styleAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Missing keys fall back to empty strings, false and 0, so the later empty checks decide
        // the default paths.
        aid = bundle.getString("extra.aid", "");
        cardSource = bundle.getString("extra.cardSource", "");
        isFirstEdit = bundle.getBoolean("extra.edit.card", false);
        mifareCardCount = bundle.getInt("extra.from.mifare_card_count", 0);
        Logger.d(TAG, "onCreate: Aid[" + aid + "], IsFirstEdit[" + isFirstEdit + "]");
        // Makes this card the current aid of SendRequestManager before any request for it is sent.
        SendRequestManager.getInstance().setCurrentAid(aid);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_mifare_edit, null, false);
        initViews(view);
        // The view model must be assigned here because onResume calls loadCardPage on it.
        viewModel = ViewModelProviders.of(this).get(EditMifareViewModel.class);
        subscribeViewModel(viewModel);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageShow();
        // Reloads on every resume, so returning to the page refreshes the name, colours and used
        // styles.
        viewModel.loadCardPage(aid);
    }

    private void initViews(final View view) {
        styleRecycler = view.findViewById(R.id.recycler_mifare_style);
        cardNameEdit = view.findViewById(R.id.edit_cardName);
        resetButton = view.findViewById(R.id.btn_edit_reset);
        finishLayout = view.findViewById(R.id.ll_finish);
        styleLayout = view.findViewById(R.id.layout_edit_style);
        backgroundImage = view.findViewById(R.id.iv_mifare_bg);

        styleAdapter = new MifareStyleAdapter(getActivity(), 3);
        styleRecycler.setAdapter(styleAdapter);
        styleRecycler.setLayoutManager(styleAdapter.getLayoutManager());

        // Clears focus from the name field once the soft keyboard is judged closed, using the gap
        // between the root view height and the bottom of the visible frame. For example, root 2340
        // and frame bottom 2340 give a gap of 0, which is under 200, so focus is cleared. With a
        // 900 px keyboard the frame bottom is 1440, the gap is 900 and focus stays.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                int screenHeight = view.getRootView()
                        .getHeight();
                int heightDifference = screenHeight - rect.bottom;
                if (heightDifference < 200) {
                    cardNameEdit.clearFocus();
                }
            }
        });
        cardNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The reset button shows only for non-blank text; whitespace-only input counts as
                // empty, matching how saveCardInfo treats it.
                String name = s.toString().trim();
                if (TextUtils.isEmpty(name)) {
                    resetButton.setVisibility(View.INVISIBLE);
                } else {
                    resetButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting null text fires onTextChanged, which hides the reset button again.
                cardNameEdit.setText(null);
            }
        });
        styleAdapter.setOnItemClickListener(new MifareStyleAdapter.OnItemClickListener() {

            @Override
            public void onClick(int position, MifareCardStyle style) {
                Logger.d(TAG, "setOnItemClickListener : [" + style + "]");
                // A style already used by another card cannot be chosen; tapping it drops any
                // earlier choice, so save keeps the current colour.
                if (style.isAlreadyUsed) {
                    selectedStyle = null;
                } else {
                    selectedStyle = style;
                }
            }
        });
        finishLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportSaveClick();
                // The save click is reported before this check, so it is counted even when the
                // disconnect dialog stops the save.
                if(Utils.checkAndShowWatchDisconnectDialog()){
                    return;
                }
                saveCardInfo();
            }
        });
    }

    private void subscribeViewModel(EditMifareViewModel viewModel) {
        //订阅与样式有关的事件
        viewModel.getCardColors().observe(this, new Observer<List<String>>() {

            @Override
            public void onChanged(@Nullable List<String> usedStyles) {
                // For card source "4" the style grid is not filled; the card-info observer shows
                // an image background instead. A null or empty source takes the default path.
                if (!TextUtils.isEmpty(cardSource)) {
                    switch (cardSource) {
                        case "4":
                            break;
                        default:
                            updateStyleList(usedStyles);
                            break;
                    }
                } else {
                    updateStyleList(usedStyles);
                }
            }
        });
        //订阅卡详情
        viewModel.getCardInfo().observe(this, new Observer<MifareCardInfo>() {

            @Override
            public void onChanged(@Nullable final MifareCardInfo cardInfo) {
                Logger.d(TAG, "subscribeMifareStyleViewModel:[" + cardInfo + "]");
                currentCardInfo = cardInfo;
                //卡信息Null的容错处理
                if (cardInfo != null) {
                    MifareCardInfoUtils.setCurrentOpenMifareDetail(cardInfo.aid);
                    if (TextUtils.isEmpty(cardInfo.cardName)) {
                        // The default name is written into the shared card object, so
                        // currentCardInfo holds it and a save with an empty field sends that
                        // default.
                        cardInfo.cardName = MifareCardInfoUtils.getDefaultCardName();
                    }
                    // The name goes only into the hint; the field stays empty, and an empty field
                    // on save means "keep the current name".
                    cardNameEdit.setHint(cardInfo.cardName);
                    if (!TextUtils.isEmpty(cardInfo.cardColor)) {
                        // Switches on the card's own source, not the cardSource argument. For
                        // source "4", cardColor is loaded by Glide as an image, with the same
                        // drawable used for placeholder, error and fallback.
                        switch (cardInfo.cardSource) {
                            case "4":
                                styleLayout.setVisibility(View.GONE);
                                backgroundImage.setVisibility(View.VISIBLE);
                                Glide.with(getActivity()).load(cardInfo.cardColor)
                                        .placeholder(R.drawable.ic_nfccard_bg)
                                        .error(R.drawable.ic_nfccard_bg)
                                        .fallback(R.drawable.ic_nfccard_bg)
                                        .into(backgroundImage);
                                break;
                            default:
                                updateCardStyle(cardInfo);
                                break;
                        }
                    } else {
                        // A card with no colour takes the default style's colour and device
                        // picture URL, stored in the shared object so saves and comparisons use
                        // them as current values.
                        MifareCardStyle defaultCardStyle = MifareCardInfoUtils.getDefaultCardColor();
                        cardInfo.cardColor = defaultCardStyle.cardColor;
                        cardInfo.deviceCardPicUrl = defaultCardStyle.deviceCardUrl;
                        updateCardStyle(cardInfo);
                    }
                } else {
                    Logger.d(TAG, "Aid is invalid, [" + aid + "]");
                    finishActivity();
                }
            }
        });
    }

    private void updateStyleList(List<String> usedStyles) {
        // A null list leaves the adapter unchanged.
        if (usedStyles == null) {
            Logger.i(TAG, "Card Style is Null.");
        } else {
            if (styleAdapter != null) {
                // The full style list is set first so markUsedStyles has entries to flag.
                styleAdapter.setStyles(MifareCardInfoUtils.getStyleList());
                styleAdapter.markUsedStyles(usedStyles);
            } else {
                Logger.e(TAG, "MifareStyleAdapter Style is Null.");
            }
        }
    }

    private void updateCardStyle(MifareCardInfo cardInfo) {
        if (styleAdapter != null) {
            // Highlights the style matching the card's colour and shows the style picker in place
            // of the image background.
            styleAdapter.selectStyleByColor(cardInfo.cardColor);
            styleLayout.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
        } else {
            Logger.e(TAG, "MifareStyleAdapter Style is Null.");
        }
    }

    private void saveCardInfo() {
        // Nothing is saved before the view model has delivered a card.
        if (currentCardInfo == null) {
            Logger.d(TAG, "updateCardInfo: mCurrentCardInfo is null");
            return;
        }
        // Edits go to a clone so currentCardInfo keeps the old values needed for the change test
        // below.
        final MifareCardInfo cardInfo = currentCardInfo.clone();
        if (cardInfo == null) {
            return;
        }
        String cardName = cardNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cardName)) {
            cardInfo.cardName = currentCardInfo.cardName;
        } else {
            // A name with a forbidden character stops the save; the toast is shown inside the
            // check.
            if (checkSpecialCharacters(cardName)) {
                return;
            }
            cardInfo.cardName = cardName;
        }
        if (selectedStyle == null) {
            cardInfo.cardColor = currentCardInfo.cardColor;
            cardInfo.deviceCardPicUrl = currentCardInfo.deviceCardPicUrl;
        } else {
            cardInfo.cardColor = selectedStyle.cardColor;
            cardInfo.deviceCardPicUrl = selectedStyle.deviceCardUrl;
        }
        // Uploads only when a style with a different colour was picked or a non-empty name differs
        // from the current one. For example, current "Home", typed "Home" and no style picked
        // skips the upload and closes the page with no message.
        if ((selectedStyle != null && !selectedStyle.cardColor.equals(currentCardInfo.cardColor)) || (!TextUtils.isEmpty(cardName) && !cardName.equals(currentCardInfo.cardName))) {
            showWaitingDialog(getString(R.string.dialog_wait_update_watch));
            // The consumer receives the server message. An empty one means success and leads to
            // the BLE update, with the waiting dialog left open until EditResponseCallback
            // dismisses it. A non-empty one closes the dialog, toasts the failure and leaves the
            // page.
            viewModel.uploadEditInfo(cardInfo, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    String msg = (String) o;
                    Logger.d(TAG, "accept: msg = " + msg);
                    if (TextUtils.isEmpty(msg)) {
                        BleCardInfo bleCardInfo = new BleCardInfo(cardInfo.aid, cardInfo.cardName, cardInfo.deviceCardPicUrl);
                        updateMifareCard(bleCardInfo, msg);
                    } else {
                        dismissWaitingDialog();
                        ToastUtils.showShortToastSafe(getString(R.string.edit_mifare_card_info_fail) + msg);
                        showResultAndNavigate(cardInfo.cardName, msg);
                    }
                }
            });
            return;
        }
        // With nothing changed, the page closes directly without a dialog or request.
        showResultAndNavigate(cardInfo.cardName, null);
    }

    /**
     * Receives the BLE update result through a weak reference, so a pending request does not keep
     * the fragment alive. Both paths return silently once the fragment is gone or detached.
     */
    static class EditResponseCallback implements MifareBleEngine.IRequestCallback {

        private final WeakReference<EditFragment> mifareCardInfoFragment;

        public EditResponseCallback(WeakReference<EditFragment> fragmentWeakReference) {
            this.mifareCardInfoFragment = fragmentWeakReference;
        }

        @Override
        public void onSuccess(Object o) {
            EditFragment fragment = mifareCardInfoFragment.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Logger.d(TAG, "requestSucceed: ");
            fragment.dismissWaitingDialog();
            // On success, leaves with the card name held in pendingAid and the saved message.
            fragment.showResultAndNavigate(fragment.pendingAid, fragment.errorMessage);
        }

        @Override
        public void onError(int error) {
            EditFragment fragment = mifareCardInfoFragment.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Logger.d(TAG, "requestFail: error = " + error);
            fragment.dismissWaitingDialog();
            // getString needs an attached fragment, so the failure toast is skipped once it is
            // detached.
            if(fragment.isAdded()) {
                ToastUtils.showShortToastSafe(fragment.getString(R.string.edit_mifare_card_info_fail) + error);
            }
            // The server has already accepted the edit at this point; the failure is reported as
            // status 401 for this aid before the page closes anyway.
            CheckConfigInfoBle.mifareStatusChanged(fragment.aid, 401);
            fragment.showResultAndNavigate(fragment.pendingAid, fragment.errorMessage);
        }
    }

    private void updateMifareCard(BleCardInfo info, String msg) {
        errorMessage = msg;
        pendingAid = info.cardName;
        // Only a colour change sends resources to the watch. A name-only change passes the
        // invoke_type_skip_transfer_file type.
        if (selectedStyle != null && !selectedStyle.cardColor.equals(currentCardInfo.cardColor)){
            //颜色有变化需要资源传输
            MifareBleEngine.updateMifare(info, new EditResponseCallback(new WeakReference<>(this)), null);
        }else {
            MifareBleEngine.updateMifare(info, new EditResponseCallback(new WeakReference<>(this)), "invoke_type_skip_transfer_file");
        }

    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void showResultAndNavigate(String cardName, String msg) {
        Logger.d(TAG, "toMfareListActivity,[" + cardName + "][" + msg + "]");
        // On first edit, success is announced with the card name. Otherwise only a non-empty
        // message is toasted.
        if (isFirstEdit) {
            if (!TextUtils.isEmpty(cardName)) {
                com.vivo.wallet.common.utils.ToastUtils.showShortToast(String.format(CommonNfcUtils.getString(R.string.add_mifare_success), cardName));
            }
        } else {
            if (!TextUtils.isEmpty(msg)) {
                com.vivo.wallet.common.utils.ToastUtils.showShortToast(msg);
            }
        }
        finishActivity();
        // On first edit, the list page is opened after this activity is finished.
        if (isFirstEdit) {
            startActivity(new Intent(getActivity(), MifareListActivity.class));
        }
    }

    private boolean checkSpecialCharacters(String cardName) {
        Context context = getActivity();
        // Finds the first of %, +, &, space or =. For example, "My Card" matches at index 2, the
        // space is shown by its char_space name in the toast, and true blocks the save.
        Pattern p = Pattern.compile("[%+& =]");
        Matcher m = p.matcher(cardName);
        if (m.find()) {
            int start = m.start();
            String spacesr = cardName.substring(start, start + 1);
            if (" ".equals(spacesr)) {
                spacesr = context.getString(R.string.char_space);
            }
            com.vivo.wallet.common.utils.ToastUtils.showShortToast(String.format(context.getString(R.string.tips_special_character), spacesr));
            return true;
        }
        return false;
    }

    private void reportPageShow() {
        Map<String, String> params = new HashMap<>();
        params.put("access_card_id", aid);
        // nfc_edit_path is "3" on first edit, "2" when more than one card exists, and "1"
        // otherwise.
        if (isFirstEdit) {
            params.put("nfc_edit_path", "3");
        } else {
            if (mifareCardCount > 1) {
                params.put("nfc_edit_path", "2");
            } else {
                params.put("nfc_edit_path", "1");
            }
        }
        VivoDataReportUtil.traceReport("A89|34|1|7", params, 1);
    }

    private void reportSaveClick(){
        Map<String, String> clickParams = new HashMap<>();
        clickParams.put("access_card_id", aid);
        // Reports the save tap with the card id.
        VivoDataReportUtil.traceReport("A89|34|2|10", clickParams, 2);
    }
}
