/*
 * Shows the card sources supplied by MifareCardSourceViewModel as a list grouped under one header
 * per cardParent ("0" or "1"), built by hand into source_list. Observers on the view model drive
 * the list, a loading dialog, toasts and closing the page on failure. Tapping a row may open the
 * NFC reader or start card creation; tapping its link opens an introduction or a web page. Clicks
 * and page views are reported through VivoDataReportUtil. A local "action.apdu.success" broadcast
 * closes the page.
 */
package com.vivo.pay.mifare.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;
import com.vivo.pay.base.mifare.viewmodel.MifareCardSourceViewModel;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.bean.CreationInitParams;
import com.vivo.pay.mifare.utils.ArouteUtils;
import com.vivo.pay.mifare.utils.Utils;
import com.vivo.pay.mifare.view.MifareDrawableTextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡源列表
 */

public class CardSourceListActivity extends BaseLoadingActivity {
    /**
     * Assigned in observeViewModel, which must run before the load and fetch calls in onCreate.
     */
    private MifareCardSourceViewModel viewModel;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private MifareApduReceiver apduReceiver;
    private View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the card set on the link view in showCardSources.
            MifareCardSource card = (MifareCardSource) view.getTag();
            if (card == null || TextUtils.isEmpty(card.cardParent) || TextUtils.isEmpty(card.cardSource)) {
                Logger.e("CardSourceListActivity", "OnLinkClickListener card source or parent is null");
                return;
            }
            // Source "3" always opens the white card introduction; any other source goes to
            // openLinkPage, which needs both hCopywriter and hUrl.
            if ("3".equals(card.cardSource)) {
                openWhiteCardIntroduction(card);
            } else {
                openLinkPage(card);
            }
        }
    };
    private View.OnClickListener createCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing else happens when this check returns true.
            if (Utils.checkAndShowWatchDisconnectDialog()) {
                return;
            }
            // The row's tag is the card set in showCardSources.
            MifareCardSource card = (MifareCardSource) v.getTag();
            if (card == null || TextUtils.isEmpty(card.cardParent) || TextUtils.isEmpty(card.cardSource)) {
                Logger.e("CardSourceListActivity", "OnCreateCardClickListener card source or parent  is null");
                return;
            }
            // The switch below still runs afterwards, so a card with parent "0" and source "3"
            // both opens the reader and reaches createCard.
            if ("0".equals(card.cardParent)) {
                openNfcReader(card.cardSource);
            }
            Logger.d("CardSourceListActivity", "onclick create card, card source is " + card.cardSource);
            // Only source "3" starts card creation; other sources do nothing more here.
            switch (card.cardSource) {
                case "3":
                    createCard(card);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status bar and asks for dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Logger.d("CardSourceListActivity", "onCreate");
        setContentView(R.layout.activity_card_source_list);
        Utils.initToolbar(this);
        findViewById(R.id.tv_help_and_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help-and-feedback is reported as button type "6" before navigating.
                reportButtonClick("6");
                ArouteUtils.helpAndFeedback(CardSourceListActivity.this);
            }
        });
        apduReceiver = new MifareApduReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.apdu.success");
        // A local broadcast, so only senders in this process can close the page through it.
        LocalBroadcastManager.getInstance(this).registerReceiver(apduReceiver, filter);
        // Sets viewModel and attaches the observers before the two calls below use it.
        observeViewModel();
        viewModel.loadCardSources();
        viewModel.fetchCardSources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apduReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(apduReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView();
    }

    private void observeViewModel() {
        // Scoped to this activity, so the same view model is returned across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(MifareCardSourceViewModel.class);
        viewModel.getCardSources().observe(this, new Observer<List<MifareCardSource>>() {
            @Override
            public void onChanged(@Nullable List<MifareCardSource> cardSources) {
                showCardSources(cardSources);
            }
        });
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                // A null value changes nothing; true shows the loading dialog and false hides it.
                if (loading != null) {
                    if (loading) {
                        showLoading(getString(R.string.loading));
                    } else {
                        dismissLoading();
                    }
                }
            }
        });
        viewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                if (message != null) {
                    Utils.showToast(CardSourceListActivity.this, message);
                }
            }
        });
        viewModel.getFailed().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean finished) {
                // Only an explicit true closes the page.
                if (finished != null && finished) {
                    finish();
                }
            }
        });
    }

    private void showCardSources(List<MifareCardSource> cardSources) {
        // A null or empty update keeps the list already on screen.
        if (cardSources == null || cardSources.isEmpty()) {
            return;
        }
        // Sorts the list in place, so cards with the same parent are adjacent and one header per
        // parent suffices.
        sortCardSources(cardSources);
        ViewGroup layout = findViewById(R.id.source_list);
        // The whole list is rebuilt on every update.
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        Resources resources = getResources();
        int cardHeight = resources.getDimensionPixelSize(R.dimen.card_source_item_height);
        int horizontalPadding = resources.getDimensionPixelSize(R.dimen.common_page_margin);
        int dividerHeight = resources.getDimensionPixelSize(R.dimen.divider_height);
        // Starts as "" so the first valid card always gets a header, since valid parents are only
        // "0" or "1". For parents 0, 0, 1 the result is header 0, two rows, header 1, one row.
        String category = "";
        for (MifareCardSource card : cardSources) {
            if (card == null) {
                Logger.e("CardSourceListActivity", "get a null item, continue");
                continue;
            }
            // Cards whose parent is not "0" or "1" are skipped, along with null items.
            if (!isValidCardParent(card.cardParent)) {
                Logger.e("CardSourceListActivity", "invalid card source parent: " + card.cardParent);
                continue;
            }
            if (!category.equals(card.cardParent)) {
                category = card.cardParent;
                View dividerView = inflater.inflate(R.layout.list_divider_card_source, null);
                TextView categoryTextView = dividerView.findViewById(R.id.category_title);
                categoryTextView.setText(getCategoryTitle(card.cardParent));
                layout.addView(dividerView);
            }
            View view = inflater.inflate(R.layout.list_item_card_source, null);
            // The whole row uses the create listener, and its tag carries the card.
            view.setOnClickListener(createCardClickListener);
            view.setTag(card);
            ImageView imageView = view.findViewById(R.id.image);
            loadImage(imageView, card.cardTypeImgUrl);
            TextView mainTitle = view.findViewById(R.id.main_title);
            mainTitle.setText(card.cardName);
            // The subtitle is shown only when copywriter has text; otherwise the layout's own
            // visibility stays.
            if (!TextUtils.isEmpty(card.copywriter)) {
                TextView subTitle = view.findViewById(R.id.sub_title);
                subTitle.setText(card.copywriter);
                subTitle.setVisibility(View.VISIBLE);
            }
            // The link is shown, and made clickable with the card as its tag, only when
            // hCopywriter has text.
            if (!TextUtils.isEmpty(card.hCopywriter)) {
                TextView link = view.findViewById(R.id.link);
                link.setText(card.hCopywriter);
                link.setVisibility(View.VISIBLE);
                link.setOnClickListener(linkClickListener);
                link.setTag(card);
            }
            MifareDrawableTextView createCard = view.findViewById(R.id.create_card);
            createCard.setText(getCreateCardText(card.cardParent));
            createCard.setTextColor(getResources().getColor(R.color.normal_gray_666666));
            // Each row gets a fixed height from card_source_item_height and side margins from
            // common_page_margin.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
            lp.leftMargin = horizontalPadding;
            lp.rightMargin = horizontalPadding;
            layout.addView(view, lp);
            ViewGroup.MarginLayoutParams dlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
            dlp.leftMargin = horizontalPadding;
            dlp.rightMargin = horizontalPadding;
            // A divider follows every row, including the last.
            View divider = inflater.inflate(R.layout.layout_divider, null);
            layout.addView(divider, dlp);
        }
    }

    private void sortCardSources(List<MifareCardSource> cardSources) {
        Collections.sort(cardSources, new Comparator<MifareCardSource>() {
            @Override
            public int compare(MifareCardSource c0, MifareCardSource c1) {
                // A card is invalid when it is null or lacks a parent or sort number.
                boolean invalid0 = c0 == null || TextUtils.isEmpty(c0.cardParent) || TextUtils.isEmpty(c0.sortNo);
                boolean invalid1 = c1 == null || TextUtils.isEmpty(c1.cardParent) || TextUtils.isEmpty(c1.sortNo);
                if (invalid0 || invalid1) {
                    // Invalid cards go first and compare equal to each other; Collections.sort is
                    // stable, so they keep their input order.
                    return invalid0 == invalid1 ? 0 : (invalid0 ? -1 : 1);
                }
                // Valid cards sort by parent, then by sortNo as strings. The comparison is
                // lexical, so "10" comes before "2".
                int value = c0.cardParent.compareTo(c1.cardParent);
                if (value == 0) {
                    return c0.sortNo.compareTo(c1.sortNo);
                }
                return value;
            }
        });
    }

    /**
     * Only these two parents get a header and a create text; the two helpers below return null for
     * any other parent.
     */
    private boolean isValidCardParent(String parent) {
        return "0".equals(parent) || "1".equals(parent);
    }

    private String getCategoryTitle(String parent) {
        if ("0".equals(parent)) {
            return getString(R.string.card_source_category_copied_card);
        } else if ("1".equals(parent)) {
            return getString(R.string.card_source_category_white_card);
        } else {
            return null;
        }
    }

    private void loadImage(ImageView view, String imageUrl) {
        // Skips Glide's memory cache but caches both source and transformed images on disk, so
        // reloads come from disk rather than memory.
        Glide.with(this).load(imageUrl)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().into(view);
    }

    private String getCreateCardText(String parent) {
        if ("0".equals(parent)) {
            return getString(R.string.go_to_create_card_category_copied_card);
        } else if ("1".equals(parent)) {
            return getString(R.string.go_to_create_card_category_white_card);
        } else {
            return null;
        }
    }

    private void openNfcReader(String cardSource) {
        Intent intent = new Intent(this, NfcReaderActivity.class);
        intent.putExtra("extra.cardSource", cardSource);
        startActivity(intent);
        // Reported after the reader is started, using the selection mapping in
        // reportSourceSelected.
        reportSourceSelected(cardSource);
    }

    private void createCard(MifareCardSource card) {
        // Defaults to true when the preference is missing. false sends the user to the white card
        // introduction instead of creation.
        Boolean isExposed = (Boolean) VivoSharedPreferencesHelper.getInstance(this)
                .get("white_card_introduction_exposed", true);
        if (!isExposed) {
            openWhiteCardIntroduction(card);
        } else {
            // Creation starts without a transition animation. Its parameters carry the source and
            // a bean with the phone number from Utils.getPhoneNum and an empty uid.
            Intent intent = new Intent(this, CreationInitializeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            CreationInitParams params = new CreationInitParams();
            params.cardSource = card.cardSource;
            MifareBean bean = new MifareBean();
            bean.mob_num = Utils.getPhoneNum(this);
            bean.uid = "";
            params.bean = bean;
            intent.putExtra("extra.CreationInitParams", params);
            startActivityForResult(intent, 0);
            reportSourceSelected(card.cardSource);
        }
    }

    private void openWhiteCardIntroduction(MifareCardSource card) {
        Intent intent = new Intent(this, WhiteCardIntroductionActivity.class);
        // Always passes source "3" with the card's name as title, and reports a click for source
        // "3" (button type "5").
        intent.putExtra("extra.cardSource", "3");
        intent.putExtra("extra.title", card.cardName);
        startActivity(intent);
        reportSourceClick("3");
    }

    private void openLinkPage(MifareCardSource card) {
        // Both the link title and URL are needed for the web page, which receives them as "title"
        // and "web_url".
        if (TextUtils.isEmpty(card.hCopywriter) || TextUtils.isEmpty(card.hUrl)) {
            Logger.e("CardSourceListActivity", "OnLinkClickListener hCopywriter or hUrl is null");
            return;
        }
        ARouter.getInstance()
                .build("/nfccommon/web_activity")
                .withString("title", card.hCopywriter)
                .withString("web_url", card.hUrl)
                .navigation();
        reportSourceClick(card.cardSource);
    }

    private void reportPageView() {
        VivoDataReportUtil.traceReport("A89|24|1|7", null, 1);
    }

    private void reportSourceClick(String cardSource) {
        // Null is ignored. Of the switch below, source "3" reports button type "5", "2" reports
        // "4" and "4" reports "8". Any other source reports nothing.
        if (cardSource == null) {
            return;
        }
        String buttonType = null;
        switch (cardSource) {
            case "3":
                buttonType = "5";
                break;

            case "2":
                buttonType = "4";
                break;

            case "4":
                buttonType = "8";
                break;

            default:
                break;
        }
        if (buttonType != null) {
            reportButtonClick(buttonType);
        }
    }

    /**
     * Has no null check; both callers pass card.cardSource, which the click listeners have already
     * checked is non-empty. Source "3" reports "3", "4" reports "7", "1" reports "1" and "2"
     * reports "2". Others report nothing.
     */
    private void reportSourceSelected(String cardSource) {
        String buttonType = null;
        switch (cardSource) {
            case "3":
                buttonType = "3";
                break;

            case "4":
                buttonType = "7";
                break;

            case "1":
                buttonType = "1";
                break;

            case "2":
                buttonType = "2";
                break;

            default:
                break;
        }
        if (buttonType != null) {
            reportButtonClick(buttonType);
        }
    }

    private void reportButtonClick(String buttonType) {
        Map<String, String> params = new HashMap<>();
        // Every button report carries its type under the key "mklb_button_type".
        params.put("mklb_button_type", buttonType);
        VivoDataReportUtil.traceReport("A89|24|2|10", params, 2);
    }

    /**
     * Closes the page when the "action.apdu.success" broadcast registered in onCreate arrives.
     */
    class MifareApduReceiver extends BroadcastReceiver {

        /**
         * Private constructor, so only this activity creates the receiver.
         */
        private MifareApduReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.apdu.success".equals(intent.getAction())) {
                Logger.d("CardSourceListActivity", "receive create mifare success, finish");
                finish();
            }
        }
    }
}
