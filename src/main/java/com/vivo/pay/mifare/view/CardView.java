/*
 * Shows one bound card as a page in the card pager: the card face (name, source, background,
 * message, default badge) above a row of options (edit, default switch, more, help, add card). The
 * layout is inflated on the first bind() and reused after that. Every later bind only rewrites
 * fields, so text that is not replaced keeps its earlier value. Before the first bind all child
 * views are null, so the show/hide and listener setters silently do nothing. Hit tests take raw
 * screen coordinates from the host, and each matching fire*Click method calls the listener stored
 * by its setter.
 */
package com.vivo.pay.mifare.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.healthview.widget.BbkMoveBoolButton;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.util.BaseFunUtil;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.utils.MifareCardInfoUtils;

/**
 * @desc:绑定的所有卡的pager界面上，每个卡的View
 */

public class CardView extends RelativeLayout {
    private ImageView cardBackground;
    private TextView cardNameView;
    private TextView cardSourceView;
    private TextView cardMsgView;
    private LinearLayout errorLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout editLayout;
    private RelativeLayout defaultLayout;
    private RelativeLayout defaultCardLayout;
    private RelativeLayout moreLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout addCardLayout;
    private LinearLayout optionLayout;
    private BbkMoveBoolButton defaultSwitch;
    private MifareCardInfo cardInfo;
    private final Context context;
    /**
     * Set once inflateCardLayout has attached the views. It stays true for the life of the view,
     * so inflation happens at most once.
     */
    private boolean initialized;

    private OnItemClick editClickListener;
    private OnItemClick moreClickListener;
    private OnItemClick errorClickListener;
    private OnItemClick addCardClickListener;
    private OnItemClick helpClickListener;
    private OnItemClick cardViewClickListener;
    /**
     * Read in updateCardView to find which aid is the active card.
     */
    private VivoSharedPreferencesHelper prefsHelper;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prefsHelper = VivoSharedPreferencesHelper.getInstance(getContext());
        initialized = false;
        this.context = context;
    }

    private void inflateCardLayout() {
        // Inflated with no parent, so layout_ attributes on the root element of the XML are not
        // applied; addView below gives it this RelativeLayout's default params.
        RelativeLayout cardView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_mifare_card, null, false);
        cardLayout = (RelativeLayout) cardView.findViewById(R.id.layout_card);
        cardBackground = (ImageView) cardLayout.findViewById(R.id.iv_mifare_bg);
        cardNameView = (TextView) cardLayout.findViewById(R.id.tv_card_name);
        cardSourceView = (TextView) cardLayout.findViewById(R.id.tv_card_source);
        errorLayout = (LinearLayout) cardLayout.findViewById(R.id.layout_error);
        cardMsgView = (TextView) cardLayout.findViewById(R.id.tv_card_msg);
        defaultCardLayout = (RelativeLayout) cardLayout.findViewById(R.id.rl_default_card);

        optionLayout = (LinearLayout) cardView.findViewById(R.id.layout_mifare_option);
        editLayout = (RelativeLayout) optionLayout.findViewById(R.id.layout_edit);
        defaultLayout = (RelativeLayout) optionLayout.findViewById(R.id.default_layout);
        defaultSwitch = (BbkMoveBoolButton) optionLayout.findViewById(R.id.switch_default);
        // Every card starts unchecked, and updateCardView then sets the real state through
        // setSwitchDefaultCard.
        defaultSwitch.setChecked(false);
        moreLayout = (RelativeLayout) optionLayout.findViewById(R.id.layout_more);
        helpLayout = (RelativeLayout)optionLayout.findViewById(R.id.layout_help);
        addCardLayout = (RelativeLayout)optionLayout.findViewById(R.id.layout_addCard);
        // initialized is set only after the views are attached, so a failure while looking them up
        // leaves the next bind free to try inflating again.
        addView(cardView);
        initialized = true;
    }

    public void bind(MifareCardInfo cardInfo) {
        updateCardView(cardInfo);
    }


    private void updateCardView(MifareCardInfo cardInfo) {
        // Inflation runs even for a null card, so after any bind the option views exist and the
        // show/hide methods take effect.
        if (!initialized) {
            inflateCardLayout();
        }
        // Stored before the null check. Binding null clears the card, so isTouchOnEdit,
        // isTouchOnMore and isTouchOnError turn false, while the card, help and add-card hit tests
        // still work.
        this.cardInfo = cardInfo;
        if (cardInfo == null) {
            Logger.e("CardView", "MifareCardInfo is null, Return");
            return;
        }

        // An empty name leaves whatever text an earlier bind put there.
        if (!TextUtils.isEmpty(cardInfo.cardName)) {
            cardNameView.setText(cardInfo.cardName);
        }

        String cardSourceName = BaseFunUtil.getCardSourceName(context, cardInfo.cardSource);
        cardSourceView.setText(cardSourceName);

        // For a file URI, both the disk and memory caches are bypassed, so a changed local image
        // is reloaded on every bind. Other URIs are cached normally, and the aid is added to
        // Glide's cache key so each card gets its own entry. All three drawable fallbacks fall
        // back to the default card background.
        if ("file".equals(MifareCardInfoUtils.getResUri(cardInfo.cardColor).getScheme())) {
            Glide.with(context).load(MifareCardInfoUtils.getResUri(cardInfo.cardColor))
                    .placeholder(R.drawable.ic_nfccard_bg).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .error(R.drawable.ic_nfccard_bg).fallback(R.drawable.ic_nfccard_bg).into(cardBackground);
        } else {
            Glide.with(context).load(MifareCardInfoUtils.getResUri(cardInfo.cardColor))
                    .placeholder(R.drawable.ic_nfccard_bg)
                    .signature(new ObjectKey(cardInfo.aid))
                    .error(R.drawable.ic_nfccard_bg).fallback(R.drawable.ic_nfccard_bg).into(cardBackground);
        }

        // As with the name, an empty message keeps the earlier text.
        if (!TextUtils.isEmpty(cardInfo.msg)) {
            cardMsgView.setText(cardInfo.msg);
        }

        // 如果openID不为空并且不等于，说明此卡要过期
        IAccountService mAccountService = ((IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation());
        // This runs after the message is set, so when the account openId is present and differs
        // from the card's, the fixed expired text replaces cardInfo.msg. A null service or empty
        // openId leaves the message as it is.
        if (mAccountService != null && (!TextUtils.isEmpty(mAccountService.getOpenId()) && !mAccountService.getOpenId().equals(cardInfo.openid))) {
            cardMsgView.setText(CommonNfcUtils.getString(R.string.expired_mifare_delete_fail_try_again));
        }
        // Turns the default state on or off to match the active aid.
        setSwitchDefaultCard(cardInfo.aid.equals((String) prefsHelper.get("active_aid","")));
    }

    public void setEditClick(OnItemClick editClickListener) {
        this.editClickListener = editClickListener;
    }

    /**
     * The listener goes straight onto the switch, so calling this before the first bind drops it
     * because defaultSwitch is still null.
     */
    public void setDefaultClick(BbkMoveBoolButton.OnCheckedChangeListener listener) {
        if (defaultSwitch != null) {
            defaultSwitch.setOnBBKCheckedChangeListener(listener);
        }
    }

    public void setMoreClick(OnItemClick moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setOnErrorLister(OnItemClick errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    public void setHelpClick(OnItemClick helpClickListener) {
        this.helpClickListener = helpClickListener;
    }

    public void setAddCardClick(OnItemClick addCardClickListener){
        this.addCardClickListener = addCardClickListener;
    }

    public void setCardViewClick(OnItemClick cardViewClickListener){
        this.cardViewClickListener = cardViewClickListener;
    }

    /**
     * Each fire method does nothing when no listener has been set. The host calls it after the
     * matching isTouchOn check passes.
     */
    protected void fireEditClick() {
        if (editClickListener != null) {
            editClickListener.onClick();
        }
    }

    protected void fireMoreClick() {
        if (moreClickListener != null) {
            moreClickListener.onClick();
        }
    }

    protected void fireErrorClick() {
        if (errorClickListener != null) {
            errorClickListener.onClick();
        }
    }

    protected void fireHelpClick() {
        if (helpClickListener != null) {
            helpClickListener.onClick();
        }
    }

    protected void fireAddCardClick(){
        if(addCardClickListener != null){
            addCardClickListener.onClick();
        }
    }

    protected void fireCardViewClick(){
        if(cardViewClickListener != null){
            cardViewClickListener.onClick();
        }
    }

    /**
     * Edit, more and error hits also need a bound card, unlike the card, help and add-card checks
     * below.
     */
    protected boolean isTouchOnEdit(float eventX, float eventY) {
        return cardInfo != null && isTouchInView(eventX, eventY, editLayout);
    }

    protected boolean isTouchOnMore(float eventX, float eventY) {
        return cardInfo != null && isTouchInView(eventX, eventY, moreLayout);
    }

    protected boolean isTouchOnError(float eventX, float eventY) {
        return cardInfo != null && isTouchInView(eventX, eventY, errorLayout);
    }

    protected boolean isTouchOnCard(float eventX, float eventY){
        return isTouchInView(eventX,eventY,cardLayout);
    }

    protected boolean isTouchOnHelp(float eventX, float eventY){
        return isTouchInView(eventX,eventY,helpLayout);
    }

    protected boolean isTouchOnAddCard(float eventX, float eventY){
        return isTouchInView(eventX,eventY,addCardLayout);
    }

    /**
     * Bounds come from getLocationOnScreen, so eventX and eventY are raw screen coordinates. Edges
     * count as hits: a 200x80 view at (40, 100) accepts x 40..240 and y 100..180. Disabled or
     * non-VISIBLE views never match.
     */
    protected boolean isTouchInView(float eventX, float eventY, View view) {
        if (view == null || !view.isEnabled() || view.getVisibility() != VISIBLE) {
            return false;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        Logger.d("CardView", "isClickCardItemView: (eventX:" + eventX + ", eventY:" + eventY + ")");
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int xPos = location[0];
        int yPos = location[1];
        Logger.d("CardView", "isClickCardItemView: view = (width:" + width + ", height:" + height + "), position = (x:" + xPos + ", y:" + yPos + ")");
        int xStart = xPos;
        int xEnd = xPos + width;
        int yStart = yPos;
        int yEnd = yPos + height;
        Logger.d("CardView", "isClickCardItemView: [(xStart:" + xStart + ", xEnd:" + xEnd + "), (yStart:" + yStart + ", yEnd:" + yEnd + ")]");
        if (eventX >= xStart && eventX <= xEnd && eventY <= yEnd && eventY >= yStart) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shown and hidden together. INVISIBLE keeps their space in the layout, and because
     * isTouchInView rejects non-VISIBLE views, hidden add-card and help areas also stop reporting
     * hits.
     */
    public void showAddCardAndHelp(){
        if(addCardLayout != null){
            addCardLayout.setVisibility(View.VISIBLE);
        }
        if(helpLayout != null){
            helpLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideAddCardAndHelp(){
        if(addCardLayout != null){
            addCardLayout.setVisibility(View.INVISIBLE);
        }
        if(helpLayout != null){
            helpLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void hideOptions() {
        if (optionLayout != null) {
            optionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Alpha is reset to 1 before showing, so any alpha set earlier no longer hides the row.
     */
    public void showOptions() {
        if (optionLayout != null) {
            optionLayout.setAlpha(1f);
            optionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While the error is shown, edit, default and more are disabled down to every descendant, and
     * disabled views fail isTouchInView, so those taps stop matching. Help and add-card are left
     * untouched. Only errorLayout is null-checked; the other three groups are inflated with it.
     */
    public void setErrorMsgVisible(boolean visible) {
        if (errorLayout == null) return;

        if (visible) {
            setGroupEnabled(editLayout, false);
            setGroupEnabled(defaultLayout, false);
            setGroupEnabled(moreLayout, false);
            errorLayout.setVisibility(VISIBLE);
        } else {
            setGroupEnabled(editLayout, true);
            setGroupEnabled(defaultLayout, true);
            setGroupEnabled(moreLayout, true);
            errorLayout.setVisibility(GONE);
        }
    }

    /**
     * true checks the switch, shows the default-card badge on the card face and hides the default
     * option row; false does the reverse. Before inflation the null check makes this a no-op.
     */
    public void setSwitchDefaultCard(boolean swithDfaultCard) {
        if (null != defaultSwitch && defaultCardLayout != null) {
            if (swithDfaultCard) {
                defaultSwitch.setChecked(true);
                defaultCardLayout.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);
            } else {
                defaultSwitch.setChecked(false);
                defaultCardLayout.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Walks depth-first and sets the same flag on the group and on every view beneath it, not only
     * direct children. The argument must not be null.
     */
    private void setGroupEnabled(ViewGroup view, boolean enabled) {
        view.setEnabled(enabled);
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                setGroupEnabled((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    /**
     * Callback with no arguments; the listener learns which card was tapped from whichever
     * CardView it was registered on.
     */
    public interface OnItemClick {
        void onClick();
    }
}
