/*
 * Shows one installed transit card. setCardInfo stores an InstallCardInfo, and inflateCardLayout
 * builds a new view_card tree and caches its child views in fields. bindCardInfo then fills in the
 * balance, skill name, background image, default badge and error state, based on the card's code.
 * The cached views are null until inflateCardLayout runs, so later calls either null-check them or
 * depend on inflation having happened. The isTouchIn methods hit-test raw screen points against
 * sub-areas, and the on...Click methods forward to OnItemClick callbacks set through the setters.
 * When screenHeight is 640 or less, several sections lose their margins or are shrunk.
 */
package com.vivo.pay.buscard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.healthview.widget.BbkMoveBoolButton;
import com.vivo.pay.base.bean.DeviceScreenParams;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.util.BalanceUtil;
import com.vivo.pay.buscard.R;

import java.util.HashMap;
import java.util.Map;

public class CardView extends RelativeLayout {

    /**
     * These values are copied from the bound InstallCardInfo by both setCardInfo and bindCardInfo,
     * so they always reflect the most recent card passed in.
     */
    private String cardPicUrl;
    private String cardNo;
    private long balance;
    /**
     * This is public and null until inflateCardLayout assigns it, so outside code must check it
     * before use.
     */
    public BbkMoveBoolButton defaultCardSwitch;
    private LinearLayout setDefaultUnderline;
    private RelativeLayout setDefaultCardLayout;
    private String cardMessage;
    private String cardCode = "";
    private LinearLayout doubleLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout tradeHistoryLayout;
    private RelativeLayout busMoreLayout;
    private RelativeLayout balanceLayout;
    private LinearLayout contentCardLayout;
    private RelativeLayout addCardLayout;
    private LinearLayout errorLayout;
    private LinearLayout chargeTradeLayout;

    private TextView cardMsgText;
    public FrameLayout frameLay;
    private TextView isDefaultText;
    private TextView topUpButton;
    private TextView cardBalanceText;
    private TextView cardBalanceUnitText;
    private ImageView busBgImage;
    private TextView skillNameText;

    /**
     * Each callback is optional. The matching dispatch method does nothing while its listener is
     * null, so dispatching before registration is just a no-op.
     */
    private OnItemClick moreClickListener, errorClickListener, chargeClickListener,
            tradeHistoryClickListener, helpClickListener, secondaryClickListener;
    /**
     * This stays null until a card is bound. isTouchInErrorArea and isTouchInMore report no hit
     * while it is null.
     */
    private InstallCardInfo cardInfo;

    /**
     * This context is used for inflating the card layout, looking up strings and loading the image
     * through Glide.
     */
    private Context context;

    public CardView(Context context) {
        super(context);
        this.context = context;
    }

    public CardView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnclickChargeLister(OnItemClick listener) {
        this.chargeClickListener = listener;
    }

    public void setOnclickTradeHistoryLister(OnItemClick listener) {
        this.tradeHistoryClickListener = listener;
    }

    public void setOnErrorLister(OnItemClick click) {
        errorClickListener = click;
    }

    public void onTradeHistoryClick() {

        if (null != tradeHistoryClickListener) {
            tradeHistoryClickListener.onClick2();
        }
    }

    public void setSecondaryClickListener(OnItemClick click) {

        secondaryClickListener = click;
    }

    public void setHelpClick(OnItemClick click) {
        helpClickListener = click;

    }

    public void onHelpClick() {
        if (null != helpClickListener) {
            helpClickListener.onClick2();
        }
    }

    public void onErrorClick() {
        if (errorClickListener != null) {
            errorClickListener.onClick2();
        }
    }

    public void onSecondaryClick() {
        if (null != secondaryClickListener) {
            secondaryClickListener.onClick2();
        }
    }

    protected void onMoreClick() {
        if (null != moreClickListener) {
            moreClickListener.onClick2();
        }
    }

    public void setMoreClick(OnItemClick click) {
        moreClickListener = click;
    }

    /**
     * This only takes effect once inflateCardLayout has set defaultCardSwitch; a call made earlier
     * is dropped. A later inflation creates a new switch that does not carry this listener.
     */
    public void setDefaultCardSwitchClickListener(BbkMoveBoolButton.OnCheckedChangeListener listener) {
        if (defaultCardSwitch != null) {
            defaultCardSwitch.setOnBBKCheckedChangeListener(listener);
        }
    }

    public void setSetDefaultCardClick(OnItemClick click) {
    }

    /**
     * 判断touch点是否在错误提示区域
     */
    public boolean isTouchInErrorArea(float rawX, float rawY) {
        // A card with an empty code never counts as an error hit. This matches bindCardInfo, which
        // hides the error area for an empty code.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.code)) {
            return false;
        }
        return isPointInView(rawX, rawY, errorLayout);
    }

    /**
     * Unlike the error and more checks, this one needs no bound card, only an inflated frame.
     */
    public boolean isTouchInFrameLayout(float rawX, float rawY) {
        return isPointInView(rawX, rawY, frameLay);
    }
    /**
     * 判断touch点是否在交易记录区域
     */
    public boolean isTouchInTradeHistory(float rawX, float rawY) {
        return isPointInView(rawX, rawY, tradeHistoryLayout);
    }
    /**
     * 判断touch点是否在帮助区域
     */
    public boolean isTouchInHelp(float rawX, float rawY) {
        return isPointInView(rawX, rawY, helpLayout);
    }

    /**
     * 判断touch点是否在添加卡区域
     */
    public boolean isTouchInAddCard(float rawX, float rawY) {
        return isPointInView(rawX, rawY, addCardLayout);
    }
    /**
     * 判断touch点是否在指定View区域
     */
    private boolean isPointInView(float rawX, float rawY, View view) {
        // Before inflation every cached view is null, so every hit test returns false.
        if (view == null) {
            return false;
        }
        // The view's on-screen top-left corner is compared with the raw point. Callers must
        // therefore pass screen coordinates, not view-local ones.
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        // Bounds are inclusive. For example, a view at (100, 200) that is 50 wide and 30 high
        // accepts x from 100 to 150 and y from 200 to 230.
        return rawX >= pos[0] && rawX <= pos[0] + view.getWidth()
                && rawY <= pos[1] + view.getHeight() && rawY >= pos[1];
    }
    /**
     * 判断touch点是否在更多区域
     */
    protected boolean isTouchInMore(float rawX, float rawY) {
        // The "more" area only counts once a card is bound.
        if (cardInfo == null) {
            return false;
        }
        return isPointInView(rawX, rawY, busMoreLayout);
    }

    public void showAddCard() {

        if (addCardLayout != null) {
            addCardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the add-card area's space in the layout, whereas setDefaultCardVisibility
     * uses GONE.
     */
    public void hideAddCard() {
        if (addCardLayout != null) {
            addCardLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void hideContent() {
        if (contentCardLayout != null) {
            contentCardLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Alpha is reset to 1 as well, so a content area left partly transparent becomes fully opaque
     * again when shown.
     */
    public void showContent() {
        Logger.i("CardView", "mContentlay" + contentCardLayout);
        if (contentCardLayout != null) {
            contentCardLayout.setAlpha(1);
            contentCardLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This needs inflateCardLayout to have run first, because it writes to cached views such as
     * cardBalanceText and doubleLayout without null checks.
     */
    public void bindCardInfo(InstallCardInfo info) {
        cardInfo = info;
        cardPicUrl = info.cardPicUrl;
        cardNo = info.cardNo;
        balance = info.balance;
        cardMessage = info.msg;
        cardCode = info.code;
        if (!TextUtils.isEmpty(Long.toString(balance))) {

            // The balance is turned into a string, passed through BalanceUtil.fenToYuan and
            // formatted with the cardbalance2 string, and the unit text comes from the rmb string.
            String balanceFormat = String.format(context.getString(R.string.cardbalance2), BalanceUtil.fenToYuan(Long.toString(balance)));
            cardBalanceText.setText(balanceFormat);
            cardBalanceUnitText.setText(context.getString(R.string.rmb));
        }
        // If skillsName is empty, the skill-name text is left as the layout provides it.
        if (!TextUtils.isEmpty(info.skillsName)) {
            skillNameText.setText(info.skillsName);
            Map<String, String> map = new HashMap<>();
            map.put("card_id", cardInfo.cardNo);
            map.put("card_name", cardInfo.cardName);
        }

        // A null URL shows the fallback and a failed load shows the error image; both are the same
        // drawable as the placeholder. dontAnimate shows the result without a transition.
        Glide.with(context)
                .load(cardPicUrl)
                .placeholder(R.drawable.ic_nfccard_bg)
                .dontAnimate()
                .error(R.drawable.ic_nfccard_bg)
                .fallback(R.drawable.ic_nfccard_bg)
                .into(busBgImage);


        // An empty message leaves the text untouched here, but the abnormal branch below sets it
        // anyway.
        if (!TextUtils.isEmpty(cardMessage)) {
            cardMsgText.setText(cardMessage);
        }
        // Here an empty code and "-1111" both count as the normal state: the double layout and the
        // fully opaque charge/trade row are shown. For example, code "" hides the error area, code
        // "-1111" shows it, and code "5" takes the else branch.
        if (TextUtils.isEmpty(cardCode) || "-1111".equals(cardCode)) {
            Logger.i("CardView", "Code为空 " + cardCode + " info = " + info.toString());
            doubleLayout.setVisibility(View.VISIBLE);
            if (null != chargeTradeLayout) {
                chargeTradeLayout.setVisibility(View.VISIBLE);
                chargeTradeLayout.setAlpha(1);
            }
            if ("-1111".equals(cardCode)) {
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.INVISIBLE);
            }
            // In this branch only 0 and 1 change the badge; any other isDefaultCard value leaves
            // its visibility as it was.
            if (info.isDefaultCard == 1) {
                isDefaultText.setVisibility(View.VISIBLE);
            } else if (info.isDefaultCard == 0) {
                isDefaultText.setVisibility(View.INVISIBLE);
            }
        } else {
            Logger.i("CardView", "Code不为空 " + cardCode + " " + "info " + info.toString());
            //卡码不为空时代表有异常
            doubleLayout.setVisibility(View.INVISIBLE);
            if (null != chargeTradeLayout) {
                chargeTradeLayout.setVisibility(View.VISIBLE);
                chargeTradeLayout.setAlpha(0.43f);
            }
            if (errorLayout != null) {
                Logger.i("CardView", " mErrorlay.setVisibility(VISIBLE);" + cardMessage);
                errorLayout.setVisibility(View.VISIBLE);
                // The message is written even when empty, replacing whatever the card message text
                // showed before.
                cardMsgText.setText(cardMessage);
            }

            // Here any value other than 1 hides the default badge.
            if (info.isDefaultCard == 1) {
                isDefaultText.setVisibility(View.VISIBLE);
            } else {
                isDefaultText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each call inflates and adds another copy of the card layout as a new child. The cached view
     * fields then point at the newest copy.
     */
    public void setCardInfo(InstallCardInfo info) {
        cardPicUrl = info.cardPicUrl;
        cardNo = info.cardNo;
        balance = info.balance;
        cardCode = info.code;
        cardMessage = info.msg;
        cardInfo = info; //给卡信息赋值
        inflateCardLayout(info);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void inflateCardLayout(InstallCardInfo info) {
        // Inflating with a null root leaves the new tree without parent layout params until
        // addView. The inner views keep the params from their XML parents.
        RelativeLayout cardLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_card, null);

        LinearLayout chargeLayout = cardLayout.findViewById(R.id.chargetrade);
        chargeTradeLayout = chargeLayout;
        contentCardLayout = cardLayout.findViewById(R.id.content_card);
        frameLay = cardLayout.findViewById(R.id.framelay);
        tradeHistoryLayout = cardLayout.findViewById(R.id.tradehistorylay);
        busBgImage = cardLayout.findViewById(R.id.bus_bg);
        cardBalanceText = cardLayout.findViewById(R.id.card_balance);
        cardBalanceUnitText = cardLayout.findViewById(R.id.card_balance_unit);
        errorLayout = cardLayout.findViewById(R.id.error_lay);
        busMoreLayout = cardLayout.findViewById(R.id.bus_layout_more);
        doubleLayout = cardLayout.findViewById(R.id.double_lay);
        helpLayout = cardLayout.findViewById(R.id.help_lay);
        addCardLayout = cardLayout.findViewById(R.id.addCard_lay);
        cardMsgText = cardLayout.findViewById(R.id.card_msg);

        isDefaultText = cardLayout.findViewById(R.id.card_isdefault);
        skillNameText = cardLayout.findViewById(R.id.bus_skill_name);
        topUpButton = cardLayout.findViewById(R.id.tv_bus_topup_btn);
        balanceLayout = cardLayout.findViewById(R.id.banlance_lay);
        defaultCardSwitch = (BbkMoveBoolButton) cardLayout.findViewById(R.id.set_default_card_switch);
        setDefaultCardLayout = (RelativeLayout) cardLayout.findViewById(R.id.set_default_card);
        setDefaultUnderline = (LinearLayout) cardLayout.findViewById(R.id.set_default_underline);

        // Among the touch areas cached here, only the top-up button gets a real click listener; it
        // forwards to chargeClickListener when one is set.
        topUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != chargeClickListener) {
                    chargeClickListener.onClick2();
                }

            }
        });
        // Binding must come after all the findViewById lookups above, because bindCardInfo writes
        // to those fields.
        bindCardInfo(info);
        addView(cardLayout);
        // These five sections are adjusted for short screens. For each, adjustLayoutForScreen
        // either zeroes the margins or scales the height.
        adjustLayoutForScreen(balanceLayout);
        adjustLayoutForScreen(tradeHistoryLayout);
        adjustLayoutForScreen(setDefaultCardLayout);
        adjustLayoutForScreen(busMoreLayout);
        adjustLayoutForScreen(contentCardLayout);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Hiding uses GONE, so the default-card row and its underline give up their space in the
     * layout.
     */
    public void setDefaultCardVisibility(boolean show) {
        if (setDefaultCardLayout != null) {
            if (show)
                setDefaultCardLayout.setVisibility(View.VISIBLE);
            else
                setDefaultCardLayout.setVisibility(View.GONE);
        }
        if (setDefaultUnderline != null) {
            if (show)
                setDefaultUnderline.setVisibility(View.VISIBLE);
            else
                setDefaultUnderline.setVisibility(View.GONE);
        }
    }

    /**
     * The visibility constant is applied as given (View.VISIBLE, INVISIBLE or GONE), but only once
     * the error layout exists.
     */
    public void setErrorMsgVisibility(int visibility) {
        if (errorLayout != null)
            errorLayout.setVisibility(visibility);
    }

    /**
     * Screens taller than 640 are left alone. For a screenHeight of 480, the scale is 0.75, so a
     * view with a params height of 200 becomes 150 (cast truncates).
     */
    private void adjustLayoutForScreen(View view) {
        if (DeviceScreenParams.getInstance().screenHeight > 640) {
            return;
        } else {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Inside a RelativeLayout subclass, LayoutParams refers to
            // RelativeLayout.LayoutParams. Views with such params have their margins zeroed and
            // keep their height; any other params type has its height scaled instead.
            if (params instanceof LayoutParams) {
                ((LayoutParams) params).setMargins(0, 0, 0, 0);
                return;
            }
            double sizeScale = (DeviceScreenParams.getInstance().screenHeight / 640d);
            params.height = (int) (params.height * sizeScale);
            view.setLayoutParams(params);
        }

    }

    /**
     * This is a no-argument callback used for every clickable card area.
     */
    public interface OnItemClick {
        void onClick2();
    }

}
