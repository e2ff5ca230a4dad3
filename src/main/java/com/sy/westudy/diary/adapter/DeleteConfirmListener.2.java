package com.sy.westudy.diary.adapter;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

public class DeleteConfirmListener implements CommonConfirmDialog.ConfirmCallback {

	public final LearnDiaryAdapter adapter;
	public final int position;
	public final DiaryBean bean;

	public DeleteConfirmListener(LearnDiaryAdapter adapter, int position, DiaryBean bean) {
		this.adapter = adapter;
		this.position = position;
		this.bean = bean;
	}

	@Override
	public void onConfirmClick() {
		// Removal and notify happen before the server call, using the position captured at bind
		// time.
		adapter.diaries.remove(position);
		adapter.notifyItemRemoved(position);
		adapter.deleteDiary(bean.getId());
	}
}
