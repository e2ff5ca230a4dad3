/*
 * Turns a tap on a HotTagAdapter header icon into that adapter's deleteTopic request, which clears
 * the history topics on the server and then in the list.
 */
package com.sy.sgxy.diary.adapter;

import android.view.View;

public class DeleteClickListener implements android.view.View.OnClickListener {
    private final HotTagAdapter adapter;

    public DeleteClickListener(HotTagAdapter hotTagAdapter) {
        this.adapter = hotTagAdapter;
    }

    @Override
    public void onClick(View v) {
        DeleteClickListener.clickImpl(this,v);
    }

    static final void clickImpl(DeleteClickListener clickListener,View v){
        clickListener.adapter.deleteTopic();
    }
}
