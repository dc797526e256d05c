/*
 * Grades a VO2max score into one of seven classes by gender and age band, and grades a running
 * score into one of five ranks. Callers go through getVo2MaxEvaluation, which buckets the raw age
 * with ageGroup, picks a threshold table in evaluateVo2Max, and caches the grade in vo2MaxResults
 * under the raw gender, age and score. evaluateVo2Max needs a bucketed age, since any other age
 * skips the tables and yields MODERATION. evaluateRunningRank stands alone and shares no state.
 */
package com.vivo.health.physical.business.physicalstate.model

//体适能评级
class PhysicalStateEvaluation {

    /**
     * Higher scores map to constants declared earlier, so the highest scores reach EXCELLENT
     * (ordinal 0) and the lowest reach VERY_BADLY (ordinal 6).
     */
    enum class Vo2MaxEvaluationCLASS {
        EXCELLENT, VERY_HIGH, HIGH, MODERATION, GENERIC, BADLY, VERY_BADLY
    }

    /**
     * Declared in rising score order, from BEGINNER for scores under 20 up to PROFESSIONAL_ATHLETE
     * for 65 and above.
     */
    enum class RunningRankEvaluationCLASS {
        BEGINNER, PRIMARY_IMPROVEMENT, ADVANCED_PROMOTION, ADVANCED_RUNNER, PROFESSIONAL_ATHLETE
    }

    /**
     * Returns the lower bound of the age's band, and these are the only ages evaluateVo2Max has
     * tables for. Any age under 20, including zero or a negative age, gives 0. The 60 band covers
     * 60 to 65, six years, and 66 upward gives 65. For example, 37 gives 35, 65 gives 60 and 80
     * gives 65.
     */
    fun ageGroup(age: Int): Int {
        return when (age) {
            in Int.MIN_VALUE..19 -> 0
            in 20..24 -> 20
            in 25..29 -> 25
            in 30..34 -> 30
            in 35..39 -> 35
            in 40..44 -> 40
            in 45..49 -> 45
            in 50..54 -> 50
            in 55..59 -> 55
            in 60..65 -> 60
            else -> 65
        }
    }


    /**
     * Every Int lands in a rank because the first range starts at Int.MIN_VALUE and else catches
     * the top. For example, 45 falls in 40..64 and gives ADVANCED_RUNNER, and 64 is the highest
     * score below PROFESSIONAL_ATHLETE.
     */
    fun evaluateRunningRank(score: Int): RunningRankEvaluationCLASS {
        return when (score) {
            in Int.MIN_VALUE..19 -> RunningRankEvaluationCLASS.BEGINNER
            in 20..29 -> RunningRankEvaluationCLASS.PRIMARY_IMPROVEMENT
            in 30..39 -> RunningRankEvaluationCLASS.ADVANCED_PROMOTION
            in 40..64 -> RunningRankEvaluationCLASS.ADVANCED_RUNNER
            else -> RunningRankEvaluationCLASS.PROFESSIONAL_ATHLETE
        }
    }

    /**
     * Looks up the score in a table chosen by gender and by the age band from ageGroup. Within
     * each table the ranges follow on from each other, open below at Int.MIN_VALUE and open above
     * through else, so every score gets a grade. Only the age lookup can miss, and then MODERATION
     * is returned whatever the score.
     */
    fun evaluateVo2Max(
        gender: Int,
        age: Int, score: Int
    ): Vo2MaxEvaluationCLASS {
        // Only gender value 1 selects this table set, and 0, 2 or any other code goes to the
        // second set.
        if (gender == 1) {
            // The under-20 bucket 0 reuses the 25 to 29 table. For example, gender 1, bucket 0 and
            // score 45 falls in 43..48 and gives MODERATION.
            return if (age == 0 || age == 25) {
                when (score) {
                    in Int.MIN_VALUE..30 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 31..35 -> Vo2MaxEvaluationCLASS.BADLY
                    in 36..42 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 43..48 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 49..53 -> Vo2MaxEvaluationCLASS.HIGH
                    in 54..59 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 20) {
                // Thresholds here sit above those of the 25 table. Score 60 is in 57..62 and gives
                // VERY_HIGH, while the same score under the 25 table is above 59 and gives
                // EXCELLENT.
                when (score) {

                    in Int.MIN_VALUE..31 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 32..37 -> Vo2MaxEvaluationCLASS.BADLY
                    in 38..43 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 44..50 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 51..56 -> Vo2MaxEvaluationCLASS.HIGH

                    in 57..62 -> Vo2MaxEvaluationCLASS.VERY_HIGH

                    else -> Vo2MaxEvaluationCLASS.EXCELLENT

                }
            } else if (age == 30) {
                // Older bands move the cut-offs down. For example, score 52 is VERY_HIGH here but
                // HIGH under the 20 table.
                when (score) {
                    in Int.MIN_VALUE..28 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 29..34 -> Vo2MaxEvaluationCLASS.BADLY
                    in 35..40 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 41..45 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 46..51 -> Vo2MaxEvaluationCLASS.HIGH
                    in 52..56 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT

                }
            } else if (age == 35) {
                when (score) {
                    in Int.MIN_VALUE..27 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 28..32 -> Vo2MaxEvaluationCLASS.BADLY
                    in 33..38 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 39..43 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 44..48 -> Vo2MaxEvaluationCLASS.HIGH
                    in 49..54 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 40) {
                when (score) {
                    in Int.MIN_VALUE..25 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 26..31 -> Vo2MaxEvaluationCLASS.BADLY
                    in 32..35 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 36..41 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 42..46 -> Vo2MaxEvaluationCLASS.HIGH
                    in 47..51 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 45) {
                when (score) {
                    in Int.MIN_VALUE..24 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 25..29 -> Vo2MaxEvaluationCLASS.BADLY
                    in 30..34 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 35..39 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 40..43 -> Vo2MaxEvaluationCLASS.HIGH
                    in 44..48 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 50) {
                when (score) {
                    in Int.MIN_VALUE..23 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 24..27 -> Vo2MaxEvaluationCLASS.BADLY
                    in 28..32 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 33..36 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 37..41 -> Vo2MaxEvaluationCLASS.HIGH
                    in 42..46 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 55) {
                when (score) {
                    in Int.MIN_VALUE..21 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 22..26 -> Vo2MaxEvaluationCLASS.BADLY
                    in 27..30 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 31..34 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 35..39 -> Vo2MaxEvaluationCLASS.HIGH
                    in 40..43 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 60 || age == 65) {
                // Bucket 65 (age 66 and up) shares the 60 table, so the grade stops changing with
                // age after 60. For example, score 38 gives VERY_HIGH in both buckets.
                when (score) {
                    in Int.MIN_VALUE..20 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 21..24 -> Vo2MaxEvaluationCLASS.BADLY
                    in 25..28 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 29..32 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 33..36 -> Vo2MaxEvaluationCLASS.HIGH
                    in 37..40 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else Vo2MaxEvaluationCLASS.MODERATION
        } else {
            // This second table set is taken for every gender value other than 1, with the same
            // band layout and lower cut-offs. For example, bucket 0 and score 45 falls in 45..49
            // and gives VERY_HIGH, against MODERATION for gender 1.
            return if (age == 0 || age == 25) {
                when (score) {
                    in Int.MIN_VALUE..25 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 26..30 -> Vo2MaxEvaluationCLASS.BADLY
                    in 31..35 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 36..40 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 41..44 -> Vo2MaxEvaluationCLASS.HIGH
                    in 45..49 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 20) {
                when (score) {

                    in Int.MIN_VALUE..26 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 27..31 -> Vo2MaxEvaluationCLASS.BADLY
                    in 32..36 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 37..41 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 42..46 -> Vo2MaxEvaluationCLASS.HIGH

                    in 47..51 -> Vo2MaxEvaluationCLASS.VERY_HIGH

                    else -> Vo2MaxEvaluationCLASS.EXCELLENT

                }
            } else if (age == 30) {
                when (score) {
                    in Int.MIN_VALUE..24 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 25..29 -> Vo2MaxEvaluationCLASS.BADLY
                    in 30..33 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 34..37 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 38..42 -> Vo2MaxEvaluationCLASS.HIGH
                    in 43..46 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT

                }
            } else if (age == 35) {
                when (score) {
                    in Int.MIN_VALUE..23 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 24..27 -> Vo2MaxEvaluationCLASS.BADLY
                    in 28..31 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 32..35 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 36..40 -> Vo2MaxEvaluationCLASS.HIGH
                    in 41..44 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 40) {
                // For example, score 30 in bucket 40 falls in 30..33 and gives MODERATION.
                when (score) {
                    in Int.MIN_VALUE..21 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 22..25 -> Vo2MaxEvaluationCLASS.BADLY
                    in 26..29 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 30..33 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 34..37 -> Vo2MaxEvaluationCLASS.HIGH
                    in 38..41 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 45) {
                when (score) {
                    in Int.MIN_VALUE..20 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 21..23 -> Vo2MaxEvaluationCLASS.BADLY
                    in 24..27 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 28..31 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 32..35 -> Vo2MaxEvaluationCLASS.HIGH
                    in 36..38 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 50) {
                when (score) {
                    in Int.MIN_VALUE..18 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 19..22 -> Vo2MaxEvaluationCLASS.BADLY
                    in 23..25 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 26..29 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 30..32 -> Vo2MaxEvaluationCLASS.HIGH
                    in 33..36 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 55) {
                when (score) {
                    in Int.MIN_VALUE..17 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 18..20 -> Vo2MaxEvaluationCLASS.BADLY
                    in 21..23 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 24..27 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 28..30 -> Vo2MaxEvaluationCLASS.HIGH
                    in 31..33 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else if (age == 60 || age == 65) {
                // For example, score 26 falls in 25..27 and gives HIGH, and 31 and above gives
                // EXCELLENT.
                when (score) {
                    in Int.MIN_VALUE..15 -> Vo2MaxEvaluationCLASS.VERY_BADLY
                    in 16..18 -> Vo2MaxEvaluationCLASS.BADLY
                    in 19..21 -> Vo2MaxEvaluationCLASS.GENERIC
                    in 22..24 -> Vo2MaxEvaluationCLASS.MODERATION
                    in 25..27 -> Vo2MaxEvaluationCLASS.HIGH
                    in 28..30 -> Vo2MaxEvaluationCLASS.VERY_HIGH
                    else -> Vo2MaxEvaluationCLASS.EXCELLENT
                }
            } else Vo2MaxEvaluationCLASS.MODERATION
        }

    }

    /**
     * Grade cache filled by getVo2MaxEvaluation. Keys hold the raw age, not the band, so ages 37
     * and 38 with the same gender and score are stored as two entries with the same grade.
     */
    @JvmField
    var vo2MaxResults: MutableMap<Vo2MaxInfoModel, Vo2MaxEvaluationCLASS> = mutableMapOf()
    @JvmField
    var lastIndex = -1
    /**
     * Returns the cached grade for this exact gender, age and score, or computes it through
     * ageGroup and evaluateVo2Max and stores it first. For example, gender 1, age 37 and score 45
     * goes to bucket 35, falls in 44..48 and gives HIGH, and later calls with the same three
     * values read that grade from the map.
     */
    fun getVo2MaxEvaluation(gender: Int, age: Int, score: Int): Vo2MaxEvaluationCLASS {

        val vmeclass: Vo2MaxEvaluationCLASS
        val param = Vo2MaxInfoModel(gender, age, score)
        // The map's values are non-null, so null here means there is no entry for this key.
        if (vo2MaxResults[param] == null) {
            // Only the evaluation sees the bucketed age, and the key keeps the raw one.
            vmeclass = evaluateVo2Max(gender, ageGroup(age), score)

            // This new key equals param, so it fills the same entry that the check above found
            // missing.
            vo2MaxResults[Vo2MaxInfoModel(gender, age, score)] = vmeclass
        } else {
            // The key was just found, so the MODERATION default applies only if the map lost the
            // entry between the two reads.
            vmeclass = vo2MaxResults.getOrDefault(param, Vo2MaxEvaluationCLASS.MODERATION)
        }
        return vmeclass
    }

    companion object

}
