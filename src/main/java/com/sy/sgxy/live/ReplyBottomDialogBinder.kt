/*
 * Binds the bottom reply dialog's layout. The send button hands the typed text to the activity and
 * closes the dialog, and the keyboard is opened for the text field shortly after binding.
 */
package com.sy.sgxy.live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class ReplyBottomDialogBinder(private val activity: OpenVideoActivityKotlin) : OnBindView<BottomDialog>(R.layout.dialg_view_bottom) {
    override fun onBind(dialog: BottomDialog, v: View) {
        val tvSend = v.findViewById<TextView>(R.id.tv_send)
        val etText = v.findViewById<EditText>(R.id.et_text)
        tvSend.setOnClickListener { // 发送文字消息
            // The text is passed on exactly as typed, even when empty, because no check happens
            // here.
            activity.sendTextSocketMessage(etText.text.toString())
            dialog.dismiss()
        }
        // The activity is asked to show the keyboard 300 ms after binding.
        etText.postDelayed({
            activity.showIME(etText)
        }, 300)
    }
}
