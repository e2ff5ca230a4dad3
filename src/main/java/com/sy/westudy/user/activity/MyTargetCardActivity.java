/*
 * Shows the user's current learning target on a card and lets them add or change it. init wires
 * the back and add buttons, then fetches the user's own homepage. The fetch callback shows the
 * target and relabels the button, or hides the card when no target is set. The add button opens
 * AddNewTargetActivity for a result with request code 34, and onActivityResult shows any non-empty
 * "target" it returns. Both buttons route their clicks through AspectManager with AspectJ join
 * points, and the real actions live in onBackClick and onAddTargetClick.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.PersonalInfoResponse;

import app.remote.UserApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

import closure.MyTargetBackClosure;
import closure.MyTargetAddClosure;

public class MyTargetCardActivity extends BaseActivity {

    /**
     * Target name from the last successful homepage response; it may be null or empty.
     */
    public String targetName;
    public View targetLayout;
    public TextView targetText;
    public TextView addTargetButton;

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_target_card;
    }

    @Override
    public void destroyViewAndThing() {
    }

    /**
     * Listeners are set before the request so both buttons work while the fetch is pending.
     */
    public final void init() {
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        targetLayout = findViewById(R.id.target_layout);
        targetText = findViewById(R.id.target);
        addTargetButton = findViewById(R.id.add_target);
        addTargetButton.setOnClickListener(new AddTargetClickListener(this));
        getPersonInfoRequest();

    }

    public final void getPersonInfoRequest() {
        ApiClient.getInstance().create(UserApi.class).getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse result = response.body();
                // A null body or a non-zero code leaves the card in the state set by its layout.
                if (result == null || result.getCode() != 0) {

                } else {
                    String target = result.getData().getCurrentLearnTargetName();
                    targetName = target;
                    if (!TextUtils.isEmpty(target)) {
                        targetLayout.setVisibility(View.VISIBLE);
                        targetText.setText(target);
                        // The button label changes to "修改目标" only when a target exists.
                        addTargetButton.setText("修改目标");
                    } else {
                        targetLayout.setVisibility(View.GONE);
                    }
                }
            }

            // On a network failure nothing happens, and the card keeps its initial state.
            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Back handler: onClick wraps the click in a join point and hands it to AspectManager, while
     * onBackClick finishes the activity.
     */
    public static class BackClickListener implements View.OnClickListener {
        public final MyTargetCardActivity activity;

        public BackClickListener(MyTargetCardActivity activity) {
            this.activity = activity;
        }

        /**
         * Built once in the static initializer and reused for every click.
         */
        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;
        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("MyTargetCardActivity.java", MyTargetCardActivity.BackClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.sy.westudy.user.activity.MyTargetCardActivity$1", "android.view.View", "v", "", "void"), 69);
        }

        /**
         * Parameters come in the same order as the array handed to the closure in onClick.
         */
        public static final void onBackClick(MyTargetCardActivity.BackClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            listener.activity.finish();
        }
        @Override
        public void onClick(View v) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(MyTargetCardActivity.BackClickListener.onClickStaticPart, this, this, v);
                AspectManager.getInstance().execute(new MyTargetBackClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        // Rethrows a checked throwable from the advice without wrapping it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Add or change button handler using the same join-point routing; onAddTargetClick launches
     * the target editor.
     */
    public static class AddTargetClickListener implements View.OnClickListener {
        public final MyTargetCardActivity activity;

        public AddTargetClickListener(MyTargetCardActivity activity) {
            this.activity = activity;
        }

        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;
        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("MyTargetCardActivity.java", MyTargetCardActivity.AddTargetClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.sy.westudy.user.activity.MyTargetCardActivity$2", "android.view.View", "v", "", "void"), 89);
        }

        public static final void onAddTargetClick(MyTargetCardActivity.AddTargetClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            Intent intent = new Intent(listener.activity, AddNewTargetActivity.class);
            // Request code 34 must match the check in onActivityResult, or the returned target is
            // ignored.
            listener.activity.startActivityForResult(intent, 34);
        }
        @Override
        public void onClick(View v) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(MyTargetCardActivity.AddTargetClickListener.onClickStaticPart, this, this, v);
                AspectManager.getInstance().execute(new MyTargetAddClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        // Rethrows a checked throwable from the advice without wrapping it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 34 with a non-empty "target" extra updates the card; a
        // cancel or an empty value leaves it unchanged.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            if (data != null) {
                String target = data.getStringExtra("target");
                if (!TextUtils.isEmpty(target)) {
                    targetText.setText(target);
                    targetLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
