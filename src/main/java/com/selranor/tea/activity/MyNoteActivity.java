/*
 * Shows the signed-in user's community posts in a pull-to-refresh list. When the screen opens, and
 * on every pull-down, getList asks the server for page 1 of the posts for the user id that
 * CookieUtil has stored. A successful reply replaces the list adapter with a NoteAdapter; any
 * other reply shows the server message in a toast. A loading dialog covers each request, and both
 * callbacks dismiss it and stop the refresh spinner.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.NoteAdapter;
import com.selranor.tea.model.Note;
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
 * 我的社区
 */
public class MyNoteActivity extends TopActivity {
    /**
     * Must be bound in init before the first getList call, because every request callback uses it
     * to end the refresh gesture.
     */
    PullToRefreshListView listview;
    @Override
    protected int contentView() {
        return R.layout.activity_pulltorefresh_listview;
    }

    void getList(int page){
       HashMap<String,Object> par = new HashMap<String,Object>();
       // The user is read from the stored cookie data on each call, so the request always uses
       // whoever is currently signed in.
       par.put("user_id", CookieUtil.getValue(MyNoteActivity.this, User.class).getId());
       par.put("pageIndex", page);
       par.put("pageSize",20);
       TeaHttpSyncClient.post(MyNoteActivity.this, HttpUrl.Note.LIST, par, new HttpCallBack<String>() {
           @Override
           public void onStartRequest() {
               showDialog("\u6b63\u5728\u52a0\u8f7d\u6570\u636e,\u8bf7\u7a0d\u5019...");
           }
           
           @Override
           public void onSuccess(String response) {
               dismissDialog();
               // Completing the refresh here and in onFailure means the pull spinner stops
               // whichever way the request ends.
               listview.onRefreshComplete();
               Results<Note> res = parseJsonToList(response, Note.class);
               // A state of 0 means success. Each reply builds a fresh adapter, so a refresh
               // replaces the rows rather than adding to them.
               if(res.getState()==0){
                   listview.setAdapter(new NoteAdapter(MyNoteActivity.this, res.getContents()));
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
    protected void init(Bundle savedInstanceState) {
        setTitleText("\u6211\u7684\u793e\u533a");
        listview = (PullToRefreshListView)findViewById(R.id.listview);
       
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always reloads the first page, the same request init makes.
                getList(1);
            }
        });
        getList(1);
    }
}
