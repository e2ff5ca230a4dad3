/*
 * Keeps the current user's conversation lists and badge counts in memory, stores them per user in
 * SharedPreferences and republishes them through LiveData. Setting userId reloads everything for
 * that user. After that, getMessageRequest (through merge), chatMessageReceiver (through
 * onSocketMessage) and the remove/clear methods change the lists in place. Each change is
 * persisted by save(), and most changes go through changed(), which posts the same list instances
 * again and recomputes chatMsgCount. Both merge paths find an existing conversation by businessId
 * plus sameKind.
 */
package com.sy.westudy.live.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.remote.MessageApi
import app.util.ApiClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.bean.notificationExtrasMessage
import com.sy.westudy.message.bean.MessageBean
import com.sy.westudy.message.bean.MessageExtra
import com.sy.westudy.message.bean.MessageResponse
import com.sy.westudy.utils.SharedPreUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The user's conversation store behind the messages tab (MainActivity creates the one instance).
 * Conversations (private chats, groups, official notices) and the study dynamics (type 700) are
 * kept per user in SharedPreferences, merged with GET westudy-message/message and fed by the
 * socket broadcasts (com.sy.westudy.live.chatreceiver) that GlobalSocketService relays. Each entry
 * counts its unread messages; friend requests (801/802) and likes/comments (811) are counted only.
 */
class MessageManagerService {

    companion object {
        private const val TAG = "MessageManagerService"

        /** The instance MainActivity created last; read by the messages tab and study dynamics. */
        var messageManagerService: MessageManagerService? = null
    }

    /**
     * Changing the user clears and reloads the stores; assigning the current id again neither
     * reloads nor reposts anything.
     */
    var userId: Long = -1L
        set(value) {
            if (field != value) {
                field = value
                loadLocal()
            }
        }

    /** Conversation list of the messages tab; the same list instance is handed to the adapter. */
    val mlStudyMessages_2: MutableList<MessageBean> = ArrayList()
    /**
     * This wraps the list itself, not a copy, so every post hands observers the same mutated
     * instance and they cannot detect a change by comparing references.
     */
    val mlStudyMessages = MutableLiveData<List<MessageBean>>(mlStudyMessages_2)

    /** Study dynamics (type 700) shown by LearningDynamicsKotlinActivity. */
    val mlMessages_2: MutableList<MessageBean> = ArrayList()
    val mlMessages = MutableLiveData<List<MessageBean>>(mlMessages_2)

    val isLoad = MutableLiveData(false)
    val likeCommentCount = MutableLiveData(0)
    val friendReqCount = MutableLiveData(0)
    val chatMsgCount = MutableLiveData(0)

    /**
     * Relayed socket frames arrive as the "message" string extra. Heartbeat replies "pong" are
     * dropped, and text that is not SocketMessage JSON is logged and ignored; Gson returns null
     * for empty text, which is dropped too.
     */
    val chatMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val text = intent?.getStringExtra("message") ?: return
            if (text == "pong") {
                return
            }
            try {
                val message = Gson().fromJson(text, SocketMessage::class.java) ?: return
                onSocketMessage(message)
            } catch (e: Exception) {
                Log.w(TAG, "onReceive: not a message: $text", e)
            }
        }
    }

    init {
        messageManagerService = this
    }

    fun getMessageList(): MutableList<MessageBean> = mlMessages_2

    /** Fetches the server's conversation list and merges it into the stored one. */
    fun getMessageRequest() {
        // Without a logged-in user (id 0 or less), nothing is fetched and isLoad goes back to
        // false.
        if (userId <= 0L) {
            isLoad.postValue(false)
            return
        }
        isLoad.postValue(true)
        ApiClient.getInstance().create(MessageApi::class.java).getMessageList(userId)
            .enqueue(object : Callback<MessageResponse> {
                override fun onResponse(call: Call<MessageResponse>, response: Response<MessageResponse>) {
                    val body = response.body()
                    // Only code 0 counts as success; other codes and empty bodies leave the lists
                    // untouched and just end the load.
                    if (body != null && body.code == 0) {
                        body.data?.forEach { merge(it) }
                        changed()
                    }
                    isLoad.postValue(false)
                }

                override fun onFailure(call: Call<MessageResponse>, t: Throwable) {
                    Log.w(TAG, "getMessageRequest failed", t)
                    isLoad.postValue(false)
                }
            })
    }

    /**
     * Out-of-range positions are ignored. This list does not feed chatMsgCount, and no LiveData is
     * posted here.
     */
    fun removeAtStudyMessage(position: Int) {
        if (position in mlStudyMessages_2.indices) {
            mlStudyMessages_2.removeAt(position)
            save()
        }
    }

    /**
     * The dynamics list feeds chatMsgCount, so the badge is recomputed after a removal.
     */
    fun removeAtMlMessages(position: Int) {
        if (position in mlMessages_2.indices) {
            mlMessages_2.removeAt(position)
            save()
            updateChatMsgCount()
        }
    }

    /**
     * Mutates the bean in place; the change is persisted only if the bean is one of the list
     * entries that save() writes out.
     */
    fun clearStudyCountView(bean: MessageBean) {
        bean.unreadCount = 0
        save()
    }

    fun clearCountView(bean: MessageBean) {
        bean.unreadCount = 0
        save()
        updateChatMsgCount()
    }

    /**
     * The type must match exactly, so "103" does not clear "100"; only the conversation list is
     * touched.
     */
    fun clearCountTypeMessage(type: String) {
        mlStudyMessages_2.filter { it.type == type }.forEach { it.unreadCount = 0 }
        changed()
    }

    fun clearAllStudyMessages() {
        mlStudyMessages_2.forEach { it.unreadCount = 0 }
        changed()
    }

    fun clearFriendReqCount() {
        friendReqCount.postValue(0)
        saveCount("friendReqCount", 0)
    }

    fun clearLikeCommentCount() {
        likeCommentCount.postValue(0)
        saveCount("likeCommentCount", 0)
    }

    /**
     * Finds (or, for a chat not yet listed, adds) the conversation a notification belongs to, marks
     * it read and hands it with its position to onOpen.
     */
    fun openChatName(extras: notificationExtrasMessage, onOpen: (MessageBean, Int) -> Unit) {
        // A conversation matches the sender's id under any chat type.
        val businessId = extras.fromUserId.toString()
        var position = mlStudyMessages_2.indexOfFirst { it.businessId == businessId && isChatType(it.type) }
        if (position < 0) {
            // Only notifications of type 1 may create a conversation; for other types with no
            // listed chat, onOpen is never called.
            if (extras.type != 1) {
                return
            }
            val bean = MessageBean()
            bean.businessId = businessId
            // A new entry is filed as chat type 100, at the top of the list, already read.
            bean.type = "100"
            bean.content = extras.msgContent
            bean.updateDateTime = System.currentTimeMillis()
            bean.unreadCount = 0
            bean.extras = MessageExtra().apply {
                fromName = extras.userName
                fromAvatar = extras.largeIcon
            }
            mlStudyMessages_2.add(0, bean)
            position = 0
        }
        val bean = mlStudyMessages_2[position]
        // Existing sender details win; details from the notification only fill an extras that is
        // missing.
        if (bean.extras == null) {
            bean.extras = MessageExtra().apply {
                fromName = extras.userName
                fromAvatar = extras.largeIcon
            }
        }
        bean.unreadCount = 0
        changed()
        onOpen(bean, position)
    }

    /** Puts one socket message into its conversation, counting it unread unless the user sent it. */
    fun onSocketMessage(message: SocketMessage) {
        // Messages without a type are dropped. "mine" compares fromUserId with the user id as
        // text, so user 7 matches only "7".
        val type = message.type ?: return
        val mine = message.fromUserId == userId.toString()
        when (type) {
            "801", "802" -> if (!mine) addCount(friendReqCount, "friendReqCount")
            "811" -> if (!mine) addCount(likeCommentCount, "likeCommentCount")
            else -> {
                if (!isListedType(type)) {
                    return
                }
                // This is the conversation key: the group id for group types, the partner for
                // chats. For user 7, a chat from "42" to "7" files under "42", and one from "7" to
                // "42" also files under "42", so both directions share one conversation.
                val businessId = when {
                    isGroupType(type) -> message.toId
                    isChatType(type) -> if (mine) message.toId else message.fromUserId
                    else -> message.fromUserId
                } ?: return
                // Type 700 goes to the dynamics list; every other listed type goes to the
                // conversation list.
                val list = if (type == "700") mlMessages_2 else mlStudyMessages_2
                val index = list.indexOfFirst { it.businessId == businessId && sameKind(it.type, type) }
                val bean: MessageBean
                if (index < 0) {
                    bean = MessageBean()
                    bean.businessId = businessId
                    bean.unreadCount = 0
                    bean.userId = userId.toInt()
                } else {
                    // An existing entry is taken out and reinserted at index 0 below, which keeps
                    // the newest first.
                    bean = list.removeAt(index)
                }
                bean.type = type
                bean.content = contentOf(message)
                bean.updateDateTime = System.currentTimeMillis()
                val extra = message.extras?.let {
                    try {
                        // Converts whatever extras object Gson produced into a MessageExtra by a
                        // JSON round trip; if that fails, the entry keeps its old extras.
                        Gson().fromJson(Gson().toJson(it), MessageExtra::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }
                // For one's own chat message the sender fields describe oneself, not the partner.
                if (extra != null && !(mine && isChatType(type))) {
                    bean.extras = extra
                }
                if (!mine) {
                    bean.unreadCount = (bean.unreadCount ?: 0) + 1
                }
                list.add(0, bean)
                changed()
            }
        }
    }

    private fun contentOf(message: SocketMessage): String {
        // Content types 3 and 4 show as a bracketed picture placeholder instead of their text;
        // missing text becomes an empty string.
        return if (message.contentType == "3" || message.contentType == "4") "[图片]" else (message.message ?: "")
    }

    private fun isChatType(type: String?) = type == "100" || type == "103" || type == "104" || type == "105" || type == "116" || type == "130"

    /**
     * A group type is any three-character type starting with 2, such as "201"; "2" and "2001" are
     * not groups.
     */
    private fun isGroupType(type: String?) = type != null && type.length == 3 && type.startsWith("2")

    private fun isListedType(type: String) = isChatType(type) || isGroupType(type) || type == "700" || type == "760" || type == "798" || type == "799"

    /**
     * All chat types count as one kind and all group types as another, so a chat first seen as 100
     * and later as 103 stays one entry.
     */
    private fun sameKind(a: String?, b: String?) =
        (isChatType(a) && isChatType(b)) || (isGroupType(a) && isGroupType(b)) || a == b

    /**
     * The server copy replaces a matching local entry unless it is older; equal times take the
     * server copy, and missing times count as 0. For example, local 1000 and remote 900 keeps the
     * local entry. Remote 1000 replaces it and inherits the local extras if it has none. Unmatched
     * entries are appended, then the list is re-sorted newest first.
     */
    private fun merge(remote: MessageBean) {
        val list = if (remote.type == "700") mlMessages_2 else mlStudyMessages_2
        val index = list.indexOfFirst { it.businessId == remote.businessId && sameKind(it.type, remote.type) }
        if (index >= 0) {
            val local = list[index]
            if ((remote.updateDateTime ?: 0L) < (local.updateDateTime ?: 0L)) {
                return
            }
            if (remote.extras == null) {
                remote.extras = local.extras
            }
            list[index] = remote
        } else {
            list.add(remote)
        }
        list.sortByDescending { it.updateDateTime ?: 0L }
    }

    private fun addCount(count: MutableLiveData<Int>, key: String) {
        // counted on the stored value: a posted value reaches count.value only later, on the main thread
        val value = (SharedPreUtil.getInstance()?.preferences?.getInt(key(key), 0) ?: 0) + 1
        count.postValue(value)
        saveCount(key, value)
    }

    /**
     * Sums only the dynamics list (type 700), not the conversation list.
     */
    private fun updateChatMsgCount() {
        chatMsgCount.postValue(mlMessages_2.sumOf { it.unreadCount ?: 0 })
    }

    /**
     * Persists first, then reposts both lists and the badge; callers mutate the lists before
     * calling it.
     */
    private fun changed() {
        save()
        mlStudyMessages.postValue(mlStudyMessages_2)
        mlMessages.postValue(mlMessages_2)
        updateChatMsgCount()
    }

    /**
     * Builds a per-user key, such as "message_list_42" for user 42.
     */
    private fun key(name: String) = "${name}_$userId"

    private fun saveCount(name: String, value: Int) {
        SharedPreUtil.getInstance()?.preferences?.edit()?.putInt(key(name), value)?.apply()
    }

    /**
     * Without preferences nothing is stored; apply() writes asynchronously.
     */
    private fun save() {
        val preferences = SharedPreUtil.getInstance()?.preferences ?: return
        val gson = Gson()
        preferences.edit()
            .putString(key("message_list"), gson.toJson(mlStudyMessages_2))
            .putString(key("study_message"), gson.toJson(mlMessages_2))
            .apply()
    }

    /**
     * The lists are cleared before the user check, so an id of 0 or less posts empty lists while
     * the like/comment and friend-request counts keep their last values.
     */
    private fun loadLocal() {
        mlStudyMessages_2.clear()
        mlMessages_2.clear()
        val preferences = SharedPreUtil.getInstance()?.preferences
        if (preferences != null && userId > 0L) {
            val listType = object : TypeToken<List<MessageBean>>() {}.type
            try {
                // A missing key reads as "[]". If the first list parses and the second does not,
                // the first stays loaded and the failure is only logged.
                Gson().fromJson<List<MessageBean>>(preferences.getString(key("message_list"), "[]"), listType)
                    ?.let { mlStudyMessages_2.addAll(it) }
                Gson().fromJson<List<MessageBean>>(preferences.getString(key("study_message"), "[]"), listType)
                    ?.let { mlMessages_2.addAll(it) }
            } catch (e: Exception) {
                Log.w(TAG, "loadLocal: unreadable store", e)
            }
            likeCommentCount.postValue(preferences.getInt(key("likeCommentCount"), 0))
            friendReqCount.postValue(preferences.getInt(key("friendReqCount"), 0))
        }
        mlStudyMessages.postValue(mlStudyMessages_2)
        mlMessages.postValue(mlMessages_2)
        updateChatMsgCount()
    }
}
