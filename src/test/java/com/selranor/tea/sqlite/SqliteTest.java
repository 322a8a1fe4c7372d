/*
 * Reads the city database shipped in assets level by level through CityOperate, and round-trips
 * one item through SqlOperate's cart table, both under Robolectric's application context.
 */
package com.selranor.tea.sqlite;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selranor.tea.model.City;
import com.selranor.tea.model.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The city database shipped in assets (provinces, cities, districts) and the cart table. */
@RunWith(RobolectricTestRunner.class)
public class SqliteTest {

	/**
	 * Keeps only the names, in query order, so a whole level can be compared as one string.
	 */
	static List<String> names(List<City> cities) {
		List<String> names = new ArrayList<String>();
		for (City city : cities) {
			names.add(city.getName());
		}
		return names;
	}

	@Test
	public void cityDatabaseGoesFromProvincesToCitiesToDistricts() {
		Context context = RuntimeEnvironment.getApplication();
		CityOperate db = new CityOperate(context);
		// getCity takes a parent id and returns its children; "100000" is passed here as the
		// parent of the provinces.
		List<City> provinces = db.getCity("100000");
		assertEquals("[浙江省, 福建省, 云南省]", names(provinces).toString());
		List<City> cities = db.getCity(provinces.get(0).getId());
		assertEquals("[杭州市, 湖州市]", names(cities).toString());
		List<City> districts = db.getCity(cities.get(0).getId());
		assertEquals("[上城区, 西湖区, 余杭区]", names(districts).toString());
		// The merged name joins province, city and district with commas.
		assertEquals("浙江省,杭州市,西湖区", districts.get(1).getMergername());
		assertEquals("310013", districts.get(1).getZipcode());
		// A district has no children, so asking for them gives an empty list, not null.
		assertEquals(0, db.getCity(districts.get(1).getId()).size());
		db.close();
		// a second use opens the copy made by the first
		assertEquals(3, new CityOperate(context).getCity("100000").size());
	}

	@Test
	public void goodsPutInTheCartComeBack() {
		SqlOperate cart = new SqlOperate(RuntimeEnvironment.getApplication());
		Goods goods = new Goods();
		goods.setId(2);
		goods.setTitle("简装罐装");
		goods.setStock(3);
		goods.setSell_price(38.5f);
		// The table is expected to be empty before this insert, so exactly one row comes back.
		cart.insertCart(goods);
		List<Goods> back = cart.getCart();
		// Closed before the checks; the goods already read stay in memory.
		cart.close();
		assertEquals(1, back.size());
		assertEquals(2, back.get(0).getId());
		assertEquals("简装罐装", back.get(0).getTitle());
		assertEquals(3, back.get(0).getStock());
		assertEquals(38.5f, back.get(0).getSell_price(), 0);
	}
}
