/*
 * Handles the delete button on one diary card. It shows a confirm dialog whose confirm action is a
 * DeleteConfirmListener holding this listener, so the confirm step can reach the adapter and the
 * diary. It then widens the dialog.
 */
package com.sy.westudy.user.adapters;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

public class DeleteClickListener implements View.OnClickListener {
   public final PersonDiaryAdapter adapter;
    public final int position;
    public final DiaryBean diary;

    public DeleteClickListener(PersonDiaryAdapter adapter, int position, DiaryBean diary) {
        this.adapter = adapter;
        this.position = position;
        this.diary = diary;
    }

    @Override
    public void onClick(View v) {
        CommonConfirmDialog alertDialog = new CommonConfirmDialog(PersonDiaryAdapter.getContext(adapter));
        alertDialog.setDialogTitle("确定要删除该条学习圈吗？");
        alertDialog.setConfirmCallback(new DeleteConfirmListener(this));
        alertDialog.show();
        //设置dialog宽度
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // Sets the width to 80% of the default display width, e.g. 1080 px gives 864. The
        // adapter's context must be an Activity, or this cast throws.
        params.width =  (int) (((Activity)PersonDiaryAdapter.getContext(adapter)).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        alertDialog.getWindow().setAttributes(params);

    }
}
