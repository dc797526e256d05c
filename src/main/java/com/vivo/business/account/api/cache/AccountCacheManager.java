/*
 * Holds the signed-in account's details in memory and mirrors them to a JSON file in the app's
 * files directory. getInstance returns one lazily created instance, and init must run first so
 * that FILE_NAME points at a real path. getAccountInfo and isLogin load the file on first use and
 * empty it if parsing throws. The chained setters change only the in-memory object, and commit
 * persists it through setAccountInfo, which swaps the memory copy only when the file write
 * succeeds. Both updateAccountInfo overloads merge incoming data and persist it; the
 * three-argument one then sends it to the server.
 */
package com.vivo.business.account.api.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.business.account.api.serverapi.IAccountInfoServer;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.TimeManager;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.UpdateAccountInfo;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户信息缓存
 */
public class AccountCacheManager {

    //配置文件名称
    private static String FILE_NAME;
    /**
     * Base file name; init joins it to the app's filesDir to build FILE_NAME.
     */
    private static String SIMPLE_NAME = "account_info";
    //单例
    private static volatile AccountCacheManager instance;
    //账户详细信息，包括token,手机号码等
    private AccountInfo info;

    private AccountCacheManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and
     * volatile makes the fully built object visible to other threads.
     */
    public static AccountCacheManager getInstance() {
        if (instance == null) {
            synchronized (AccountCacheManager.class) {
                if (instance == null) {
                    instance = new AccountCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据应用的 filesDir 设置缓存文件路径
     *
     * @param application 上下文
     */
    public void init(Context application) {
        // Until this runs, FILE_NAME is null, so RWFileUtils.writeFile returns false and no write
        // ever reaches memory or disk.
        FILE_NAME = application.getFilesDir().getAbsolutePath() + File.separator + SIMPLE_NAME;
    }

    /**
     * 获取Token
     *
     * @return token，未登录时为 null
     */
    public String getToken() {
        // getAccountInfo may load the account from the file; it returns null when nothing is
        // cached, so callers get null before login.
        if (getAccountInfo() != null) {
            return getAccountInfo().getToken();
        }
        return null;
    }

    public String getOpenId() {
        if (getAccountInfo() != null) {
            return getAccountInfo().getOpenId();
        }
        return null;
    }

    /**
     * Every setter follows this pattern: getAccountInfo() both checks and loads info, so info is
     * non-null past the guard. Integer.MAX_VALUE is a sentinel meaning leave the field unchanged.
     * Changes stay in memory until commit.
     */
    public synchronized AccountCacheManager setSportTarget(int sportTarget) {
        if (getAccountInfo() == null || sportTarget == Integer.MAX_VALUE) {
            return this;
        }
        info.setSportTarget(sportTarget);
        return this;
    }

    /**
     * Persists the current in-memory object; if no account is cached, info is null and
     * setAccountInfo writes nothing.
     */
    public void commit() {
        setAccountInfo(info);
    }

    public synchronized AccountCacheManager setWeightTarget(int weightTarget) {
        if (getAccountInfo() == null || weightTarget == Integer.MAX_VALUE) {
            return this;
        }
        info.setWeightTarget(weightTarget);
        return this;
    }

    public synchronized AccountCacheManager setAvatar(String avatar) {
        if (getAccountInfo() == null) {
            return this;
        }
        info.setAvatar(avatar);
        return this;
    }

    public synchronized AccountCacheManager setSmallAvatar(String smallAvatar) {
        if (getAccountInfo() == null) {
            return this;
        }
        info.setSmallAvatar(smallAvatar);
        return this;
    }

    public synchronized AccountCacheManager setBiggerAvatar(String biggerAvatar) {
        if (getAccountInfo() == null) {
            return this;
        }
        info.setBiggerAvatar(biggerAvatar);
        return this;
    }

    public synchronized AccountCacheManager setWebpAvatar(String webpAvatar) {
        if (getAccountInfo() == null) {
            return this;
        }
        info.setWebpAvatar(webpAvatar);
        return this;
    }

    public synchronized AccountCacheManager setTinnyAvatar(String tinnyAvatar) {
        if (getAccountInfo() == null) {
            return this;
        }
        info.setTinyAvatar(tinnyAvatar);
        return this;
    }

    public synchronized AccountCacheManager setNickName(String nickName) {
        if (getAccountInfo() == null) {
            return this;
        }
        info.setNickName(nickName);
        return this;
    }

    public synchronized AccountCacheManager setGender(int gender) {
        if (getAccountInfo() == null || gender == Integer.MAX_VALUE) {
            return this;
        }
        info.setGender(gender);
        return this;
    }

    public synchronized AccountCacheManager setHeight(int height) {
        if (getAccountInfo() == null || height == Integer.MAX_VALUE) {
            return this;
        }
        // A height of 0 counts as unset and becomes 170, so setHeight(0) stores 170.
        if (height == 0) {
            height = 170;
        }
        info.setHeight(height);
        return this;
    }

    public synchronized AccountCacheManager setWeight(int weight) {
        if (getAccountInfo() == null || weight == Integer.MAX_VALUE) {
            return this;
        }
        // A weight of 0 counts as unset and becomes 60.
        if (weight == 0) {
            weight = 60;
        }
        info.setWeight(weight);
        return this;
    }

    public synchronized AccountCacheManager setBirthDate(String birthDate) {
        if (getAccountInfo() == null) {
            return this;
        }
        info.setBirthDate(birthDate);
        return this;
    }

    public synchronized AccountCacheManager setAddress(String address) {
        if (getAccountInfo() == null) {
            return this;
        }
        info.setAddress(address);
        return this;
    }

    public synchronized AccountCacheManager setJoggingTotalMile(double joggingTotalMile) {
        // Double.MAX_VALUE is the skip sentinel for the mileage setters.
        if (getAccountInfo() == null || joggingTotalMile == Double.MAX_VALUE) {
            return this;
        }
        info.setJoggingTotalMile(joggingTotalMile);
        return this;
    }

    public synchronized AccountCacheManager setCyclingTotalMile(double cyclingTotalMile) {
        if (getAccountInfo() == null || cyclingTotalMile == Double.MAX_VALUE) {
            return this;
        }
        info.setCyclingTotalMile(cyclingTotalMile);
        return this;
    }

    public synchronized AccountCacheManager setVoiceBroadCast(int voiceBroadCast) {
        if (getAccountInfo() == null || voiceBroadCast == Integer.MAX_VALUE) {
            return this;
        }
        info.setVoiceBroadCast(voiceBroadCast);
        return this;
    }

    public synchronized AccountCacheManager setVoiceType(int voiceType) {
        if (getAccountInfo() == null || voiceType == Integer.MAX_VALUE) {
            return this;
        }
        info.setVoiceType(voiceType);
        return this;
    }

    public synchronized AccountCacheManager setRankSwitch(int rankSwitch) {
        if (getAccountInfo() == null || rankSwitch == Integer.MAX_VALUE) {
            return this;
        }
        info.setRankSwitch(rankSwitch);
        return this;
    }

    public synchronized AccountCacheManager setNoticeSwitch(int noticeSwitch) {
        if (getAccountInfo() == null || noticeSwitch == Integer.MAX_VALUE) {
            return this;
        }
        info.setNoticeSwitch(noticeSwitch);
        return this;
    }

    public synchronized AccountCacheManager setAge(int age) {
        if (getAccountInfo() == null || age == Integer.MAX_VALUE) {
            return this;
        }
        info.setAge(age);
        return this;
    }

    public synchronized AccountCacheManager setAlipayBound(int alipayBound) {
        if (getAccountInfo() == null || alipayBound == Integer.MAX_VALUE) {
            return this;
        }
        info.setAlipayBound(alipayBound);
        return this;
    }

    /** Sets the activation state of one watch eSIM profile in the cached account. */
    public synchronized AccountCacheManager updateEsimActivationState(String key, String state) {
        if (getAccountInfo() == null || key == null) {
            return this;
        }
        // The map is created on first use; a null state is stored as-is, and the change reaches
        // the file only on commit.
        if (info.watchEsimActivationStates == null) {
            info.watchEsimActivationStates = new java.util.HashMap<>();
        }
        info.watchEsimActivationStates.put(key, state);
        return this;
    }

    /**
     * 设置内存和文件缓存数据。
     *
     * @param info 要缓存的账户信息
     */
    protected void setAccountInfo(AccountInfo info) {
        if (info == null) {
            return;
        }

        // If the write fails, the previous in-memory object is kept and the new one is dropped.
        if (RWFileUtils.writeFile(FILE_NAME, GsonTool.toJson(info))) {
            this.info = info;
        }
    }

    /**
     * 对用户信息进行更新。
     *
     * @param info     用于更新的信息。
     * @param isSetting 是否是仅更新界面设置里的信息。
     */
    public synchronized void updateAccountInfo(AccountInfo info, UpdateAccountInfo updateAccountInfo, boolean isSetting) {
        if (info == null) {
            return;
        }
        // Called for its side effect, loading the file into this.info so the check below sees a
        // persisted account and not only the memory copy.
        getAccountInfo();
        if (this.info == null) {
            setAccountInfo(info); // 登录后第一次设置。
        } else {
            // Copies fields through the setters, so the MAX_VALUE sentinels and the 0 height and
            // weight defaults apply. Fields not in the chain, such as token, openId, sportTarget,
            // the avatar variants and hrSectionSwitch, keep their cached values.
            setAvatar(info.avatar)
                    .setNickName(info.nickName)
                    .setGender(info.gender)
                    .setHeight(info.height)
                    .setWeightTarget(info.weightTarget)
                    .setBirthDate(info.birthDate)
                    .setAddress(info.address)
                    .setWeight(info.weight)
                    .setCyclingTotalMile(info.cyclingTotalMile)
                    .setJoggingTotalMile(info.joggingTotalMile)
                    .setNoticeSwitch(info.noticeSwitch)
                    .setRankSwitch(info.rankSwitch)
                    .setVoiceType(info.voiceType)
                    .setVoiceBroadCast(info.voiceBroadCast)
                    .setAge(info.age)
                    .setAlipayBound(info.alipayBound)
                    .commit();
        }
        // Runs whether or not the local write succeeded.
        updateAccountInfoToServer(info, updateAccountInfo, isSetting);
    }

    public void updateAccountInfoToServer(AccountInfo info, UpdateAccountInfo updateAccountInfo, boolean isSetting) {
        LogUtils.d("updateAccountInfoToServer isSetting = " + isSetting + " updateAccountInfo = " + updateAccountInfo.toString());
        // A network state of 0 or below counts as offline; the update is then dropped.
        if (NetUtils.getNetworkState() <= 0) {
            LogUtils.d("updateAccountInfoToServer break, no net work not");
            return;
        }
        if (info == null) {
            return;
        }
        // isSetting chooses between the account and settings endpoints. Both requests run on the
        // IO scheduler, and their results are only logged.
        if (!isSetting) {
            // 修改账户下面的信息。
            NetworkManager.getApiService(IAccountInfoServer.class).updateAccountInfo(updateAccountInfo)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new NoneObserver<Object>() {
                        @Override
                        public void onSuccess(BaseResponseEntity<Object> response) {
                            super.onSuccess(response);
                            LogUtils.d("updateAccountInfoToServer successful");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            LogUtils.d("updateAccountInfoToServer failed, error code = " + code + ", msg = " + msg);
                        }
                    });
        } else {
            //修改设置下面的信息。
            NetworkManager.getApiService(IAccountInfoServer.class).updateSetting(updateAccountInfo)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new NoneObserver<Object>() {
                        @Override
                        public void onSuccess(BaseResponseEntity<Object> response) {
                            super.onSuccess(response);
                            LogUtils.d("updateAccountInfoToServer successful");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            LogUtils.d("updateAccountInfoToServer failed, error code = " + code + ", msg = " + msg);
                        }
                    });
        }
    }


    /**
     * 设置内存和文件缓存数据。
     * 已有缓存时只修改token,openId,phone数据
     *
     * @param info 新的账户信息
     */
    public synchronized void _setAccountInfo(AccountInfo info) {
        if (info == null) {
            return;
        }

        // With an existing cache, only openId, token and phone number are replaced and the profile
        // fields are kept. Without one, the incoming object is stored whole.
        AccountInfo newInfo = getAccountInfo();
        if (newInfo != null) {
            newInfo.setOpenId(info.getOpenId());
            newInfo.setToken(info.getToken());
            newInfo.setPhoneNumber(info.getPhoneNumber());
        } else {
            newInfo = info;
        }

        if (RWFileUtils.writeFile(FILE_NAME, GsonTool.toJson(newInfo))) {
            this.info = newInfo;
        }
    }


    /**
     * 清除AccountInfo
     */
    public synchronized void clear() {
        // Empties the file without deleting it; memory is cleared even if the write fails.
        RWFileUtils.writeFile(FILE_NAME, "");
        info = null;
    }

    /**
     * 拿到 AccountInfo
     *
     * @return 缓存的账户信息，没有时为 null
     */
    public synchronized AccountInfo getAccountInfo() {
        // Once loaded, the memory copy is returned with no file read.
        if (info != null) {
            return info;
        }
        AccountInfo config = null;
        try {
            // An empty path or a missing file reads as an empty string. A parse exception empties
            // the file so the next load does not fail on the same bad content.
            config = GsonTool.fromJson(RWFileUtils.readFile(FILE_NAME), AccountInfo.class);
        } catch (Exception e) {
            //反序列化设置失败，清理该文件的内容。
            RWFileUtils.writeFile(FILE_NAME, "");
        }
        if (config == null) {
            return null;
        }
        info = config;
        return info;
    }

    /**
     * 是否登录
     *
     * @return 有账户信息时为 true
     */
    public synchronized boolean isLogin() {
        //当前帐号已经登录了
        if (info != null) {
            return true;
        }
        AccountInfo config = null;
        try {
            config = GsonTool.fromJson(RWFileUtils.readFile(FILE_NAME), AccountInfo.class);
        } catch (Exception e) {
            //反序列化设置失败，清理该文件的内容。
            RWFileUtils.writeFile(FILE_NAME, "");
        }
        // Unlike getAccountInfo, this assigns the parse result even when it is null, and a
        // successful load here also fills the cache for later getters.
        info = config;
        return info == null ? false : true;
    }

    /**
     * 刷新account信息
     *
     * @param data 服务器返回的账户数据
     */
    public synchronized void updateAccountInfo(UpdateAccountInfo.Data data, String token) {
        //获取头像
        String avatar = data.smallAvatar;
        // The avatar falls back from small to tiny to webp to bigger. For example, an empty
        // smallAvatar with tinyAvatar "t.png" gives avatar "t.png".
        if (TextUtils.isEmpty(avatar)) {
            avatar = data.tinyAvatar;
        }
        if (TextUtils.isEmpty(avatar)) {
            avatar = data.webpAvatar;
        }
        if (TextUtils.isEmpty(avatar)) {
            avatar = data.biggerAvatar;
        }

        // When an account is already cached, the token argument is ignored and the cached token
        // and openId stay; only a new account takes data.openId and token.
        AccountInfo userConfig = getAccountInfo();
        //当前帐号没有登录
        if (userConfig == null) {
            //创建一个帐号并将登录的openId填进去
            userConfig = new AccountInfo.Builder()
                    .setOpenId(data.openId)
                    .setToken(token)
                    .build();
        }
        // Direct field writes bypass the setters, so no sentinel or zero default applies: a server
        // weight of 0 is stored as 0.
        userConfig.address = data.location;
        userConfig.birthDate = data.birthday;
        userConfig.weight = data.weight;
        userConfig.height = data.height;
        userConfig.gender = data.gender;
        userConfig.nickName = data.nickname;
        userConfig.biggerAvatar = data.biggerAvatar;
        userConfig.smallAvatar = data.smallAvatar;
        userConfig.webpAvatar = data.webpAvatar;
        userConfig.tinyAvatar = data.tinyAvatar;
        userConfig.avatar = avatar;
        // Null server values get defaults: mileage 0, exercise target 8000, weight target 60,
        // alipayBound 0, and 1 for the two switches, voice type and voice broadcast.
        userConfig.cyclingTotalMile = data.cyclingTotalMile == null ? 0 : data.cyclingTotalMile;
        userConfig.joggingTotalMile = data.joggingTotalMile == null ? 0 : data.joggingTotalMile;
        userConfig.sportTarget = data.exerciseTarget == null ? 8000 : data.exerciseTarget;
        userConfig.weightTarget = data.weightTarget == null ? 60 : data.weightTarget;
        userConfig.alipayBound = data.alipayBound == null ? 0 : data.alipayBound;
        userConfig.rankSwitch = data.rankSwitch == null ? 1 : data.rankSwitch;
        userConfig.noticeSwitch = data.noticeSwitch == null ? 1 : data.noticeSwitch;
        userConfig.voiceType = data.voiceType == null ? 1 : data.voiceType;
        userConfig.voiceBroadCast = data.voiceBroadCast == null ? 1 : data.voiceBroadCast;
        // With no birth date the age defaults to 28.
        if (TextUtils.isEmpty(userConfig.birthDate)) {
            userConfig.age = 28;
        } else {
            userConfig.age = getAge(userConfig.birthDate);
        }

        if (RWFileUtils.writeFile(FILE_NAME, GsonTool.toJson(userConfig))) {
            info = userConfig;
        }
    }

    /**
     * 根据yyyy-MM-dd 获取岁数
     * @param birthday 生日
     * @return 岁数，不在合理范围内时为 28
     */
    private int getAge(String birthday) {
        // A birthday that does not parse as yyyy-MM-dd yields null and the default age.
        Date date = DateFormatUtils.formatString2Date(birthday, "yyyy-MM-dd");
        if (date == null) {
            return 28;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Subtracting 1900 from both years cancels out. The age is a plain difference of calendar
        // years that ignores month and day: born in December of year Y and checked in January of
        // Y+30, the result is 30.
        int birthYear = cal.get(Calendar.YEAR) - 1900;
        cal.setTimeInMillis(TimeManager.getCurrentTimeInMills());
        int nowYear = cal.get(Calendar.YEAR) - 1900;

        int age = nowYear - birthYear;
        // Only ages from 6 to 99 are kept; for example 5 or 100 becomes 28.
        return age > 5 && age < 100 ? age : 28;
    }

    public synchronized AccountCacheManager setHrSectionSwitch(int hrSectionSwitch) {
        if (getAccountInfo() == null || hrSectionSwitch == Integer.MAX_VALUE) {
            return this;
        }
        // Written straight to the field, so this value stays in memory until commit.
        info.hrSectionSwitch = hrSectionSwitch;
        return this;
    }
}
