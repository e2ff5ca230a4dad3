/*
 * Lets the user pick one of two group kinds and confirm it. init wires the header and both option
 * layouts to listeners that set selectedType and call refreshChecks. refreshChecks redraws the
 * check icons, backgrounds and notice for the new choice and records it in appliedType. The first
 * daka choice triggers getPersonInfoRequest, whose callback sets fansStatus from the fan count.
 * ConfirmClickListener later reads selectedType and fansStatus to decide where to go.
 */
package com.sy.westudy.group.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.bumptech.glide.request.RequestOptions;

import com.jaeger.library.StatusBarUtil;

import app.remote.UserApi;

import app.util.ApiClient;
import app.util.DensityUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class CreateGroupActivity extends BaseActivity {

    // 0: nothing chosen, 1: discussion group, 2: daka group
    public int selectedType;
    /**
     * The selectedType last drawn by refreshChecks. It starts at 0, like selectedType, so nothing
     * is redrawn until a real choice is made.
     */
    public int appliedType;

    // -1: not loaded yet, 0: fewer than 10 fans, 1: enough fans
    public int fansStatus = -1;

    public TextView noticeText;
    public ImageView discussCheck, dakaCheck;
    public View discussLayout, dakaLayout;

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {

        CustomBaseHeader base_header = (CustomBaseHeader) findViewById(R.id.header);
        base_header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {

            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        TextView confirmBtn = base_header.getTvRight();
        confirmBtn.setTextColor(getResources().getColor(R.color.base_title));
        // The header's right text acts as the confirm button, and its listener reads this
        // activity's fields when tapped.
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));

        noticeText = (TextView) findViewById(R.id.show_notice);

        discussCheck = (ImageView) findViewById(R.id.discuss_check);
        dakaCheck = (ImageView) findViewById(R.id.daka_check);

        // Converts a 4dp corner radius to pixels for the current density, and each icon is
        // center-cropped before being rounded.
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(this, 4.0f));
        //指定图片变换格式
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), roundedCorners);
        // Both icons start unchecked, which matches selectedType 0.
        Glide.with(this).load(R.mipmap.group_uncheck).apply(requestOptions).into(discussCheck);
        Glide.with(this).load(R.mipmap.group_uncheck).apply(requestOptions).into(dakaCheck);


        discussLayout = findViewById(R.id.layout_discuss);
        discussLayout.setOnClickListener(new DiscussLayoutClickListener(this));
        dakaLayout = findViewById(R.id.layout_daka);
        dakaLayout.setOnClickListener(new DakaLayoutClickListener(this));

    }

    public final void refreshChecks() {

        // Tapping the option that is already drawn returns here, so no images reload and that tap
        // sends no fan request.
        if (selectedType == appliedType) {
            return;
        }

        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(this, 4.0f));
        //指定图片变换格式
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), roundedCorners);

        if (selectedType == 1) {
            Glide.with(this).load(R.mipmap.group_check).apply(requestOptions).into(discussCheck);
            Glide.with(this).load(R.mipmap.group_uncheck).apply(requestOptions).into(dakaCheck);
            discussLayout.setBackgroundResource(R.drawable.group_create_choose_bg);
            dakaLayout.setBackgroundResource(R.drawable.group_create_unchoose_bg);
            noticeText.setVisibility(View.GONE);

        } else {
            Glide.with(this).load(R.mipmap.group_check).apply(requestOptions).into(dakaCheck);
            Glide.with(this).load(R.mipmap.group_uncheck).apply(requestOptions).into(discussCheck);
            dakaLayout.setBackgroundResource(R.drawable.group_create_choose_bg);
            discussLayout.setBackgroundResource(R.drawable.group_create_unchoose_bg);

            // -1 means the fan count is unknown, so it is requested, and the notice keeps its
            // current visibility until the callback sets it.
            if (fansStatus == -1) {
                getPersonInfoRequest();
            } else if (fansStatus == 0) {
                noticeText.setVisibility(View.VISIBLE);
            } else if (fansStatus == 1) {
                noticeText.setVisibility(View.GONE);
            }

        }

        appliedType = selectedType;

    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_create_group;
    }


    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    //获取个人信息

    public final void getPersonInfoRequest() {
        Call<PersonalInfoResponse> call = ApiClient.getInstance().create(UserApi.class).getSelfHomepage();
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                // fansStatus stays -1 on failure. Choosing daka again after switching away
                // retries, while confirm shows the low-fan toast meanwhile.
                Log.e("getPersonInfoRequest", String.valueOf(t.getMessage()));
            }

            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                final PersonalInfoResponse responseBody = response.body();
                // A non-null body with code 0 is required, and any other reply leaves fansStatus
                // unchanged.
                if (responseBody != null && responseBody.getCode() == 0) {

                    // For example, 9 fans gives fansStatus 0 and shows the notice, while 10 gives
                    // 1 and hides it.
                    if (responseBody.getData().getFansCount() >= 10) {
                        fansStatus = 1;
                        noticeText.setVisibility(View.GONE);
                    } else {
                        fansStatus = 0;
                        noticeText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
