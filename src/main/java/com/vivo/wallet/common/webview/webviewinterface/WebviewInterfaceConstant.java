/*
 * Holds the shared constants of the web page bridge: two negative request codes, four update-type
 * strings from "1" to "4", and a long list of method-name strings. All are static final
 * compile-time constants, so Java copies their values into each class that reads them, and
 * changing a value needs every such class recompiled. Every method-name value in the list is
 * distinct, so each name picks out exactly one constant.
 */
package com.vivo.wallet.common.webview.webviewinterface;

public class WebviewInterfaceConstant {
    /**
     * Negative like UPLOAD_ID_CALLBACK_REQUEST_CODE below but one apart from it (-101 against
     * -100), so the two results can be told apart by their code.
     */
    public static final int BIND_CARD_CALLBACK_REQUEST_CODE = -101;
    // 当用户上传身份证时，标识进行上传身份证的行为
    public static final int UPLOAD_ID_CALLBACK_REQUEST_CODE = -100;
    /**
     * The update types are strings, not ints, so they must be compared as text: "1" equals
     * UPDATE_USERINFO_GOT, while an Integer 1 never equals any of them.
     */
    public static final String UPDATE_USERINFO_GOT = "1";
    public static final String UPDATE_BINDCARD = "2";
    public static final String UPDATE_IDCARD_UP = "3";
    public static final String UPDATE_RISK = "4";
    /**
     * web调用原生的方法
     */
    public static final String H5_CALL_NATIVE_GET_ACCOUNT_INFO = "getAccountInfoNew";
    /**
     * Kept beside H5_CALL_NATIVE_GET_ACCOUNT_INFO; the two values differ only by the suffix New,
     * so both names stay distinct.
     */
    public static final String H5_CALL_NATIVE_GET_ACCOUNT_INFO_OLD = "getAccountInfo";
    public static final String H5_CALL_NATIVE_H5_REPLACE_LOAD = "replaceLoad";
    public static final String H5_CALL_NATIVE_CREATE_DESK_ICON = "createDeskIcon";
    public static final String H5_CALL_NATIVE_H5_LOAD_FINISH_REPORT = "webLoadFinishReport";
    public static final String H5_CALL_NATIVE_RELOAD_URL = "reloadOriginalUrl";
    public static final String H5_CALL_NATIVE_REGISTER_JS_METHOD = "registerJsMethod";
    public static final String H5_CALL_NATIVE_UNREGISTER_JS_METHOD = "unRegisterJsMethod";
    public static final String H5_CALL_NATIVE_BANK_CARD_LIST = "getBankCardList";
    public static final String H5_CALL_NATIVE_UPDATE_USER_INFO = "updateUserInfo";
    public static final String H5_CALL_NATIVE_GET_DESK_ICON_STATUS = "getDeskIconStatus";
    /**
     * The value isPackageInstall does not echo the constant name GET_PACKAGE_INFO; code comparing
     * strings sees only the value.
     */
    public static final String H5_CALL_NATIVE_GET_PACKAGE_INFO = "isPackageInstall";
    public static final String H5_CALL_NATIVE_SET_SP = "setDataStorage";
    public static final String H5_CALL_NATIVE_UPDATE_RISK_GRADE = "updateRiskGrade";
    public static final String H5_CALL_NATIVE_GET_VERSION = "getVersion";
    /**
     * Named without the NATIVE part of the prefix, yet its value is a method-name string like its
     * neighbours.
     */
    public static final String H5_GET_LOCATION_INFO = "getLocationInfo";
    public static final String H5_CALL_NATIVE_TO_HOME = "toHome";
    public static final String H5_CALL_NATIVE_PRIVACY_INFO_DEAL = "getPrivacyInfo";
    public static final String H5_CALL_NATIVE_GET_SP = "getDataStorage";
    public static final String H5_CALL_NATIVE_REMOVE_SP = "removeDataStorage";
    public static final String H5_CALL_NATIVE_GET_STATUSBAR_AND_TITLE_HEIGHT = "getStatusBarAndTitleHeight";
    public static final String H5_CALL_NATIVE_UTILS = "callAppUtils";
    public static final String H5_CALL_NATIVE_SIGN_KEY = "signKey";
    public static final String H5_CALL_NATIVE_GET_CONTACT = "getContactInfo";
    public static final String H5_CALL_NATIVE_PICK_CONTACT = "pickContact";
    /**
     * Spelling is part of the value, such as the lowercase n in getPhonenum and the capital R in
     * unRegisterJsMethod above.
     */
    public static final String H5_CALL_NATIVE_GET_PHONE_NUM = "getPhonenum";
    public static final String H5_CALL_NATIVE_GET_APP_CAN_UNINSTALL = "getAppCanUnInstall";
    /* 用户登录通知信息 */
    public static final String H5_CALL_NATIVE_LOGIN = "login";
    /* 异常上报通知 */
    public static final String H5_CALL_NATIVE_TRACE_REPORT = "traceReport";
    /* 数据通道上报通知 */
    public static final String H5_CALL_NATIVE_SINGLE_REPORT = "singleReport";
    /* 人脸采集通知 */
    public static final String H5_CALL_NATIVE_FACE_VERIFY = "faceVerify";
    public static final String H5_CALL_NATIVE_TOAST = "toast";
    public static final String H5_CALL_NATIVE_SHOW_UPDATE_DIALOG = "showUpdateDialog";
    public static final String H5_CALL_NATIVE_SHOW_LOADING_DIALOG = "showLoadingDialog";
    public static final String H5_CALL_NATIVE_SHOW_COMMON_DIALOG = "showCommonDialog";
    public static final String H5_CALL_NATIVE_SHOW_LIST_DIALOG = "showListDialog";
    public static final String H5_CALL_NATIVE_SHOW_OVER_TITLE_BAR = "showOverTitleBar";
    public static final String H5_CALL_NATIVE_SHOW_TITLE_BAR = "showTitleBar";
    public static final String H5_CALL_NATIVE_OPEN_ACTIVITY_FOR_RESULT = "openActivityForResult";
    public static final String H5_CALL_NATIVE_COPY = "copy";
    public static final String H5_CALL_NATIVE_SET_STATUS_BAR = "setStatusBar";
    public static final String H5_CALL_NATIVE_SET_NATIVE_TITLE = "setTitle";
    public static final String H5_CALL_NATIVE_SET_LEFT_TEXT = "showLeftText";
    public static final String H5_CALL_NATIVE_SET_RIGHT_TEXT = "showRightText";
    public static final String H5_CALL_NATIVE_SET_LEFT_IMAGE = "showLeftImg";
    public static final String H5_CALL_NATIVE_SET_RIGHT_IMAGE = "showRightImg";
    public static final String H5_CALL_NATIVE_SET_WEBVIEW_FULL = "webViewFull";
    public static final String H5_CALL_NATIVE_GET_FLOWID = "getFlowId";
    /**
     * The value is showRightMenu, longer than the constant name SHOW_MEN suggests.
     */
    public static final String H5_CALL_NATIVE_SHOW_MEN = "showRightMenu";
    public static final String H5_CALL_NATIVE_OPEN_CASHIER_DESK = "openCashierDesk";
    public static final String H5_CALL_NATIVE_SET_DYNAMIC_TITLE_INFO = "setDynamicTitleInfo";
    public static final String H5_CALL_NATIVE_ACTIVITY_FINISH = "finishActivity";
    /**
     * These two values stand outside the H5_CALL_NATIVE naming group but follow the same string
     * form.
     */
    public static final String ON_BACK_PRESSED = "onBackPressed";
    public static final String ON_TOP_BACK = "onTopBack";
}
