/*
 * Shows a product passed in the intent: its album in an auto-scrolling looping pager with a dot
 * indicator, its title, description, market and sell prices, and a WebView page built from
 * HttpUrl.webview with 8 and the product id. When the Goods extra is missing, it only shows a
 * toast and binds no views. The buttons get this activity as their listener, but this class does
 * not override onClick, so their clicks go to the inherited handler.
 */
package com.selranor.tea.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.ImageAdapter;
import com.selranor.tea.model.Goods;
import com.selranor.tea.model.Image;
import com.selranor.tea.template.TopActivity;
import com.valvivia.view.AutoScrollLoopViewPager;
import com.valvivia.view.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GoodsActivity extends TopActivity {
    Goods bean;
    AutoScrollLoopViewPager gallery;
    CircleIndicator indicator;
    /*商品基本属性*/
    TextView name, price, summary, marketprice;
    TextView productrange, stockAmount;
    TextView pointprice;
    /*数量操作*/
    private int num = 1;
    TextView amount;
    @Override
    protected int contentView() {
        return R.layout.activity_goods;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("商品详情");
        bean = (Goods) getIntent().getSerializableExtra("objkey");
        // With no Goods the whole else block is skipped, leaving every view field null.
        if(bean==null)
        	Toast("获取商品信息出错");
        	else{
        	
            name = (TextView) findViewById(R.id.product_name);
            price = (TextView) findViewById(R.id.product_price);
            marketprice = (TextView) findViewById(R.id.product_marketprice);
            marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 获取Paint对象设置删除线

            pointprice = (TextView) findViewById(R.id.product_pointprice);
            summary = (TextView) findViewById(R.id.product_summary);
            productrange = (TextView) findViewById(R.id.product_productrange);
            stockAmount = (TextView) findViewById(R.id.product_stockcount);
            TextView college = (TextView) findViewById(R.id.product_college);

            WebView webview = (WebView) findViewById(R.id.product_webview);
            amount = (TextView) findViewById(R.id.product_amount);

            findViewById(R.id.product_addcart).setOnClickListener(this);
            findViewById(R.id.product_comment).setOnClickListener(this);
            findViewById(R.id.product_buy).setOnClickListener(this);
            findViewById(R.id.product_less).setOnClickListener(this);
            findViewById(R.id.product_add).setOnClickListener(this);
            college.setOnClickListener(this);

            indicator = (CircleIndicator) findViewById(R.id.shopdetail_gallery_indicator);
            gallery = (AutoScrollLoopViewPager) findViewById(R.id.shopdetail_gallery);
            // Each album URL string is wrapped in an Image for the adapter; with no album, the
            // pager and indicator are hidden instead.
            if (bean.getAlubms() != null) {
                List<Image> albums = new ArrayList<Image>();
                for (String url : bean.getAlubms()) {
                    Image image = new Image();
                    image.setUrl(url);
                    albums.add(image);
                }
                gallery.setAdapter(new ImageAdapter(this, albums));
                gallery.startAutoScroll(3000);
                gallery.setAutoScrollDurationFactor(15.0);
                indicator.setViewPager(gallery);
            } else {
                gallery.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            }
        
            name.setText(bean.getTitle());
            summary.setText(bean.getDescribe());
            // Both prices are prefixed with a full-width yen sign, so a sell price of 12.5 shows
            // as "￥12.5".
            marketprice.setText("￥"+bean.getMarket_price());
            price.setText("￥"+bean.getSell_price());

            // JavaScript is turned on for the detail page loaded below.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setSupportZoom(true); // 支持放大缩小
            webview.getSettings().setUseWideViewPort(true); // 将图片调整到屏幕的大小
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webview.getSettings().setLoadWithOverviewMode(true); // 自适应屏幕
            /*根据id获取文章地址*/
            webview.loadUrl(HttpUrl.webview(8, bean.getId()));
        }
    }

}
