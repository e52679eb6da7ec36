/*
 * Dismisses the confirm dialog held in the shared reference when its callback fires, ignoring the
 * channel.
 */
package com.pelvalin.vv.ui.activity

import com.pelvalin.vv.ui.dialog.ConfirmDialog

import kotlin.jvm.internal.Ref

internal class OrderDetailConfirmCallBack(private val dialog: Ref.ObjectRef<ConfirmDialog>) : ConfirmDialog.ConfirmCallBack {
    override fun callBack(channel: String) {
        dialog.element.dismiss()
    }
}
