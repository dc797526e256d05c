/*
 * Connects the AI trainer messages to AiTrainerApi. buildUserInfo fills the UserInfo that
 * userInfoInit takes, and convertWorkOutModel turns the workouts of a plan into message models.
 * Only the full flavour offers the trainer.
 */
package com.vivo.health.devices.watch.sport.aitrainer;

import com.vivo.framework.utils.VivoHealthFavor;
import com.vivo.health.devices.watch.sport.aitrainer.jni.AiTrainerApi;
import com.vivo.health.devices.watch.sport.aitrainer.message.AiTrainerWorkOutModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Glue between the AI trainer messages of the watch and AiTrainerApi.
 */
public class AiTrainerUtil {

    /**
     * The trainer is part of the full flavour of the app only.
     */
    public static boolean isAvailable() {
        return VivoHealthFavor.INSTANCE.isFullFlavor();
    }

    /**
     * The checksums are cut to their given lengths.
     */
    public static AiTrainerApi.UserInfo buildUserInfo(int coachType, int hrMax, int hrRest, int vo2max, int staminaLevel,
            byte[] newCheckSum, int newCheckSumLen, byte[] oldCheckSum, int oldCheckSumLen) {
        AiTrainerApi.UserInfo info = new AiTrainerApi.UserInfo();
        info.coachType = coachType;
        info.hrMax = hrMax;
        info.hrRest = hrRest;
        info.vo2max = vo2max;
        info.staminaLevel = staminaLevel;
        // The length is clamped to 0 through the array's size: with a 16-byte array, len 20 gives
        // 16 bytes with no zero padding, and len -3 gives an empty array instead of an exception
        // from copyOf.
        info.newCheckSum = Arrays.copyOf(newCheckSum, Math.max(0, Math.min(newCheckSumLen, newCheckSum.length)));
        info.oldCheckSum = Arrays.copyOf(oldCheckSum, Math.max(0, Math.min(oldCheckSumLen, oldCheckSum.length)));
        return info;
    }

    public static List<AiTrainerWorkOutModel> convertWorkOutModel(List<AiTrainerApi.WorkOut> workOuts) {
        List<AiTrainerWorkOutModel> models = new ArrayList<>();
        // A null list gives an empty list, so callers never get null.
        if (workOuts == null) {
            return models;
        }
        for (AiTrainerApi.WorkOut workOut : workOuts) {
            AiTrainerWorkOutModel model = new AiTrainerWorkOutModel();
            // Copies the five fields one by one; a field added to WorkOut is not carried over
            // unless it is copied here.
            model.index = workOut.index;
            model.type = workOut.type;
            model.durationMin = workOut.durationMin;
            model.hrLow = workOut.hrLow;
            model.hrHigh = workOut.hrHigh;
            models.add(model);
        }
        return models;
    }
}
