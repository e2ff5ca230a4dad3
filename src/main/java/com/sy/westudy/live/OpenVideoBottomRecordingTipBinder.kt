/*
 * Binds the recording-tip layout into a DialogX BottomDialog. The close image only dismisses the
 * dialog, while the OK button first runs the supplied callback and then dismisses it.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R

class OpenVideoBottomRecordingTipBinder(private val callback: () -> Unit) : OnBindView<BottomDialog>(R.layout.dialogx_vlog_recording_tip) {
    override fun onBind(bottomDialog: BottomDialog, v: View) {
        val btnOk = v.findViewById<TextView>(R.id.okButton)
        val img = v.findViewById<ImageView>(R.id.closeDialogBtn)
        img.setOnClickListener { view: View? -> bottomDialog.dismiss() }
        // Runs callback before e1; the close image only calls e1 and never invokes callback.
        btnOk.setOnClickListener { view: View? ->
            callback()
            // If callback throws, this dismiss is skipped and the dialog stays open.
            bottomDialog.dismiss()
        }
    }
}
