/*
 * Hosts the main screen as four tabs, each backed by a fragment that is shown or hidden inside one
 * container. onCreate builds the tab buttons and fragments, adds the first two fragments, and
 * immediately requests a video-service token. That token is saved locally and given to EZOpenSDK.
 * onTabClicked keeps the fragments array, mTabs and currentTabIndex in step: the same index
 * selects both the button and the fragment. Touch events reach every registered MyTouchListener
 * before normal dispatch. The back key always opens an exit confirmation.
 */
package com.selranor.tea.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.fragment.HomeFragment;
import com.selranor.tea.fragment.MyFragment;
import com.selranor.tea.fragment.NoteFragment;
import com.selranor.tea.fragment.ShopFragment;
import com.selranor.tea.fragment.TeaMakerFragment;
import com.selranor.tea.model.Token;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Result;
import com.valvivia.util.ApplicationUtil;
import com.valvivia.util.CookieUtil;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity {
	
	HomeFragment home;
	NoteFragment note;
	TeaMakerFragment farm;
	ShopFragment shop;
	MyFragment my;
	/**
	 * Indexes 0 to 3 match the order of mTabs, so one index selects both the button and its
	 * fragment.
	 */
	private Fragment[] fragments; //fragments数组，保存每个Fragment
	/**
	 * Holds the last tab that was mapped; a click on an unknown view leaves it unchanged.
	 */
	private int index; //fragment下标，每个tab页对应下标
	private int currentTabIndex; //当前fragment的index
    
    public Button[] mTabs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		initView();
		getToken();
	}
	
	private void initView() {
		// Button order fixes the tab indexes: 0 home, 1 note, 2 teacher, 3 my.
		mTabs = new Button[4];
        mTabs[0] = (Button) findViewById(R.id.main_home);
        mTabs[1] = (Button) findViewById(R.id.main_note);
        mTabs[2] = (Button) findViewById(R.id.main_teacher);
        mTabs[3] = (Button) findViewById(R.id.main_my);
        // 把第一个tab设为选中状态
        mTabs[0].setSelected(true);
        registerForContextMenu(mTabs[1]);
        
        home = new HomeFragment();
		note = new NoteFragment();
		farm = new TeaMakerFragment();
		my = new MyFragment();
        shop = new ShopFragment();
        // shop is created but left out of the array, so no tab can show it.
        fragments = new Fragment[] { home, note, farm, my };
        //添加显示第一个fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, home)
		        .add(R.id.fragment_container, note)
		        .hide(note).show(home).commit();
	}
	
	/**
	 * Example: with home showing (currentTabIndex 0), a click on main_teacher sets index 2, hides
	 * home, adds the maker fragment on first use, shows it, and moves the selected state from
	 * button 0 to button 2.
	 */
	public void onTabClicked(View view) {
        switch (view.getId()) {
        case R.id.main_home:
            index = 0;
            break;
        case R.id.main_note:
            index = 1;
            break;
        case R.id.main_teacher:
            index = 2;
            break;
        case R.id.main_my:
            index = 3;
            break;
        default:
            break;
        }
        // Clicking the current tab skips the transaction, so a fragment is never hidden and shown
        // in the same commit.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Fragments other than home and note are added lazily on first visit, and after that
            // they are only shown or hidden, which keeps their state.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The button update runs even when the tab is unchanged, which just clears and sets the
        // same button again.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }
	
	/**返回键弹出退出确认*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// Back is always consumed here, so the activity never finishes from back directly; closing
		// goes through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			ApplicationUtil.exitSystem(this, "退出提醒", "您確定要退出吗", "确定", "取消");
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**Touch事件监听器注册和反注册*/
	public void registerMyTouchListener(MyTouchListener listener) {
		myTouchListeners.add(listener);
	}

	public void unRegisterMyTouchListener(MyTouchListener listener) {
		myTouchListeners.remove(listener);
	}

	/**
	 * Listeners are held strongly until unregistered, in the order they were registered.
	 */
	private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

	public interface MyTouchListener {
		public abstract void onTouchEvent(MotionEvent ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Listeners only observe the event; their handling can't stop it, because
		// super.dispatchTouchEvent always runs afterwards.
		for (MyTouchListener listener : myTouchListeners) {
			listener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * No progress dialog is shown; on success the Token is saved and its access token handed to
	 * EZOpenSDK, and failures are only printed.
	 */
	void getToken(){
		TeaHttpSyncClient.post(this, HttpUrl.Share.YSTOKEN , new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
			}

			@Override
			public void onSuccess(String response) {
				Result<Token> res = TopActivity.parseJsonToContent(response,Token.class);
				if(res.getState()==0){
					CookieUtil.putValue(MainActivity.this, Token.class, res.getContent());
					EZOpenSDK.getInstance().setAccessToken(res.getContent().getAccessToken());
				}else{
					System.out.println(res.getMsg());
				}
			}

			@Override
			public void onFailure(Exception exception) {
				System.out.println(exception);
			}
		}, String.class);
	}
}
