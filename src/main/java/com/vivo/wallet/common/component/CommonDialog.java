/*
 * A configurable confirmation dialog that inflates one fixed layout and lets callers choose a
 * title, a message, a custom content view, a checkbox and positive, negative or single buttons.
 * Most setters only store labels, listeners and flags, and buildDialog copies that stored state
 * into the views, so callers configure the dialog, call buildDialog, and then call show. A few
 * methods change views at once and can be overwritten by a later buildDialog. Buttons without a
 * caller listener get a DefaultClickListener, which records the button type for getmClickBtnType
 * and dismisses. show and dismiss skip their work when the owning Activity is finishing or
 * destroyed.
 */
package com.vivo.wallet.common.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.WLog;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "CommonDialog";
    /**
     * Button codes written into mClickBtnType by DefaultClickListener and read back through
     * getmClickBtnType.
     */
    public static final int CANCEL_BTN = 1;
    public static final int OK_BTN = 0;
    public static final int SINGLE_BTN = 2;
    /**
     * Lead states pick button backgrounds and text colours in buildDialog; any value other than
     * NOT_LEAD or HARD_LEAD takes the soft branch.
     */
    public static final int NOT_LEAD = 0;
    public static final int SOFT_LEAD = 1;
    public static final int HARD_LEAD = 2;
    private Context mContext;
    private Resources mRes;
    private TextView mTitleView;
    private String mTitleLabel;
    private TextView mMessageView;
    private String mMessageLabel;
    private CheckBox mCheckBox;
    private LinearLayout mCheckBoxLayout;
    private TextView mCheckBoxTextView;
    private String mCheckBoxLabel;
    private RelativeLayout mButtonLayout;
    private RelativeLayout mNegativeLayout;
    private TextView mNegativeView;
    private String mNegativeLabel;
    private RelativeLayout mPositiveLayout;
    private TextView mPositiveView;
    private String mPositiveLabel;
    private RelativeLayout mSingleLayout;
    private TextView mSingleView;
    private String mSingleLabel;
    private ImageView mCloseImageView;
    private FrameLayout mContentViewLayout;
    private View mContentView;
    private View.OnClickListener mPositiveClickListener;
    private View.OnClickListener mNegativeClickListener;
    private View.OnClickListener mSingleClickListener;

    /**
     * With the soft default, buttons get the soft selector styling unless setLeadState changes it
     * before buildDialog.
     */
    private int mLeadState = SOFT_LEAD;
    private boolean mIsNeedCheckBox = false;

    private static final int DEFAULT_STYLE = R.style.common_dialog;
    /**
     * 设置dialog消失时的监听
     */
    private DismissListener mDismissListener;
    
    //标注最近一次点击的是哪个按钮, 以便Notify调用者
    private int mClickBtnType = -1;
    
    /**
     * Each constructor ends in init, so the view fields are ready before any setter runs.
     */
    public CommonDialog(Context context, int themeResId){
        super(context, themeResId);
        init(context);
    }
    
    public CommonDialog(Context context){
        this(context, DEFAULT_STYLE);
    }
    
    /**
     * setContentView must run before the findViewById calls, or they would find no views. Touches
     * outside the dialog do not close it, and the back key is left to Dialog's defaults.
     */
    private void init(Context context){
        mContext = context;
        mRes = mContext.getResources();
        setContentView(R.layout.common_dialog_view);
        setCanceledOnTouchOutside(false);
        
        mTitleView = (TextView) findViewById(R.id.common_dialog_title);
        mContentViewLayout = (FrameLayout) findViewById(R.id.common_dialog_content_view);
        mMessageView = (TextView) findViewById(R.id.common_dialog_message);
        mCheckBox = (CheckBox) findViewById(R.id.common_dialog_checkbox);
        mCheckBoxLayout = (LinearLayout) findViewById(R.id.common_dialog_checkbox_layout);
        mCheckBoxTextView = (TextView) findViewById(R.id.common_dialog_checkbox_textView);
        mButtonLayout = (RelativeLayout) findViewById(R.id.common_dialog_button_layout);
        mPositiveLayout = (RelativeLayout) findViewById(R.id.common_dialog_positive_layout);
        mPositiveView = (TextView) findViewById(R.id.common_dialog_positive_btn);
        mNegativeLayout = (RelativeLayout) findViewById(R.id.common_dialog_negative_layout);
        mNegativeView = (TextView) findViewById(R.id.common_dialog_negative_btn);
        mSingleLayout = (RelativeLayout) findViewById(R.id.common_dialog_single_layout);
        mSingleView = (TextView) findViewById(R.id.common_dialog_single_btn);
        mCloseImageView = (ImageView) findViewById(R.id.common_dialog_close_btn);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public TextView getPositiveView() {
        return mPositiveView;
    }

    public RelativeLayout getPositiveLayout() {
        return mPositiveLayout;
    }

    /**
     * 设置弹窗普通窗口和警示窗口
     *
     * @param leadState NOT_LEAD 普通窗口
     * SOFT_LEAD 软引导窗口
     * HARD_LEAD 硬引导窗口
     */
    public CommonDialog setLeadState(int leadState) {
        mLeadState = leadState;
        return this;
    }

    /**
     * 设置是否需要显示checkbox
     */
    public CommonDialog setIsNeedCheckBox(boolean isNeed) {
        mIsNeedCheckBox = isNeed;
        return this;
    }

    public CommonDialog setTitleLabel(String label){
        mTitleLabel = label;
        return this;
    }

    /**
     * A missing resource is only logged, and mTitleLabel keeps its earlier value.
     */
    public CommonDialog setTitleLabel(int resId){
        try{
            mTitleLabel = mRes.getString(resId);
        }catch(NotFoundException e) {
            WLog.e(TAG, e.getMessage());
        }
        return this;
    }

    /**
     * Unlike setTitleLabel, this writes to the view at once, so it suits a dialog that is already
     * built. On a missing resource it hides the title but leaves mTitleLabel unchanged.
     */
    public void updateTitleLabel(int resId) {
        try {
            mTitleLabel = mRes.getString(resId);
            mTitleView.setText(mTitleLabel);
            mTitleView.setVisibility(View.VISIBLE);
        } catch (NotFoundException e) {
            WLog.e(TAG, e.getMessage());
            mTitleView.setVisibility(View.GONE);
        }
    }

    public CommonDialog setMessageLabel(String string){
        this.mMessageLabel = string;
        return this;
    }

    public CommonDialog setMessageLabel(int resId){
        try{
            mMessageLabel = mRes.getString(resId);
        }catch(NotFoundException e) {
            WLog.e(TAG, e.getMessage());
        }
        return this;
    }

    /**
     * The Runnable posted by buildDialog resets the gravity after layout whenever the message has
     * one or more lines, so that later value replaces this one.
     */
    public CommonDialog setMessageLeft() {
        mMessageView.setGravity(Gravity.START);
        return this;
    }

    public CommonDialog setCheckBoxLeft() {
        mCheckBoxLayout.setGravity(Gravity.START);
        return this;
    }

    /**
     * TextView applies the link mask when text is set, so this must come before buildDialog calls
     * setText.
     */
    public CommonDialog setMessageAutoLink() {
        mMessageView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        return this;
    }

    /**
     * The view is only stored here; buildDialog attaches it to the content frame and shows the
     * frame.
     */
    public CommonDialog setContentViewLayout(View contentView) {
        this.mContentView = contentView;
        return this;
    }

    /**
     * The height is in pixels or a LayoutParams constant, written straight into the frame's
     * existing params.
     */
    protected void setContentViewHeight(int height) {
        if (mContentViewLayout != null) {
            mContentViewLayout.getLayoutParams().height = height;
        }
    }

    public CommonDialog setPositiveButton(String label) {
        setPositiveButton(label, null);
        return this;
    }

    /**
     * Unlike the two-argument int overload, this does not catch NotFoundException. It also resets
     * the listener to null, so buildDialog falls back to the default listener.
     */
    public CommonDialog setPositiveButton(int resId) {
        setPositiveButton(mRes.getString(resId), null);
        return this;
    }

    /**
     * 设置确认按钮
     */
    public CommonDialog setPositiveButton(String label, View.OnClickListener listener) {
        mPositiveLabel = label;
        mPositiveClickListener = listener;
        return this;
    }

    public CommonDialog setPositiveButton(int resId, View.OnClickListener listener) {
        try {
            mPositiveLabel = mRes.getString(resId);
        } catch (NotFoundException e) {
            WLog.e(TAG, e.getMessage());
        }
        mPositiveClickListener = listener;
        return this;
    }

    public CommonDialog setNegativeButton(String label) {
        setNegativeButton(label, null);
        return this;
    }

    /**
     * Same as the positive variant: NotFoundException reaches the caller, and the listener becomes
     * null.
     */
    public CommonDialog setNegativeButton(int resId) {
        setNegativeButton(mRes.getString(resId), null);
        return this;
    }

    public CommonDialog setNegativeButton(int resId, View.OnClickListener listener) {
        try {
            mNegativeLabel = mRes.getString(resId);
        } catch (NotFoundException e) {
            WLog.e(TAG, e.getMessage());
        }
        mNegativeClickListener = listener;
        return this;
    }

    public CommonDialog setNegativeButton(String label, View.OnClickListener listener) {
        mNegativeLabel = label;
        mNegativeClickListener = listener;
        return this;
    }

    /**
     * buildDialog sets the negative text colour in every lead state when a negative label exists,
     * so call this after buildDialog for the colour to stay.
     */
    public void setNegativeButtonColor(int resId) {
        try {
            mNegativeView.setTextColor(mRes.getColor(resId));
        } catch (NotFoundException e) {
            WLog.e(TAG, e.getMessage());
        }
    }

    /**
     * buildDialog also resets this background whenever the negative label is non-empty, so the
     * order relative to buildDialog matters.
     */
    public void setNegativeButtonBackgroundResource(@DrawableRes int resId) {
        mNegativeView.setBackgroundResource(resId);
    }

    public CommonDialog setSingleButton(String label) {
        setSingleButton(label, null);
        return this;
    }

    /**
     * When the resource is missing, the nested call never runs, so both the label and the listener
     * keep their earlier values.
     */
    public CommonDialog setSingleButton(int resId) {
        try {
            setSingleButton(mRes.getString(resId), null);
        } catch (NotFoundException e) {
            WLog.e(TAG, e.getMessage());
        }
        return this;
    }

    public CommonDialog setSingleButton(String label, View.OnClickListener listener) {
        mSingleLabel = label;
        mSingleClickListener = listener;
        return this;
    }

    public CommonDialog setSingleButton(int resId, View.OnClickListener listener) {
        try {
            mSingleLabel = mRes.getString(resId);
        } catch (NotFoundException e) {
            WLog.e(TAG, e.getMessage());
        }
        mSingleClickListener = listener;
        return this;
    }

    /**
     * This changes the checkbox at once; buildDialog never touches the checked state.
     */
    public CommonDialog setCheckBox(boolean isCheck){
        mCheckBox.setChecked(isCheck);
        return this;
    }

    /**
     * The label is written in buildDialog, but the row appears only when setIsNeedCheckBox(true)
     * was called.
     */
    public CommonDialog setCheckBoxLabel(int resId){
        try{
            mCheckBoxLabel = mRes.getString(resId);
        }catch(NotFoundException e){
            WLog.e(TAG, e.getMessage());
        }
        return this;
    }

    public boolean isChecked(){
        return mCheckBox.isChecked();
    }

    /**
     * state is passed straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE.
     */
    public CommonDialog setButtonLayout(int state){
        mButtonLayout.setVisibility(state);
        return this;
    }

    public DismissListener getDismissListener() {
        return mDismissListener;
    }

    public CommonDialog setDismissListener(DismissListener dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    /**
     * Every visibility decision is made from the stored fields, so calling this again after
     * changing setters updates the dialog. An empty or null label hides its view.
     */
    public void buildDialog() {
        if (!TextUtils.isEmpty(mTitleLabel)) {
            mTitleView.setText(mTitleLabel);
            mTitleView.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mMessageLabel)) {
            mMessageView.setText(mMessageLabel);
            mMessageView.setVisibility(View.VISIBLE);
            // With no title, the message gets a 13dp top margin so it does not sit against the top
            // edge. The isOnlyMessage block below then replaces that margin with 20dp when the
            // checkbox is also off.
            if(TextUtils.isEmpty(mTitleLabel)) {
                ((LinearLayout.LayoutParams)mMessageView.getLayoutParams()).topMargin
                        = (int) mRes.getDimension(R.dimen.common_dimen_dp_13);
            }
        } else {
            mMessageView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            // Removing the view before adding it lets a repeated buildDialog re-add the same view
            // instead of hitting addView's error for a child that already has this parent.
            mContentViewLayout.removeView(mContentView);
            mContentViewLayout.addView(mContentView);
            mContentViewLayout.setVisibility(View.VISIBLE);
        } else {
            mContentViewLayout.setVisibility(View.GONE);
        }
        mCheckBoxLayout.setVisibility(mIsNeedCheckBox ? View.VISIBLE : View.GONE);
        // The row is clickable only when a label exists; its listener is this dialog, whose
        // onClick does nothing.
        if (!TextUtils.isEmpty(mCheckBoxLabel)) {
            mCheckBoxTextView.setText(mCheckBoxLabel);
            mCheckBoxLayout.setOnClickListener(this);
        }
        // For example, no title and setIsNeedCheckBox(false) give isOnlyMessage true. The buttons
        // then get a 24dp top margin, and the message gets a 20dp margin, black text and 15sp
        // size.
        boolean isOnlyMessage = TextUtils.isEmpty(mTitleLabel) && !mIsNeedCheckBox;
        int commonBlackColor = mRes.getColor(R.color.common_black);
        if (isOnlyMessage) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) mButtonLayout.getLayoutParams();
            params.topMargin = (int) mRes.getDimension(R.dimen.common_dimen_dp_24);
            mButtonLayout.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) mMessageView.getLayoutParams();
            params.topMargin = (int) mRes.getDimension(R.dimen.common_dimen_dp_20);
            mMessageView.setLayoutParams(params);
            mMessageView.setTextColor(commonBlackColor);
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mRes.getDimension(R.dimen.common_dimen_sp_15));
        }
        // The line count is known only after layout, so the check is posted. One line centres the
        // text and several lines align it left; a count of 0 leaves the gravity as it was.
        mMessageView.post(new Runnable() {
            @Override
            public void run() {
                int messageLineNum = mMessageView.getLineCount();
                WLog.d(TAG, "mMessageView line=" + messageLineNum);
                if (messageLineNum == 1) {
                    mMessageView.setGravity(Gravity.CENTER);
                } else if (messageLineNum > 1) {
                    mMessageView.setGravity(Gravity.LEFT);
                }
            }
        });
        // A caller listener replaces the default, so clicks on that button neither dismiss the
        // dialog nor set mClickBtnType unless the caller's listener does so.
        if (mPositiveClickListener != null) {
            mPositiveLayout.setOnClickListener(mPositiveClickListener);
        } else {
            mPositiveLayout.setOnClickListener(new DefaultClickListener(OK_BTN));
        }
        if (mNegativeClickListener != null) {
            mNegativeLayout.setOnClickListener(mNegativeClickListener);
        } else {
            mNegativeLayout.setOnClickListener(new DefaultClickListener(CANCEL_BTN));
        }
        if (mSingleClickListener != null) {
            mSingleLayout.setOnClickListener(mSingleClickListener);
        } else {
            mSingleLayout.setOnClickListener(new DefaultClickListener(SINGLE_BTN));
        }
        if (!TextUtils.isEmpty(mPositiveLabel)) {
            mPositiveView.setText(mPositiveLabel);
            mPositiveLayout.setVisibility(View.VISIBLE);
        } else {
            mPositiveLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mNegativeLabel)) {
            mNegativeView.setText(mNegativeLabel);
            mNegativeLayout.setVisibility(View.VISIBLE);
            if (isOnlyMessage) {
                mNegativeView.setTextColor(commonBlackColor);
            }
        } else {
            mNegativeLayout.setVisibility(View.GONE);
        }
        // NOT_LEAD uses the plain selector, HARD_LEAD uses the hard selector with a fixed colour,
        // and any other state uses the soft selector with a colour state list.
        if (!TextUtils.isEmpty(mSingleLabel)) {
            mSingleLayout.setVisibility(View.VISIBLE);
            mSingleView.setText(mSingleLabel);
            if (mLeadState == NOT_LEAD) {
                mSingleView.setBackgroundResource(R.drawable.common_dialog_button_selector);
                if (isOnlyMessage) {
                    mSingleView.setTextColor(commonBlackColor);
                }
            } else if (mLeadState == HARD_LEAD) {
                mSingleView.setBackgroundResource(R.drawable.common_dialog_hard_btn_selector_new);
                mSingleView.setTextColor(mRes.getColor(R.color.common_dialog_hard_text_color));
            } else {
                mSingleView.setBackgroundResource(R.drawable.common_dialog_soft_btn_selector_new);
                mSingleView.setTextColor(mRes.getColorStateList(R.color.common_dialog_soft_btn_text_selector));
            }
        } else {
            mSingleLayout.setVisibility(View.GONE);
        }

        // The same lead-state choice is made for the positive button, whose NOT_LEAD colour
        // depends on isOnlyMessage.
        if (!TextUtils.isEmpty(mPositiveLabel)) {
            if (mLeadState == NOT_LEAD) {
                mPositiveView.setBackgroundResource(R.drawable.common_dialog_button_selector);
                if (isOnlyMessage) {
                    mPositiveView.setTextColor(commonBlackColor);
                } else {
                    mPositiveView.setTextColor(mRes.getColor(R.color.common_dialog_black_text_color));
                }
            } else if (mLeadState == HARD_LEAD) {
                mPositiveView.setBackgroundResource(R.drawable.common_dialog_hard_btn_selector_new);
                mPositiveView.setTextColor(mRes.getColor(R.color.common_dialog_hard_text_watch));
            } else {
                mPositiveView.setBackgroundResource(R.drawable.common_dialog_soft_btn_selector_new);
                mPositiveView.setTextColor(mRes.getColorStateList(R.color.common_dialog_soft_btn_text_selector));
            }
        }

        if (!TextUtils.isEmpty(mNegativeLabel)) {
            if (mLeadState == NOT_LEAD) {
                mNegativeView.setBackgroundResource(R.drawable.common_dialog_button_selector);
                if (isOnlyMessage) {
                    mNegativeView.setTextColor(commonBlackColor);
                } else {
                    mNegativeView.setTextColor(mRes.getColor(R.color.common_dialog_black_text_color));
                }
            } else if (mLeadState == HARD_LEAD) {
                mNegativeView.setBackgroundResource(R.drawable.common_dialog_soft_btn_selector_new);
                mNegativeView.setTextColor(mRes.getColorStateList(R.color.common_dialog_soft_btn_text_selector));
            } else {
                mNegativeView.setBackgroundResource(R.drawable.common_dialog_soft_btn_selector_new);
                mNegativeView.setTextColor(mRes.getColorStateList(R.color.common_dialog_soft_btn_text_selector));
            }
        }
    }

    /**
     * Showing is skipped for a null context, a finishing or destroyed Activity, or a dialog that
     * is already showing, so repeated calls are harmless.
     */
    @Override
    public void show() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && (((Activity)mContext).isFinishing() || ((Activity)mContext).isDestroyed())) {
            WLog.e(TAG, "show cancel,because activity is finished");
            return;
        }
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (mContext == null) {
            return;
        }
        // While the Activity is finishing or destroyed, only a showing dialog whose window is
        // still attached runs the DismissListener and super.dismiss.
        if (mContext instanceof Activity && (((Activity)mContext).isFinishing() || ((Activity)mContext).isDestroyed())) {
            WLog.e(TAG, "show cancel,because activity is finished");
            if (!isShowing() || getWindow().getDecorView().getParent() == null) {
                return;
            }
        }
        // The listener runs before super.dismiss. When the Activity is not finishing, it also runs
        // if the dialog was never shown.
        if(mDismissListener != null) {
            mDismissListener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
    }
    
    /**
     * Returns -1 until a button with a default listener is clicked; resetClickBtnType brings it
     * back to -1.
     */
    public int getmClickBtnType(){
        return mClickBtnType;
    }

    public View getContentViewLayout() {
        return mContentViewLayout;
    }

    public void resetClickBtnType(){
        mClickBtnType = -1;
    }

    /**
     * One listener is created per button by buildDialog, each holding the code of the button it
     * was made for.
     */
    class DefaultClickListener implements View.OnClickListener {
        private int mClickButtonType;
        
        public DefaultClickListener(int buttonType){
            mClickButtonType = buttonType;
        }
        
        @Override
        public void onClick(View v) {
            mClickBtnType = mClickButtonType;
            dismiss();
        }
    }

    public interface DismissListener{
        void onDismiss();
    }

    /**
     * The close icon dismisses without writing mClickBtnType, so a caller reading it afterwards
     * sees -1 or the value from an earlier click.
     */
    public CommonDialog showCloseButton() {
        mCloseImageView.setVisibility(View.VISIBLE);
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * 可以通过传入点击事件控制用户是否可点击按钮
     * 当点击事件为null时，按钮不可点
     */
    public void translateStyleToSingle(int stringId, View.OnClickListener listener) {
        // This rewrites the views at once rather than through buildDialog, and getString here does
        // not catch NotFoundException. Positive and negative labels stay stored, so a later
        // buildDialog shows those buttons again. A null listener leaves the single button disabled
        // and shown in a light colour.
        mSingleLabel = mRes.getString(stringId);
        mSingleClickListener = listener;
        mSingleView.setText(mSingleLabel);
        mSingleView.setBackgroundResource(R.drawable.common_dialog_button_selector);
        mNegativeLayout.setVisibility(View.GONE);
        mPositiveLayout.setVisibility(View.GONE);
        mSingleLayout.setVisibility(View.VISIBLE);
        if (listener != null){
            mSingleLayout.setOnClickListener(listener);
            mSingleView.setTextColor(mRes.getColor(R.color.common_dialog_black_text_color));
        } else {
            mSingleLayout.setClickable(false);
            mSingleLayout.setEnabled(false);
            mSingleView.setTextColor(mRes.getColor(R.color.common_dialog_label_light));
        }
    }
}
