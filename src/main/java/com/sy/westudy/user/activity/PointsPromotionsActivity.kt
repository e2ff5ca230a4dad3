/*
 * Runs the points page: a horizontal strip of daily check-in records, the total points with
 * buttons to redeem one or seven days of membership, and two tabs of task lists. Setup reads the
 * user from the intent, then starts the scroll fade, the tabs (which load tasks) and the sign-in
 * record load, and builds the strip. Check-in and redemption go through UserApi callbacks that
 * update views directly and then reload the records. Each reload rewrites the shared priceList and
 * points fields and recomputes the redeem buttons. PriceAdapter reads priceList by reference, so
 * it shows changes only after notifyDataSetChanged.
 */
package com.sy.westudy.user.activity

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
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivityPointsPromotionsBinding
import com.sy.westudy.user.bean.CheckInData
import com.sy.westudy.user.bean.CheckInResponse
import com.sy.westudy.user.bean.DailyTaskData
import com.sy.westudy.user.bean.SignInRecordData
import com.sy.westudy.user.bean.SignInRecordList
import com.sy.westudy.user.fragment.PointsTasksListFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.jaeger.library.StatusBarUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import util.UserApi

class PointsPromotionsActivity : BaseActivity() {

    /**
     * Set in setContentView. viewBinding force-unwraps it, so any access before setContentView has
     * run throws.
     */
    private var binding: ActivityPointsPromotionsBinding? = null
    private val viewBinding get() = binding!!

    private val TAG: String = "PointsPromotionsAct"

    /**
     * Comes from the "userId" extra and is -1 when that extra is missing. It is passed to every
     * UserApi call on this page.
     */
    private var userId: Long = -1L

    private var isVip: Boolean = false

    /**
     * The same list object is handed to PriceAdapter. Reloads clear and refill it in place, so the
     * adapter's reference stays valid.
     */
    private lateinit var priceList: MutableList<SignInRecordList>
    private lateinit var adapter: PriceAdapter

    /**
     * Total score from the last successful record load. applyRedeemButtonState compares it against
     * each price.
     */
    private var points: Int = 0

    /**
     * Index 0 holds task type 1 (daily) and index 1 holds task type 2 (newcomer). loadDailyTasks
     * writes results into these by index.
     */
    private lateinit var fragmentList: List<PointsTasksListFragment>

    /**
     * The overridden setContentView below ignores its layout id and inflates the binding instead.
     */
    override fun getContentViewLayoutID() = 0

    override fun initViewsAndEvents() {
        // The extras are read before any loading starts, because setupTabs and loadSignInRecords
        // both send userId.
        userId = intent.getLongExtra("userId", -1L)
        isVip = intent.getBooleanExtra("isVip", false)
        Log.d(TAG, "initViewsAndEvents: isVip:${isVip}")

        setupScrollListener()
        setupTabs()
        loadSignInRecords()

        priceList = mutableListOf()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.pointsRecycler.layoutManager = layoutManager

        adapter = PriceAdapter(this, priceList, getCurrentDate())
        viewBinding.pointsRecycler.adapter = adapter

        // 签到
        viewBinding.signInButton.setOnClickListener {
            // A null date makes checkIn use today's date.
            checkIn(null, object : UserApi.Callback<CheckInData>() {

                override fun onSuccess(result: CheckInData) {
                    // The dialog shows the score returned by the server, and its layout depends on
                    // isVip.
                    displayPointsDialog(result.score)
                    setTodayButtonDone()
                    loadSignInRecords()

                    // 更新签到记录
                    val today = getCurrentDate()
                    // Marks today's unsigned record as signed locally, so the strip updates before
                    // the reload above returns and replaces the list.
                    priceList.forEach { checkInRecord ->
                        if (today == checkInRecord.signInDate && checkInRecord.status == 0) {
                            checkInRecord.status = 1
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    TipDialog.show(
                        this@PointsPromotionsActivity, "签到失败,${t.message}", WaitDialog.TYPE.ERROR
                    ).setOnBackPressedListener { dialog ->
                        true
                    }
                }

            })
        }

        // 返回
        viewBinding.back.setOnClickListener { finish() }

        // 积分明细
        viewBinding.rewardInfo2.setOnClickListener {
            // REORDER_TO_FRONT brings an existing summary screen forward instead of stacking a
            // second copy.
            Intent(this, PointsSummaryActivity::class.java).apply {
                putExtra("userId", userId)
                putExtra("isVip", isVip)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(this)
            }
        }

        // Item 1 costs 500 points for 1 day and item 2 costs 3500 for 7 days. The same prices are
        // passed to applyRedeemButtonState in loadSignInRecords, so both places must change
        // together.
        viewBinding.redeemOneDayButton.setOnClickListener {
            showRedeemDialog(1, 500, 1)
        }

        viewBinding.redeemSevenDayButton.setOnClickListener {
            showRedeemDialog(2, 3500, 7)
        }

    }

    override fun destroyViewAndThing() {
    }

    // 获取当前日期字符串
    fun getCurrentDate(): String {
        // Produces a zero-padded year-month-day string. Records count as today only when their
        // signInDate equals this string exactly.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * 签到
     */
    private fun checkIn(date: String?, callback: UserApi.Callback<CheckInData>) {
        val d = date ?: getCurrentDate()
        UserApi.checkIn(userId, d, callback)
    }

    /**
     * 每日任务
     */
    private fun loadDailyTasks() {

        // Type 1 results go to the first tab and type 2 results to the second. A null list leaves
        // that tab unchanged. setupTabs assigns fragmentList before calling this.
        UserApi.getDailyTask(userId, 1, object : UserApi.Callback<DailyTaskData>() {
            override fun onSuccess(result: DailyTaskData) {
                if (result.dailyTaskVOList == null) return
                fragmentList[0].addFilteredTasks(result.dailyTaskVOList)
            }
        })

        UserApi.getDailyTask(userId, 2. toInt(), object : UserApi.Callback<DailyTaskData>() {
            override fun onSuccess(result: DailyTaskData) {
                if (result.dailyTaskVOList == null) return
                fragmentList[1].addFilteredTasks(result.dailyTaskVOList)
            }

        })
    }

    /**
     * 加载用户签到记录
     */
    private fun loadSignInRecords() {
        UserApi.getSignInRecord(userId, object : UserApi.Callback<SignInRecordData>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: SignInRecordData) {

                // A userId of 0 in the response is treated as no record. It returns before any
                // view is touched, so the streak, points and buttons keep their old values.
                if (result.userId == 0) {
                    Log.d(TAG, "onSuccess: 未完成签到")
                    return
                }

                if (result.signInRecordList == null) return
                viewBinding.signInStreakDays.text = "${result.continuousDays}"
                // Refilled in place rather than replaced, so the adapter keeps seeing the current
                // data.
                priceList.clear()
                priceList.addAll(result.signInRecordList)
                points = result.scoreTotal
                viewBinding.totalPoints.text = "$points"
                // The buttons are recomputed only after points has been updated. For example, 3000
                // points enables the 500 button and disables the 3500 one with "还需500积分".
                applyRedeemButtonState(viewBinding.redeemOneDayButton, 500)
                applyRedeemButtonState(viewBinding.redeemSevenDayButton, 3500)

                // 滚动到今日的签到记录
                val today = getCurrentDate()
                result.signInRecordList.forEachIndexed { index, checkInRecord ->
                    if (today == checkInRecord.signInDate) {
                        // The one-second delay places the scroll after the notifyDataSetChanged
                        // call below, so it targets the refreshed list.
                        lifecycleScope.launch {
                            Log.d(TAG, "onSuccess: ${index}")
                            delay(1000)
                            viewBinding.pointsRecycler.smoothScrollToPosition(index)
                        }

                        // A status of 1 on today's record means the user has already checked in.
                        // Disabling the button here makes the done state survive reopening the
                        // page.
                        if (checkInRecord.status == 1) {
                            setTodayButtonDone()
                        }
                    }
                }

                adapter.notifyDataSetChanged()

                // The rules page listener is attached only inside a successful load, and it is
                // re-set on every reload.
                viewBinding.rewardInfo.setOnClickListener { v ->
                    val intent = Intent(this@PointsPromotionsActivity, PointsPromotionsH5PagActivity :: class.java)
                    intent.putExtra("url", "https://www.points-app.example/jifenguize.html")
                    intent.putExtra("headerTitle", "积分规则")
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                }

            }
        })
    }


    override fun setContentView(layoutResID: Int) {
        // The binding is inflated here, and the status bar is styled only after the content view
        // is attached.
        binding = ActivityPointsPromotionsBinding.inflate(layoutInflater)

        super.setContentView(viewBinding.root)

        setStatusBar()
    }

    override fun setStatusBar() {
        // Makes the status bar transparent over the content and switches to light-mode icons.
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    private fun setupTabs() {
        val tabTitles = arrayListOf("每日任务", "新手任务")
        val tabLayout = viewBinding.taskTab
        val viewPager = viewBinding.viewPager

        // FragmentStateAdapter tags its fragments "f" plus the item id, which defaults to the
        // position. Reusing fragments under "f0" and "f1" after the activity is recreated makes
        // task data reach the fragments that are actually on screen.
        fragmentList = listOf(
            supportFragmentManager.findFragmentByTag("f0") as? PointsTasksListFragment ?: PointsTasksListFragment(),
            supportFragmentManager.findFragmentByTag("f1") as? PointsTasksListFragment ?: PointsTasksListFragment()
        )

        fragmentList[0].setTaskType(1)
        fragmentList[1].setTaskType(2)

        // A limit of 2 keeps both pages created, so the second tab's fragment is alive when its
        // tasks arrive.
        viewPager.offscreenPageLimit = 2

        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragmentList.size

            override fun createFragment(position: Int) = fragmentList[position]
        }

        // Tab titles are picked by position and must stay in the same order as fragmentList.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab?.text = tabTitles[position]
        }.attach()

        // 设置选择监听器
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            @SuppressLint("ResourceAsColor")
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Styling applies only when a tab has a TextView custom view. Otherwise the
                // null-safe call does nothing.
                val textView = tab.customView as TextView?
                textView?.apply {
                    textSize = 16f
                    typeface = Typeface.DEFAULT_BOLD
                    setTextColor(this@PointsPromotionsActivity.resources.getColor(R.color.black))
                }
            }

            @SuppressLint("ResourceAsColor")
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val textView = tab.customView as TextView?
                textView?.apply {
                    setTextColor(this@PointsPromotionsActivity.resources.getColor(R.color.black))
                    textSize = 14f
                    typeface = Typeface.DEFAULT
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })

        loadDailyTasks()
    }

    private fun setupScrollListener() {
        // The fade distance is 60dp converted to pixels, so it is 180 px at a density of 3.
        val iconOffset = (60 * resources.displayMetrics.density).toInt()

        viewBinding.topBar.bringToFront()

        val handler = Handler(Looper.getMainLooper())

        // 根据滚动距离改变顶部栏背景透明度
        viewBinding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            // Cancels any pending update so that a burst of scroll events applies only the last
            // position, 6 ms after it arrives.
            handler.removeCallbacksAndMessages(null)

            handler.postDelayed({
                val scrollY = viewBinding.scrollView.scrollY
                val maxAlpha = 1f
                val minAlpha = 0f

                // Worked example with iconOffset 180: a scrollY of 90 gives a ratio of 0.5 and an
                // alpha of 127, while any scrollY of 180 or more gives an alpha of 255 (fully
                // opaque white).
                val scrollRatio = scrollY.toFloat() / iconOffset
                val alphaRatio = if (scrollY >= iconOffset) maxAlpha else
                    (minAlpha + (maxAlpha - minAlpha) * scrollRatio).coerceAtMost(maxAlpha)

                val alpha = (255 * alphaRatio).toInt()

                // 判断滚动位置设置背景颜色
                val backgroundColor = Color.argb(alpha, 255, 255, 255)
                viewBinding.topBar.setBackgroundColor(backgroundColor)
            }, 6)
        }
    }

    /**
     * 设置今日按钮为已完成状态
     */
    private fun setTodayButtonDone() {
        // Called after a successful check-in, and when the loaded records show that today is
        // already signed.
        viewBinding.signInButton.apply {
            background = ContextCompat.getDrawable(
                this@PointsPromotionsActivity,  R.drawable.task_button_non_clickable
            )
            setTextColor(Color.parseColor("#9E9E9E"))
            text = "今日已完成签到"
            isEnabled = false
        }
    }

    /**
     * 积分弹窗设置
     */
    @SuppressLint("SetTextI18n")
    private fun displayPointsDialog(points: Int) {
        val dialog = CustomDialog.build()
        dialog.setMaskColor(
            Color.parseColor("#6D000000")
        )
        // The dialog is 70% of the display width.
        dialog.setWidth((windowManager.defaultDisplay.width * 0.7).toInt())
        dialog.setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_dialogx_sing) {
            override fun onBind(dialog: CustomDialog, v: View) {
                v.apply {
                    findViewById<TextView>(R.id.title).text = "获得${points}积分"
                    // A VIP user sees a close button and the hint. Anyone else gets a button that
                    // records an analytics event, opens the membership centre and then dismisses
                    // the dialog.
                    if (isVip) {
                        findViewById<TextView>(R.id.vipButton).text = "关闭"
                        findViewById<TextView>(R.id.vipDoublePointsHint).visibility = View.VISIBLE
                    }
                    findViewById<ImageView>(R.id.close)
                        .setOnClickListener {
                            dialog.dismiss()
                        }
                    findViewById<TextView>(R.id.vipButton).setOnClickListener {
                        if (isVip) dialog.dismiss() else {
                            MobclickAgent.onEvent(this@PointsPromotionsActivity, "LIVE_VIP_B")
                            startActivity(
                                Intent(
                                    this@PointsPromotionsActivity,
                                    MyVipCenterKtActivity::class.java
                                )
                            )
                            dialog.dismiss()
                        }
                    }
                }
            }

        })
        dialog.show()
    }

    /**
     * Both redemption options share this callback. On success it reloads the records, which
     * refreshes the points and both button states.
     */
    private val redeemCallback = object : UserApi.Callback<CheckInResponse>() {
        override fun onSuccess(result: CheckInResponse) {
            TipDialog.show(this@PointsPromotionsActivity, "兑换成功", WaitDialog.TYPE.SUCCESS)
            loadSignInRecords()
        }

        override fun onError(t: Throwable) {
            MessageDialog.show(
                t.message, null, "确定"
            )
        }
    }

    /**
     * 弹窗
     */
    @SuppressLint("SetTextI18n")
    private fun showRedeemDialog(itemId: Int,  points: Int, day: Int) {
        val dialog = CustomDialog.build()
        dialog.setMaskColor(
            Color.parseColor("#6D000000")
        )
        // The confirm button sends the redemption request and closes the dialog at once, without
        // waiting for the result. The outcome is reported later by redeemCallback.
        dialog.setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_dialogx_redeem) {
            override fun onBind(dialog: CustomDialog, v: View) {
                v.apply {
                    findViewById<TextView>(R.id.redeemInfo).text = "兑换${day}天会员"
                    findViewById<TextView>(R.id.title).text = "消耗${points}积分"
                    findViewById<ImageView>(R.id.close)
                        .setOnClickListener {
                            dialog.dismiss()
                        }
                    findViewById<TextView>(R.id.okButton).setOnClickListener {
                        UserApi.checkInForVip(userId, itemId, redeemCallback)
                        dialog.dismiss()
                    }
                }
            }

        })
        dialog.show()
    }

    /**
     * 更新兑换按钮状态
     */
    private fun applyRedeemButtonState(button: TextView, price: Int) {
        // Every call first resets the button to enabled, because the same button is reused after
        // points change. It is then disabled if points is short. For example, 320 points against a
        // price of 500 gives "还需180积分".
        button.apply {
            text = "${price}积分兑换"
            background = ContextCompat.getDrawable(this@PointsPromotionsActivity, R.drawable.task_button_clickable)
            setTextColor(Color.parseColor("#FFFFFF"))
            isEnabled = true
        }
        if (points < price) {
            button.apply {
                background = ContextCompat.getDrawable(
                    this@PointsPromotionsActivity, R.drawable.task_button_non_clickable
                )
                setTextColor(Color.parseColor("#9E9E9E"))
                text = "还需${price - points}积分"
                isEnabled = false
            }
        }
    }

    /**
     * Renders one card per check-in record. The list is held by reference, and currentDate is
     * fixed when the adapter is built.
     */
    class PriceAdapter(
        private val context: Context,
        private val data: List<SignInRecordList>,
        private val currentDate: String
    ) : RecyclerView.Adapter<PriceAdapter.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cardView: androidx.cardview.widget.CardView = itemView.findViewById(R.id.cardView)
            val pointsText: TextView = itemView.findViewById(R.id.points)
            val timeStampText: TextView = itemView.findViewById(R.id.timeStamp)
            val badgeImage : ImageView = itemView.findViewById(R.id.badgeCount)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.daily_check_in_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val checkInRecord = data[position]
            Log.d("TAG", "onBindViewHolder: ${Gson().toJson(checkInRecord)}")
            // Holders are recycled, so the badge is hidden on every bind and shown again only for
            // status 1.
            holder.badgeImage.visibility = View.GONE
            val scoreText = "+${checkInRecord.score}"
            var dataStatus = checkInRecord.status
            val signInDate = checkInRecord.signInDate
            val shortDate = formatShortDate(signInDate)
            // An unsigned record dated today is drawn with the third style (status 2) and labelled
            // "今日" instead of a date.
            if (checkInRecord.status == 0 && currentDate == checkInRecord.signInDate) {
                holder.timeStampText.text = "今日"
                dataStatus = 2
            }
            when(dataStatus) {
                0 -> {
                    holder.cardView.setCardBackgroundColor(Color.parseColor("#F7F4F7"))
                    holder.pointsText.text = scoreText
                    holder.pointsText.setTextColor(Color.parseColor("#C9C9C9"))
                    holder.timeStampText.text = shortDate
                }
                1 -> {
                    holder.cardView.setCardBackgroundColor(Color.parseColor("#FBF0E9"))
                    holder.pointsText.text = scoreText
                    holder.pointsText.setTextColor(Color.parseColor("#D28A1F"))
                    holder.badgeImage.visibility = View.VISIBLE
                    holder.timeStampText.text = shortDate
                }
                2 -> {
                    holder.cardView.setCardBackgroundColor(Color.parseColor("#5FA66B"))
                    holder.pointsText.text = scoreText
                    holder.pointsText.setTextColor(Color.parseColor("#FFFFFF"))
                    holder.timeStampText.text = "今日"
                }
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Splits on "-" and drops leading zeros through toInt, so month "03" and day "07" give
         * "3.7". It throws if there are fewer than three parts or if a part is not numeric.
         */
        private fun formatShortDate(date: String) : String {
            val month = date.split("-")
            return "${month[1]. toInt()}.${month[2]. toInt()}"
        }

    }

}
