package com.vivo.health.course.ui.record

import androidx.annotation.DrawableRes
import com.vivo.framework.CommonInit
import com.vivo.health.course.R
import com.vivo.health.utils.ResourceUtils

/**
 * A feeling the user can give a trained course: its code as stored and reported, the small icon of
 * the picker, the address of the large icon shown once chosen, its name and the advice that goes with it.
 */
data class DifficultyInfo(
    val feelings: String,
    @DrawableRes val icon: Int,
    val feelingIcon: String,
    val desc: String,
    val tip: String
)

const val FEELINGS_EASY = "1"
const val FEELINGS_SUITABLE = "2"
const val FEELINGS_HARD = "3"

/** The address an image loader reads a drawable of the app from. */
private fun drawableUri(@DrawableRes id: Int): String =
    "android.resource://${CommonInit.application.packageName}/$id"

/** The feelings to pick from, easiest first. */
fun provideDifficultyList(): List<DifficultyInfo> = listOf(
    DifficultyInfo(
        FEELINGS_EASY, R.drawable.ic_course_feeling_easy_after, drawableUri(R.drawable.ic_course_feeling_easy_after),
        ResourceUtils.getString(R.string.course_feeling_easy_after), ResourceUtils.getString(R.string.course_feeling_easy_tip_after)
    ),
    DifficultyInfo(
        FEELINGS_SUITABLE, R.drawable.ic_course_feeling_suitable_after, drawableUri(R.drawable.ic_course_feeling_suitable_after),
        ResourceUtils.getString(R.string.course_feeling_suitable_after), ResourceUtils.getString(R.string.course_feeling_suitable_tip_after)
    ),
    DifficultyInfo(
        FEELINGS_HARD, R.drawable.ic_course_feeling_hard_after, drawableUri(R.drawable.ic_course_feeling_hard_after),
        ResourceUtils.getString(R.string.course_feeling_hard_after), ResourceUtils.getString(R.string.course_feeling_hard_tip_after)
    )
)

/** The feeling with the code feelings; null for no code or an unknown one. */
fun switchDifficulty(feelings: String?): DifficultyInfo? {
    if (feelings.isNullOrEmpty()) {
        return null
    }
    return provideDifficultyList().firstOrNull { it.feelings == feelings }
}
