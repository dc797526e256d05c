/*
 * Holds result codes as strings, so callers compare them with equals on the exact text. "20006"
 * matches STATUS_CODE_PASSWORD_WRONG, but a padded form such as "020006" would not. Apart from "0"
 * and the eight-digit SECURITY_PARSE_ERROR_CODE, every code here is five digits.
 */
package com.vivo.wallet.common.utils;

public class NetworkCode {

    /**
     * Success is the single character "0", so an empty or "00" code does not count as success.
     */
    public static final String STATUS_CODE_SUCCESS = "0";//操作成功
    public static final String STATUS_CODE_PARAMS_ERROR = "20000";//参数错误
    public static final String STATUS_CODE_ATTESTATON_FAIL = "20001";//证明未通过
    public static final String STATUS_CODE_NOT_LOGIN = "20002";
    public static final String STATUS_CODE_SMS_VERIFY_DRROR = "20003";//验证码错误
    public static final String STATUS_CODE_DEVICE_NOT_EAQUAL = "20004";//设备不一致
    public static final String STATUS_CODE_NOT_GET_MEMBERNO = "20005";//未获取到卡memberNo
    /**
     * PasswordWrongDealer pairs this code with a remaining-attempts count to choose its message.
     */
    public static final String STATUS_CODE_PASSWORD_WRONG = "20006";  //密码错误
    /**
     * PasswordWrongDealer shows its over-limit dialog for this code, whatever count it is given.
     */
    public static final String STATUS_CODE_PASSWORD_WRONG_OVER_LIMIT = "20008";  //密码连错三次
    public static final String STATUS_CODE_HIGH_RISK = "20017"; //高风险操作
    public static final String STATUS_CODE_SERVER_ERROR = "10000"; //服务器错误
    /**
     * Shares the comment of the code above but is a distinct value, so each must be checked
     * separately.
     */
    public static final String STATUS_CODE_THIRD_ERROR = "10001"; //服务器错误
    /**
     * Listed before 10010 although its number is higher; the send limit and the verify limit are
     * separate codes.
     */
    public static final String STATUS_CODE_SMS_SEND_LIMIT = "10011"; //短信发送次数达到上限 ，需要申请新图形验证码
    public static final String STATUS_CODE_SMS_VERIFY_LIMIT = "10010"; //短信验证次数达到上限 ，需要从新申请短信
    public static final String STATUS_CODE_BALANCE_NOT_ENOUGH = "35101"; //余额不足
    public static final String STATUS_CODE_DEDUCTION_FAILED = "36608"; //签约扣款失败
    public static final String SECURITY_PARSE_ERROR_CODE = "99999999"; //SE解析失败错误码
    /**
     * A different value from STATUS_CODE_WALLET_FROZEN below, so matching one does not match the
     * other.
     */
    public static final String STATUS_CODE_EACCOUNT_FREEEZE = "50007"; //钱包被冻结
    public static final String STATUS_CODE_WALLET_FROZEN = "20014";
    public static final String STATUS_CODE_SMS_CODE_OVERDUE = "20016"; //验证码过期
    public static final String STATUS_CODE_FIGERPRINT_ERROR = "50010";
    //上报的手机号跟账户的手机号不一致，建议用户重新登录校验
    public static final String MOBILE_DIFFERENT_WITH_ACCOUNT = "20011";
    //绑卡信息错误(SE检测到卡信息与输入的卡信息不一致)，用户可以点击取消或者重新绑定，调用方处理
    public static final String BANK_CARD_INFO_ERROR = "20012";
    //身份证过期，用户可以点击取消或者修改（调修改接口，用request_no）
    public static final String ID_CARD_EXPIRED = "20015";
    //身份证过期，用户可以点击取消或者修改（调修改接口，用request_no）
    public static final String ID_CARD_INFO_EXPIRED = "20021";
    /**
     * 公安联网信息异常，包含身份证信息未找到，即身份证信息有误，用户可以点击取消或者修改（调修改接口，用requestNo)
     */
    public static final String AUTH_SUBMIT_INFO_ERROR = "62015";
    //未换领临时身份证
    public static final String AUTH_SUBMIT_REFUSE = "62014";
    //即将过期
    public static final String AUTH_SUBMIT_WILL_OVERDUE = "62013";
    //数据质量错误
    public static final String AUTH_SUBMIT_QALITY_ERROR = "62012";
    //系统异常
    public static final String AUTH_SUBMIT_SYSTEM_ERROR = "62011";
    //参数错误
    public static final String AUTH_SUBMIT_PARAMS_ERROR = "62016";
    //临时身份证过期
    public static final String AUTH_SUBMIT_OVERDUE = "62017";
    //未满十六周岁
    public static final String AUTH_SUBMIT_CODE_AGE_LIMIT = "62018";
    //拒绝（身份证上传错误，包含人证不一致）
    public static final String AUTH_SUBMIT_CODE_REFUSE = "62019";
    //错误次数过多，异常次数大于2次
    public static final String AUTH_SUBMIT_CODE_ERROR_LIMIT = "62020";
    //公民信息未获取到并且未找到身份证
    public static final String AUTH_SUBMIT_IDCARD_NOT_FOUND = "62021";
    //认证失败，请检查实名信息
    public static final String AUTH_SUBMIT_CODE_NEED_BIND_CARD = "50005";
    //刷脸授权过期
    public static final String AUTH_SUBMIT_CODE_OVERDUE = "50004";
    //公司风控年龄限制18岁
    public static final String AUTH_SUBMIT_CODE_AGE_RISK_LIMIT = "50006";

}
