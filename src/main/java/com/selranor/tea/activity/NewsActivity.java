/*
 * Shows one news article. The article body is loaded into a web view that sits as the header of a
 * comment list, and buttons at the bottom trigger love, comment and share actions. The article
 * comes from the "objkey" intent extra. It is either a News object, or, when "from" is "banner", a
 * News built from a Banner's name and id. love and loveState, inherited from TopActivity, get
 * content type 5. Comments use type 8 and are requested again in every onResume.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.model.Banner;
import com.selranor.tea.model.News;
import com.selranor.tea.template.TopActivity;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.FileUtil;
import com.valvivia.view.NoScrollWebView;

/**
 * 新闻资讯
 */
public class NewsActivity extends TopActivity {
    /**
     * The comment list; the article's web view is attached to it as a header, so both scroll
     * together.
     */
    ListView listview;
    /**
     * Stays null if the intent carries no usable object; onResume checks this before loading
     * comments.
     */
    News news;
    @Override
    protected int contentView() {
        return R.layout.activity_news;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The intent must carry a "from" extra, since equals is called on it directly.
        String from = getIntent().getStringExtra("from");
        listview = (ListView)findViewById(R.id.news_comments);
        View view = getLayoutInflater().inflate(R.layout.item_news_header,null);
        NoScrollWebView webview = (NoScrollWebView)view.findViewById(R.id.news_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading the URL in the same view keeps tapped links inside this web
        // view instead of passing them to another app.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if(from.equals("banner")){
            Banner banner = (Banner)(getIntent().getSerializableExtra("objkey"));
            // A Banner supplies only the name and id, so those are the only fields copied into the
            // new News.
            if(banner!=null){
                news = new News();
                news.setName(banner.getName());
                news.setId(banner.getId());
            }
        }else{
            news = (News)getIntent().getSerializableExtra("objkey");
        }
        // Without an article, nothing below runs: no title, body, buttons or comment request.
        if(news!=null){
            setTitleText(news.getName());
            webview.loadUrl(HttpUrl.webview(5, news.getId()));
            listview.addHeaderView(view);
            // Setting an adapter, even a null one, after addHeaderView lets the ListView show the
            // header before any comment rows exist.
            listview.setAdapter(null);
            initBottom();
            // Uses action code 3 and passes the list view, the same pattern NoteActivity follows
            // for its own content type.
            love(news.getId(), 5, 3, listview);
        }
    }
    
    void initBottom(){
        TextView college = (TextView)findViewById(R.id.bottom_college);
        TextView zan = (TextView)findViewById(R.id.bottom_zan);
        zan.setOnClickListener(this);
        college.setOnClickListener(this);
        findViewById(R.id.bottom_comment).setOnClickListener(this);
        findViewById(R.id.bottom_share).setOnClickListener(this);
        // Both button views are passed so loveState can reflect this article's current state on
        // them.
        loveState(news.getId(), 5, zan, college);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(news!=null){
            initComment(listview, news.getId(), 0, 8);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // right_btn is consumed with no action so it does not fall through to the parent
            // handler.
            case R.id.right_btn:break;
            // The shared image path combines CookieUtil's cache directory with a file name
            // FileUtil derives from the full icon URL.
            case R.id.bottom_share:
                ((TeaApplication)getApplication()).showShare(news.getName(), HttpUrl.webview(5, news.getId()), news.getSummary(), "",CookieUtil.getCachedir()+FileUtil.modifiedFileName(HttpUrl.URL+news.getIconurl()));
                break;
            case R.id.bottom_college:
                love(news.getId(), 5, 1, v);
                break;
            case R.id.bottom_zan:
                love(news.getId(), 5, 2, v);
                break;
            case R.id.bottom_comment:
                Bundle bundle = new Bundle();
                bundle.putInt("id", news.getId());
                bundle.putInt("type", 8);
                // CommentActivity gets the article id and comment type 8, the same type onResume
                // uses to load the list.
                jump(CommentActivity.class, bundle, false);
                break;
            default:super.onClick(v);
        }
    }
    
}
