/*
 * Shows a news list with an auto-scrolling banner header. init inflates the banner view once, then
 * starts two independent requests, both for category 1. initBanner fetches banners and, only if
 * some arrive, fills the pager and its indicator and adds the view as a list header. initData
 * fetches the first 10 news items along with the signed-in user's id and sets a NewsAdapter.
 * Pulling to refresh reruns only initData, so the banner stays as first loaded. Both requests stop
 * the refresh spinner, whichever one finishes.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.BannerAdapter;
import com.selranor.tea.adapter.NewsAdapter;
import com.selranor.tea.model.Banner;
import com.selranor.tea.model.News;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.AutoScrollLoopViewPager;
import com.valvivia.view.CircleIndicator;
import com.valvivia.view.pulltorefresh.PullToRefreshBase;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

/**
 * 沃农资讯  
 */
public class NewsListActivity extends TopActivity {
    PullToRefreshListView listview;
    /**
     * Inflated once and kept so the banner callback can fill and attach it later.
     */
    View view;
    @Override
    protected int contentView() {
        return R.layout.activity_pulltorefresh_listview;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("\u6c83\u519c\u8d44\u8baf");
        // Inflated before the requests start, so the banner callback always finds a view to fill.
        view = getLayoutInflater().inflate(R.layout.item_news_banner, null);
        listview = (PullToRefreshListView)findViewById(R.id.listview);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
        initBanner();
        initData();
    }
    void initBanner(){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("category_id", 1);
        TeaHttpSyncClient.post(this, HttpUrl.NEWSBANNER, params, new HttpCallBack<String>() {
            // No dialog is shown for the banner request; the loading dialog at start comes only
            // from initData.
            @Override
            public void onStartRequest() {
               
            }
            
            @Override
            public void onSuccess(String response) {
                listview.onRefreshComplete();
                Results<Banner> banner = parseJsonToList(response, Banner.class);
                // Both conditions must hold. For example, a successful reply with a count of 0
                // adds no header, so no empty pager appears.
                if(banner.getState()==0 && banner.getCount()>0){
                    AutoScrollLoopViewPager gallery = (AutoScrollLoopViewPager)view.findViewById(R.id.news_gallery);
                    CircleIndicator indicator = (CircleIndicator)view.findViewById(R.id.news_gallery_indicator);
                    gallery.setAdapter(new BannerAdapter(NewsListActivity.this, banner.getContents()));
                    indicator.setViewPager(gallery);
                    // The header goes on the inner ListView that getRefreshableView returns, not
                    // on the pull-to-refresh wrapper.
                    listview.getRefreshableView().addHeaderView(view);
                }
            }
            
            @Override
            public void onFailure(Exception exception) {
                listview.onRefreshComplete();
            }
        }, String.class);
    }
    void initData(){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("category_id", 1);
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        params.put("user_id", CookieUtil.getValue(NewsListActivity.this, User.class).getId());
        TeaHttpSyncClient.post(this, HttpUrl.NEWSLIST, params, new HttpCallBack<String>() {
            @Override
            public void onStartRequest() {
                showDialog("\u6b63\u5728\u83b7\u53d6\u6c83\u519c\u8d44\u8baf,\u8bf7\u7a0d\u5019...");
            }
            
            @Override
            public void onSuccess(String response) {
                dismissDialog();
                listview.onRefreshComplete();
                Results<News> res = parseJsonToList(response,News.class);
                // A non-zero state leaves the current rows unchanged and shows no message.
                if(res.getState()==0){
                    // A new adapter per reply replaces the earlier rows on every refresh.
                    listview.setAdapter(new NewsAdapter(NewsListActivity.this, res.getContents()));
                }
            }
            
            @Override
            public void onFailure(Exception exception) {
                // Unlike the banner request, a failure here shows a network-error toast.
                Toast("\u7f51\u7edc\u9519\u8bef,\u8bf7\u7a0d\u5019\u91cd\u8bd5!");
                dismissDialog();
                listview.onRefreshComplete();
            }
        }, String.class);
    }
}
