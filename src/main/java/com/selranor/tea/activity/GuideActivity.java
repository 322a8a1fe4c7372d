/*
 * Shows guide pages in a ViewPager, one per drawable in res, with a button visible only on the
 * last page. Page views are inflated once in onCreate and reused by the adapter, which adds them
 * to and removes them from the pager. The flag extra decides what the button does: for "start" it
 * opens the login screen and stores isfirst as false, otherwise it just closes the guide.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.R;
import com.valvivia.template.BaseActivity;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍发现
 */
public class GuideActivity extends BaseActivity {
    private String flag;
    /**
     * The length of res sets both the page count and the number of inflated views, and each
     * position takes its image from the same index.
     */
    int[] res = new int[]{R.drawable.one, R.drawable.two, R.drawable.three};
    List<View> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        flag = getIntent().getStringExtra("flag");
        ViewPager pager = (ViewPager) findViewById(R.guide.viewpager);
        // The adapter reads list, which is filled a few lines below in this same onCreate.
        pager.setAdapter(new GuidAdapter());
        list = new ArrayList<View>();
        for (int i = 0; i < res.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_guide, null);
            list.add(view);
        }
    }

    private class GuidAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return res.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a page
            // to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = list.get(position);
            ImageView temp = (ImageView) view.findViewById(R.id.guide_image);
            TextView btn = (TextView) view.findViewById(R.id.guide_btn);

            /*加载指南的广告页面*/
            temp.setImageResource(res[position]);
            ((ViewPager) container).addView(list.get(position));

            // INVISIBLE rather than GONE keeps the button's space, so every page has the same
            // layout.
            if (position == res.length - 1) {
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.INVISIBLE);
            }
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Repeats the last-page check inside the listener, so a click from any other
                    // position does nothing.
                    if (position == res.length - 1) {
                        if (StringUtil.compareEquals(flag, "start")) {
                            jump(LoginActivity.class);
                            // Stores isfirst as false once the guide has been completed from the
                            // start flow.
                            CookieUtil.putValue(GuideActivity.this, "isfirst", false);
                            overridePendingTransition(R.anim.fade, R.anim.hold);
                        } else {
                            finish();
                        }
                    }
                }
            });
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));
        }
    }
}
