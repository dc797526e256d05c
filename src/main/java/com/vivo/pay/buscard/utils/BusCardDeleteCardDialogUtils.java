/*
 * Drives the flow for deleting a transit card or moving it out ("shift out").
 * handleDeleteBusCardInitResult reads the server's delete-init reply and does one of three things:
 * shows a not-current-user dialog, shows a toast, or calls showDeleteHintDialog. That dialog
 * offers shift-out and/or delete buttons, depending on three things: whether shifting is allowed,
 * whether the card belongs to another account, and whether deletion is limited to the partner app.
 * The dialog buttons reach gotoShiftOutPage and gotoDeletePage through the FromDialog wrappers.
 * All methods are static and share no state.
 */
package com.vivo.pay.buscard.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInitInfo;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.activity.OtherAppDeleteAppActivity;
import com.vivo.pay.buscard.activity.ShiftOutActivity;

import manager.DialogManager;

/**
 * 删除弹框
 */
public class BusCardDeleteCardDialogUtils {
    private static final String TAG = "BusCardDeleteCardDialog";

    /**
     * Wrapper used by the dialog click listeners; it passes its arguments unchanged to
     * gotoDeletePage.
     */
    public static void gotoDeletePageFromDialog(Context context, DeleteBusCardInitInfo deleteInfo, InstallCardInfo installCardInfo) {
        BusCardDeleteCardDialogUtils.gotoDeletePage(context, deleteInfo, installCardInfo);
    }

    /**
     * Wrapper used by the dialog click listeners; it passes its arguments unchanged to
     * gotoShiftOutPage.
     */
    public static void gotoShiftOutPageFromDialog(Context context, InstallCardInfo installCardInfo) {
        BusCardDeleteCardDialogUtils.gotoShiftOutPage(context, installCardInfo);
    }

    /**
     * 跳转到删卡页
     */
    public static void gotoDeletePage(Context context, @NonNull final DeleteBusCardInitInfo deleteBusCardInitInfo, InstallCardInfo installCardInfo) {

        // A null context only logs and returns. deleteBusCardInitInfo and installCardInfo are
        // dereferenced without checks, so callers must pass both as non-null.
        if (context == null) {
            Logger.e(TAG, "gotoDeletePage context is null!");
            return;
        }

        String deleteApp = deleteBusCardInitInfo.delIsOnlyPartnerApp;
        // Only the exact string "1" opens OtherAppDeleteAppActivity. Null or any other value goes
        // to the /nfcbus/deleteactivity route instead. That route receives the card's aid, app
        // code, name, order numbers, card number, picture, code and three integer switches, with
        // busDeleteApp set to true.
        if (deleteApp != null && deleteApp.equals("1")) {
            Intent otherIntent = new Intent(context , OtherAppDeleteAppActivity.class);

            // These extras carry the server's delete notice title and text, the partner app
            // deeplink and its display name, and the maintenance flag and text. They also carry
            // the card picture and number. The string keys must match what the target activity
            // reads.
            otherIntent.putExtra("delete_card_information_title" ,deleteBusCardInitInfo.delNoticeName);
            otherIntent.putExtra("delete_card_information_content" ,deleteBusCardInitInfo.delNotice);
            otherIntent.putExtra("delete_card_information_app_deeplink_name" ,deleteBusCardInitInfo.delPartnerAppDplinkName);
            otherIntent.putExtra("delete_card_information_app_deeplink" ,deleteBusCardInitInfo.delPartnerAppDplink);
            otherIntent.putExtra("delete_card_maintenance" ,deleteBusCardInitInfo.isMaintenance);
            otherIntent.putExtra("delete_card_maintenance_text" ,deleteBusCardInitInfo.maintenanceDesc);
            otherIntent.putExtra("delete_card_pic_url" ,installCardInfo.cardPicUrl);
            otherIntent.putExtra("card_no" ,installCardInfo.cardNo);
            context.startActivity(otherIntent);
        } else {
            //跳转到删卡页
            ARouter.getInstance().build("/nfcbus/deleteactivity")
                    .withString("aid", installCardInfo.aid)
                    .withString("appCode", installCardInfo.appCode)
                    .withString("busCardName", installCardInfo.cardName)
                    .withString("tsmOrderNo", installCardInfo.ordeTsmNo)
                    .withString("vivoOrderNo", installCardInfo.orderNo)
                    .withString("cardNo", installCardInfo.cardNo)
                    .withString("picUrl", installCardInfo.cardPicUrl)
                    .withString("cardCode" , installCardInfo.cardCode)
                    .withBoolean("busDeleteApp", true)
                    .withInt("stationShowSwitchTag", installCardInfo.stationShowSwitch)
                    .withInt("allowedDelTag", installCardInfo.isAllowedDel)
                    .withInt("allowedShiftTag", installCardInfo.isAllowedShift)
                    .navigation(context);
        }
    }


    /**
     * 跳转到转出页
     */
    public static void gotoShiftOutPage(Context context, InstallCardInfo installCardInfo) {
        // Both guards log and return without navigating, so a null context or card info is
        // silently ignored.
        if (context == null) {
            Logger.e(TAG, "gotoShiftOutPage context is null!");
            return;
        }

        if (installCardInfo == null) {
            Logger.e(TAG, "gotoShiftOutPage installCardInfo is null, error.");
            return;
        }

        // Shift-out proceeds only when the card code is empty or equals "-1111". Any other code is
        // only logged and the page is not opened.
        if (TextUtils.isEmpty(installCardInfo.code) || "-1111".equals(installCardInfo.code)) {
            // The card fields are passed by position, so their order must match the parameter list
            // of openActivityShiftOutCardByAroute.
            ShiftOutActivity.openActivityShiftOutCardByAroute(context, installCardInfo.aid,
                    installCardInfo.appCode, installCardInfo.cardName, installCardInfo.cardNo, installCardInfo.cardCode,
                    installCardInfo.balance, installCardInfo.payChannel, "",
                    installCardInfo.endDate, installCardInfo.orderNo, installCardInfo.ordeTsmNo,
                    installCardInfo.isAllowedShift, installCardInfo.isAllowedDel,
                    installCardInfo.stationShowSwitch, installCardInfo.stationStatus);
        } else {
            Logger.e(TAG, "code is error, not run openActivityShiftOutCardByAroute. " + installCardInfo.code);
        }
    }

    /**
     * 弹出申请删卡的弹框
     *
     * @param context         Context
     * @param isOnlyInAppDel  是否仅在app内删卡
     * @param deleteInfo      删卡初始化信息
     * @param installCardInfo 已安装的卡信息
     * @param isOtherUseCard  是否为其他账号的卡
     * @param strUserAccount  卡所属账号
     * @param isAllowedShift  是否允许转出
     */
    public static void showDeleteHintDialog(final Context context,
                                            boolean isOnlyInAppDel, @NonNull final DeleteBusCardInitInfo deleteInfo,
                                            final InstallCardInfo installCardInfo,
                                            boolean isOtherUseCard, @Nullable String strUserAccount, boolean isAllowedShift) {
        // A null context or null card info ends the method before any dialog is built. deleteInfo
        // is not checked here, but it is used later by the delete-page route.
        if (context == null) {
            Logger.e(TAG, "hintDialogHintDelete context is null!");
            return;
        }

        if (installCardInfo == null) {
            Logger.e(TAG, "hintDialogHintDelete installCardInfo is null!");
            return;
        }

        Logger.d(TAG, "aid" + installCardInfo.aid + ", balance:" + installCardInfo.balance);
        // One specific aid with a balance above 10000 gets a dedicated shift-out guidance dialog
        // and returns early, ignoring all three boolean flags. For example, a balance of 10001
        // takes this path and 10000 falls through.
        if ("4351515041592E5359533331".equals(installCardInfo.aid) && installCardInfo.balance > 10000) {
            Dialog mShiftOutPacketCountHintDialog;
            mShiftOutPacketCountHintDialog = DialogManager.getVivoDialog(new DialogManager.DialogParameters(context)
                    .setTitleRes(R.string.buscard_delete_guide_shift_out_title)
                    .setPositiveButtonRes(R.string.buscard_delete_guide_shift_out_choose_1)
                    .setNegativeButtonRes(R.string.buscard_delete_guide_shift_out_cancel)
                    .setHighlightButton(DialogInterface.BUTTON_NEGATIVE)
                    .setMessageRes(R.string.buscard_cqt_app_delete_guide_shift_out_content)
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button leads to the shift-out page. Any other
                            // button just closes the dialog, so this path never offers deletion.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: {
                                    BusCardDeleteCardDialogUtils.gotoShiftOutPageFromDialog(context, installCardInfo);
                                    break;
                                }

                                default:
                                    break;
                            }

                        }
                    }));

            // The return keeps the general dialog below from also being built and shown.
            mShiftOutPacketCountHintDialog.show();
            return;
        }

        Dialog endTimeSetHintDialog;
        // strConform is the shift-out label and strConform2 is the continue-delete label.
        // strNeutral is the cancel label, used as the negative button when shifting is not
        // allowed.
        String strText = context.getString(R.string.buscard_delete_guide_shift_out_title);
        String strConform = context.getString(R.string.buscard_delete_guide_shift_out_choose_1);
        String strConform2 = context.getString(R.string.nfc_bus_card_detail_btn_continue_delete);
        String strNeutral = context.getString(R.string.buscard_delete_guide_shift_out_cancel);

        String strMessage = null;
        String shortCardName = null;
        Logger.i(TAG, "isOnlyInAppDel: " + isOnlyInAppDel + ", isOtherUseCard: " + isOtherUseCard + ", isAllowedShift: " + isAllowedShift);
        // The other-account case takes precedence over isOnlyInAppDel. Next, a card whose deletion
        // is not limited to the app gets the generic message. Otherwise the partner-app message is
        // formatted with the card name.
        if (isOtherUseCard) {
            // For another account's card, the shift-out button's label becomes the
            // transfer-to-old-user text.
            strConform = context.getString(R.string.buscard_delete_guide_shift_out_to_old_user);
            strMessage = String.format(Utils.getString(context, R.string.nfc_bus_card_dialog_content_delete_card_other_account), strUserAccount);
        } else if (!isOnlyInAppDel) {
            strMessage = context.getString(R.string.nfc_bus_card_dialog_content_delete_card);
        } else {
            if (!TextUtils.isEmpty(installCardInfo.cardName)) {
                shortCardName = installCardInfo.cardName;
            } else {
                // A single space replaces an empty or null name, so String.format never inserts
                // the text "null" into the message.
                shortCardName = " ";
            }
            Logger.i(TAG, "shortCardName: " + installCardInfo.cardName);
            strMessage = String.format(context.getResources().getString(R.string.nfc_bus_card_dialog_content_delete_card_other_app), shortCardName);
        }

        //若不允许转出，则弹出申请删卡对话框
        if (!isAllowedShift) {
            // When shifting is not allowed, strMessage and strConform go unused. The hint text
            // depends only on whether the card belongs to another account.
            String strHintMsg;
            if (isOtherUseCard) {
                strHintMsg = context.getString(R.string.buscard_hint_no_current_use_card_delete);
            } else {
                strHintMsg = context.getString(R.string.buscard_hint_current_use_card_delete);
            }

            // Two buttons: the positive one continues to the delete page, and the highlighted
            // negative one cancels.
            endTimeSetHintDialog = DialogManager.getVivoDialog(
                    new DialogManager.DialogParameters(context).setTitle(strText).setPositiveButton(strConform2).setNegativeButton(strNeutral).setHighlightButton(DialogInterface.BUTTON_NEGATIVE).setMessage(strHintMsg)
                            .setOnClickListener(new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            BusCardDeleteCardDialogUtils.gotoDeletePageFromDialog(context, deleteInfo, installCardInfo);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }));
            // Shown here and returned, so the guarded show at the end only handles the
            // shift-allowed dialog.
            endTimeSetHintDialog.show();
            return;
        } else {
            // Three buttons: positive goes to shift-out, neutral continues to the delete page, and
            // the highlighted negative one cancels, with strMessage as the body.
            endTimeSetHintDialog = DialogManager.getVivoDialog(
                    new DialogManager.DialogParameters(context).setTitle(strText).setPositiveButton(strConform).setNeutralButton(strConform2).setNegativeButtonRes(R.string.common_cancel).setHighlightButton(DialogInterface.BUTTON_NEGATIVE).setMessage(strMessage)
                            .setOnClickListener(new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            BusCardDeleteCardDialogUtils.gotoShiftOutPageFromDialog(context, installCardInfo);
                                            break;
                                        }
                                        case DialogInterface.BUTTON_NEUTRAL: {
                                            BusCardDeleteCardDialogUtils.gotoDeletePageFromDialog(context, deleteInfo, installCardInfo);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }));
        }

        // Any exception thrown by show is logged and swallowed instead of reaching the caller.
        try {
            endTimeSetHintDialog.show();
        } catch (Exception e) {
            Logger.e(TAG, "hintDialogHintDelete Exception: " + e.getMessage());
        }
    }


    /**
     * 处理删卡初始化结果，弹出删卡弹框
     */
    public static void handleDeleteBusCardInitResult(Context context, @Nullable ReturnMsg<DeleteBusCardInitInfo> msg,
                                                     InstallCardInfo installCardInfo) {
        // A null reply shows the generic server-access error toast and stops.
        if (msg == null) {
            Logger.e(TAG, "subscribeToBusCardEventModel getDeleteBusCardInit error_access_server!" + msg);
            ToastUtils.showShortToast(Utils.getString(context, R.string.error_access_server));
            return;
        }
        String code = msg.code;
        Logger.i(TAG, "getDeleteBusCardInit code: " + code);
        // Code "550" shows an info dialog naming the owning account from msg.data. It has only an
        // acknowledge button, so msg.data must be non-null for this code.
        if ("550".equals(code)) {
            String message = String.format(Utils.getString(context, R.string.buscard_delete_not_current_user_info), msg.data.account);
            Dialog dialog = DialogManager.getVivoDialog(
                    new DialogManager.DialogParameters(context).setTitleRes(R.string.buscard_delete_not_current_user_title).setPositiveButtonRes(R.string.i_know).setHighlightButton(DialogInterface.BUTTON_POSITIVE).setMessage(message)
            );
            dialog.show();

        } else if ("0".equals(msg.code)) {
            DeleteBusCardInitInfo deleteBusCardInitInfo = msg.data;
            if (deleteBusCardInitInfo == null) {
                Logger.e(TAG, "subscribeToBusCardEventModel deleteBusCardInitInfo is null!" + deleteBusCardInitInfo);
                ToastUtils.showShortToast(Utils.getString(context, R.string.error_access_server));
                return;
            }
            // Any non-empty account in the reply sets hasCurUsrCard. It is passed as
            // isOtherUseCard, so the dialog then uses the other-account texts with that account.
            boolean hasCurUsrCard = false;

            if (!TextUtils.isEmpty(deleteBusCardInitInfo.account)) {
                hasCurUsrCard = true;
                Logger.w(TAG, "No current usr card.");
            }

            String delIsOnlyPartnerApp = deleteBusCardInitInfo.delIsOnlyPartnerApp;
            Logger.i(TAG, "delIsOnlyPartnerApp: " + delIsOnlyPartnerApp);
            // Only an allowedShift of exactly 1 enables the shift-out button. Zero or any other
            // value gives the delete-only dialog.
            boolean isAllowedShift = deleteBusCardInitInfo.allowedShift == 1;
            // "1" sets isOnlyInAppDel to true, which selects the partner-app message unless the
            // card belongs to another account.
            if ("1".equals(delIsOnlyPartnerApp)) {
                showDeleteHintDialog(context, true, deleteBusCardInitInfo, installCardInfo,
                        hasCurUsrCard, deleteBusCardInitInfo.account, isAllowedShift);
            } else {
                showDeleteHintDialog(context, false, deleteBusCardInitInfo, installCardInfo,
                        hasCurUsrCard, deleteBusCardInitInfo.account, isAllowedShift);
            }
        } else {
            // Any other code shows the server's own msg text as a toast.
            ToastUtils.showShortToast(msg.msg);
        }
    }
}
