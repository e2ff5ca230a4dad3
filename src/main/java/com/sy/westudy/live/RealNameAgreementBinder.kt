/*
 * Fills a bottom dialog that shows a user's name, ID number and address under warning lines partly
 * colored red, and calls callback only when the OK button is clicked. The close icon and the
 * cancel button only dismiss the dialog. The OK button is passed to an AgreementOkCountDownTimer
 * that is started here, and OK then dismisses the dialog and runs callback.
 */
package com.sy.westudy.live

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.user.bean.BindingIdcardBean

class RealNameAgreementBinder(private val result: BindingIdcardBean, private val callback: () -> Unit) : OnBindView<BottomDialog>(R.layout.dialogx_realname_user_agreement) {
    @SuppressLint("SetTextI18n")
    override fun onBind(bottomDialog: BottomDialog, v: View) {
        val btnOk = v.findViewById<TextView>(R.id.okButton)
        val btnCancle = v.findViewById<TextView>(R.id.closeDialogBtn2)
        val img = v.findViewById<ImageView>(R.id.closeDialogBtn)
        // Both close controls call e1 without invoking callback.
        img.setOnClickListener { view: View? -> bottomDialog.dismiss() }
        btnCancle.setOnClickListener { view: View? -> bottomDialog.dismiss() }
        val name = v.findViewById<TextView>(R.id.name)
        val idNo = v.findViewById<TextView>(R.id.idNo)
        val address = v.findViewById<TextView>(R.id.address)
        val tips1 = v.findViewById<TextView>(R.id.tips1)
        val tips2 = v.findViewById<TextView>(R.id.tips2)
        val tips3 = v.findViewById<TextView>(R.id.tips3)
        val style2 = SpannableString("严禁从事任何违法行为（包括但不限于吸毒、诈骗、赌博、色情等）")
        // Colors the first 10 characters opaque red (-0x10000 is ARGB 0xFFFF0000).
        style2.setSpan(ForegroundColorSpan(-0x10000), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tips2.setText(style2)
        val style3 = SpannableString("如有违反，您将承担一切法律责任（包括民事、行政或刑事责任），并同意平台依法向公安机关提供您的信息配合调查。")
        // Same red, applied to the first 15 characters.
        style3.setSpan(ForegroundColorSpan(-0x10000), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tips3.setText(style3)


        // A null field in result shows as the text "null" after the label, because Kotlin string
        // concatenation turns null into "null".
        name.setText("姓名：" + result.name)
        idNo.setText("身份证号：" + result.idNo)
        address.setText("地址：" + result.address)

        // Starts counting at bind time; onFinish enables the button 10 s later.
        val timer: CountDownTimer = AgreementOkCountDownTimer(btnOk)
        timer.start()

        // Disabled right after the timer starts; the first enable comes only from the timer's
        // onFinish.
        btnOk.setEnabled(false)
        // Calls e1 before the callback runs.
        btnOk.setOnClickListener { view: View? ->
            bottomDialog.dismiss()
            // dismiss is requested first; this is the only path in the dialog that invokes
            // callback.
            callback()
        }
    }
}
