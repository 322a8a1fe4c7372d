/*
 * Lets the user enter or edit a delivery address and posts it to the address save endpoint. init
 * fills three linked wheels from CityOperate, starting with the rows under "100000" and cascading
 * each level's current row down to the next, and it prefills the text fields when an Address
 * arrives in the intent. onChanged reloads the lower wheels whenever a higher one moves, so
 * districtData always matches the visible city. The select-area button shows the wheels, the ok
 * button copies the chosen district into area and post, and the save button validates the fields
 * before submit sends them.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.CityAdapter;
import com.selranor.tea.model.Address;
import com.selranor.tea.model.City;
import com.selranor.tea.model.User;
import com.selranor.tea.sqlite.CityOperate;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Return;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.StringUtil;
import com.valvivia.view.wheelview.OnWheelChangedListener;
import com.valvivia.view.wheelview.WheelView;

import java.util.HashMap;
import java.util.List;

public class EditAddressActivity extends TopActivity implements OnWheelChangedListener{
    // 地址
 	EditText reciver,mobile,address,remark,email,tel;
 	TextView area;
 	Address model;
 	 private WheelView province;
 	    private WheelView city;
 	    private WheelView district;
 	    LinearLayout wheel;

 	   CityOperate db;
	List<City> provinceData;//省
 	List<City> cityData;//市
 	List<City> districtData;//区
 	
 	/**
 	 * Set only when the user confirms a district with the ok button, so editing an address without
 	 * reopening the wheels sends an empty postcode.
 	 */
 	String post="";
    @Override
	protected int contentView() {
		return R.layout.activity_add_address;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("新增收货地址");
		// Null when adding a new address, in which case submit sends id 0 and no field is
		// prefilled.
		model=(Address)getIntent().getSerializableExtra("objkey");
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText("保存");
		right_btn.setOnClickListener(this);
		findViewById(R.id.address_select_area).setOnClickListener(this);
		findViewById(R.id.address_ok).setOnClickListener(this);
		province = (WheelView) findViewById(R.id.editaddress_province);
        city = (WheelView) findViewById(R.id.editaddress_city);
        district = (WheelView) findViewById(R.id.editaddress_district);
        area=(TextView) findViewById(R.id.address_area);
        tel=(EditText)findViewById(R.id.address_tel);
        email=(EditText)findViewById(R.id.address_email);
        wheel=(LinearLayout)findViewById(R.id.address_wheelview);
        
        
        province.addChangingListener(this);
        city.addChangingListener(this);
        district.addChangingListener(this);
        wheel.setOnClickListener(this);
        
        db=new CityOperate(this);
        
        provinceData=db.getCity("100000");
        province.setViewAdapter(new CityAdapter(this, provinceData));
        // Each lower level is queried with the id of the row currently selected one level up, so
        // every query must return at least one row or get would throw.
        cityData=db.getCity(provinceData.get(province.getCurrentItem()).getId());
        city.setViewAdapter(new CityAdapter(this, cityData));
        districtData=db.getCity(cityData.get(city.getCurrentItem()).getId());
        district.setViewAdapter(new CityAdapter(this, districtData));
        
        province.setVisibleItems(7);
        city.setVisibleItems(7);
        district.setVisibleItems(7);
        
        reciver=(EditText)findViewById(R.id.address_name);
        mobile=(EditText)findViewById(R.id.address_mobile);
        address=(EditText)findViewById(R.id.address_detail);
        remark=(EditText)findViewById(R.id.address_remark);
        if(model!=null){
        	email.setText(model.getEmail());
        	tel.setText(model.getTelphone());
        	mobile.setText(model.getMobile());
        	area.setText(model.getArea());
        	reciver.setText(model.getAcceptName());
        	address.setText(model.getAddress());
        	remark.setText(model.getRemark());
        }
        
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.address_select_area:
				wheel.setVisibility(View.VISIBLE);
				hideKey(reciver,mobile,email,tel,address,remark);
				break;
			case R.id.address_ok:
				// The merged name goes to area and the zipcode to post, both taken from the same
				// district row.
				area.setText(districtData.get(district.getCurrentItem()).getMergername());
				post=districtData.get(district.getCurrentItem()).getZipcode();
				wheel.setVisibility(View.GONE);
				break;
			case R.id.right_btn:
				// The mobile format is checked first, so a bad number gives the phone message even
				// when other required fields are blank; email is optional but must pass
				// isEmailNumber when filled.
				if (StringUtil.isTelPhoneNumber(mobile.getText().toString())) {
					if (StringUtil.isNullOrEmpty(reciver.getText().toString()) || StringUtil.isNullOrEmpty(mobile.getText().toString()) || StringUtil.isNullOrEmpty(address.getText().toString()) || StringUtil.isNullOrEmpty(area.getText().toString())) {
						Toast("请输入收货人的姓名电话及地址等信息");
					}else{
						if(StringUtil.isNullOrEmpty(email.getText().toString()) || StringUtil.isEmailNumber(email.getText().toString())){
							submit();
						}else{
							Toast("请输入正确的邮箱地址");
							// Only this branch returns early and skips super.onClick; every other
							// path, including a successful submit, falls through to it.
							return;
						}
					}
				} else {
					Toast("请输入正确的手机号码");
				}
				break;
				
		}
		super.onClick(v);
	}
	@Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == province) {

        	// A province change reloads cities, resets the city wheel to 0, then loads districts
        	// for that first city, so the district list never belongs to the previous province.
        	cityData=db.getCity(provinceData.get(province.getCurrentItem()).getId());
            city.setViewAdapter(new CityAdapter(this, cityData));
            city.setCurrentItem(0);
            districtData=db.getCity(cityData.get(city.getCurrentItem()).getId());
            district.setViewAdapter(new CityAdapter(this, districtData));

        } else if (wheel == city) {
            // The district wheel is reset to 0 before its new list is attached, keeping the index
            // within the new data.
            district.setCurrentItem(0);
            districtData=db.getCity(cityData.get(city.getCurrentItem()).getId());
            district.setViewAdapter(new CityAdapter(this, districtData));
        }
    }
	
    //保存地址
	void submit() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Assumes a User is already stored, since its id is read without a null check.
		User user=CookieUtil.getValue(this, User.class);
		params.put("id", (model==null?0:model.getId()));
		params.put("user_id", user.getId());
		params.put("name", reciver.getText().toString());
		params.put("area", area.getText().toString());
		params.put("address", address.getText().toString());
		params.put("mobile", mobile.getText().toString());
		params.put("telphone", tel.getText().toString());
		params.put("email", email.getText().toString());
		params.put("postcode",post);
		params.put("remark",remark.getText().toString() );
		TeaHttpSyncClient.post(this, HttpUrl.Address.SAVE, params, new HttpCallBack<Return>() {

			@Override
			public void onFailure(Exception error) {
				dismissDialog();
				Toast("网络错误,请稍候重试!");
			}

			@Override
			public void onStartRequest() {
				showDialog("正在保存收货地址,请稍候...");
			}

			@Override
			public void onSuccess(Return res) {
				dismissDialog();
				// State 0 means saved; the activity finishes, and any other state shows the
				// server's message and keeps the form open.
				if(res.getState()==0){
					finish();
					Toast("保存成功");
				}else{
					Toast(res.getMsg());
					}
			}

		}, Return.class);
	}
}
