package com.evmetor.utils

import com.afollestad.materialdialogs.MaterialDialog
import com.evmetor.base.BaseActivity

/**
 * init() must be called first. Until then the dialog is null and every other call does nothing.
 */
class AlertMessage(private val ctx: BaseActivity) {

    private var dialog: MaterialDialog? = null

    fun init(): AlertMessage {
        dialog = MaterialDialog(ctx)
        return this
    }

    fun message(str: String): AlertMessage {
        dialog?.message(text = str)
        return this
    }

    fun title(str: String): AlertMessage {
        dialog?.title(text = str)
        return this
    }

    fun cancelable(par: Boolean): AlertMessage {
        dialog?.cancelable(cancelable = par)
        return this
    }

    /**
     * Called from the dialog's own button listeners, so the listener lists are left as they are:
     * clearing one while the dialog walks it throws ConcurrentModificationException.
     */
    fun clear() {
        dialog?.dismiss()
    }

    fun show(f: (MaterialDialog) -> Unit) {
        dialog?.let {
            f(it)
            // Showing a dialog on a finishing activity can throw, so the dialog is only shown
            // while the activity is still active.
            if (!ctx.isFinishing)
                dialog?.show()
        }
    }
}
