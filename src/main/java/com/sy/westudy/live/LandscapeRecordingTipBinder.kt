/*
 * Binds the landscape recording tip layout to a custom dialog: the text close button just
 * dismisses it, while OK runs the callback first and then dismisses.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.TextView
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R

class LandscapeRecordingTipBinder(private val callback: () -> Unit) :
    OnBindView<CustomDialog>(R.layout.dialogx_vlog_recording_tip_landscape) {
    override fun onBind(dialog: CustomDialog, v: View) {
        val okButton: TextView = v.findViewById(R.id.okButton)
        val closeButton: TextView = v.findViewById(R.id.close)


        closeButton.setOnClickListener {
            dialog.dismiss()
        }

        // Of the two buttons, only this one invokes the callback.
        okButton.setOnClickListener {
            callback.invoke()
            dialog.dismiss()
        }
    }
}
