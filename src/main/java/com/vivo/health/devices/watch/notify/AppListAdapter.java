/*
 * RecyclerView adapter that shows one row per app with its icon, name and a notification switch.
 * The constructor picks one of two modes. With a context and package names, labels and switch
 * states come from NotifyUtils and changes go back there. With iWatch set, rows come from the
 * AppInfo list given to setAppList, and changes go to both the AppInfo and NotifyIWatchUtils. In
 * both modes icons are converted to bitmaps once and kept in an LruCache keyed by package name,
 * and every switch is greyed out while the matching global setting is off.
 */
package com.vivo.health.devices.watch.notify;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.VivoImageUtil;
import com.vivo.health.devices.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import java.util.List;

public class AppListAdapter  extends RecyclerView.Adapter {
    private Context context;
    private List<String> packageNames;
    private LruCache<String, Bitmap> iconCache;
    /**
     * Holds only the most recently inflated row; each holder keeps its own views, so binding never
     * reads this field.
     */
    private View itemView;
    /**
     * Set by the watch notification screen's constructor: rows are then the AppInfo of setAppList,
     * their switches NotifyIWatchUtils' per-app choices.
     */
    private boolean iWatch;
    private List<AppInfo> appList;
    private List<AppInfo> otherAppList;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppListHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    public AppListAdapter(Context context, List<String> list){
        this.context = context;
        packageNames = list;
        // 计算可用的内存大小
        final int memClass = ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();
        // 计算可用的缓存大小
        final int cacheSize = 1024 * 1024 * memClass / 8;
        LogUtils.d("AppListAdapter","cache memClass cacheSize:"+memClass+", "+cacheSize);
        // Example: a memory class of 256 gives 1024 * 1024 * 256 / 8 = 33,554,432 as the cache
        // limit.
        iconCache= new LruCache<>(cacheSize);
    }

    /**
     * In this mode context stays null until inflateHolder takes it from the parent view;
     * RecyclerView creates a holder before binding it, so context is set by the time bindHolder
     * runs.
     */
    public AppListAdapter(boolean iWatch) {
        this.iWatch = iWatch;
        // Limit is an eighth of the VM's maximum heap in bytes; a 512 MB maximum gives 67,108,864.
        iconCache = new LruCache<>((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    public List<AppInfo> getAppList() {
        return appList;
    }

    public void setAppList(List<AppInfo> appList) {
        this.appList = appList;
    }

    /** The apps whose notifications do not go to the watch, the tail of the rows of setAppList. */
    public void setOtherAppList(List<AppInfo> otherAppList) {
        this.otherAppList = otherAppList;
    }

    @NonNull
    public AppListHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        itemView = LayoutInflater.from(context).inflate(R.layout.item_notify_applist, parent, false);
        return new AppListHolder(itemView);
    }

    public void bindHolder( @NonNull AppListHolder holder, int position) {
        // app is null outside iWatch mode; every later use of app sits behind the same iWatch
        // check.
        final AppInfo app = iWatch ? appList.get(position) : null;
        final String packageName = iWatch ? app.getPackageName() : packageNames.get(position);
        if(TextUtils.isEmpty(packageName)) {
            return;
        }
        Bitmap icon = iconCache.get(packageName);
        if(icon == null) {//加载应用程序图标
            // On a miss the icon is loaded and converted once, then cached, so later binds of the
            // same package reuse the bitmap.
            Drawable drawable = NotifyUtils.getInstance(context.getApplicationContext()).getAppIcon(packageName);
            icon = VivoImageUtil.getInstance(context.getApplicationContext()).drawableToBitmap(drawable);
            iconCache.put(packageName, icon);
        }
        holder.icon.setImageBitmap(icon);
        //加载标签
        CharSequence label = iWatch ? app.getAppName() : NotifyUtils.getInstance(context.getApplicationContext()).getAppLabel(packageName);
        holder.name.setText(label);
        //加载按钮状态
        boolean isNotifyEnabled = iWatch ? app.isOpened() : NotifyUtils.getInstance(context.getApplicationContext()).isAppNotifyEnabled(packageName);
        // The old listener is removed before setChecked so that restoring a recycled row's state
        // does not fire a listener bound to another package and write that state back.
        holder.notifySwitch.setOnBBKCheckedChangeListener(null);
        holder.notifySwitch.setChecked(isNotifyEnabled);
        //按钮监听
        holder.notifySwitch.setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked) {
                // The AppInfo is updated as well as NotifyIWatchUtils, so a later rebind of this
                // row shows the new state without reloading the list.
                if (iWatch) {
                    app.setOpened(isChecked);
                    NotifyIWatchUtils.getInstance().setAppOpened(packageName, isChecked);
                    return;
                }
                NotifyUtils.getInstance(context.getApplicationContext()).setAppNotifyEnabled(packageName,isChecked);
            }
        });
        // The switch is usable only while the global setting is on; outside iWatch mode that is
        // the stored message_notify flag, with true passed as its default.
        boolean isFuncEnabled = iWatch ? NotifyIWatchUtils.getInstance().isIWatchNotifyEnable()
                : SPUtil.get("message_notify", Boolean.valueOf(true)).booleanValue();
        holder.notifySwitch.setEnabled(isFuncEnabled);
    }

    @Override
    public int getItemCount() {
        // iWatch mode counts 0 rows while appList is null; the other mode needs the list given to
        // the constructor to be non-null.
        if (iWatch) {
            return appList == null ? 0 : appList.size();
        }
        return packageNames.size();
    }

    final class AppListHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public BbkMoveBoolButton notifySwitch;


        public AppListHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
            notifySwitch = (BbkMoveBoolButton) itemView.findViewById(R.id.switch_notify);
        }

    }
}
