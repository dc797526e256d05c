/*
 * Cache key for grades, equal only when gender, age and score all match.
 */
package com.vivo.health.physical.business.physicalstate.model

data class Vo2MaxInfoModel(@JvmField val gender: Int, @JvmField val age: Int, @JvmField val score: Int) {
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (other is Vo2MaxInfoModel)

            return (this.gender == other.gender && this.age == other.age && this.score == other.score)
        else
            return false
    }

    /**
     * The hash is gender times age and ignores score, so keys that differ only in score collide,
     * but equals still tells them apart.
     */
    override fun hashCode(): Int {
        var hash = java.lang.Integer.hashCode(gender)

        hash *= age
        return hash
    }

    override fun toString(): String {
        return "Vo2MaxInfoModel(score=$score)"
    }
}
