/*
 * Keeps the single default (active) card consistent across bus cards (InstallCardInfo) and Mifare
 * cards. Each operation reads the default's aid from the "active_aid" preference key and asks
 * SeCardMgrEngine to switch activation through activeAndDeActiveCard(old, new). Where success
 * matters, it compares the returned aid with the requested one. Deleting the current default hands
 * the role to a remaining card of the same kind, then of the other kind; failing both, it
 * deactivates the card and clears the key. The two getDefaultActiveCard methods must run off the
 * main thread.
 */
package com.vivo.pay.base.core;

import android.os.Looper;
import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.eid.http.entities.EidCardInfo;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.wallet.common.model.BankCardInfo;

import java.util.List;

public class GlobalCardEngine {

    private static final String  TAG  = "GlobalCardEngine";

    /**
     * 删除卡片，如果是默认卡片，则触发默认更新
     * @param cardObj
     */
    public static void deleteCard(Object cardObj) {
        // Nothing happens unless the deleted card is the stored default; other card types fall
        // through both branches untouched.
        String lastSwing = (String) VivoSharedPreferencesHelper.getInstance(
                VivoNfcPayApplication.getInstance().getVivoPayApplication()).
                get("active_aid", "");
        Logger.i(TAG, "delete card activebus: , lastAid: " + lastSwing);
        if(cardObj instanceof InstallCardInfo) {
            //如果aid相等，则重置
            String aid = ((InstallCardInfo)cardObj).aid;
            Logger.i(TAG, "delete busCard: " + aid);
            if(lastSwing != null && lastSwing.equals(aid)) {
                setDefaultCardWhenDelete(cardObj);
            }
        } else if(cardObj instanceof MifareCardInfo){
            String aid = ((MifareCardInfo)cardObj).aid;
            Logger.i(TAG, "delete mifare: " + aid);
            if(lastSwing != null && lastSwing.equals(aid)) {
                setDefaultCardWhenDelete(cardObj);
            }
        }
    }

    /**
     * 1,如果当前没有默认卡则设置这张卡为默认卡
     * 2.如果当前拥有默认卡，则不设置为默认卡
     * @param cardObj
     */
    public static void addCard(Object cardObj) {
        Logger.i(TAG, "begin add card");
        String lastSwing = (String) VivoSharedPreferencesHelper.getInstance(
                VivoNfcPayApplication.getInstance().getVivoPayApplication()).
                get("active_aid", "");
        Logger.i(TAG, "lastSwing: " + lastSwing);
        // A card is activated only while no default is stored. A bus card without a card number is
        // skipped, while Mifare cards have no such check. The activation result is only logged.
        if(cardObj instanceof InstallCardInfo) {
            if(TextUtils.isEmpty(lastSwing)) {
                //当aid为空时，则设置当前的这张卡为默认卡
                InstallCardInfo info = (InstallCardInfo) cardObj;
                if(TextUtils.isEmpty(info.cardNo)) return;
                String swing = SeCardMgrEngine.getInstance().activeAndDeActiveCard("", info.aid);
                Logger.i(TAG, "active aid: " + swing);
            }
        } else if(cardObj instanceof MifareCardInfo) {
            if(TextUtils.isEmpty(lastSwing)) {
                MifareCardInfo info = (MifareCardInfo) cardObj;
                String swing = SeCardMgrEngine.getInstance().activeAndDeActiveCard("", info.aid);
                Logger.i(TAG, "active aid: " + swing);
            }
        }

    }

    /**
     * 设置默认卡
     * @param aid
     * @return
     */
    public static boolean setDefaultCard(String aid) {
        String lastSwing = (String) VivoSharedPreferencesHelper.getInstance(
                VivoNfcPayApplication.getInstance().getVivoPayApplication()).
                get("active_aid", "");
        // The stored aid is passed as the card to deactivate. Success means the engine reported
        // the requested aid as active afterwards.
        String swingResult = SeCardMgrEngine.getInstance().activeAndDeActiveCard(lastSwing, aid);
        Logger.i(TAG, "active aid: " + swingResult);
        if(TextUtils.equals(swingResult, aid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当删除过程中遇到删除默认卡，重新设置其他的卡为默认卡
     * @param cardObj
     */
    private static void setDefaultCardWhenDelete(Object cardObj) {
        Logger.i(TAG, "delete default card");
        // Both lists are re-read from the databases on each call. The deleted card's own type is
        // searched first, then the other type.
        List<InstallCardInfo> lists = NfcBusCardDbHelper.getInstance().queryInstalledBusCards();
        List<MifareCardInfo> mifareList = NfcMifareDbHelper.getInstance().queryInstallMifareCards();
        if(cardObj instanceof InstallCardInfo) {
            InstallCardInfo info = (InstallCardInfo) cardObj;
            //从公交卡中寻找最新的一张卡
            if(setDefaultBusWhenDelete(lists, info.aid)) {
                return;
            } else if(setDefaultMifareWhenDelete(mifareList, info.aid)) {
                return;
            } else {
                // No other card could be activated, so the deleted aid is deactivated and the
                // stored default cleared; the next addCard will then make its card the default.
                boolean result = SeCardMgrEngine.getInstance().deactiveAid(info.aid);

                Logger.i(TAG, "deactive buscard without active" + result);
                VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                        .put("active_aid", "");
            }
        } else if(cardObj instanceof MifareCardInfo) {
            MifareCardInfo info = (MifareCardInfo) cardObj;
            if(setDefaultMifareWhenDelete(mifareList, info.aid)) {
                return;
            } else if(setDefaultBusWhenDelete(lists, info.aid)) {
                return;
            } else {
                boolean result = SeCardMgrEngine.getInstance().deactiveAid(info.aid);
                Logger.i(TAG, "deactive mifare without active" + result);
                VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                        .put("active_aid", "");
            }
        }

    }

    private static boolean setDefaultBusWhenDelete(List<InstallCardInfo> lists, String aid) {
        if(lists != null && lists.size() > 0) {
            int size = lists.size();
            // Walks from the last entry back to the first. For example, with [A, B, C] where C has
            // no card number, B is tried, and A only if B's activation fails.
            for (int i = 0 ; i < size ; i++) {
                //从后向前做check，寻找最新添加进来的卡
                InstallCardInfo info = lists.get(size - 1 - i);
                if(info != null && !TextUtils.isEmpty(info.cardNo)) {
                    String result = SeCardMgrEngine.getInstance().activeAndDeActiveCard(aid, info.aid);
                    Logger.i(TAG, "active aid: " + result);
                    if(TextUtils.equals(result, info.aid)) {
                        //当设置成功的时候返回
                        return true;
                    } else {
                        //设置失败的时候继续查找下一张卡
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private static boolean setDefaultMifareWhenDelete(List<MifareCardInfo> lists, String aid) {
        if(lists != null && lists.size() > 0) {
            // Unlike the bus search, only the last Mifare entry is tried; a failed activation
            // returns false without trying earlier ones.
            MifareCardInfo mifareCardInfo = lists.get(lists.size() - 1);
            String result = SeCardMgrEngine.getInstance().activeAndDeActiveCard(aid, mifareCardInfo.aid);
            if(TextUtils.equals(mifareCardInfo.aid, result)) {
                //当设置默认卡成功时返回
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    public static String getDefaultActiveCardforBus(List<InstallCardInfo> lists) {
        // A null or empty list returns "" before the thread check or any engine call.
        if(lists == null || lists.size() == 0) {
            return "";
        }
        checkThreadStatus();
        Logger.i(TAG, "getdefault from ese");
        // Two empty aids query the engine for the current default rather than switching. An empty
        // answer triggers activating the list's last card.
        String aid = SeCardMgrEngine.getInstance().activeAndDeActiveCard("", "");
        if(TextUtils.isEmpty(aid)) {
            //当默认卡不存在，需要主动更新其他卡为默认卡
            InstallCardInfo cardination = lists.get(lists.size() - 1);
            if(cardination == null || TextUtils.isEmpty(cardination.aid)) {
                return aid;
            }
            String result = SeCardMgrEngine.getInstance().activeAndDeActiveCard("", cardination.aid);
            Logger.i(TAG, "active aid: " + result);
        }
        // Returns the aid read by the query, not the fallback's result, which is only logged.
        return aid;
    }

    /**
     * Same flow as the bus variant but returns nothing; the main-thread check still throws before
     * the query.
     */
    public static void  getDefaultActiveCardforMifare(List<MifareCardInfo> lists) {
        if(lists == null || lists.size() == 0) {
            return;
        }
        checkThreadStatus();

        Logger.i(TAG, "getdefault from ese");
        String aid = SeCardMgrEngine.getInstance().activeAndDeActiveCard("", "");
        if(TextUtils.isEmpty(aid)) {
            //当默认卡不存在，需要主动更新其他卡为默认卡
            MifareCardInfo cardination = lists.get(lists.size() - 1);
            if(cardination == null || TextUtils.isEmpty(cardination.aid)) {
                return;
            }
            String result = SeCardMgrEngine.getInstance().activeAndDeActiveCard("", cardination.aid);
            Logger.i(TAG, "active aid: " + result);
        }
    }

    public static boolean deActiveCard(String aid, Object cardInfo) {
        boolean result = false;

        // An empty aid counts as success with nothing deactivated.
        if(!TextUtils.isEmpty(aid)) {
            result = SeCardMgrEngine.getInstance().deactiveAid(aid);
            Logger.i(TAG, "deactive: " + aid);
            // The stored default is cleared only when deactivation succeeded and a card object was
            // passed; with a null cardInfo the key is left as is.
            if(result && cardInfo != null) {
                if (cardInfo instanceof BankCardInfo) { //金融卡
                    aid = ((BankCardInfo) cardInfo).aid;
                }
                if (cardInfo instanceof EidCardInfo) { //EID
                    aid = ((EidCardInfo) cardInfo).aid;
                }

                VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                        .put("active_aid", "");
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same as deActiveCard, but the stored default is never changed.
     */
    public static boolean deActiveCardWithoutSP(String aid) {
        boolean result = false;
        if(!TextUtils.isEmpty(aid)) {
            result = SeCardMgrEngine.getInstance().deactiveAid(aid);
            Logger.i(TAG, "deactive: " + aid);
        } else {
            result = true;
        }
        return result;
    }

    public static void activeAltWherNotBelong(String aid, List<Object> lists) {
        if(TextUtils.isEmpty(aid)) return;
        // A null or empty list does nothing even when aid is set, and entries other than bus or
        // Mifare cards are ignored in the search.
        if(lists != null && lists.size() > 0) {
            //找到这张卡以后，不触发设置默认卡逻辑
            boolean hasCard = false;
            int size = lists.size();
            for (int i = 0; i < size; i++) {
                Object info = lists.get(i);
                if(info instanceof InstallCardInfo) {
                    if (aid.equals(((InstallCardInfo)info).aid)) {
                        // 存在退出;
                        hasCard = true;
                        break;
                    }
                } else if(info instanceof  MifareCardInfo) {
                    if(aid.equals(((MifareCardInfo)info).aid)) {
                        hasCard = true;
                        break;
                    }
                }
            }
            if(!hasCard) {
                //当在列表里找不到这张卡的时候，设置默认卡
                MifareCardInfo mif = new MifareCardInfo();
                mif.aid = aid;
                setDefaultCardWhenDelete(mif);
            }
        }
    }

    private synchronized static void checkThreadStatus() {
        // Throws IllegalThreadStateException on the main looper's thread. The synchronized
        // modifier only serializes this check, not the engine calls that follow.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalThreadStateException("call can not be on main thread");
        }
    }

    /**
     * The aid of the default (active) card, "" when none is set.
     */
    public static String getDefaultCardVal() {
        // Reads the same key the other methods clear; the cast assumes a String was stored.
        return (String) VivoSharedPreferencesHelper.getInstance(
                VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("active_aid", "");
    }
}
