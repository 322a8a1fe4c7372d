/*
 * Builds the shop tab. onCreateView caches the gallery, indicator and grid, starts the gallery's
 * auto-scroll and at once posts two independent requests to HttpUrl.URL through the shared
 * HttpSyncClient, told apart by their action parameter. The slide reply feeds the gallery and its
 * indicator, and the goods reply feeds the grid. Because the requests start in onCreateView, each
 * new view fetches both again.
 */
package com.selranor.tea.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.ShopCartActivity;
import com.selranor.tea.adapter.ShopAdapter;
import com.selranor.tea.adapter.ShopGalleryAdapter;
import com.selranor.tea.model.Goods;
import com.valvivia.http.HttpCallBack;
import com.valvivia.http.HttpSyncClient;
import com.valvivia.model.Results;
import com.valvivia.template.BaseFragment;
import com.valvivia.view.AutoScrollLoopViewPager;
import com.valvivia.view.CircleIndicator;

import java.util.HashMap;

public class ShopFragment extends BaseFragment {
	AutoScrollLoopViewPager gallery;
	CircleIndicator indicator;
	GridView gridview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop, null);
		gallery = (AutoScrollLoopViewPager) view.findViewById(R.id.shop_gallery);
		indicator = (CircleIndicator) view.findViewById(R.id.shop_gallery_indicator);
		gridview = (GridView) view.findViewById(R.id.shop_grid);
		
		// Auto-scroll starts before any adapter exists; the gallery gets its pages only when
		// getSlide succeeds.
		gallery.startAutoScroll(3000);
		gallery.setAutoScrollDurationFactor(15);
		getSlide();
		getGoods();
		// The cart button starts ShopCartActivity with a plain Intent rather than the inherited
		// jump helper.
		view.findViewById(R.id.shop_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ShopCartActivity.class));
			}
		});
		
		return view;
	}

	void getSlide() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "getSlide");

		HttpSyncClient.getInstance().post(getContext(), HttpUrl.URL, params,
				new HttpCallBack<String>() {

					@Override
					public void onStartRequest() {

					}

					@Override
					public void onFailure(Exception error) {
						Toast("网络错误,请稍候重试");
					}

					@Override
					public void onSuccess(String response) {
						Results<Goods> result = parseJsonToList(response,
								Goods.class);
						// State 0 means success; the indicator is bound after the adapter is set
						// so that it can read the pages.
						if (result.getState() == 0) {
							gallery.setAdapter(new ShopGalleryAdapter(
									getActivity(), result.getContents()));
							indicator.setViewPager(gallery);
						} else
							Toast(result.getMsg());
					}
				}, String.class);
	}
	

	void getGoods() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "getGoods");
		// Page index and size are strings because this map is typed HashMap<String, String>; only
		// page 1 with up to 50 goods is ever requested.
		params.put("pageIndex", "1");
		params.put("pageSize", "50");

		HttpSyncClient.getInstance().post(getContext(), HttpUrl.URL, params,
				new HttpCallBack<String>() {

					@Override
					public void onStartRequest() {

					}

					@Override
					public void onFailure(Exception error) {
						Toast("网络错误,请稍候重试");
					}

					@Override
					public void onSuccess(String response) {
						Results<Goods> result = parseJsonToList(response,
								Goods.class);
						// Any other state shows the server message and leaves the grid empty.
						if (result.getState() == 0) {
							gridview.setAdapter(new ShopAdapter(
									getActivity(), result.getContents()));
						} else
							Toast(result.getMsg());
					}
				}, String.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
}
