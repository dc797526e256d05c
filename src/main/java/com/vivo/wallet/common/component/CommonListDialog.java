/*
 * Shows a bottom-anchored dialog with a scrollable list of strings, an optional title and, in
 * check mode, confirm and cancel buttons. Callers set options through the chained setters and must
 * then call buildDialog before show, because only buildDialog copies those options into the views
 * and creates the adapter. Item taps update the adapter's selected position. Outside check mode a
 * tap reports the position to the listener at once. In check mode the position is reported only
 * when the confirm button is pressed, and the other buttons close the dialog.
 */
package com.vivo.wallet.common.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.adapter.BottomListDialogAdapter;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonListDialog extends Dialog implements View.OnClickListener {

    /**
     * Starts as an empty list so buildDialog can create an adapter even when setItems is never
     * called; setItems keeps the caller's list by reference.
     */
    private List<String> mItems = new ArrayList<>();

    private String mTitleLabel;
    private int mTitleTextSize;
    private LinearLayout mTitleParentView;
    private TextView mTitleView;
    private TextView mPositiveView;
    private TextView mNegativeView;
    private DynamicHeightListView mDynamicHeightListView;
    private BottomListDialogAdapter mItemAdapter;
    private TextView mCancelView;
    private Context mContext = null;
    /**
     * Zero means no custom cap; buildDialog replaces any value of zero or below with the default
     * cap.
     */
    private int mMaxItemListViewHeight = 0;

    private static final float MAX_SHOW_ITEM_COUNT = 8.5f;
    private OnSelectItemListener mOnSelectItemListener;
    private Resources mRes;
    //是否列表单选状态
    private boolean mIsCheckMode = false;
    //是否默认处于选定状态
    private boolean mIsSupportSelect = false;
    /**
     * Passed unchanged to the adapter as its initial selected position.
     */
    private int mDefaultSelect = -1;

    public CommonListDialog(Context context) {
        this(context, R.style.common_bottom_dialog);
    }

    public CommonListDialog(Context context, int themeResId) {
        super(context, themeResId);
        // init runs first so the content view exists before the window attributes are adjusted.
        init(context);

        final Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            // 底部偏移量减去导航栏高度
            final int bottomNavigationBarHeight =
                    NavigationUtils.getNavigationBarHeight(context);
            int navigationBarHeight = context.getResources()
                    .getDimensionPixelSize(R.dimen.common_dimen_dp_58);
            // With gravity BOTTOM, y lifts the dialog from the bottom edge: at 3x density 58dp is
            // 174 px, so a reported 126 px navigation bar gives y = 48, and no bar gives the full
            // 174.
            int offset = navigationBarHeight - bottomNavigationBarHeight;
            layoutParams.y = offset;
            window.setAttributes(layoutParams);
        }
    }

    private void init(Context context) {

        mContext = context;
        this.mRes = mContext.getResources();

        setContentView(R.layout.common_list_dialog_view);
        // Touches outside the window don't close the dialog.
        setCanceledOnTouchOutside(false);
        this.mTitleParentView = (LinearLayout) findViewById(R.id.dialog_title_view);
        mTitleView = (TextView) findViewById(R.id.title_view);
        mPositiveView = (TextView) findViewById(R.id.ok_btn);
        mNegativeView = (TextView) findViewById(R.id.cancel_btn);
        mDynamicHeightListView = (DynamicHeightListView)
                findViewById(R.id.item_list_view);
        this.mCancelView = (TextView) findViewById(R.id.cancel_text_view);

        mPositiveView.setOnClickListener(this);
        mNegativeView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
    }

    /**
     * 设置内容列表文本控件最大显示范围
     *
     * @param listViewMaxHeight 最大高度
     * @return list dialog
     */
    public CommonListDialog setMaxListViewHeight(int listViewMaxHeight) {
        this.mMaxItemListViewHeight = listViewMaxHeight;
        return this;
    }

    /**
     * 设置显示的内容文本，默认空
     *
     * @param items
     * @return list dialog
     */
    public CommonListDialog setItems(List<String> items) {
        this.mItems = items;
        return this;
    }

    /**
     * 设置选中的item后的回调函数
     *
     * @param listener
     * @return list dialog
     */
    public CommonListDialog setOnSelectItemListener(OnSelectItemListener listener) {
        this.mOnSelectItemListener = listener;
        return this;
    }

    /**
     * 设置标题的文本内容
     *
     * @param title
     * @return list dialog
     */
    public CommonListDialog setTitleLabel(String title) {
        this.mTitleLabel = title;
        return this;
    }

    /**
     * 设置标题的大小
     *
     * @param textSize
     * @return list dialog
     */
    public CommonListDialog setTitleTextSize(int textSize) {
        this.mTitleTextSize = textSize;
        return this;
    }

    /**
     * 设置标题的文本id
     *
     * @param titleId
     * @return list dialog
     */
    public CommonListDialog setTitleLabel(int titleId) {
        // mRes is set during construction, so a string id can be resolved right after the
        // constructor returns.
        this.mTitleLabel = mRes.getString(titleId);
        return this;
    }

    /**
     * 设置模式：多选/单。
     *
     * @param mode
     * @return list dialog
     */
    public CommonListDialog setIsCheckMode(boolean mode) {
        this.mIsCheckMode = mode;

        return this;
    }

    /**
     * 是否支持默认选中项, 默认为不选中
     *
     * @param isSelectItem     是否默认选中项
     * @param selectedPosition 选中的位置
     * @return list dialog
     */
    public CommonListDialog setSupportDefaultSelect(boolean isSelectItem, int selectedPosition) {
        this.mIsSupportSelect = isSelectItem;
        this.mDefaultSelect = selectedPosition;
        return this;
    }

    public CommonListDialog buildDialog() {
        // A null or empty title hides the whole title bar, and the empty string keeps the later
        // setText call from receiving null.
        if (TextUtils.isEmpty(mTitleLabel)) {
            mTitleLabel = "";
            mTitleParentView.setVisibility(View.GONE);
        }
        // A positive size is applied as raw pixels, so setTitleTextSize expects px rather than sp;
        // otherwise the default title dimension is used.
        if (mTitleTextSize > 0) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        } else {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    AppUtils.getInstance().getApplicationContext().getResources()
                            .getDimension(R.dimen.common_dialog_title_text_size));
        }
        mTitleView.setText(mTitleLabel);

        // 确认和取消按钮默认都不显示
        if (mIsCheckMode) {
            //多选模式
            mNegativeView.setVisibility(View.VISIBLE);
            mPositiveView.setVisibility(View.VISIBLE);
            // The separate cancel text view stays hidden in both modes.
            mCancelView.setVisibility(View.GONE);
        } else {
            mNegativeView.setVisibility(View.GONE);
            mPositiveView.setVisibility(View.GONE);
            mCancelView.setVisibility(View.GONE);
        }

        // The row layout depends only on default-select support; check mode and the starting
        // selection are handed to the adapter next.
        if (mIsSupportSelect) {
            mItemAdapter = new BottomListDialogAdapter(mItems, mContext,
                    R.layout.common_bottom_dialog_seelct_item);
        } else {
            mItemAdapter = new BottomListDialogAdapter(mItems, mContext,
                            R.layout.common_bottom_dialog_item);
        }
        mItemAdapter.setCheckMode(mIsCheckMode);
        mItemAdapter.setIsSupportSelect(mIsSupportSelect);
        mItemAdapter.setSelectedPosition(mDefaultSelect);
        mDynamicHeightListView.setAdapter(mItemAdapter);
        // Without a custom height, the cap fits 8.5 rows of 49dp, so a half row shows there is
        // more to scroll. At 3x density, 147 px x 8.5 = 1249.5, truncated to 1249.
        if (mMaxItemListViewHeight <= 0) {
            mMaxItemListViewHeight = (int) (mContext.getResources()
                    .getDimensionPixelSize(R.dimen.common_dimen_dp_49) * MAX_SHOW_ITEM_COUNT);
        }
        // The cap is set first, and then the list sizes itself from its rows.
        mDynamicHeightListView.setMaxHeight(mMaxItemListViewHeight);
        mDynamicHeightListView.setViewHeightBasedOnChildren();

        // Each buildDialog call installs a new listener, replacing the previous one.
        mDynamicHeightListView.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mItemAdapter.setSelectedPosition(position);
                // The adapter is told to refresh so the rows redraw with the new selection.
                mItemAdapter.notifyDataSetChanged();

                if (!mIsCheckMode && mOnSelectItemListener != null) {
                    mOnSelectItemListener.onItemSelect(position);
                }
            }
        });

        return this;
    }

    @Override
    public void show() {
        // Showing is skipped while the owning activity is finishing, because its window is going
        // away; a non-activity context always shows.
        if (mContext != null && mContext instanceof Activity
                && ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Only a visible dialog is dismissed. The call is skipped once the activity is destroyed,
        // because its windows go away with it.
        if (isShowing()) {
            if (mContext != null && mContext instanceof Activity
                    && ((Activity) mContext).isDestroyed()) {
                return;
            }
            super.dismiss();
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ok_btn) {
            if (mIsCheckMode && mOnSelectItemListener != null) {
                // Reports the adapter's current selection, which can be the default from
                // setSupportDefaultSelect; with no tap and no default it reports -1.
                mOnSelectItemListener.onItemSelect(mItemAdapter.getSelectedPosition());
            }
        } else {
            // The cancel button and the cancel text view both land here, because they are the only
            // other views given this listener.
            dismiss();
        }
    }

    /**
     * Receives a zero-based list position.
     */
    public interface OnSelectItemListener {
        /**
         * 设置'OnSelectItemListener'被选中的项目
         *
         * @param which 选中的位置
         */
        void onItemSelect(int which);
    }

}
