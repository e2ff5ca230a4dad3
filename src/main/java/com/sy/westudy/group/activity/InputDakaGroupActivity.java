/*
 * Shows one text editor that a caller opens for a result, set up by the int extra "type": 1 edits
 * a group name on one line of at most 10 characters, and 2 edits a description of at most 500
 * characters in a box at least four lines tall. init reads the extras, configures the views and a
 * live character counter, and attaches SaveClickListener to the header's right button. That
 * listener reads the text and mode through the static getters here and returns them to the caller.
 * Any other type, including the -1 default when the extra is absent, leaves the editor with no
 * length limit and no counter.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

/**
 * 输入内容Activity
 */
public class InputDakaGroupActivity extends BaseActivity {
    public int type;
    public EditText editText;
    public long userId;
    public TextView countText;
    public TextView changeNameNotice;
    public View countLayout;
    public View editLine;

    public String groupId;

    /**
     * Static getters let SaveClickListener read the editor and the chosen mode from the activity
     * it holds.
     */
    public static EditText getEditText(InputDakaGroupActivity activity) {
        return activity.editText;
    }

    public static int getType(InputDakaGroupActivity activity) {
        return activity.type;
    }

    public static TextView getCountText(InputDakaGroupActivity activity) {
        return activity.countText;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_edit_group_info;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        // BaseActivity calls this hook, and all view setup happens in init.
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void init(){
        CustomBaseHeader customBaseHeader = findViewById(R.id.header);
        customBaseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // Reads the stored user id, or -1 when none is stored.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        TextView saveBtn = customBaseHeader.getTvRight();
        saveBtn.setTextColor(getResources().getColor(R.color.base_title));
        // Saving goes through SaveClickListener, which checks the text and finishes this activity
        // with a result.
        saveBtn.setOnClickListener(new SaveClickListener(this));

        editText = findViewById(R.id.edit);
        changeNameNotice = findViewById(R.id.change_name_notice);
        countLayout = findViewById(R.id.layout_count);
        countText = findViewById(R.id.count_text);
        editLine = findViewById(R.id.edit_line);

        Intent intent = getIntent();
        // type decides every branch of the switch below; it is -1 when the caller did not pass it.
        type = intent.getIntExtra("type", -1);
        groupId = intent.getStringExtra("groupId");
        // Optional starting text; without it the editor starts empty.
        String content = intent.getStringExtra("content");
        switch (type) {
            case 1:
                editLine.setVisibility(View.VISIBLE);
                changeNameNotice.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                editText.setMaxLines(1);
                customBaseHeader.setHeaderTitle("编辑群名称");
                editText.setHint("请输入群名称");
                // The filter is installed before setText below, so prefilled content is also cut
                // to 10 characters.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs after every edit and after setText; for example, text "学习" shows
                        // "2/10".
                        String text = editable.toString();
                        int length = text.length();
                        countText.setText(length+"/10");
                    }
                });
                // Set only after the watcher is registered, so the counter already reflects the
                // prefilled text.
                editText.setText(content);
                break;
            case 2:
                customBaseHeader.setHeaderTitle("编辑群简介");
                // Description mode hides the underline and uses a taller multi-line box.
                editLine.setVisibility(View.GONE);
                changeNameNotice.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                editText.setMinLines(4);
                editText.setHint("群主很懒，什么都没有写哦！");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Same counter with the 500 limit; for example, 120 characters shows
                        // "120/500".
                        String text = editable.toString();
                        int length = text.length();
                        countText.setText(length+"/500");
                    }
                });
                editText.setText(content);
                break;
        }

    }



}
