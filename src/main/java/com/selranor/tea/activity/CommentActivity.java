/*
 * Comment form that reuses NoteSendActivity's send flow, supplying its own layout, view ids and
 * endpoint, plus the id and type taken from the intent.
 */
package com.selranor.tea.activity;

import android.os.Bundle;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;

import java.util.HashMap;

/**
 * 发表评论(extras: id, type)
 */
public class CommentActivity extends NoteSendActivity {

	@Override
	protected int contentView() {
		return R.layout.activity_comment;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("发表评论");
		bind(R.id.comment_msg, R.id.comment_gridview, R.id.comment_send);
	}

	@Override
	protected String url() {
		return HttpUrl.Comment.SEND;
	}

	@Override
	protected void params(HashMap<String, Object> params) {
		// Missing extras are sent as 0.
		params.put("id", getIntent().getIntExtra("id", 0));
		params.put("type", getIntent().getIntExtra("type", 0));
	}
}
