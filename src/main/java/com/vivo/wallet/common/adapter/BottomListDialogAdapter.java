/*
 * Binds a list of plain strings to dialog rows, each with a text label and a check icon. The icon
 * shows only on the row whose position equals the stored selection, and only when check mode or
 * select support is on. Callers set the selection and the flags, and the next bind applies them.
 */
package com.vivo.wallet.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.wallet.common.R;

import java.util.List;

public class BottomListDialogAdapter extends QuickAdapter<String> {
	/**
	 * -1 matches no row, so no check icon shows until a position is set.
	 */
	private int mSelectedPosition = -1;
	private boolean mIsCheckMode = false;    //如果有对话框需要显示选状态或者无选图片icon模式,使用该model
	private boolean mIsSupportSelect = false;

	/**
	 * 构造方法
	 * 
	 * @param datas
	 *            适配器数据源
	 * @param context
	 * @param layoutResId
	 *            列表item的布局
	 */
	public BottomListDialogAdapter(List<String> datas, Context context, int layoutResId) {
		super(datas, context, layoutResId);
	}

	@Override
	public void convert(BaseAdapterHelper holder, final int position, List<String> datas) {
		ImageView checkImage = (ImageView) holder.getView(R.id.item_check);
		// With both flags false no row shows the icon, whatever the selection. With either flag on
		// and the selection at 2, only row 2 gets VISIBLE.
		if ((mIsCheckMode && mSelectedPosition == position) || (mIsSupportSelect && mSelectedPosition == position)) {
			checkImage.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned whether or
			// not a row is checked.
			checkImage.setVisibility(View.INVISIBLE);
		}
		TextView textView = (TextView) holder.getView(R.id.item_view);
		textView.setText(datas.get(position));
	}

	public void setSelectedPosition(int position) {
		// The new position takes effect only when rows are bound again, as this setter does not
		// notify the list.
		mSelectedPosition = position;
	}

	/**
	 * @description: 设定model
	 * @param: isCheckMode ture:如果有对话框需要显示选状态或者无选图片icon模式;false:默认模式,不显示选中图片icon,显示对话框选项内容,用于系统标题栏更多菜单
	 */
	public void setCheckMode(boolean isCheckMode) {
		this.mIsCheckMode = isCheckMode;
	}

	/**
	 * @description: 选择的支持和不支持的标志
	 * @param: isSupportSelect ture:设置选择;false:默认值,不选择
	 */
	public void setIsSupportSelect(boolean isSupportSelect) {
		this.mIsSupportSelect = isSupportSelect;
	}


	public int getSelectedPosition() {
		return mSelectedPosition;
	}
}
