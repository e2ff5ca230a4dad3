/*
 * Builds and shows a bottom sheet for inviting people to a study room: a three-tab pager of
 * DiaryShareBottomFragment pages plus buttons that send a web invite link to WeChat, WeChat
 * Moments, QQ and QZone. show() must run first, because it copies the room fields out of ShareData
 * and stores the activity that dpToPx, the share helpers and the tab styling all read. WeChat
 * shares load the thumbnail bitmap on a background thread and send it from the UI thread. QQ
 * shares pass a ShareCallback that reports the outcome with a toast.
 */
package com.sy.westudy.widgets.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.max
import app.util.QqShareUtil
import app.util.WechatUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.MainApplication
import com.sy.westudy.group.bean.GroupInfo
import com.sy.westudy.live.socket.LiveMessageSocket
import com.tencent.tauth.UiError
import com.tencent.tauth.IUiListener

/**
 * The ShareData passed in is kept as is and is only read once show() is called.
 */
class NewDiaryShareBottomFuncDialog(val data: ShareData) {

    /**
     * The caller fills in this mutable holder before showing the dialog. A shareMode of 2 reveals
     * the external share row. The whole object is also handed to each tab fragment.
     */
    class ShareData {
        val firstType = 1
        val secondType = 2
        var groupInfo: GroupInfo? = null
        var shareMode = 0
        var socket: LiveMessageSocket? = null

        var roomId: Long = 0
        var inviteCode: String = ""
        var roomName = ""
        var thumbUrl = ""
    }

    /**
     * Stays null until show() builds the dialog, so isShowing() returns false before that.
     */
    private var dialog: BottomDialog? = null
    /**
     * Set in show(). Reading it earlier, for example through dpToPx, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: FragmentActivity

    /**
     * The order must match the fragment list: setupTabs, the mediator and the pager all index by
     * position, and the three titles match the three fragments.
     */
    val tabTitles: ArrayList<String> = arrayListOf("好友", "学习群", "最近聊天")
    /**
     * Rebuilt on every onBind, so the pager always gets new fragment instances.
     */
    private lateinit var fragments: MutableList<Fragment>


    /**
     * These are snapshots taken in show(). Later changes to data only reach the invite link if
     * show() is called again.
     */
    private var inviteCode = ""
    private var roomId = ""
    private var roomName = ""
    private var thumbUrl = ""

    /** 将 dp 转换为像素值 */
    private val dpToPx: (Float) -> Int = { dp ->
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            mActivity.resources.displayMetrics
        ).toInt()
    }

    /**
     * One listener instance is shared by both QQ channels.
     */
    private val shareListener = ShareCallback()

    /** 测量 Tab 文字宽度 */
    private fun measureTabWidth(text: String, context: Context): Int {
        // Measured at 20sp, which is larger than the 16sp and 14sp the tabs actually use, so the
        // computed width leaves extra room.
        val textPaint = Paint().apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                20f,
                context.resources.displayMetrics
            )
        }
        val textWidth = textPaint.measureText(text)

        // 增加 10% 的缓冲宽度，并与 50dp 兜底值对比取最大值
        val bufferWidth = (textWidth * 1.1).toInt()
        // Example: at density 3 the floor is 150px. A title measuring 100px buffers to 110, so the
        // result is 150. A title measuring 200px gives 220.
        val baseWidth = (50 * context.resources.displayMetrics.density).toInt()
        return max(baseWidth, bufferWidth)
    }


    /**
     * Always returns true, so a back press always dismisses the sheet.
     */
    private fun allowDismiss(bottomDialog : BottomDialog) : Boolean {
        return true
    }

    /**
     * Returns false when no dialog has been built yet.
     */
    fun isShowing(): Boolean {
        return dialog?.isShow() ?: false
    }
    /** 设置 TabLayout 样式 */
    private fun setupTabs(context: Context?, tabLayout: TabLayout) {
        // With a null context the tabs keep their default look.
        val mContext = context ?: return
        for (i in tabTitles.indices) {
            val tab = tabLayout.getTabAt(i)
            // The TabLayout's first child is the strip holding one view per tab. The i-th view
            // gets its width replaced below.
            val tabStrip = tabLayout.getChildAt(0) as ViewGroup
            val child = tabStrip.getChildAt(i)
            val customView = LayoutInflater.from(mContext).inflate(R.layout.tab_custom, null)
            val tabTextView = customView.findViewById<TextView>(R.id.tab_item_text)
            tabTextView.text = tabTitles[i]

            // Only the first tab starts out bold, 16sp and black, because it is the initial
            // selection. The other tabs keep the layout's defaults until a selection change
            // restyles them.
            if (i == 0) {
                tabTextView.textSize = 16f
                tabTextView.typeface = Typeface.DEFAULT_BOLD
                tabTextView.setTextColor(context.resources.getColor(R.color.black))
            }

            // If there is no tab at this index, no custom view is attached, but the width is still
            // applied.
            tab?.customView = customView

            // 设置 Tab 宽度（根据文字自适应 + 缓冲）
            val tabWidth = measureTabWidth(tabTitles[i], mContext)
            // Each tab gets a fixed width from measureTabWidth, fills the strip's height and is
            // centered.
            val layoutParams = LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
            child.layoutParams = layoutParams
        }
    }

    /** 微信/QQ 分享实现 -------------------------------------------------- */

    private fun shareWithChannel(channel: Int, listener: IUiListener?) {
        // Channel 1 shares with the room thumbnail URL and channel 2 uses the helper's default
        // image. Any other channel value does nothing.
        val url = "https://openapi.invitehub.example/invite.html?code=$inviteCode&roomId=${roomId}&roomName=${roomName}"
        val des = "邀请您进入自习室$roomName"
        when (channel) {
            1 -> QqShareUtil.shareWebpageToQq(mActivity, "寻找共同学习的伙伴", des, url, thumbUrl, listener)
            2 -> QqShareUtil.shareWebpageWithDefaultImage(mActivity, "寻找共同学习的伙伴", des, url, listener)
        }
    }

    /**
     * Scene 1 comes from the WeChat button and scene 2 from the Moments button. The thumbnail URL
     * is copied into a local before the thread starts.
     */
    private fun shareLinkAsync(scene: Int) {
        val url = "https://openapi.invitehub.example/invite.html?code=$inviteCode&roomId=${roomId}&roomName=${roomName}"
        val des = "邀请您进入自习室$roomName"
        val thumb = thumbUrl
        Thread { loadThumbAndShare(thumb, url, "寻找共同学习的伙伴", des, scene) }.start()
    }

    private fun loadThumbAndShare(
        thumbImageUrl: String,
        webUrl: String,
        title: String,
        des: String,
        scene: Int
    ) {
        // This runs on the thread started by shareLinkAsync. The loaded bitmap is then posted back
        // so that shareWebLink runs on the main thread.
        val bitmap = WechatUtil.loadBitmap(mActivity , Uri.parse(thumbImageUrl))
        mActivity.runOnUiThread {
            shareWebLink(webUrl, title, des, bitmap, scene)
        }
    }

    private fun shareWebLink(webUrl: String, title: String, des: String, bitmap: Bitmap, scene: Int) {
        WechatUtil.shareWebpageToWechat(mActivity, webUrl, title, des, bitmap, scene)
    }

    /**
     * A nested class with no reference to the dialog. Its toasts use the application instance, so
     * they can still appear after the sheet is gone. Cancelling does nothing.
     */
    class ShareCallback : IUiListener {
        override fun onComplete(jsonObject: Any) {
            Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show()
        }

        override fun onError(uiError: UiError) {
            Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show()
        }

        override fun onCancel() {

        }
    }

    /**
     * The field copies and the activity must be set before the builder below, because dpToPx and
     * every share path depend on them.
     */
    fun show(act: FragmentActivity) {

        inviteCode = data.inviteCode
        roomId = data.roomId.toString()
        roomName = data.roomName
        thumbUrl = data.thumbUrl

        mActivity = act



        // The sheet height is kept between 400dp and 510dp, converted to pixels with the
        // activity's display metrics.
        dialog = BottomDialog.build()
            .setOnBackPressedListener(this::allowDismiss)
            .setAllowInterceptTouch(false)
            .setMaxHeight(dpToPx(510f))
            .setMinHeight(dpToPx(400f))
            .setCustomView(object : OnBindView<BottomDialog>(R.layout.dialogx_diary_share_bottom) {
                // All wiring happens inside the let block, so nothing is bound if the dialog
                // argument is null.
                override fun onBind(dialog: BottomDialog?, v: View) {

                    dialog?.let {
                        val tabLayout = v.findViewById<TabLayout>(R.id.home_tab)
                        val pager = v.findViewById<ViewPager2>(R.id.viewPager)
                        val closeIv = v.findViewById<ImageView>(R.id.close_dialog)

                        closeIv.setOnClickListener {
                            dialog.dismiss()
                        }


                        // For any other mode the media row keeps the visibility set in the layout.
                        if(data.shareMode == 2)
                        {
                            val layoutShareMedia = v.findViewById<HorizontalScrollView>(R.id.layout_share_to_media)
                            layoutShareMedia.visibility = View.VISIBLE
                        }

                        val wechatTv = v.findViewById<View>(R.id.wechat)
                        wechatTv.setOnClickListener {
                            shareLinkAsync(1)
                        }

                        val wxCircleTv = v.findViewById<View>(R.id.wx_circle)
                        wxCircleTv.setOnClickListener {
                            shareLinkAsync(2)
                        }

                        val qqTv = v.findViewById<View>(R.id.qq)
                        qqTv.setOnClickListener {
                            shareWithChannel(1, shareListener)
                        }

                        val qZoneTv = v.findViewById<View>(R.id.qzone)
                        qZoneTv.setOnClickListener {
                            shareWithChannel(2, shareListener)
                        }

                        fragments = mutableListOf()

                        // Types 1 to 3 match tab positions 0 to 2. Each page receives the
                        // activity, this dialog and the shared data.
                        fragments.add(DiaryShareBottomFragment().setup(act, it, data, 1))
                        fragments.add(DiaryShareBottomFragment().setup(act, it, data, 2))
                        fragments.add(DiaryShareBottomFragment().setup(act, it, data, 3))



                        fragments[1].let { homeFrag ->
                        }


                        // Posting defers the styling until after the mediator below has attached
                        // and created the tabs. Without the post, getTabAt would find no tabs yet.
                        tabLayout.post {
                            setupTabs(act, tabLayout)
                        }

                        // The adapter returns the prebuilt fragments by position instead of
                        // creating new ones.
                        pager.adapter = object : FragmentStateAdapter(act) {
                                override fun createFragment(position: Int): Fragment {
                                    return fragments[position]
                                }

                                override fun getItemCount(): Int {
                                    return fragments.size
                                }
                        }


                        // The mediator sets plain text titles. The posted setupTabs call later
                        // replaces them with custom views.
                        TabLayoutMediator(tabLayout, pager) { tab, position ->
                            tab.text = tabTitles[position]
                        }.attach()

                        // A selected tab becomes bold 16sp and an unselected tab becomes normal
                        // 14sp. Both states use black text, so only size and weight tell them
                        // apart.
                        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                            @SuppressLint("ResourceAsColor")
                            override fun onTabSelected(tab: TabLayout.Tab) {
                                // The nullable cast lets a tab without a custom view skip the
                                // restyling.
                                val tabTextView = tab.customView as TextView?

                                tabTextView?.let {
                                    it.textSize = 16f
                                    it.typeface = Typeface.DEFAULT_BOLD
                                    val activity = act
                                    val color = activity.resources.getColor(R.color.black)

                                    it.setTextColor(color)
                                }
                            }

                            @SuppressLint("ResourceAsColor")
                            override fun onTabUnselected(tab: TabLayout.Tab) {

                                val tabTextView = tab.customView as TextView?

                                tabTextView?.let {

                                    val context = act;
                                    val color = context.resources.getColor(R.color.black)
                                    it.setTextColor(color)
                                    it.textSize = 14f
                                    it.typeface = Typeface.DEFAULT
                                }
                            }

                            override fun onTabReselected(tab: TabLayout.Tab) {
                            }

                        })
                    }
            }

            })
            .show()
    }
}
