/*
 * Shows one tea master passed as a TeaMarker under "objkey". The master's images fill an
 * auto-scrolling banner, a web page is loaded inside the list header, and the comment rows fill
 * the list. init builds the header and the bottom bar only when the marker is present. onResume
 * then reloads the comments every time the screen becomes visible. onClick routes the share,
 * collect, like and comment buttons, all keyed by the marker's id.
 */
package com.selranor.tea.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.adapter.ImageAdapter;
import com.selranor.tea.model.TeaMarker;
import com.selranor.tea.template.TopActivity;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.FileUtil;
import com.valvivia.util.ScreenSizeUtil;
import com.valvivia.view.AutoScrollLoopViewPager;
import com.valvivia.view.CircleIndicator;
import com.valvivia.view.NoScrollWebView;

/**
 * 名师
 */
public class TeaMarkerActivity extends TopActivity{
	
	ListView listview;
	
	TeaMarker marker;
	
	@Override
	protected int contentView() {
		return R.layout.activity_teamarker;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
		// The title bar's right button becomes a share button with a 24dp icon. setBounds is
		// needed because setCompoundDrawables draws nothing without bounds.
		right_btn.setText("分享");
		Drawable share = getResources().getDrawable(R.drawable.icon_share);
		share.setBounds(0, 0, ScreenSizeUtil.dip2px(this, 24), ScreenSizeUtil.dip2px(this, 24));
		right_btn.setCompoundDrawables(share, null, null, null);
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setOnClickListener(this);
		
		marker = (TeaMarker) getIntent().getSerializableExtra("objkey");
 
		listview = (ListView)findViewById(R.id.teamarker_listview);
		
		// With no marker the header, bottom bar and comments are all skipped; onResume checks the
		// same field.
		if(marker != null){   
			
			setTitleText("名师 " + marker.getName());
			initHeader(marker); 
			
			initBottom();
		}
	}

	void initHeader(TeaMarker marker){

		View view = getLayoutInflater().inflate(R.layout.item_teagarden_header, null);
		
		NoScrollWebView webview = (NoScrollWebView) view.findViewById(R.id.teagarden_webview);
		RelativeLayout banner = (RelativeLayout) view.findViewById(R.id.teagarden_banner);
 
        webview.getSettings().setJavaScriptEnabled(true); 
		// Returning true after loadUrl keeps tapped links inside this embedded view instead of
		// handing them to another app.
		webview.setWebViewClient(new WebViewClient() {  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url);
                return true;
            }
        });
		
		// The banner is shown only when the image list is non-null and non-empty; otherwise it is
		// GONE, so it takes no space.
		if(marker.getImages() != null && marker.getImages().size() > 0){
			banner.setVisibility(View.VISIBLE);
			AutoScrollLoopViewPager gallery = (AutoScrollLoopViewPager) view.findViewById(R.id.teagarden_gallery);
		    CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.teagarden_gallery_indicator);
			gallery.setAdapter(new ImageAdapter(this, marker.getImages()));
			indicator.setViewPager(gallery);
		}else{
			banner.setVisibility(View.GONE);
		}
		
		webview.loadUrl(HttpUrl.webview(6, marker.getId()));
		
		// The header is added before setAdapter because older ListView versions reject headers
		// added after an adapter is set. The null adapter only attaches the header until
		// initComment supplies rows.
		listview.addHeaderView(view);
		listview.setAdapter(null);
	}
	
	void initBottom(){
		TextView college = (TextView) findViewById(R.id.bottom_college);
		TextView zan = (TextView) findViewById(R.id.bottom_zan);			
		
		zan.setOnClickListener(this);
		college.setOnClickListener(this);
		findViewById(R.id.bottom_comment).setOnClickListener(this);
		findViewById(R.id.bottom_share).setOnClickListener(this);
		
		// loveState receives both buttons so it can show the current collect and like state for
		// this id.
		loveState(marker.getId() , 6 , zan ,college);
	}

	/**
	 * Comments are reloaded on each resume, so ones posted in CommentActivity appear on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(marker != null)
			initComment(listview, marker.getId(), 0, 9);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case has no body and falls into bottom_share, so the title-bar button and the
		// bottom share button act the same.
		case R.id.right_btn:
			
		case R.id.bottom_share:
			TeaApplication app = (TeaApplication) this.getApplication();
			// The share image path is the cache directory plus FileUtil's modified name of the
			// full icon URL.
			app.showShare("大师 |" + marker.getName(), HttpUrl.webview(6, marker.getId()) , marker.getSignal(), "", CookieUtil.getCachedir() + FileUtil.modifiedFileName(HttpUrl.URL + marker.getIconurl()));
			break;
			
		case R.id.bottom_college:
			// The two love calls differ only in their third argument: 1 for the collect button and
			// 2 for the like button.
			love(marker.getId() , 6 , 1 , v);
			break;
			
		case R.id.bottom_zan:
			love(marker.getId(), 6, 2 , v);
			break;
			
		case R.id.bottom_comment:
			Bundle bundle = new Bundle();
			bundle.putInt("id", marker.getId());
			// Here the comment screen is opened with type 9, while the web page and love calls use
			// 6.
			bundle.putInt("type", 9);
			jump(CommentActivity.class, bundle, false);
			break;
			
		default:
			super.onClick(v);
		}
	}
}
