/*
 * A shopping cart screen that binds its views and routes the delete and checkout buttons through
 * selectList. Checkout passes the selected goods to OrderActivity. Both buttons show a toast when
 * the list is empty.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selranor.tea.R;
import com.selranor.tea.model.Goods;
import com.selranor.tea.template.TopActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShopCartActivity extends TopActivity {

	LinearLayout empty;
	ListView listview;
	Button delPro;//删除商品
	RelativeLayout bottom;
	TextView price;
	
	/***选中的商品列表*/
	List<Goods> selectList=new ArrayList<Goods>();
	
	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("购物车");
		
		empty=(LinearLayout)findViewById(R.id.cart_empty);
		listview=(ListView)findViewById(R.id.cart_listview);
		delPro=(Button)findViewById(R.id.cart_del);
		delPro.setOnClickListener(this);
		
		bottom=(RelativeLayout)findViewById(R.id.cart_bottom);
		price=(TextView)findViewById(R.id.cart_totalprice);
		findViewById(R.id.cart_buy).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//删除商品
		case R.id.cart_del:
			if (selectList.size()<=0) {
				Toast("请选择需要删除的商品");
			}
			break;
			//结算
		case R.id.cart_buy:
			if (selectList.size()>0) {
				// The selected list is sent as the serializable extra to OrderActivity.
				jump(OrderActivity.class, (Serializable)selectList,false);
			}else {
				Toast("请选择需要结算的商品");
			}
			break;
		default:
			// Only ids not handled above reach the base class, so delete and checkout never call
			// super.
			super.onClick(v);
			break;
		}
	}

	@Override
	protected int contentView() {
		return R.layout.activity_cart;
	}

}
