/*
 * Formats sport figures for display and merges the live step count into ranking lists. Step
 * helpers turn a count into calories (0.027 per step) or distance (0.65 per step), and the
 * formatters round those values into strings. calorieToFood and parseDistanceToString choose a
 * food resource or a precision by value range. sortData and sortSimpleRankData both read the count
 * through getLocalStep and rewrite the bean's list in place. They take the list as ordered from
 * highest to lowest, so its last entry is the smallest count.
 */
package com.vivo.health.sport.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.sport.IStepService;
import com.vivo.health.push.SimpleRankListBean;
import com.vivo.health.push.SimpleUserRankBean;
import com.vivo.health.rank.RankListBean;
import com.vivo.health.rank.UserRankBean;
import com.vivo.health.sport.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SportUtils {

    /**
     * Code points that getEmojiStringByUnicode can turn into strings; each lies above 0xFFFF, so
     * each becomes a surrogate pair.
     */
    public static int[] emojiCodePoints = { 128077, 128079, 128526, 128522, 128555 };

    /**
     * Created by stepToCalorie on its first call and reused afterwards; it follows the default
     * locale, so grouping and decimal separators vary with it.
     */
    private static NumberFormat calorieFormat;
    private static NumberFormat calorieDecimalFormat;

    /**
     * Formats step * 0.027 with at most one fraction digit and drops trailing zeros, so 1000 steps
     * gives "27" and 1234 steps (33.318) gives "33.3".
     */
    @Deprecated
    public static String stepToCalorie(int step) {
        if (calorieFormat == null) {
            calorieFormat = NumberFormat.getNumberInstance();
            calorieFormat.setMaximumFractionDigits(1);
        }
        return calorieFormat.format(step * 0.027);
    }


    /**
     * 保留一位小数（四舍五入）
     */
    public static String FormatCalorie(double calorie) {
        if (calorieDecimalFormat == null) {
            calorieDecimalFormat = new DecimalFormat("0.0");

        }
        // Stays 0 when rounding throws, so the method then returns "0.0" rather than failing.
        double calorieDouble = 0;
        try {
            // BigDecimal.valueOf(double) uses the shortest decimal text of the value, so 0.15
            // rounds to 0.2. NaN or infinity throws, and the result stays 0.
            BigDecimal bigDecimal = BigDecimal.valueOf(calorie);
            calorieDouble = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String.valueOf keeps at least one fraction digit, so 5 yields "5.0" and 12.345 yields
        // "12.3"; values of ten million or more come out in exponent form such as "1.0E7".
        return String.valueOf(calorieDouble);
    }



    /**
     * 热量转换成食物描述，不超过10kcal时返回空字符串
     */
    public static String calorieToFood(Context context, String caloriePeople) {
        try {
            // A null string or text that is not a number throws here, and the catch turns that
            // into "". "NaN" parses but fails every comparison below, so it reaches the final
            // else.
            float caloriePeopleFloat = Float.valueOf(caloriePeople);
            if (caloriePeopleFloat <= 10) {

                return "";
            } else if (caloriePeopleFloat <= 50) {

                // Ranges are tested from low to high, so each branch covers the span above the
                // previous bound up to its own bound. For example, 40 gives (int)(40 / 32 * 100) =
                // 125, followed by the beer resource text.
                return (int)(caloriePeopleFloat / 32 * 100) + context.getString(R.string.sport_calorie_beer);
            } else if (caloriePeopleFloat <= 100) {

                return (int)(caloriePeopleFloat / 42 * 100) + context.getString(R.string.sport_calorie_cola);
            } else if (caloriePeopleFloat <= 150) {

                // From here the quotient is formatted with one optional fraction digit: 120 / 86 =
                // 1.395… gives "1.4" before the egg resource text.
                return formatFloat(caloriePeopleFloat / 86, 1) + context.getString(R.string.sport_calorie_egg);
            } else if (caloriePeopleFloat <= 500) {

                return formatFloat(caloriePeopleFloat / 150, 1) + context.getString(R.string.sport_calorie_chicken_leg);
            } else if (caloriePeopleFloat > 500) {

                return formatFloat(caloriePeopleFloat / 540, 1) + context.getString(R.string.sport_calorie_hamburger);
            } else {

                return "";
            }
        } catch (Exception e) {
            LogUtils.d("SportUtils", "calorieToFood, e", e);
            return "";
        }

    }

    private static String formatFloat(float number, int scale) {
        // 格式化小数
        DecimalFormat df = null;
        // Scales 1 to 4 add that many optional fraction digits; any other scale keeps "#", which
        // rounds to a whole number. DecimalFormat rounds half-even, so 2.25 at scale 1 gives
        // "2.2".
        String s = "#";
        if (scale == 1) {
            s = "#.#";
        }else if (scale == 2) {
            s = "#.##";
        }else if (scale == 3) {
            s = "#.###";
        }else if (scale == 4) {
            s = "#.####";
        }
        df = new DecimalFormat(s);
        // 返回的是String类型
        return df.format(number);
    }

    /**
     * 根据步数计算卡路里
     */
    public static double stepToCalorieDouble(long step) {
        // Uses the same 0.027 factor as stepToCalorie but leaves the value unrounded; 1000 steps
        // gives about 27.0.
        return (double)step * 0.027;
    }


    /**
     * 根据步数计算距离
     */
    public static double stepToDistance(long step) {
        // 10000 steps gives about 6500.0, which parseDistanceToString reads as metres and shows as
        // "6.50".
        return (double)step * 0.65;
    }

    /**
     * 把距离（米）解析成千米字符串（1千米 == 1000米）
     * 小于100千米保留两位小数，小于1000千米保留一位小数，否则取整。
     * @param distanceMeter 距离。单位：米
     */
    public static String parseDistanceToString(double distanceMeter) {
        // Each DecimalFormat uses default-locale symbols, so the separator may not be a dot. 5000
        // m gives "5.00", 250000 m gives "250.0", and 1500000 m gives "1500" through Math.round.
        double distanceKm = distanceMeter / 1000;
        if (distanceKm < 100) {
            return new DecimalFormat("0.00").format(distanceKm);
        } else if (distanceKm >= 100 && distanceKm < 1000) {
            return new DecimalFormat("0.0").format(distanceKm);
        } else {
            return String.valueOf(java.lang.Math.round(distanceKm));
        }
    }

    /**
     * 时间要显示整数，不能显示小数点
     * */
    public static String getTime(long sec) {
        // The argument is cast to int and then divided by 1000 in integer arithmetic, dropping the
        // remainder; 90500 becomes 90 before DateFormatUtils formats it.
        return DateFormatUtils.getTimeStrBySecond((int)sec/1000);
    }


    /**
     * Overwrites the own entry's step count with the live local count and moves the entry to where
     * that count now places it, writing its rank as a string counted from 1. Only the last entry
     * is checked for null, and only the own entry's rank is written.
     */
    public static void sortData(RankListBean bean) {
        if (bean == null || bean.getUser() == null || Utils.isEmpty(bean.getTop())) {
            return;
        }
        LogUtils.d("SportUtils", "userNum: " + bean.getUserNum());
        List<UserRankBean> dataList = bean.getTop();
        UserRankBean last = dataList.get(dataList.size() - 1);
        if (last == null) {
            return;
        }
        UserRankBean self = bean.getUser();

        int localStep = getLocalStep();
        self.setStepNum(localStep);
        LogUtils.d("SportUtils", "localStep = " + localStep + ", last = " + last.getRank() + " : " + last.getStepNum());

        boolean isRemove = false;
        // When the local count is below the last entry, any old own entry (matched by user id) is
        // taken out and the user is appended with rank size + 1. If 100 or more entries remain,
        // the user is left off instead, and its rank is cleared only if an old entry was removed.
        if (localStep < last.getStepNum()) {
            UserRankBean temp;
            for (int i = 0; i < dataList.size(); i++) {
                temp = dataList.get(i);
                if (temp.getUserId().equals(self.getUserId())) {
                    isRemove = dataList.remove(temp);
                    break;
                }
            }
            if (dataList.size() >= 100) {
                if (isRemove) {
                    self.setRank("");
                }
                return;
            }
            self.setRank(String.valueOf(dataList.size() + 1));
            dataList.add(self);
        } else {
            UserRankBean temp;
            boolean isAdd = false;
            // Otherwise a new list is built: the user goes in front of the first entry whose count
            // is not above the local count, and any old own entry is skipped. For example, A 9000,
            // B 7000 and C 5000, with own id B and 8000 local steps, gives A, then the own entry
            // with rank "2", then C.
            ArrayList<UserRankBean> result = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                temp = dataList.get(i);
                if (!isAdd && localStep >= temp.getStepNum()) {
                    self.setRank(String.valueOf(result.size() + 1));
                    result.add(self);
                    isAdd = true;
                }
                if (!self.getUserId().equals(temp.getUserId())) {
                    result.add(temp);
                }
            }

            // Adding the user without removing an old entry can leave 101 entries; dropping the
            // last one keeps the list at 100.
            if (result.size() > 100) {
                result.remove(result.get(result.size() - 1));
            }
            bean.setTop(result);
        }
    }


    /**
     * Same merge as sortData for the simpler bean: the score stands for steps, the user name is
     * the identity key, and the 1-based position string is written through setHeadUrl.
     */
    public static void sortSimpleRankData(SimpleRankListBean bean) {
        if (bean == null || bean.getSelfRank() == null || Utils.isEmpty(bean.getRankList())) {
            return;
        }
        LogUtils.d("SportUtils", "userNum: " + bean.getTotalCount());
        List<SimpleUserRankBean> dataList = bean.getRankList();
        SimpleUserRankBean last = dataList.get(dataList.size() - 1);
        if (last == null) {
            return;
        }
        SimpleUserRankBean self = bean.getSelfRank();

        int localStep = getLocalStep();
        self.setScore(localStep);
        LogUtils.d("SportUtils", "localStep = " + localStep + ", last = " + last.getHeadUrl() + " : " + last.getScore());

        boolean isRemove = false;
        if (localStep < last.getScore()) {
            SimpleUserRankBean temp;
            for (int i = 0; i < dataList.size(); i++) {
                temp = dataList.get(i);
                if (temp.getUserName().equals(self.getUserName())) {
                    isRemove = dataList.remove(temp);
                    break;
                }
            }
            if (dataList.size() >= 100) {
                if (isRemove) {
                    self.setHeadUrl("");
                }
                return;
            }
            self.setHeadUrl(String.valueOf(dataList.size() + 1));
            dataList.add(self);
        } else {
            SimpleUserRankBean temp;
            boolean isAdd = false;
            ArrayList<SimpleUserRankBean> result = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                temp = dataList.get(i);
                if (!isAdd && localStep >= temp.getScore()) {
                    self.setHeadUrl(String.valueOf(result.size() + 1));
                    result.add(self);
                    isAdd = true;
                }
                if (!self.getUserName().equals(temp.getUserName())) {
                    result.add(temp);
                }
            }

            if (result.size() > 100) {
                result.remove(result.get(result.size() - 1));
            }
            bean.setRankList(result);
        }
    }

    public static int getLocalStep() {
        // Looks up the IStepService implementation through ARouter on every call and returns its
        // current count.
        return ARouter.getInstance().navigation(IStepService.class).getStepCount();
    }


    /**
     * 获取昨天的日期格式
     */
    public static String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        // 昨天
        calendar.add(Calendar.DATE, -1);
        Date date = calendar.getTime();
        // Calendar uses the default time zone; the pattern ends with a space, so the returned
        // string does too.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
        return format.format(date);
    }




    /**
     * 根据emoji的编码生成emoji表情
     *
     * @param unicodeJoyful 编码
     */
    public static String getEmojiStringByUnicode(int unicodeJoyful) {

        // Character.toChars returns two chars for code points above 0xFFFF and throws
        // IllegalArgumentException for values outside the valid range.
        return new String(Character.toChars(unicodeJoyful));

    }

}
