package com.vivo.health.devices.watch.sport.aitrainer.jni;

import com.vivo.health.devices.watch.sport.aitrainer.model.InSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The AI trainer: from the user's heart rate data and the plan settings it lays the workouts of a
 * plan on the training days (skipping days of leave) and gives each workout its length and heart
 * rate zone (heart rate reserve). userInfoInit must succeed before a plan is made.
 */
public final class AiTrainerApi {

    public static final int OK = 0;
    public static final int ERROR_USER_INFO = 1;
    public static final int ERROR_CHECKSUM = 2;

    private static final long DAY_S = 24 * 60 * 60L;
    private static UserInfo userInfo;
    private static byte[] planChecksum = new byte[0];

    private AiTrainerApi() {
    }

    public static class UserInfo {
        public int coachType;
        public int hrMax;
        public int hrRest;
        public int vo2max;
        public int staminaLevel;
        public byte[] newCheckSum = new byte[0];
        public byte[] oldCheckSum = new byte[0];

        @Override
        public String toString() {
            return "UserInfo{coach=" + coachType + ", hrMax=" + hrMax + ", hrRest=" + hrRest + ", vo2max=" + vo2max
                    + ", stamina=" + staminaLevel + "}";
        }
    }

    /** One workout: its number, kind (0 easy, 1 tempo, 2 intervals), minutes and heart rate zone. */
    public static class WorkOut {
        public int index;
        public int type;
        public int durationMin;
        public int hrLow;
        public int hrHigh;

        @Override
        public String toString() {
            return "WorkOut{" + index + ", type=" + type + ", " + durationMin + "min, hr=" + hrLow + "-" + hrHigh + "}";
        }
    }

    public static class Output {
        private final int totalWorkouts;
        private final int[] classPosition;
        private final List<WorkOut> workOuts;

        Output(int totalWorkouts, int[] classPosition, List<WorkOut> workOuts) {
            this.totalWorkouts = totalWorkouts;
            this.classPosition = classPosition;
            this.workOuts = workOuts;
        }

        public int getTotal_workouts() {
            return totalWorkouts;
        }

        /** Day of each remaining workout, counted from the start of the plan. */
        public int[] getClass_position() {
            return classPosition;
        }

        public List<WorkOut> getWorkOutModel() {
            return workOuts;
        }

        @Override
        public String toString() {
            return "Output{total=" + totalWorkouts + ", position=" + Arrays.toString(classPosition) + ", workouts=" + workOuts + "}";
        }
    }

    /**
     * Takes the user's data; ERROR_USER_INFO for heart rates that make no zone, ERROR_CHECKSUM when
     * the plan the watch holds (old checksum) is not the one last made here.
     */
    public static synchronized int userInfoInit(UserInfo info) {
        if (info == null || info.hrRest <= 0 || info.hrMax <= info.hrRest) {
            userInfo = null;
            return ERROR_USER_INFO;
        }
        if (info.oldCheckSum.length > 0 && planChecksum.length > 0 && !Arrays.equals(info.oldCheckSum, planChecksum)) {
            return ERROR_CHECKSUM;
        }
        userInfo = info;
        planChecksum = info.newCheckSum;
        return OK;
    }

    /**
     * The plan for the input; null before userInfoInit succeeded.
     */
    public static synchronized Output getCoach(InSet in) {
        if (userInfo == null) {
            return null;
        }
        int total = Math.max(0, in.getWeekly_freq() * in.getDuration());
        int[] positions = positions(in, total);
        List<WorkOut> workOuts = new ArrayList<>();
        for (int i = in.getCurrent_workout(); i < total; i++) {
            workOuts.add(workOut(i, in));
        }
        return new Output(total, positions, workOuts);
    }

    /**
     * The days of the remaining workouts after a change of leave; empty before userInfoInit
     * succeeded.
     */
    public static synchronized int[] setLeave(InSet in) {
        if (userInfo == null) {
            return new int[0];
        }
        return positions(in, Math.max(0, in.getWeekly_freq() * in.getDuration()));
    }

    private static int[] positions(InSet in, int total) {
        int remaining = Math.max(0, total - in.getCurrent_workout());
        int[] result = new int[remaining];
        if (remaining == 0 || in.getWeekly_freq() <= 0) {
            return result;
        }
        boolean[] weekDays = trainingDays(in);
        Set<Long> leaveDays = new HashSet<>();
        if (in.getPeriod().isIs_ask_for_leave()) {
            for (long t : in.getPeriod().getTime()) {
                if (t > 0) {
                    leaveDays.add(localDay(t, in.getTime_zone()));
                }
            }
        }
        long startDay = localDay(in.getSession_activated_time(), in.getTime_zone());
        long today = localDay(in.getRtc(), in.getTime_zone());
        long day = Math.max(startDay, today);
        int found = 0;
        // A plan of N weeks never looks further than twice as long for free days.
        long lastDay = startDay + 14L * Math.max(1, in.getDuration()) + leaveDays.size();
        while (found < remaining && day <= lastDay) {
            int weekDay = Math.floorMod(day + 3, 7);
            if (weekDays[weekDay] && !leaveDays.contains(day)) {
                result[found++] = (int) (day - startDay);
            }
            day++;
        }
        return found == remaining ? result : Arrays.copyOf(result, found);
    }

    /** Monday first; the user's days, or the week spread evenly. */
    private static boolean[] trainingDays(InSet in) {
        boolean[] days = new boolean[7];
        int set = 0;
        if (in.isIs_set_training_days()) {
            int[] flags = in.getTraining_days();
            for (int i = 0; i < 7 && i < flags.length; i++) {
                days[i] = flags[i] != 0;
                set += days[i] ? 1 : 0;
            }
        }
        if (set == 0) {
            int freq = Math.min(7, in.getWeekly_freq());
            for (int i = 0; i < freq; i++) {
                days[i * 7 / freq] = true;
            }
        }
        return days;
    }

    /** Days since 1970-01-01 in the user's zone. */
    private static long localDay(long seconds, int zoneMinutes) {
        return Math.floorDiv(seconds + zoneMinutes * 60L, DAY_S);
    }

    private static WorkOut workOut(int index, InSet in) {
        WorkOut w = new WorkOut();
        w.index = index;
        int slot = index % Math.max(1, in.getWeekly_freq());
        // The last workout of a week is the hard one, the first the easy one.
        w.type = slot == in.getWeekly_freq() - 1 && in.getWeekly_freq() > 1 ? 2 : slot == 0 ? 0 : 1;
        int level = Math.max(0, in.getIntensity_level());
        w.durationMin = 20 + 5 * level + (userInfo.staminaLevel / 10) * 5;
        double[] zone = w.type == 0 ? new double[]{0.5, 0.6} : w.type == 1 ? new double[]{0.6, 0.75} : new double[]{0.75, 0.9};
        int reserve = userInfo.hrMax - userInfo.hrRest;
        w.hrLow = (int) Math.round(userInfo.hrRest + zone[0] * reserve);
        w.hrHigh = (int) Math.round(userInfo.hrRest + zone[1] * reserve);
        return w;
    }
}
