package com.vivo.health.lib.router.sport;

public class ExerciseBean {
    public int type;          // 运动类型
    public float calories;    // 消耗的卡路里
    public float distance;    // 距离
    public int step;          // 步数
    public float calorie;     // 卡路里
    public long timestamp;    // 所属时间（分钟、小时或天的开始）
    public long startTimeStamp; // 记录开始时间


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

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + floatHash(calories);
        result = 31 * result + floatHash(distance);
        return result;
    }

    private static int floatHash(float value) {
        // 0.0f and -0.0f are equal under ==, so they must hash alike.
        return value == 0f ? 0 : Float.floatToIntBits(value);
    }

    /** Adds other's steps, distance and calories to this bean. */
    public void add(ExerciseBean other) {
        if (other == null) {
            return;
        }
        step += other.step;
        distance += other.distance;
        calorie += other.calorie;
    }

    /** True when the bean holds no steps, distance or calories. */
    public boolean isEmpty() {
        return step == 0 && distance == 0 && calorie == 0;
    }

}
