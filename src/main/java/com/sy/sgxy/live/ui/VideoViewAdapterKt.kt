/*
 * Lays out a grid of live video tiles for RecyclerView, moving render views owned elsewhere (keyed
 * by publisher user id) into each tile, plus an optional trailing cell for inviting or requesting
 * a mic slot. Cell size is fixed when a holder is created, from the orientation flag and the
 * number of surfaces. Binding re-parents the surface, records the holder per user id so
 * switchOffPublisherVideo and switchOnPublisherVideo can later toggle its video-off overlay, and
 * wires clicks. The setters for landscape, transform and role only affect holders created or bound
 * after they are called.
 */
package com.sy.sgxy.live.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import api.FriendApi
import com.bumptech.glide.Glide
import com.bun.miitmdid.R
import com.haozhang.lib.SlantedTextView
import com.sy.sgxy.live.bean.Publishers
import com.sy.sgxy.user.bean.PersonalInfo
import com.sy.sgxy.user.bean.PersonalInfoResponse
import com.sy.sgxy.utils.SharedPreUtil
import com.sy.sgxy.widgets.LiveRoomPersonDialog
import com.sy.sgxy.widgets.PersonInfoDialog
import common.ApiClient
import common.DateFormatUtil
import common.LiveApi

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 视频布局的adapter
 */
class VideoViewAdapterKt(
    private var context: Context,
    private var videoPublishers: List<Publishers>,
    private var videoSurface: HashMap<Long, View>
) : RecyclerView.Adapter<VideoViewAdapterKt.ViewHolder>() {

    /**
     * Only read in portrait with more than two surfaces, where it picks a 220dp cell height
     * instead of 180dp.
     */
    private var isTransform = false

    fun setIsTransform(isTransform: Boolean) {
        this.isTransform = isTransform
    }

    var personInfoDialog: PersonInfoDialog? = null
    /**
     * Read once when the adapter is built (-1 if the key is absent), so later preference changes
     * are not seen. It is compared with each publisher's id to find the local user's own tile.
     */
    var userId = SharedPreUtil.getInstance().preferences.getLong("pOCXx_uid", -1)

    /**
     * Scales by display density and truncates, e.g. at density 3.0, 160dp gives 480 px.
     */
    private fun dpToPx(dp: Float): Int {
        val r = context.resources
        return TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics).toInt()
    }

    /**
     * The last holder bound for each publisher id; a rebind for the same id overwrites the entry.
     */
    private val viewHolderHashMap = mutableMapOf<Long, ViewHolder>()

    /**
     * Read when a holder is created (cell size) and when it is bound (padding, corner radius), so
     * holders already created keep their old size.
     */
    private var isLandScape = false

    fun setIsLandScape(isLandScape: Boolean) {
        this.isLandScape = isLandScape
    }

    //申请上麦或邀请上麦
    companion object {
        private const val VIDEO_TYPE = 1
        private const val INVITE_REQUEST_TYPE = 2
    }

    /**
     * Shows the slanted private-room label on video tiles and turns the invite cell text into the
     * empty-seat text.
     */
    private var isPrivateRoom = false

    /**
     * Marks the holder non-recyclable, so RecyclerView keeps it out of its pool and does not
     * rebind it at another position while it holds a surface view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        val inflater = LayoutInflater.from(parent.context)
        view = if (viewType == VIDEO_TYPE) {
            inflater.inflate(R.layout.item_video_renderview, parent, false)
        } else {
            inflater.inflate(R.layout.item_live_video_invite_request, parent, false)
        }
        val layoutParams = videoParams()
        view.layoutParams = layoutParams
        val viewHolder = ViewHolder(view)
        viewHolder.isRecyclable = false
        return viewHolder
    }

    /**
     * Counts videoSurface, not videoPublishers. Landscape example on 2400x1080 px at density 3
     * with three surfaces: width (2400-480)/2 = 960, height (1080-135)/2 = 472. In portrait the
     * width is half the screen and only the dp height varies.
     */
    private fun videoParams(): FrameLayout.LayoutParams {
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        return if (isLandScape) { //横屏
            val layoutWidth = (screenWidth - dpToPx(160f)) / 2
            val layoutHeight =
                (screenHeight - dpToPx(45f)) / if (videoSurface.size <= 2) 1 else 2
            FrameLayout.LayoutParams(layoutWidth, layoutHeight)
        } else {
            //竖屏
            val layoutHeight = if (videoSurface.size > 2) {
                if (isTransform) {
                    220F
                } else
                    180F
            } else {
                220F
            }
            FrameLayout.LayoutParams(screenWidth / 2, dpToPx(layoutHeight))
        }
    }

    /**
     * An extra invite cell is added for 0, 1 or 3 publishers (3 gives 4 items), but not for 2 or
     * for 4 and more.
     */
    override fun getItemCount(): Int {
        return when {
            videoPublishers.size < 4 && videoPublishers.size != 2 -> videoPublishers.size + 1
            else -> videoPublishers.size
        }
    }

    override fun getItemViewType(position: Int): Int {

        // Must match getItemCount: only when the extra cell exists is the last position the invite
        // type. With no publishers, position 0 is the invite cell.
        if (videoPublishers.size < 4) {
            if (videoPublishers.size == 2) return VIDEO_TYPE
            if (position == itemCount - 1) return INVITE_REQUEST_TYPE
        }
        return VIDEO_TYPE
    }

    /**
     * 将数据绑定到给定位置的 ViewHolder
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == VIDEO_TYPE) {
            val frameLayout = holder.itemView as FrameLayout
            val publishers = videoPublishers[position]
            // With no surface registered for this user, binding stops here, and the holder gets no
            // publisher and no map entry.
            val view = videoSurface[publishers.userId] ?: return
            holder.publishers = publishers
            viewHolderHashMap[publishers.userId] = holder
            // Set before addView so the surface is layered as a media overlay above other surfaces
            // in the window.
            if (view is SurfaceView) view.setZOrderMediaOverlay(true)
            setLandScapeView(holder, view)
            holder.privateRoomLabel.visibility = if (isPrivateRoom) View.VISIBLE else View.INVISIBLE
            // A view can have only one parent, so it is detached from its previous cell first;
            // otherwise addView would throw. Index 0 puts the video beneath the avatar, timer and
            // label views.
            stripSurfaceView(view)
            frameLayout.addView(
                view,
                0,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            view.setOnClickListener {
                //点击自己不弹
                if (userId == publishers.userId) return@setOnClickListener
                // userRole is read when the tile is tapped, not when it is bound, and is passed as
                // the dialog's role type.
                getUserInfo(publishers.userId, userRole, publishers.roomId, userId)
            }

            Glide.with(context).load(publishers.userAvatar).into(holder.avatar)
            // Uses the same seconds-times-1000 conversion as the "change_time" payload bind.
            holder.time.text = DateFormatUtil.formatDuration(publishers.liveTimes * 1000)
            // There is no branch for 0. Because holders are not recycled, a fresh holder starts
            // from its layout's default overlay state.
            if (publishers.pauseVideo == 1) {
                pauseVideo(holder)
            }
            // Only the local user's tile gets the visible camera toggle and the user-specific off
            // image.
            if (userId == publishers.userId) {
                holder.videoSwitchOffBgView.setImageResource(R.mipmap.icon_video_switch_user)
                holder.videoSwitch.visibility = VISIBLE
                holder.videoSwitch.setOnClickListener {
                    videoSwitch(holder, publishers.roomId)
                }

            } else {
                holder.videoSwitchOffBgView.setImageResource(R.mipmap.icon_video_switch_audiance120)
            }
        } else {
            setLandScapeView(holder, holder.backgrupImage)
            // Role 0 gets the invite wording and any other role the request wording. A private
            // room then overrides both with the empty-seat text.
            holder.inviteRequestMic.text = if (userRole == 0) "邀请上麦" else "申请上麦"
            holder.itemView.setOnClickListener {
                inviteMicListener.invoke()
            }
            if (isPrivateRoom) holder.inviteRequestMic.text = "空座"
        }
    }

    private var userRole = 0

    fun setUserRole(userRole: Int) {
        this.userRole = userRole
    }

    /**
     * 横屏展示圆角
     */
    private fun setLandScapeView(holder: ViewHolder, view: View) {
        if (isLandScape) {
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f,
                holder.itemView.context.resources.displayMetrics
            )
                .toInt()
            holder.itemView.setPadding(padding, padding, padding, padding)
        }
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(Color.TRANSPARENT)
        shape.cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            if (isLandScape) 6f else 0f, context.resources.displayMetrics
        )
        // Any throwable from setting the background or clipping is logged and binding continues.
        try {
            view.background = shape
            view.clipToOutline = true
        } catch (e: Throwable) {
            Log.d("VideoViewAdapterKt", "setLandScapeView: ${e.message}")
        }
    }

    /**
     * Both item layouts are inflated into this one holder. Each layout must contain every id
     * looked up here, or assigning null to these non-null properties throws at construction.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var publishers: Publishers? = null
        val inviteRequestMic: TextView = itemView.findViewById(R.id.invite_request_mic)
        val emptySeat: ImageView = itemView.findViewById(R.id.empty_seat)
        val avatar: ImageView = itemView.findViewById(R.id.user_avatar)
        val time: TextView = itemView.findViewById(R.id.user_time)
        val privateRoomLabel: SlantedTextView = itemView.findViewById(R.id.privateRoomLabel)
        val backgrupImage: ImageView = itemView.findViewById(R.id.image)
        val videoSwitchOffBgView: ImageView = itemView.findViewById(R.id.ivVideoSwitch)

        val videoSwitch: ImageView = itemView.findViewById(R.id.videoSwitch)
    }

    /**
     * The current parent must be a FrameLayout or null; any other parent type makes the cast
     * throw.
     */
    private fun stripSurfaceView(view: View) {
        (view.parent as FrameLayout?)?.also {
            it.removeView(view)
        }
    }

    /**
     * Defaults to a no-op, so tapping the invite cell does nothing until a listener is set.
     */
    private var inviteMicListener: (() -> Unit) = { }

    fun setInviteMicListener(inviteMicListener: () -> Unit) {
        this.inviteMicListener = inviteMicListener
    }

    /**
     * Does nothing for a user id that has never been bound.
     */
    fun switchOffPublisherVideo(uid: Long) {
        val viewHolder = viewHolderHashMap[uid] ?: return
        this.pauseVideo(viewHolder)
    }

    fun switchOnPublisherVideo(uid: Long) {
        val viewHolder = viewHolderHashMap[uid] ?: return
        this.resumeVideo(viewHolder)
    }

    /**
     * Marks the publisher as paused, shows the video-off overlay and switches the toggle icon to
     * "video on" (tap to resume). The overlay corners are 10px in landscape.
     */
    private fun pauseVideo(viewHolder: ViewHolder) {
        viewHolder.publishers?.pauseVideo = 1
        viewHolder.videoSwitch.setImageResource(R.mipmap.icon_video_on)
        viewHolder.videoSwitchOffBgView.visibility = VISIBLE
        viewHolder.videoSwitchOffBgView.clipToOutline = true

        viewHolder.videoSwitchOffBgView.background = GradientDrawable().apply {
            this.cornerRadius =
                if (isLandScape)
                    10f
                else
                    0f
        }
    }

    /**
     * Reverses pauseVideo, except the overlay background is left as it is.
     */
    private fun resumeVideo(viewHolder: ViewHolder) {
        viewHolder.publishers?.pauseVideo = 0
        viewHolder.videoSwitch.setImageResource(R.mipmap.icon_video_off)
        viewHolder.videoSwitchOffBgView.visibility = INVISIBLE
    }

    /**
     * The toggle is hidden while the request runs so it cannot be tapped twice, and every callback
     * shows it again. The publisher's pauseVideo flag chooses between the open and close calls.
     */
    private fun videoSwitch(viewHolder: ViewHolder, roomId: Int) {
        viewHolder.videoSwitch.visibility = GONE
        if (viewHolder.publishers?.pauseVideo == 1) {
            LiveApi.openVideo(roomId, userId, object : LiveApi.Callback<Boolean> {
                override fun onError(t: Throwable) {
                    viewHolder.videoSwitch.visibility = VISIBLE
                }

                override fun onSuccess(success: Boolean) {
                    resumeVideo(viewHolder)
                    viewHolder.videoSwitch.visibility = VISIBLE
                }
            })
        } else
            LiveApi.closeVideo(roomId, userId, object : LiveApi.Callback<Boolean> {
                override fun onError(t: Throwable) {
                    Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                    viewHolder.videoSwitch.visibility = VISIBLE
                }

                override fun onSuccess(success: Boolean) {
                    pauseVideo(viewHolder)
                    viewHolder.videoSwitch.visibility = VISIBLE
                }
            })
    }

    /**
     * Asynchronous Retrofit request. Only code 0 with non-null data opens the dialog. A null body
     * or any other code shows the failure toast, and null data does nothing.
     */
    private fun getUserInfo(uid: Long, liveType: Int, roomId: Int, userId: Long) {
        ApiClient.getInstance().create(FriendApi::class.java)
            .getUserInfo(uid)
            .enqueue(object : Callback<PersonalInfoResponse> {
                override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
                    Toast.makeText(context, "获取用户信息失败，请稍后重试！", LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<PersonalInfoResponse>,
                    response: Response<PersonalInfoResponse>
                ) {
                    val personalInfoResponse = response.body()
                    if (personalInfoResponse?.code == 0) {
                        if (personalInfoResponse.data != null)
                            // Exceptions while showing the dialog (for example a context that is
                            // not a FragmentActivity) are swallowed.
                            try {
                                personInfoDialogShow(
                                    personalInfoResponse.data!!,
                                    liveType,
                                    roomId,
                                    userId
                                )
                            } catch (t: Exception) {

                            }
                    } else {
                        Toast.makeText(context, "获取用户信息失败，请稍后重试！", LENGTH_LONG).show()
                    }
                }
            })
    }

    /**
     * The context must be a FragmentActivity. roomId is passed to setLiveType and the caller's
     * liveType to setRoleType.
     */
    private fun personInfoDialogShow(
        infoDetail: PersonalInfo,
        liveType: Int,
        roomId: Int,
        userId: Long
    ) {
        val dialog = LiveRoomPersonDialog()
        dialog.setUserId(userId)
        dialog.setRoleType(liveType)
        dialog.setPersonInfo(infoDetail)
        dialog.setLiveType(roomId)
        dialog.show((context as FragmentActivity).supportFragmentManager, "LiveRoomPersonDialog")
    }


    /**
     * An empty payload list means a full bind. A "change_time" payload only refreshes the timer
     * text, without re-adding the surface or rewiring clicks. Other payloads are ignored.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        for (payload in payloads) {
            if ("change_time" == payload.toString()) {
                val liveTimes = videoPublishers[position].liveTimes
                holder.time.text = DateFormatUtil.formatDuration(liveTimes * 1000)
            }
        }
    }

}
