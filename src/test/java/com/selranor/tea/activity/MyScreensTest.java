/*
 * Exercises the My tab fragment and the screens it leads to, namely profile editing with an avatar
 * upload, favourites, addresses, address editing and feedback, checking both the activities
 * started and the rows the server stores. Helpers from Screens host fragments, read texts and
 * toasts, post to the server and trigger pull-to-refresh; refreshFailsThenWorks switches the
 * server down and up to check a list's error toast and its reload. Most tests log in first so the
 * saved user supplies the ids the screens send.
 */
package com.selranor.tea.activity;

import static com.selranor.tea.activity.Screens.host;
import static com.selranor.tea.activity.Screens.popup;
import static com.selranor.tea.activity.Screens.post;
import static com.selranor.tea.activity.Screens.pull;
import static com.selranor.tea.activity.Screens.text;
import static com.selranor.tea.activity.Screens.toast;
import static com.selranor.tea.activity.TeaMakerScreensTest.list;
import static com.selranor.tea.activity.TeaMakerScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.fragment.MyFragment;
import com.selranor.tea.model.Address;
import com.selranor.tea.model.User;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;
import com.valvivia.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The My tab, profile, favourites, addresses, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest extends TeaTestBase {

	/**
	 * Reads and consumes the next started activity's class name; throws a NullPointerException if
	 * nothing was started.
	 */
	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Refreshes the list while the server is down, then once it is back: the error shows, then the list loads anew. */
	static void refreshFailsThenWorks(Activity activity, String error) {
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.listview);
		// Keeps the current adapter so a successful reload can be recognised by the list getting a
		// new adapter instance.
		ListAdapter loaded = view.getRefreshableView().getAdapter();
		// While down, the pull must end in the given error toast; the screens use different texts,
		// which is why it is passed in.
		server.setDown(true);
		pull(view);
		await(() -> error.equals(toast()));
		server.setDown(false);
		pull(view);
		await(() -> view.getRefreshableView().getAdapter() != loaded);
	}

	@Test
	public void myTabShowsTheUserOpensItsScreensAndExits() {
		loginDemo();
		FragmentActivity activity = host(new MyFragment());
		assertEquals("茶友小王", text(activity, R.id.my_nickname));
		assertEquals("一杯清茶,半日浮生", text(activity, R.id.my_signal));
		ListView menu = (ListView) activity.findViewById(R.id.my_listview);
		// The menu must hold four rows, with row 1 opening addresses and row 3 feedback.
		assertEquals(4, menu.getAdapter().getCount());
		View row = menu.getAdapter().getView(1, null, menu);
		assertEquals("收货地址", text(row, R.id.my_item_name));
		row.performClick();
		assertEquals(MyAddressActivtity.class.getName(), next(activity));
		menu.getAdapter().getView(3, null, menu).performClick();
		assertEquals(FeedbackActivity.class.getName(), next(activity));
		// Parallel arrays: the button at index i must open the screen at the same index.
		int[] buttons = { R.id.my_edit, R.id.my_teagarden, R.id.my_order, R.id.my_sale, R.id.my_login };
		Class<?>[] screens = { UserCenterActivity.class, MyTeaGardenActivity.class, MyOrderActivity.class, MySaleActivity.class, LoginActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next(activity));
		}
		activity.findViewById(R.id.my_exit).performClick();
		assertEquals(LoginActivity.class.getName(), next(activity));
		// After exit the saved user must read back with id 0.
		assertEquals(0, CookieUtil.getValue(activity, User.class).getId());
	}

	@Test
	public void userCenterSavesTheProfileWithAnUploadedAvatar() throws Exception {
		loginDemo();
		UserCenterActivity activity = start(UserCenterActivity.class, new Intent());
		assertEquals("茶友小王", text(activity, R.id.user_nickname));
		type(activity, R.id.user_nickname, "品茶人");
		activity.findViewById(R.id.user_icon).performClick();
		// Choosing the photo item must start a gallery pick for result, and its answer must lead
		// to a crop request.
		popup(activity, "pop").findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// No crop activity runs here, so the test writes a 48×48 JPEG to the path the activity
		// reads as the cropped image.
		File cropped = new File(activity.filepath);
		cropped.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		CookieUtil.putValue(activity, TeaApplication.QNTOKENTIME, "0");
		activity.findViewById(R.id.user_save).performClick();
		await(() -> "用户资料修改成功".equals(toast()));
		// Users row 1 on the server must hold the new nickname and an avatar key starting with tea
		// that names a stored upload, and the saved user must carry the same key.
		JSONObject user = server.row("users", 1);
		assertEquals("品茶人", user.getString("nickName"));
		assertTrue(user.getString("avatar").startsWith("tea"));
		assertNotNull(server.upload(user.getString("avatar")));
		assertEquals(user.getString("avatar"), CookieUtil.getValue(activity, User.class).getAvatar());
	}

	@Test
	public void collegeListsEachKindOpensAndSharesThem() {
		loginDemo();
		// Adds a favourite for user 1 through the server before the screen opens; the list is then
		// expected to show three rows.
		post(HttpUrl.Share.LOVE, "user_id", 1, "id", 1, "relation_type", 5, "type", 1);
		MyCollegeActivity activity = start(MyCollegeActivity.class, new Intent());
		assertEquals("我的收藏", text(activity, R.id.title));
		ListView list = list(activity);
		await(() -> list.getAdapter() != null);
		refreshFailsThenWorks(activity, "网络错误,请稍候重试!");
		assertEquals(3, list.getAdapter().getCount());
		// Rows 0, 1 and 2 are checked as a news item, a tea maker and a garden, each opening its
		// own screen.
		View news = list.getAdapter().getView(0, null, list);
		assertEquals("春茶认购开启", text(news, R.id.news_title));
		news.performClick();
		assertEquals(NewsActivity.class.getName(), next(activity));
		View maker = list.getAdapter().getView(1, null, list);
		maker.findViewById(R.id.teamarker_share).performClick();
		// The share button shows a dialog whose message must include the maker's label.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("名师|李国清"));
		maker.performClick();
		assertEquals(TeaMarkerActivity.class.getName(), next(activity));
		View garden = list.getAdapter().getView(2, null, list);
		assertEquals("武夷山云雾茶园", text(garden, R.id.teagarden_title));
		garden.findViewById(R.id.teagarden_buy).performClick();
		assertEquals(TeaGardenLandActivity.class.getName(), next(activity));
	}

	@Test
	public void addressesRefreshDefaultDeleteAndPickForAMakerOrder() {
		loginDemo();
		MyAddressActivtity activity = start(MyAddressActivtity.class, new Intent());
		ListView list = list(activity);
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		refreshFailsThenWorks(activity, "网络错误,请稍候重试...");
		// A second address for user 1 is saved straight through the server, and a pull then
		// reloads the list to two rows.
		post(HttpUrl.Address.SAVE, "id", 0, "user_id", 1, "name", "李四", "area", "浙江省,杭州市,西湖区", "address", "龙井路1号", "mobile", "13900001111");
		pull(activity.findViewById(R.id.listview));
		await(() -> list.getAdapter().getCount() == 2);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("设为默认", text(second, R.id.address_isdefault));
		second.findViewById(R.id.address_isdefault).performClick();
		// Making the new row default is checked on server row 2, the address just added.
		await(() -> server.row("addresses", 2).getBooleanValue("isDefault"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.address_del).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除此地址吗?", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the delete on row 0 must leave one row in the list and one on the server.
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, server.rows("addresses").size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.right_btn).getVisibility());
		activity.findViewById(R.id.right_btn).performClick();
		assertEquals(EditAddressActivity.class.getName(), next(activity));

		// Opened with objkey maker, the screen acts as a picker: clicking a row finishes it with
		// that Address as the result.
		MyAddressActivtity pick = start(MyAddressActivtity.class, new Intent().putExtra("objkey", "maker"));
		ListView picks = list(pick);
		await(() -> picks.getAdapter() != null);
		picks.getAdapter().getView(0, null, picks).performClick();
		assertTrue(pick.isFinishing());
		assertEquals("李四", ((Address) shadowOf(pick).getResultIntent().getSerializableExtra("objkey")).getAcceptName());
	}

	@Test
	public void editAddressRefusesWrongInputThenSavesTheChosenArea() {
		loginDemo();
		EditAddressActivity activity = start(EditAddressActivity.class, new Intent());
		View save = activity.findViewById(R.id.right_btn);
		assertEquals(View.VISIBLE, save.getVisibility());
		// Checks run in order: the mobile number first, then name and detail, then the email
		// format once filled, each save stopping with its own toast.
		save.performClick();
		assertEquals("请输入正确的手机号码", toast());
		type(activity, R.id.address_mobile, "13900001111");
		save.performClick();
		assertEquals("请输入收货人的姓名电话及地址等信息", toast());
		type(activity, R.id.address_name, "李四");
		type(activity, R.id.address_detail, "茶园路8号");
		activity.findViewById(R.id.address_select_area).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.address_wheelview).getVisibility());
		((WheelView) activity.findViewById(R.id.editaddress_province)).setCurrentItem(1);
		((WheelView) activity.findViewById(R.id.editaddress_city)).setCurrentItem(1);
		((WheelView) activity.findViewById(R.id.editaddress_district)).setCurrentItem(1);
		// Index 1 on the province, city and district wheels, once confirmed, must write the three
		// matching names into the area field.
		activity.findViewById(R.id.address_ok).performClick();
		assertEquals("福建省,泉州市,安溪县", text(activity, R.id.address_area));
		type(activity, R.id.address_email, "tea-at-example");
		save.performClick();
		assertEquals("请输入正确的邮箱地址", toast());
		type(activity, R.id.address_email, "li@tea.example");
		save.performClick();
		await(() -> activity.isFinishing());
		JSONObject saved = server.row("addresses", 2);
		assertEquals("李四", saved.getString("acceptName"));
		assertEquals("福建省,泉州市,安溪县", saved.getString("area"));
		// The stored postcode is expected to follow from the chosen district.
		assertEquals("362400", saved.getString("postcode"));
	}

	@Test
	public void feedbackRefusesEmptyTextThenSubmits() {
		loginDemo();
		FeedbackActivity activity = start(FeedbackActivity.class, new Intent());
		activity.findViewById(R.id.feedback_submit).performClick();
		assertEquals("请输入您的宝贵意见后再提交,谢谢!", toast());
		((Spinner) activity.findViewById(R.id.feedback_type)).setSelection(2);
		type(activity, R.id.feedback_content, "希望增加白茶");
		activity.findViewById(R.id.feedback_submit).performClick();
		await(() -> "提交成功,谢谢您的宝贵意见".equals(toast()));
		JSONObject kept = server.rows("feedbacks").getJSONObject(0);
		// The stored category id equals the spinner position selected, 2.
		assertEquals(2, kept.getIntValue("category_id"));
		assertEquals("希望增加白茶", kept.getString("content"));
		// A successful submit clears the content field.
		assertEquals("", text(activity, R.id.feedback_content));
	}

	@Test
	public void saleAndTeaGardenShowTheirTitles() {
		// These two screens are checked only for their titles and need no login.
		assertEquals("我的销售", text(start(MySaleActivity.class, new Intent()), R.id.title));
		assertEquals("我的茶园", text(start(MyTeaGardenActivity.class, new Intent()), R.id.title));
	}
}
