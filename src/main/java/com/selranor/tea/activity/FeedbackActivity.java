/*
 * Sends free-text feedback plus a category chosen from a spinner to the feedback endpoint under
 * the stored user's id. init fills the spinner with four fixed labels, onClick rejects empty text,
 * and submit posts the request, showing a dialog while it runs. On state 0 the text box is
 * cleared; otherwise the server's message is shown and the text is kept.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.FeedAdapter;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Return;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 *建议反馈
 */
public class FeedbackActivity extends TopActivity{
	Spinner type;
	EditText content;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.feedback_submit:
			String msg=content.getText().toString();
			if(StringUtil.isNullOrEmpty(msg)){
				Toast("请输入您的宝贵意见后再提交,谢谢!");
			}else{
				// category_id is the 0-based spinner position in the list built in init, so
				// picking 其他建议 sends 3.
				submit(msg,type.getSelectedItemPosition());
			}
			break;
		}
		super.onClick(v);
	}

	void submit(String msg,int t){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Assumes a logged-in User is stored, as its id is read directly.
		params.put("user_id", CookieUtil.getValue(this,User.class).getId());
		params.put("content", msg);
		params.put("category_id", t);
		TeaHttpSyncClient.post(this, HttpUrl.Share.FEEDBACK, params,new HttpCallBack<Return>(){

			@Override
			public void onFailure(Exception error) {
				Toast("网络错误,请稍候重试");
				dismissDialog();
			}

			@Override
			public void onStartRequest() {
				showDialog("正在提交您的宝贵意见,请稍候...");
			}

			@Override
			public void onSuccess(Return res) {
				dismissDialog();
				if(res.getState()==0){
					Toast("提交成功,谢谢您的宝贵意见");
					// Clearing happens only on success, so text survives a failed request for a
					// retry.
					content.setText("");
				}else{
					Toast(res.getMsg());
				}
			}
			
		}, Return.class);
	}
	
	@Override
	protected int contentView() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText(R.string.my_feedback);
		type=(Spinner)findViewById(R.id.feedback_type);
		content=(EditText)findViewById(R.id.feedback_content);
		findViewById(R.id.feedback_submit).setOnClickListener(this);
		List<String> list=new ArrayList<String>();
		list.add("忘记密码");
		list.add("账号异常");
		list.add("购物问题");
		list.add("其他建议");
		type.setAdapter(new FeedAdapter(this,list));
	}

}
