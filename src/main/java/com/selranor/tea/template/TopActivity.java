/*
 * Base screen with a shared title bar. onCreate sets the top layout, wires the back and right
 * buttons to onClick, inflates the subclass's content layout into the content container, and then
 * calls the subclass's init. It also provides helpers for subclasses: static JSON parsers that
 * turn a server reply into Result or Results, and calls that fetch or toggle zan and college state
 * and redraw their icons. Further helpers load a comment list, build a WebView, set up a bottom
 * popup and hide the keyboard. Network helpers post through TeaHttpSyncClient and update views in
 * their callbacks.
 */
package com.selranor.tea.template;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.CommentAdapter;
import com.selranor.tea.model.Comment;
import com.selranor.tea.model.Love;
import com.selranor.tea.model.User;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Result;
import com.valvivia.model.Results;
import com.valvivia.template.BaseActivity;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.ScreenSizeUtil;
import com.valvivia.view.NoScrollWebView;

import java.util.HashMap;
import java.util.List;

/**
 * 页面统一标题栏
 */
public  abstract class TopActivity extends BaseActivity implements View.OnClickListener{
	protected TextView title,back,right_btn;
	protected LinearLayout content;
	protected View parentView;
	protected PopupWindow pop;
	protected LinearLayout pop_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top);
		title=(TextView)this.findViewById(R.id.title);
		back = (TextView)this.findViewById(R.id.back);
		back.setOnClickListener(this);
		right_btn = (TextView)this.findViewById(R.id.right_btn);
		right_btn.setOnClickListener(this);
		content = (LinearLayout) this.findViewById(R.id.content);
		dialog= new ProgressDialog(this);
		int res = contentView();
		// The content layout and the popup are set up only when contentView returns a positive
		// layout id. init still runs either way, so a subclass returning 0 gets just the title
		// bar.
		if(res>0){
			parentView = this.getLayoutInflater().inflate(
					contentView(), null);
			content.addView(parentView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			initPopupWindow();
		}
		// init runs last so that subclasses can rely on title, content and parentView being ready.
		init(savedInstanceState);
	}
	protected void setTitleText(int res){
		// Ids of 0 or below are ignored and the title stays unchanged.
		if(res>0){
			title.setText(res);
		}
		
	}
	protected void setTitleText(String titletext){
		title.setText(titletext);
	}
	/**
	 * 设置页面内容
	 * @return
	 */
	protected abstract int contentView();
	/**
	 * 初始化页面数据
	 * @param savedInstanceState
	 */
	protected abstract void init(Bundle savedInstanceState);
	
	
	/**
	 * Reads state, msg and count from the top-level JSON object and parses the contents array into
	 * a list of clz. A missing key leaves that field unset, and null text returns a fresh Results.
	 * For example, {"state":0,"count":2,"contents":[{...},{...}]} yields state 0, count 2 and a
	 * two-element list.
	 */
	public static <T> Results<T> parseJsonToList(String text,Class clz){
		Results<T> result = new Results<T>();
		if(text!=null){
			JSONObject json = JSONObject.parseObject(text);
			if(json.containsKey("state")){
				result.setState(json.getIntValue("state"));
			}
			if(json.containsKey("msg")){
				result.setMsg(json.getString("msg"));
			}
			if(json.containsKey("count")){
				result.setCount(json.getIntValue("count"));
			}
			if(json.containsKey("contents")){
				List<T> list = JSON.parseArray(json.getString("contents"), clz);
				result.setContents(list);
			}
		}
		return result;
		
	}
	/**
	 * Works the same way as parseJsonToList, but parses a single object under content as clz and
	 * casts it to T without a check.
	 */
	public static <T> Result<T> parseJsonToContent(String text,Class clz){
		Result<T> result = new Result<T>();
		if(text!=null){
			JSONObject json = JSONObject.parseObject(text);
			if(json.containsKey("state")){
				result.setState(json.getIntValue("state"));
			}
			if(json.containsKey("msg")){
				result.setMsg(json.getString("msg"));
			}
			if(json.containsKey("content")){
				T list = (T) JSON.parseObject(json.getString("content"), clz);
				result.setContent(list);
			}
		}
		return result;
		
	}
	/**
	 * 收藏-点赞状态
	 * @param id
	 * @param type
	 * @param zan
	 * @param college
	 */
	public void loveState(int id,int type,final TextView zan,final TextView college){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The user id comes from the User object returned by CookieUtil.
		params.put("user_id", CookieUtil.getValue(this, User.class).getId());
		params.put("id", id);
		params.put("type", type);
		TeaHttpSyncClient.post(this,HttpUrl.Share.LOVESTATE,params, new HttpCallBack<String>() {
			
			@Override
			public void onStartRequest() {
				
			}

			@Override
			public void onSuccess(String t) {
				Result<Love> res = parseJsonToContent(t, Love.class);
				// Only a state of 0 updates the icons. Null views are skipped, so callers may pass
				// just one of zan or college.
				if(res.getState()==0){
					Love love = res.getContent();
					if(college!=null){
						state(R.drawable.icon_college, R.drawable.icon_college_check, love.getCollege(), college);
					}
					if(zan!=null){
						state(R.drawable.icon_zan, R.drawable.icon_zan_check, love.getZan(), zan);
					}
				}
			}

			@Override
			public void onFailure(Exception error) {
				System.out.println(error);
			}
		}, String.class);
	
	}
	/**
	 * A state of 0 shows res_check and any other value shows res. The icon is sized to a 20dp
	 * square because setCompoundDrawables uses the drawable's existing bounds. For example,
	 * love.getZan() of 0 puts icon_zan_check to the left of the text.
	 */
	void state(int res,int res_check,int state,TextView view){
		if(state==0){
			Drawable icon = getResources().getDrawable(res_check);
            icon.setBounds(0, 0, ScreenSizeUtil.dip2px(this, 20), ScreenSizeUtil.dip2px(this, 20));
            view.setCompoundDrawables(icon, null, null, null);
		}else{
			Drawable icon = getResources().getDrawable(res);
            icon.setBounds(0, 0, ScreenSizeUtil.dip2px(this, 20), ScreenSizeUtil.dip2px(this, 20));
            view.setCompoundDrawables(icon, null, null,
                    null);
		}
	}
	
	
	/**
	 * 设置点赞-收藏
	 * @param id
	 * @param relation_type
	 * @param type
	 * @param view
	 */
	public void love(int id,int relation_type,int type,final View view){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", CookieUtil.getValue(this, User.class).getId());
		params.put("id", id);
		params.put("relation_type", relation_type);
		params.put("type", type);
		TeaHttpSyncClient.post(this,HttpUrl.Share.LOVE,params, new HttpCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				// The server's integer content is the new state and goes straight to state(), so 0
				// again means the checked icon.
				Result<Integer> res = parseJsonToContent(t, Integer.class);
				if(res.getState()!=0){
					Toast(res.getMsg());
					return;
				}
				// The view id picks which icon pair to use; views with any other id are left
				// unchanged.
				switch(view.getId()){
				case R.id.bottom_college:
					state(R.drawable.icon_college, R.drawable.icon_college_check, res.getContent(), (TextView) view);
					break;
				case R.id.bottom_zan:
					state(R.drawable.icon_zan, R.drawable.icon_zan_check, res.getContent(), (TextView) view);
					break;
				default:break;
				}
			}
			
			@Override
			public void onStartRequest() {
				
			}

			@Override
			public void onFailure(Exception error) {
				
			}
		}, String.class);
	}
	
	/**
	 * 初始化webview 
	 * @return
	 */
	public NoScrollWebView getWebView(){
		NoScrollWebView webview = new NoScrollWebView(this);
		webview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(
					WebView view, String url) {
				// Every link is loaded into the same view and true is returned, so this WebView
				// handles navigation rather than another app.
				view.loadUrl(url);
				return true;

			}
		});
		webview.getSettings().setJavaScriptEnabled(true); 
		return webview;
	}
	
	@Override
	public void onClick(View v) {
		// Only the back id is handled here. right_btn and the popup items also send clicks here,
		// so they do nothing unless a subclass overrides onClick.
		switch(v.getId()){
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	
	void initPopupWindow(){
        pop = new PopupWindow(this);
        View view = this.getLayoutInflater().inflate(R.layout.item_popupwindows,
                null);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
        pop_layout = ((LinearLayout) view.findViewById(R.id.pop_layout));

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
    }
	/**
	 * For each given view the input method is active on, hides the soft keyboard using that view's
	 * window token; a null array does nothing.
	 */
	protected void hideKey(View... views){
		InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if(views!=null){
			for(View v :views){
				if (manager.isActive(v)) {
					manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
	}
	protected void initComment(final ListView listview,int id,int user_id,int type){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id",user_id);
		params.put("id", id);
		params.put("type", type);
		params.put("pageIndex", 1);
		params.put("pageSize", 20);
		TeaHttpSyncClient.post(this,HttpUrl.Comment.List,params, new HttpCallBack<String>() {
			
			@Override
			public void onStartRequest() {
				// The progress dialog opened here is dismissed on both success and failure, before
				// the list or the error toast is shown.
				showDialog("正在获取精彩评论,请稍候...");
			}

			@Override
			public void onSuccess(String t) {
				dismissDialog();
				Results<Comment> res = parseJsonToList(t, Comment.class);
				listview.setAdapter(new CommentAdapter(TopActivity.this,res.getContents()));
			}

			@Override
			public void onFailure(Exception error) {
				dismissDialog();
				Toast("网络错误,获取评论失败");
			}
		}, String.class);
	}
}
