/*
 * A splash screen that shows the installed version, checks the server for a newer one, and then
 * routes: on first launch to GuideActivity, otherwise to MainActivity for a stored user with a
 * positive id, or else to LoginActivity. Routing waits for the update check. A failed request or
 * no newer version routes at once. A newer version opens an update prompt, and cancelling it
 * either finishes the screen or continues routing.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.model.User;
import com.valvivia.http.HttpCallBack;
import com.valvivia.http.HttpSyncClient;
import com.valvivia.http.VersionBean;
import com.valvivia.template.BaseActivity;
import com.valvivia.update.UpdateApp;
import com.valvivia.util.ApplicationUtil;
import com.valvivia.util.CookieUtil;

import java.util.HashMap;

/**
 * 欢迎界面
 */
public class StartActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		TextView version=(TextView)findViewById(R.id.start_version);
		version.setText("V "+ApplicationUtil.getSoftwareVersion(this));
		checkUpdate();
	}
	
	void jump(){
		// isfirst defaults to true when nothing is stored, so a fresh install goes to the guide.
		boolean isfirst=(Boolean)CookieUtil.getValue(this, "isfirst", true);
		if (isfirst) {
			Bundle bundle=new Bundle();
			bundle.putString("flag", "start");
			jump(GuideActivity.class, bundle);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}else {
			User user=CookieUtil.getValue(this, User.class);
			if (user.getId()>0) {
				jump(MainActivity.class);
			}else {
				jump(LoginActivity.class);
			}
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}
	
	void checkUpdate(){
		HashMap<String, String> params=new HashMap<String, String>();
		HttpSyncClient.getInstance().post(this, HttpUrl.Share.CHECKUPDATE, params, new HttpCallBack<VersionBean>() {

			@Override
			public void onStartRequest() {
				
			}

			@Override
			public void onSuccess(final VersionBean bean) {
				// Both version strings are parsed as floats. For example, a server value of "1.3"
				// against an installed "1.2" gives 1.3 > 1.2, so the prompt is shown.
				float old=Float.parseFloat(ApplicationUtil.getSoftwareVersion(StartActivity.this));
				float latest=Float.parseFloat(bean.getVersion_number());
				if (latest>old) {
					
					UpdateApp app=new UpdateApp(StartActivity.this);
					bean.setDownurl(bean.getDownurl());
					app.update(bean);
					app.setClickListener(new UpdateApp.onUpdateClick() {

						@Override
						public void okClick() {

						}

						@Override
						public void cancleClick() {
							// When isupdate is 1, cancelling finishes the splash without routing
							// anywhere. Any other value carries on as if no update were offered.
							if (bean.getIsupdate()==1) {
								finish();
							}else {
								jump();
							}
						}
					});
					
				}else {
					jump();
				}
			}

			@Override
			public void onFailure(Exception error) {
				jump();
			}
		}, VersionBean.class);
	}
}
