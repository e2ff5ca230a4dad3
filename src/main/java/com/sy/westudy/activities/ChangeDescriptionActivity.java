/*
 * Edits a description passed in the "description" extra and returns it. The header's right button
 * puts the current text under the same key with RESULT_OK, and the left button closes with no
 * result. Text is cut to 100 characters as it changes, and the Enter key is refused once the text
 * has four or more lines.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

public class ChangeDescriptionActivity extends BaseActivity {

    public CustomBaseHeader header;
    public EditText descriptionEdit;


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_change_description;
    }

    @Override
    public void initViewsAndEvents() {
        initViews();
        bindHeader();
    }

    public final void bindHeader() {
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.putExtra("description", descriptionEdit.getText().toString());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    public final void initViews(){
        header = findViewById(R.id.header_change_name);
        header.getTvRight().setTextColor(Color.parseColor("#000000"));
        descriptionEdit = findViewById(R.id.edit_description);
        // The extra must be present, because its length is used to place the cursor at the end of
        // the text.
        String description = getIntent().getStringExtra("description");
        descriptionEdit.setText(description);
        descriptionEdit.setSelection(description.length());
        descriptionEdit.setOnKeyListener(
                (v, keyCode, event) ->
                limitLines(v, keyCode, event));
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() > 100) {
                    // setText runs this watcher again, but the new text has 100 characters, so
                    // cutting stops there. Pasting 130 characters keeps the first 100, with the
                    // cursor at the end.
                    descriptionEdit.setText(text.substring(0, 100));
                    descriptionEdit.setSelection(100);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    private boolean limitLines(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            String text = String.valueOf(descriptionEdit.getText());
            // Lines are counted by splitting on newlines, and split drops trailing empty parts. So
            // "a\nb\nc\nd" counts 4 and blocks Enter, while "a\n\n" counts 1.
            int lines = text.isEmpty() ? 0 : text.split("\n").length;

            // 限制最多4行
            if (lines >= 4) {
                Toast.makeText(this, "最多只能输入4行。", Toast.LENGTH_SHORT).show();
                // Returning true consumes the Enter key so no newline is inserted; returning false
                // lets every other key through.
                return true;
            }
        }
        return false;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }
}
