/*
 * Checks StringUtil's phone and email patterns against accepted and rejected samples, and that
 * CookieUtil saves a plain model and reads it back field by field until cleared.
 */
package com.valvivia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {

	/**
	 * Holds an int, a String, a double, a boolean and a long, so the round trip covers each of
	 * these kinds.
	 */
	public static class Model {
		private static final long serialVersionUID = 7L;
		private int id;
		private String name;
		private double money;
		private boolean vip;
		private long time;
	}

	@Test
	public void phoneAndEmailRules() {
		// Accepted here are eleven digits starting 13 or 19; rejected are a 12 start, ten or
		// twelve digits, a letter, and empty input.
		assertTrue(StringUtil.isTelPhoneNumber("13800138000"));
		assertTrue(StringUtil.isTelPhoneNumber("19912345678"));
		assertFalse(StringUtil.isTelPhoneNumber("12800138000"));
		assertFalse(StringUtil.isTelPhoneNumber("1380013800"));
		assertFalse(StringUtil.isTelPhoneNumber("138001380001"));
		assertFalse(StringUtil.isTelPhoneNumber("1380013800a"));
		assertFalse(StringUtil.isTelPhoneNumber(""));

		// A dotted local part with a plus passes; a domain without a dot, a space, an empty local
		// part or a missing @ fail.
		assertTrue(StringUtil.isEmailNumber("tea.user+1@mail.example.cn"));
		assertFalse(StringUtil.isEmailNumber("tea.user@example"));
		assertFalse(StringUtil.isEmailNumber("tea user@example.com"));
		assertFalse(StringUtil.isEmailNumber("@example.com"));
		assertFalse(StringUtil.isEmailNumber("tea.example.com"));
	}

	@Test
	public void modelSavedAndLoadedByCookieUtil() {
		Application app = RuntimeEnvironment.getApplication();
		Model model = new Model();
		model.id = 12;
		model.name = "茶友";
		model.money = 99.5;
		model.vip = true;
		model.time = 1700000000123L;
		// Saved and later read with the same class argument.
		CookieUtil.putValue(app, Model.class, model);

		Model loaded = CookieUtil.getValue(app, Model.class);
		assertEquals(12, loaded.id);
		assertEquals("茶友", loaded.name);
		assertEquals(99.5, loaded.money, 0);
		assertTrue(loaded.vip);
		assertEquals(1700000000123L, loaded.time);

		// After clearValue a read still returns a model, but its name is no longer the saved one.
		CookieUtil.clearValue(app);
		assertEquals("", CookieUtil.getValue(app, Model.class).name);
	}
}
