/*
 * Shows group members in a bottom sheet with a vertical list, and picking one calls the two-string
 * callback given at construction. The adapter is built over the same list and callback.
 * updateUserList stores a new list and hands it to the adapter.
 */
package com.sy.westudy.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sy.sgxy.R;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.adapter.AtUserAdapter;

import kotlin.Unit;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;

public final class AtUserBottomDialog extends BottomSheetDialog {

    @NotNull
    public final AtUserAdapter adapter;
    

    @NotNull
    public List<GroupMemActivityKt.GroupedMemberItem> userList;
    @NotNull
    public final Function2<String, String, Unit> onUserSelected;

    public AtUserBottomDialog(@NotNull Context context, @NotNull List<GroupMemActivityKt.GroupedMemberItem> userList, 
                             @NotNull Function2<? super String, ? super String, Unit> onUserSelected) {
        super(context, R.style.BottomSheetDialogTheme);
        this.userList = userList;

        // The callback is accepted with wildcard parameter types so callers may pass a wider
        // function, and this unchecked cast narrows it to the field's exact type.
        this.onUserSelected = (Function2<String, String, Unit>) onUserSelected;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_at_user, null);
        setContentView(view);
        
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The fields are assigned first because the adapter is built from them. It is then
        // attached so the list shows the initial members.
        this.adapter = new AtUserAdapter(this.userList, this.onUserSelected);
        recyclerView.setAdapter(adapter);
        setCanceledOnTouchOutside(true);
    }
    
    public final void updateUserList(@NotNull List<GroupMemActivityKt.GroupedMemberItem> newList) {
        this.userList = newList;
        // Both the field and the adapter get the new list, so later reads of userList match what
        // is displayed.
        this.adapter.setItems(newList);
    }
}
