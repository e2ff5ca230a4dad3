/*
 * Binds MessageBean conversation rows into one item layout and routes their taps. onBindViewHolder
 * first resets every reused view, then draws the unread badge, then picks a branch by the bean's
 * type string. User rows load avatar and name from extras or from UserApi, group rows load from
 * GroupApi, notice rows use fixed content, and hidden rows collapse to zero size. Each async
 * callback checks the item view's tag, so a late reply for a recycled row is dropped. A row tap
 * clears its unread count through markAsRead, which tells MessageListener.onClear once per nonzero
 * count.
 */
package com.sy.westudy.message.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.remote.GroupApi
import app.remote.UserApi
import app.util.ApiClient
import app.util.DateUtils
import app.util.DensityUtil
import com.bumptech.glide.Glide
import com.sy.sgxy.R
import com.sy.westudy.group.activity.DakaGroupGuestActivity
import com.sy.westudy.group.activity.DiscussGroupGuestActivity
import com.sy.westudy.group.activity.GroupMemActivityKt
import com.sy.westudy.group.bean.GroupInfoResponse
import com.sy.westudy.message.activity.ChatActivityKt
import com.sy.westudy.message.activity.SystemMessageActivity
import com.sy.westudy.message.bean.MessageBean
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin
import com.sy.westudy.user.bean.PersonalInfoResponse
import com.sy.westudy.utils.SharedPreUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Conversation rows of the messages tab and the study dynamics: private chats (100/103/104/105/116/
 * 130), groups (200-series), study dynamics (700), official notices (760); 798/799 rows are hidden.
 * Opening a row marks it read and tells the listener, which clears the count in the store.
 */
class MessageListAdapterKotlin(private val context: Context, private var messages: List<MessageBean>) :
    RecyclerView.Adapter<MessageListAdapterKotlin.MessageViewHolder>() {

    companion object {
        /** Preference key of the logged-in user's id. */
        @JvmField
        val userIdProperties = "pOCXx_uid"
    }

    interface MessageListener {
        fun onClear(messageBean: MessageBean)
    }

    /**
     * Optional. When it is unset, markAsRead still zeroes the count and hides the badge but
     * reports nothing.
     */
    private var messageListener: MessageListener? = null

    fun setMessageListener(listener: MessageListener) {
        messageListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setMessages(list: List<MessageBean>) {
        // This stores the given list reference without copying it. A later change to that list
        // shows only after another notify.
        messages = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_message_list_item, parent, false)
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val bean = messages[position]
        // The tag ties this row to its bean. The user and group callbacks compare it by identity
        // when replies arrive, so a recycled row ignores stale data.
        holder.itemView.tag = bean
        val type = bean.type ?: ""
        val unread = bean.unreadCount ?: 0
        // Visibility and size are restored on every bind because a holder last used for a 798/799
        // row was collapsed to 0x0.
        holder.itemView.visibility = View.VISIBLE
        holder.itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        holder.dotView.visibility = View.GONE
        holder.targetView.visibility = View.GONE
        holder.officialFlagView.visibility = View.GONE
        if (unread == 0) {
            holder.countView.visibility = View.GONE
        } else {
            // For example, 7 shows as "7" on the single-dot background. 42 and 100 give "42" and
            // "99+", whose length over 1 switches to the wide background with 6dp side padding.
            val count = if (unread < 100) unread.toString() else "99+"
            holder.countView.visibility = View.VISIBLE
            holder.countView.text = count
            if (count.length > 1) {
                val padding = DensityUtil.dp2px(context, 6.0f)
                holder.countView.setBackgroundResource(R.drawable.messge_dot_more)
                holder.countView.setPadding(padding, 0, padding, 0)
            } else {
                holder.countView.setBackgroundResource(R.drawable.message_tab_dot_single)
                holder.countView.setPadding(0, 0, 0, 0)
            }
        }
        holder.contentView.text = bean.content
        holder.timeView.text = bean.updateDateTime?.let { DateUtils.formatTimestamp(it, true) } ?: ""
        // Cleared first so a recycled holder keeps no avatar handler from an earlier user row.
        holder.avatarView.setOnClickListener(null)

        when (type) {
            "100", "103", "104", "105", "116", "130", "700" -> {
                val extra = bean.extras
                // Extras are used only when they carry a non-empty fromAvatar. Otherwise the name
                // and avatar come from the server by businessId, and a businessId that is not a
                // number loads nothing.
                if (extra != null && !extra.fromAvatar.isNullOrEmpty()) {
                    holder.avatarUrl = extra.fromAvatar
                    Glide.with(context).load(extra.fromAvatar).into(holder.avatarView)
                    holder.userNameView.text = extra.fromName
                } else {
                    bean.businessId?.toLongOrNull()?.let { bindUserInfo(it, holder) }
                }
                holder.avatarView.setOnClickListener { openProfile(bean) }
                holder.itemView.setOnClickListener {
                    markAsRead(bean, holder)
                    // A row tap on type 700 opens the profile, as the avatar does; the other user
                    // types open the chat.
                    if (type == "700") openProfile(bean) else openChat(bean, holder)
                }
            }
            "760" -> {
                holder.avatarView.setImageResource(R.mipmap.icon_massage_official)
                holder.userNameView.text = "官方消息"
                holder.officialFlagView.visibility = View.VISIBLE
                holder.itemView.setOnClickListener {
                    markAsRead(bean, holder)
                    context.startActivity(Intent(context, SystemMessageActivity::class.java))
                }
            }
            "798", "799" -> {
                holder.itemView.visibility = View.GONE
                // Zero-size layout params, together with GONE, keep the hidden row from taking
                // space, and the null listener drops any earlier tap handler.
                holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                holder.itemView.setOnClickListener(null)
            }
            else -> {
                // For example, "201" goes to bindGroup, while "2", "2001" or a null type get no
                // row handler.
                if (type.length == 3 && type.startsWith("2")) {
                    bindGroup(bean, holder)
                } else {
                    holder.itemView.setOnClickListener(null)
                }
            }
        }
    }

    private fun markAsRead(bean: MessageBean, holder: MessageViewHolder) {
        // Returns early when the row is already read, so onClear fires once per unread batch and a
        // repeat tap only navigates.
        if ((bean.unreadCount ?: 0) == 0) {
            return
        }
        // This changes the bean itself, so the next bind of the same bean shows no badge even
        // before the store updates.
        bean.unreadCount = 0
        holder.countView.visibility = View.GONE
        holder.dotView.visibility = View.GONE
        messageListener?.onClear(bean)
    }

    private fun openProfile(bean: MessageBean) {
        // A missing or non-numeric businessId makes the tap do nothing.
        val userId = bean.businessId?.toLongOrNull() ?: return
        val intent = Intent(context, PersonalInfoActivityKotlin::class.java)
        intent.putExtra("userId", userId)
        context.startActivity(intent)
    }

    private fun openChat(bean: MessageBean, holder: MessageViewHolder) {
        val userId = bean.businessId?.toLongOrNull() ?: return
        val intent = Intent(context, ChatActivityKt::class.java)
        intent.putExtra("toUserId", userId)
        // Name and avatar come from what the holder currently shows. A tap before bindUserInfo
        // answers sends the layout's current text and the last stored avatarUrl.
        intent.putExtra("name", holder.userNameView.text.toString())
        intent.putExtra("avatar", holder.avatarUrl)
        context.startActivity(intent)
    }

    private fun bindUserInfo(userId: Long, holder: MessageViewHolder) {
        // Read at call time. onBindViewHolder sets the tag just before this call, so it holds the
        // bean being bound.
        val boundBean = holder.itemView.tag
        ApiClient.getInstance().create(UserApi::class.java).getHomepage(userId)
            .enqueue(object : Callback<PersonalInfoResponse> {
                override fun onResponse(call: Call<PersonalInfoResponse>, response: Response<PersonalInfoResponse>) {
                    if (holder.itemView.tag !== boundBean) return
                    val res = response.body()
                    val info = res?.data
                    if (res != null && res.code == 0 && info != null) {
                        holder.avatarUrl = info.avatarUrl
                        Glide.with(context).load(info.avatarUrl).into(holder.avatarView)
                        holder.userNameView.text = info.name
                    } else {
                        // A body with a nonzero code or no data shows the same failure toast as a
                        // network error, and the row keeps its earlier name and avatar.
                        Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
                    // There is no tag check here, so a failure for a row that was already recycled
                    // still shows a toast.
                    Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show()
                }
            })
    }

    /** Loads the group's name, avatar and kind; a click opens it as member or guest. */
    private fun bindGroup(bean: MessageBean, holder: MessageViewHolder) {
        val groupId = bean.businessId ?: return
        // The stored uid, or -1 when none is stored, is sent as text with the group request.
        val userId = SharedPreUtil.getInstance().preferences.getLong(userIdProperties, -1L)
        // The row cannot be tapped until group info arrives. If the request fails, this bind never
        // gives it a handler.
        holder.itemView.setOnClickListener(null)
        ApiClient.getInstance().create(GroupApi::class.java).getGroupInfo(groupId, userId.toString())
            .enqueue(object : Callback<GroupInfoResponse> {
                override fun onResponse(call: Call<GroupInfoResponse>, response: Response<GroupInfoResponse>) {
                    // Identity check against the tag set in onBindViewHolder. A holder rebound to
                    // another bean drops this reply.
                    if (holder.itemView.tag !== bean) return
                    val res = response.body()
                    val info = res?.data
                    if (res == null || res.code != 0 || info == null) {
                        Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show()
                        return
                    }
                    Glide.with(context).load(info.avatarFile).into(holder.avatarView)
                    holder.userNameView.text = info.groupName
                    holder.targetView.visibility = View.VISIBLE
                    // Only type 1 counts as a discussion group. Any other value, including an
                    // unknown one, is treated as isDaka.
                    val isDaka = info.type != 1
                    if (isDaka) {
                        holder.targetView.text = "打卡群"
                        holder.targetView.setBackgroundResource(R.drawable.daka_group_base_flag_bg)
                    } else {
                        holder.targetView.text = "讨论组"
                        holder.targetView.setBackgroundResource(R.drawable.live_room_owner_bg_shape)
                    }
                    holder.itemView.setOnClickListener {
                        markAsRead(bean, holder)
                        // markAsRead runs before this check, so tapping a disbanded group still
                        // clears its count.
                        if (info.isUsed == 0) {
                            Toast.makeText(context, "该群已被解散！", Toast.LENGTH_LONG).show()
                            return@setOnClickListener
                        }
                        // Members get GroupMemActivityKt with the name, avatar and kind.
                        // Non-members get a guest page chosen by isDaka, and every path adds
                        // groupId.
                        val intent = if (info.isMember) {
                            Intent(context, GroupMemActivityKt::class.java).apply {
                                putExtra("isDaka", isDaka)
                                putExtra("groupName", info.groupName)
                                putExtra("groupAvatarUrl", info.avatarFile)
                            }
                        } else if (isDaka) {
                            Intent(context, DakaGroupGuestActivity::class.java)
                        } else {
                            Intent(context, DiscussGroupGuestActivity::class.java)
                        }
                        intent.putExtra("groupId", groupId)
                        context.startActivity(intent)
                    }
                }

                override fun onFailure(call: Call<GroupInfoResponse>, t: Throwable) {
                    Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show()
                }
            })
    }

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set from extras or from the homepage reply, and sent by openChat as the chat's avatar.
         */
        var avatarUrl: String? = null
        /**
         * Each lookup is asserted non-null, so a layout missing one of these ids fails when the
         * holder is created.
         */
        val avatarView: ImageView = itemView.findViewById(R.id.avatar)!!
        val dotView: TextView = itemView.findViewById(R.id.dot_view)!!
        val countView: TextView = itemView.findViewById(R.id.count_view)!!
        val targetView: TextView = itemView.findViewById(R.id.target)!!
        val userNameView: TextView = itemView.findViewById(R.id.userName)!!
        val contentView: TextView = itemView.findViewById(R.id.content)!!
        val timeView: TextView = itemView.findViewById(R.id.time)!!
        val officialFlagView: View = itemView.findViewById(R.id.official_flag)!!
    }
}
