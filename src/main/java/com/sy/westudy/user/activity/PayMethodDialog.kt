/*
 * Fills the DialogX bottom sheet that offers payment channels for the selected VIP item. When an
 * item is given, it shows the item's name and its price with two decimals. The WeChat and Alipay
 * rows are revealed only for WECHAT and ALIPAY codes in the server's pay-way list. A tap starts
 * that channel's order on the activity; the tap handlers do not dismiss the sheet.
 */
package com.sy.westudy.user.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.user.bean.PayWayResponse
import com.sy.westudy.user.bean.VipPriceItemData
import java.text.DecimalFormat

internal class PayMethodDialog(
    private val data: VipPriceItemData?,
    private val response: PayWayResponse,
    private val activity: MyVipCenterKtActivity
) : OnBindView<BottomDialog>(R.layout.dialogx_dialog_pay) {

    override fun onBind(dialog: BottomDialog, v: View) {
        val wechat = v.findViewById<LinearLayout>(R.id.wechat)
        val ali = v.findViewById<LinearLayout>(R.id.ali)
        val closeDialogBtn = v.findViewById<ImageView>(R.id.closeDialogBtn)
        val priceName = v.findViewById<TextView>(R.id.priceName)
        val price = v.findViewById<TextView>(R.id.price)


        // Example: a price of 19.9 shows as ¥19.90 and 30 as ¥30.00.
        val priceDecimalFormat = DecimalFormat("¥0.00")
        if (data != null) {
            priceName.text = data.name
            price.text = priceDecimalFormat.format(data.price)
            priceName.visibility = View.VISIBLE
            price.visibility = View.VISIBLE
        }

        closeDialogBtn.setOnClickListener { dialog.dismiss() }

        wechat.setOnClickListener { view ->
            activity.payByWechat()
        }

        ali.setOnClickListener { view ->
            activity.createAlipayOrder()
        }


        // A row keeps its layout visibility unless a matching code appears; unknown codes and a
        // null list change nothing.
        for (payWay in response.data ?: emptyList()) {
            when (payWay.code) {
                "ALIPAY" -> ali.visibility = View.VISIBLE
                "WECHAT" -> wechat.visibility = View.VISIBLE
            }
        }
    }
}
