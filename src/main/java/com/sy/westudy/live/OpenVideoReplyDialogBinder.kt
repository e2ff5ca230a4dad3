/*
 * Binds the reply layout into a DialogX BottomDialog. The commit button sends the typed text as a
 * socket message through the activity and closes the dialog, and the keyboard is brought up
 * shortly after binding.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R

class OpenVideoReplyDialogBinder(private val activity: OpenVideoActivityKotlin) : OnBindView<BottomDialog>(R.layout.dialogx_layout_custom_reply) {
    override fun onBind(dialog: BottomDialog, v: View) {
        val btnReplyCommit = v.findViewById<TextView>(R.id.btn_reply_commit)
        val edit_reply_commit = v.findViewById<EditText>(R.id.edit_reply_commit)
        // Sends the field text unchanged, even an empty string, then calls e1 on the dialog.
        btnReplyCommit.setOnClickListener {
            // 发送评论
            val msg = edit_reply_commit.text.toString()
            // The text is not trimmed, so leading and trailing spaces are sent as well.
            activity.sendTextSocketMessage(msg)
            dialog.dismiss()
        }
        // The keyboard request is deferred by 300 ms after binding rather than made inside onBind.
        edit_reply_commit.postDelayed({ activity.showIME(edit_reply_commit) }, 300)
    }
}
