/*
 * Exercises the Community tab, note and comment screens and the photo picker under Robolectric
 * against the test server. Several helpers are static and are reused by other screen tests, among
 * them count, started and bottom. Photo choice runs through the static Bimp.tempSelectBitmap list,
 * which the screens under test share. That list is cleared before each test, and choose() finds
 * the grid's add cell by its size. Camera results are simulated by writing the PNG bytes to the
 * path the screen asked for before delivering RESULT_OK. MediaStore photos are created the same
 * way for the picker.
 */
package com.selranor.tea.activity;

import static com.selranor.tea.activity.Screens.host;
import static com.selranor.tea.activity.Screens.post;
import static com.selranor.tea.activity.Screens.pull;
import static com.selranor.tea.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.fragment.NoteFragment;
import com.selranor.tea.model.Note;
import com.selranor.tea.util.Bimp;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

/** The Community tab, notes, comments, likes, sharing and the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class NoteScreensTest extends TeaTestBase {
	/**
	 * Fixed file content that png() writes wherever a test needs a photo file to exist on disk.
	 */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Bimp.tempSelectBitmap is static and so carries over between tests; clearing it first makes
	 * each test start with no chosen photos, which choose() relies on to find the add cell.
	 */
	@Before
	public void noPhotos() {
		Bimp.tempSelectBitmap.clear();
	}

	/**
	 * getNextStartedActivity consumes the intent it returns, so a second call sees the next
	 * started activity.
	 */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Returns -1 while no adapter is set yet, so await conditions stay false instead of throwing
	 * before the first load.
	 */
	static int count(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/**
	 * Reads the first page (up to 20) of the user's notes from the server and converts one entry
	 * into the model passed between screens.
	 */
	static Note note(int userId, int index) {
		JSONArray notes = post(HttpUrl.Note.LIST, "user_id", userId, "pageIndex", 1, "pageSize", 20).getJSONArray("contents");
		return notes.getObject(index, Note.class);
	}

	/**
	 * Creates missing parent directories first, since camera and MediaStore paths can point into
	 * folders that do not exist yet.
	 */
	static File png(String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), PNG);
		return file;
	}

	/** Opens the popup from the grid's add cell and chooses one of its buttons. */
	void choose(Activity activity, int grid, int button) {
		((GridView) activity.findViewById(grid)).performItemClick(null, Bimp.tempSelectBitmap.size(), 0);
		// The add cell sits right after the chosen photos, so clicking position
		// tempSelectBitmap.size() (0 with none, 8 with eight) must open the popup.
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	/** Takes a photo with the camera the screen starts, as the camera app answers. */
	void shoot(Activity activity, int grid) throws Exception {
		choose(activity, grid, R.id.item_popupwindows_camera);
		IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The file must exist at the EXTRA_OUTPUT path the screen handed the camera before the
		// result arrives, as a real camera app would have written it there.
		png(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// No data intent is returned, as with a camera that saved to EXTRA_OUTPUT.
		shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
	}

	/**
	 * Takes the first image's url from a stored row as the upload key and checks that the server
	 * holds an upload under it.
	 */
	static String uploaded(JSONObject row) {
		String key = row.getJSONArray("images").getJSONObject(0).getString("url");
		assertNotNull(server.upload(key));
		return key;
	}

	@Test
	public void communityTabListsNotesRefreshesAndOpensThem() {
		loginDemo();
		FragmentActivity activity = host(new NoteFragment());
		PullToRefreshListView pullList = (PullToRefreshListView) activity.findViewById(R.id.note_listview);
		ListView list = pullList.getRefreshableView();
		// Two notes are expected before any change.
		await(() -> count(list) == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("第一泡肉桂,香气高扬", text(first, R.id.note_content));
		assertEquals("茶友小王", text(first, R.id.note_nickname));
		assertEquals("1", text(first, R.id.note_zan));

		// With the server down, the refresh is expected to report the network error toast.
		server.setDown(true);
		pull(pullList);
		await(() -> "网络错误,请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
		server.setDown(false);
		// A note by user 2 is added directly on the server; the refresh then shows three, with the
		// new one at position 0, as the click below confirms.
		post(HttpUrl.Note.SEND, "user_id", 2, "content", "新帖", "images", "[]");
		pull(pullList);
		await(() -> count(list) == 3);
		list.getAdapter().getView(0, null, list).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(NoteActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("新帖", ((Note) open.getSerializableExtra("objkey")).getContent());
		activity.findViewById(R.id.note_send).performClick();
		// The send button on the tab starts the note composer.
		assertEquals(NoteSendActivity.class.getName(), started(activity));
	}

	@Test
	public void noteSendUploadsTheCameraPhotoWithTheSavedTokenAndPosts() throws Exception {
		loginDemo();
		NoteSendActivity activity = Robolectric.buildActivity(NoteSendActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.note_gridview);
		// With no photos the grid holds only the add cell.
		assertEquals(1, grid.getAdapter().getCount());
		shoot(activity, R.id.note_gridview);
		// One photo plus the add cell.
		assertEquals(2, grid.getAdapter().getCount());
		((EditText) activity.findViewById(R.id.note_msg)).setText("新茶到了");
		activity.findViewById(R.id.note_send).performClick();
		// Sending uploads the photo and posts in the background; the screen finishing marks the
		// end.
		await(activity::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Index 2 is the third note, after the two the server starts with.
		JSONObject note = server.rows("notes").getJSONObject(2);
		assertEquals("新茶到了", note.getString("content"));
		uploaded(note);
		// A successful send empties the shared photo selection.
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
	}

	@Test
	public void noteSendKeepsTheCameraPhotoWhenRecreatedMeanwhile() throws Exception {
		ActivityController<NoteSendActivity> controller = Robolectric.buildActivity(NoteSendActivity.class).setup();
		choose(controller.get(), R.id.note_gridview, R.id.item_popupwindows_camera);
		// The camera intent is kept from the first instance so its EXTRA_OUTPUT path can be
		// compared after recreation.
		Intent shot = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		NoteSendActivity again = controller.recreate().get();
		// The result reaches the recreated instance, which must still know the output path; the
		// test expects that path as the first chosen photo.
		shadowOf(again).receiveResult(shot, Activity.RESULT_OK, null);
		assertEquals(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), Bimp.tempSelectBitmap.get(0));
	}

	@Test
	public void emptyNoteOrCommentIsRefused() {
		loginDemo();
		NoteSendActivity note = Robolectric.buildActivity(NoteSendActivity.class).setup().get();
		note.findViewById(R.id.note_send).performClick();
		// Idling the main looper runs posted work so the refusal toast is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
		Intent intent = new Intent(app, CommentActivity.class).putExtra("id", 1).putExtra("type", 7);
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		((EditText) comment.findViewById(R.id.comment_msg)).setText("  ");
		// Whitespace-only text counts as empty, so this send is refused too.
		comment.findViewById(R.id.comment_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
		assertFalse(note.isFinishing() || comment.isFinishing());
		// Nothing reached the server: still the two notes and three comments the server starts
		// with.
		assertEquals(2, server.rows("notes").size());
		assertEquals(3, server.rows("comments").size());
	}

	/** A photo saved in the device's MediaStore. */
	void photo(String dir, String name) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.RELATIVE_PATH, dir);
		// Inserting with RELATIVE_PATH files the entry under that folder; the DATA column then
		// gives the file path of the new row, where png() writes the bytes.
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor cursor = app.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			cursor.moveToNext();
			png(cursor.getString(0));
		}
	}

	@Test
	public void photoPickerShowsFoldersAndBringsBackThePhotosLeftToChoose() throws Exception {
		loginDemo();
		// Two photos in DCIM and one in Pictures make two folders, with DCIM holding two.
		photo("DCIM/", "a.png");
		photo("DCIM/", "b.png");
		photo("Pictures/", "c.png");
		ActivityController<NoteSendActivity> send = Robolectric.buildActivity(NoteSendActivity.class).setup();
		// Eight photos already chosen leave room for one more under the limit of nine shown later
		// as 9/9.
		for (int i = 0; i < 8; i++) {
			Bimp.tempSelectBitmap.add("shot" + i + ".jpg");
		}
		// With eight photos the add cell is at position 8.
		choose(send.get(), R.id.note_gridview, R.id.item_popupwindows_Photo);
		Intent toPicker = shadowOf(send.get()).getNextStartedActivity();
		ImageFileActivity files = Robolectric.buildActivity(ImageFileActivity.class, toPicker).setup().get();
		// Back from the folder list returns to the note composer.
		files.findViewById(R.id.back).performClick();
		assertEquals(NoteSendActivity.class.getName(), started(files));

		// The picker is built again from the same intent to follow the main path.
		files = Robolectric.buildActivity(ImageFileActivity.class, toPicker).setup().get();
		GridView folders = (GridView) files.findViewById(R.id.fileGridView);
		assertEquals(2, folders.getAdapter().getCount());
		View camera = folders.getAdapter().getView(0, null, folders);
		assertEquals("DCIM", text(camera, R.id.name));
		assertEquals("2", text(camera, R.id.filenum));
		camera.performClick();
		Intent folder = shadowOf(files).getNextStartedActivity();
		// The folder's photo paths, kept to check which one was added.
		ArrayList<String> paths = folder.getStringArrayListExtra("paths");
		ShowAllPhotoActivity photos = Robolectric.buildActivity(ShowAllPhotoActivity.class, folder).setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.showallphoto_myGrid);
		assertEquals(2, grid.getAdapter().getCount());
		// The first toggle takes the ninth place; the second is refused with the over-limit toast,
		// and the button label reads 9 of 9.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button).performClick();
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.toggle_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("超出可选图片张数", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(9/9)", text(photos, R.id.showallphoto_ok_button));

		photos.findViewById(R.id.showallphoto_ok_button).performClick();
		Intent back = shadowOf(photos).getNextStartedActivity();
		assertEquals(NoteSendActivity.class.getName(), back.getComponent().getClassName());
		// Confirming closes both picker screens on the way back.
		assertTrue(photos.isFinishing() && files.isFinishing());
		// Delivers the returning intent to the composer that is already running instead of
		// starting a new one.
		send.newIntent(back);
		// Nine photos give nine cells: at the limit no add cell is expected, unlike the extra cell
		// seen with one photo.
		assertEquals(9, ((GridView) send.get().findViewById(R.id.note_gridview)).getAdapter().getCount());
		// Only the first DCIM photo was taken; the refused second one is absent.
		assertTrue(Bimp.tempSelectBitmap.contains(paths.get(0)) && !Bimp.tempSelectBitmap.contains(paths.get(1)));
	}

	/**
	 * Resource id of the left compound drawable, used to tell whether a bottom bar button shows
	 * its checked or unchecked icon.
	 */
	static int icon(Activity activity, int id) {
		return shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/**
	 * True when a loves row exists for user 1, the demo user, with the given relation type, target
	 * id and love type; bottom() checks type 2 after the like click and type 1 after the collect
	 * click.
	 */
	static boolean loved(int relation, int id, int type) {
		for (Object o : server.rows("loves")) {
			JSONObject love = (JSONObject) o;
			if (love.getIntValue("user_id") == 1 && love.getIntValue("relation_type") == relation && love.getIntValue("id") == id && love.getIntValue("type") == type) {
				return true;
			}
		}
		return false;
	}

	/** Like, collect (each toggled on and like off again), share and comment of a note or news page. */
	static void bottom(Activity activity, int relation, int id, int commentType) {
		// Both icons must first show unchecked, which also waits for the initial state to load so
		// the clicks toggle from a known state.
		await(() -> icon(activity, R.id.bottom_zan) == R.drawable.icon_zan && icon(activity, R.id.bottom_college) == R.drawable.icon_college);
		activity.findViewById(R.id.bottom_zan).performClick();
		activity.findViewById(R.id.bottom_college).performClick();
		await(() -> icon(activity, R.id.bottom_zan) == R.drawable.icon_zan_check && icon(activity, R.id.bottom_college) == R.drawable.icon_college_check);
		assertTrue(loved(relation, id, 2) && loved(relation, id, 1));
		// A second like click turns the like off and removes its row while the collect stays on.
		activity.findViewById(R.id.bottom_zan).performClick();
		await(() -> icon(activity, R.id.bottom_zan) == R.drawable.icon_zan);
		assertFalse(loved(relation, id, 2));
		activity.findViewById(R.id.bottom_share).performClick();
		assertEquals("分享", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Confirming the share dialog's positive button is expected to end in the share success
		// toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		activity.findViewById(R.id.bottom_comment).performClick();
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		// The comment screen gets the target id and the comment type passed in: 7 for notes, 8 for
		// news.
		assertEquals(id, comment.getIntExtra("id", 0));
		assertEquals(commentType, comment.getIntExtra("type", 0));
	}

	@Test
	public void noteShowsPhotosAndCommentsCountsAViewAndLikesCollectsSharesComments() {
		loginDemo();
		// The first note of user 2's list, fetched from the server so the extra matches what the
		// list screen would pass.
		Intent intent = new Intent(app, NoteActivity.class).putExtra("objkey", note(2, 0));
		NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.note_listview);
		await(() -> count(list) == 2);
		// Opening the note is expected to raise its browse counter to 5.
		assertEquals(5, server.row("notes", 1).getIntValue("browse"));
		// Position 0 is the note itself; comments start at 1.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("今天去茶园看了自己的茶树,长势很好", text(header, R.id.note_content));
		assertEquals("羡慕,下次一起去", text(list.getAdapter().getView(1, null, list), R.id.comment_content));
		GridView images = (GridView) header.findViewById(R.id.note_image);
		images.getAdapter().getView(0, null, images).performClick();
		// Tapping one of the note's photos opens the full-size image screen.
		assertEquals(MaxImageActivity.class.getName(), started(activity));
		bottom(activity, 1, 1, 7);
	}

	@Test
	public void commentWithAPhotoFetchesAFreshTokenPostsAndShowsOnTheNote() throws Exception {
		loginDemo();
		// A stored token time of 0 makes the saved upload token count as expired, so sending must
		// fetch a fresh one; afterwards the stored time lies later than now.
		CookieUtil.putValue(app, TeaApplication.QNTOKENTIME, "0");
		Intent open = new Intent(app, NoteActivity.class).putExtra("objkey", note(2, 0));
		ActivityController<NoteActivity> note = Robolectric.buildActivity(NoteActivity.class, open).setup();
		ListView list = (ListView) note.get().findViewById(R.id.note_listview);
		await(() -> count(list) == 2);
		// Pausing the note screen lets the test check that resuming it reloads the comments.
		note.pause();

		Intent intent = new Intent(app, CommentActivity.class).putExtra("id", 1).putExtra("type", 7);
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		shoot(activity, R.id.comment_gridview);
		((EditText) activity.findViewById(R.id.comment_msg)).setText("拍得真好");
		activity.findViewById(R.id.comment_send).performClick();
		await(activity::isFinishing);
		assertTrue(Long.parseLong(CookieUtil.getValue(app, TeaApplication.QNTOKENTIME, "0")) > System.currentTimeMillis());
		// Index 3 follows the three comments the server starts with.
		JSONObject comment = server.rows("comments").getJSONObject(3);
		assertEquals("拍得真好", comment.getString("content"));
		assertEquals(7, comment.getIntValue("type"));
		uploaded(comment);

		note.resume();
		// Resuming reloads the list, and the new comment appears first at position 1, under the
		// note.
		await(() -> count(list) == 3);
		assertEquals("拍得真好", text(list.getAdapter().getView(1, null, list), R.id.comment_content));
	}

	@Test
	public void myNotesListsTheUsersOwnAndRefreshes() {
		loginDemo();
		MyNoteActivity activity = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
		PullToRefreshListView pullList = (PullToRefreshListView) activity.findViewById(R.id.listview);
		ListView list = pullList.getRefreshableView();
		// The demo user starts with one note of their own.
		await(() -> count(list) == 1);
		assertEquals("第一泡肉桂,香气高扬", text(list.getAdapter().getView(0, null, list), R.id.note_content));
		post(HttpUrl.Note.SEND, "user_id", 1, "content", "我的第二帖", "images", "[]");
		// A note by user 2 must not appear in this list.
		post(HttpUrl.Note.SEND, "user_id", 2, "content", "别人的帖子", "images", "[]");
		pull(pullList);
		// Two own notes, with the newest first.
		await(() -> count(list) == 2);
		assertEquals("我的第二帖", text(list.getAdapter().getView(0, null, list), R.id.note_content));
	}
}
