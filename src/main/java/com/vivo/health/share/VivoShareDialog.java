/*
 * Share dialog that lists one grid entry per installed client: two for WeChat, two for QQ, one for
 * Weibo, plus "more" when there is content to share. Which clients are installed is checked once,
 * in the constructor, and setupDialog builds the entries and the view. Tapping an entry records
 * the platform in ShareManager, tells the caller's callback and hands the ShareInfo to
 * WeChatRegisterSDK, to the QQ or Weibo share activity, or to the system chooser, then dismisses.
 * The context must be an Activity.
 */
package com.vivo.health.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.share.qq.QQShareActivity;
import com.vivo.health.share.webchat.WeChatRegisterSDK;
import com.vivo.health.share.weibo.WeiboShareActivity;
import com.vivo.healthview.util.HealthThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享dialog，按已安装的客户端列出各个分享平台
 */

public class VivoShareDialog extends AlertDialog {
    private static final String logTag = VivoShareDialog.class.getSimpleName();
    private Context context;
    private TextView titleView;
    private GridView gridView;
    private LayoutInflater inflater;
    /**
     * Entries in grid order. buildResolveInfos only appends to this list, so setupDialog is meant
     * to run once per dialog; ShareManager builds a new dialog for each share.
     */
    private List<DisplayResolveInfo> resolveInfos = new ArrayList<>();
    private ContextListAdapter adapter;
    private ShareInfo shareInfo;

    /**
     * Registered once in the constructor and reused for both WeChat friend and Moments shares.
     */
    private WeChatRegisterSDK weChatSdk;

    /**
     * Install checks are taken once at construction, so a client installed while the dialog is
     * open does not appear.
     */
    private boolean hasWeChat = false;
    private boolean hasQQ = false;
    private boolean hasWeibo = false;

    /**
     * One grid entry: its label, its icon and a fixed id from 1 to 6 that the click listener maps
     * to a platform.
     */
    public class DisplayResolveInfo {
        private Drawable icon;
        private CharSequence label;
        private boolean enabled;
        /**
         * Fixed ids: 1 WeChat friend, 2 WeChat Moments, 3 QQ, 4 QQ Zone, 5 Weibo, 6 more.
         */
        private int id;

        public DisplayResolveInfo(CharSequence label, Drawable icon, int id) {
            this.label = label;
            this.icon = icon;
            this.id = id;
            enabled = true;
        }

        public int getId() {
            return id;
        }
    }

    public VivoShareDialog(Context context) {
        super(context, HealthThemeUtils.getVivoOrOtherDialogThemeId());
        this.context = context;

        hasWeChat = ShareSdkUtil.isWeiXinInstalled(this.context);
        hasQQ = ShareSdkUtil.isQQInstalled(this.context);
        hasWeibo = ShareSdkUtil.isWeiBoInstalled(this.context);

        // This cast throws ClassCastException unless the dialog is created with an Activity
        // context.
        initWeChatSdk((Activity) this.context);
    }

    private void initWeChatSdk(Activity activity) {
        weChatSdk = new WeChatRegisterSDK(activity).register();
    }

    /**
     * Builds the entries in a fixed order. For example, with only QQ and Weibo installed the list
     * is QQ(3), QZone(4), Weibo(5), More(6).
     */
    private void buildResolveInfos(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;

        if (hasWeChat) {
            CharSequence label = context.getString(R.string.share_to_weixin_friend);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.share_wechat_dark);
            DisplayResolveInfo displayResolveInfo = new DisplayResolveInfo(label, icon, 1);
            resolveInfos.add(displayResolveInfo);

            CharSequence labelP = context.getString(R.string.share_to_weixin);
            Drawable iconP = ContextCompat.getDrawable(context, R.drawable.share_friend_dark);
            DisplayResolveInfo resolveInfo = new DisplayResolveInfo(labelP, iconP, 2);
            resolveInfos.add(resolveInfo);
        }

        if (hasQQ) {
            CharSequence label = context.getString(R.string.share_to_qq);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.share_qq_dark);
            DisplayResolveInfo displayResolveInfo = new DisplayResolveInfo(label, icon, 3);
            resolveInfos.add(displayResolveInfo);

            CharSequence labelZ = context.getString(R.string.share_to_qqZone);
            Drawable iconZ = ContextCompat.getDrawable(context, R.drawable.share_qq_zone_dark);
            DisplayResolveInfo displayResolveInfoZ = new DisplayResolveInfo(labelZ, iconZ, 4);
            resolveInfos.add(displayResolveInfoZ);
        }


        if (hasWeibo) {
            CharSequence labelWeibo = context.getString(R.string.share_to_weibo);
            Drawable iconWeibo = ContextCompat.getDrawable(context, R.drawable.share_weibo_dark);
            DisplayResolveInfo displayResolveInfoWeiBo = new DisplayResolveInfo(labelWeibo, iconWeibo, 5);
            resolveInfos.add(displayResolveInfoWeiBo);
        }

        // The "more" entry is added only for non-null share content; with no client installed and
        // null content the grid is empty.
        if (null != this.shareInfo) {
            CharSequence labelMore = context.getString(R.string.more_content);
            Drawable iconMore = ContextCompat.getDrawable(context, R.drawable.share_more);
            DisplayResolveInfo displayResolveInfoMore = new DisplayResolveInfo(labelMore, iconMore, 6);
            resolveInfos.add(displayResolveInfoMore);
        }
    }

    /**
     * Must be called before show(); it fills the entries, inflates the layout, creates the adapter
     * and attaches the click listener.
     */
    public void setupDialog(ShareInfo shareInfo) {
        buildResolveInfos(shareInfo);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vivo_share_dialog, null);
        titleView = view.findViewById(R.id.context_list_title);
        titleView.setText(R.string.share);
        gridView = view.findViewById(R.id.context_list);
        setCancelable(true);
        // The window is stretched to match parent, and clearing FLAG_ALT_FOCUSABLE_IM lets the
        // dialog interact with the input method.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCanceledOnTouchOutside(true);
        setView(view);
        adapter = new ContextListAdapter();
        gridView.setAdapter(adapter);
        setItemClickListener();
    }

    /**
     * The path taken when no client is installed: it reports MORE, opens the system chooser and
     * closes the dialog.
     */
    public void shareToMore() {
        notifyCallback(PlatformType.MORE);
        shareBySystem();
        dismiss();
    }

    private void setItemClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The platform is chosen from the entry's id, not its position. With the list QQ,
                // QZone, Weibo, More, position 2 gives id 5 and so WEIBO.
                DisplayResolveInfo displayResolveInfo = getResolveInfo(position);
                if (null != displayResolveInfo) {
                    switch (displayResolveInfo.getId()) {
                        case 1:
                            notifyCallback(PlatformType.WECHAT);
                            shareToWeChat();
                            dismiss();
                            break;
                        case 2:
                            notifyCallback(PlatformType.WECHAT_MOMENTS);
                            shareToWeChatMoments();
                            dismiss();
                            break;
                        case 3:
                            notifyCallback(PlatformType.QQ);
                            shareToQQ();
                            dismiss();
                            break;
                        case 4:
                            notifyCallback(PlatformType.QQ_ZONE);
                            shareToQQZone();
                            dismiss();
                            break;
                        case 5:
                            notifyCallback(PlatformType.WEIBO);
                            shareToWeibo();
                            dismiss();
                            break;
                        case 6:
                            notifyCallback(PlatformType.MORE);
                            shareBySystem();
                            dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }


    public DisplayResolveInfo getResolveInfo(int position) {
        return adapter.getResolveInfo(position);
    }

    protected void shareToWeChat() {
        if (null == shareInfo) {
            return;
        }
        // toWhere tells the target where to post: 0 for the friend chat and 1 for Moments; the QQ
        // methods below use 0 for QQ and 1 for QQ Zone.
        shareInfo.toWhere = 0;
        weChatSdk.share(shareInfo);
    }

    protected void shareToWeChatMoments() {
        if (null == shareInfo) {
            return;
        }
        shareInfo.toWhere = 1;
        weChatSdk.share(shareInfo);
    }

    protected void shareToQQ() {
        if (null == shareInfo) {
            return;
        }
        shareInfo.toWhere = 0;
        QQShareActivity.launch(context, shareInfo);
    }

    protected void shareToQQZone() {
        if (null == shareInfo) {
            return;
        }
        shareInfo.toWhere = 1;
        QQShareActivity.launch(context, shareInfo);
    }

    /**
     * toWhere is left unchanged here, so any value set by an earlier share call stays on this
     * ShareInfo.
     */
    protected void shareToWeibo() {
        if (null == shareInfo) {
            return;
        }
        WeiboShareActivity.launch(context, shareInfo);
    }

    protected void shareBySystem() {
        // Only the url is shared here, as plain text. With a null ShareInfo or an empty url the
        // chooser is not opened, although the caller still dismisses the dialog.
        if (null == shareInfo || TextUtils.isEmpty(shareInfo.url)) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.url);

        try {
            context.startActivity(Intent.createChooser(intent, ResourcesUtils.getString(R.string.share)));
        } catch (Exception e) {
            LogUtils.e(logTag, "handleShare error:", e);
        }
    }

    /**
     * Storing the platform before the share starts is what lets getCurrentClickPlatformType report
     * the tapped entry later; the callback is told only if it has not been collected.
     */
    private void notifyCallback(PlatformType platformType) {
        ShareManager.getInstance().setPlatformType(platformType);
        ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
        if (callback != null) {
            callback.onShareClicked(platformType);
        }
    }

    /**
     * Grid adapter over resolveInfos that reuses item views through a holder tag.
     */
    class ContextListAdapter extends BaseAdapter {
        class ListItem {
            TextView nameView;
            ImageView iconView;

            private ListItem() {
            }
        }

        private ContextListAdapter() {
        }

        public Object getItem(int position) {
            return getResolveInfo(position);
        }

        public int getCount() {
            return (resolveInfos != null) ? resolveInfos.size() : 0;
        }

        /**
         * Returns null for a position out of range instead of throwing, which the click listener
         * checks for.
         */
        public DisplayResolveInfo getResolveInfo(int position) {
            return (resolveInfos != null && position >= 0 && position < resolveInfos.size()) ? resolveInfos.get(position) : null;
        }

        /**
         * The item id is the entry's platform id, or 0 for a position out of range.
         */
        public long getItemId(int position) {
            return (resolveInfos != null && position >= 0 && position < resolveInfos.size()) ? resolveInfos.get(position).id : 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListItem item;
            View view;
            // A new row is inflated only when there is no view to recycle; its holder is stored as
            // the view tag so a recycled row skips the findViewById lookups.
            if (convertView == null) {
                item = new ListItem();
                view = inflater.inflate(R.layout.music_share_item, parent, false);
                item.nameView = view.findViewById(R.id.app_name);
                item.iconView = view.findViewById(R.id.app_icon);
                view.setTag(item);
            } else {
                view = convertView;
                item = (ListItem) convertView.getTag();
            }
            // A position out of range leaves the recycled row showing its old content.
            if (resolveInfos != null && resolveInfos.size() > position && position >= 0) {
                DisplayResolveInfo resolveInfo = resolveInfos.get(position);
                item.iconView.setImageDrawable(resolveInfo.icon);
                item.nameView.setText(resolveInfo.label);
            }
            return view;
        }
    }
}
