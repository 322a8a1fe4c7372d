/*
 * Receives a garden plot from the launching intent, asks the server for the state of each cell in
 * it, and draws those cells on a SeatTableView grid that the user picks from. The cell list from
 * the server is captured by the seat checker, which calls getState and getLand for each row and
 * column. Cells that are checked or unchecked are added to or removed from list, which the grid
 * view adapter displays. The confirm button returns list to the caller as the activity result.
 * Tapping the thumbnail opens the image file from the cache directory in a PhotoView, and a tap on
 * it or a back press hides it again.
 */
package com.selranor.tea.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.LandAdapter;
import com.selranor.tea.model.Land;
import com.selranor.tea.model.TeaGardenLand;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.selranor.tea.view.SeatTableView;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.FileUtil;
import com.valvivia.view.NoScrollGridView;
import com.valvivia.view.SyncImageView;
import com.valvivia.view.photoview.PhotoView;
import com.valvivia.view.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择地块
 */
public class SelectLandActivity extends TopActivity {

	TeaGardenLand land;
	NoScrollGridView gridview;
	/**
	 * The cells the user has picked, shared with the adapter and sent back as the result extra. It
	 * starts empty, so confirming before picking anything returns an empty list.
	 */
	List<Land> list=new ArrayList<>();
	LandAdapter adapter;
	SeatTableView seatTableView;
	PhotoView max_image;
	
	@Override
	protected int contentView() {
		return R.layout.activity_select_land;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("选择地块");
		right_btn.setText("地块位置图");
		land=(TeaGardenLand)getIntent().getSerializableExtra("objkey");

		// With no plot in the intent only a toast is shown and no views are bound, so max_image
		// stays null, which onBackPressed checks for.
		if (land==null) {
			Toast("该地块无法销售,请选择其他地块");
		}else {
			gridview=(NoScrollGridView)findViewById(R.id.selectland_listview);

			SyncImageView image=(SyncImageView)findViewById(R.id.land_image);
			findViewById(R.id.selectland_ok).setOnClickListener(this);

			max_image=(PhotoView)findViewById(R.id.land_maximage);
			max_image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					max_image.setVisibility(View.GONE);
				}
			});

			image.setImageUrl(HttpUrl.URL+land.getLandurl());
			image.setOnClickListener(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);

			seatTableView=(SeatTableView)findViewById(R.id.land_seatview);
			seatTableView.setScreenName(land.getName());
			seatTableView.setMaxSelected(50);

			adapter=new LandAdapter(this, list,true);
			gridview.setAdapter(adapter);

			initData(land.id);
		}		
	}

	void initData(int id){
		HashMap<String, Object> params=new HashMap<String, Object>();
		params.put("id", id);
		params.put("user_id", CookieUtil.getValue(this, User.class).getId());
		TeaHttpSyncClient.post(this, HttpUrl.TeaGarden.LANDSTATE,params, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在查询地块最新状态,请稍候...");
			}

			@Override
			public void onSuccess(String content) {
				dismissDialog();
				// The local name land hides the field of the same name inside this callback.
				Results<Land> land=parseJsonToList(content, Land.class);
				// A missing or empty cell list leaves the seat view without a checker and without
				// dimensions.
				if(null!=land.getContents()&&land.getContents().size()>0){
					initSeatView(land.getContents());
				}else{
					Toast("该地块暂无可选单元格,请选择其他地块购买");
				}				
			}

			@Override
			public void onFailure(Exception error) {
				dismissDialog();
				Toast("网络错误,请稍候重试...");
			}
		}, String.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectland_ok:
			Intent intent=new Intent();
			// ArrayList is Serializable, so this cast holds for the list created in the field
			// initializer.
			intent.putExtra("objkey", (Serializable)list);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.land_image:
			// Looks for the file named from the same full URL that the thumbnail loads. If no such
			// file exists, a toast is shown instead of the large view.
			String path=CookieUtil.getCachedir()+FileUtil.modifiedFileName(HttpUrl.URL+land.getLandurl());
			File file=new File(path);
			if (file.exists()) {
				max_image.setVisibility(View.VISIBLE);
				Bitmap bitmap=BitmapFactory.decodeFile(path);
				max_image.setImageBitmap(bitmap);
			}else {
				Toast("浏览大图错误,请稍候重试");
			}
			break;
		default:
			break;
		}
		// The base class receives every click, including confirm after finish() and the thumbnail
		// tap, as well as ids not handled here, such as the right button.
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the enlarged image. The null check covers the case where init found no
		// plot.
		if (max_image!=null&&max_image.getVisibility()==View.VISIBLE) {
			max_image.setVisibility(View.GONE);
		}else {
			super.onBackPressed();
		}
	}

	void initSeatView(final List<Land> temp){
		seatTableView.setSeatChecker(new SeatTableView.SeatChecker() {

			@Override
			public boolean isValidSeat(int row, int column) {
				// A cell in state 2 is invalid and a cell in state 1 is sold. Any other state, or
				// a position with no matching cell, counts as valid and unsold. For example, a
				// cell {x=3, y=4, state=2} makes isValidSeat(3,4) false.
				return !getState(temp, row, column, 2);
			}

			@Override
			public boolean isSold(int row, int column) {
				return getState(temp, row, column, 1);
			}

			@Override
			public void checked(int row, int column) {
				Land land=getLand(temp, row, column);
				if (land!=null) {
					list.add(land);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void unCheck(int row, int column) {
				Land land=getLand(temp, row, column);
				if (land!=null) {
					// The object returned by getLand is the same instance that was added on check,
					// so it matches in remove.
					list.remove(land);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public String[] checkedSeatTxt(int row, int column) {
				Land land=getLand(temp, row, column);
				// When no cell matches, the label falls back to row and column, for example 2行5列.
				// Otherwise it uses the cell's name.
				String  str=row+"行"+column+"列";
				if (land!=null) {
					str=land.getName();
				}
				return new String[] { str };
			}
		});

		// The grid size comes from the plot's x and y values, not from the number of cells
		// returned.
		seatTableView.setData(land.getX(), land.getY());
	}

	/**
	 * Scans the list linearly and returns true if any cell at (x,y) has exactly the given state.
	 * Duplicate entries at the same position are all checked.
	 */
	boolean getState(List<Land> list,int x,int y,int state){
		for (Land land : list) {
			if (land.getX()==x&&land.getY()==y&&land.getState()==state) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first cell at (x,y), or null if none is there, whatever its state.
	 */
	Land getLand(List<Land> list,int x,int y){
		for (Land land : list) {
			if (land.getX()==x&&land.getY()==y) {
				return land;
			}
		}
		return null;
	}
}
