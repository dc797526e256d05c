/*
 * Collects the fixed values the Mifare card feature shares across classes: local preference keys,
 * intent action and extra keys, server action and business type codes, card source and install
 * status codes, server image keys and page links. It also owns a pool of ten card application AIDs
 * and their matching application codes, both kept private. Callers reach them only through
 * getAidList, which returns a copied fixed-size list, and aidToAppCode, which maps one AID to its
 * code. Every field is static and final, and most codes are strings, so callers compare them with
 * equals rather than as numbers.
 */
package com.vivo.pay.base.mifare.config;

import java.util.Arrays;
import java.util.List;

public class MifareConstant {

    public static final boolean DEBUG = true;

    /*准备10个空闲的AID*/
    private static final String MIFARE_AID_0 = "A0000053424D344D5F434F4D4D000000";
    /**
     * The pool entries share every character except the last digit, 0 to 9, which matches the
     * entry's index in MIFARE_AID and the last two digits of the paired MIFARE_APP_CODE_n.
     */
    private static final String MIFARE_AID_1 = "A0000053424D344D5F434F4D4D000001";
    private static final String MIFARE_AID_2 = "A0000053424D344D5F434F4D4D000002";
    private static final String MIFARE_AID_3 = "A0000053424D344D5F434F4D4D000003";
    private static final String MIFARE_AID_4 = "A0000053424D344D5F434F4D4D000004";
    private static final String MIFARE_AID_5 = "A0000053424D344D5F434F4D4D000005";
    private static final String MIFARE_AID_6 = "A0000053424D344D5F434F4D4D000006";
    private static final String MIFARE_AID_7 = "A0000053424D344D5F434F4D4D000007";
    private static final String MIFARE_AID_8 = "A0000053424D344D5F434F4D4D000008";
    private static final String MIFARE_AID_9 = "A0000053424D344D5F434F4D4D000009";

    /*对应创建交通卡的AID*/
    private static final String[] MIFARE_AID = new String[]{
        MIFARE_AID_0,MIFARE_AID_1,MIFARE_AID_2,MIFARE_AID_3,MIFARE_AID_4,
        MIFARE_AID_5,MIFARE_AID_6,MIFARE_AID_7,MIFARE_AID_8,MIFARE_AID_9};
    /**
     * H5页面反馈的类型
     */
    public final static String MIFARE_APP_FAQ_TYPE = "accesscard";

     /*默认可开通卡片最大数量*/
    public static final int DEFAULT_MAX_OPEN_CARD_COUNT = 4;
    /**
     * Preference key for the locally stored maximum number of cards that may be opened;
     * DEFAULT_MAX_OPEN_CARD_COUNT, 4, is the default count declared alongside it.
     */
    public static final String SP_KEY_MAX_OPEN_MIFARE_CARD = "max_open_mifare_card";//本地保存可开通卡片最大数量
    public static final String MODULE_INIT = "module_init";//Mifare模块信息没有初始化
    public static final String UNUSED_AID = "unused_aid";//Mifare AID未被使用
    public static final String SP_KEY_CURRENT_OPEN_MIFARE_DETAIL = "current_open_mifare_detail";

    /**
     * 描述：最大失败次数
     */
    public static final int MAX_FAILED_COUNT = 3;

    public static final String INTENT_ACTION_APDU_SUCCESS = "action.apdu.success";
    public static final String INTENT_ACTION_APDU_FAIL = "action.adpu.fail";

     /*交通卡订单创建 or 请求主动删除交通卡 or 删除已过期交通卡*/
    public static final String INTENT_EXTRA_BIZTYPE = "extra.bizType";

    /**
     * Intent extra keys for a card operation; a value is read back only with the same string, so
     * renaming one breaks any sender or receiver still using the old key.
     */
    public static final String INTENT_EXTRA_CARD_SOURCE = "extra.cardSource";
    public static final String INTENT_EXTRA_MIFARE_PARAMS = "extra.mifareParams";
    public static final String INTENT_EXTRA_CREATION_INIT_PARAMS = "extra.CreationInitParams";
    public static final String INTENT_EXTRA_CREATE_MFIFARE_STATUS = "extra.create_mifare.status";
    public static final String INTENT_EXTRA_ODER_NO = "extra.oderNo";
    /*被删除卡片的AID*/
    public static final String INTENT_EXTRA_AID = "extra.aid";
    public static final String INTENT_EXTRA_CARD_TITLE = "extra.title";
    public static final String INTENT_EXTRA_ERROR_TIPS = "extra.tips";

    /*Intent 传递  服务端 返回的Mifare服务状态*/
    public static final String INTENT_EXTRA_SERVICE_STATUS = "extra.service.status";

    /*Intent 传递*/
    public static final int REQUEST_DELETE_CARD = 1;
    public static final String INTENT_EXTRA_EDIT_CARD = "extra.edit.card";
    public static final String INTENT_EXTRA_DELETION_INIT_PARAMS = "extra.DeletionInitParams";
    public static final String INTENT_EXTRA_DELETION_PROCESSING = "extra.deletion.processing";
    public static final String INTENT_EXTRA_UID = "extra.uid";

    /*Mifare证件类型*/
    public static final String ID_TYPE_INDENTITY_CARD = "01";


    /**
     * createAmsd is the action MifareApduEngineSync sends for its extra first round when the
     * business type is BIZTYPE_CREATE_MIFARE and the already_create_amsd preference is still
     * false.
     */
    public static final String ACTION_TYPE_CREATE_MIFARE = "createmifare";
    public static final String ACTION_TYPE_CREATE_AMSD = "createAmsd";

    /*触发Action类型*/
    public static final String ACTION_TYPE_DELETE_MIFARE = "deletemifare";

    /**
     * Business type codes are sent to the server as strings; for example a bizType of "6" makes
     * MifareApduEngineSync check the AMSD preference before its init request, while "7" and "8" go
     * straight to the requested action.
     */
    public static final String BIZTYPE_CREATE_MIFARE ="6";//创建Mifare(交通)卡
    public static final String BIZTYPE_DELETE_MIFARE = "7";//删除Mifare(交通)卡
    public static final String BIZTYPE_DELETE_EXPIRED_MIFARE = "8";//删除已过期Mifare(交通)卡

    /*通知传递的内容*/

    public static final String INTENT_EXTRA_NOTIFICATION_ID = "extra.notification.id";
    public static final String INTENT_EXTRA_NOTIFICATION_MSG = "extra.notification.msg";
    public static final String INTENT_EXTRA_FROM_NOTIFICATION = "extra.from.notification";
    public static final String INTENT_EXTRA_FAILED_COUNT = "extra.count";

    /*已经创建的Mifre卡数量*/
    public static final String INTENT_EXTRA_MIFARE_CARD_COUNT = "extra.from.mifare_card_count";

    /*客户端保存已经开通卡片数量的值*/
    public static final String SP_KEY_CURRENT_ALREADY_OPEN_NFC_CARD = "current_already_open_nfc_detail";
    public static final String SP_KEY_POWER_DIALOG_ISSURE = "power_key_issue";
    public static final String SP_KEY_XIANGYUNMEN_H5_DESC = "xiangyunmen_h5_desc";
    public static final String SP_KEY_LINLILINWAI_H5_DESC = "linlilinwai_h5_desc";
    public static final String SP_KEY_WHITE_CARD_H5_DESC = "white_card_h5_desc";
    public static final String PAGE_LINK_WHTIE_CARD_INTRODUCTION = "https://topic.example/finance/TP5vfod3rpxfg0/index.html";
    public static final String SP_KEY_WHITE_CARD_INTRODUCTION_EXPOSED = "white_card_introduction_exposed";

    /*卡片的来源*/
    public static final String CARD_SOURCE_UNKNOWN = "0";//未知
    /**
     * Card source codes run from "0" to "4"; the parent source codes below reuse "0" and "1" with
     * other meanings, so "1" is a copied card here but a virtual card there, and a reader must
     * know which set a field holds.
     */
    public static final String CARD_SOURCE_COPIED_CARD = "1";//复制卡
    public static final String CARD_SOURCE_XIANGYUNMEN = "2";
    public static final String CARD_SOURCE_WHITE_CARD = "3";//白卡
    public static final String CARD_SOURCE_LINLILINWAI = "4";

    public static final String CARD_SOURCE_PARENT_COPIED_CARD = "0";//复制卡
    public static final String CARD_SOURCE_PARENT_VIRTUAL_CARD = "1";//虚拟卡

    /*卡片的安装状态*/
    public final static String CARD_STATUS_UNINSTALL = "0";//未安装
    /**
     * Install status codes; only "0", "1" and "4" have constants, so a status of "2" or "3"
     * matches none of them.
     */
    public final static String CARD_STATUS_INSTALL = "1";//已安装
    public final static String CARD_STATUS_DELETING = "4";//正在删除中
     public final static String FORBID_MIFARE_SEND_UPDATE_REPEAT = "forbid_mifare_send_update_repeat";
     public final static String FORBID_CREATE_MIFARE_CARD_NO_CPLC = "forbid_create_mifare_card_no_cplc";

     public static final String SERVER_IMAGE_GUIDANCE = "mifare_guidance_page";
     public static final String SERVER_IMAGE_CREATE_CARD_1 = "mifare_create_card_1";
     public static final String SERVER_IMAGE_CREATE_CARD_2 = "mifare_create_card_2";
     public static final String SERVER_IMAGE_READ_CARD = "mifare_read_card";

     public static final String AGREE_USER_AGREEMENTS = "agree_user_agreements";
     public static final String ALREADY_CREATE_MIFARE = "already_create_mifare";
     public static final String GUIDANCE_HAS_ALREADY_REQUEST = "guidance.has.already.request";

    public static final String INTENT_EXTRA_MIFARE_CHECK_CONFIG_OPEN = "extra.mifare.check.config.open";
    /*删除已过期的交通卡删除失败*/
    public static final String SP_DELETE_EXPIRED_CARD_NO_SUCCESS = "delete.expired.card.no.success";
    public final static String PAGE_LINK_SUPPORT_COPIED_CARD = "https://topic.example/finance/TP1qcw9ibik8jk/index.html";
    public final static String PAGE_LINK_SUPPORT_XIANGYUNMEN = "https://topic.example/finance/TP7g00e1xmu7k0/index.html";
    public final static String PAGE_LINK_SUPPORT_LINLILINWAI = "https://topic.example/finance/TP7g00e1xmu7k0/index.html";

    public static final long DATA_FLAG_TRUE = 1;
    public static final long DATA_FLAG_FALSE = 0;
    /*双击电源键弹框的NFC卡片数量阈值*/
    public final static int DOUBLE_POWER_KEY_DIALOG_NFC_CARD_COUNT_THRESHOLD = 2;

    /**
     * Finds the application code for a pool AID by exact, case-sensitive match in a String switch;
     * for example an AID ending in 000003 yields "010203". Any string outside the ten-entry pool
     * leaves appCode null and returns null, and a null aid throws NullPointerException, because
     * switching on a String calls its hashCode.
     */
    public static String aidToAppCode(String aid){
        String appCode = null;
        switch (aid){
            case MIFARE_AID_0:
                appCode = MIFARE_APP_CODE_0;
                break;
            case MIFARE_AID_1:
                appCode = MIFARE_APP_CODE_1;
                break;
            case MIFARE_AID_2:
                appCode = MIFARE_APP_CODE_2;
                break;
            case MIFARE_AID_3:
                appCode = MIFARE_APP_CODE_3;
                break;
            case MIFARE_AID_4:
                appCode = MIFARE_APP_CODE_4;
                break;
            case MIFARE_AID_5:
                appCode = MIFARE_APP_CODE_5;
                break;
            case MIFARE_AID_6:
                appCode = MIFARE_APP_CODE_6;
                break;
            case MIFARE_AID_7:
                appCode = MIFARE_APP_CODE_7;
                break;
            case MIFARE_AID_8:
                appCode = MIFARE_APP_CODE_8;
                break;
            case MIFARE_AID_9:
                appCode = MIFARE_APP_CODE_9;
                break;
        }
        return appCode;

    }

    /**
     * Application codes paired one-to-one with the pool AIDs; each ends in the two-digit index 00
     * to 09 of the AID it is returned for.
     */
    private static final String MIFARE_APP_CODE_0 = "010200";
    private static final String MIFARE_APP_CODE_1 = "010201";
    private static final String MIFARE_APP_CODE_2 = "010202";
    private static final String MIFARE_APP_CODE_3 = "010203";
    private static final String MIFARE_APP_CODE_4 = "010204";
    private static final String MIFARE_APP_CODE_5 = "010205";
    private static final String MIFARE_APP_CODE_6 = "010206";
    private static final String MIFARE_APP_CODE_7 = "010207";
    private static final String MIFARE_APP_CODE_8 = "010208";
    private static final String MIFARE_APP_CODE_9 = "010209";

    /**
     * Returns the ten pool AIDs in index order, AID_0 first. The array is copied before
     * Arrays.asList wraps it, so callers cannot change the private pool through the list; the list
     * is fixed-size, so add or remove throws UnsupportedOperationException, while set only alters
     * the copy.
     */
    public static List<String> getAidList(){
        String[] aidStr = new String[MIFARE_AID.length];
        System.arraycopy(MIFARE_AID,0,aidStr,0,MIFARE_AID.length);
        return Arrays.asList(aidStr);


    }
}
