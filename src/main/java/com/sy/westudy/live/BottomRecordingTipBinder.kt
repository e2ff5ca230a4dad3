/*
 * Binds the bottom-sheet recording tip layout: the close icon only dismisses the dialog, while the
 * OK button runs the supplied callback and then dismisses it.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R

class BottomRecordingTipBinder(private val callback: () -> Unit) :
    OnBindView<BottomDialog>(R.layout.dialogx_vlog_recording_tip) {
    override fun onBind(dialog: BottomDialog, v: View) {
        val okButton: TextView = v.findViewById(R.id.okButton)
        val closeButton: ImageView = v.findViewById(R.id.closeDialogBtn)

        closeButton.setOnClickListener {
            dialog.dismiss()
        }
        okButton.setOnClickListener {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            callback.invoke()
            dialog.dismiss()
        }
    }
}
