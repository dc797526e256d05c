/*
 * Builds the app's modal dialogs. Each factory inflates a layout into an AlertDialog and fills in
 * the title, body and button texts, hiding any view whose text is empty or whose resource id is 0.
 * Button listeners are wrapped so the dialog is dismissed before the caller's callback runs.
 * getChoiceDialog shows its dialog itself, the other AlertDialog factories return theirs unshown,
 * and the bottom-sheet helpers at the end build BottomTipDialog or BottomDeleteRecordDialog and
 * show them at once.
 */
package com.vivo.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.track.point.SportRecordPoint;
import com.vivo.health.framework.R;
import com.vivo.healthview.util.HealthThemeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogManager {

    /**
     * Returns a single-choice list dialog that is already showing. Tapping a row reports its
     * position and text to listener, if one is given, and then dismisses the dialog. items must
     * not be null, because the adapter calls size() on it.
     */
    public static Dialog getChoiceDialog(Activity activity, String title, List<String> items, String selectedItem, final DialogItemSelectListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, HealthThemeUtils.getVivoOrOtherDialogThemeId());
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_list_choice, null);
        builder.setView(root);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // When the Utils device check is false, the window is stretched to full width,
            // anchored to the bottom and lifted by the 58dp dimension minus the navigation bar
            // height. For example, 58dp at 3x density is 174px, and with a 126px bar y becomes
            // 48px. When the check is true, the theme's placement is kept.
            if(!Utils.isVivoPhone()) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.BOTTOM;
                int nav = NavigationUtils.getNavigationBarHeight(activity);
                layoutParams.y = activity.getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_58) - nav;
                window.setAttributes(layoutParams);
            }
        }

        TextView tvTitle = (TextView) root.findViewById(R.id.dialog_title);
        ListView listView = root.findViewById(R.id.list_content);
        // A null or empty title hides the title view rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        listView.setAdapter(new VListAdapter(activity, items, selectedItem));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position indexes the same list the adapter renders, so items.get(position)
                    // is the text of the tapped row.
                    listener.itemChoice(position, items.get(position));
                }
                dismissDialog(dialog);
            }
        });
        dialog.show();
        return dialog;


    }

    /**
     * Returns an unshown two-button message dialog. Either listener may be null, and a button with
     * a null listener only closes the dialog. Each null or empty text argument hides its view.
     */
    public static Dialog getSimpleDialog(Activity activity, String title, String content, String btnLeft, String btnRight,
                                         final View.OnClickListener okClick, final View.OnClickListener cancleClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, HealthThemeUtils.getVivoOrOtherDialogThemeId());
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_simple, null);
        builder.setView(root);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            if(!Utils.isVivoPhone()) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.BOTTOM;
                int nav = NavigationUtils.getNavigationBarHeight(activity);
                layoutParams.y = activity.getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_58) - nav;
                window.setAttributes(layoutParams);
            }
        }


        TextView tvTitle = (TextView) root.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) root.findViewById(R.id.dialog_content);
        Button btn_left = (Button) root.findViewById(R.id.btn_cancel);
        Button btn_right = (Button) root.findViewById(R.id.btn_sure);
        // Dismissal happens inside the wrapper before okClick or cancleClick runs.
        btn_right.setOnClickListener(createDismissListener(dialog, okClick));
        btn_left.setOnClickListener(createDismissListener(dialog, cancleClick));
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }
        if (TextUtils.isEmpty(btnLeft)) {
            btn_left.setVisibility(View.GONE);
        } else {
            btn_left.setText(btnLeft);
        }
        if (TextUtils.isEmpty(btnRight)) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setText(btnRight);
        }
        return dialog;
    }


    /**
     * Works like getSimpleDialog, except that content is a format string for the seconds left.
     * Once shown, the dialog counts down from amount seconds. If it is still showing when time
     * runs out, it dismisses itself and calls okClick with the right button. The left button only
     * dismisses.
     */
    public static Dialog getCountDownDialog(Activity activity, final int amount, final String title, final String content,
                                            String btnLeft, String btnRight, final View.OnClickListener okClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogCommonStyle);
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_simple, null);
        builder.setView(root);
        final AlertDialog dialog = builder.create();


        TextView tvTitle = (TextView) root.findViewById(R.id.dialog_title);
        final TextView tvContent = (TextView) root.findViewById(R.id.dialog_content);
        final Button btn_left = (Button) root.findViewById(R.id.btn_cancel);
        final Button btn_right = (Button) root.findViewById(R.id.btn_sure);
        btn_right.setOnClickListener(createDismissListener(dialog, okClick));
        btn_left.setOnClickListener(createDismissListener(dialog, null));
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            // The first text formats amount as an int, while ticks pass a long, so the placeholder
            // in content must accept both (for example %d).
            tvContent.setText(String.format(content, amount));
        }
        if (TextUtils.isEmpty(btnLeft)) {
            btn_left.setVisibility(View.GONE);
        } else {
            btn_left.setText(btnLeft);
        }
        if (TextUtils.isEmpty(btnRight)) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setText(btnRight);
        }

        // The timer starts on show rather than at creation, so the countdown measures time on
        // screen. Each show creates and starts a new timer.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Runs for amount × 1000 ms and ticks about once a second with the milliseconds
                // left. The division truncates, so 4990 ms displays as 4.
                final CountDownTimer countDownTimer = new CountDownTimer(amount * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        LogUtils.d("DialogManager", "onTick:" + millisUntilFinished);
                        tvContent.setText(String.format(content, millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        // The timer is not cancelled when a button dismisses the dialog, so this
                        // check is what keeps okClick from also firing after the dialog is already
                        // gone.
                        if (dialog.isShowing()) {
                            dismissDialog(dialog);
                            okClick.onClick(btn_right);
                        }
                    }
                };
                countDownTimer.start();
            }
        });

        return dialog;
    }

    /**
     * Returns an unshown update prompt that can't be cancelled. Back presses and outside touches
     * are ignored, so only the buttons or the detail link close it. It shows a version-and-size
     * line and a body that ends in a clickable detail link.
     */
    public static Dialog getUpdateDialog(Activity activity, String title, String version, long size, String content, String btnLeft, String btnRight,
                                         final View.OnClickListener cancelClick, final View.OnClickListener okClick, final View.OnClickListener detailClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, HealthThemeUtils.getVivoOrOtherDialogThemeId());
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        builder.setView(root);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) root.findViewById(R.id.dialog_title);
        TextView tvSize = (TextView) root.findViewById(R.id.tv_version_size);
        TextView tvContent = (TextView) root.findViewById(R.id.dialog_content);
        Button btn_left = (Button) root.findViewById(R.id.btn_cancel);
        Button btn_right = (Button) root.findViewById(R.id.btn_sure);
        btn_right.setOnClickListener(createDismissListener(dialog, okClick));
        btn_left.setOnClickListener(createDismissListener(dialog, cancelClick));
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(version)) {
            tvSize.setVisibility(View.GONE);
        } else {
            tvSize.setVisibility(View.VISIBLE);
            // The size line is built as sizes[1] followed by sizes[0]. If the result is null or
            // doesn't have exactly two parts, the size view stays visible with whatever text the
            // layout gives it.
            String[] sizes = Utils.calculaitonSize(size);
            if (sizes != null && sizes.length == 2) {
                String msg = activity.getResources().getString(R.string.ota_update_version, version, sizes[1] + sizes[0]);
                tvSize.setText(msg);
            }
        }
        if (TextUtils.isEmpty(content)) {

            tvContent.setVisibility(View.GONE);
        } else {
            final String strJumpRes = ResourcesUtils.getString(R.string.detail);
            // Turns literal backslash-n pairs into real line breaks, then drops one trailing break
            // so the link text follows the last line directly. For example, "Fixes\\n" becomes
            // "Fixes\n", then "Fixes", then "Fixes" plus the link text.
            String contenttmp = content.replace("\\n", "\n");
            if (contenttmp.endsWith("\n")) {
                contenttmp = contenttmp.substring(0, contenttmp.length() - 1);
            }
            String strgetContent = contenttmp +
                    strJumpRes;
            SpannableStringBuilder clickSpanString = new SpannableStringBuilder(strgetContent);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Dismisses without the isShowing check that dismissDialog makes, then calls
                    // detailClick only if it is non-null.
                    dialog.dismiss();
                    if (detailClick != null) {
                        detailClick.onClick(view);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ResourcesUtils.getColor(R.color.color_56CCC3));//设置文字颜色
                    ds.setUnderlineText(false);      //去掉下划线
                }
            };
            // A transparent highlight hides the background that would otherwise flash behind the
            // link while it is pressed.
            tvContent.setHighlightColor(ResourcesUtils.getColor(android.R.color.transparent));
            // The span covers exactly the appended link text, from (total length − link length) to
            // the end. A 5-character body plus a 2-character link gives the range [5, 7).
            clickSpanString.setSpan(clickSpan, (strgetContent.length() - strJumpRes.length()), strgetContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(clickSpanString);
            // Without LinkMovementMethod, taps never reach the ClickableSpan.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (TextUtils.isEmpty(btnLeft)) {
            btn_left.setVisibility(View.GONE);
        } else {
            btn_left.setText(btnLeft);
        }
        if (TextUtils.isEmpty(btnRight)) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setText(btnRight);
        }
        return dialog;
    }


    /**
     * Returns an unshown, bottom-anchored consent dialog built from string resource ids, which
     * outside touches cannot close. Both buttons and both link views share agreeClick. The buttons
     * dismiss before calling it and the links don't, so the handler can tell the four sources
     * apart only by the View it receives.
     */
    public static Dialog showGuideProtocolDialog(Activity activity, int title, int content, int tip, int cancel, int allow, int protocol, int privacy, final View.OnClickListener agreeClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogCommonStyle);
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_protocal, null);
        builder.setView(root);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // A fixed 100 px offset above the bottom edge, not scaled for screen density.
        layoutParams.y = 100;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = (TextView) root.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) root.findViewById(R.id.dialog_content);
        TextView tvTip = (TextView) root.findViewById(R.id.dialog_tip);
        TextView tvPrivacy = (TextView) root.findViewById(R.id.dialog_policy);
        TextView tvProtocol = (TextView) root.findViewById(R.id.dialog_protocol);
        Button btn_left = (Button) root.findViewById(R.id.btn_cancel);
        Button btn_right = (Button) root.findViewById(R.id.btn_sure);
        btn_right.setOnClickListener(createDismissListener(dialog, agreeClick));
        btn_left.setOnClickListener(createDismissListener(dialog, agreeClick));
        tvProtocol.setOnClickListener(agreeClick);
        tvPrivacy.setOnClickListener(agreeClick);
        btn_right.setEnabled(true);
        // Any id passed as 0 hides its view, so callers can leave out the tip or the links.
        setTextOrGone(tvTitle, title);
        setTextOrGone(tvContent, content);
        setTextOrGone(btn_left, cancel);
        setTextOrGone(btn_right, allow);
        setTextOrGone(tvProtocol, protocol);
        setTextOrGone(tvPrivacy, privacy);
        setTextOrGone(tvTip, tip);
        return dialog;
    }

    /**
     * Returns an unshown single-button dialog. confirmClick is attached directly without
     * createDismissListener, so tapping the button does not close the dialog, and the listener or
     * caller has to dismiss it.
     */
    public static Dialog getConfirmDialog(Activity activity, int content, int confirm, final View.OnClickListener confirmClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogCommonStyle);
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        builder.setView(root);
        final AlertDialog dialog = builder.create();

        TextView tvContent = (TextView) root.findViewById(R.id.dialog_content);
        Button btnConfirm = (Button) root.findViewById(R.id.btn_confirm);
        setTextOrGone(tvContent, content);
        setTextOrGone(btnConfirm, confirm);
        btnConfirm.setOnClickListener(confirmClick);
        return dialog;
    }


    /**
     * Returns an unshown network prompt built from string resource ids, which outside touches
     * cannot close. Both buttons dismiss the dialog and then call the shared agreeClick, which
     * tells them apart by the View argument.
     */
    public static Dialog getNetworkDialog(Activity activity, int title, int content, int tip, int cancel, int allow, final View.OnClickListener agreeClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogCommonStyle);
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_network, null);
        builder.setView(root);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = (TextView) root.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) root.findViewById(R.id.dialog_content);
        TextView tvTip = (TextView) root.findViewById(R.id.dialog_tip);
        Button btn_left = (Button) root.findViewById(R.id.btn_cancel);
        Button btn_right = (Button) root.findViewById(R.id.btn_sure);
        btn_right.setOnClickListener(createDismissListener(dialog, agreeClick));
        btn_left.setOnClickListener(createDismissListener(dialog, agreeClick));
        // The right button is grayed with a fixed color. The two-argument getColor with a null
        // theme requires API 23 or later.
        btn_right.setTextColor(activity.getResources().getColor(R.color.color_999999,null));
        setTextOrGone(tvTitle, title);
        setTextOrGone(tvContent, content);
        setTextOrGone(btn_left, cancel);
        setTextOrGone(btn_right, allow);
        setTextOrGone(tvTip, tip);
        return dialog;
    }

    /**
     * 有值为设置文案，无值为gone
     *
     * @param view
     * @param resId
     */
    private static void setTextOrGone(TextView view, int resId) {
        // 0 is never a valid resource id, so it serves as the "no text" marker.
        if (resId != 0) {
            view.setText(resId);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Row adapter for getChoiceDialog. It keeps a reference to the caller's list and reads it for
     * every row. getItemId is 0 for every row, so callers rely on the position.
     */
    static class VListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<String> items;

        private Context context;

        private String selectedItem;

        public VListAdapter(Context context, List<String> items, String selectedItem) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.selectedItem = selectedItem;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public String getItemText(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // New rows inflate the layout and cache their two child views in a ViewHolder stored
            // as the tag. Recycled rows reuse that holder, which is why both branches below set
            // the icon's visibility explicitly: a reused row keeps its old state otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_string_choice, null);
                viewHolder = new VListAdapter.ViewHolder();
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.choiceIcon = (ImageView) convertView.findViewById(R.id.iv_choice);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VListAdapter.ViewHolder) convertView.getTag();
            }
            String item = getItemText(position);
            viewHolder.contentView.setText(item);
            // TextUtils.equals handles null, so a null selectedItem marks a row only if that item
            // is also null. Duplicate item texts are all marked.
            if(TextUtils.equals(selectedItem,item)){
                viewHolder.choiceIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.choiceIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        static class ViewHolder {
            TextView contentView;
            ImageView choiceIcon;

            private ViewHolder() {}
        }

    }


    /**
     * Wraps listener so the dialog is always dismissed first and listener then runs if it is
     * non-null. A null listener gives a button that just closes the dialog.
     */
    private static View.OnClickListener createDismissListener(final Dialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    public interface DialogItemSelectListener {
        void itemChoice(int position, String content);
    }

    /**
     * Does nothing for a null dialog or one that isn't showing, so calling it twice is harmless.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static Dialog getLoadingDialog(Activity activity, String str_messages) {
        return null;

    }

    /**
     * Shows a bottom tip dialog at once. Confirm opens the store page for a fixed package, logs a
     * tracking event with fixed fields, records click type 2 for id and dismisses. Cancel records
     * click type 1 and dismisses.
     */
    public static void showJOVIBottomDialog(Activity activity, int title, int message, int id) {
        final BottomTipDialog dialog = new BottomTipDialog(activity);
        dialog
                .setTitleText(title)
                .setContentText(message)
                .setConfirmButton(R.string.common_confirm, v -> {
                    CommonUtils.jumpStoreForAPP(activity, "com.vivo.vhome");
                    Map<String, String> map = new HashMap<>();
                    map.put("pkg", "com.evmerel.appstore");
                    map.put("j_type", String.valueOf(1));
                    map.put("j_from", String.valueOf(1));
                    TrackerUtil.onTraceEvent("A89|10063", map);
                    SportRecordPoint.Helper.trackDialogClick(id, 2);
                    dialog.dismiss();
                })
                .setCancelButton(R.string.common_cancel, (v -> {
                    SportRecordPoint.Helper.trackDialogClick(id, 1);
                    dialog.dismiss();
                }));
        dialog.show();
    }

    /**
     * Shows a bottom tip dialog at once. Confirm asks OnlineDeviceManager to turn Bluetooth on and
     * then dismisses. Cancel only dismisses.
     */
    public static void showBluetoothBottomDialog(Activity activity, int title, int message) {
        final BottomTipDialog dialog = new BottomTipDialog(activity);
        dialog
                .setTitleText(title)
                .setContentText(message)
                .setConfirmButton(R.string.common_confirm_open, (v -> {
                    OnlineDeviceManager.openBluetooth();
                    dialog.dismiss();
                }))
                .setCancelButton(R.string.common_cancel, (v -> dialog.dismiss()));
        dialog.show();
    }

    /**
     * listener is called without a null check before the dialog is dismissed, so it must be
     * non-null.
     */
    public static void showDeleteSportRecordDialog(Activity activity, String title, View.OnClickListener listener) {
        final BottomDeleteRecordDialog dialog = new BottomDeleteRecordDialog(activity);
        dialog
                .setTitleText(title)
                .setDeleteButton(R.string.common_del, v -> {
                    listener.onClick(v);
                    dialog.dismiss();
                });
        dialog.show();
    }

}
