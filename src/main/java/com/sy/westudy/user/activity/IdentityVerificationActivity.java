/*
 * Runs the identity verification screen, which can bind a phone number, an ID card and a face
 * photo for the stored user. On start, initViews wires the inputs and calls loadIdCardStatus. The
 * server status then sets the needIdNo and faceRecognitionRequired flags, chooses between the
 * status panel and the input panel, and lets setViewType hide the inputs that are not needed.
 * Submitting validates the inputs, then either calls bindPhone, which chains into bindIdCard, or
 * calls bindIdCard directly. When a face photo is required, bindIdCard first detours through the
 * face recognition screen, and onFaceResult calls it again with the image URL. A 60-second
 * CountDownTimer throttles the send-code button and is cancelled in destroyViewAndThing.
 */
package com.sy.westudy.user.activity;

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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.BindingIdcardBean;
import com.sy.westudy.user.bean.BindingIdcardData;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonNoticeDialog;
import com.sy.westudy.widgets.NewRightFuncEditText;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.UserApi;
import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides the BaseActivity members for the layout id, the status bar setup, view initialisation
 * and teardown; all requests go out through ApiClient and UserApi with Retrofit enqueue callbacks.
 */
public class IdentityVerificationActivity extends BaseActivity {
    public NewRightFuncEditText nameEdit;
    public NewRightFuncEditText idNumberEdit;
    public NewRightFuncEditText phoneNumberEdit;
    public NewRightFuncEditText verificationCodeEdit;
    public TextView sendCodeButton;
    public ImageView statusIcon;
    public TextView statusText;
    public TextView statusDescription;
    public TextView resubmitButton;

    public LinearLayout idNumberLayout;
    public LinearLayout phoneNumberLayout;
    public LinearLayout verificationCodeLayout;

    public CountDownTimer codeCountDownTimer;

    /**
     * These flags are boxed and unboxed in bindIdCard, setViewType and submit, so they must be
     * assigned before those run; initViews sets both to true until loadIdCardStatus replaces them.
     */
    public Boolean needIdNo;
    public Boolean faceRecognitionRequired;

    public long userId;

    public String realName;
    public String phone;

    /**
     * Filled by submit and bindPhone and read again by onFaceResult, which runs after the face
     * screen returns and has no other source for the typed name, ID number and phone.
     */
    public String inputName;
    public String inputIdNumber;
    public String inputPhone;

    // 使用 Activity Result API 注册人脸识别回调
    public final ActivityResultLauncher<Intent> faceLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::onFaceResult);

    /**
     * Returns false only when the input matches the 18-character pattern and its last character
     * equals the computed check character; null, a pattern mismatch or a check mismatch all return
     * true, and submit treats true as a rejection.
     */
    public static boolean isValidIdNumber(String idCard) {
        // 定义正则表达式模式，用于匹配18位中国大陆公民身份证号码
        String regex = "^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}(\\d|X)$";

        Pattern pattern = Pattern.compile(regex);
        if (idCard != null && pattern.matcher(idCard).matches()) {
            // Weighted checksum over the first 17 digits: each digit is multiplied by its factor
            // and the products are summed. The sum mod 11 indexes parity, so a sum of 100 gives
            // index 1, and the expected final character is '0'.
            int[] factor = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            char[] parity = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

            char[] idCardChars = idCard.toCharArray();
            int sum = 0;
            for (int i = 0; i < factor.length; i++) {
                // Only digits reach this loop because the regex has already passed, so subtracting
                // '0' gives the digit value; index 17 can only be a digit or 'X'.
                sum += (idCardChars[i] - '0') * factor[i];
            }
            int checkCodeIndex = sum % 11;
            return parity[checkCodeIndex] != idCardChars[17];
        }
        return true;
    }

    public static boolean isValidName(String name){
        String regex = "^[\\u4e00-\\u9fa5]+$";
        Pattern pattern = Pattern.compile(regex);
        if(name == null || name.isEmpty()){
            return false;
        }
        if(name.length() < 2 || name.length() > 20){
            return false;
        }
        if(name.matches(".*[A-Za-z0-9].*")){
            return false;
        }
        // The character-range regex is applied only below 4 characters, so longer names may
        // contain punctuation or other non-alphanumeric symbols.
        if (name.length() < 4) {
            Matcher matcher = pattern.matcher(name);
            return matcher.matches();
        } else {
            return true;
        }
    }

    /**
     * The first call, with an empty imgUrl, starts face recognition when it is required and sends
     * nothing to the server. onFaceResult calls back with the returned URL, and only that call
     * posts the binding.
     */
    public final void bindIdCard(String name, String idNo, String phone, String imgUrl){
        // 检查是否需要自拍
        if(faceRecognitionRequired && "".equals(imgUrl)){
            // Only the name is passed to the face screen; the ID number and phone wait in
            // inputIdNumber and inputPhone until the result comes back.
            Intent intent = new Intent(IdentityVerificationActivity.this, FaceRecognitionAlertActivity.class);
            intent.putExtra("userName", name);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            faceLauncher.launch(intent);
            return;
        }
        // The request always sends empty front and back image URLs; the only image sent is the
        // face photo URL, under shouchiUrl.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("userId",userId);
            jsonObject.put("name",name);
            jsonObject.put("idNo",idNo);
            jsonObject.put("phone",phone);
            jsonObject.put("zhengmianUrl","");
            jsonObject.put("fanmianUrl","");
            jsonObject.put("shouchiUrl", imgUrl);
        }catch(JSONException e){
            e.printStackTrace();
        }
        Log.d("TAG", "sendIdcardAuth: " + jsonObject);
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        ApiClient.getInstance().create(UserApi.class).authIdCard(requestBody).enqueue(new Callback<BindingIdcardData>() {
            @Override
            public void onResponse(Call<BindingIdcardData> call, Response<BindingIdcardData> response) {
                BindingIdcardData bindingIdcardData = response.body();
                // Success needs both code 0 and a non-null data object; every other outcome,
                // including a transport failure, shows the same retry toast.
                if(bindingIdcardData != null && bindingIdcardData.getCode() == 0){
                    BindingIdcardBean bindingIdcardBean = bindingIdcardData.getData();
                    if(null == bindingIdcardBean){
                        Toast.makeText(getApplicationContext(),"身份证绑定失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The returned status switches the screen to the status panel, unless the
                    // status is 0, before the confirmation dialog appears.
                    updateAuthStatus(bindingIdcardBean.getStatus());
                    // 显示绑定成功弹窗
                    if(!isFinishing() && !isDestroyed()) {
                        CommonNoticeDialog dialog = new CommonNoticeDialog(IdentityVerificationActivity.this);
                        dialog.setNoticeText("身份证绑定成功,请耐心等待人。人工审核时间 24 小时。");
                        dialog.setOkText("确定");
                        dialog.setConfirmCallback(() -> {});
                        dialog.show();
                        // 调整宽度为屏幕的 0.8 倍
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                        dialog.getWindow().setAttributes(params);
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "身份证绑定失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BindingIdcardData> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "身份证绑定失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The number is checked for 11 characters and then against the mobile prefix regex before any
     * request goes out; on failure the button stays clickable.
     */
    public final void sendVerifyCode(){
        CharSequence phoneStr = phoneNumberEdit.getEditString();
        if (phoneStr == null || phoneStr.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // The number needs a listed prefix followed by eight digits, so "13812345678" (138 plus 8
        // digits) passes. After "15" the next digit can be anything except 4.
        Pattern phoneFmt = Pattern.compile("^((1[3,8][0-9])|(14[5,7])|(15[^4\\D])|(166)|(17[0-9])|(19[0-9]))\\d{8}$");
        if (!phoneFmt.matcher(phoneStr).matches()) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // The button is disabled before the request so that repeated taps cannot send duplicate
        // codes. Every path except success enables it again.
        sendCodeButton.setClickable(false);
        ApiClient.getInstance().create(UserApi.class).sendVerifyCode(phoneStr + "",  null).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if (loginResponse != null) {
                    if (loginResponse.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "发送成功，请注意查收！", Toast.LENGTH_LONG).show();
                        // On success the countdown takes over the button state and enables it
                        // again when it finishes, so this path returns without re-enabling it
                        // here.
                        startCountDown();
                        return;
                    } else if (loginResponse.getCode() == 10402){
                        // Code 10402 shows the server's message. Other non-zero codes show no
                        // toast and only re-enable the button.
                        Toast.makeText(getApplicationContext(), loginResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
                sendCodeButton.setClickable(true);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                sendCodeButton.setClickable(true);
            }
        });
    }

    /**
     * Runs only after loadIdCardStatus has set the flags and the status. The phone and name extras
     * from the intent decide which input rows stay visible.
     */
    public final void setViewType(){
        Intent intent = getIntent();
        // The phone and name come from the launching intent; bindPhone sends the name typed in.
        phone = intent.getStringExtra("phone");
        realName = intent.getStringExtra("name");
        Log.d("TAG", "setViewType: phone:" + phone);

        // When an ID number is needed and the intent already has a phone, the phone and code rows
        // are hidden. submit then skips bindPhone and calls bindIdCard directly.
        if(needIdNo){
            // 需要输入身份证号码
            if(null != phone && !phone.isEmpty()){
                // 已有电话信息，隐藏手机号和验证码输入
                phoneNumberLayout.setVisibility(View.GONE);
                verificationCodeLayout.setVisibility(View.GONE);
            }
        }else{
            // 预填已有的手机号
            if(null != phone && !phone.isEmpty()) {
                phoneNumberEdit.setEditText(phone);
            }
            // 不需要输入身份证号码
            idNumberLayout.setVisibility(View.GONE);
        }

        // The submit button is relabelled to show that pressing it leads to face verification
        // rather than an immediate binding.
        if(faceRecognitionRequired){
            TextView authButton = (TextView) findViewById(R.id.auth_idcard_btn);
            authButton.setText("刷脸认证");
        }
    }

    /**
     * 更新认证状态显示
     */
    public final void updateAuthStatus(int status) {
        // Statuses 1 to 3 set the icon and texts and then fall through to show the status panel.
        // Any other non-zero value also shows the status panel, keeping whatever icon and text
        // were there before.
        switch (status) {
            case 1:
                // 已认证
                statusIcon.setImageResource(R.mipmap.status_authentication_success);
                statusText.setText("认证成功");
                statusDescription.setText("已认证成功，快去体验更多功能");
                break;
            case 2:
                // 审核中
                statusIcon.setImageResource(R.mipmap.status_under_review);
                statusText.setText("审核中");
                statusDescription.setText("认证审核中，请耐心等待");
                break;
            case 3:
                // 认证失败
                statusIcon.setImageResource(R.mipmap.status_authentication_failed);
                statusText.setText("认证失败");
                statusDescription.setText("认证失败，请重新认证或联系客服");

                // 显示重新提交按钮
                resubmitButton.setVisibility(View.VISIBLE);
                // Only the failed status offers resubmission; pressing the button calls
                // updateAuthStatus(0) to return to the input form.
                resubmitButton.setOnClickListener(this::onResubmitClicked);
                break;
            case 0:
                // 展示输入身份证页面
                findViewById(R.id.status).setVisibility(View.GONE);
                findViewById(R.id.input_idcard).setVisibility(View.VISIBLE);
                // Status 0 returns early so that the lines after the switch do not hide the input
                // form again.
                return;
        }

        findViewById(R.id.input_idcard).setVisibility(View.GONE);
        findViewById(R.id.status).setVisibility(View.VISIBLE);
    }

    /**
     * Validates in order and stops at the first failure with a toast: name, then (if needed) ID
     * number, then phone and a 4-digit code whenever a phone must be bound. The phone check here
     * reads the phone field from the intent, not the edit box.
     */
    public final void submit(){
        // 检测实名信息的格式
        inputName = nameEdit.getEditString();
        if(null == inputName || !isValidName(inputName)){
            Toast.makeText(getApplicationContext(), "请输入正确的姓名", Toast.LENGTH_LONG).show();
            return;
        }
        inputIdNumber = idNumberEdit.getEditString();
        if(needIdNo){
            // 检测身份证号码的格式
            if(isValidIdNumber(inputIdNumber)){
                Toast.makeText(getApplicationContext(), "请输入正确的身份证号", Toast.LENGTH_LONG).show();
                return;
            }

            // 需要输入身份证号码
            if(null == phone || phone.isEmpty()){
                // 没有电话信息，先绑定电话再输入身份信息

                // 检测手机号码格式
                CharSequence phoneStr = phoneNumberEdit.getEditString();
                if (phoneStr == null || phoneStr.length() != 11) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                Pattern phoneFmt = Pattern.compile("^((1[3,8][0-9])|(14[5,7])|(15[^4\\D])|(166)|(17[0-9])|(19[0-9]))\\d{8}$");
                if (!phoneFmt.matcher(phoneStr).matches()) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                // The code must be exactly four ASCII digits: the length check rejects other
                // lengths, and the regex then rejects non-digits such as "12a4".
                String verifyCode = verificationCodeEdit.getEditString();
                if(null == verifyCode || verifyCode.length() != 4){
                    Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                Pattern codeFmt = Pattern.compile("^\\d{4}$");
                if (!codeFmt.matcher(verifyCode).matches()) {
                    Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                // 绑定电话号码后，再绑定身份证
                bindPhone(verifyCode, phoneStr + "", inputName, inputIdNumber);
            }else{
                // 已有电话信息，直接绑定身份证号
                bindIdCard(inputName, inputIdNumber, "", "");
            }
        }else{
            // 检测手机号码格式
            CharSequence phoneStr = phoneNumberEdit.getEditString();
            if (phoneStr == null || phoneStr.length() != 11) {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
                return;
            }
            Pattern phoneFmt = Pattern.compile("^((1[3,8][0-9])|(14[5,7])|(15[^4\\D])|(166)|(17[0-9])|(19[0-9]))\\d{8}$");
            if (!phoneFmt.matcher(phoneStr).matches()) {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
                return;
            }
            String verifyCode = verificationCodeEdit.getEditString();
            if(null == verifyCode || verifyCode.length() != 4){
                Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_LONG).show();
                return;
            }
            Pattern codeFmt = Pattern.compile("^\\d{4}$");
            if (!codeFmt.matcher(verifyCode).matches()) {
                Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_LONG).show();
                return;
            }
            // 不需要输入身份证号码
            bindPhone(verifyCode, phoneStr + "", inputName, inputIdNumber);
        }
    }

    /**
     * 初始化页面元素
     */
    public final void initViews() {
        // Reads the stored user id, which is -1 when the preference is absent; that value is then
        // sent to getIdCardStatus and in the binding body.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);

        // 输入框
        nameEdit = findViewById(R.id.person_name);
        idNumberEdit = findViewById(R.id.id_number);
        phoneNumberEdit = findViewById(R.id.phone_number);

        idNumberLayout = findViewById(R.id.layout_id_number);

        verificationCodeEdit = findViewById(R.id.verification_code);
        phoneNumberLayout = findViewById(R.id.layout_phone_number);
        verificationCodeLayout = findViewById(R.id.layout_verification_code);

        // 发送验证码按钮
        sendCodeButton = verificationCodeEdit.getRightText();
        // The send-code button is the right-hand text view of the code input, so its text and
        // clickability are shared with startCountDown.
        sendCodeButton.setOnClickListener(this::onSendCodeClicked);

        statusIcon = findViewById(R.id.status_icon);
        statusText = findViewById(R.id.status_text);
        statusDescription = findViewById(R.id.status_description);
        resubmitButton = findViewById(R.id.resubmit);

        // Both requirements default to true, so a submit before the status response arrives
        // behaves as if the ID number and a face photo are needed.
        needIdNo = true;
        faceRecognitionRequired = true;
        inputIdNumber = "";

        // 提交按钮
        View submitButton = findViewById(R.id.auth_idcard_btn);
        submitButton.setOnClickListener(this::onSubmitClicked);

        // 返回按钮
        View backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this::onBackClicked);

        // Called last, so every view field is assigned before the response callback runs
        // updateAuthStatus and setViewType.
        loadIdCardStatus();
    }

    /**
     * The phone parameter hides the phone field inside this method. The request sends only the
     * code, phone and name; idNo is carried through unchanged to bindIdCard.
     */
    public final void bindPhone(String vcode, String phone, String name, String idNo){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("code",vcode);
            jsonObject.put("phone",phone);
            jsonObject.put("name",name);
        }catch(JSONException e){
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        ApiClient.getInstance().create(UserApi.class).bindPhone(requestBody).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if (loginResponse != null) {
                    if (loginResponse.getCode() == 0) {
                        // 绑定手机号成功
                        inputPhone = phone;
                        // The bound phone is stored in inputPhone before chaining into bindIdCard,
                        // because that call may detour through face recognition, and onFaceResult
                        // needs the phone afterwards.
                        bindIdCard(name,
                                idNo,
                                IdentityVerificationActivity.this.inputPhone,
                                "");
                        return;
                    } else if (loginResponse.getCode() == 11026){
                        // 返回 11026 时同样继续绑定身份证
                        inputPhone = phone;
                        // Code 11026 is handled exactly like success and continues to the ID card
                        // binding.
                        bindIdCard(name,
                                idNo,
                                IdentityVerificationActivity.this.inputPhone,
                                "");
                        return;
                    } else {
                        // Other server codes show the server message, falling back to a default
                        // text when the message is null or empty.
                        String msg = loginResponse.getMessage();
                        if (msg == null || msg.length() == 0) {
                            msg = "绑定手机号失败，请稍后重试";
                        }
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "绑定手机号失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "绑定手机号失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sets both flags and the status from the response. A missing body, a non-zero code or null
     * data all fall back to status 0, which shows the input form.
     */
    public final void loadIdCardStatus(){
        ApiClient.getInstance().create(UserApi.class).getIdCardStatus(userId).enqueue(new Callback<BindingIdcardData>() {
            @Override
            public void onResponse(Call<BindingIdcardData> call, Response<BindingIdcardData> response) {

                BindingIdcardData bindingIdcardData = response.body();
                if(bindingIdcardData != null && bindingIdcardData.getCode() == 0){
                    BindingIdcardBean bindingIdcardBean = bindingIdcardData.getData();

                    // 使用获取到的数据更新视图
                    if(null != bindingIdcardBean){
                        // 设置字段
                        needIdNo = bindingIdcardBean.getisNeedIdNo().equals("1");
                        // Both flags are assigned from the same isNeedIdNo value, where "1" means
                        // true, before updateAuthStatus and setViewType read them.
                        faceRecognitionRequired = bindingIdcardBean.getisNeedIdNo().equals("1");

                        // 更新认证状态
                        updateAuthStatus(bindingIdcardBean.getStatus());

                        // 设置视图类型
                        setViewType();
                    }else{
                        // 0 待认证
                        updateAuthStatus(0);
                    }

                }else {
                    // 0 待认证
                    updateAuthStatus(0);
                }
            }

            @Override
            public void onFailure(Call<BindingIdcardData> call, Throwable t) {
                // On a network failure only a toast is shown; the flags keep their initViews
                // defaults and no panel visibility is changed.
                Toast.makeText(getApplicationContext(), "身份证绑定信息查询失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Counts down 60 seconds in one-second ticks. For example, a tick with 45200 ms left shows 45
     * in the login_count_down format.
     */
    public final void startCountDown() {
        codeCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 设置文字颜色和防抖
                sendCodeButton.setTextColor(Color.parseColor("#9E9E9E"));
                sendCodeButton.setText(String.format(getString(R.string.login_count_down), (millisUntilFinished / 1000)));
                // Each tick keeps the button disabled, so nothing else can make it clickable while
                // the countdown runs.
                sendCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                // 清空
                if (codeCountDownTimer != null) {
                    // The field is cleared when the countdown ends naturally, so the teardown
                    // method does not cancel an already finished timer.
                    codeCountDownTimer = null;
                }

                // 设置文字颜色和防抖
                sendCodeButton.setTextColor(Color.parseColor("#9FC77E"));
                sendCodeButton.setText("重发");
                sendCodeButton.setClickable(true);
            }
        };

        codeCountDownTimer.start();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_identity_verification;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        initViews();
    }

    @Override
    public void destroyViewAndThing() {
        // Cancelling stops further ticks from touching sendCodeButton after the screen is torn
        // down.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
            codeCountDownTimer = null;
        }
    }

    private void onSendCodeClicked(View view){
        sendVerifyCode();
    }

    private void onSubmitClicked(View view){
        submit();
    }

    private void onBackClicked(View view){
        this.finish();
    }

    /**
     * 人脸识别结果回调
     */
    private void onFaceResult(ActivityResult result) {
        // Any result other than RESULT_OK, such as the user backing out, returns silently with no
        // toast.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data == null) {
                return;
            }
            String imageUrl = data.getStringExtra("imgUrl");
            // A missing is_success extra counts as false. A successful result also needs the name
            // and ID number saved by submit before the binding is retried with the image URL.
            Boolean isSuccess = data.getBooleanExtra("is_success", false);
            Log.d("FaceResult_1", "是否成功: " + isSuccess + imageUrl);
            // 处理返回数据
            if(isSuccess && null != inputName && null != inputIdNumber){
                // 绑定身份证
                bindIdCard(inputName, inputIdNumber, inputPhone, imageUrl);
            }else{
                // Reached when recognition reports failure or the saved inputs are missing; the
                // user must submit again to retry.
                Toast.makeText(getApplicationContext(), "未完成识别，请重试", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns to the input form without clearing the fields or the saved inputs.
     */
    private void onResubmitClicked(View view){
        // 重置视图
        updateAuthStatus(0);
    }
}
