// Stand-in for the tea backend (content: home page, news and banners, notes, comments, tea gardens, their lands,
// cells and dynamics, tea makers, the shop's getSlide/getGoods actions, and the items' web pages).
package com.selranor.tea.server;

import static com.selranor.tea.server.TeaServer.fail;
import static com.selranor.tea.server.TeaServer.list;
import static com.selranor.tea.server.TeaServer.num;
import static com.selranor.tea.server.TeaServer.ok;
import static com.selranor.tea.server.TeaServer.pick;
import static com.selranor.tea.server.TeaServer.str;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class Content {

	static void register(TeaServer s) {
		s.api("home", p -> {
			JSONObject home = new JSONObject();
			if (!s.table("gardens").isEmpty()) {
				home.put("teagarden", pick(s.table("gardens").getJSONObject(0), "id", "name", "summary", "iconurl"));
			}
			List<JSONObject> news = newest(s.where("news", "category_id", 1));
			if (!news.isEmpty()) {
				home.put("news", pick(news.get(0), "id", "name", "summary", "iconurl"));
			}
			List<JSONObject> notes = notes(s, 0);
			if (!notes.isEmpty()) {
				home.put("note", notes.get(0));
			}
			home.put("banners", banners(s, 0));
			return ok("获取成功", home);
		});
		s.api("news/banner", p -> list(banners(s, num(p, "category_id")), p));
		s.api("news/list", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject n : newest(s.where("news", "category_id", num(p, "category_id")))) {
				rows.add(Users.counted(s, 5, n, pick(n, "id", "name", "summary", "iconurl", "createtime")));
			}
			return list(rows, p);
		});
		s.api("note/list", p -> list(notes(s, num(p, "user_id")), p));
		s.api("note/send", p -> {
			if (s.find("users", num(p, "user_id")) == null) {
				return fail("请先登录");
			}
			JSONArray images = images(p);
			if (str(p, "content").isEmpty() && images.isEmpty()) {
				return fail("请输入帖子内容");
			}
			JSONObject n = new JSONObject();
			n.put("user_id", num(p, "user_id"));
			n.put("content", str(p, "content"));
			n.put("createtime", TeaServer.now());
			n.put("images", images);
			s.insert("notes", n);
			return ok("发布成功", null);
		});
		s.api("comment/list", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : newest(s.where("comments", "item_id", num(p, "id")))) {
				if (c.getIntValue("type") == num(p, "type")) {
					rows.add(withUser(s, c, pick(c, "id", "user_id", "content", "createtime", "images")));
				}
			}
			return list(rows, p);
		});
		s.api("comment/send", p -> {
			String table = commentTable(num(p, "type"));
			if (s.find("users", num(p, "user_id")) == null) {
				return fail("请先登录");
			}
			if (table == null || s.find(table, num(p, "id")) == null) {
				return fail("评论的内容不存在");
			}
			JSONArray images = images(p);
			if (str(p, "content").isEmpty() && images.isEmpty()) {
				return fail("请输入评论内容");
			}
			JSONObject c = new JSONObject();
			c.put("user_id", num(p, "user_id"));
			c.put("item_id", num(p, "id"));
			c.put("type", num(p, "type"));
			c.put("content", str(p, "content"));
			c.put("createtime", TeaServer.now());
			c.put("images", images);
			s.insert("comments", c);
			return ok("评论成功", null);
		});
		s.api("teagarden/list", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (Object g : s.table("gardens")) {
				rows.add(pick((JSONObject) g, "id", "name", "iconurl", "images"));
			}
			return list(rows, p);
		});
		s.api("teagarden/landlist", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject land : s.where("lands", "teagarden_id", num(p, "teagarden_id"))) {
				JSONObject r = pick(land, "id", "name", "iconurl", "landurl", "x", "y", "price", "description", "images");
				int closed = 0, sold = 0;
				for (Object state : cells(land).values()) {
					closed += (Integer) state == 2 ? 1 : 0;
					sold += (Integer) state == 1 ? 1 : 0;
				}
				r.put("count", land.getIntValue("x") * land.getIntValue("y") - closed);
				r.put("num", sold);
				rows.add(r);
			}
			return list(rows, p);
		});
		s.api("teagarden/landstate", p -> {
			JSONObject land = s.find("lands", num(p, "id"));
			if (land == null) {
				return fail("地块不存在");
			}
			List<JSONObject> rows = new ArrayList<>();
			JSONObject cells = cells(land);
			for (int x = 1; x <= land.getIntValue("x"); x++) {
				for (int y = 1; y <= land.getIntValue("y"); y++) {
					JSONObject cell = new JSONObject();
					cell.put("id", (x - 1) * land.getIntValue("y") + y);
					cell.put("name", x + "-" + y);
					cell.put("x", x);
					cell.put("y", y);
					cell.put("state", cells.getIntValue(x + "-" + y));
					rows.add(cell);
				}
			}
			return list(rows, p);
		});
		s.api("teagarden/dynamic", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject d : newest(s.where("dynamics", "teagarden_id", num(p, "teagarden_id")))) {
				rows.add(pick(d, "id", "summary", "createtime", "images"));
			}
			return list(rows, p);
		});
		s.api("teamarker/list", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (Object m : s.table("makers")) {
				rows.add(pick((JSONObject) m, "id", "name", "iconurl", "signal", "level", "images"));
			}
			return list(rows, p);
		});
		s.api("shop/getSlide", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject g : s.where("goods", "slide", true)) {
				rows.add(goods(g));
			}
			return list(rows, p);
		});
		s.api("shop/getGoods", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (Object g : s.table("goods")) {
				rows.add(goods((JSONObject) g));
			}
			return list(rows, p);
		});
	}

	/** The cells of a land that are not free: "x-y" -> 1 sold, 2 not for sale. */
	static JSONObject cells(JSONObject land) {
		JSONObject cells = land.getJSONObject("cells");
		if (cells == null) {
			cells = new JSONObject();
			land.put("cells", cells);
		}
		return cells;
	}

	static List<JSONObject> newest(List<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<>(rows);
		Collections.reverse(list);
		return list;
	}

	static List<JSONObject> banners(TeaServer s, int category) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject b : s.where("banners", "category_id", category)) {
			rows.add(pick(b, "id", "name", "iconurl", "linkurl", "type"));
		}
		return rows;
	}

	/** Notes, newest first, of a user (0: everyone's) with their writers and counts. */
	static List<JSONObject> notes(TeaServer s, int user) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : s.table("notes")) {
			JSONObject n = (JSONObject) o;
			if (user == 0 || n.getIntValue("user_id") == user) {
				rows.add(0, Users.counted(s, 1, n, withUser(s, n, pick(n, "id", "user_id", "content", "createtime", "images"))));
			}
		}
		return rows;
	}

	static JSONObject withUser(TeaServer s, JSONObject row, JSONObject copy) {
		JSONObject u = s.user(row.getIntValue("user_id"));
		copy.put("avatar", u.get("avatar"));
		copy.put("nick_name", u.get("nickName"));
		copy.put("signature", u.get("signature"));
		return copy;
	}

	/** The form's images: a JSON array of Qiniu keys, as [{url: key}]. */
	static JSONArray images(Map<String, String> p) {
		JSONArray images = new JSONArray();
		if (!str(p, "images").isEmpty()) {
			for (Object key : JSON.parseArray(str(p, "images"))) {
				JSONObject image = new JSONObject();
				image.put("url", String.valueOf(key));
				images.add(image);
			}
		}
		return images;
	}

	static String commentTable(int type) {
		switch (type) {
		case 3: return "gardens";
		case 7: return "notes";
		case 8: return "news";
		case 9: return "makers";
		default: return null;
		}
	}

	static JSONObject goods(JSONObject g) {
		return pick(g, "id", "title", "icon", "sell_price", "market_price", "stock", "describe", "alubms");
	}

	/** The web page of an item: 1 note, 2 tea garden, 5 news, 6 tea maker, 8 goods; null if none. */
	static String page(TeaServer s, int type, int id) {
		String table = type == 1 ? "notes" : type == 2 ? "gardens" : type == 5 ? "news" : type == 6 ? "makers" : type == 8 ? "goods" : null;
		JSONObject item = table == null ? null : s.find(table, id);
		if (item == null) {
			return null;
		}
		String title = type == 1 ? s.user(item.getIntValue("user_id")).getString("nickName") + "的帖子"
				: type == 8 ? item.getString("title") : item.getString("name");
		String text = type == 1 ? item.getString("content") : type == 8 ? item.getString("describe") : item.getString("content");
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
				+ "</h1><p>" + esc(text) + "</p></body></html>";
	}

	static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
