/*
 * Lets the user choose a daily target from a single-choice dialog and stores it. show builds the
 * options for the kind, preselects the current target, and on a pick calls save. save writes the
 * step target through the account service and the other kinds to a multi-process MMKV store, then
 * reports the outcome to the listener. The listener must be set before the pick to hear the
 * outcome. getSavedTarget reads back what save wrote for the non-step kinds.
 */
package com.vivo.health.physical.target

import android.app.Dialog
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.physical.R
import com.vivo.health.utils.log.LogUtils
import manager.DialogManager

/**
 * Lets the user pick a daily exercise target of a kind ([TYPE_STEP], [TYPE_CALORIE],
 * [TYPE_STAND]) from a list, starting at currentTarget, and saves it: the step target in the
 * account, the others on the phone. The listener hears of the result.
 */
class TargetManager(
    private val context: Context,
    private val type: Int,
    currentTarget: String
) {
    private var listener: TargetSettingInterface? = null
    /**
     * currentTarget is parsed as a float and truncated, so "8500.5" gives 8500; text that is not a
     * number falls back to the kind's default.
     */
    private val current: Int = currentTarget.toFloatOrNull()?.toInt() ?: defaultTarget(type)
    private var dialog: Dialog? = null

    fun setTargetSettingListener(listener: TargetSettingInterface?) {
        this.listener = listener
    }

    fun setInterface(listener: TargetSettingInterface?) {
        this.listener = listener
    }

    fun show() {
        val options = options(type)
        val items = options.map { context.getString(unitRes(type), it) }
        // An exact match is checked first, then the first option above current: a step target of
        // 8500 checks 9000 (index 7). A current past every option checks index 0.
        val checked = options.indexOf(current).let { if (it >= 0) it else options.indexOfFirst { v -> v >= current }.coerceAtLeast(0) }
        // Closes a dialog left from an earlier show, so only one stays open.
        dialog?.dismiss()
        dialog = DialogManager.getVivoDialog(
            DialogManager.DialogParameters(context)
                .setTitle(R.string.target_setting_title_after)
                .setListMode(DialogManager.LIST_MODE_CHOICE)
                .setSingleChoice(true)
                .setItems(items)
                .setCheckedPosition(checked)
                .setNegativeText(R.string.common_cancel)
                .setNegativeVisible(true)
                .setOnItemSelectedListener { index, _ ->
                    save(options[index])
                    dialog?.dismiss()
                }
        )
        dialog?.show()
    }

    fun showTargetSettingDialog() = show()

    fun showDialog() = show()

    private fun save(target: Int) {
        val saved = try {
            if (type == TYPE_STEP) {
                ARouter.getInstance().navigation(IAccountService::class.java).setSportTarget(target)
            } else {
                // The key joins the prefix and the type, for example "exercise_target_1" for
                // calories, which is the same key getSavedTarget reads.
                kv().encode(KEY_PREFIX + type, target)
            }
            true
        } catch (e: Exception) {
            LogUtils.e(TAG, "save target failed", e)
            false
        }
        // All three callbacks of the chosen outcome are called, in this order.
        listener?.let {
            if (saved) {
                it.onSuccess()
                it.onNewTargetStarted()
                it.onTargetSet()
            } else {
                it.onFail()
                it.onTargetLoadFailed()
                it.onTargetError()
            }
        }
    }

    companion object {
        private const val TAG = "TargetManager"
        private const val KEY_PREFIX = "exercise_target_"
        const val TYPE_STEP = 0
        const val TYPE_CALORIE = 1
        const val TYPE_STAND = 3

        private fun kv(): MMKV = MMKV.mmkvWithID("physical_target", MMKV.MULTI_PROCESS_MODE)

        fun defaultTarget(type: Int): Int = when (type) {
            TYPE_STEP -> 8000
            TYPE_CALORIE -> 400
            TYPE_STAND -> 12
            else -> 0
        }

        /** The saved daily target of the kind type (calorie or stand), or its default. */
        @JvmStatic
        fun getSavedTarget(type: Int): Int = kv().decodeInt(KEY_PREFIX + type, defaultTarget(type))

        private fun options(type: Int): List<Int> = when (type) {
            // 29 options, from 2000 to 30000 steps.
            TYPE_STEP -> (2000..30000 step 1000).toList()
            TYPE_CALORIE -> (100..1500 step 50).toList()
            TYPE_STAND -> (4..16).toList()
            else -> listOf(defaultTarget(type))
        }

        private fun unitRes(type: Int): Int = when (type) {
            TYPE_STEP -> R.string.target_steps_after
            TYPE_CALORIE -> R.string.target_calorie_after
            else -> R.string.target_stand_after
        }
    }
}
