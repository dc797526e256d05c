/*
 * Base for single-layout list adapters built on a list of items. getView gets or creates a
 * BaseAdapterHelper for the row, then hands it with the position and the whole list to the
 * subclass's convert(), which fills in the views. The list can be replaced or extended, and a null
 * list counts as empty.
 */
package com.vivo.wallet.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class QuickAdapter<T> extends BaseAdapter {
	private int mLayoutId;
	protected Context mContext;
	protected List<T> mDataSource;

	/**
	 * 构造方法
	 * 
	 * @param datas
	 *            适配器数据源
	 * @param context
	 * @param layoutId
	 *            列表item的布局
	 */
	public QuickAdapter(List<T> datas, Context context, int layoutId) {
		this.mDataSource = datas;
		this.mContext = context;
		this.mLayoutId = layoutId;
	}

	public void setDataSource(List<T> dataSource) {
		mDataSource = dataSource;
	}

	/**
	 * When a list is already held, the new items are appended into that same List object, so the
	 * list first handed in is changed too.
	 */
	public void addDataSource(List<T> dataSource) {
		if (mDataSource == null) {
			mDataSource = dataSource;
		} else {
			mDataSource.addAll(dataSource);
		}
	}

	public List<T> getDataSource() {
		return mDataSource;
	}

	@Override
	public int getCount() {
		// A null data source reports no rows, so getItem and getView are not reached for it.
		return mDataSource == null ? 0 : mDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse and tagging of the row view happen inside BaseAdapterHelper.get, so subclasses
		// only bind data.
		BaseAdapterHelper holder = BaseAdapterHelper.get(convertView, mContext, mLayoutId);
		convert(holder, position, mDataSource);
		return holder.getConvertView();
	}

	/**
	 * Called on every bind, for new and recycled rows alike, so it must set every view state a row
	 * can differ in.
	 */
	public abstract void convert(BaseAdapterHelper holder, int position, List<T> datas);
}
