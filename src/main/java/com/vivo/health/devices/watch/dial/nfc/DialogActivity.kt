/*
 * Lets code holding any Context show a confirm dialog. DialogBuilder.show() closes any dialog
 * under the same tag, parks the builder in pending and starts this activity as a new task with the
 * tag as an extra. onCreate reads the builder back by that tag, registers itself in showing and
 * builds the AlertDialog; either button runs its callback and finishes the activity. onDestroy
 * clears both maps, and isDialogShowing and dismissDialog reach the activity through showing.
 */
package com.vivo.health.devices.watch.dial.nfc

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.vivo.health.utils.log.LogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Shows a dialog from anywhere, even without an activity in front: the builder is kept under its
 * tag and a transparent activity shows it. A tag names one dialog, so a dialog can be closed or
 * looked for by its tag.
 */
class DialogActivity : Activity() {

    private var tag: String? = null
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val key = intent.getStringExtra(EXTRA_TAG)
        val builder = key?.let { pending[it] }
        // No builder under the tag, e.g. it was dismissed before the activity came up: there is
        // nothing to show, so the activity closes at once.
        if (builder == null) {
            finish()
            return
        }
        tag = key
        // A weak reference, so the static map does not keep a finished activity in memory.
        showing[key] = WeakReference(this)
        val alert = AlertDialog.Builder(this)
            .setTitle(builder.title)
            .setCancelable(false)
        // A layout resource takes precedence over the text: when it is set, content is ignored.
        if (builder.contentLayout != 0) {
            alert.setView(LayoutInflater.from(this).inflate(builder.contentLayout, null))
        } else {
            alert.setMessage(builder.content)
        }
        // A button is added only when its text is set; a dialog with neither has no way out but
        // dismissDialog.
        builder.positiveText?.let { text ->
            alert.setPositiveButton(text) { _, _ ->
                builder.positiveCallback?.onClick()
                finish()
            }
        }
        builder.negativeText?.let { text ->
            alert.setNegativeButton(text) { _, _ ->
                builder.negativeCallback?.onClick()
                finish()
            }
        }
        dialog = alert.show()
    }

    override fun onDestroy() {
        // Closes the window before the activity goes, so it is not left attached to a destroyed
        // activity.
        dialog?.dismiss()
        tag?.let {
            pending.remove(it)
            // Removes the entry only while it still points at this instance, so a newer activity
            // registered under the same tag stays findable.
            if (showing[it]?.get() === this) {
                showing.remove(it)
            }
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "DialogActivity"
        private const val EXTRA_TAG = "extra_dialog_tag"
        private val pending = ConcurrentHashMap<String, DialogBuilder>()
        private val showing = ConcurrentHashMap<String, WeakReference<DialogActivity>>()

        @JvmStatic
        fun isDialogShowing(tag: String): Boolean = showing[tag]?.get()?.isFinishing == false

        @JvmStatic
        fun dismissDialog(tag: String) {
            pending.remove(tag)
            showing.remove(tag)?.get()?.finish()
        }

        /** What the dialog shows; show() opens it. */
        class DialogBuilder(private val context: Context) {
            internal var title: String? = null
            internal var content: String? = null
            internal var contentLayout: Int = 0
            internal var positiveText: String? = null
            internal var negativeText: String? = null
            internal var positiveCallback: DialogCallbackWrapper? = null
            internal var negativeCallback: DialogCallbackWrapper? = null
            /**
             * Builders that never call setTag share this tag, so showing one of them replaces
             * another.
             */
            private var dialogTag: String = "extra_dialog_tag_default"

            fun setTitle(title: String?) = apply { this.title = title }

            fun setContent(content: String?) = apply { this.content = content }

            fun setContentLayout(layoutRes: Int) = apply { this.contentLayout = layoutRes }

            fun setPositiveButton(text: String?) = apply { positiveText = text }

            fun setNegativeButton(text: String?) = apply { negativeText = text }

            fun setPositiveButtonText(text: String?) = setPositiveButton(text)

            fun setNegativeButtonText(text: String?) = setNegativeButton(text)

            fun setPositiveCallback(callback: DialogCallbackWrapper?) = apply { positiveCallback = callback }

            fun setNegativeCallback(callback: DialogCallbackWrapper?) = apply { negativeCallback = callback }

            fun setTag(tag: String) = apply { dialogTag = tag }

            fun setDialogTag(tag: String) = setTag(tag)

            /** Replaces a dialog with the same tag. */
            fun show() {
                // Any dialog already under this tag is finished first, so one tag has at most one
                // dialog.
                dismissDialog(dialogTag)
                pending[dialogTag] = this
                LogUtils.d(TAG, "show: $dialogTag")
                val intent = Intent(context, DialogActivity::class.java)
                    .putExtra(EXTRA_TAG, dialogTag)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
