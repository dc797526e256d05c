/*
 * Sits between the server's APDU entities and SeCardSdk. It converts server command lists into SDK
 * Command lists, transmits them, and converts the replies back. It also reads card details for a
 * fixed set of aids and maps them into InstallCardInfo, switches or deactivates cards, and finds
 * the card whose status is 1. Most SE calls are serialized on the SeCardMgrEngine class monitor.
 * APDU transmits and the whole installed-card scan also hold SeCardMgmt's lock between getLock and
 * releaseLock. The single instance is created by a holder class.
 */
package com.vivo.pay.base.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.http.entities.ApduCommand;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.secard.bean.CardDetailBJT;
import com.vivo.pay.base.secard.bean.CardDetailBean;
import com.vivo.pay.base.secard.bean.CardDetailXMT;
import com.vivo.pay.base.secard.bean.CardStatus;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.bean.SeResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功    能：对接统一接口与SE卡交互的类
 */
public class SeCardMgrEngine {
    private static final String TAG = "SeCardMgrEngine";

    /**
     * The JVM creates INSTANCE once, when SingletonInstance is first initialized by this call.
     */
    public static SeCardMgrEngine getInstance() {
        return SingletonInstance.INSTANCE;
    }

    static class SingletonInstance {
        private static final SeCardMgrEngine INSTANCE = new SeCardMgrEngine();

        private SingletonInstance() {}
    }

    /**
     * Transmits the server's init script and reports succeed only when the SDK returns a result
     * with code 0. results always ends up holding the SDK reply converted back to server commands.
     * That list is empty, not null, when the reply has no commands.
     */
    public ApduCommandsResult executeInitScript(ApduCommands apduCommands) {
        ApduCommandsResult commandsResult = new ApduCommandsResult();
        commandsResult.succeed = false;
        commandsResult.results = apduCommands.commands;
        Content requestContent = new Content();
        requestContent.setCommands(convertSecardCommand(apduCommands.commands));
        // The class monitor serializes this with the other engine calls. The SeCardMgmt lock is
        // held only around the transmit itself.
        synchronized (SeCardMgrEngine.class){
            SeCardMgmt.getInstance().getLock();
            SeResult result = SeCardSdk.apduTransmitKeep(requestContent);
            SeCardMgmt.getInstance().releaseLock();
            commandsResult.succeed = (null != result) && (result.getCode() == 0);

            Logger.d(TAG, "executeResult:" + new Gson().toJson(result));
            commandsResult.results = convertServerApduCommand(result);

        }
        return commandsResult;
    }

    /**
     * Uses the same transmit-and-convert flow as executeInitScript for a request script. succeed
     * stays false when the SDK returns null or a non-zero code.
     */
    public ApduCommandsResult executeRequestScript(ApduCommands apduCommands) {
        Content content = new Content();
        content.setCommands(convertSecardCommand(apduCommands.commands));
        ApduCommandsResult commandsResult1 = new ApduCommandsResult();
        synchronized (SeCardMgrEngine.class) {
            SeCardMgmt.getInstance().getLock();
            SeResult seResult1 = SeCardSdk.apduTransmitKeep(content);
            SeCardMgmt.getInstance().releaseLock();

            commandsResult1.succeed = (null != seResult1) && (seResult1.getCode() == 0);
            Logger.d(TAG, "praserequestScript:" + new Gson().toJson(seResult1));
            commandsResult1.results = convertServerApduCommand(seResult1);
        }
        return commandsResult1;
    }

    /**
     * Returns null for a null input and a new list otherwise. Each index string is parsed as a
     * decimal int, so "3" becomes 3, and a non-numeric index throws NumberFormatException.
     */
    private List<Command> convertSecardCommand(List<ApduCommand> commands1){
        if (commands1 == null) {
            return null;
        }
        int size = commands1.size();
        List<Command> commands = new ArrayList<Command>();
        Command command = null;
        for (int i = 0; i < size; i++) {
            command = new Command();
            command.setChecker(commands1.get(i).checker);
            command.setCommand(commands1.get(i).command);
            command.setIndex(Integer.parseInt(commands1.get(i).index));
            commands.add(command);
        }
        return commands;
    }

    /**
     * Reverses convertSecardCommand and adds each command's result. A null result, null data or a
     * null command list gives an empty list, so callers never get null. An index of 3 comes back
     * as "3".
     */
    private List<ApduCommand> convertServerApduCommand(SeResult<Content> seResult){
        List<ApduCommand> commands = new ArrayList<>();
        if (seResult == null){
            return commands;
        }
        if (seResult.getData() == null){
            return commands;
        }
        if (seResult.getData().getCommands() == null){
            return commands;
        }
        int size = seResult.getData().getCommands().size();
        Command command;

        for (int i = 0; i < size; i++) {
            command = seResult.getData().getCommands().get(i);
            ApduCommand apduCommand = new ApduCommand();
            apduCommand.checker = command.getChecker();
            apduCommand.command = command.getCommand();
            apduCommand.index = Integer.toString(command.getIndex());
            apduCommand.result = command.getResult();
            commands.add(apduCommand);
        }

        return commands;
    }

    /**
     * Reads amount, card number, start date and end date for one aid and decides whether the
     * detail is usable. The SDK result must be non-null, since isSuccess is called on it directly.
     * result.getData() and cardDetailBean are the same object, so every non-null return is that
     * detail.
     */
    public CardDetailBean queryCardNo(String aid) {
        synchronized (SeCardMgrEngine.class) {
            SeResult<CardDetailBean> result = SeCardSdk.fetchCardDetail(aid, Arrays.asList(
                    "amount", "cardnum", "startdate", "enddate"
            ));

            if (result.isSuccess()) {
                CardDetailBean cardDetailBean = result.getData();
                if(cardDetailBean == null){
                    Logger.i(TAG, "aid_" + aid + "_CardDetailBean_为空");
                    return null;
                }else if(cardDetailBean != null)
                    Logger.i(TAG, "aid_" + aid + "_CardDetailBean_" + cardDetailBean);
                // For CardDetailBJT, the detail is returned when the check value is 0 and a card
                // number is present. It is also returned for the listed codes 1001 to 1006, even
                // without a card number, so the caller can record the code. A check value of -1,
                // or any other value, gives null.
                if (cardDetailBean instanceof CardDetailBJT) {
                    CardDetailBJT cardDetail = (CardDetailBJT) cardDetailBean;
                    int code = cardDetail.getCheckValue();
                    String cardNo = cardDetailBean.getCardNum();
                    if (code == 0 && !TextUtils.isEmpty(cardNo)) {
                        return result.getData();
                    } else if (code == -1) {
                        return null;
                    } else if (code == 1005 || code == 1001 || code == 1002 ||
                            code == 1003 || code == 1004 || code == 1006) {
                        return cardDetailBean;
                    } else {
                        return null;
                    }
                } else if (cardDetailBean instanceof CardDetailXMT) {
                    Logger.i(TAG,"cardDetailBean "+cardDetailBean.toString());
                    CardDetailXMT cardDetail = (CardDetailXMT) cardDetailBean;
                    int code = cardDetail.getCheckValue();
                    String cardNo = cardDetailBean.getCardNum();
                    if (code == 0 && !TextUtils.isEmpty(cardNo)) {
                        return result.getData();
                    } else if (code == -1) {
                        return null;
                    } else if (code == 1011 || code == 1013) {
                         return cardDetailBean;
                     } else {
                        return null;
                    }
                } else {
                    // Any other detail type has no check value and counts only when it carries a
                    // card number.
                    if (cardDetailBean != null && !TextUtils.isEmpty(cardDetailBean.getCardNum())) {
                        return result.getData();
                    } else {
                        Logger.i(TAG, "aid_" + aid + "_CardDetailBean_卡号为空");
                    }
                }
            } else {
                Logger.i(TAG, "aid_" + aid + "_CardDetailBean_isSucfalse");
            }
            return null;
        }
    }

    /**
     * Scans a fixed list of 20 transit-card aids and returns an InstallCardInfo for each aid whose
     * detail queryCardNo accepts. The result follows the order of aidList, and aids with no usable
     * detail are left out.
     */
    public List<InstallCardInfo> queryInstallCardCardList(){
        List<InstallCardInfo> cardInfoList = new ArrayList<>();
        // 需要在SE中查询的交通卡AID
        List<String> aidList = new ArrayList<>();
        aidList.add("A00000063201010510009156000014A1");
        aidList.add("5943542E555345525800022058100000");
        aidList.add("A0000006320101050113581058000000");
        aidList.add("A000000632010105215053555A484F55");
        aidList.add("A0000053425748544B");
        aidList.add("A0000006320101051320004A494C494E");
        aidList.add("A0000053425A5A4854");
        aidList.add("A0000000033180869807010000000000");
        aidList.add("A0000000033150869807010000000000");
        aidList.add("A00000063201010557004841494E414E");
        aidList.add("A0000000031500869807010000000000");
        aidList.add("A0000000032660869807010000000000");
        aidList.add("A0000000033610869807010000000000");
        aidList.add("A00000063201010553004755414E4758");
        aidList.add("A0000006320101053000004845424549");
        aidList.add("A00000063201010522604E414E544F4E");
        aidList.add("A0000000032300869807010000000000");
        aidList.add("4351515041592E5359533331");
        aidList.add("A0000000037100869807010000000000");
        aidList.add("A000005348414E47484149544F4E4701");

        // The class monitor is reentrant, so the synchronized blocks inside queryCardNo do not
        // block this thread. The SeCardMgmt lock is held for the whole scan, and try/finally
        // releases it even if a query throws.
        synchronized (SeCardMgrEngine.class) {
        SeCardMgmt.getInstance().getLock();
        try {
        for (int i = 0; i < aidList.size(); i++) {
            String aid = aidList.get(i);
            Logger.i(TAG, "cardInfoNoDb clear cache aid"+ aid);
            InstallCardInfo installCardInfo = queryInstallCardByAid(aid);
            if (installCardInfo != null) {
                cardInfoList.add(installCardInfo);
                Logger.i(TAG, "cardInfoDb clear cache aid"+ installCardInfo.aid +
                        "_InstallCardInfo_" + installCardInfo.toString());
            }
        }
        } finally {
        SeCardMgmt.getInstance().releaseLock();
        }
        }
        return cardInfoList;
    }

    /**
     * Builds an InstallCardInfo from the accepted detail, or returns null when queryCardNo returns
     * null. Dates, aid and card number are copied only when non-empty, so empty values leave the
     * object's defaults. All three branches copy the same fields. Only the BJT and XMT branches
     * set code.
     */
    private InstallCardInfo queryInstallCardByAid(String aid) {
        InstallCardInfo cardInfo = new InstallCardInfo();
        CardDetailBean cardDetail = queryCardNo(aid);
        if (cardDetail != null) {
            Logger.i(TAG, "SE 里取出CardDetailBean::" +cardDetail.toString());
        } else {
            Logger.i(TAG, "SE 里取出CardDetailBean::::::为空");
        }
        if (cardDetail != null) {
            if(cardDetail instanceof CardDetailBJT){
                String toString = cardDetail.toString();
                CardDetailBJT cardDetailBJT = (CardDetailBJT) cardDetail;
                Logger.i(TAG, "SE 里取出CardDetailBJT::::BJT_AID:2:"+toString+"_getcheckvalue_"+cardDetailBJT.getCheckValue());

                if (!TextUtils.isEmpty(cardDetail.getEndDate())) {
                    cardInfo.endDate = cardDetail.getEndDate();
                }

                if (!TextUtils.isEmpty(cardDetail.getStartDate())) {
                    cardInfo.startDate = cardDetail.getStartDate();
                }

                if (!TextUtils.isEmpty(cardDetail.getAmount())) {
                    // The amount string is parsed as a long, so "1500" becomes 1500. A non-numeric
                    // amount throws NumberFormatException, and -1 marks a balance that could not
                    // be read.
                    cardInfo.balance = Long.parseLong(cardDetail.getAmount());
                } else {
                    //未获取到卡内金额
                    cardInfo.balance = -1;
                }
                if (!TextUtils.isEmpty(cardDetail.getAid())) {
                    cardInfo.aid = cardDetail.getAid();
                }
                if (!TextUtils.isEmpty(cardDetail.getCardNum())) {
                    cardInfo.cardNo = cardDetail.getCardNum();
                }
                // A non-zero check value is stored as code, for example 1003 becomes "1003", and
                // is also written to the database for this aid. A zero check value clears code to
                // "".
                if (cardDetailBJT.getCheckValue() !=0) {
                    cardInfo.code = Integer.toString(cardDetailBJT.getCheckValue());
                    NfcBusCardDbHelper.getInstance().updateBJTCode(cardDetail.getAid(), Integer.toString(cardDetailBJT.getCheckValue()));
                }else {
                    cardInfo.code="";
                }
            }else if(cardDetail instanceof CardDetailXMT){
                String toString = cardDetail.toString();
                CardDetailXMT cardDetailXMT = (CardDetailXMT) cardDetail;
                Logger.i(TAG, "SE 里取出CardDetailXMT::::XMT_AID:2:"+toString+"_getcheckvalue_"+cardDetailXMT.getCheckValue());

                if (!TextUtils.isEmpty(cardDetail.getEndDate())) {
                    cardInfo.endDate = cardDetail.getEndDate();
                }

                if (!TextUtils.isEmpty(cardDetail.getStartDate())) {
                    cardInfo.startDate = cardDetail.getStartDate();
                }

                if (!TextUtils.isEmpty(cardDetail.getAmount())) {
                    cardInfo.balance = Long.parseLong(cardDetail.getAmount());
                } else {
                    //未获取到卡内金额
                    cardInfo.balance = -1;
                }
                if (!TextUtils.isEmpty(cardDetail.getAid())) {
                    cardInfo.aid = cardDetail.getAid();
                }
                if (!TextUtils.isEmpty(cardDetail.getCardNum())) {
                    cardInfo.cardNo = cardDetail.getCardNum();
                }

                // The XMT check value is stored in the same way as the BJT one, through the same
                // updateBJTCode call.
                if (cardDetailXMT.getCheckValue() !=0) {
                    cardInfo.code = Integer.toString(cardDetailXMT.getCheckValue());
                    NfcBusCardDbHelper.getInstance().updateBJTCode(cardDetail.getAid(), Integer.toString(cardDetailXMT.getCheckValue()));
                }else {
                    cardInfo.code="";
                }

            }  else {
                Logger.i(TAG, "SE 里取出CardDetail::::_AID_" + cardDetail.getAid() + "::_TOSTRING_" + cardDetail.toString());

                if (!TextUtils.isEmpty(cardDetail.getEndDate())) {
                    cardInfo.endDate = cardDetail.getEndDate();
                }

                if (!TextUtils.isEmpty(cardDetail.getStartDate())) {
                    cardInfo.startDate = cardDetail.getStartDate();
                }

                if (!TextUtils.isEmpty(cardDetail.getAmount())) {
                    cardInfo.balance = Long.parseLong(cardDetail.getAmount());
                } else {
                    //未获取到卡内金额
                    cardInfo.balance = -1;
                }
                if (!TextUtils.isEmpty(cardDetail.getAid())) {
                    cardInfo.aid = cardDetail.getAid();
                }
                if (!TextUtils.isEmpty(cardDetail.getCardNum())) {
                    cardInfo.cardNo = cardDetail.getCardNum();
                }
            }
            return cardInfo;
        } else {
            Logger.i(TAG, "SE 里取出CardDetail::kong");
            return null;
        }
    }

    /**
     * Always returns an empty string and never contacts the SE.
     */
    public String getCplc() {
        synchronized (SeCardMgrEngine.class) {
            return "";
        }
    }

    /**
     * Switches the active card and returns the aid that ended up active, or null or empty when
     * none is known. srcAid appears only in the log. With an empty tarAid, the SDK picks the card
     * itself through switchAIDFromWatchAuto with flag byte 1. Otherwise it switches to tarAid.
     */
    public String activeAndDeActiveCard(String srcAid, String tarAid) {
        synchronized (SeCardMgrEngine.class) {
            SeResult<String> result;
            if (TextUtils.isEmpty(tarAid)) {
                result = SeCardSdk.switchAIDFromWatchAuto(tarAid, new byte[]{1});
            } else {
                result = SeCardSdk.switchAIDFromWatch(tarAid);
            }
            Logger.d(TAG, "activeAndDeActiveCard: srcAid = " + srcAid
                    + ", tarAid = " + tarAid
                    + ", resultFromWatchData = " + result.getData());

            // After a success, a non-empty aid reported by the SDK replaces the requested one.
            // After a failure, tarAid becomes whatever data the SDK returned, which may be empty.
            if (result.isSuccess()) {
                if (!TextUtils.isEmpty(result.getData())) {
                    tarAid = result.getData();
                }
            } else {
                Logger.e(TAG, "set default card failed");
                tarAid = result.getData();
            }

            // Only a non-empty final aid is stored under "active_aid" in shared preferences. An
            // empty result leaves the previous value in place.
            if (!TextUtils.isEmpty(tarAid)) {
                Logger.i(TAG, "record aid: " + tarAid);
                VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
                sp.put("active_aid", tarAid);
            }
            return tarAid;
        }
    }

    /**
     * Returns the SDK's own deactivation flag. It returns false when the SDK gives no result or no
     * data.
     */
    public boolean deactiveAid(String srcAid) {
        synchronized (SeCardMgrEngine.class) {
            SeResult<Boolean> booleanSeResult = SeCardSdk.deActiveAID(srcAid);
            if (booleanSeResult != null && booleanSeResult.getData() != null) {
                boolean isDeactive = booleanSeResult.getData().booleanValue();
                Logger.i(TAG, "真去激活：" + isDeactive);
                return isDeactive;
            } else {
                Logger.i(TAG, "真去激活失败");
                return false;
            }
        }
    }

    /**
     * Returns null rather than an empty list when the SDK gives no result or no data, so callers
     * must check for null.
     */
    public List<CardStatus> queryDefaultCardList(List<String> aidList) {
        synchronized (SeCardMgrEngine.class) {
            SeResult<List<CardStatus>> listSeResult = SeCardSdk.checkCardList(aidList);
            if (listSeResult != null && listSeResult.getData() != null) {
                List<CardStatus> cardStatusList = listSeResult.getData();
                Logger.i(TAG, "查询默认卡成功" + cardStatusList);
                return cardStatusList;
            } else {
                Logger.i(TAG, "查询默认卡失败");
                return null;
            }
        }
    }

    /**
     * Collects the aid of each installed card and returns the first one whose status is 1. It
     * returns "" when no card has status 1 or the query fails. installCardInfoList must be
     * non-null.
     */
    public String queryDefaultCard(List<InstallCardInfo> installCardInfoList){
        List<String> aidList = new ArrayList<>();
        for(int i = 0; i < installCardInfoList.size(); i++){
            aidList.add(installCardInfoList.get(i).aid);
        }
        String defaltAid = "";
        List<CardStatus> cardStatusList = queryDefaultCardList(aidList);
        if (cardStatusList != null && cardStatusList.size() > 0) {
            for (int i = 0; i < cardStatusList.size(); i++) {
                CardStatus cardStatus = cardStatusList.get(i);
                if (1 == cardStatus.getStatus()) {
                    defaltAid = cardStatus.getAid();
                    Logger.i(TAG, "从SP获取AID 为空，从se中获取成功" + defaltAid);
                    break;
                }
            }
        }
        return defaltAid;
    }

    /**
     * Uses the same lookup as queryDefaultCard, but takes the aid list directly.
     */
    public String queryActiveCard(List<String> aidList){
        String activeAid = "";
        List<CardStatus> cardStatusList = queryDefaultCardList(aidList);
        if (cardStatusList != null && cardStatusList.size() > 0) {
            for (int i = 0; i < cardStatusList.size(); i++) {
                CardStatus cardStatus = cardStatusList.get(i);
                if (1 == cardStatus.getStatus()) {
                    activeAid = cardStatus.getAid();
                    Logger.i(TAG, "从SP获取AID 为空，从se中获取成功" + activeAid);
                    break;
                }
            }
        }
        return activeAid;
    }

    /**
     * Closes the APDU channel used for the card's job; type names the job's outcome for the log
     * (11 created, 12 deleted, 14 create failed, 15 delete failed).
     */
    public void closeApdu(String aid, int type) {
        // aid appears only in the log. type is passed through unchanged to the SDK's close call.
        Logger.d(TAG, "closeApdu aid = " + aid + ", type = " + type);
        SeCardSdk.apduClose(type);
    }
}
