/*
 * Shows a points screen where the user checks in daily, sees a horizontal strip of sign-in days,
 * redeems points for membership days and browses two task lists in tabs. initViewsAndEvents reads
 * userId and isVip from the launching intent, wires the scroll fade, the tabs and the buttons, and
 * starts loading sign-in records. Those records fill priceList, which PriceAdapter shares by
 * reference, and set points, which enables or disables the two redeem buttons. Check-in and redeem
 * results come back through nested callback classes that hold the activity and reload the records,
 * so the strip, the total and the buttons refresh after each action. Every view is reached through
 * binding, so setContentView must inflate it before any other method runs.
 */
package com.sy.sgxy.user.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.sgxy.activities.BaseActivity
import com.sy.sgxy.databinding.ActivityPointsPromotionsBinding
import com.sy.sgxy.user.bean.CheckInData
import com.sy.sgxy.user.bean.CheckInResponse
import com.sy.sgxy.user.bean.DailyTaskData
import com.sy.sgxy.user.bean.SignInRecordData
import com.sy.sgxy.user.bean.SignInRecordList
import com.sy.sgxy.user.fragment.PointsTasksListFragment
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import n5.ApiManager

import q2.NotificationMessageConverter

import y2.StatusBarUtil

@SuppressLint("SetTextI18n")
class PointsPromotionsActivity : BaseActivity() {
    /**
     * Set in setContentView. requireBinding force-unwraps it, so any view access before inflation
     * throws.
     */
    var binding: ActivityPointsPromotionsBinding? = null
    /**
     * Latest scoreTotal from the server, compared against 500 and 3500 in updateRedeemButton. It
     * stays 0 until the sign-in records load.
     */
    private var points: Int = 0

    /**
     * Backing list for PriceAdapter. The adapter holds this same instance, so the list is cleared
     * and refilled in place rather than replaced.
     */
    private lateinit var priceList: MutableList<SignInRecordList>
    private lateinit var adapter: PriceAdapter

    private val TAG = "PointsPromotionsAct"
    /**
     * Stays -1 when the intent carries no userId, and is still passed as-is to every ApiManager
     * call.
     */
    private var userId: Long = -1
    private var isVip: Boolean = false
    /**
     * Index 0 holds task type 1 and index 1 holds type 2. loadDailyTasks writes to these indices,
     * so this order must match the tab order.
     */
    private lateinit var fragmentList: List<PointsTasksListFragment>

    override fun getContentViewLayoutID(): Int {
        return 0
    }

    override fun initViewsAndEvents() {
        val intent = intent
        userId = intent.getLongExtra("userId", -1)
        isVip = intent.getBooleanExtra("isVip", false)
        Log.d(TAG, "initViewsAndEvents: isVip:$isVip")
        // initScrollListener, initTabs and loadSignInRecords all call requireBinding, so binding
        // must already have been set by setContentView.
        initScrollListener()
        initTabs()
        // The success handler of this load touches priceList and adapter, which are only assigned
        // below, so that handler must not run before this method returns.
        loadSignInRecords()
        priceList = ArrayList<SignInRecordList>()
        // 设置 RecyclerView 横向滑动
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        requireBinding().recyclerView.setLayoutManager(layoutManager)

        // The date is captured once. The adapter compares rows against this value for its whole
        // life, even if the screen stays open past midnight.
        val currentDate = getCurrentDate()
        // 设置 Adapter
        adapter = PriceAdapter(this, priceList, currentDate)
        requireBinding().recyclerView.setAdapter(adapter)

        requireBinding().emptyText.setOnClickListener {
            // A null date makes checkIn fall back to today's date.
            checkIn(null, CheckInCallback(this))
        }
        // 设置点击事件
        requireBinding().image.setOnClickListener {
            finish()
        }
        // 规则
        requireBinding().pointsText.setOnClickListener {
            val intent = Intent(this, PointsPromotionsH5PagActivity::class.java)
            intent.putExtra("url", "https://www.points.example/jifenguize.html")
            startActivity(intent)
        }
        // 明细
        requireBinding().detailText.setOnClickListener {
            val intent = Intent(this, PointsSummaryActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("isVip", isVip)
            // REORDER_TO_FRONT brings an existing summary screen forward instead of stacking
            // another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
        }
        // 兑换1天会员
        requireBinding().redeemOneDayButton.setOnClickListener {
            // The arguments are redeem type, points cost and days. Type 1 costs 500 for 1 day, the
            // same cost that updateRedeemButton checks.
            showRedeemDialog(1, 500, 1)
        }
        // 兑换7天会员
        requireBinding().redeemSevenDayButton.setOnClickListener {
            showRedeemDialog(2, 3500, 7)
        }
    }

    override fun destroyViewAndThing() {

    }

    /**
     * Resets the button to its enabled style first, then overrides it when the user is short of
     * points. The reset matters because the same view is restyled after every reload. Example:
     * with points 320 and requiredPoints 500, the text shows 180 more needed and the button is
     * disabled.
     */
    private fun updateRedeemButton(view: TextView, requiredPoints: Int) {
        view.text = "${requiredPoints}积分兑换"
        view.background = ContextCompat.getDrawable(this, R.drawable.bg_0022ff_25)
        view.setTextColor(Color.parseColor("#FFFFFF"))
        view.isEnabled = true

        if (points < requiredPoints) {
            view.background = ContextCompat.getDrawable(this, R.drawable.bg_ebebeb_25)
            view.setTextColor(Color.parseColor("#9E9E9E"))
            view.text = "还需${requiredPoints - points}积分"
            view.isEnabled = false
        }
    }

    fun checkIn(date: String?, callback: ApiManager.Callback<CheckInData>) {
        // The date uses the yyyy-MM-dd format, the same string form that is compared against
        // signInDate elsewhere.
        val signDate = date ?: getCurrentDate() // 默认当天
        ApiManager.checkIn(userId, signDate, callback)
    }

    private fun requireBinding(): ActivityPointsPromotionsBinding {
        return binding!!
    }

    fun getCurrentDate(): String {
        // Uses the device's default locale and time zone, so "today" follows the phone's clock.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val currentDate = sdf.format(Date())
        return currentDate
    }

    fun loadDailyTasks() {
        // The two requests run independently. Each one fills only its own fragment, and a null
        // list leaves that tab untouched. This reads fragmentList, so initTabs must have built it
        // first.
        ApiManager.getDailyTasks(userId, 1, object : ApiManager.Callback<DailyTaskData>() {
            override fun onSuccess(data: DailyTaskData) {
                val dailyTaskList = data.dailyTaskVOList ?: return
                fragmentList[0].setTaskList(dailyTaskList)
            }
        })
        ApiManager.getDailyTasks(userId, 2, object : ApiManager.Callback<DailyTaskData>() {
            override fun onSuccess(data: DailyTaskData) {
                val dailyTaskList = data.dailyTaskVOList ?: return
                fragmentList[1].setTaskList(dailyTaskList)
            }
        })
    }

    private fun loadSignInRecords() {
        ApiManager.getSignInRecords(userId, object : ApiManager.Callback<SignInRecordData>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(data: SignInRecordData) {
                // A userId of 0 in the response is treated as having no usable record, and nothing
                // on screen changes.
                if (data.userId == 0) {
                    Log.d(TAG, "onSuccess: 未完成签到")
                    return
                }
                if (data.signInRecordList == null) return

                requireBinding().tipText.text = data.continuousDays.toString()
                // Refilling in place lets the adapter, which holds this list, see the new rows.
                priceList.clear()
                priceList.addAll(data.signInRecordList!!)
                points = data.scoreTotal
                requireBinding().countText.text = points.toString()

                // 点亮兑换 1天活动的卡片
                val requiredPoints1 = 500
                updateRedeemButton(requireBinding().redeemOneDayButton, requiredPoints1)

                // 点亮兑换 7天活动的卡片
                val requiredPoints2 = 3500
                updateRedeemButton(requireBinding().redeemSevenDayButton, requiredPoints2)

                // 当前日期字符串
                val currentDate = getCurrentDate()

                // Only the row whose signInDate equals today triggers the scroll. The check-in
                // button is greyed out only if that row is already checked in (status 1).
                data.signInRecordList!!.forEachIndexed { index, item ->
                    // 判断是否是今天
                    if (currentDate == item.signInDate) {
                        // notifyDataSetChanged below runs before this delay ends, so the scroll
                        // targets the refreshed rows. lifecycleScope drops the job if the activity
                        // is destroyed first.
                        lifecycleScope.launch {
                            Log.d(TAG, "onSuccess: "+index)
                            delay(1000)
                            // 滚动 RecyclerView 到这个位置
                            requireBinding().recyclerView.smoothScrollToPosition(index)
                        }
                        if (item.status == 1) {
                            setCheckedInButton()
                        }
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun initTabs() {
        val tabTextList = arrayListOf("每日任务", "新手任务")

        val tabLayout = requireBinding().taskTab
        val viewPager2 = requireBinding().viewPager
        // FragmentStateAdapter tags its fragments "f" plus the item id, which defaults to the
        // position. After recreation, the existing fragments are therefore reused instead of
        // creating new instances that are never shown.
        fragmentList = listOf(
            supportFragmentManager.findFragmentByTag("f0") as? PointsTasksListFragment ?: PointsTasksListFragment(),
            supportFragmentManager.findFragmentByTag("f1") as? PointsTasksListFragment ?: PointsTasksListFragment()
        )
        fragmentList[0].setTaskType(1)
        fragmentList[1].setTaskType(2)
        viewPager2.apply {
            // Keeps both pages alive, so each fragment stays in place to receive its task list.
            offscreenPageLimit = 2
            adapter = object : FragmentStateAdapter(this@PointsPromotionsActivity) {
                // Returns the pre-built instances rather than new ones, so setTaskList calls reach
                // the fragments that are actually shown.
                override fun createFragment(position: Int): Fragment = fragmentList[position]
                override fun getItemCount(): Int = fragmentList.size
            }
        }
        // 设置Tab文字
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            tab.text = tabTextList[position]
        }.attach()
        // 监听Tab选中，修改文字样式
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            @SuppressLint("ResourceAsColor")
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom TextView are skipped. The mediator above sets only the tab
                // text, so this styling applies only where a custom view has been set.
                val tabView =
                    tab.customView as TextView? ?: return
                tabView.setTextSize(16f)
                tabView.setTypeface(Typeface.DEFAULT_BOLD)//加粗
                tabView.setTextColor(resources.getColor(R.color.app_text_333))
            }

            @SuppressLint("ResourceAsColor")
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabView =
                    tab.customView as TextView? ?: return
                tabView.setTextColor(resources.getColor(R.color.app_text_333))
                tabView.setTextSize(14f)
                tabView.setTypeface(Typeface.DEFAULT)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Called last because loadDailyTasks indexes into fragmentList.
        loadDailyTasks()
    }

    fun initScrollListener() {
        // 滚动距离对应最大透明度的像素, 这里以60dp为例
        val maxScrollDistance = (60 * resources.displayMetrics.density).toInt()
        // 将内容区域背景置于顶层
        requireBinding().contentLayout.bringToFront()
        val handler = Handler(Looper.getMainLooper())
        requireBinding().scrollView.viewTreeObserver.addOnScrollChangedListener {
            // 移除之前的任务，防止频繁执行
            handler.removeCallbacksAndMessages(null)
            // 延迟 6ms 后执行滚动逻辑
            handler.postDelayed({
                val scrollY = requireBinding().scrollView.scrollY
                // The fraction is capped at 1, so the background stops at fully opaque white once
                // the scroll passes maxScrollDistance.
                val fraction = if (scrollY >= maxScrollDistance) 1f else (scrollY / maxScrollDistance.toFloat()).coerceAtMost(1f)
                // 根据 fraction 计算内容背景色的 Alpha 值
                val alpha = (fraction * 255).toInt()
                val newColor = android.graphics.Color.argb(alpha, 255, 255, 255) // 白色背景
                requireBinding().contentLayout.setBackgroundColor(newColor)
            }, 6)
        }
    }

    private fun showRewardDialog(points: Int) {
        val dialog = CustomDialog.build()
        dialog.setMaskColor(Color.parseColor("#6D000000"))
        // The dialog is sized to 70% of the display width. For example, a 1080 px wide display
        // gives a 756 px dialog.
        val displayMetrics = windowManager.defaultDisplay
        val screenWidth = displayMetrics.width
        val dialogWidth = (screenWidth * 0.7).toInt() // 屏幕宽度的70%
        dialog.setWidth(dialogWidth)
        dialog.setCustomView(PointsRewardDialog(points, this))
        dialog.show()
    }

    fun showRedeemDialog(type: Int, points: Int, days: Int) {
        // Shows a confirmation first. The server call is made only when the dialog's confirm
        // button is tapped.
        val callback = RedeemCallback(this)
        val dialog = CustomDialog.build()
        dialog.setMaskColor(Color.parseColor("#6D000000"))
        dialog.setCustomView(RedeemConfirmDialog(days, points, this, type, callback))
        dialog.show()
    }

    /**
     * Disabling the button blocks repeat check-ins for today. Both the record load and a
     * successful check-in call this.
     */
    private fun setCheckedInButton() {
        requireBinding().emptyText.background = ContextCompat.getDrawable(this, R.drawable.bg_ebebeb_25)
        requireBinding().emptyText.setTextColor(Color.parseColor("#9E9E9E"))
        requireBinding().emptyText.text = "今日已完成签到"
        requireBinding().emptyText.isEnabled = false
    }

    override fun setContentView(layoutResID: Int) {
        // Ignores layoutResID and inflates the binding instead. This is the only place binding
        // gets set.
        binding = ActivityPointsPromotionsBinding.inflate(layoutInflater)
        super.setContentView(binding!!.root)
        setStatusBar()
    }

    override fun setStatusBar() {
        StatusBarUtil.p(this, null)
        StatusBarUtil.i(this)
    }

    // 点击签到今日按钮事件
    class CheckInCallback(private val activity: PointsPromotionsActivity) : ApiManager.Callback<CheckInData>() {
        /**
         * Shows the reward, greys out the button and reloads the records. The loop then marks
         * today's row as checked in locally, so the strip updates without waiting for the reload.
         */
        override fun onSuccess(data: CheckInData) {
            activity.showRewardDialog(data.score)
            activity.setCheckedInButton()
            activity.loadSignInRecords()
            val currentDate = activity.getCurrentDate()
            activity.priceList.forEachIndexed { index, item ->
                if (currentDate == item.signInDate && item.status == 0) {
                    item.status = 1
                    activity.adapter.notifyDataSetChanged()
                }
            }
        }

        override fun onError(e: Throwable) {
            // The error message is appended to the failure text.
            TipDialog.show(activity, "签到失败," + e.message, WaitDialog.TYPE.ERROR).setOnBackPressedListener {
                return@setOnBackPressedListener true
            }
        }
    }

    // 积分奖励弹窗
    class PointsRewardDialog(private val points: Int, private val activity: PointsPromotionsActivity) :
        OnBindView<CustomDialog>(R.layout.dialog_points_get_layout) {

        override fun onBind(dialog: CustomDialog, v: View) {
            val pointsTextView = v.findViewById<TextView>(R.id.title)
            pointsTextView.text = "获得${points}积分"

            // For members, the action text becomes a close label and a success note is shown.
            // Otherwise the action opens the membership center.
            if (activity.isVip) {
                v.findViewById<TextView>(R.id.goVipText).setText("关闭")
                v.findViewById<TextView>(R.id.successText).visibility =
                    View.VISIBLE // 显示 SUCCESS TextView
            }

            val closeButton = v.findViewById<ImageView>(R.id.close)
            closeButton.setOnClickListener {
                dialog.dismiss()
            }
            // This is the same view as above. Its click handler checks isVip again, so for members
            // a tap only closes the dialog.
            var cd = v.findViewById<TextView>(R.id.goVipText)
            cd.setOnClickListener {
                if (activity.isVip) {
                    dialog.dismiss()
                    return@setOnClickListener
                }
                // Records an analytics event before opening the membership center.
                MobclickAgent.onEvent(activity,"LIVE_VIP_B");
                // 跳转到会员中心并关闭弹窗
                activity.startActivity(Intent(activity, MyVipCenterActivity::class.java))
                dialog.dismiss()
            }
        }
    }

    // 积分兑换确认弹窗
    @SuppressLint("SetTextI18n")
    class RedeemConfirmDialog(
        private val days: Int,
        private val points: Int,
        private val activity: PointsPromotionsActivity,
        private val type: Int,
        private val callback: RedeemCallback
    ) :
        OnBindView<CustomDialog>(R.layout.dialog_points_redeem_layout) {

        override fun onBind(dialog: CustomDialog, v: View) {
            val daysTextView = v.findViewById<TextView>(R.id.redeemMessageText)
            daysTextView.text = "兑换${days}天会员"

            val pointsTextView = v.findViewById<TextView>(R.id.title)
            pointsTextView.text = "消耗${points}积分"

            val closeButton = v.findViewById<ImageView>(R.id.close)
            closeButton.setOnClickListener {
                dialog.dismiss()
            }

            val confirmButton = v.findViewById<TextView>(R.id.confirmRedeem)
            confirmButton.setOnClickListener {
                // type selects the package on the server, and the result goes to RedeemCallback.
                // The dialog closes without waiting for that result.
                ApiManager.redeemVip(activity.userId, type, callback)
                dialog.dismiss()
            }
        }
    }

    class RedeemCallback(private val activity: PointsPromotionsActivity) : ApiManager.Callback<CheckInResponse>() {
        override fun onSuccess(data: CheckInResponse) {
            TipDialog.show(activity, "兑换成功", WaitDialog.TYPE.SUCCESS)
            // Reloading refreshes points, so the redeem buttons reflect the new balance.
            activity.loadSignInRecords()
        }

        override fun onError(e: Throwable) {
            // Shows the error text with only a confirm button. The screen is not reloaded.
            MessageDialog.show(e.message, null, "确定")
        }
    }

    /**
     * data is the activity's priceList itself, so callers change it in place and then notify the
     * adapter.
     */
    class PriceAdapter(
        private val context: Context,
        private val data: List<SignInRecordList>,
        private val currentDate: String
    ) : RecyclerView.Adapter<PriceAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price, parent, false)
            return ViewHolder(view)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = data[position]
            Log.d("TAG", "onBindViewHolder: ${NotificationMessageConverter().toJson(item)}")
            // The badge is hidden first because a recycled view may still carry it from a
            // checked-in row.
            holder.badge.visibility = View.GONE
            var points = "+" + item.score
            // Status 0 means not signed in and 1 means signed in. An unsigned row dated today is
            // shown as state 2 (today, pending), but the item's own status stays unchanged.
            var type = item.status
            var time = formatDate(item.signInDate)
            //0未签到 1已签到 2今日未签到
            if (item.status == 0) {
                if(currentDate == item.signInDate){
                    holder.timeView.text = "今日"
                    type = 2
                }
            }

            if (type == 0) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#F7F4F7")) // Light purple background
                holder.pointsView.text = points
                holder.pointsView.setTextColor(Color.parseColor("#C9C9C9"))
                holder.timeView.text = time
            } else if (type == 1) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#FBF0E9")) // Light orange background
                holder.pointsView.text = points
                holder.pointsView.setTextColor(Color.parseColor("#D28A1F"))
                holder.badge.visibility = View.VISIBLE // Show badge
                holder.timeView.text = time
            } else if(type==2){
                holder.cardView.setCardBackgroundColor(Color.parseColor("#5FA66B")) // Green background
                holder.pointsView.text = points
                holder.pointsView.setTextColor(Color.parseColor("#FFFFFF"))
                holder.timeView.text = "今日"
            }


        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Example: "2023-04-09" splits into 2023, 04 and 09, and toInt drops the leading zeros,
         * giving "4.9". The input must have at least three dash-separated parts.
         */
        fun formatDate(time: String): String {
            // 例如输入 "2023-04-09"，输出 "4.9"
            val parts = time.split("-")
            return "${parts[1].toInt()}.${parts[2].toInt()}"
        }

        /**
         * Looks up each child view once per holder, so binding a row does not repeat findViewById.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val pointsView: TextView = itemView.findViewById<TextView>(R.id.points)
            val timeView: TextView = itemView.findViewById<TextView>(R.id.timeStamp)
            val cardView: CardView = itemView.findViewById<CardView>(R.id.cardView)
            val badge: ImageView = itemView.findViewById<ImageView>(R.id.badgeCount)
        }
    }
}
