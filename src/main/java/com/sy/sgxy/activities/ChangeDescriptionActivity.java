/*
 * Editor for a short description that is passed in, and returned, through the description intent
 * extra. The text is prefilled with the cursor at the end; the header's right button returns the
 * current text with RESULT_OK, and the left button closes without a result. initEditText must run
 * before initHeader because it assigns headerView. Input is limited to 4 lines by blocking Enter
 * and to 100 characters by truncating in the text watcher.
 */
package com.sy.sgxy.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.sgxy.widgets.CustomBaseHeader;

import y2.a_2;

public class ChangeDescriptionActivity extends BaseActivity {

    public CustomBaseHeader headerView;
    public EditText editText;

    public final void initHeader() {
        headerView.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.putExtra("description", editText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initViewsAndEvents() {
        initEditText();
        initHeader();
    }

    public final void initEditText() {
        headerView = findViewById(R.id.headerview);
        headerView.getTvRight().setTextColor(Color.parseColor("#000000"));
        editText = findViewById(R.id.et_description);

        String description = getIntent().getStringExtra("description");
        editText.setText(description);

        // 光标位于文本最后
        editText.setSelection(description.length());

        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 计算当前文本的行数
                String content = String.valueOf(editText.getText());
                // Lines are counted by splitting on newline: "a\nb\nc\nd" gives 4, so Enter is
                // consumed. split drops trailing empty strings, so text ending in newlines counts
                // fewer lines; "a\n" counts as 1.
                int lines = content.isEmpty() ? 0 : content.split("\n").length;
                if (lines >= 4) {
                    Toast.makeText(ChangeDescriptionActivity.this, "最多只能输入4行。", Toast.LENGTH_SHORT).show();
                    return true; // 阻止回车生效
                }
            }
            return false;
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence textCharSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence textCharSequence, int i, int i1, int i2) {
                String text = textCharSequence.toString();
                // setText re-enters this watcher once with exactly 100 characters, where the check
                // fails and the recursion stops; pasting 120 characters keeps the first 100, with
                // the cursor moved to the end.
                if (text.length() > 100) {
                    editText.setText(text.substring(0, 100));
                    editText.setSelection(100);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_change_description;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.white), 0);
        a_2.i(this);
    }
}
