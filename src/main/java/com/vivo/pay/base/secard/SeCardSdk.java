/*
 * Static facade over secure element card operations: reading the CPLC, switching or deactivating
 * an AID, reading transactions and card details, raw APDU exchange, and card list checks. It also
 * builds parser descriptors from the card XML configuration. All card operations are synchronized
 * on the class, so they run one at a time. Every card operation except the two apduClose overloads
 * checks that it is not on the main thread, and throws if it is. init sets up BleNfc, the APDU
 * handler manager, the XML parser, and the plugin and NFC adapter contexts. Results come back as
 * SeResult, with code 0 on success, the SeCardException result code on failure, and 499999 where a
 * call returns nothing usable.
 */
package com.vivo.pay.base.secard;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import com.google.gson.Gson;
import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.blebiz.bean.HciParserPos;
import com.vivo.pay.base.blebiz.bean.IotDetailParserBean;
import com.vivo.pay.base.blebiz.bean.IotHciParserBean;
import com.vivo.pay.base.blebiz.bean.IotParserPos;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.bean.CardDetailBean;
import com.vivo.pay.base.secard.bean.CardParser;
import com.vivo.pay.base.secard.bean.CardParserItem;
import com.vivo.pay.base.secard.bean.CardStatus;
import com.vivo.pay.base.secard.bean.CardTransactionBean;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.base.secard.biz.CardCPLC;
import com.vivo.pay.base.secard.biz.CardDetailQuery;
import com.vivo.pay.base.secard.biz.CardListQuery;
import com.vivo.pay.base.secard.biz.CardSwitchBle;
import com.vivo.pay.base.secard.biz.CardTransationQuery;
import com.vivo.pay.base.secard.biz.CardXmlParser;
import com.vivo.pay.base.secard.biz.IApduCall;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.handler.ApduHandlerMgr;
import com.vivo.pay.base.secard.nfc.NfcSeAdapter;
import com.vivo.pay.base.secard.plugin.CardPluginMgr;
import com.vivo.pay.base.secard.plugin.ICardPluginService;
import com.vivo.pay.base.secard.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SeCardSdk {

    private static final String TAG = "SeCardSdk";

    public static synchronized void init(Context context) {
        Logger.d(TAG, "init:------------------------- ");
        // The application context goes to the plugin manager and NFC adapter, while the APDU
        // handler manager and XML parser receive the context as passed.
        Context applicationContext = context.getApplicationContext();
        BleNfc.get().init();
        ApduHandlerMgr.get().init(context);
        CardXmlParser.get().init(context);
        CardPluginMgr.get().setContext(applicationContext);
        NfcSeAdapter.get().setContext(applicationContext);
    }

    private static synchronized void checkNotMainThread() {
        // Compares against the main looper's thread and throws IllegalThreadStateException,
        // because card calls block while exchanging APDUs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalThreadStateException("call can not be on main thread");
        }
    }

    private static synchronized String resolveInstanceId(String instancePrefix, int instanceType) {
        ICardPluginService pluginService = CardPluginMgr.get().getPluginService();
        // Without a plugin service, the prefix itself is used as the instance id.
        return pluginService != null ? pluginService.getInstanceId(instancePrefix, instanceType) : instancePrefix;
    }

    public static synchronized SeResult<String> getCplc() {
        checkNotMainThread();
        SeResult seResult = new SeResult<>();
        IApduCall cardCplc = new CardCPLC();
        try {
            // The code is set to 0 only after execute returns; a thrown SeCardException leaves the
            // data null and carries its own result code.
            seResult.setData(cardCplc.execute());
            seResult.setCode(0);
        } catch (SeCardException e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
            seResult.setCode(e.getResultCode());
        }
        return seResult;
    }

    public static synchronized SeResult<String> switchAIDFromWatch(String aid) {
        checkNotMainThread();
        // Passes an empty token, while switchAIDFromWatchAuto forwards the caller's token to the
        // same exec call.
        return CardSwitchBle.exec(aid, new byte[0]);
    }

    public static synchronized SeResult<String> switchAIDFromWatchAuto(String aid, byte[] token) {
        checkNotMainThread();
        return CardSwitchBle.exec(aid, token);
    }

    public static synchronized SeResult<Boolean> deActiveAID(String aid) {
        SeResult<Boolean> seResult = new SeResult<>();
        // Only the code of the switch result is kept, and the Boolean data stays null. Calling
        // another synchronized method here is allowed because Java monitors are reentrant.
        seResult.setCode(switchAIDFromWatch(aid).getCode());
        return seResult;
    }

    private static List<CardTransactionBean> filterTransactions(List<CardTransactionBean> list) {
        // Returns null for null or empty input, and otherwise drops records whose date is the
        // string "0". Example: records dated "0", "d1" and "0" leave only the "d1" record.
        if (list == null || list.size() <= 0) {
            return null;
        }
        List<CardTransactionBean> arrayList = new ArrayList<>();
        for (CardTransactionBean cardTransactionBean : list) {
            if (!"0".equals(cardTransactionBean.getDate())) {
                arrayList.add(cardTransactionBean);
            }
        }
        return arrayList;
    }

    @RequiresApi(api = 24)
    public static synchronized SeResult<List<CardTransactionBean>> fetchConsumeData(String aid) {
        checkNotMainThread();
        SeResult<List<CardTransactionBean>> seResult = new SeResult<>();
        // The AID is resolved to an instance id with instance type 4 before the query is built.
        IApduCall<List<CardTransactionBean>> cardTransationQuery = new CardTransationQuery(resolveInstanceId(aid, 4));
        try {
            List<CardTransactionBean> execute = cardTransationQuery.execute();
            seResult.setData(filterTransactions(execute));
            // The code depends on the unfiltered list. If every record has date "0", the code is 0
            // while the data is an empty list.
            if (execute == null || execute.size() <= 0) {
                seResult.setCode(499999);
            } else {
                seResult.setCode(0);
            }
        } catch (SeCardException e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
            seResult.setCode(e.getResultCode());
        }
        return seResult;
    }

    public static synchronized SeResult<CardDetailBean> fetchCardDetail(String cardId, List<String> list) {
        checkNotMainThread();
        LogUtil.log("fetchCardDetail:" + cardId);
        SeResult seResult = new SeResult<>();
        IApduCall<CardDetailBean> cardDetailQuery = new CardDetailQuery(cardId);
        try {
            CardDetailBean cardDetailBean = cardDetailQuery.execute();
            seResult.setData(cardDetailBean);
            // A null detail, or a check value of -1, gives code -1; any other check value gives
            // code 0, for example a check value of 3 yields code 0.
            int checkValue = cardDetailBean != null ? cardDetailBean.getCheckValue() : -1;
            if (checkValue != -1) {
                seResult.setCode(0);
            } else {
                seResult.setCode(checkValue);
            }
        } catch (SeCardException e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
            seResult.setCode(e.getResultCode());
        }
        // The whole result, data included, is serialized to the log.
        LogUtil.log("watch response data:" + new Gson().toJson(seResult));
        return seResult;
    }

    public static synchronized void apduClose() {
        // Closes the whole handler, while the int overload closes only the numbered channel.
        ApduHandlerMgr.get().getHandler().close();
    }

    public static synchronized void apduClose(int i) {
        ApduHandlerMgr.get().getHandler().closeChannel(i);
    }

    /**
     * The transmit fills the passed Content in place, and the result's data is that same object.
     * Success is judged by content.isSucceed, with 499999 reported otherwise.
     */
    public static synchronized SeResult<Content> apduTransmitKeep(Content content) {
        checkNotMainThread();
        SeResult<Content> seResult = new SeResult<>();
        seResult.setData(content);
        try {
            ApduHandlerMgr.get().getHandler().transmit(content);
            if (content.isSucceed()) {
                seResult.setCode(0);
            } else {
                seResult.setCode(499999);
            }
        } catch (SeCardException e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
            seResult.setCode(e.getResultCode());
            seResult.setMessage(e.getMessage());
            // After an SeCardException the handler is closed, so no channel stays open after a
            // failed exchange.
            apduClose();
        }
        return seResult;
    }

    public static synchronized SeResult<List<CardStatus>> checkCardList(List<String> list) {
        checkNotMainThread();
        SeResult seResult = new SeResult<>();
        IApduCall cardListQuery = new CardListQuery(list);
        try {
            seResult.setData(cardListQuery.execute());
            seResult.setCode(0);
        } catch (SeCardException e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
            seResult.setCode(e.getResultCode());
        }
        return seResult;
    }

    // location is "start,end,last"; the step is last minus end
    private static IotParserPos parsePos(List<CardParserItem> list, int i) {
        // An index beyond the list gives null. Example: location "10,14,18" gives start 10, end 14
        // and step 4. The step is cast to byte, so differences outside -128 to 127 wrap around.
        if (list == null || i >= list.size()) {
            return null;
        }
        String[] split = list.get(i).getLocation().split(",");
        IotParserPos iotParserPos = new IotParserPos();
        iotParserPos.setStart(Integer.parseInt(split[0]));
        int parseInt = Integer.parseInt(split[1]);
        iotParserPos.setEnd(parseInt);
        iotParserPos.setStep((byte) (Integer.parseInt(split[2]) - parseInt));
        return iotParserPos;
    }

    public static IotDetailParserBean getIotDetailParserBean(String aid) {
        // Returns null when the XML has no parser of this kind for the AID. Items 0 and 1 become
        // the start and end positions, and the end is left unset when there is only one item.
        CardParser twoTypeParser = CardXmlParser.get().getTwoTypeParser(aid);
        if (twoTypeParser == null) {
            return null;
        }
        List<String> apduList = twoTypeParser.getContent().getApduList();
        List<CardParserItem> items = twoTypeParser.getItems();
        IotParserPos startPos = parsePos(items, 0);
        IotParserPos endPos = parsePos(items, 1);
        IotDetailParserBean iotDetailParserBean = new IotDetailParserBean();
        iotDetailParserBean.setStart(startPos);
        if (endPos != null) {
            iotDetailParserBean.setEnd(endPos);
        }
        iotDetailParserBean.setTags(apduList);
        return iotDetailParserBean;
    }

    public static IotHciParserBean getHciParserBean(String aid) {
        // Returns null when no parser of this kind exists for the AID. Items are routed by name,
        // case-insensitively, and an item with any other name is parsed but discarded. A later
        // item with the same name overwrites an earlier one.
        CardParser threeTypeParser = CardXmlParser.get().getThreeTypeParser(aid);
        if (threeTypeParser == null) {
            return null;
        }
        List<CardParserItem> items = threeTypeParser.getItems();
        IotHciParserBean iotHciParserBean = new IotHciParserBean();
        for (CardParserItem cardParserItem : items) {
            String[] split = cardParserItem.getLocation().split(",");
            HciParserPos hciParserPos = new HciParserPos();
            int index = cardParserItem.getIndex();
            // The item index doubles as the position flag and is truncated to a byte.
            hciParserPos.setFlag((byte) index);
            int parseInt = Integer.parseInt(split[0]);
            hciParserPos.setOffset(parseInt);
            // For index 0 the length is the second field minus the offset, for example "4,8" gives
            // offset 4 and length 4. Otherwise the second field is the length and the third is the
            // value, for example "2,3,X" gives offset 2, length 3 and value X.
            if (index == 0) {
                hciParserPos.setLength(Integer.parseInt(split[1]) - parseInt);
            } else {
                hciParserPos.setLength(Integer.parseInt(split[1]));
                hciParserPos.setValue(split[2]);
            }
            if (cardParserItem.getName().equalsIgnoreCase("amount")) {
                iotHciParserBean.setMidPos(hciParserPos);
            } else if (cardParserItem.getName().equalsIgnoreCase("totalamount")) {
                iotHciParserBean.setEndPos(hciParserPos);
            } else if (cardParserItem.getName().equalsIgnoreCase("hcitype")) {
                iotHciParserBean.setStartPos(hciParserPos);
                // The hcitype item also supplies its last comma-separated field as the bean's
                // text.
                iotHciParserBean.setText(split[split.length - 1]);
            }
        }
        return iotHciParserBean;
    }
}
