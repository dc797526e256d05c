/*
 * Holds one account's profile and tokens and converts it between JSON text and an Android Bundle.
 * parseAccountInfo fills an instance from JSON with a plain Gson, so every field is read,
 * including the unannotated accountpwd and the serialize-disabled logintimeinfo.
 * getBundledAccountInfo goes the other way through a Gson that keeps only @Expose fields with
 * serialization enabled. It then copies each JSON pair into the Bundle under its serialized name.
 * Both paths fill an empty vivoToken from authtoken, and getAccountName fills an empty
 * account_name from name, writing that value into the field.
 */
package com.evmerel.account.base.passport.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;

public class AccountInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static final String TAG = "AccountInfo";

    /**
     * 用户名称
     */
    @Expose
    @SerializedName("name")
    String name;

    @SerializedName("accountpwd")
    String accountpwd;

    /**
     * 当使用该类封装对象，并且调用Gson.toJson()方法序列化写文件时，忽略该元素，不进行json序列化
     */
    @Expose(serialize = false)
    @SerializedName("logintimeinfo")
    String logintimeinfo;

    /**
     * 用户注册的手机号
     */
    @Expose
    @SerializedName("phonenum")
    String phoneNum;

    /**
     * 用户注册的邮箱
     */
    @Expose
    @SerializedName("email")
    String email;

    @Expose
    @SerializedName("sk")
    String sk;

    /**
     * 秘钥
     */
    @Expose
    @SerializedName("authtoken")
    String authtoken;

    /**
     * 旧版秘钥
     */
    @Expose
    @SerializedName("vivoToken")
    String vivoToken;

    /**
     * 密保问题
     */
    @Expose
    @SerializedName("question")
    String question;

    /**
     * 账号
     */
    @Expose
    @SerializedName("account_name")
    String account_name;

    @Expose
    @SerializedName("accountNameType")
    String accountNameType;

    @Expose
    @SerializedName("retrievedinfo")
    String retrievedinfo;

    @Expose
    @SerializedName("uuid")
    String uuid;

    @Expose
    @SerializedName("openid")
    String openid;

    /**
     * JSON keys are case-sensitive, so "vivotoken" and "vivoToken" map to separate fields and
     * become separate bundle keys. Only vivoToken receives the authtoken fallback.
     */
    @Expose
    @SerializedName("vivotoken")
    String vivotoken;

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("uppwd")
    String uppwd;
    @Expose
    @SerializedName("upemail")
    String upemail;

    @Expose
    @SerializedName("hasPhone")
    String hasPhoneNum;
    @Expose
    @SerializedName("hasEmail")
    String hasEmail;
    @Expose
    @SerializedName("hasPwdPro")
    String hasPwdPro;

    @Expose
    @SerializedName("pcstoken")
    String pcsToken;

    @Expose
    @SerializedName("tokenUpTime")
    String tokenUptime;
    
    @Expose
    @SerializedName("encryptEmail")
    String email_encrypt;
    @Expose
    @SerializedName("encryptPhone")
    String phoneNum_encrypt;

    @Expose
    @SerializedName("regionCode")
    String mRegionCode;

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setRegionCode(String regionCode) {
        this.mRegionCode = regionCode;
    }

    public String getAccountNameType() {
        return accountNameType;
    }

    public void setAccountNameType(String accountNameType) {
        this.accountNameType = accountNameType;
    }

    /**
     * Reads vivoToken, the camel-case key, not the lowercase vivotoken that getVivotoken returns.
     */
    public String getVivoTokenOld() {
        return vivoToken;
    }

    public void setVivoTokenOld(String vivoToken) {
        this.vivoToken = vivoToken;
    }

    public String getAccountpwd() {
        return accountpwd;
    }

    public void setAccountpwd(String accountpwd) {
        this.accountpwd = accountpwd;
    }

    public String getLogintimeinfo() {
        return logintimeinfo;
    }

    public void setLogintimeinfo(String logintimeinfo) {
        this.logintimeinfo = logintimeinfo;
    }

    public String getRetrievedinfo() {
        return retrievedinfo;
    }

    public void setRetrievedinfo(String retrievedinfo) {
        this.retrievedinfo = retrievedinfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getVivotoken() {
        return vivotoken;
    }

    public void setVivotoken(String vivotoken) {
        this.vivotoken = vivotoken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getUppwd() {
        return uppwd;
    }

    public void setUppwd(String uppwd) {
        this.uppwd = uppwd;
    }

    public String getUpemail() {
        return upemail;
    }

    public void setUpemail(String upemail) {
        this.upemail = upemail;
    }

    public String getHasEmail() {
        return hasEmail;
    }

    public void setHasEmail(String hasEmail) {
        this.hasEmail = hasEmail;
    }

    public String getHasPwdPro() {
        return hasPwdPro;
    }

    public void setHasPwdPro(String hasPwdPro) {
        this.hasPwdPro = hasPwdPro;
    }

    public String getHasPhoneNum() {
        return hasPhoneNum;
    }

    public void setHasPhoneNum(String hasPhoneNum) {
        this.hasPhoneNum = hasPhoneNum;
    }

    public String getPcsToken() {
        return pcsToken;
    }

    public void setPcsToken(String pcsToken) {
        this.pcsToken = pcsToken;
    }

    public String getTokenUptime() {
        return tokenUptime;
    }

    public void setTokenUptime(String tokenUptime) {
        this.tokenUptime = tokenUptime;
    }

    public String getEmailEncrypt() {
        return email_encrypt;
    }

    public void setEmailEncrypt(String email_encrypt) {
        this.email_encrypt = email_encrypt;
    }

    public String getPhoneNumEncrypt() {
        return phoneNum_encrypt;
    }

    public void setPhoneNumEncrypt(String phoneNum_encrypt) {
        this.phoneNum_encrypt = phoneNum_encrypt;
    }

    /*
     * 解析字符串，返回给类赋值
     */
    public static AccountInfo parseAccountInfo(String accountInfoStr)
    {
        // Never returns null. For null input, fromJson returns null and the getVivoTokenOld call
        // throws a NullPointerException. The catch swallows it, and a blank instance is returned.
        // Malformed JSON also ends in a blank instance.
        AccountInfo info = null;
        try
        {
            Gson gson = new Gson();
            // A plain Gson ignores @Expose, so fields without it, or with serialization disabled,
            // are still filled from the input.
            info = gson.fromJson(accountInfoStr, AccountInfo.class);
            // vivoToken为空时用authtoken赋值，用来兼容
            if (TextUtils.isEmpty(info.getVivoTokenOld()))
            {
                info.setVivoTokenOld(info.getAuthtoken());
            }
        } catch (Exception e)
        {
        }

        if (info == null)
        {
            info = new AccountInfo();
        }
        return info;
    }

    public String getAccountName() {
        // The copy from name is stored, not just returned. Once account_name is non-empty, a later
        // setName no longer changes it. If name is also empty, the value of name is returned.
        if (TextUtils.isEmpty(account_name))
        {
            account_name = name;
        }
        return account_name;
    }

    public void setAccountName(String account_name) {
        this.account_name = account_name;
    }

    /**
     * 获取转成账号信息的bundle
     *
     * @return 账号信息bundle
     */
    public Bundle getBundledAccountInfo() {

        // An empty account_name is filled from name; a value from setAccountName or from parsing
        // is kept. The same call also fills an empty
        // vivoToken, so this method mutates the object it reads.
        this.account_name = getAccountName();
        // vivoToken为空时先用authToken做一下兼容
        if (TextUtils.isEmpty(this.vivoToken))
        {
            this.vivoToken = this.authtoken;
        }

        Bundle bundleInfo = new Bundle();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only exposed, serializable fields are written. Gson leaves out null fields by default,
        // so a null field produces no bundle key rather than an entry holding null.
        String json = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create().toJson(this);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Every exposed field is a String and Gson writes it as a quoted JSON string, so each
            // value reaches putString. The numeric and boolean branches apply only to non-string
            // values.
            Iterator keys = jsonObject.keys();
            String key = null;
            Object value = null;
            while (keys.hasNext()) {
                key = (String) keys.next();
                value = jsonObject.opt(key);
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                final Class<?> clz = value.getClass();
                if (clz == String.class) {
                    bundleInfo.putString(key, (String) value);
                } else if (clz == Integer.class) {
                    bundleInfo.putInt(key, (Integer) value);
                } else if (clz == Boolean.class) {
                    bundleInfo.putBoolean(key, (Boolean) value);
                } else if (clz == Long.class) {
                    bundleInfo.putLong(key, (Long) value);
                } else if (clz == Short.class) {
                    bundleInfo.putShort(key, (Short) value);
                } else if (clz == Float.class) {
                    bundleInfo.putFloat(key, (Float) value);
                } else if (clz == Double.class) {
                    bundleInfo.putDouble(key, (Double) value);
                } else if (clz == Byte.class) {
                    bundleInfo.putByte(key, (Byte) value);
                }
            }
        } catch (Exception e) {
        }
        return bundleInfo;
    }
}
