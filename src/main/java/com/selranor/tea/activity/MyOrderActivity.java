/*
 * Lists the signed-in user's orders in a pull-to-refresh list. initOrder runs once from init and
 * again on each pull-down. It posts one request for page 1 with a page size of 100, keyed by the
 * user id from CookieUtil. A state of 0 fills the list with a new OrderAdapter; any other state
 * shows the server message. Failures show a network-error toast. Each callback dismisses the
 * loading dialog and stops the refresh spinner, so neither is left showing.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.OrderAdapter;
import com.selranor.tea.model.Order;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.pulltorefresh.PullToRefreshBase;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

/**
 * 我的订单
 */
public class MyOrderActivity extends TopActivity {
    /**
     * Bound in init before initOrder runs, because the callbacks call onRefreshComplete on it.
     */
    PullToRefreshListView listview;
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("\u6211\u7684\u8ba2\u5355");
        listview = (PullToRefreshListView)findViewById(R.id.listview);
        
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initOrder();
            }
        });
        initOrder();
    }
    
    void initOrder(){
        HashMap<String,Object> par = new HashMap<String,Object>();
        // Only this first page is ever requested, so the screen shows at most 100 orders.
        par.put("pageIndex", 1);
        par.put("pageSize", 100);
        par.put("user_id", CookieUtil.getValue(MyOrderActivity.this, User.class).getId());
        TeaHttpSyncClient.post(MyOrderActivity.this,HttpUrl.Order.LIST, par, new HttpCallBack<String>() {
            @Override
            public void onStartRequest() {
                showDialog("\u6b63\u5728\u83b7\u53d6\u8ba2\u5355\u5217\u8868,\u8bf7\u7a0d\u5019...");
            }
            
            @Override
            public void onSuccess(String response) {
                dismissDialog();
                // Stopping the refresh spinner on success as well as on failure keeps the pull
                // gesture from staying open.
                listview.onRefreshComplete();
                Results<Order> res=parseJsonToList(response, Order.class);
                // Building a new adapter per reply replaces the old rows wholesale on each
                // refresh.
                if(res.getState()==0){
                    listview.setAdapter(new OrderAdapter(MyOrderActivity.this, res.getContents()));
                }else{
                    Toast(res.getMsg());
                }
            }
            
            @Override
            public void onFailure(Exception exception) {
                dismissDialog();
                listview.onRefreshComplete();
                Toast("\u7f51\u7edc\u9519\u8bef,\u8bf7\u7a0d\u5019\u91cd\u8bd5!");
            }
        }, String.class);
    }
    
    @Override
    protected int contentView() {
        return R.layout.activity_pulltorefresh_listview;
    }
}
