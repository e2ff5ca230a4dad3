/*
 * Runs the real-name verification screen. On start it asks the server for the user's ID-card
 * binding status and shows either the entry form (status 0) or a result panel for success, pending
 * or failure. Submitting the form checks a Chinese name, and the 18-character ID number when
 * needIdNo is set, then either sends the identity at once or first binds a phone number confirmed
 * by an SMS code. Retrofit callbacks chain the steps: loadIdentityStatus sets needIdNo and calls
 * initFromIntent, submitForm calls bindPhone, and bindPhone calls submitIdentity, which shows the
 * status the server returns. The later steps read the shared needIdNo flag, the Intent phone and
 * userId.
 */
package com.sy.sgxy.activities;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.sgxy.user.bean.BindingIdcardBean;
import com.sy.sgxy.user.bean.BindingIdcardData;
import com.sy.sgxy.user.bean.LoginResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CommonNoticeDialog;
import com.sy.sgxy.widgets.NewRightFuncEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;

import api.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statusbar.StatusBarUtil;

public class IdentityVerificationActivity extends BaseActivity {

    public NewRightFuncEditText nameEditText;
    public NewRightFuncEditText idNumberEditText;
    public NewRightFuncEditText phoneEditText;
    public LinearLayout phoneLayout;
    public NewRightFuncEditText codeEditText;
    public LinearLayout nameLayout;
    public LinearLayout idNumberLayout;
    /**
     * This is not a separate view but the right-hand text of the code field, so it can only be
     * bound after codeEditText.
     */
    public TextView sendCodeButton;
    /**
     * Holds a timer only while a 60-second resend countdown runs; onFinish and destroyViewAndThing
     * set it back to null.
     */
    public CountDownTimer countDownTimer;
    public ImageView statusIcon;
    public TextView statusTitle;
    public TextView statusDesc;
    public TextView actionButton;
    /**
     * The phone passed in the launching Intent, possibly null. It is distinct from the phone typed
     * into phoneEditText, which submitForm and sendSmsCode read into locals of the same name.
     */
    public String phone;
    public String name;
    /**
     * Read from preferences in initViews, or -1 when nothing is stored; it is sent with both the
     * status query and the identity submission.
     */
    public long userId;
    /**
     * Starts as true in initViews and is replaced from the status response. It decides which rows
     * initFromIntent hides and which branch submitForm takes.
     */
    public Boolean needIdNo;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_identity_verification;
    }

    @Override
    public void initViewsAndEvents() {
        initViews();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Cancels a running countdown so that its onTick no longer updates the button after the screen
     * is torn down.
     */
    @Override
    public void destroyViewAndThing() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void initViews() {
        // userId must be set before loadIdentityStatus runs at the end of this method, because the
        // query sends it.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        // 绑定控件
        nameEditText = findViewById(R.id.et_name);
        idNumberEditText = findViewById(R.id.et_id_number);
        phoneEditText = findViewById(R.id.et_phone);
        phoneLayout = findViewById(R.id.phone_layout);
        codeEditText = findViewById(R.id.code);
        nameLayout = findViewById(R.id.name_layout);
        idNumberLayout = findViewById(R.id.id_number_layout);
        sendCodeButton = codeEditText.getRightText();

        // 绑定状态显示控件
        statusIcon = findViewById(R.id.iv_status);
        statusTitle = findViewById(R.id.tv_status_title);
        statusDesc = findViewById(R.id.tv_status_desc);
        actionButton = findViewById(R.id.btn_action);
        // This default holds until a status response with data arrives; if the query fails or
        // returns no bean, it stays true.
        needIdNo = true;
        // 设置点击监听
        findViewById(R.id.btn_submit).setOnClickListener(this::onSubmitClick);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        sendCodeButton.setOnClickListener(this::onSendCodeClick);

        // Runs last so that every view the callbacks touch is already bound.
        loadIdentityStatus();
    }

    /**
     * Only a response with code 0 and a non-null bean updates needIdNo, shows that bean's status
     * and applies the Intent extras. Any other response falls back to the blank form through
     * showStatus(0). A network failure only shows a toast and leaves the layout's initial
     * visibility as it is.
     */
    public final void loadIdentityStatus() {
        ApiClient.getInstance().create(UserApi.class).queryIdcardBinding(userId).enqueue(new retrofit2.Callback<BindingIdcardData>() {
            @Override
            public void onResponse(Call<BindingIdcardData> call, Response<BindingIdcardData> response) {
                BindingIdcardData data = response.body();
                if (data != null && data.getCode() == 0) {
                    BindingIdcardBean bean = data.getData();
                    if (bean != null) {
                        // Only the exact string "1" makes needIdNo true; any other value makes it
                        // false.
                        needIdNo = bean.getisNeedIdNo().equals("1");
                        showStatus(bean.getStatus());
                        // Runs after showStatus, so the form rows are adjusted even while the
                        // status panel hides the form.
                        initFromIntent();
                        return;
                    }
                }
                showStatus(0);
            }

            @Override
            public void onFailure(Call<BindingIdcardData> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "身份证绑定信息查询失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * With needIdNo true, the phone row is hidden only when the Intent supplied a phone, because
     * submitForm then skips phone binding. With needIdNo false, the row is always hidden and is
     * prefilled from the Intent when a phone is present, so the phone check in submitForm reads
     * that prefilled value.
     */
    public final void initFromIntent() {
        // 获取传递过来的参数
        Intent intent = getIntent();
        phone =intent.getStringExtra("phone");
        name = intent.getStringExtra("name");

        if(needIdNo){
            if(phone != null){
                phoneLayout.setVisibility(View.GONE);
            }
        }else{
            if(phone != null){
                phoneEditText.setEditText(phone);
            }
            phoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 shows the form and hides the status panel, while 1, 2 and 3 set the icon and texts
     * and swap the panels. Any other value skips all three branches but still swaps the panels,
     * leaving whatever icon and text the panel already holds.
     */
    public final void showStatus(int status) {
        View statusContainer = findViewById(R.id.ll_status_container);
        View formContainer = findViewById(R.id.scrollView);

        // 认证状态常量
        // 0：未认证 1：已认证 2：认证中 3：认证失败

        if (status == 0) {
            // 未认证：显示表单
            formContainer.setVisibility(View.VISIBLE);
            statusContainer.setVisibility(View.GONE);
            return;
        }

        // 其他状态：显示状态信息
        if (status == 1) {
            // 已认证
            statusIcon.setImageResource(R.mipmap.ic_auth_success);
            statusTitle.setText("认证成功");
            statusDesc.setText("已认证成功，快去体验更多功能");
        } else if (status == 2) {
            // 认证中
            statusIcon.setImageResource(R.mipmap.ic_auth_pending);
            statusTitle.setText("审核中");
            statusDesc.setText("认证审核中，请耐心等待");
        } else if (status == 3) {
            // 认证失败
            statusIcon.setImageResource(R.mipmap.ic_auth_failed);
            statusTitle.setText("认证失败");
            statusDesc.setText("认证失败，请重新认证或联系客服");
            // The action button is made visible only for the failed state; its click goes back to
            // the form through showStatus(0).
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(this::onRetryClick);
        }
        // 显示状态容器，隐藏表单容器
        formContainer.setVisibility(View.GONE);
        statusContainer.setVisibility(View.VISIBLE);
    }

    private void onSubmitClick(View v) {
        submitForm();
    }

    private void onSendCodeClick(View v) {
        sendSmsCode();
    }

    private void onRetryClick(View v) {
        // 重新显示表单
        showStatus(0);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Checks the typed phone in two steps, an exact length of 11 and then the prefix pattern,
     * before a code is requested.
     */
    public final void sendSmsCode() {
        // 获取手机号
        String phone = phoneEditText.getEditString();
        if(phone == null || phone.length() != 11){
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // Accepts 13x, 18x, 145, 147, 15 followed by any digit except 4, 166, 17x or 19x, then 8
        // more digits. For example, a number starting 154 is rejected while one starting 158
        // passes.
        String phonePattern = "^((1[3,8][0-9])|(14[5,7])|(15[^4\\D])|(166)|(17[0-9])|(19[0-9]))\\d{8}$";
        Pattern pattern1 = Pattern.compile(phonePattern);
        Matcher matcher1 = pattern1.matcher(phone);
        if (!(matcher1.matches())) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }

        // Taps are blocked while the request is in flight. A failed send, or the countdown's
        // onFinish, sets the button clickable again.
        sendCodeButton.setClickable(false);
        ApiClient.getInstance().create(UserApi.class).sendSmsCode("" + phone, null)
                .enqueue(new retrofit2.Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse data = response.body();
                        if(data != null){
                            // Only code 0 starts the countdown, which keeps the button disabled.
                            // Code 10402 re-enables the button and shows the server's message, and
                            // any other code re-enables it silently. An empty body or a network
                            // failure re-enables it with a generic toast.
                            if(data.getCode() == 0){
                                Toast.makeText(getApplicationContext(), "发送成功，请注意查收！", Toast.LENGTH_LONG).show();
                                startCountDown();
                            }else if(data.getCode() == 10402){
                                sendCodeButton.setClickable(true);
                                Toast.makeText(getApplicationContext(), data.getMessage(), Toast.LENGTH_LONG).show();
                            }else{
                                sendCodeButton.setClickable(true);
                            }
                        }else{
                            sendCodeButton.setClickable(true);
                            Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        sendCodeButton.setClickable(true);
                        Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Counts down 60 seconds in 1-second ticks, greying the button and showing the seconds left
     * through the send_code_countdown format string.
     */
    public final void startCountDown() {

        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,900 ms left shows as 59.
                long seconds = millisUntilFinished / 1000;
                sendCodeButton.setTextColor(Color.parseColor("#9E9E9E"));
                sendCodeButton.setText(String.format(getString(R.string.send_code_countdown), seconds));
                sendCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Clearing the field records that no timer is running, so destroyViewAndThing has
                // nothing to cancel.
                if(countDownTimer != null){
                    countDownTimer = null;
                }
                // When the countdown ends, the button turns green, reads "重发" and accepts taps
                // again.
                sendCodeButton.setTextColor(Color.parseColor("#9FC77E"));
                sendCodeButton.setText("重发");
                sendCodeButton.setClickable(true);
            }
        }.start();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: the name, then the ID number
     * when needIdNo is set, then the phone, then a 4-digit code.
     */
    public final void submitForm() {
        // 验证姓名
        String name = nameEditText.getEditString();
        if(name == null || !isValidName(name)){
            Toast.makeText(getApplicationContext(), "请输入正确的姓名", Toast.LENGTH_LONG).show();
            return;
        }

        // 验证身份证号码
        String idNumber = idNumberEditText.getEditString();
        // When needIdNo is false, the ID number is not checked at all and is passed on exactly as
        // typed.
        if(needIdNo){
            // isValidIdNo returns true for a bad number, so true here means reject.
            if(isValidIdNo(idNumber)){
                Toast.makeText(getApplicationContext(), "请输入正确的身份证号", Toast.LENGTH_LONG).show();
                return;
            }
            // Tests the phone from the Intent, not the typed one. When it is present, the identity
            // goes straight to submitIdentity with an empty phone and no SMS step.
            if(phone != null){
                submitIdentity(name, idNumber, "");
                return;
            }
        }

        // 验证手机号
        String phone = phoneEditText.getEditString();
        if(phone == null || phone.length() != 11){
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }

        String phonePattern = "^((1[3,8][0-9])|(14[5,7])|(15[^4\\D])|(166)|(17[0-9])|(19[0-9]))\\d{8}$";
        Pattern pattern1 = Pattern.compile(phonePattern);
        Matcher matcher1 = pattern1.matcher(phone);
        if (!(matcher1.matches())) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }

        // 验证验证码
        String code = codeEditText.getEditString();
        // The length check comes before the pattern, which then requires all four characters to be
        // digits; "12a4" passes the length check but fails the pattern.
        if(code == null || code.length()!=4){
            Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_LONG).show();
            return;
        }

        String codePattern = "^\\d{4}$";
        Pattern pattern2 = Pattern.compile(codePattern);
        Matcher matcher2 = pattern2.matcher(code);

        if (!(matcher2.matches())) {
            Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_LONG).show();
            return;
        }
        // idNumber is carried along so that bindPhone can hand it to submitIdentity once the phone
        // is bound.
        bindPhone(code, phone, name, idNumber);
    }

    /**
     * Sends the code, phone and name as a JSON body; the ID number is not part of this request.
     * Codes 0 and 11026 both go on to submitIdentity with the bound phone. Any other code shows
     * the server's message, or a default text when that message is null or empty.
     */
    public final void bindPhone(String code, String phone, String name, String idNumber) {
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("code", code);
            jsonObjectData.put("phone", phone);
            jsonObjectData.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObjectData.toString();
        final RequestBody rbBodyData = RequestBody.create(MediaType.f("application/json; charset=utf-8"), jsonData);
        ApiClient.getInstance().create(UserApi.class).bindPhone(rbBodyData).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse data = response.body();
                if(data != null){
                    if(data.getCode() == 0){
                        submitIdentity(name, idNumber, phone);
                    }else if(data.getCode() == 11026){
                        submitIdentity(name, idNumber, phone);
                    }else{
                        String message = data.getMessage();
                        if(message == null || message.length() == 0){
                            message = "绑定手机号失败，请稍后重试";
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "绑定手机号失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "绑定手机号失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends userId, name, ID number and phone as JSON, with the three image URL fields always set
     * to empty strings. On code 0 with a data bean, it shows the returned status and then a notice
     * dialog; every other outcome shows the same failure toast.
     */
    public final void submitIdentity(String name, String idNumber, String phone) {
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("userId", userId);
            jsonObjectData.put("name", name);
            jsonObjectData.put("idNo", idNumber);
            jsonObjectData.put("phone", phone);
            jsonObjectData.put("zhengmianUrl", "");
            jsonObjectData.put("fanmianUrl", "");
            jsonObjectData.put("shouchiUrl", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "sendIdcardAuth: " + jsonObjectData);

        String jsonData = jsonObjectData.toString();
        final RequestBody rbBodyData = RequestBody.create(MediaType.f("application/json; charset=utf-8"), jsonData);
        ApiClient.getInstance().create(UserApi.class).submitIdcardAuth(rbBodyData).enqueue(new Callback<BindingIdcardData>() {
            @Override
            public void onResponse(Call<BindingIdcardData> call, Response<BindingIdcardData> response) {
                BindingIdcardData data = response.body();
                if(data != null && data.getCode() == 0){
                    BindingIdcardBean bean = data.getData();
                    if(bean != null) {
                        showStatus(bean.getStatus());
                        // The callback can arrive after the activity is finishing or destroyed.
                        // The dialog is skipped in that case, while the status update above still
                        // runs.
                        if (!isFinishing() && !isDestroyed() ) {
                            // 弹窗提示
                            CommonNoticeDialog dialog = new CommonNoticeDialog(IdentityVerificationActivity.this);
                            dialog.setMessage("身份证绑定成功,请耐心等待人。人工审核时间 24 小时。");
                            dialog.setConfirmText("确定");
                            dialog.setOnConfirmListener(() -> {
                                // 点击确定按钮后的操作  这里可以根据需要自己写逻辑
                            });
                            dialog.show();
                            // The width is changed after show(), once the dialog's window is up;
                            // 80% of a display 1080 pixels wide gives 864.
                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = (int)(getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                            dialog.getWindow().setAttributes(lp);
                        }
                    }else{
                        // 提交失败，可根据返回的错误信息做相应提示
                        Toast.makeText(getApplicationContext(), "身份证绑定失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // 提交失败，可根据返回的错误信息做相应提示
                    Toast.makeText(getApplicationContext(), "身份证绑定失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BindingIdcardData> call, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "身份证绑定失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 验证姓名
     */
    public static boolean isValidName(String name) {
        // Accepts only names of 2 to 6 characters; null, empty and longer inputs are rejected
        // before the pattern runs.
        if(name == null || name.isEmpty() || name.length()< 2 || name.length() > 6){
            return false;
        }
        // Every character must fall between U+4E00 and U+9FA5. A three-character Han name passes,
        // while any Latin letter, digit, space or middle dot makes it fail.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]+");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * 验证身份证号码，返回 true 表示号码无效
     */
    public static boolean isValidIdNo(String idNo) {
        //身份证号码规则(18位)
        Pattern idNoPattern = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}(\\d|X)$");

        //判断号码的合法性并返回结果
        if(idNo!=null && idNoPattern.matcher(idNo).matches()){
            //将字符串转换成字符数组,方便与预设字符数组一一比较
            char[] char_Id = idNo.toCharArray();

            //预设的加权因子数组
            int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            //预设的根据加权求余的结果
            char[] vertify = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

            // The first 17 digits are multiplied by their weights and summed; the sum modulo 11
            // indexes vertify to give the expected 18th character. For example, a sum of 250 gives
            // 250 % 11 = 8 and vertify[8] is '4', so the number is valid only if it ends in 4.
            int sum = 0;//用于存放根据加权因子去乘身份证数值的乘积

            for (int i=0;i< char_Id.length - 1;i++) {
                // Subtracting 48, the code of '0', turns each digit character into its value; the
                // pattern has already ensured these 17 characters are digits.
                sum += (int)(char_Id[i]-48) * weight[i];
            }
            // Returns true, meaning invalid, when the computed check character differs from the
            // 18th. A lowercase x never reaches this line, because the pattern allows only an
            // uppercase X.
            return vertify[sum % 11] != char_Id[17];
        }
        // A null number, or one the pattern rejects (such as a 15-digit number), is reported as
        // invalid.
        return true;
    }
}
