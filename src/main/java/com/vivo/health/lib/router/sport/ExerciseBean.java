package com.vivo.health.lib.router.sport;

public class ExerciseBean {
    public int type;          // 运动类型
    public float calories;    // 消耗的卡路里
    public float distance;    // 距离


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // obj must be an ExerciseBean; any other type throws ClassCastException.
        boolean result = type == ((ExerciseBean) obj).type;
        // The floats are compared exactly with ==.
        result &= calories == ((ExerciseBean) obj).calories;

        result &= distance == ((ExerciseBean) obj).distance;

        return result;
    }

}
