/*
 * Binds the terms prompt shown when the buy button is tapped with the agreement box unchecked. Its
 * agreement link opens PaymentAgreementActivity. OK checks the activity's box, closes the prompt
 * and goes on to showPayDialog, so later buy taps skip the prompt.
 */
package com.sy.westudy.user.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R

class PaymentTermsDialog(private val activity: MyVipCenterKtActivity) :
    OnBindView<BottomDialog>(R.layout.dialogx_payment_terms_popup) {

    override fun onBind(dialog: BottomDialog, v: View) {
        val okButton = v.findViewById<TextView>(R.id.okButton)
        val closeDialogBtn = v.findViewById<ImageView>(R.id.closeDialogBtn)
        val paymentAgreementText = v.findViewById<TextView>(R.id.payment_agreement)
        paymentAgreementText.setOnClickListener { view ->
            Log.d(activity.TAG, "initViewsAndEvents: 点击协议")
            // The prompt is not dismissed here and stays open behind the agreement screen.
            val intent = Intent(activity, PaymentAgreementActivity::class.java)
            activity.startActivity(intent)
        }
        closeDialogBtn.setOnClickListener { dialog.dismiss() }
        okButton.setOnClickListener { view ->
            activity.binding.checkBox.checked = true
            dialog.dismiss()
            activity.showPayDialog()
        }
    }
}
