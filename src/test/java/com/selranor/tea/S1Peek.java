package com.selranor.tea;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.selranor.tea.activity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class S1Peek extends TeaTestBase {
	static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
	}
	static void show(Activity a) { StringBuilder sb = new StringBuilder(); collect(a.getWindow().getDecorView(), sb); System.out.println("== " + a.getClass().getSimpleName() + ":" + sb); }
	@Test
	public void peek() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		show(login);
		((EditText) login.findViewById(R.id.login_user)).setText(DEMO_USERNAME);
		((EditText) login.findViewById(R.id.login_pwd)).setText(DEMO_PASSWORD);
		login.findViewById(R.id.login_join).performClick();
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		await(() -> ((TextView) main.findViewById(R.id.home_teagarden_name)).getText().length() > 0);
		for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
		show(main);
		main.findViewById(R.id.main_my).performClick();
		for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
		show(main);
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new android.content.Intent().putExtra("objkey", "forget")).setup().get();
		show(reg);
		BindActivity bind = Robolectric.buildActivity(BindActivity.class, new android.content.Intent()).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		show(bind);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
