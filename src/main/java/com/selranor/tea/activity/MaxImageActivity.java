/*
 * Full-screen image pager that shows the Image list from the "objkey" extra, starting at the "pos"
 * index. A circle indicator is attached to the pager.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.selranor.tea.R;
import com.selranor.tea.adapter.MaxImageAdapter;
import com.selranor.tea.model.Image;
import com.valvivia.template.BaseActivity;
import com.valvivia.view.CircleIndicator;

import java.util.List;

public class MaxImageActivity extends BaseActivity {
	List<Image> list;
	int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		list = (List<Image>) getIntent().getSerializableExtra("objkey");
		pos = getIntent().getIntExtra("pos", 0);
		String url = getIntent().getStringExtra("url");
		// An absent or empty list only shows a toast. pos is applied to both the pager and the
		// indicator so they start on the same image, and url goes to the adapter unchanged.
		if (list != null && list.size() > 0) {
			ViewPager gallery = (ViewPager) findViewById(R.id.image_viewpager);
			CircleIndicator indicator = (CircleIndicator) findViewById(R.id.image_indicator);
			gallery.setAdapter(new MaxImageAdapter(this, list, url));
			gallery.setCurrentItem(pos);
			indicator.setViewPager(gallery);
			indicator.setSelectedPos(pos);
		} else {
			Toast("暂时无法浏览图片,请返回");
		}
	}
}
