/*
 * Screen for editing a live study room's name and study content. initViewsAndEvents reads the user
 * id from preferences and the room id from the launching intent. It then wires the cancel and
 * confirm buttons and fetches the current room info to prefill both fields. The confirm path
 * validates the fields and posts a JSON update; on success it returns the new name to the caller
 * with RESULT_OK and closes. Both network calls run as asynchronous Retrofit callbacks and report
 * failures with a long toast.
 */
package com.sy.westudy.live;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.Data;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.utils.SharedPreUtil;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.LiveRoomApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditRoomActivity extends BaseActivity {
	
	private String avatarUrl;
	private EditText editRoomName;
	private EditText editLearnContent;
	private SwitchCompat switchApply;
	private int userStatus;
	private int roomId;
	private long userId;
	
	@Override
	public int getContentViewLayoutID() {
		return R.layout.activity_edit_room;
	}
	
	@Override
	public void initViewsAndEvents() {
		SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
		// A missing id reads as -1, and that value is sent unchanged in both requests.
		userId = sp.getLong("pOCXx_uid", -1L);
		Intent intent = getIntent();
		// The room id comes from the "channel" extra and is -1 when that extra is absent.
		roomId = intent.getIntExtra("channel", -1);
		
		editRoomName = (EditText) findViewById(R.id.edit_room_name);
		editLearnContent = (EditText) findViewById(R.id.edit_learn_content);
		findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
		findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(this));
		// This runs after the fields are looked up, because the response callback writes into
		// them.
		getRoomInfo();
	}
	
	private void getRoomInfo() {
		LiveRoomApi api = ApiClient.getInstance().create(LiveRoomApi.class);
		Call<LiveResponse> call = api.getLiveRoomInfo(roomId,userId);
		call.enqueue(new Callback<LiveResponse>() {
			@Override
			public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
				LiveResponse result = response.body();
				// Success needs both a body and code 0; a null data object then leaves the fields
				// blank without a toast.
				if(result != null && result.getCode() == 0){
					Data data = result.getData();
					if(data != null){
						editRoomName.setText(data.getRoomName());
						editLearnContent.setText(data.getOwnerStudyContent());
					}
				}else{
					Toast.makeText(MainApplication.getInstance(),"获取房间信息失败，请稍后重试！",Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFailure(Call<LiveResponse> call, Throwable t) {
				Toast.makeText(MainApplication.getInstance(),"获取房间信息失败，请稍后重试！",Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	public void setStatusBar() {
		StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
		StatusBarUtil.setLightMode(this);
	}

	@Override
	public void destroyViewAndThing() {
	
	}
	
	/**
	 * The confirm listener calls this method.
	 */
	final void editRoomInfoRequest() {
		String roomName = editRoomName.getText().toString();
		// The fields are checked in order, and the first empty one stops the request with its own
		// toast.
		if (TextUtils.isEmpty(roomName)) {
			Toast.makeText(MainApplication.getInstance(),"请输入房间名称！",Toast.LENGTH_LONG).show();
			return;
		}
		String learnContent = editLearnContent.getText().toString();
		if (TextUtils.isEmpty(learnContent)) {
			Toast.makeText(MainApplication.getInstance(),"请输入本次学习内容！",Toast.LENGTH_LONG).show();
			return;
		}
		
		JSONObject json = new JSONObject();
		try {
			json.put("id",roomId);
			json.put("ownerUserId",userId);
			json.put("roomName", roomName);
			json.put("studyContent", learnContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = json.toString();
		RequestBody createUserJsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
		LiveRoomApi api = ApiClient.getInstance().create(LiveRoomApi.class);
		Call<LiveResponse> call = api.updateLiveRoom(createUserJsonRequestBody);
		call.enqueue(new Callback<LiveResponse>() {
			@Override
			public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
				LiveResponse result = response.body();
				if(result != null){
					// Code 0 is success; the "name" extra is reread from the field at the time the
					// response arrives.
					if(result.getCode() == 0){
						Toast.makeText(MainApplication.getInstance(), "修改成功", Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.putExtra("name",editRoomName.getText().toString());
						setResult(Activity.RESULT_OK,intent);
						finish();
					}else{
						// Any other code shows the server's own message.
						Toast.makeText(MainApplication.getInstance(), result.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(MainApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFailure(Call<LiveResponse> call, Throwable t) {
				Toast.makeText(MainApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
			}
		});
		
	}
}
