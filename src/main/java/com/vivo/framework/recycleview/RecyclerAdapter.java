/*
 * Generic base adapter that keeps its data in one list and leaves layouts and holders to
 * subclasses. getItemViewType returns the subclass's layout id, and RecyclerView passes that id
 * back to onCreateViewHolder. inflateViewHolder then inflates that layout, asks the subclass for a
 * holder, wires clicks to the adapter and stores the holder as a tag on the root. On a click the
 * adapter reads the tag back and reports the item at the holder's current position to the optional
 * listener.
 */
package com.vivo.framework.recycleview;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vivo.health.framework.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerAdapter<Data> extends RecyclerView.Adapter
        implements View.OnClickListener, View.OnLongClickListener, AdapterCallback<Data> {

    /**
     * Optional; when it is null, clicks and long clicks are ignored.
     */
    private AdapterListener<Data> listener;
    /**
     * Backing list for every position lookup. It is final, so replaceData clears and refills it in
     * place.
     */
    protected final List<Data> items;

    public RecyclerAdapter() {
        this(null);
    }

    public RecyclerAdapter(AdapterListener listener) {
        this(new ArrayList(), listener);
    }

    /**
     * The list is kept by reference, so replaceData also clears and fills the caller's list. It
     * must not be null, because size and get are called on it directly.
     */
    public RecyclerAdapter(List<Data> items, AdapterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    /**
     * 进行ViewHolder的创建初始化
     */
    public ViewHolder<Data> inflateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = layoutInflater.inflate(getLayoutId(viewType), viewGroup, false);
        //通知子类初始化ViewHolder
        ViewHolder<Data> viewHolder = initViewHolder(root, viewType);
        //设置事件点击
        root.setOnClickListener(this);
        // Both listeners are the adapter itself. The tag set below is how onClick and onLongClick
        // find the holder, and the ButterKnife binding below can only run now that initViewHolder
        // has created the holder.
        root.setOnLongClickListener(this);
        //设置ViewHolder
        root.setTag(R.id.recycler_view_holder, viewHolder);
        //ButterKnife绑定
        viewHolder.unbinder = ButterKnife.bind(viewHolder, root);
        // Gives the holder a way back to this adapter.
        viewHolder.callback = this;
        return viewHolder;
    }

    /**
     * 初始化ViewHolder
     * 子类必须实现
     *
     * @param root     根布局
     * @param viewType 传入的布局类别
     * @return ViewHolder
     */
    protected abstract ViewHolder<Data> initViewHolder(@NonNull View root, @LayoutRes int viewType);

    /**
     * 得到布局的资源的Id，必须由子类实现返回
     *
     * @param viewType ViewType 后面判断不同的布局类别
     * @return 布局的资源ID exp. R.layout.cell_item_recycle
     */
    @LayoutRes
    public abstract int getLayoutId(int viewType);

    /**
     * 得到当前位置的布局类别
     * 因为ViewHolder 我们自己在 inflateViewHolder 中已经处理掉
     * 需要data这样你可以在type不好判断的时候根据data类型来完成布局类别的判断
     *
     * @param position 数据的下标
     * @param data     具体的数据
     * @return 一个类别，可以传递到onCreateViewHolder的viewType中去
     */
    @LayoutRes
    protected abstract int getItemLayoutId(int position, Data data);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because every holder comes from inflateViewHolder.
        bindItem((ViewHolder) viewHolder, i);
    }

    public void bindItem(@NonNull ViewHolder<Data> holder, int i) {
        // The data is read from items, not from the holder's earlier value. bind stores it before
        // calling onBindData.
        Data data = items.get(i);
        holder.bind(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: if getItemLayoutId returns layout id L for position 3, RecyclerView later calls
        // onCreateViewHolder with viewType L, and getLayoutId(L) picks the layout to inflate.
        return getItemLayoutId(position, items.get(position));
    }

    /**
     * 得到创建的ViewHolder
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * RecyclerView.Adapter 的方法
     *
     * @return 得到数据的大小
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.recycler_view_holder);
        if (this.listener != null) {
            // NO_POSITION occurs when the row's item has been removed or the adapter is waiting
            // for a layout pass; the click is dropped then.
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The item comes from items at the current position, not from the holder's stored
            // data.
            this.listener.onItemClick(viewHolder, items.get(position));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.recycler_view_holder);
        if (this.listener != null) {
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            this.listener.onItemLongClick(viewHolder, items.get(position));
            // The long press is consumed only when a listener received it.
            return true;
        }
        return false;
    }

    /**
     * 替换所有集合中的数据并进行更新
     *
     * @param dataList 新的数据
     */
    public void replaceData(Collection<Data> dataList) {
        items.clear();
        // Null or empty input leaves the list empty: for example, three items followed by
        // replaceData(null) give a getItemCount of 0.
        if (dataList == null || dataList.size() <= 0) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    //Tip: 泛型的使用 和继承
    public static abstract class ViewHolder<Data> extends RecyclerView.ViewHolder {
        /**
         * bind sets this before onBindData runs, so subclasses can read it there.
         */
        protected Data data;
        protected AdapterCallback<Data> callback;
        /**
         * Set by inflateViewHolder from the ButterKnife binding.
         */
        private Unbinder unbinder;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }


        /**
         * 绑定数据方法
         *
         * @param data 具体的数据
         */
        void bind(Data data) {
            this.data = data;
            onBindData(data);
        }

        /**
         * 当以需显示数据的时候回调
         *
         * @param data 具体的数据
         */
        protected abstract void onBindData(Data data);
    }

    /**
     * RecycleView的点击回调
     */
    public interface AdapterListener<Data> {
        /**
         * The holder parameter is raw-typed, so listeners get no Data typing from it.
         */
        void onItemClick(RecyclerAdapter.ViewHolder holder, Data info);

        void onItemLongClick(RecyclerAdapter.ViewHolder holder, Data info);
    }

    public abstract static class AdapterListenerImpl<Data> implements AdapterListener<Data> {
    }
}
