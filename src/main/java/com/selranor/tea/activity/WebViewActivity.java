/*
 * Opens the "url" extra in a WebView titled by the "title" extra, with JavaScript on. ChromeClient
 * drives the progress bar, and ViewClient keeps followed links inside the same view.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selranor.tea.R;
import com.selranor.tea.template.TopActivity;
import com.valvivia.util.StringUtil;

/**
 * 通用界面
 */
public class WebViewActivity extends TopActivity{
	
	WebView webview;
	
	ProgressBar bar;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		
		String title_text = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		
		webview = (WebView) findViewById(R.id.webview);
		bar = (ProgressBar) findViewById(R.id.webview_progressbar);
		
		webview.setWebChromeClient(new ChromeClient());
		webview.setWebViewClient(new ViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		
		// A null or empty title falls back to the app name.
		if(StringUtil.isNullOrEmpty(title_text)){
			title.setText(R.string.app_name);
		}else{
			title.setText(title_text);
		}

		// Only http and https addresses are loaded; anything else, including a missing extra,
		// leaves the page blank with a toast.
		if(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)){
			webview.loadUrl(url);
		}else{
			Toast("URL地址不存在");
		}
		
		
	}

	@Override
	protected int contentView() {
		return R.layout.activity_webview;
	}
	
	private class ChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is hidden only at 100; any lower value, such as 40, shows it with that
			// progress.
			if (newProgress == 100) {
				bar.setVisibility(View.GONE);
			} else {
				bar.setVisibility(View.VISIBLE);
				bar.setProgress(newProgress);
			}
		}
	}
	
	/**
	 * Reloading the tapped URL in this view and returning true keeps navigation inside the
	 * activity.
	 */
	private class ViewClient extends WebViewClient {  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) { 
        	view.loadUrl(url);
            return true;  
        }  
    }  

}
