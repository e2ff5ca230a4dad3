/*
 * Handles a tap on a message row, given as a message and its position. The Kotlin runtime calls
 * the generic invoke, which unboxes the arguments and hands them to onChatOpened. That method may
 * open a chat screen and then always refreshes the list through the fragment's adapter. The
 * extras, activity and fragment are fixed at construction.
 */
package com.sy.westudy.fragments;

import android.app.Activity;
import android.content.Intent;

import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.message.activity.ChatActivityKt;
import com.sy.westudy.message.adapters.MessageListAdapterKotlin;
import com.sy.westudy.message.bean.MessageBean;
import com.sy.westudy.message.bean.MessageExtra;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatOpenCallback extends Lambda implements Function2 {
   public final notificationExtrasMessage extras;
   public final Activity mainActivity;
   public final MessageFragmentKotlin fragment;

   public Object invoke(Object message, Object position) {
      // The position arrives boxed, so it is cast to Number and unboxed before the typed call.
      this.onChatOpened((MessageBean)message, ((Number)position).intValue());
      return Unit.INSTANCE;
   }

   public final void onChatOpened(@NotNull MessageBean messageIt, int position) {
      Intrinsics.checkNotNullParameter(messageIt, "messageIt");
      // Only extras of type 1 open the chat screen; any other type skips straight to refreshing
      // the rows.
      if (this.extras.getType() == 1) {
         MessageExtra extra = messageIt.getExtras();
         Intent intent = new Intent(this.mainActivity, ChatActivityKt.class);
         String businessId = messageIt.getBusinessId();
         Intrinsics.checkNotNullExpressionValue(businessId, "messageIt.businessId");
         // Long.parseLong throws NumberFormatException for a non-numeric business id, so the id
         // must be all digits, for example "42" becomes 42L.
         intent.putExtra("toUserId", Long.parseLong(businessId));
         intent.putExtra("name", extra.getFromName());
         intent.putExtra("avatar", extra.getFromAvatar());
         this.fragment.startActivity(intent);
      }

      MessageListAdapterKotlin adapter = this.fragment.adapter;
      if (adapter == null) {
         // Throws when the fragment's adapter has not been set yet, so a tap must not arrive
         // before the list is built.
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      // Refreshes rows from the tapped position, passing the full item count, for example position
      // 3 in a 10-item list passes (3, 10).
      adapter.notifyItemRangeChanged(position, this.fragment.adapter.getItemCount());
   }

   public ChatOpenCallback(notificationExtrasMessage extras, Activity mainActivity, MessageFragmentKotlin fragment) {
      // The 2 declares the lambda's arity, which matches the two arguments invoke takes.
      super(2);
      this.extras = extras;
      this.mainActivity = mainActivity;
      this.fragment = fragment;
   }
}
