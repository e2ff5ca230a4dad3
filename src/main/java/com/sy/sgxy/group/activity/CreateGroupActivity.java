/*
 * Lets the user pick one of two group types by tapping two layouts, then submit through the
 * header's right-hand text. Each tap stores the type in groupType, and updateSelection redraws
 * both cards. When type 2 is chosen, updateSelection checks the cached fansState and, if it is
 * still unknown, fetches the user's fan count through getPersonInfoRequest. The submit listener
 * reads groupType and fansState to pick the next screen or show a toast. init must run before any
 * tap, because the click handlers and the network callback use the view fields it assigns.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.widgets.CustomBaseHeader;

import utils.ApiClient;
import utils.DensityUtil;

import api.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statusbar.StatusBarUtil;

public class CreateGroupActivity extends BaseActivity {
    //选择的群类型 0未选择
    public int groupType;
    //上一次群类型
    public int lastGroupType;
    //-1未获取 1可以 0不可以
    public int fansState = -1;

    public TextView tipView;
    public ImageView imageOne, imageTwo;
    public View layoutOne, layoutTwo;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_create_group;
    }

    @Override
    public void initViewsAndEvents() {
        // Builds every view reference and listener, so the fields below are set only after this
        // call.
        init();
    }

    /**
     * Asynchronously loads the user's profile and turns the fan count into fansState, showing or
     * hiding the tip to match.
     */
    public final void getPersonInfoRequest() {
        UserApi api = ApiClient.getInstance().create(UserApi.class);
        api.getPersonalInfo().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse res = response.body();
                // A null body or a nonzero code leaves fansState at -1, so the next switch to type
                // 2 asks again.
                if (res != null && res.getCode() == 0) {
                    // Ten fans is the threshold: 10 gives fansState 1 and hides the tip, while 9
                    // gives 0 and shows it.
                    if (res.getData().getFansCount() >= 10) {
                        fansState = 1;
                        tipView.setVisibility(View.GONE);
                    } else {
                        fansState = 0;
                        tipView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                // A failure is only logged; fansState stays -1 and the tip is left as it was.
                Log.e("getPersonInfoRequest", String.valueOf(t.getMessage()), t);
            }
        });
    }

    public final void init() {
        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        TextView tvRight = header.getTvRight();
        tvRight.setTextColor(getResources().getColor(R.color.color_0088ef));
        // The header's right text acts as the submit button for the chosen type.
        tvRight.setOnClickListener(new SubmitClickListener(this));

        tipView = findViewById(R.id.tipView);
        imageOne = findViewById(R.id.imageOne);
        imageTwo = findViewById(R.id.imageTwo);

        // A 4dp corner radius is converted to pixels and applied after a center crop;
        // updateSelection builds the same options so both icons keep the same shape.
        RoundedCorners bt = new RoundedCorners(DensityUtil.dp2px(this, 4.0F));
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), bt);
        // Both cards start unchecked, matching groupType 0.
        Glide.with(this).load(R.mipmap.icon_group_type_unchecked).apply(options).into(imageOne);
        Glide.with(this).load(R.mipmap.icon_group_type_unchecked).apply(options).into(imageTwo);

        layoutOne = findViewById(R.id.layoutOne);
        layoutOne.setOnClickListener(new TypeOneClickListener(this));
        layoutTwo = findViewById(R.id.layoutTwo);
        layoutTwo.setOnClickListener(new TypeTwoClickListener(this));
    }


    public final void updateSelection() {
        // lastGroupType starts at 0 and the listeners only set 1 or 2, so the first tap always
        // redraws. Tapping the card that is already selected does nothing, which also avoids a
        // second profile request.
        if (groupType == lastGroupType) return;

        RoundedCorners bt = new RoundedCorners(DensityUtil.dp2px(this, 4.0F));
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), bt);
        // Type 1 needs no fan check, so the tip is hidden here whatever fansState holds.
        if (groupType == 1) {
            Glide.with(this).load(R.mipmap.icon_group_type_checked).apply(options).into(imageOne);
            Glide.with(this).load(R.mipmap.icon_group_type_unchecked).apply(options).into(imageTwo);
            layoutOne.setBackgroundResource(R.drawable.shape_create_group_type_clicked);
            layoutTwo.setBackgroundResource(R.drawable.shape_create_group_type);
            tipView.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(R.mipmap.icon_group_type_checked).apply(options).into(imageTwo);
            Glide.with(this).load(R.mipmap.icon_group_type_unchecked).apply(options).into(imageOne);
            layoutTwo.setBackgroundResource(R.drawable.shape_create_group_type_clicked);
            layoutOne.setBackgroundResource(R.drawable.shape_create_group_type);
            // -1 means the count is not known yet, so the request is sent and its callback decides
            // whether the tip is shown.
            if (fansState == -1) {
                getPersonInfoRequest();
            } else if (fansState == 0) {
                tipView.setVisibility(View.VISIBLE);
            } else if (fansState == 1) {
                tipView.setVisibility(View.GONE);
            }
        }
        // Recorded only after redrawing, so the next tap is compared with what is now on screen.
        lastGroupType = groupType;
    }

    public class SubmitClickListener implements View.OnClickListener {
        private final CreateGroupActivity activity;

        public SubmitClickListener(CreateGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // 0 means no card has been tapped yet, so only a toast is shown.
            if (activity.groupType == 0) {
                Toast.makeText(activity.getApplicationContext(), "\u8bf7\u5148\u9009\u62e9\u4e00\u79cd\u521b\u5efa\u7c7b\u578b", Toast.LENGTH_LONG).show();
            } else if (activity.groupType == 1) {
                Intent intent = new Intent(activity, ChooseFriendActivity.class);
                activity.startActivity(intent);
                // Finishing means Back from the next screen does not return here.
                activity.finish();
            } else if (activity.groupType == 2) {
                // Only a confirmed 1 goes on; both 0 and a still-pending -1 get the refusal toast.
                if (activity.fansState == 1) {
                    Intent intent = new Intent(activity, SetDakaTargetActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "\u60a8\u7684\u7c89\u4e1d\u4e0d\u8db310\u4eba,\u672a\u8fbe\u5230\u521b\u5efa\u6761\u4ef6\u3002", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class TypeOneClickListener implements View.OnClickListener {
        private final CreateGroupActivity activity;

        public TypeOneClickListener(CreateGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The type must be stored before updateSelection runs, because that method reads it.
            activity.groupType = 1;
            activity.updateSelection();
        }
    }

    public class TypeTwoClickListener implements View.OnClickListener {
        private final CreateGroupActivity activity;

        public TypeTwoClickListener(CreateGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same order as type one: store 2, then redraw, which may start the fan-count request.
            activity.groupType = 2;
            activity.updateSelection();
        }
    }

    @Override
    public void setStatusBar() {
        // Colours the status bar with the white resource.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }
}
