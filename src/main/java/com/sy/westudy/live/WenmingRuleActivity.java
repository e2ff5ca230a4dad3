/*
 * Shows the rules layout as a full activity and closes itself when the known_rule view is tapped.
 */
package com.sy.westudy.live;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sy.sgxy.R;

/**
 * Screen with the room's civility rules (the content of WenmingRuleDialog); its "known" button
 * closes it.
 */
public class WenmingRuleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wenming_rule);
        View known = findViewById(R.id.known_rule);
        // Skipped when the layout has no known_rule view, which leaves no close button.
        if (known != null) {
            known.setOnClickListener(v -> finish());
        }
    }
}
