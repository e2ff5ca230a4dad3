/*
 * Relays the dialog's two submit actions to the fragment's createLearnContent, passing false for
 * save-only and true for save-then-start.
 */
package com.sy.westudy.fragments;

import com.sy.westudy.widgets.CreateTimeDialog;

/**
 * CreateTimeDialog 提交监听：保存计时内容，或保存后立即开始计时。
 */
public class DialogSubmitListener implements CreateTimeDialog.OnTimeConfirmListener {
    public final CreateTimeCallback callback;

    public DialogSubmitListener(CreateTimeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSave(String learnContent, int mode, int minutes, String url) {
        callback.fragment.createLearnContent(learnContent, mode, minutes, url, false);
    }

    @Override
    public void onStartLearn(String learnContent, int mode, int minutes, String url, boolean start) {
        // The start argument from the dialog is not read; this path passes true regardless.
        callback.fragment.createLearnContent(learnContent, mode, minutes, url, true);
    }
}
