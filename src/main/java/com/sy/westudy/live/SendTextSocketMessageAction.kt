/*
 * Sends a chat text to the room as JSON over the live message socket, reading sender and room ids
 * from the view model when it runs, not when it is built.
 */
package com.sy.westudy.live

import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.internal.Lambda

internal class SendTextSocketMessageAction(private val msg: String, private val activity: OpenVideoActivityKotlin) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke(): Unit {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("connectType", "app")
            // Fixed values; only message, fromUserId and toId change from call to call.
            jsonObject.put("type", 300)
            jsonObject.put("message", msg)
            jsonObject.put("fromUserId", activity.viewModel.userId)
            jsonObject.put("toId", activity.viewModel.roomId)
        } catch (e: JSONException) {
            // A failed put only prints the trace, and the object as filled so far is still sent.
            e.printStackTrace()
        }
        // Sent only when the socket exists and is open; otherwise the message is dropped, not
        // queued.
        if (activity.liveMessageSocket != null && activity.liveMessageSocket!!.isOpen()) {
            activity.liveMessageSocket!!.send(jsonObject.toString())
        }
    }
}
