/*
 * Shows a mixed list of College items, with the type field choosing both the layout and the
 * binder: 1 note, 2 tea garden, 5 news, 6 maker, and any other type an empty View. Each binder
 * fills its views and attaches listeners. These listeners copy the College fields into the model
 * the target screen expects (News, TeaGarden, TeaMarker or Note) and start that screen. Navigation
 * through jump casts the context to TopActivity, so the host must be one.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.activity.CameraListActivity;
import com.selranor.tea.activity.NewsActivity;
import com.selranor.tea.activity.NoteActivity;
import com.selranor.tea.activity.TeaGardenActivity;
import com.selranor.tea.activity.TeaGardenLandActivity;
import com.selranor.tea.activity.TeaMarkerActivity;
import com.selranor.tea.model.College;
import com.selranor.tea.model.News;
import com.selranor.tea.model.Note;
import com.selranor.tea.model.TeaGarden;
import com.selranor.tea.model.TeaMarker;
import com.selranor.tea.template.TopActivity;
import com.valvivia.adapter.Adapter;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.DateTimeUtil;
import com.valvivia.util.FileUtil;
import com.valvivia.util.StringUtil;
import com.valvivia.view.NoScrollGridView;
import com.valvivia.view.SyncImageView;
import com.valvivia.view.SyncRoundImageView;

import java.util.List;

public class CollegeAdapter extends Adapter<College> {

	public CollegeAdapter(Context context, List<College> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		// The passed convertView is never reused; a recycled row may carry another type's layout,
		// so every call inflates the layout that matches this item.
		College college = list.get(position);
		switch (college.getType()) {
		case 1:
			convertView = inflater.inflate(R.layout.item_note, null);
			note(convertView, college);
			break;
		case 2:
			convertView = inflater.inflate(R.layout.item_teagarden, null);
			teagarden(convertView, college);
			break;
		case 5:
			convertView = inflater.inflate(R.layout.item_news, null);
			news(convertView, college);
			break;
		case 6:
			convertView = inflater.inflate(R.layout.item_teamaker, null);
			maker(convertView, college);
			break;
		default:
			// An empty View keeps unknown types in the list without showing anything.
			convertView = new View(context);
			break;
		}

		return convertView;
	}

	void news(View convertView, College news) {
		TextView zan = ViewHolder.get(convertView, R.id.news_zan);
		TextView share = ViewHolder.get(convertView, R.id.news_share);
		TextView comment = ViewHolder.get(convertView, R.id.news_comment);
		TextView college = ViewHolder.get(convertView, R.id.news_browse);
		TextView title = ViewHolder.get(convertView, R.id.news_title);
		TextView summary = ViewHolder.get(convertView, R.id.news_summary);
		TextView time = ViewHolder.get(convertView, R.id.news_time);
		SyncImageView icon = ViewHolder.get(convertView, R.id.news_icon);

		// Adding an empty string turns each count into text before it is shown.
		zan.setText(news.getZan() + "");
		share.setText(news.getShare() + "");
		comment.setText(news.getComment() + "");
		college.setText(news.getCollege() + "");
		title.setText(news.getName());
		time.setText(news.getName());
		summary.setText(news.getSummary());
		time.setText(news.getCreatetime());

		icon.setImageUrl(HttpUrl.URL + news.getIconurl());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh News is built from the College fields and passed under "objkey" with
				// "from" set to "news".
				News model = new News();
				model.setCreatetime(news.getCreatetime());
				model.setIconurl(news.getIconurl());
				model.setId(news.getId());
				model.setName(news.getName());
				model.setShare(news.getShare());
				model.setSummary(news.getSummary());
				model.setZan(news.getZan());
				model.setCollege(news.getCollege());
				model.setComment(news.getComment());
				Bundle bundle = new Bundle();
				bundle.putSerializable("objkey", model);
				bundle.putString("from", "news");
				((TopActivity) context).jump(NewsActivity.class, bundle, false);
			}
		});

	}

	/**
	 * The level label is fixed, and the summary fills both the signal and signalmax views.
	 */
	void maker(View convertView, final College model) {
		SyncImageView icon = ViewHolder.get(convertView, R.id.teamarker_icon);
		TextView name = ViewHolder.get(convertView, R.id.teamarker_name);
		TextView level = ViewHolder.get(convertView, R.id.teamarker_levvel);
		TextView signal = ViewHolder.get(convertView, R.id.teamarker_signal);
		TextView describe = ViewHolder.get(convertView, R.id.teamarker_describe);
		TextView signalmax = ViewHolder.get(convertView, R.id.teamarker_signalmax);

		icon.setDefaultImage(R.drawable.empty_photo);
		icon.setImageUrl(HttpUrl.URL + model.getIconurl());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		// The name is shown with a leading "|".
		name.setText("|" + model.getName());
		level.setText("名师");
		signal.setText(model.getSummary());
		signalmax.setText(model.getSummary());

		// The icon, describe view, share button and the whole row share one listener; only the
		// share button's id shares, and every other view opens the maker screen.
		onMakerClick(icon, model);
		onMakerClick(describe, model);
		onMakerClick(ViewHolder.get(convertView, R.id.teamarker_share), model);
		onMakerClick(convertView, model);

	}

	void onMakerClick(View view, final College model) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.teamarker_share:
					((TeaApplication) context.getApplicationContext()).showShare("名师|" + model.getName(), HttpUrl.webview(6, model.getId()), model.getSummary(), "", CookieUtil.getCachedir() + FileUtil.modifiedFileName(HttpUrl.URL + model.getIconurl()));
					break;
				default:
					// A TeaMarker is built from the College fields with the fixed level, and the
					// summary is used as its signal.
					TeaMarker maker = new TeaMarker();
					maker.setIconurl(model.getIconurl());
					maker.setId(model.getId());
					maker.setImages(model.getImages());
					maker.setLevel("名师");
					maker.setName(model.getName());
					maker.setSignal(model.getSummary());
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("objkey", maker);
					intent.putExtras(bundle);
					intent.setClass(context, TeaMarkerActivity.class);
					context.startActivity(intent);
					break;
				}
			}
		});
	}

	void teagarden(View convertView, final College model) {
		SyncImageView icon = ViewHolder.get(convertView, R.id.teagarden_icon);
		TextView title = ViewHolder.get(convertView, R.id.teagarden_title);
		icon.setImageUrl(HttpUrl.URL + model.getIconurl());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		title.setText(model.getName());
		// Five views get listeners, but teagarden_camera matches no case, so tapping it does
		// nothing.
		onTeagardenClick(ViewHolder.get(convertView, R.id.teagarden_icon), model);
		onTeagardenClick(ViewHolder.get(convertView, R.id.teagarden_buy), model);
		onTeagardenClick(ViewHolder.get(convertView, R.id.teagarden_video), model);
		onTeagardenClick(ViewHolder.get(convertView, R.id.teagarden_camera), model);
		onTeagardenClick(ViewHolder.get(convertView, R.id.teagarden_describe), model);
	}

	void onTeagardenClick(View view, College model) {
		// The TeaGarden is built when the row is bound, not when it is clicked, so each listener
		// holds the values the model had at that time.
		final TeaGarden garden = new TeaGarden();
		garden.setIconurl(model.getIconurl());
		garden.setId(model.getId());
		garden.setImages(model.getImages());
		garden.setName(model.getName());
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.teagarden_buy:
					((TopActivity) context).jump(TeaGardenLandActivity.class, garden, false);
					break;
				case R.id.teagarden_video:
					((TopActivity) context).jump(CameraListActivity.class,false);
					break;
				case R.id.teagarden_icon:
				case R.id.teagarden_describe:
					((TopActivity) context).jump(TeaGardenActivity.class, garden, false);
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Binds a note row: avatar, nickname, signature, formatted date, optional text, optional image
	 * grid and the four counters; a tap on the row opens the note.
	 */
	void note(View convertView, final College model) {
		NoScrollGridView gridview = ViewHolder.get(convertView, R.id.note_image);
		TextView name = ViewHolder.get(convertView, R.id.note_nickname);
		TextView signal = ViewHolder.get(convertView, R.id.note_signal);
		TextView date = ViewHolder.get(convertView, R.id.note_date);
		TextView content = ViewHolder.get(convertView, R.id.note_content);
		TextView browse = ViewHolder.get(convertView, R.id.note_browse);
		TextView zan = ViewHolder.get(convertView, R.id.note_zan);
		TextView share = ViewHolder.get(convertView, R.id.note_share);
		TextView comment = ViewHolder.get(convertView, R.id.note_comment);
		SyncRoundImageView icon = ViewHolder.get(convertView, R.id.note_user_icon);

		// The avatar path is joined to HttpUrl.IMAGE, while the other item types use HttpUrl.URL.
		icon.setImageUrl(HttpUrl.IMAGE + model.getAvatar());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		name.setText(model.getNick_name());
		signal.setText(model.getSignature());
		date.setText(DateTimeUtil.getTimeFormatText(model.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
		// Each row is inflated anew, so hiding a view here cannot carry over to another row.
		if (StringUtil.isNullOrEmpty(model.getSummary())) {
			content.setVisibility(View.GONE);
		} else {
			content.setText(model.getSummary());
		}
		// A null image list is treated like an empty one, and the grid is hidden in both cases.
		if (model.getImages() != null && model.getImages().size() > 0) {
			gridview.setAdapter(new NoteImageAdapter(context, model.getImages()));
		} else {
			gridview.setVisibility(View.GONE);
		}

		zan.setText(model.getZan() + "");
		comment.setText(model.getComment() + "");
		share.setText(model.getShare() + "");
		browse.setText(model.getBrowse() + "");

		onNoteClick(convertView, model);
	}

	void onNoteClick(View v, final College note) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Note temp = new Note();
				temp.setAvatar(note.getAvatar());
				temp.setBrowse(note.getBrowse());
				temp.setComment(note.getComment());
				// The College summary becomes the Note's content.
				temp.setContent(note.getSummary());
				temp.setCreatetime(note.getCreatetime());
				temp.setId(note.getId());
				temp.setImages(note.getImages());
				temp.setNick_name(note.getNick_name());
				temp.setShare(note.getShare());
				temp.setSignature(note.getSignature());
				temp.setUser_id(note.getUser_id());
				temp.setZan(note.getZan());
				Intent intent = new Intent();
				intent.setClass(context, NoteActivity.class);
				// The Note goes under the inherited objkey extra key.
				intent.putExtra(objkey, temp);
				context.startActivity(intent);
			}
		});
	}

}
