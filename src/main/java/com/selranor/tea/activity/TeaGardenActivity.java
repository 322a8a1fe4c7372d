/*
 * A garden detail screen that takes its garden from either a Banner or a TeaGarden in the intent.
 * It builds a list header holding an image carousel and the garden's web page, and binds the
 * favourite, like, comment and share buttons. initComment runs on every resume. The right button
 * opens TeaGardenLandActivity for this garden.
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
import com.selranor.tea.model.Banner;
import com.selranor.tea.model.TeaGarden;
import com.selranor.tea.template.TopActivity;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.FileUtil;
import com.valvivia.util.ScreenSizeUtil;
import com.valvivia.view.AutoScrollLoopViewPager;
import com.valvivia.view.CircleIndicator;
import com.valvivia.view.NoScrollWebView;

/**
 * 茶园
 */
public class TeaGardenActivity extends TopActivity {

	TeaGarden tea;
	ListView	listview;
	
	@Override
	protected int contentView() {
		return R.layout.activity_teagarden;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// When coming from a banner, only the id and name are copied, so the other fields, such as
		// images and icon URL, are those of a new TeaGarden.
		if ("banner".equals(getIntent().getStringExtra("from"))) {
			Banner banner=(Banner)getIntent().getSerializableExtra("objkey");
			tea=new TeaGarden();
			tea.setId(banner.getId());
			tea.setName(banner.getName());
		}else {
			tea=(TeaGarden)getIntent().getSerializableExtra("objkey");
		}
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText("认购");
		Drawable drawable=getResources().getDrawable(R.drawable.icon_top_buy);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set here to 24dp
		// square.
		drawable.setBounds(0, 0, ScreenSizeUtil.dip2px(this, 24), ScreenSizeUtil.dip2px(this, 24));
		right_btn.setCompoundDrawables(drawable, null, null, null);
		
		listview=(ListView)findViewById(R.id.teagarden_listview);
		// With no garden, the title, header and bottom bar are skipped. onResume guards the same
		// way.
		if (tea!=null) {
			setTitleText(tea.getName());
			initHeader(tea);
			initBottom();
		}
	}

	void initBottom(){
		TextView college=(TextView)findViewById(R.id.bottom_college);
		TextView zan=(TextView)findViewById(R.id.bottom_zan);
		zan.setOnClickListener(this);
		college.setOnClickListener(this);
		findViewById(R.id.bottom_comment).setOnClickListener(this);
		findViewById(R.id.bottom_share).setOnClickListener(this);
		// Garden calls use type 2 here, in love() and in the web page URL.
		loveState(tea.getId(), 2, zan, college);
	}
	
	void initHeader(TeaGarden tea){
		View view=getLayoutInflater().inflate(R.layout.item_teagarden_header, null);
		NoScrollWebView webview=(NoScrollWebView)view.findViewById(R.id.teagarden_webview);
		RelativeLayout banner=(RelativeLayout)view.findViewById(R.id.teagarden_banner);
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient(){
		    // Links stay inside the same WebView. Returning true tells WebView the app has handled
		    // the URL.
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        return true;
		    }
		});
		
		// The carousel is shown only when the image list is non-null and non-empty. Otherwise the
		// whole banner area is hidden.
		if (null!=tea.getImages() && tea.getImages().size()>0 ) {
			banner.setVisibility(View.VISIBLE);
			
			AutoScrollLoopViewPager gallery=(AutoScrollLoopViewPager)view.findViewById(R.id.teagarden_gallery);
			CircleIndicator indicator=(CircleIndicator)view.findViewById(R.id.teagarden_gallery_indicator);

			gallery.setAdapter(new ImageAdapter(this, tea.getImages()));
			indicator.setViewPager(gallery);
		}else{
			banner.setVisibility(View.GONE);
		}
		
		webview.loadUrl(HttpUrl.webview(2, tea.getId()));
		
		listview.addHeaderView(view);
		// The header is added before setAdapter, the order older Android versions require. The
		// list has no adapter of its own here.
		listview.setAdapter(null);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (tea!=null) {
			initComment(listview, tea.getId(), 0, 3);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_share:
			TeaApplication app=(TeaApplication) getApplication();
			// The share image is the cached file named from the garden icon's full URL.
			app.showShare(tea.getName(), HttpUrl.webview(2, tea.getId()), "沃农茶园--您家的私人定制茶园", "", CookieUtil.getCachedir()+FileUtil.modifiedFileName(HttpUrl.URL+tea.getIconurl()));
			break;
		case R.id.bottom_college:
			// The third argument is 1 for favourite and 2 for like. The tapped view is passed
			// along as well.
			love(tea.getId(), 2, 1, v);
			break;
		case R.id.bottom_zan:
			love(tea.getId(), 2, 2, v);
			break;
		case R.id.bottom_comment:
			Bundle bundle=new Bundle();
			bundle.putInt("id", tea.getId());
			// Comments for a garden are opened with type 3.
			bundle.putInt("type", 3);
			jump(CommentActivity.class, bundle,false);
			break;
		case R.id.right_btn:
			jump(TeaGardenLandActivity.class, tea, false);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

}
