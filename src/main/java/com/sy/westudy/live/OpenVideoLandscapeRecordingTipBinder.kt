/*
 * Binds the landscape recording-tip layout into a DialogX CustomDialog. The close text only
 * dismisses the dialog, and the OK text runs the supplied callback before dismissing.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.TextView
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R

class OpenVideoLandscapeRecordingTipBinder(private val callback: () -> Unit) : OnBindView<CustomDialog>(R.layout.dialogx_vlog_recording_tip_landscape) {
    override fun onBind(bottomDialog: CustomDialog, v: View) {
        val btnOk = v.findViewById<TextView>(R.id.okButton)
        val btnClose = v.findViewById<TextView>(R.id.close)
        btnClose.setOnClickListener { view: View? -> bottomDialog.dismiss() }
        // Here callback runs before S0; the close button only calls S0 and never invokes callback.
        btnOk.setOnClickListener { view: View? ->
            callback()
            // This is skipped if callback throws, which leaves the dialog open.
            bottomDialog.dismiss()
        }
    }
}
