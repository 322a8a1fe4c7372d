/*
 * Builds the home tab: onCreateView wires the shortcut buttons and caches the views, and onCreate
 * posts one request for the home data. The success callback fills four sections (a tea garden
 * summary, a news summary, one note and a banner gallery) and hides each section the response
 * leaves out. The tea garden and news summaries are kept in fields so the click handler can open
 * their detail screens later, and until a reply arrives those clicks do nothing. The contact
 * button asks for confirmation before placing a phone call.
 */
package com.selranor.tea.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.CameraListActivity;
import com.selranor.tea.activity.MainActivity;
import com.selranor.tea.activity.NewsActivity;
import com.selranor.tea.activity.NewsListActivity;
import com.selranor.tea.activity.NoteActivity;
import com.selranor.tea.activity.TeaGardenActivity;
import com.selranor.tea.activity.TeaGardenLandActivity;
import com.selranor.tea.activity.TeaGardenListActivity;
import com.selranor.tea.activity.WebViewActivity;
import com.selranor.tea.adapter.BannerAdapter;
import com.selranor.tea.adapter.NoteImageAdapter;
import com.selranor.tea.model.Banner;
import com.selranor.tea.model.Home;
import com.selranor.tea.model.News;
import com.selranor.tea.model.Note;
import com.selranor.tea.model.Summary;
import com.selranor.tea.model.TeaGarden;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Result;
import com.valvivia.template.BaseFragment;
import com.valvivia.util.DateTimeUtil;
import com.valvivia.util.StringUtil;
import com.valvivia.view.AutoScrollLoopViewPager;
import com.valvivia.view.CircleIndicator;
import com.valvivia.view.NoScrollGridView;
import com.valvivia.view.SyncImageView;
import com.valvivia.view.SyncRoundImageView;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
	TextView teagarden_name;
	TextView teagarden_summary;
	TextView news_title;
	TextView news_summary;
	SyncImageView teagarden_icon;
	SyncImageView news_icon;
	AutoScrollLoopViewPager gallery;
	CircleIndicator indicator;
	RelativeLayout gallery_layout;
	ScrollView scrollView;
	/**
	 * initNote fills this card; when the response carries no note, note_layout is hidden instead.
	 */
	View noteview;
	LinearLayout teagarden_layout;
	LinearLayout news_layout;
	LinearLayout note_layout;
	/**
	 * Set from the last successful home response and null until then, which makes a news icon
	 * click a no-op.
	 */
	Summary newsResult;
	/**
	 * Same lifecycle as newsResult; read by both the tea garden icon and the buy shortcut, each of
	 * which builds a TeaGarden carrying only its id and name.
	 */
	Summary teagarden;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		view.findViewById(R.id.home_video).setOnClickListener(this);
		view.findViewById(R.id.home_news).setOnClickListener(this);
		view.findViewById(R.id.home_contact).setOnClickListener(this);
		view.findViewById(R.id.home_liucheng).setOnClickListener(this);
		view.findViewById(R.id.home_about).setOnClickListener(this);
		view.findViewById(R.id.home_buy).setOnClickListener(this);

		view.findViewById(R.id.home_teagarden_more).setOnClickListener(this);
		view.findViewById(R.id.home_news_more).setOnClickListener(this);
		view.findViewById(R.id.home_news_icon).setOnClickListener(this);
		view.findViewById(R.id.home_note_more).setOnClickListener(this);
		gallery_layout = (RelativeLayout) view
				.findViewById(R.id.home_gallery_layout);
		scrollView = (ScrollView) view.findViewById(R.id.home_scrollview);
		noteview = view.findViewById(R.id.home_note);
		teagarden_layout = (LinearLayout) view
				.findViewById(R.id.home_teagarden_layout);
		news_layout = (LinearLayout) view.findViewById(R.id.home_news_layout);
		note_layout = (LinearLayout) view.findViewById(R.id.home_note_layout);
		teagarden_name = (TextView) view.findViewById(R.id.home_teagarden_name);
		teagarden_summary = (TextView) view
				.findViewById(R.id.home_teagarden_summary);
		news_title = (TextView) view.findViewById(R.id.home_news_title);
		news_summary = (TextView) view.findViewById(R.id.home_news_summary);
		teagarden_icon = (SyncImageView) view
				.findViewById(R.id.home_teagarden_icon);
		teagarden_icon.setOnClickListener(this);
		// This is the same view registered by home_news_icon above, so the news image already has
		// its click listener.
		news_icon = (SyncImageView) view.findViewById(R.id.home_news_icon);
		gallery = (AutoScrollLoopViewPager) view
				.findViewById(R.id.home_gallery);
		indicator = (CircleIndicator) view
				.findViewById(R.id.home_gallery_indicator);
		return view;
	}

	/**
	 * Binds one note to the card found under view, looking up every child by id inside that card,
	 * so the card layout must contain all these ids. A click anywhere on the card opens
	 * NoteActivity with the note.
	 */
	void initNote(View view, final Note model) {
		TextView name = (TextView) view.findViewById(R.id.note_nickname);
		TextView signal = (TextView) view.findViewById(R.id.note_signal);
		TextView date = (TextView) view.findViewById(R.id.note_date);
		TextView content = (TextView) view.findViewById(R.id.note_content);
		TextView browse = (TextView) view.findViewById(R.id.note_browse);
		TextView zan = (TextView) view.findViewById(R.id.note_zan);
		TextView share = (TextView) view.findViewById(R.id.note_share);
		TextView comment = (TextView) view.findViewById(R.id.note_comment);
		SyncRoundImageView icon = (SyncRoundImageView) view
				.findViewById(R.id.note_user_icon);
		NoScrollGridView gridview = (NoScrollGridView) view
				.findViewById(R.id.note_image);
		// The avatar path is prefixed with HttpUrl.IMAGE, unlike the summary icons in getHome,
		// which use HttpUrl.URL.
		icon.setImageUrl(HttpUrl.IMAGE + model.getAvatar());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		name.setText(model.getNick_name());
		signal.setText(model.getSignature());
		date.setText(DateTimeUtil.getTimeFormatText(model.getCreatetime(),
				"yyyy-MM-dd HH:mm:ss"));
		// Null or empty content hides the text view instead of leaving a blank line; the image
		// grid below is hidden the same way for a null or empty list.
		if (!StringUtil.isNullOrEmpty(model.getContent()))
			content.setText(model.getContent());
		else
			content.setVisibility(View.GONE);
		if (model.getImages() != null && model.getImages().size() > 0)
			gridview.setAdapter(new NoteImageAdapter(getActivity(), model
					.getImages()));
		else
			gridview.setVisibility(View.GONE);
		// Appending "" makes the call use the String overload of setText, because an int passed
		// alone would be read as a string resource id.
		zan.setText(model.getZan() + "");
		comment.setText(model.getComment() + "");
		share.setText(model.getShare() + "");
		browse.setText(model.getBrowse() + "");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(NoteActivity.class, model, false);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request is sent from onCreate, before onCreateView runs, so the callback depends on
		// the views existing by the time the reply is delivered.
		getHome();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_video:
			jump(CameraListActivity.class, false);
			break;
		case R.id.home_news:
		// Both the shortcut and the "more" link open the news list.
		case R.id.home_news_more:
			jump(NewsListActivity.class, false);
			break;
		case R.id.home_about:
			Bundle about = new Bundle();
			about.putString("title", "关于青禾");
			// The about entry and the process entry differ only in their title and in the second
			// argument given to HttpUrl.webview.
			about.putString("url", HttpUrl.webview(5, 2));
			jump(WebViewActivity.class, about, false);
			break;
		case R.id.home_liucheng:
			Bundle bundle = new Bundle();
			bundle.putString("title", "认购流程");
			bundle.putString("url", HttpUrl.webview(5, 3));
			jump(WebViewActivity.class, bundle, false);
			break;
		case R.id.home_contact:
			contact();
			break;
		case R.id.home_teagarden_more:
			jump(TeaGardenListActivity.class, false);
			break;
		case R.id.home_teagarden_icon:
			if (teagarden == null)
				break;
			TeaGarden garden = new TeaGarden();
			garden.setId(teagarden.getId());
			garden.setName(teagarden.getName());
			jump(TeaGardenActivity.class, garden, false);
			break;
		case R.id.home_news_icon:
			if (newsResult == null)
				break;
			Bundle news = new Bundle();
			// NewsActivity receives "from" set to "news" plus a News under the inherited objkey
			// that holds only the name and id.
			news.putString("from", "news");
			News res = new News();
			res.setName(newsResult.getName());
			res.setId(newsResult.getId());
			news.putSerializable(objkey, res);
			jump(NewsActivity.class, news, false);
			break;
		case R.id.home_note_more:
			MainActivity main = (MainActivity) getActivity();
			// Switches MainActivity to the tab at index 1 instead of starting an activity; the
			// cast requires this fragment to be hosted by MainActivity.
			main.onTabClicked(main.mTabs[1]);
			break;
		case R.id.home_buy:
			if (teagarden == null)
				break;
			TeaGarden land = new TeaGarden();
			land.setId(teagarden.getId());
			land.setName(teagarden.getName());
			// Uses the same summary as the tea garden icon but opens TeaGardenLandActivity.
			jump(TeaGardenLandActivity.class, land, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts to HttpUrl.HOME with no parameters. String.class asks for the raw reply text, which
	 * onSuccess parses itself into a Result<Home>.
	 */
	void getHome() {
		TeaHttpSyncClient.post(getActivity(), HttpUrl.HOME,
				new HttpCallBack<String>() {
					@Override
					public void onStartRequest() {
					}

					@Override
					public void onSuccess(String response) {
						Result<Home> res = parseJsonToContent(response,
								Home.class);
						// State 0 is the only success case; any other state shows the server
						// message and leaves the sections as they were laid out.
						if (res.getState() == 0) {

							Home content = res.getContent();
							Summary teagarden = content.getTeagarden();
							if (teagarden != null) {
								// The qualified assignment is needed because the local variable of
								// the same name shadows the field.
								HomeFragment.this.teagarden = teagarden;
								teagarden_name.setText(teagarden.getName());
								teagarden_summary.setText(teagarden
										.getSummary());
								teagarden_icon.setScaleType(ImageView.ScaleType.FIT_XY);
								teagarden_icon.setImageUrl(HttpUrl.URL
										+ teagarden.getIconurl());
							} else {
								teagarden_layout.setVisibility(View.GONE);
							}
							Summary news = content.getNews();
							if (news != null) {
								newsResult = news;
								news_title.setText(news.getName());
								news_summary.setText(news.getSummary());
								news_icon.setScaleType(ImageView.ScaleType.FIT_XY);
								news_icon.setImageUrl(HttpUrl.URL
										+ news.getIconurl());
							} else {
								news_layout.setVisibility(View.GONE);
							}

							Note note = content.getNote();
							if (note != null) {
								initNote(noteview, note);
							} else {
								note_layout.setVisibility(View.GONE);
							}

							List<Banner> list = content.getBanners();
							// A non-empty banner list gets an adapter, and the indicator is bound
							// after it so it sees the pages; a null or empty list hides the whole
							// gallery block.
							if (list != null && list.size() > 0) {
								gallery.setAdapter(new BannerAdapter(
										getActivity(), list));
								indicator.setViewPager(gallery);
							} else {
								gallery_layout.setVisibility(View.GONE);
							}

						} else {
							Toast(res.getMsg());
						}
						// Runs for both success and error states, so the scroll view returns to
						// the top after sections are filled or hidden.
						scrollView.scrollTo(5, 5);
						scrollView.fullScroll(ScrollView.FOCUS_UP);
					}

					@Override
					public void onFailure(Exception error) {
						// A failure only shows a network-error message; the summary fields stay
						// null, so their clicks remain inert.
						Toast("网络错误,请稍候重试");
					}
				}, String.class);
	}

	/**
	 * Only the positive button acts: it starts an ACTION_CALL intent, which dials directly and
	 * needs the CALL_PHONE permission. The negative listener is empty because AlertDialog buttons
	 * dismiss the dialog by themselves.
	 */
	void contact() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("温馨提示");
		dialog.setMessage("您确定要拨打客服电话:0000-1234567吗?");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:00001234567"));
				startActivity(intent);
			}
		});
		dialog.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.show();
	}

}
