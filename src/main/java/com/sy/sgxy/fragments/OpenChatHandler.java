/*
 * Callback the service invokes to open the screen that matches a notification. It holds the
 * notification extras and the fragment, picks a target activity by the extras' type, and starts it
 * from the fragment. Only the chat branch uses the MessageBean and position: it reads the
 * recipient from the bean and rebinds list rows afterwards.
 */
package com.sy.sgxy.fragments;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.live.bean.notificationExtrasMessage;
import com.sy.sgxy.message.activity.ChatActivityKt;
import com.sy.sgxy.message.activity.InteractionMessageActivity;
import com.sy.sgxy.message.activity.StudyFriendInviteActivity;
import com.sy.sgxy.message.activity.SystemMessageActivity;
import com.sy.sgxy.message.adapters.MessageListAdapterKotlin;
import com.sy.sgxy.message.bean.MessageBean;
import com.sy.sgxy.message.bean.MessageExtra;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenChatHandler extends Lambda implements Function2 {
    public final notificationExtrasMessage extras;
    public final MessageFragmentKotlin fragment;

    /**
     * super(2) declares arity 2, matching Function2.
     */
    public OpenChatHandler(notificationExtrasMessage notificationextrasmessage, MessageFragmentKotlin messagefragmentkotlin) {
        super(2);
        extras = notificationextrasmessage;
        fragment = messagefragmentkotlin;
    }

    /**
     * Type 0 opens friend invites, -1 opens interaction messages with position 3, and 760 opens
     * system messages; any other type opens a chat. requireActivity throws if the fragment is
     * detached when the callback runs.
     */
    public final void invoke(@NotNull MessageBean messageBean, int position) {
        Intrinsics.checkNotNullParameter(messageBean, "messageIt");
        if (extras.getType() == 0) {
            Intent intent = new Intent(fragment.requireActivity(), StudyFriendInviteActivity.class);
            fragment.startActivity(intent);
        } else if (extras.getType() == -1) {
            Intent intent = new Intent(fragment.requireActivity(), InteractionMessageActivity.class);
            intent.putExtra("position", 3);
            fragment.startActivity(intent);
        } else if (extras.getType() == 760) {
            Intent intent = new Intent(fragment.requireActivity(), SystemMessageActivity.class);
            fragment.startActivity(intent);
        } else {
            MessageExtra messageExtra = messageBean.getExtras();
            Intent intent = new Intent(fragment.requireActivity(), ChatActivityKt.class);
            String businessId = messageBean.getBusinessId();
            Intrinsics.checkNotNullExpressionValue(businessId, "messageIt.businessId");
            // A non-numeric businessId makes Long.parseLong throw NumberFormatException before any
            // activity starts. The name and avatar come from the bean's extras.
            intent.putExtra("toUserId", Long.parseLong(businessId));
            intent.putExtra("name", messageExtra.getFromName());
            intent.putExtra("avatar", messageExtra.getFromAvatar());
            fragment.startActivity(intent);
            RecyclerView.Adapter<?> adapter = fragment.adapter;

            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                adapter = null;
            }
            MessageListAdapterKotlin messageListAdapterKotlin = fragment.adapter;
            if (messageListAdapterKotlin == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                messageListAdapterKotlin = null;
            }
            // Rebinds rows from position through getItemCount(); throws if the fragment's adapter
            // was never created.
            adapter.notifyItemRangeChanged(position, messageListAdapterKotlin.getItemCount());
        }
    }

    /**
     * Generic Function2 entry: casts the bean, takes the position from any Number, runs the typed
     * invoke and returns Unit.
     */
    @Override
    public Object invoke(Object messageBean, Object position) {
        invoke((MessageBean) messageBean, ((Number) position).intValue());
        return Unit.INSTANCE;
    }
}
