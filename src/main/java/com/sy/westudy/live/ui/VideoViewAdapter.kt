/*
 * Lays out a RecyclerView grid of live-room tiles, one per publisher, plus an optional trailing
 * tile for inviting or applying to join the mic. Each video tile borrows the view that
 * videoSurface maps to the publisher's user id, reparents it behind its overlays, and is
 * registered in viewHolderHashMap under that id so switchOffPublisherVideo and
 * switchOnPublisherVideo can later flip its paused look. The current user's own tile gets a toggle
 * that calls UserApi and changes the tile only after the request succeeds. Tapping someone else's
 * video fetches their profile through Retrofit and opens a LiveRoomPersonDialog. The landscape,
 * transform and role setters are read when tiles are created and bound, so later changes only
 * reach tiles created or bound afterwards.
 */
package com.sy.westudy.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.haozhang.lib.SlantedTextView
import com.sy.sgxy.R
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.PersonalInfoResponse
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.LiveRoomPersonDialog
import com.sy.westudy.widgets.PersonInfoDialog

import app.remote.LiveRoomApi
import app.util.ApiClient
import app.util.DateUtils
import app.util.UserApi

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * videoSurface maps a publisher user id to the view rendering that user's stream; binding moves
 * that same view instance into the tile, taking it from any earlier parent.
 */
@SuppressLint("ClickableViewAccessibility")
class VideoViewAdapterKt(
    private var context: Context,
    private var videoPublishers: List<Publishers>,
    private var videoSurface: HashMap<Long, View>
) : RecyclerView.Adapter<VideoViewAdapterKt.ViewHolder>() {

    /**
     * View types returned by getItemViewType and switched on when creating and binding holders.
     */
    companion object {
        private const val VIDEO_TYPE = 1
        private const val INVITE_REQUEST_TYPE = 2
    }

    /**
     * Read once from shared preferences in init, -1 when absent; compared with each publisher's
     * userId to tell the current user's own tile apart.
     */
    var userId: Long = -1
    private var isLandscape = false
    private var isTransform = false
    /**
     * 0 labels the extra tile "邀请上麦", any other value "申请上麦"; also handed to the profile dialog.
     */
    private var userRole = 0
    private var isPrivateRoom = false
    var personInfoDialog: PersonInfoDialog? = null
    /**
     * Keyed by publisher user id and filled during binding; a rebind for the same user replaces
     * the entry, and nothing in this class removes entries.
     */
    private val viewHolderHashMap = mutableMapOf<Long, ViewHolder>()
    /**
     * 邀请上麦事件监听
     */
    private var inviteMicListener: () -> Unit = {}

    init {
        userId = SharedPreUtil.getInstance().preferences.getLong("pOCXx_uid", -1)
    }

    fun setInviteMicListener(inviteMicListener: () -> Unit) {
        this.inviteMicListener = inviteMicListener
    }

    fun setIsLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
    }

    fun setIsTransform(isTransform: Boolean) {
        this.isTransform = isTransform
    }

    fun setUserRole(userRole: Int) {
        this.userRole = userRole
    }

    /**
     * Must agree with getItemCount: 3 publishers give 4 items with position 3 as the invite tile,
     * 0 publishers give a single invite tile at position 0, and 2 or 4+ publishers give no invite
     * tile.
     */
    override fun getItemViewType(position: Int): Int {
        return if (videoPublishers.size < 4 && videoPublishers.size != 2 && position == itemCount - 1) {
            INVITE_REQUEST_TYPE
        } else {
            VIDEO_TYPE
        }
    }

    override fun getItemCount(): Int {
        return if (videoPublishers.size < 4 && videoPublishers.size != 2) {
            videoPublishers.size + 1
        } else {
            videoPublishers.size
        }
    }

    /**
     * 当前用户关闭视频
     */
    fun switchOffPublisherVideo(publisherUserId: Long) {
        // Does nothing if that user's tile has not been bound yet; only the local state and look
        // change, with no server call.
        val viewHolder = viewHolderHashMap[publisherUserId] ?: return
        pauseVideo(viewHolder)
    }

    /**
     * 当前用户打开视频
     */
    fun switchOnPublisherVideo(publisherUserId: Long) {
        val viewHolder = viewHolderHashMap[publisherUserId] ?: return
        resumeVideo(viewHolder)
    }


    /**
     * Both layouts share one ViewHolder type, so the fields missing from the chosen layout come
     * back null from findViewById.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = if (viewType == VIDEO_TYPE) {
            layoutInflater.inflate(R.layout.video_recycler_item_view, parent, false)
        } else {
            layoutInflater.inflate(R.layout.video_recycler_mic_view, parent, false)
        }
        // Size is computed at creation from the current isLandscape, isTransform and videoSurface
        // size, so it is not recomputed when these change.
        view.layoutParams = videoParams()
        // Non-recyclable holders are kept out of RecyclerView's recycled pool and not handed to
        // other positions.
        return ViewHolder(view).apply { setIsRecyclable(false) }
    }

    /**
     * 宽高
     */
    private fun videoParams(): FrameLayout.LayoutParams {
        // Example with density 2: landscape, 2000x1000 px screen, 3 surfaces gives (2000-320)/2 =
        // 840 px wide and (1000-90)/2 = 455 px high; portrait gives half the width and 220dp
        // height, dropping to 180dp only with more than two surfaces and isTransform false.
        val width = context.resources.displayMetrics.widthPixels
        val height = context.resources.displayMetrics.heightPixels
        return when {
            isLandscape -> {
                FrameLayout.LayoutParams(
                    (width - dpToPx(160f)) / 2,
                    (height - dpToPx(45f)) / if (videoSurface.size > 2) 2 else 1
                )
            }
            else -> {
                FrameLayout.LayoutParams(
                    width / 2,
                    if (videoSurface.size > 2) dpToPx(if (isTransform) 220f else 180f) else dpToPx(220f)
                )
            }
        }
    }

    /**
     * toInt truncates, so 1.5 px becomes 1.
     */
    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Chooses the request from the holder's current pauseVideo: 1 resumes, anything else
     * (including a null publishers) pauses; hiding the button first stops a second tap before the
     * reply arrives.
     */
    private fun videoSwitch(holder: ViewHolder, roomId: Int) {
        //点击发起暂停请求后 在请求返回之前不可再点击为了避免状态不同步
        holder.videoSwitch.visibility = View.GONE
        val publishers = holder.publishers
        if (publishers?.pauseVideo == 1) {
            UserApi.resumeVideo(roomId, userId, object : UserApi.Callback<Boolean>() {
                // Resume failure only restores the button, without a toast, unlike the pause
                // branch.
                override fun onError(t: Throwable) {
                    //请求失败 恢复按钮点击
                    holder.videoSwitch.visibility = View.VISIBLE

                }

                override fun onSuccess(success: Boolean) {
                    //请求成功后设置为新状态并恢复点击
                    resumeVideo(holder)
                    holder.videoSwitch.visibility = View.VISIBLE
                }

            })
        } else {
            UserApi.pauseVideo(roomId, userId, object : UserApi.Callback<Boolean>() {
                override fun onError(t: Throwable) {
                    //请求失败 恢复按钮点击
                    Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                    holder.videoSwitch.visibility = View.VISIBLE
                }

                override fun onSuccess(success: Boolean) {
                    //请求成功后设置为新状态并恢复点击
                    pauseVideo(holder)
                    holder.videoSwitch.visibility = View.VISIBLE
                }

            })
        }
    }

    /**
     * 打开视频
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun resumeVideo(holder: ViewHolder) {
        // Only local state and drawables change here; callers make any server request first.
        holder.publishers?.pauseVideo = 0
        holder.videoSwitch.setImageResource(R.mipmap.video_switch_on)
        //清除暂停播放的背景
        holder.videoSwitchOffBgView.visibility = View.INVISIBLE
    }

    /**
     * 暂停播放视频
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun pauseVideo(holder: ViewHolder) {
        // Also applied during binding when the server reports the stream paused. The corner radius
        // is 10 raw pixels, while setLandscapeView uses 6dp.
        holder.publishers?.pauseVideo = 1
        holder.videoSwitch.setImageResource(R.mipmap.video_switch_off)
        //设置暂停播放的背景
        holder.videoSwitchOffBgView.visibility = View.VISIBLE
        //伸展到父布局的每一边 剪裁布局 使子布局适应父布局
        holder.videoSwitchOffBgView.clipToOutline = true
        holder.videoSwitchOffBgView.background = GradientDrawable().apply {
            cornerRadius = if (isLandscape) 10f else 0f
        }
    }

    /**
     * The userId argument shadows the field but receives the same value from the click handler.
     */
    private fun getUserInfo(targetUserId: Long, userRole: Int, roomId: Int, userId: Long) {
        val userApi: LiveRoomApi = ApiClient.getInstance().create(LiveRoomApi::class.java)
        userApi.getPersonalInfo(targetUserId).enqueue(object : Callback<PersonalInfoResponse> {
            override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
                Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show()
            }

            override fun onResponse(
                call: Call<PersonalInfoResponse>,
                response: Response<PersonalInfoResponse>
            ) {
                val responData = response.body()
                // Success needs a non-null body with code 0; a null data silently shows nothing,
                // and any exception while building or showing the dialog is swallowed by the empty
                // catch.
                if (responData != null && responData.code == 0) {
                    try {
                        val personInfo = responData.data ?: return
                        personInfoDialogShow(personInfo, userRole, roomId, userId)
                    } catch (e: Exception) {
                    }
                } else {
                    Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show()
                }
            }
        })

    }

    /**
     * Parameters are filled by position from getUserInfo, so roomId arrives as roomType and the
     * viewer's userId as liveId.
     */
    private fun personInfoDialogShow(
        personInfo: PersonalInfo,
        userRole: Int,
        roomType: Int,
        liveId: Long
    ) {
        val layerInfoDialog = LiveRoomPersonDialog()
        layerInfoDialog.setLiveId(liveId)
        layerInfoDialog.setUserRole(userRole)
        layerInfoDialog.setPersonalInfo(personInfo)
        layerInfoDialog.setRoomType(roomType)
        // The cast throws ClassCastException when context is not a FragmentActivity; from
        // getUserInfo that exception lands in the empty catch, so no dialog appears.
        layerInfoDialog.show(
            (context as FragmentActivity).supportFragmentManager,
            "LiveRoomPersonDialog"
        )
    }

    /**
     * Holder持有者
     *
     * @property inviteRequestMic 邀请/申请上麦
     * @property emptySeat 麦位背景图
     * @property avatar 用户头像
     * @property privateRoomLabel 私密房间
     * @property time 学习时间
     * @property publishers 视频流通道信息
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val inviteRequestMic = itemView.findViewById<TextView>(R.id.invite_request_mic)
        val emptySeat = itemView.findViewById<ImageView>(R.id.empty_seat)
        val avatar = itemView.findViewById<ImageView>(R.id.avatar)
        val time = itemView.findViewById<TextView>(R.id.study_time)
        val privateRoomLabel = itemView.findViewById<SlantedTextView>(R.id.private_label)
        val backgrupImage = itemView.findViewById<ImageView>(R.id.image)
        val videoSwitchOffBgView = itemView.findViewById<ImageView>(R.id.video_switch_off_bg)
        val videoSwitch = itemView.findViewById<ImageView>(R.id.video_switch)
        /**
         * Set only for video tiles during binding; videoSwitch and the pause helpers read it to
         * know and store the paused state.
         */
        var publishers: Publishers? = null
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIDEO_TYPE -> {
                val frameLayout = holder.itemView as FrameLayout
                val publishers = videoPublishers[position]
                // If no view exists for this user, the tile stays empty and is not registered, so
                // later switch calls for that user are ignored.
                val subview = videoSurface[publishers.userId]
                subview ?: return
                holder.publishers = publishers
                viewHolderHashMap[publishers.userId] = holder
                // Media-overlay Z order places this surface above an ordinary SurfaceView in the
                // same window, so small tiles are not hidden under another stream.
                if (subview is SurfaceView) {
                    //SurfaceView是独立/通过独立的Surface进行渲染的View，这使他可以在一个独立的线程和主线程中进行渲染。
                    //这个视图的缺点是它不能像普通的View一样做变换、缩放和动画。
                    subview.setZOrderMediaOverlay(true)
                }
                setLandscapeView(holder, subview)
                holder.privateRoomLabel.visibility =
                    if (isPrivateRoom) View.VISIBLE else View.INVISIBLE
                // A view can have only one parent; addView on a view that still has one throws
                // IllegalStateException, so it is detached first.
                stripSurfaceView(subview)
                // Index 0 keeps the video behind the avatar, time and switch views; -1 is
                // MATCH_PARENT on both axes.
                frameLayout.addView(subview, 0, FrameLayout.LayoutParams(-1, -1))
                // Tapping your own video does nothing; other users' tiles open their profile.
                subview.setOnClickListener {
                    if (userId != publishers.userId) {
                        getUserInfo(publishers.userId, userRole, publishers.roomId, userId)
                    }
                }
                Glide.with(context).load(publishers.userAvatar).into(holder.avatar)
                // liveTimes is multiplied by 1000, so it is taken as seconds and formatted as
                // milliseconds.
                holder.time.text = DateUtils.formatDuration(publishers.liveTimes * 1000)
                if (publishers.pauseVideo == 1) {
                    pauseVideo(holder)
                }
                // Only the own tile shows the switch and gets a click handler; other tiles keep
                // whatever visibility the layout sets.
                if (userId == publishers.userId) {
                    holder.videoSwitchOffBgView.setImageResource(R.mipmap.video_switch_off_bg_2)
                    holder.videoSwitch.visibility = View.VISIBLE
                    holder.videoSwitch.setOnClickListener {
                        videoSwitch(holder, publishers.roomId)
                    }
                } else {
                    holder.videoSwitchOffBgView.setImageResource(R.mipmap.video_switch_off_bg)
                }
            }
            INVITE_REQUEST_TYPE -> {
                setLandscapeView(holder, holder.backgrupImage)
                holder.inviteRequestMic.text =
                    if (userRole == 0) "邀请上麦" else "申请上麦"
                holder.itemView.setOnClickListener {
                    inviteMicListener.invoke()
                }
                if (isPrivateRoom) {
                    // Set after the role label, so a private room always shows "空座".
                    holder.inviteRequestMic.text = "空座"
                }
            }
        }

    }

    /**
     * Partial rebinds only act on a "change_time" payload, refreshing the time text without
     * reattaching the video view; other payloads are ignored.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (obj in payloads) {
                if ("change_time" == obj.toString()) {
                    val time = videoPublishers[position].liveTimes
                    holder.time.text = DateUtils.formatDuration((time * 1000))
                }
            }
        }

    }

    /**
     * 设置横竖屏幕的布局
     *
     * @param holder   Holder持有者
     * @param subview  子视图view
     */
    private fun setLandscapeView(holder: ViewHolder, subview: View) {
        // Landscape adds a 2dp inset so the rounded corners show; nothing resets the padding in
        // portrait.
        if (isLandscape) {
            val padding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    holder.itemView.context.resources.displayMetrics
                ).toInt()
            holder.itemView.setPadding(padding, padding, padding, padding)
        }
        // A transparent rounded rectangle serves as the outline that clipToOutline uses to round
        // the child's corners, 6dp in landscape and square otherwise.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setColor(Color.TRANSPARENT)
        val cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            if (isLandscape) 6f else 0f, context.resources.displayMetrics
        )
        gradientDrawable.cornerRadius = cornerRadius
        try {
            subview.background = gradientDrawable
            //伸展到父布局的每一边 剪裁布局 使子布局适应父布局
            subview.clipToOutline = true
        } catch (e: Throwable) {
            // A failure here only loses the rounded corners and is logged, without stopping the
            // bind.
            Log.d("VideoViewAdapterKt", "setLandscapeView: ${e.message}")
        }
    }

    /**
     * 去除视图。
     *
     * @param view 视图
     */
    private fun stripSurfaceView(view: View) {
        (view.parent as FrameLayout?)?.removeView(view)
    }
}
