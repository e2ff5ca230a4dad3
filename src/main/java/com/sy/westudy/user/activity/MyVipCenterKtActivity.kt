/*
 * Runs the VIP purchase screen: it loads the user's VIP status, the price list and the allowed
 * payment channels, lets the user pick one price item, and pays through Alipay or WeChat. Both
 * channels create a server order with the chosen item's id and hand it to the payment SDK. They
 * then poll the server's order status once a second, up to ten times, and on success refresh the
 * VIP header and price list. The Alipay result comes back from a worker thread through the handler
 * message, while the WeChat result arrives as an EventBus MessageEvent with fromScreen 10, so
 * registering in initViewsAndEvents must be paired with unregistering in destroyViewAndThing.
 * priceList is shared by reference with PriceAdapter, which writes the selection back into
 * checkedGoodNum and checkedIndex.
 */
package com.sy.westudy.user.activity

import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.sgxy.R
import com.sy.westudy.MainApplication
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivityMyVipCenterBinding
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.user.bean.AlipayOrderResponse
import com.sy.westudy.user.bean.PayResult
import com.sy.westudy.user.bean.PayStatusResponse
import com.sy.westudy.user.bean.PayWayResponse
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.user.bean.VipPriceItemData
import com.sy.westudy.user.bean.WechatPayOrderResponse
import com.sy.westudy.utils.SharedPreUtil
import com.google.gson.Gson
import okhttp3.RequestBody
import okhttp3.MediaType
import app.remote.UserApi
import app.util.ApiClient
import app.util.WechatUtil
import app.util.WsHttpApi
import java.text.NumberFormat
import java.util.Collections
import com.jaeger.library.StatusBarUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * PriceAdapter is nested, so it can read and write this activity's private priceList and
 * checkedGoodNum; PayMethodDialog and PaymentTermsDialog live in other files and so rely on
 * binding, TAG, showPayDialog, payByWechat and createAlipayOrder staying public.
 */
class MyVipCenterKtActivity : BaseActivity(){
    /**
     * Assigned only in setContentView; being lateinit, any read before that call throws.
     */
    lateinit var binding: ActivityMyVipCenterBinding
    lateinit var priceAdapter: PriceAdapter
    /**
     * Holds the most recently shown progress dialog; each payment step replaces it, so the dismiss
     * calls reach only the latest one.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Cached pay-way list, set only by a requestPayWays call whose response has code 0 and
     * non-empty data; showPayDialog reuses it without fetching again.
     */
    var payWayResponse: PayWayResponse? = null
    /**
     * Filled in initViewsAndEvents, -1 when preferences hold no id, and passed to getUserVipInfo2.
     */
    var userId : Long = 0
    /**
     * Position in priceList of the selected item, written by PriceAdapter.setItemChecked and used
     * to scroll to that card and to look up the item for the pay dialog.
     */
    var checkedIndex: Int = 0


    /**
     * Order number of the latest WeChat order; onMessageEvent dereferences it with !!, so
     * payByWechat must have received an order before a WeChat result event with errCode -1 or 0
     * arrives.
     */
    var outTradeNo: String? = null

    private var isVip: Boolean = false
    /**
     * Status polls since the last order was created; reset in createAlipayOrder and payByWechat,
     * incremented first thing in queryPayStatus.
     */
    private var queryCount: Int = 0

    /**
     * PaymentTermsDialog and PriceAdapter log with this tag too.
     */
    val TAG = "MyVipCenterKtActivity"

    /**
     * The same list instance is PriceAdapter's data, so requestVipPriceList refills it in place
     * and setItemChecked indexes it with adapter positions.
     */
    private val priceList: MutableList<VipPriceItemData> = mutableListOf()
    /**
     * Id of the selected price item, sent as goodsNumber when an order is created; -1 until
     * setItemChecked first runs.
     */
    private var checkedGoodNum: Int = -1

    /**
     * Marks the message that carries PayTask's result from the worker thread started in
     * createAlipayOrder.
     */
    private val payMessageWhat = 17

    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses the
     * main thread's Looper and the Alipay result is handled where dialogs and toasts can be shown.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                payMessageWhat -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String?, String?>
                    val payResult = PayResult(map)
                    val resultStatus = payResult.resultStatus
                    Log.e("resultStatus", resultStatus)
                    val resultInfo = payResult.result
                    Log.e("resultInfo", resultInfo)
                    // Status 9000 and every status other than 6001 and 4000 both confirm with the
                    // server: they read out_trade_no from the nested alipay_trade_app_pay_response
                    // object in resultInfo and start polling. Only the final else branch dismisses
                    // the progress dialog when that parsing fails.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // "支付成功"
                        progressDialog = ProgressDialog.show(
                            this@MyVipCenterKtActivity,
                            "",
                            "正在确认支付..."
                        )
                        try {
                            //解析resultInfo获取返回码，并查询支付详情，订单支付状态
                            val jsonObject = JSONObject(resultInfo)
                            val outTradeNo = jsonObject.getJSONObject("alipay_trade_app_pay_response")
                                .getString("out_trade_no")
                            // The order number used for polling comes from the SDK result, not
                            // from the create-order response.
                            queryPayStatus(outTradeNo)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }else if (TextUtils.equals(resultStatus, "6001")) {
                        // "取消支付"
                        Toast.makeText(MainApplication.getInstance(), "您已取消支付", Toast.LENGTH_LONG).show()
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        // No progress dialog was opened for this status, so only a toast is shown.
                        Toast.makeText(MainApplication.getInstance(), "请确保安装支付宝客户端，稍候重试！", Toast.LENGTH_LONG).show()
                    } else {
                        progressDialog = ProgressDialog.show(
                            this@MyVipCenterKtActivity,
                            "",
                            "正在确认支付..."
                        )
                        try {
                            //解析resultInfo获取返回码，并查询支付详情，订单支付状态
                            val jsonObject = JSONObject(resultInfo)
                            val outTradeNo = jsonObject.getJSONObject("alipay_trade_app_pay_response")
                                .getString("out_trade_no")
                            queryPayStatus(outTradeNo)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            progressDialog?.dismiss()
                        }
                    }
                }
            }
        }
    }


    /**
     * 支付宝支付方式创建订单
     */
    fun createAlipayOrder() {
        // Gives this new order a fresh budget of ten polls.
        queryCount = 0
        progressDialog = ProgressDialog.show(this, "", "支付中...")
        val params = JSONObject()
        // checkedGoodNum is the id that PriceAdapter.setItemChecked last wrote.
        params.put("goodsNumber", checkedGoodNum)
        val message = params.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        ApiClient.getInstance().create(UserApi::class.java).createAlipayOrder(message)
            .enqueue(object : Callback<AlipayOrderResponse> {
                override fun onFailure(call: Call<AlipayOrderResponse>, t: Throwable) {
                    progressDialog?.dismiss()
                    Toast.makeText(
                        MainApplication.getInstance(),
                        "创建订单失败，请稍候重试",
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onResponse(
                    call: Call<AlipayOrderResponse>,
                    response: retrofit2.Response<AlipayOrderResponse>
                ) {
                    // The creation dialog closes before the SDK runs; the handler opens a new one
                    // once the SDK returns.
                    progressDialog?.dismiss()
                    val body = response.body()
                    // A null body, a non-zero code or null data end the flow here with no message
                    // to the user.
                    if (null != body && body.code == 0) {
                        val data = body.data
                        if (data != null) {
                            val orderBody = data.body
                            data.outTradeNo

                            //支付宝支付
                            Thread {
                                // payV2 is a blocking call, so it runs on a new thread and its
                                // result map goes back to the main-thread handler as a message
                                // with what = payMessageWhat.
                                val payTask = PayTask(this@MyVipCenterKtActivity)
                                val result = payTask.payV2(orderBody, true)
                                val msg = Message()
                                msg.what = payMessageWhat
                                msg.obj = result
                                handler.sendMessage(msg)
                            }.start()
                        }
                    }
                }
            })
    }

    /**
     * 查询订单支付状态，连续查询10次，如果还不成功，就提示用户
     */
    private fun queryPayStatus(outTradeNo: String) {
        // The call is counted before the check, so calls 1 to 10 each send one request and the
        // 11th stops: after the tenth poll reports a non-success status, the retry posted 1000 ms
        // later makes queryCount 11, closes the progress dialog and shows the status dialog.
        queryCount++
        if (queryCount > 10) {
            progressDialog?.takeIf {
                it.isShowing
            }?.dismiss()
            showPayStatusDialog()
            return
        }
        val userApi = ApiClient.getInstance().create(UserApi::class.java)
        userApi.getPayStatus(outTradeNo).enqueue(object : Callback<PayStatusResponse> {
            override fun onFailure(call: Call<PayStatusResponse>, t: Throwable) {
                // A network failure ends polling at once instead of retrying.
                progressDialog!!.dismiss()
                showPayStatusDialog()
            }

            override fun onResponse(
                call: Call<PayStatusResponse>,
                response: retrofit2.Response<PayStatusResponse>
            ) {
                val body = response.body()
                if (null != body) {
                    if (body.code == 0) {
                        val data = body.data

                        if (data != null) {
                            val orderStatus = data.orderStatus
                            // Only PAY_SUCCESS ends polling with success; any other status
                            // schedules another poll.
                            if (TextUtils.equals(orderStatus, "PAY_SUCCESS")) {
                                //支付成功
                                progressDialog!!.dismiss()
                                //查询vip信息
                                requestVipInfo()
                                // Refreshing the price list also runs setItemChecked(0), which
                                // resets the selection to the front item.
                                requestVipPriceList()

                                EventBus.getDefault().post(MessageEvent(1))
                                EventBus.getDefault().post(MessageEvent(12))
                            } else {
                                //1秒后再重调方法
                                val handler = Handler()
                                // With this one-second delay, ten polls take about ten seconds
                                // before the status dialog appears.
                                handler.postDelayed(
                                    { queryPayStatus(outTradeNo) },
                                    1000
                                )
                            }
                        }
                    } else {
                        // A non-zero code stops polling and shows the server's message instead.
                        progressDialog!!.dismiss()
                        Toast.makeText(
                            MainApplication.getInstance(),
                            body.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }


    /**
     * Calls callback once per request: with the response when code is 0 and data is non-empty,
     * after caching it in payWayResponse; otherwise with null, after toasting the server message
     * when code is non-zero. With the default EmptyPayWayCallback, initViewsAndEvents can prefetch
     * without handling the result.
     */
    private fun requestPayWays(callback: (PayWayResponse?) -> Unit = EmptyPayWayCallback) {
        val userApi = ApiClient.getInstance().create(UserApi::class.java)
        userApi.getPayManage().enqueue(object : Callback<PayWayResponse> {
            override fun onFailure(call: Call<PayWayResponse>, t: Throwable) {
                callback(null)
            }

            override fun onResponse(
                call: Call<PayWayResponse>,
                response: retrofit2.Response<PayWayResponse>
            ) {
                val body = response.body()
                if (null != body) {
                    if (body.code == 0) {
                        // An empty list is handled like a failure and is not cached, so the next
                        // showPayDialog fetches again.
                        if (body.data != null && body.data!!.size > 0) {
                            payWayResponse = body
                            callback(payWayResponse)
                            return
                        }
                    } else {
                        Toast.makeText(
                            MainApplication.getInstance(),
                            body.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                callback(null)
            }
        })
    }

    /**
     * Switches the header between the member and non-member look depending on whether
     * result.vipUser is present, and records the outcome in isVip; an error only shows a toast and
     * is not retried.
     */
    private fun requestVipInfo() {
        Log.d(TAG, "getVipInfoRequest: 获取用户vip状态")
        WsHttpApi.getUserVipInfo2(
            userId,
            object : WsHttpApi.Callback<UserVipGatherInfo>() {
                override fun onError(t: Throwable) {
                    Log.d(TAG, "onError: 网络异常")
                    Toast.makeText(
                        applicationContext,
                        "网络异常,请稍后再试",
                        Toast.LENGTH_LONG
                    ).show()
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: UserVipGatherInfo) {
                    Log.d(TAG, "onSuccess: result:${Gson().toJson(result)}")
                    // A present vipUser means a member: the button offers renewal and the expiry
                    // date is shown.
                    if (null != result.vipUser) {
                        isVip = true
                        val validDate = result.vipUser!!.validDate
                        binding.vipTextIcon.setImageResource(R.drawable.icon_vip_recharge)
                        binding.backgroundPrivilegeIcon.setImageResource(R.mipmap.ic_privilege_item)
                        binding.vipIcon.setVisibility(View.VISIBLE)
                        binding.vipIconExpired.setVisibility(View.GONE)
                        binding.buy.setText("续费会员")
                        binding.vipText.setText("到期日" + validDate)
                    } else {
                        isVip = false
                        binding.vipIcon.setVisibility(View.GONE)
                        binding.vipIconExpired.setVisibility(View.VISIBLE)
                        binding.vipTextIcon.setImageResource(R.drawable.icon_not_vip_recharge)
                        binding.noVipText.setText("您还不是VIP哦")
                        binding.vipText.setText("开通会员，尊享多项会员权益")
                        binding.backgroundPrivilegeIcon.setImageResource(R.mipmap.ic_privilege_not_item)
                        binding.buy.setText("立即开通")
                    }
                }
            })
    }


    /**
     * On error it toasts and retries after 3000 ms on the main looper, with no limit on attempts.
     * On success it moves the first item with selected == 1 to the front, refills priceList in
     * place and checks position 0, so the preselected item is checked and carries the recommended
     * badge.
     */
    private fun requestVipPriceList() {

        Log.d(TAG, "getVipPriceListRequest: 获取vip价格列表")
        WsHttpApi.getVipPriceList(object : WsHttpApi.Callback<List<VipPriceItemData>>() {
            override fun onError(t: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "网络异常,请稍后再试",
                    Toast.LENGTH_LONG
                ).show()
                Handler(Looper.getMainLooper()).postDelayed({
                    requestVipPriceList()
                }, 3000)
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: List<VipPriceItemData>) {
                Log.d(TAG, "onSuccess: 获取vip价格列表")
                // The parameter is shadowed by a mutable copy; list is the same object as that
                // copy, not a second one.
                var result = result.toMutableList()
                val list = result
                var i = 0
                val size = list.size
                // Example: items A, B, C with selected 0, 1, 1 become B, A, C. Only the first
                // flagged item moves, and break stops the loop right after the list is changed, so
                // shifted indexes are never read.
                while (i < size) {
                    val item: VipPriceItemData = list[i]
                    if (item.selected == 1) {
                        result.removeAt(i)
                        result.add(0, item);
                        break
                    }
                    i++
                }
                // Clearing and refilling keeps the list instance that PriceAdapter holds.
                priceList.clear()
                priceList.addAll(result)

                // This also overwrites checkedGoodNum and checkedIndex with the front item,
                // dropping any earlier choice.
                priceAdapter.setItemChecked(0)
                priceAdapter.notifyDataSetChanged()
            }
        })
    }


    /**
     * Horizontal price cards with a single selection. data must be the activity's priceList,
     * because setItemChecked looks up the id in activity.priceList by the same position.
     */
    class PriceAdapter(
        val activity: MyVipCenterKtActivity,
        private val data: List<VipPriceItemData>
    ) : RecyclerView.Adapter<PriceAdapter.ViewHolder>() {

        /**
         * Holds at most one true entry, the checked position; positions not present read as false.
         */
        private val checkedItems = SparseBooleanArray()
        /**
         * Converts dp to whole pixels by truncation, e.g. 8 dp at density 2.75 gives 22 px and at
         * 1.5 gives 12 px.
         */
        private val dpToPx = { dp: Float ->
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                activity.resources.displayMetrics
            )
                .toInt()
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val nameText: TextView = itemView.findViewById(R.id.name)
            private val priceText: TextView = itemView.findViewById(R.id.price)
            private val prePriceText: TextView = itemView.findViewById(R.id.prePrice)
            private val moneyIconText: TextView = itemView.findViewById(R.id.moneyIcon)
            private val contentText: TextView = itemView.findViewById(R.id.content)
            private val checkIcon: ImageView = itemView.findViewById(R.id.check_icon)
            private val img: ImageView = itemView.findViewById(R.id.recommendedFlag)
            private val cardView: FrameLayout = itemView.findViewById(R.id.cardView)
            private val priceBg: FrameLayout = itemView.findViewById<FrameLayout>(R.id.price_bg)

            fun getCardView(): FrameLayout {
                return cardView
            }

            fun getCheckIcon(): ImageView {
                return checkIcon
            }

            fun getContentText(): TextView {
                return contentText
            }

            fun getMoneyIconText(): TextView {
                return moneyIconText
            }

            fun getNameText(): TextView {
                return nameText
            }

            fun getPrePriceText(): TextView {
                return prePriceText
            }

            fun getPriceText(): TextView {
                return priceText
            }

            fun getPriceBg(): FrameLayout {
                return priceBg
            }

            fun getRecommendedFlag(): ImageView {
                return img
            }
        }

        /**
         * Tapping the card that is already checked does nothing; any other card becomes the only
         * checked one.
         */
        private fun onItemClick(position: Int, view: View) {
            val checked = checkedItems[position]
            if (checked) return

            setItemChecked(position)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = data[position]
            // NumberFormat uses the default locale and drops trailing zeros, e.g. 30.0 shows as 30
            // and 19.9 as 19.9.
            val numberInstance = NumberFormat.getInstance()
            holder.getNameText().text = item.name
            holder.getPriceText().text = numberInstance.format(item.price.toDouble())

            // The original price is shown only when it differs from the current price.
            if (item.price != item.originalPrice) {
                holder.getPrePriceText().text =
                    "¥${numberInstance.format(item.originalPrice.toDouble())}"
                holder.getPrePriceText().visibility = View.VISIBLE
            } else {
                holder.getPrePriceText().visibility = View.GONE
            }
            // Assigning flags replaces every paint flag with strike-through plus anti-aliasing,
            // whatever visibility was set above.
            holder.getPrePriceText().paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            holder.getContentText().text = item.content

            // Position 0 always gets the recommended badge; requestVipPriceList puts the selected
            // == 1 item there.
            holder.getRecommendedFlag().visibility =
                if (position == 0) View.VISIBLE else View.GONE

            // Both branches set every color and background, because a recycled holder still
            // carries the previous item's styling.
            val checked = checkedItems[position]
            if (checked) {
                holder.getCheckIcon().visibility = View.VISIBLE
                holder.getNameText().setTextColor(Color.parseColor("#D4B469"))
                holder.getMoneyIconText().setTextColor(Color.parseColor("#DFB148"))
                holder.getPriceText().setTextColor(Color.parseColor("#DFB148"))
                holder.getContentText().setTextColor(Color.parseColor("#9D591E"))
                holder.getContentText().setBackgroundResource(R.drawable.my_vip_bg_textblock)
                holder.getCardView().setBackgroundResource(R.drawable.my_vip_cardview_gold_border)
            } else {
                holder.getCheckIcon().visibility = View.GONE
                holder.getNameText().setTextColor(Color.BLACK)
                holder.getMoneyIconText().setTextColor(Color.BLACK)
                holder.getPriceText().setTextColor(Color.BLACK)
                holder.getContentText().setTextColor(Color.BLACK)
                holder.getContentText().setBackgroundResource(R.drawable.my_vip_bg_textblock_unselected)
                holder.getCardView().setBackgroundResource(R.drawable.my_vip_cardview_unselected)
            }

            // The listener captures this bind's position; each selection calls
            // notifyDataSetChanged, which rebinds every card and refreshes it.
            holder.itemView.setOnClickListener { view -> onItemClick(position, view) }
            val marginLayoutParams =
                holder.getPriceBg().layoutParams as ViewGroup.MarginLayoutParams
            // Only the outer edges get 8 dp, so the first card has a left margin and the last a
            // right margin, and a single card gets both. Both margins are set on every bind
            // because holders move between positions.
            marginLayoutParams.leftMargin = if (position == 0) dpToPx(8f) else 0
            marginLayoutParams.rightMargin =
                if (position == itemCount - 1) dpToPx(8f) else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_vip_center_price_item, parent, false)
            return ViewHolder(view)
        }

        /**
         * Makes position the only checked item, redraws every card and writes the chosen item's id
         * and position back to the activity. position must be inside activity.priceList, or the id
         * lookup throws.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setItemChecked(position: Int) {
            checkedItems.clear()
            checkedItems.put(position, true)
            notifyDataSetChanged()
            activity.checkedGoodNum = activity.priceList[position].id
            activity.checkedIndex = position
            Log.d(activity.TAG, "setItemChecked: ")
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }


    /**
     * Shows the fixed review cards horizontally, loading each avatar from its URL with Glide, and
     * uses the same edge margins as PriceAdapter.
     */
    class UserReviewAdapter(
        val activity: MyVipCenterKtActivity,
        private val data: List<UserReview>
    ) : RecyclerView.Adapter<UserReviewAdapter.ViewHolder>() {
        private val dpToPx = { dp: Float ->
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                activity.resources.displayMetrics
            )
                .toInt()
        }


        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val nameText: TextView = itemView.findViewById(R.id.name)
            private val contentText: TextView = itemView.findViewById(R.id.content)
            private val avatar: ImageView = itemView.findViewById(R.id.avatar)
            private val priceBgFrame: FrameLayout = itemView.findViewById<FrameLayout>(R.id.price_bg)

            fun getContentText(): TextView {
                return contentText
            }

            fun getNameText(): TextView {
                return nameText
            }

            fun getPriceBgFrame(): FrameLayout {
                return priceBgFrame
            }

            fun getAvatar() : ImageView{
                return avatar
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = data[position]
            holder.getNameText().text = item.userName
            holder.getContentText().text = item.message
            // Glide.with(activity) ties the image load to the activity's lifecycle.
            Glide.with(activity).load(item.userAvatarUrl).into(holder.getAvatar())
            val marginLayoutParams =
                holder.getPriceBgFrame().layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.leftMargin = if (position == 0) dpToPx(8f) else 0
            marginLayoutParams.rightMargin =
                if (position == itemCount - 1) dpToPx(8f) else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_user_review_item, parent, false)

            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }


    data class UserReview(
        val userName: String,
        val userAvatarUrl: String,
        val message: String
    )

    /**
     * Filled by initReviews and shared by reference with UserReviewAdapter.
     */
    private val userReviews: MutableList<UserReview> = arrayListOf()

    /**
     * Adds seven fixed reviews and shuffles them into random order; a second call would append
     * another copy of all seven.
     */
    private fun initReviews() {
        userReviews.add(UserReview("晨光读书人","https://img.example/avatar/review1.jpg"
            ,"这是一个很专业干净，有浓烈学习气氛的学习软件，可以互相视频监督，一起努力！"))

        userReviews.add(UserReview("星河自习生","https://img.example/avatar/review2.jpg"
            ,"用了两年了，看着小w越做越好功能越来越完善，很开心。这里提供了一个很好的自习平台，可以帮助不是那么自律的小伙伴视频学习。也是一个很好的平台找学伴一起学，互相监督动力更足ヽ(・∀・)ﾉ"))

        userReviews.add(UserReview("小鹿爱学习","https://img.example/avatar/review3.jpg"
            ,"不自律的真的可以尝试！连麦学习真的太棒了 可以很好监督自己的学习做到不出门也可以效率高！"))

        userReviews.add(UserReview("清风伴书香","https://img.example/avatar/review4.jpg"
            ,"线上自习的形式，而且可以连麦开视频和别人一起，对于一些自制力较差的人非常好用我觉得，跟别人一块学习更有动力，而且页面非常干净，没有广告什么东西。"))

        userReviews.add(UserReview("云朵刷题君","https://img.example/avatar/review5.jpg"
            ,"作为线上软件，可以多人连麦，可以开摄像头。有了排行榜以后，我特别享受学习时长位列前排的感受，希望小w越来越好！"))

        userReviews.add(UserReview("木棉夜读","https://img.example/avatar/review6.jpg"
            ,"很简洁很有效的一个软件，我是那种一边焦虑一遍拖延的那种人，看到大家在学习圈发的目标和计划，真的感染了我，停止焦虑，付出行动，加油！"))

        userReviews.add(UserReview("蓝鲸笔记","https://img.example/avatar/review3.jpg"
            ,"超级好用和朋友一起写作业特别有动力！而且运行特别稳定还有禁言功能不用害怕和朋友吵嘈浪费时间。这么好用的学习软件强推！"))

        Collections.shuffle(userReviews)
    }


    /**
     * Passes the selected price item, or null when checkedIndex is outside priceList, for example
     * before the list has loaded; with null, PayMethodDialog leaves the name and price unset.
     */
    private fun showPayMethodDialog(payWayResponse: PayWayResponse) {
        val data =
            if (checkedIndex >= 0 && checkedIndex < priceList.size) priceList[checkedIndex] else null
        BottomDialog.show(PayMethodDialog(data, payWayResponse, this@MyVipCenterKtActivity))
            .setCancelable(false)
    }

    /**
     * PaymentTermsDialog also calls this after the terms are accepted. The cached payWayResponse
     * is used when present; otherwise a wait dialog is shown while the pay ways are fetched, and
     * the method dialog opens only if a non-empty list came back.
     */
    public fun showPayDialog() {
        Log.d(TAG, "showPayDialog: 购买弹窗")
        // Scrolls so the selected card is in view.
        binding.recyclerPrice.smoothScrollToPosition(checkedIndex)
        if (checkedGoodNum == -1) {
            Log.d(TAG, "showPayDialog: 没有选择商品 checkedGoodNum:${checkedGoodNum}")
            Toast.makeText(this, "请选择会员类型", Toast.LENGTH_LONG).show()
        }
        if (payWayResponse == null) {
            WaitDialog.show("请稍候...").setOnBackPressedListener { dialog ->
                true
            }
            requestPayWays {
                // On null, the run block returns from the lambda after closing the wait dialog, so
                // showPayMethodDialog is reached only with a response.
                it ?: run {
                    Log.e(TAG, "showPayDialog: payWayResponse:null !!!!")
                    Toast.makeText(applicationContext, "网络异常,请稍后再试", Toast.LENGTH_LONG).show()
                    WaitDialog.dismiss()
                    return@requestPayWays
                }
                WaitDialog.dismiss()
                showPayMethodDialog(it)
            }
            return
        }
        showPayMethodDialog(payWayResponse!!)
    }


    /**
     * Shown when polling ends without success: after the tenth poll, or on a network failure
     * during polling.
     */
    private fun showPayStatusDialog() {
        val dialog = Dialog(this, R.style.NoDialogTitle)
        val view = layoutInflater.inflate(R.layout.dialog_pay_status_result, null)
        val ok = view.findViewById<View>(R.id.ok)
        ok.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(view)
        dialog.show()

        val params = dialog.window!!.attributes
        // Width is 70% of the display width, e.g. 1080 px gives 756 px.
        params.width = (windowManager.defaultDisplay.width * 0.7).toInt()
        dialog.window!!.attributes = params
    }


    /**
     * 微信支付方式创建订单
     */
    fun payByWechat() {
        // Gives this new order a fresh budget of ten polls, as in createAlipayOrder.
        queryCount = 0
        progressDialog = ProgressDialog.show(this, "", "支付中...")
        val params = JSONObject()
        params.put("goodsNumber", checkedGoodNum)
        val message = params.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        ApiClient.getInstance().create(UserApi::class.java).createWechatOrder(message)
            .enqueue(object : Callback<WechatPayOrderResponse> {
                override fun onFailure(call: Call<WechatPayOrderResponse>, t: Throwable) {
                    progressDialog?.dismiss()
                    Toast.makeText(
                        MainApplication.getInstance(),
                        "创建订单失败，请稍候重试",
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onResponse(
                    call: Call<WechatPayOrderResponse>,
                    response: retrofit2.Response<WechatPayOrderResponse>
                ) {
                    progressDialog?.dismiss()
                    val body = response.body()
                    if (null != body && body.code == 0) {
                        val data = body.data
                        if (data != null) {
                            // Saved for onMessageEvent, which polls with it when the WeChat result
                            // event arrives.
                            this@MyVipCenterKtActivity.outTradeNo = data.outTradeNo
                            WechatUtil.payWithWechat(this@MyVipCenterKtActivity, data)
                        }
                    }
                }
            })
    }

    /**
     * 初始化方法
     */
    override fun initViewsAndEvents() {

        Log.d(TAG, "initViewsAndEvents: init")
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val preferences = SharedPreUtil.getInstance().getPreferences()
        // -1 when no id is stored.
        userId = preferences.getLong("pOCXx_uid", -1)
        val avatarUrl = preferences.getString("avatarUrl", "")
        Glide.with(this).load(avatarUrl).into(binding.avatar)
        binding.name.text = preferences.getString("username", "")
        //价格详细列表
        priceAdapter = PriceAdapter(this, priceList)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Keeps up to 20 off-screen price cards bound instead of recycling them.
        binding.recyclerPrice.setItemViewCacheSize(20)
        binding.recyclerPrice.layoutManager = layoutManager
        binding.recyclerPrice.adapter = priceAdapter
        //请求购买类型列表
        requestVipPriceList()
        //请求vip信息
        requestVipInfo()
        //请求支付方式列表
        requestPayWays()
        //初始化用户评价
        initReviews()
        binding.recyclerUserReviews.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerUserReviews.adapter = UserReviewAdapter(this, userReviews)

        // The box starts checked, so the buy button goes straight to showPayDialog unless the user
        // unchecks it.
        binding.checkBox.checked = true
        binding.paymentAgreement.setOnClickListener { view: View ->
            Log.d(TAG, "initViewsAndEvents: 点击协议")
            val intent = Intent(this@MyVipCenterKtActivity, PaymentAgreementActivity::class.java)
            startActivity(intent)
        }

        //立即购买点击
        binding.buy.setOnClickListener { view: View ->
            Log.d(TAG, "initViewsAndEvents: 点击购买")
            // With the box unchecked, the terms dialog appears instead; its OK button checks the
            // box and continues to showPayDialog.
            if (!binding.checkBox.checked) {
                Log.d(TAG, "initViewsAndEvents: 弹出协议确认")
                BottomDialog.show(PaymentTermsDialog(this@MyVipCenterKtActivity)).setCancelable(false);
            } else {
                showPayDialog()
            }
        }
    }

    /**
     * 销毁时调用
     */
    override fun destroyViewAndThing() {
        // Pairs with the registration in initViewsAndEvents so the destroyed activity stops
        // receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    /**
     * The value is not used as a layout: setContentView below ignores its argument and inflates
     * the view binding.
     */
    override fun getContentViewLayoutID(): Int {
        return 0
    }

    /**
     * 微信支付回调接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Reacts only to events with fromScreen 10: errCode -1 and 0 both start status polling, -2
        // shows a cancel toast, and any other code is ignored.
        if (event.fromScreen == 10) {
            when (event.errCode) {
                -1, 0 -> {
                    progressDialog = ProgressDialog.show(this, "", "正在确认支付...")
                    //查询下支付状态
                    queryPayStatus(outTradeNo!!)
                }

                -2 -> Toast.makeText(
                    MainApplication.getInstance(),
                    "您已取消支付",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        // binding is created here, before super.setContentView, so every later access to binding
        // depends on this call.
        binding = ActivityMyVipCenterBinding.inflate(layoutInflater)
        super.setContentView(binding.getRoot())
        setStatusBar()
    }

    override fun setStatusBar() {
        // Colors the status bar to match the screen and puts it in light mode.
        StatusBarUtil.setColor(this@MyVipCenterKtActivity, Color.parseColor("#FFF8E6"), 0)
        StatusBarUtil.setLightMode(this@MyVipCenterKtActivity)
    }
}
