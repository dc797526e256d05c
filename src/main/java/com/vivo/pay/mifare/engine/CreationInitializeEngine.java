/*
 * Runs the server side of card creation as a chain of asynchronous HTTP calls, each subscribed on
 * the IO scheduler and observed on the Android main thread. initMifareCard takes the lowest AID
 * from the stored unused set, and when that set is empty pullUsedAid rebuilds it from the server's
 * installed-card list and calls initMifareCard again. The init response then ends in a listener
 * callback or goes on to requestMifareOrder, either at once or after the caller reacts through
 * proceedWithCreation or createOrder. The aid and passwordType fields are written during init and
 * read when the order is requested, so the order step depends on a prior successful init.
 */
package com.vivo.pay.mifare.engine;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.MifareCardStyle;
import com.vivo.pay.base.mifare.http.entities.MifareInitResult;
import com.vivo.pay.base.mifare.http.entities.MifareOrderInfo;
import com.vivo.pay.base.mifare.utils.NetworkUtils;
import com.vivo.pay.mifare.bean.CreationInitParams;
import com.vivo.pay.mifare.utils.MifareCardInfoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the server side of creating a card. It picks an AID from the locally stored "unused_aid"
 * set and initialises with business type "6" (or the one its init params give). It then requests an order and hands the resulting
 * MifareApduParams to the listener. Every path ends in a listener callback or a further request.
 */
public class CreationInitializeEngine {

    private static final String TAG = "CreationInitializeEngine";

    /**
     * Callbacks run on the main thread because every subscription observes on
     * AndroidSchedulers.mainThread(), and each response handler ends in one callback or in another
     * request.
     */
    public interface InitEventListener {

        /**
         * Invoked when the server's installed-card list yields no non-null AID with card status
         * "0".
         */
        void onAllAidUsed();

        /**
         * Invoked when init reports isUseUid == 1 for an AID the server has not marked as used.
         */
        void onUidAlreadyHasCard();

        /**
         * Receives the server message for order code "80012".
         */
        void onRiskControlFailed(String msg);

        /**
         * Gets null when proceedWithCreation finds a nonzero password type, or the server message
         * for order code "20006".
         */
        void onPasswordError(String msg);

        /**
         * Invoked when init returns isRealName == 0 and the device switch property is not "1";
         * continuing is then left to the caller through createOrder or proceedWithCreation.
         */
        void onRealNameRequired();

        /**
         * Receives the fully built parameters for the card creation APDU step.
         */
        void onInitSuccess(MifareApduParams params);

        /**
         * Both arguments are null for exceptions, unknown password types and empty success
         * payloads, while order code "553" passes only the message.
         */
        void onError(String retCode, String msg);

    }

    private Context context;
    private InitEventListener listener;
    private MifareBean bean;
    /**
     * Chosen in initMifareCard and reused unchanged by the order request and the success
     * parameters.
     */
    private String aid;
    private String cardSource;
    /**
     * Set on each init from isRealName, where only 0 makes it true.
     */
    private boolean needRealName;
    /**
     * Holds 0, 5 or 10 after init; proceedWithCreation turns any nonzero value into 5, and the
     * order request sends it as a decimal string.
     */
    private long passwordType;
    /**
     * Not used in any request; it is only copied into the success parameters.
     */
    private String cardTechList;
    /**
     * Replaced only by a non-empty bizType from CreationInitParams; it is sent in both requests
     * and copied into the parameters.
     */
    private String bizType = "6";
    /**
     * Null with the five-argument constructor, so the success path then skips the name, picture
     * and sector uuid overrides.
     */
    private CreationInitParams initParams;

    public CreationInitializeEngine(InitEventListener listener, String cardSource,
                                    MifareBean bean, String cardTechList, Context context) {
        this.listener = listener;
        this.bean = bean;
        this.cardSource = cardSource;
        this.cardTechList = cardTechList;
        this.context = context;
    }

    /**
     * Takes its card from the params. A business type there replaces "6" (for example "12" to
     * recover a cloud card), and its name, picture and sector data uuid go into the init result.
     */
    public CreationInitializeEngine(InitEventListener listener, CreationInitParams params, Context context) {
        // Delegating first sets the shared fields before initParams and the bizType override are
        // applied.
        this(listener, params.cardSource, params.bean, params.cardTechList, context);
        this.initParams = params;
        if (!TextUtils.isEmpty(params.bizType)) {
            this.bizType = params.bizType;
        }
    }

    /**
     * Starts the chain at the AID selection step.
     */
    public void start() {
        initMifareCard();
    }

    private void initMifareCard() {
        // A null set and an empty set both route to pullUsedAid instead of picking an AID.
        Set<String> aidSet = VivoSharedPreferencesHelper.getInstance(context).getStringSet("unused_aid");
        if (aidSet == null || aidSet.isEmpty()) {
            Logger.d(TAG, "initMifareCard, find all aid used, try to pull used aid");
            pullUsedAid();
            return;
        }
        String[] aids = aidSet.toArray(new String[0]);
        // Sorting makes the choice fixed: the smallest string wins, e.g. {"B2","A1","A9"} sorts to
        // A1, A9, B2 and "A1" is used.
        if (aids.length > 1) {
            Arrays.sort(aids);
        }
        aid = aids[0];
        Logger.d(TAG, "init mifare card, aid is " + aid);

        // The uid sent here may still be empty; the handler below fills it from the server
        // response in that case.
        MifareHttpRequestRepository.initMifareCard(aid, bizType, bean.uid, cardSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<MifareInitResult>>() {
                    @Override
                    public void accept(ReturnMsg<MifareInitResult> returnMsg) throws Exception {
                        MifareInitResult initResult = NetworkUtils.parseData(returnMsg);
                        if (initResult != null) {
                            // Only an empty uid is replaced, so the later order request carries
                            // the server-assigned uid.
                            if (TextUtils.isEmpty(bean.uid)) {
                                Logger.d(TAG, "initMifareCard, empty uid, use server return value");
                                bean.uid = initResult.uid;
                            }
                            // An AID the server reports as used is dropped from the stored set and
                            // selection runs again; once the set is empty, that next call goes to
                            // pullUsedAid.
                            if (initResult.isUseAid == 1L) {
                                Logger.d(TAG, "initMifareCard, aid already used");
                                aidSet.remove(aid);
                                VivoSharedPreferencesHelper.getInstance(context).putStringSet("unused_aid", aidSet);
                                initMifareCard();
                            } else if (initResult.isUseUid == 1L) {
                                Logger.d(TAG, "initMifareCard, uid already has a card creation");
                                listener.onUidAlreadyHasCard();
                            } else {
                                if (initResult.isRealName == 0L) {
                                    needRealName = true;
                                } else {
                                    needRealName = false;
                                }
                                Logger.d(TAG, "initMifareCard, isRealName: " + initResult.isRealName + ", mNeedRealName: " + needRealName);
                                // Only password types 0, 5 and 10 continue; any other value ends
                                // with onError(null, null).
                                if (initResult.passwordType == 0L || initResult.passwordType == 5L
                                        || initResult.passwordType == 10L) {
                                    passwordType = initResult.passwordType;
                                    Logger.d(TAG, "initMifareCard, mPasswordType: " + passwordType + ", needReal = " + needRealName);
                                    // The property defaults to "" when unset, which is not "1";
                                    // with "1" the real-name branch and the password check in
                                    // proceedWithCreation are both skipped and the order is
                                    // requested with a fixed real-name value and the raw
                                    // passwordType, e.g. 10.
                                    String disableRealNameAuth = DeviceUtils.getSystemProperties("persist.vivo.switch.real.setting", "");
                                    if (disableRealNameAuth.equals("1")) {
                                        Logger.d(TAG, "accept: skip real-name authentication");
                                        requestMifareOrder("99999999");
                                    } else {
                                        if (needRealName) {
                                            listener.onRealNameRequired();
                                        } else {
                                            proceedWithCreation();
                                        }
                                    }
                                } else {
                                    Logger.d(TAG, "initMifareCard failed, unknown passwordType");
                                    listener.onError(null, null);
                                }
                            }
                        } else {
                            // A null parse result means the response was not a success, so its
                            // code and message go to the listener unchanged.
                            String code = NetworkUtils.parseErrorCode(returnMsg);
                            String msg = NetworkUtils.parseMessage(returnMsg);
                            Logger.d(TAG, "initMifareCard failed: " + code + ", " + msg);
                            listener.onError(code, msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and handler exceptions carry no server code, so both arguments
                        // are null.
                        Logger.d(TAG, "initMifareCard exception : " + throwable.toString());
                        listener.onError(null, null);
                    }
                });
    }

    /**
     * Callable by the caller after onRealNameRequired: a nonzero password type (5 or 10) is stored
     * as 5 and reported through onPasswordError(null) instead of ordering, and only type 0 orders
     * at once with a null real-name value.
     */
    public void proceedWithCreation() {
        if (passwordType != 0L) {
            passwordType = 5L;
            listener.onPasswordError(null);
        } else {
            createOrder(null);
        }
    }

    /**
     * Orders with the given real-name value, which may be null, plus the current aid and
     * passwordType; it does not check that init has run.
     */
    public void createOrder(String realNameValue) {
        requestMifareOrder(realNameValue);
    }

    private void requestMifareOrder(String realNameValue) {
        Logger.d(TAG, "create order");
        // The password type travels as a decimal string, e.g. 5L becomes "5"; aid, uid and card
        // data come from the shared fields.
        MifareHttpRequestRepository.getMifareOrderNo(aid, Long.toString(passwordType), realNameValue,
                bizType, bean.uid, bean.data, cardSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<MifareOrderInfo>>() {
                    @Override
                    public void accept(ReturnMsg<MifareOrderInfo> mifareOrderInfoReturnMsg) throws Exception {
                        if (mifareOrderInfoReturnMsg == null) {
                            Logger.d(TAG, "createOder failed: returnMsg is null");
                            listener.onError(null, null);
                            return;
                        }

                        // Any code not listed, including failures the server adds later, goes to
                        // onError with the server's code and message.
                        switch (mifareOrderInfoReturnMsg.code) {
                            case "20006":
                                Logger.d(TAG, "createOder password error, " + mifareOrderInfoReturnMsg.msg);
                                listener.onPasswordError(mifareOrderInfoReturnMsg.msg);
                                break;
                            // Code "553" reports only the message, leaving retCode null.
                            case "553":
                                Logger.d(TAG, "createOder password end, " + mifareOrderInfoReturnMsg.msg);
                                listener.onError(null, mifareOrderInfoReturnMsg.msg);
                                break;
                            case "80012":
                                Logger.d(TAG, "createOder risk control failed, " + mifareOrderInfoReturnMsg.msg);
                                listener.onRiskControlFailed(mifareOrderInfoReturnMsg.msg);
                                break;
                            case "0":
                                MifareOrderInfo mifareOrderInfo = mifareOrderInfoReturnMsg.data;
                                if (mifareOrderInfo == null) {
                                    Logger.d(TAG, "createOder failed, code is success but data is null");
                                    listener.onError(null, null);
                                    return;
                                }
                                // Builds the parameters for the APDU step, with failedCount
                                // starting at 0 for this new order.
                                MifareApduParams params = new MifareApduParams();
                                params.bizType = bizType;
                                params.orderNo = mifareOrderInfo.orderNo;
                                params.aid = aid;
                                params.actionType = "createmifare";
                                params.bean = bean;
                                params.cardSource = cardSource;
                                params.failedCount = 0;
                                params.cardTechList = cardTechList;
                                params.cardImgUrl = mifareOrderInfo.cardImgUrl;
                                params.deviceCardPicUrl = mifareOrderInfo.deviceCardPicUrl;
                                Logger.d(TAG, "init success");
                                // Server pictures are only kept for card sources "2" and "4";
                                // source "4" falls back to bundled pictures when the server sends none
                                if (!TextUtils.isEmpty(params.cardImgUrl) && !TextUtils.isEmpty(params.deviceCardPicUrl)) {
                                    switch (params.cardSource) {
                                        case "2":
                                        case "4":
                                            break;
                                        default:
                                            params.cardImgUrl = "";
                                            params.deviceCardPicUrl = "";
                                            break;
                                    }
                                } else {
                                    // At least one server picture is missing here, so only source
                                    // "4" gets bundled asset paths and every other source is
                                    // cleared for the default below.
                                    switch (params.cardSource) {
                                        case "4":
                                            params.cardImgUrl = "file:///android_asset/mifare-bg/mifare_card_linlilinwai.png";
                                            params.deviceCardPicUrl = "file:///android_asset/watch_mifare-bg/mifare_card_linlilinwai.hdc";
                                            break;
                                        default:
                                            params.cardImgUrl = "";
                                            params.deviceCardPicUrl = "";
                                            break;
                                    }
                                }
                                Logger.d(TAG, "accept: set default picture and name of card");
                                // Replaces both pictures as a pair when either is still empty,
                                // e.g. source "1" with both server URLs is cleared above and ends
                                // up with the local default card style.
                                if (TextUtils.isEmpty(params.cardImgUrl) || TextUtils.isEmpty(params.deviceCardPicUrl)) {
                                    MifareCardStyle cardStyle = MifareCardInfoUtils.getDefaultCardColor();
                                    params.cardImgUrl = cardStyle.cardColor;
                                    params.deviceCardPicUrl = cardStyle.deviceCardUrl;
                                }
                                // The card name comes from the local default, or from the init
                                // params when they give one, never from the order response.
                                params.cardName = MifareCardInfoUtils.getDefaultCardName();
                                // A picture from initParams overrides only cardImgUrl and leaves
                                // the device picture from the rules above; sectorDataUuid is
                                // copied even when null.
                                if (initParams != null) {
                                    if (!TextUtils.isEmpty(initParams.cardName)) {
                                        params.cardName = initParams.cardName;
                                    }
                                    if (!TextUtils.isEmpty(initParams.cardPicUrl)) {
                                        params.cardImgUrl = initParams.cardPicUrl;
                                    }
                                    params.sectorDataUuid = initParams.sectorDataUuid;
                                }
                                listener.onInitSuccess(params);
                                break;
                            default:
                                Logger.d(TAG, "createOder failed: " + mifareOrderInfoReturnMsg.code + ", " + mifareOrderInfoReturnMsg.msg);
                                listener.onError(mifareOrderInfoReturnMsg.code, mifareOrderInfoReturnMsg.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d(TAG, "createOder exception : " + throwable.toString());
                        listener.onError(null, null);
                    }
                });
    }

    /**
     * Rebuilds the unused set from the server when none is stored locally, keeping each non-null
     * AID whose card status is "0" and then calling initMifareCard again.
     */
    private void pullUsedAid() {
        Logger.d(TAG, "pullUsedAid");
        MifareHttpRequestRepository.getInstalledMifareCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<List<MifareCardInfo>>>() {
                    @Override
                    public void accept(ReturnMsg<List<MifareCardInfo>> adds) throws Exception {
                        List<MifareCardInfo> mifareCardInfos = NetworkUtils.parseData(adds);
                        if (mifareCardInfos != null) {
                            // A set drops duplicates, e.g. two cards with the same AID give one
                            // entry.
                            Set<String> aids = new HashSet<>();
                            for (MifareCardInfo info : mifareCardInfos) {
                                if (info.aid != null && "0".equals(info.cardStatus)) {
                                    aids.add(info.aid);
                                }
                            }
                            // An empty result, including an empty list from the server, ends with
                            // onAllAidUsed and no further init call.
                            if (!aids.isEmpty()) {
                                Logger.d(TAG, "pullUsedAid, has " + aids.size() + " unused aids, init mifare card again");
                                VivoSharedPreferencesHelper.getInstance(context).putStringSet("unused_aid", aids);
                                initMifareCard();
                            } else {
                                Logger.d(TAG, "pullUsedAid, find all aid used");
                                listener.onAllAidUsed();
                            }
                        } else {
                            // A null parse result means the list request failed; its code and
                            // message go to onError.
                            String code = NetworkUtils.parseErrorCode(adds);
                            String msg = NetworkUtils.parseMessage(adds);
                            Logger.d(TAG, "pullUsedAid failed: " + code + ", " + msg);
                            listener.onError(code, msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions carry no server code, so both arguments are null.
                        Logger.d(TAG, "pullUsedAid exception : " + throwable.toString());
                        listener.onError(null, null);
                    }
                });
    }

}
