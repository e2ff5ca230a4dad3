/*
 * Binds the reply input dialog: commit sends the field's text as is through the activity's socket
 * message call and dismisses, and the keyboard is requested 300 ms after binding.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R

class ReplyDialogBinder(private val activity: PrivateOpenViduActivityKt) :
    OnBindView<BottomDialog>(R.layout.dialogx_layout_custom_reply) {
    override fun onBind(dialog: BottomDialog, v: View) {
        val replyCommit: TextView = v.findViewById(R.id.btn_reply_commit)
        val editReplyCommit: EditText = v.findViewById(R.id.edit_reply_commit)

        replyCommit.setOnClickListener {
            activity.sendTextSocketMessage(editReplyCommit.text.toString())
            dialog.dismiss()
        }

        // Posted through the view rather than called directly, so it runs only after onBind has
        // returned.
        editReplyCommit.postDelayed({
            activity.showIME(editReplyCommit)
        }, 300)
    }
}
