/*
 * Gives list-adapter rows a holder that inflates the item layout once and caches child views by
 * ID. The holder stores itself as the tag of the view it inflated, and get() either builds a new
 * holder for an empty slot or reads that tag back from a recycled view. getView() and the setters
 * share one SparseArray, so each child is searched for only on its first use.
 */
package com.vivo.wallet.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseAdapterHelper {
	/**
	 * Cache from view ID to child view, filled lazily by getView() and kept for the life of this
	 * holder.
	 */
	private SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	/**
	 * 构造函数
	 * 
	 * @param c
	 *            全局信息接口,例如:资源,存储文件
	 * @param layoutId
	 *            布局ID
	 * @param parent
	 *            父Veiw
	 */
	public BaseAdapterHelper(Context c, int layoutId, ViewGroup parent) {
		this.mConvertView = LayoutInflater.from(c).inflate(layoutId, parent);
		// Storing the helper as the tag is what lets get() recover this same holder when the list
		// hands the view back for reuse.
		this.mConvertView.setTag(this);
	}

	/**
	 * 获取 BaseAdapterHelper 或者创建一个新的BaseAdapterHelper.
	 * 
	 * @param convertView
	 *            View
	 * @param context
	 *            全局信息接口,例如:资源,存储文件
	 * @param layoutId
	 *            布局ID
	 */
	public static BaseAdapterHelper get(View convertView, Context context, int layoutId) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, layoutId, null);
		}
		// A recycled view is assumed to come from the constructor, so its tag is this class; any
		// other tag makes the cast throw ClassCastException.
		return (BaseAdapterHelper) convertView.getTag();
	}

	/**
	 * 按ID获取ConvertView中的控件,并缓存
	 */
	public View getView(int viewId) {
		View view = this.mViews.get(viewId);
		// A miss covers both "not looked up yet" and a stored null, so an ID absent from the
		// layout is searched again on every call.
		if (view == null) {
			view = this.mConvertView.findViewById(viewId);
			this.mViews.put(viewId, view);
		}
		return view;
	}

	/**
	 * 获取BaseAdapterHelper控制的ConvertView.
	 */
	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 设置BaseAdapterHelper控制的ConvertView.
	 */
	public void setConvertView(View view) {
		this.mConvertView = view;
	}

	/**
	 * 设置TextView的文本
	 */
	public void setText(int viewId, int textId) {
		TextView view = (TextView) getView(viewId);
		view.setText(textId);
	}

	/**
	 * 设置TextView的文本
	 */
	public void setText(int viewId, String textStr) {
		TextView view = (TextView) getView(viewId);
		view.setText(textStr);
	}

	/**
	 * 设置ImageView的图片
	 */
	public void setImageView(int viewId, int imageId) {
		ImageView view = (ImageView) getView(viewId);
		view.setImageResource(imageId);
	}
}
