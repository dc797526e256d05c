/*
 * Turns the raw error code, business type and balance on each installed bus card into a
 * user-facing message, and marks which card is the default. The two static checks flag error codes
 * that apply to two hard-coded card aids. changeErrorMsg reads the stored default aid once. It
 * then rewrites msg, sometimes code, and isDefaultCard on the elements in place, resolving strings
 * through the application singleton's resources. queryCardIndex locates a card by aid in such a
 * list.
 */
package com.vivo.pay.base.core;

import android.text.TextUtils;

import com.vivo.pay.base.R;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;

import java.util.List;

public class CardsMgrUtils {
    private static final String TAG = "SeCardMgmt";
    /**
     * These codes are compared as strings against InstallCardInfo.code. The BJT codes are only
     * checked for the aid tested in isBJTErrorCode, and the XMT codes only for the aid tested in
     * isXMTErrorCode.
     */
    public final static String ERR_BJT_INF_ERR = "1001";
    public final static String ERR_BJT_NOT_MOT = "1002";
    public final static String ERR_BJT_DATE_ILLEGAL = "1003";
    public final static String ERR_BJT_NOT_ENABLE = "1004";
    public final static String ERR_BJT_BLACKLIST = "1005";
    public final static String ERR_BJT_LOGIC_ILLEGAL = "1006";
    public final static String ERR_XMT_DEACTIVATE = "1013";
    public final static String ERR_XMT_NOT_ENABLE = "1011";

    /**
     * 是否北京通错误码
     *
     * @param cardInfo 已安装公交卡信息
     * @return
     */
    public static boolean isBJTErrorCode(InstallCardInfo cardInfo) {
        // cardInfo must be non-null. A null aid or code just yields false, because equals is
        // called on the literals.
        boolean isBjtError = false;
        // Both the aid and one of the eight listed codes must match. The two negative codes are
        // literals here and in changeErrorMsg, so keep them in step.
        if ("A00000063201010510009156000014A1".equals(cardInfo.aid)
                && (ERR_BJT_INF_ERR.equals(cardInfo.code)
                || ERR_BJT_NOT_MOT.equals(cardInfo.code)
                || ERR_BJT_DATE_ILLEGAL.equals(cardInfo.code)
                || ERR_BJT_NOT_ENABLE.equals(cardInfo.code)
                || ERR_BJT_BLACKLIST.equals(cardInfo.code)
                || ERR_BJT_LOGIC_ILLEGAL.equals(cardInfo.code)
                || "-1112".equals(cardInfo.code) //未到用卡时间
                || "-1113".equals(cardInfo.code))) {  //已过用卡有效期
            isBjtError = true;
        }
        return isBjtError;
    }

    /**
     * 是否厦门通错误码
     *
     * @param cardInfo 已安装公交卡信息
     * @return
     */
    public static boolean isXMTErrorCode(InstallCardInfo cardInfo) {
        boolean isXmtError = false;
        // True only for this one aid paired with ERR_XMT_DEACTIVATE or ERR_XMT_NOT_ENABLE; any
        // other code, even on this aid, gives false.
        if ("A0000000033610869807010000000000".equals(cardInfo.aid)
                && (ERR_XMT_DEACTIVATE.equals(cardInfo.code)
                || ERR_XMT_NOT_ENABLE.equals(cardInfo.code))) {
            isXmtError = true;
        }
        return isXmtError;
    }

    /**
     * 替换错误描述
     *
     * @param cardList 已安装公交卡列表
     */
    public static List<InstallCardInfo> changeErrorMsg(List<InstallCardInfo> cardList) {

        // Read once before the loop, so every card is compared with the same default; the key
        // falls back to "" when unset.
        String defaultAid = (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().
                getVivoPayApplication()).get("active_aid", "");

        // Mutates each element in place and returns the same list, so holders of the list see the
        // changes; a null list throws on size().
        for (int i = 0; i < cardList.size(); i++) {
            InstallCardInfo cardInfo = cardList.get(i);
            //错误码判断
            if (!TextUtils.isEmpty(cardInfo.code)) {
                // A non-empty code is resolved per aid: known codes map to fixed strings, and
                // anything else falls back to a message chosen by bizType.
                if ("A00000063201010510009156000014A1".equals(cardInfo.aid)) {
                    // code is non-empty in this branch, so calling equals on it directly cannot
                    // hit null.
                    if (cardInfo.code.equals(ERR_BJT_INF_ERR)) {
                        //信息有误
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_bjt_inf_err_str);
                    } else if (cardInfo.code.equals(ERR_BJT_NOT_MOT)) {
                        //非互联互通卡
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_bjt_not_mot_str);
                    } else if (cardInfo.code.equals(ERR_BJT_DATE_ILLEGAL)) {
                        //无效日期卡
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_bjt_date_illegal_str);
                    } else if (cardInfo.code.equals(ERR_BJT_NOT_ENABLE)) {
                        //没有可用账户
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_bjt_not_enable_str);
                    } else if (cardInfo.code.equals(ERR_BJT_BLACKLIST)) {
                        //黑名单卡
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_bjt_blacklist_str);
                    } else if (cardInfo.code.equals(ERR_BJT_LOGIC_ILLEGAL)) {
                        //逻辑非法
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_bjt_logic_illegal_str);
                    } else if (cardInfo.code.equals("-1112")) {
                        //未到用卡时间
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_bjt_notime_err_str);
                    } else if (cardInfo.code.equals("-1113")) {
                        //已过用卡有效期
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_bjt_periodtime_err_str);
                    } else {
                        //根据业务类型设定错误描述
                        if ("3".equals(cardInfo.bizType)) {
                            // This bizType mapping recurs in all three aid branches: 3, 2, 9, 5
                            // and 4 each select a string, and any other value leaves msg as it
                            // was.
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_cardlist_opencard);
                        } else if ("2".equals(cardInfo.bizType)) {
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_cardlist_topup);
                        } else if ("9".equals(cardInfo.bizType)) {
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_cardlist_delete);
                        } else if ("5".equals(cardInfo.bizType)) {
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_copycard_in);
                        } else if ("4".equals(cardInfo.bizType)) {
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_copycard_out);
                        }
                    }

                } else if ("A0000000033610869807010000000000".equals(cardInfo.aid)) {
                    // Only two XMT codes get their own text. For example, code "1005" on this aid
                    // is not checked as a BJT code and drops to the bizType mapping.
                    if (cardInfo.code.equals(ERR_XMT_NOT_ENABLE)) {
                        //此卡暂不可用
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_xmt_not_enable_str);
                    } else if (cardInfo.code.equals(ERR_XMT_DEACTIVATE)) {
                        //该卡已注销
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_xmt_deactivate_str);
                    } else {
                        //根据业务类型设定错误描述
                        if ("3".equals(cardInfo.bizType)) {
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_cardlist_opencard);
                        } else if ("2".equals(cardInfo.bizType)) {
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_cardlist_topup);
                        } else if ("9".equals(cardInfo.bizType)) {
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_cardlist_delete);
                        } else if ("5".equals(cardInfo.bizType)) {
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_copycard_in);
                        } else if ("4".equals(cardInfo.bizType)) {
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_copycard_out);
                        }
                    }
                } else {
                    //根据业务类型设定错误描述
                    if ("3".equals(cardInfo.bizType)) {
                        // Cards with any other aid get only the bizType mapping, whatever their
                        // code is.
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.error_cardlist_opencard);
                    } else if ("2".equals(cardInfo.bizType)) { //充值
                        // Only this bizType 2 case checks the existing msg. If msg already equals
                        // the doubtful-order string it is kept; otherwise it is replaced with the
                        // top-up error.
                        if (!(TextUtils.isEmpty(cardInfo.msg)) && (cardInfo.msg.equals(VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.err_sht_deal_doubt_order)))) {
                            //保留疑似订单的描述
                        } else {
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_cardlist_topup);
                        }

                    } else if ("9".equals(cardInfo.bizType)) {
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.error_cardlist_delete);
                    } else if ("5".equals(cardInfo.bizType)) {
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.error_copycard_in);
                    } else if ("4".equals(cardInfo.bizType)) {
                        cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                .getString(R.string.error_copycard_out);
                    }
                }
            } else {
                //根据余额等判断错误码
                try {
                    // With no error code, a low balance is flagged instead. For example,
                    // balanceMin 500 with balance 300 (or exactly 500) sets the low-balance
                    // message and code "-1111", while balance 501 leaves the card untouched. Any
                    // exception here is caught and ignored, leaving msg and code unchanged.
                    long balanceMin = cardInfo.balanceMin;
                    long balance = cardInfo.balance;
                    Logger.i(TAG, "错误balance:::" + balance);
                    // A balanceMin of -1 turns the low-balance check off.
                    if (balanceMin != -1) {
                        //余额小于一定金额，提示用户充值
                        if (balance <= balanceMin) {
                            //余额不足
                            cardInfo.msg = VivoNfcPayApplication.getInstance().getVivoPayApplication().getResources()
                                    .getString(R.string.error_cardlist_balance_low);
                            // Once this code is written, a later pass over the same list takes the
                            // non-empty-code branch for this card. There "-1111" is not listed, so
                            // only bizType decides the text.
                            cardInfo.code = "-1111";
                        }
                    }
                } catch (Exception e) {
                }
            }
            //加入是否默认
            if (!TextUtils.isEmpty(cardInfo.cardNo)) {
                // Only cards with a card number get isDefaultCard recomputed (1 when their aid
                // equals the stored default, else 0); the others keep the value they had.
                if (defaultAid != null && defaultAid.equals(cardInfo.aid)) {
                    cardInfo.isDefaultCard = 1;
                } else {
                    cardInfo.isDefaultCard = 0;
                }
            }

        }
        return cardList;
    }

    /*
     * 得到给定id在rList中的位置
     */
    public static int queryCardIndex(List<InstallCardInfo> rList, String aid) {
        // A linear scan that returns the first index whose aid matches. aid must be non-null,
        // since equals is called on it.
        for (int i = 0; i < rList.size(); i++) {
            InstallCardInfo data = rList.get(i);
            if (aid.equals(data.aid)) {
                return i;
            }
        }
        // No match also yields 0, the same value as a match on the first card.
        return 0;
    }
}
