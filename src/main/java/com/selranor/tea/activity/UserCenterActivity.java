/*
 * Edits the signed-in user's avatar, nickname and signature. A new avatar comes from the camera or
 * the gallery, is cropped to a 480×480 JPEG at filepath, and is previewed in icon. Saving then
 * takes one of two routes. If a new avatar was cropped, the file is uploaded with a cached or
 * freshly fetched upload token, and the handler then calls saveText. Otherwise saveText runs at
 * once, posts the profile and, on state 0, stores the updated User in CookieUtil.
 */
package com.selranor.tea.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.model.Token;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.Bimp;
import com.selranor.tea.util.FileUtils;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Result;
import com.valvivia.model.Return;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.ThreadPoolUtil;
import com.valvivia.view.SyncRoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户界面
 */
public class UserCenterActivity extends TopActivity{
	
	SyncRoundImageView icon;
	
	EditText nickname,signal;
	
	User user;

    protected static final int TAKE_PICTURE = 1;

    /**
     * Camera output, crop output, preview and upload all use this single path, so each new capture
     * overwrites the last.
     */
    String filepath = FileUtils.SDPATH + "icon_temp.jpg";
	
	/**
	 * Becomes true only after a crop has produced the file; it decides whether saving uploads an
	 * image first.
	 */
	boolean is_avatar = false;
	
	/**
	 * The Handler is built while the activity is constructed on the UI thread. The upload callback
	 * sends message 1001 to it so that saveText runs there; the message's contents are ignored.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			saveText();
		}
    };
	
	@Override
	protected int contentView() {
		return R.layout.activity_user;
	}

	@Override
	protected void init(Bundle savedInstanceState) { 
		
		setTitleText("个人资料");
		
		user = CookieUtil.getValue(UserCenterActivity.this, User.class);
		
		// Without a stored user the views are never bound and the screen jumps to login.
		if(user != null){
			
			icon = (SyncRoundImageView) findViewById(R.id.user_icon);
			icon.setImageUrl(HttpUrl.IMAGE + user.getAvatar());
			
			nickname = (EditText) findViewById(R.id.user_nickname);
			signal = (EditText) findViewById(R.id.user_signal);
			
			nickname.setText(user.getNickName());
			signal.setText(user.getSignature());
			
			icon.setOnClickListener(this);
			findViewById(R.id.user_save).setOnClickListener(this);
		}else{
			jump(LoginActivity.class);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_icon:
			// The keyboard is hidden before the photo-choice popup slides in from the bottom.
			hideKey(nickname,signal);
			pop_layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.user_save:
			
			showDialog("正在保存个人信息,请稍候...");
			
			if(is_avatar){
				// The expiry is stored as a string of milliseconds. The default "0" is never
				// greater than the current time, so the first save always fetches a token.
				long expire_time = Long.parseLong(CookieUtil.getValue(UserCenterActivity.this, TeaApplication.QNTOKENTIME, "0"));
				if(expire_time > System.currentTimeMillis()){
					uploadImage(CookieUtil.getValue(UserCenterActivity.this, TeaApplication.QNTOKEN, ""));
				}else{
					getToken();
				}
			}else{
				saveText();
			}
			break;
			
       case R.id.item_popupwindows_camera:
    	   // 激活摄像头
	        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        // Pointing EXTRA_OUTPUT at filepath makes the camera write the full image there rather
	        // than return a thumbnail.
	        tempUri = Uri.fromFile(new File(filepath));
	        // 指定存储路径，这样就可以保存原图了
	        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
	        startActivityForResult(openCameraIntent, TAKE_PICTURE);
	        pop.dismiss();
       		pop_layout.clearAnimation();
			break;

		case R.id.item_popupwindows_Photo:
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        	openAlbumIntent.setType("image/*");
        	startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
        	pop.dismiss();
       		pop_layout.clearAnimation();
			break;
        	
		// Cancel has no break, so it also reaches super.onClick after dismissing the popup.
		case R.id.item_popupwindows_cancel:
			pop.dismiss();
       		pop_layout.clearAnimation();
			
		default:
			super.onClick(v);
		}
	}
	
	protected static final int CHOOSE_PICTURE = 0;
    /**
     * Being static, tempUri is shared by every instance of this activity.
     */
    protected static Uri tempUri;
    private static final int CROP_SMALL_PICTURE = 2;
	
    @SuppressWarnings("incomplete-switch")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The gallery returns its image Uri in data. The camera returns none, so its branch
			// reuses tempUri, which still names filepath.
			case CHOOSE_PICTURE:
				Uri takepic = data.getData();
				cutImage(takepic);
				break;
				
			case TAKE_PICTURE:
	             // 从相机返回的数据
	        	 cutImage(tempUri);
				break;
				
			case CROP_SMALL_PICTURE:
				 setImageToView(); 
				 break;
			}
		}
	}
	
	protected void cutImage(Uri uri) {
		// The crop reads from the uri given to setDataAndType. tempUri is then repointed to
		// filepath, which receives the cropped output.
		this.tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        tempUri = Uri.fromFile(new File(filepath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_SMALL_PICTURE);
	}
	
	protected void setImageToView() {
        File file = new File(filepath);
        // A missing file means the crop wrote nothing; is_avatar stays false, so a save then sends
        // only the text.
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(filepath);
            icon.setImageBitmap(bitmap);
            is_avatar = true;
        }else{
        	Toast("头像选择太大,请您重新裁剪");
        }
    }
	
	void uploadImage(final String token){
		
		File file = new File(filepath);
		
		// When the file is missing nothing is submitted and no callback runs.
		if (file.exists()) {
			
			ThreadPoolUtil.getExecutor().submit(new Runnable() {

				@Override
				public void run() {
					// The key is "tea" plus 17 digits (4+2+2+2+2+2+3 from the pattern) plus
					// ".jpg". hh is a 12-hour field.
					SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMddhhmmssSSS");
			        Date date = new Date();
			        final String key = "tea" + dateFormater.format(date) + ".jpg"; 
			        
					((TeaApplication)getApplication()).upload.put(Bimp.getImageByte(filepath), key,
					token, new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info,
								JSONObject response) {						
							
							// On success the upload key becomes the avatar; init later prefixes it
							// with HttpUrl.IMAGE to display it.
							if (info.isOK()) {

								user.setAvatar(key);
								handler.sendEmptyMessage(1001);
							} else {
								dismissDialog();
								Toast("图片上传失败,请稍候重试!");
							}
						}
					}, null);
				}
			});
		}
	}
	
	void saveText(){
		
		// The edited text is copied into user first, so the request and the copy cached on success
		// match.
		user.setNickName(nickname.getText().toString());
		user.setSignature(signal.getText().toString());
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("id", user.getId());
		params.put("nickname", user.getNickName());
		params.put("signal", user.getSignature());
		params.put("avatar", user.getAvatar());
		
		TeaHttpSyncClient.post(this, HttpUrl.User.UPDATE, params, new HttpCallBack<Return>() {

			@Override
			public void onStartRequest() {
				
			}

			@Override
			public void onSuccess(Return res) {
				
				dismissDialog();
				
				// State 0 means success; only then is the cached User replaced, so a failed save
				// leaves the stored profile unchanged.
				if(res.getState() == 0){
					CookieUtil.putValue(UserCenterActivity.this, User.class, user);
					Toast("用户资料修改成功");
				}else{
					Toast(res.getMsg());
				}
				
			}

			@Override
			public void onFailure(Exception error) {
				dismissDialog();
				Toast("网络错误,请稍候重试!");
			}
		}, Return.class);
	}
	
	void getToken(){
		TeaHttpSyncClient.post(this, HttpUrl.Share.QNTOKEN, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
			}

			@Override
			public void onSuccess(String response) {

				Result<Token> res = parseJsonToContent(response, Token.class);
				
				if(res.getState() == 0){

					Token token = res.getContent();
					
	    	    	// The token and its expiry are cached for the check in onClick; the expiry is
	    	    	// stored as a string because that check reads it back with Long.parseLong.
	    	    	CookieUtil.putValue(UserCenterActivity.this, TeaApplication.QNTOKEN, token.getAccessToken());
	    	    	CookieUtil.putValue(UserCenterActivity.this, TeaApplication.QNTOKENTIME, String.valueOf(token.getExpireTime()));
	    	    	
					uploadImage(res.getContent().getAccessToken());
				}else{
					dismissDialog();
					Toast(res.getMsg());
				}
			}

			@Override
			public void onFailure(Exception error) {
				dismissDialog();
				Toast("Token已过期,请退出重新登录后再发帖");
			}
		}, String.class);
	}
}
