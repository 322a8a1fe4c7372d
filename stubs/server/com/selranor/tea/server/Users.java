// Stand-in for the tea backend (users: login, third-party login and binding, register, password reset, profile,
// favourites; share: SMS codes as the SMS gateway, version check, feedback, likes and favourites, Qiniu and
// Ezviz tokens).
package com.selranor.tea.server;

import static com.selranor.tea.server.TeaServer.fail;
import static com.selranor.tea.server.TeaServer.list;
import static com.selranor.tea.server.TeaServer.num;
import static com.selranor.tea.server.TeaServer.ok;
import static com.selranor.tea.server.TeaServer.str;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the user and share endpoints on a TeaServer, each a lambda over the request map that
 * reads and changes the server's tables (users, thirds, loves, feedbacks, items' browse counts)
 * and answers with its ok, fail or list envelopes. SMS codes go out through sendCode and are used
 * up by checkCode, so register, forget and bind each consume the code sent for their own action,
 * bind using the login action. Favourites and likes are loves rows keyed by user, relation type,
 * item id and type 1 or 2; sending the same pair twice removes the row. The login, third-party
 * login and bind endpoints succeed through login, which pairs the user's public fields with a
 * fresh Qiniu token.
 */
class Users {

	/** relation type -> the table its items are in */
	static String relationTable(int relation) {
		switch (relation) {
		case 1: return "notes";
		case 2: return "gardens";
		case 5: return "news";
		case 6: return "makers";
		default: return null;
		}
	}

	static void register(TeaServer s) {
		s.api("user/login", p -> {
			JSONObject u = byPhone(s, str(p, "username"));
			if (u == null) {
				return fail("用户不存在");
			}
			if (!u.getString("password").equals(str(p, "password"))) {
				return fail("密码错误");
			}
			return login(s, u);
		});
		s.api("user/thirdlogin", p -> {
			for (JSONObject t : s.where("thirds", "openid", str(p, "openid"))) {
				if (t.getString("type").equals(str(p, "type"))) {
					return login(s, s.find("users", t.getIntValue("user_id")));
				}
			}
			return fail("该账号尚未绑定手机号");
		});
		s.api("user/bind", p -> {
			String phone = str(p, "username");
			if (!isPhone(phone)) {
				return fail("请输入正确的手机号码");
			}
			if (str(p, "openid").isEmpty() || str(p, "type").isEmpty()) {
				return fail("授权信息已过期,请返回重新授权");
			}
			JSONObject u = byPhone(s, phone);
			if (u != null && !u.getString("password").equals(str(p, "password"))) {
				return fail("密码错误");
			}
			if (!s.checkCode(phone, "login", str(p, "code"))) {
				return fail("验证码错误");
			}
			if (u == null) {
				u = newUser(s, phone, str(p, "password"), str(p, "nickname"));
			}
			s.table("thirds").removeAll(s.where("thirds", "openid", str(p, "openid")));
			JSONObject t = new JSONObject();
			t.put("type", str(p, "type"));
			t.put("openid", str(p, "openid"));
			t.put("user_id", u.getIntValue("id"));
			s.table("thirds").add(t);
			return login(s, u);
		});
		s.api("user/register", p -> {
			String phone = str(p, "telphone");
			JSONObject check = checkForm(s, p, "register");
			if (check != null) {
				return check;
			}
			if (byPhone(s, phone) != null) {
				return fail("该手机号已注册");
			}
			newUser(s, phone, str(p, "password"), "");
			return ok("注册成功", null);
		});
		s.api("user/forget", p -> {
			JSONObject check = checkForm(s, p, "forget");
			if (check != null) {
				return check;
			}
			JSONObject u = byPhone(s, str(p, "telphone"));
			if (u == null) {
				return fail("该手机号未注册");
			}
			u.put("password", str(p, "password"));
			return ok("密码设置成功", null);
		});
		s.api("user/update", p -> {
			JSONObject u = s.find("users", num(p, "id"));
			if (u == null) {
				return fail("用户不存在");
			}
			if (str(p, "nickname").isEmpty()) {
				return fail("昵称不能为空");
			}
			u.put("nickName", str(p, "nickname"));
			u.put("signature", str(p, "signal"));
			u.put("avatar", str(p, "avatar"));
			return ok("保存成功", s.user(u.getIntValue("id")));
		});
		s.api("user/college", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject love : s.where("loves", "user_id", num(p, "user_id"))) {
				JSONObject item = love.getIntValue("type") == 1 ? s.find(relationTable(love.getIntValue("relation_type")), love.getIntValue("id")) : null;
				if (item != null) {
					rows.add(0, college(s, love.getIntValue("relation_type"), item));
				}
			}
			return list(rows, p);
		});

		s.api("share/sendcode", p -> {
			String phone = str(p, "telphone");
			String action = str(p, "action");
			if (!isPhone(phone)) {
				return fail("请输入正确的手机号码");
			}
			if (action.equals("register") && byPhone(s, phone) != null) {
				return fail("该手机号已注册");
			}
			if (action.equals("forget") && byPhone(s, phone) == null) {
				return fail("该手机号未注册");
			}
			if (!action.equals("register") && !action.equals("forget") && !action.equals("login")) {
				return fail("验证码类型错误");
			}
			s.sendCode(phone, action);
			return ok("验证码已发送,请注意查收", null);
		});
		s.api("share/checkupdate", p -> {
			JSONObject v = (JSONObject) s.db.getJSONObject("version").clone();
			v.put("downurl", p.get("_base") + v.getString("downurl"));
			return v;
		});
		s.api("share/feedback", p -> {
			if (str(p, "content").isEmpty()) {
				return fail("反馈内容不能为空");
			}
			JSONObject f = new JSONObject();
			f.put("user_id", num(p, "user_id"));
			f.put("category_id", num(p, "category_id"));
			f.put("content", str(p, "content"));
			f.put("createtime", TeaServer.now());
			s.insert("feedbacks", f);
			return ok("感谢您的反馈", null);
		});
		s.api("share/love", p -> {
			int relation = num(p, "relation_type");
			int type = num(p, "type");
			JSONObject item = relationTable(relation) == null ? null : s.find(relationTable(relation), num(p, "id"));
			if (item == null) {
				return fail("内容不存在");
			}
			if (type == 3) {
				item.put("browse", item.getIntValue("browse") + 1);
				return ok("浏览成功", 0);
			}
			if (type != 1 && type != 2) {
				return fail("操作类型错误");
			}
			JSONObject love = love(s, num(p, "user_id"), relation, num(p, "id"), type);
			if (love != null) {
				s.table("loves").remove(love);
				return ok(type == 1 ? "已取消收藏" : "已取消点赞", 1);
			}
			love = new JSONObject();
			love.put("user_id", num(p, "user_id"));
			love.put("relation_type", relation);
			love.put("id", num(p, "id"));
			love.put("type", type);
			s.table("loves").add(love);
			return ok(type == 1 ? "收藏成功" : "点赞成功", 0);
		});
		s.api("share/lovestate", p -> {
			JSONObject state = new JSONObject();
			state.put("zan", love(s, num(p, "user_id"), num(p, "type"), num(p, "id"), 2) != null ? 0 : 1);
			state.put("college", love(s, num(p, "user_id"), num(p, "type"), num(p, "id"), 1) != null ? 0 : 1);
			return ok("获取成功", state);
		});
		s.api("share/qntoken", p -> ok("获取成功", s.qiniuToken()));
		s.api("share/ystoken", p -> {
			String token = "at." + Long.toHexString(s.random.nextLong());
			long expire = System.currentTimeMillis() + 7 * 24 * 3600 * 1000L;
			s.ezTokens.put(token, expire);
			JSONObject t = new JSONObject();
			t.put("accessToken", token);
			t.put("expireTime", expire);
			return ok("获取成功", t);
		});
	}

	static boolean isPhone(String phone) {
		return phone.matches("1[3-9]\\d{9}");
	}

	static JSONObject byPhone(TeaServer s, String phone) {
		List<JSONObject> list = s.where("users", "username", phone);
		return list.isEmpty() ? null : list.get(0);
	}

	static JSONObject checkForm(TeaServer s, Map<String, String> p, String action) {
		if (!isPhone(str(p, "telphone"))) {
			return fail("请输入正确的手机号码");
		}
		if (str(p, "password").isEmpty() || str(p, "code").isEmpty()) {
			return fail("请输入密码跟验证码后提交");
		}
		if (!s.checkCode(str(p, "telphone"), action, str(p, "code"))) {
			return fail("验证码错误");
		}
		return null;
	}

	static JSONObject newUser(TeaServer s, String phone, String password, String nickname) {
		JSONObject u = new JSONObject();
		u.put("username", phone);
		u.put("password", password);
		u.put("nickName", nickname.isEmpty() ? "茶友" + phone.substring(7) : nickname);
		u.put("signature", "");
		u.put("avatar", "");
		return s.insert("users", u);
	}

	/** Result<Login>: the user and a fresh Qiniu upload token. */
	static JSONObject login(TeaServer s, JSONObject u) {
		JSONObject login = new JSONObject();
		login.put("user", s.user(u.getIntValue("id")));
		login.put("token", s.qiniuToken());
		return ok("登录成功", login);
	}

	static JSONObject love(TeaServer s, int user, int relation, int id, int type) {
		for (JSONObject love : s.where("loves", "user_id", user)) {
			if (love.getIntValue("relation_type") == relation && love.getIntValue("id") == id && love.getIntValue("type") == type) {
				return love;
			}
		}
		return null;
	}

	/** Counts of likes, favourites and comments of an item, put on its copy. */
	static JSONObject counted(TeaServer s, int relation, JSONObject item, JSONObject copy) {
		int zan = 0, college = 0, comment = 0;
		for (Object o : s.table("loves")) {
			JSONObject love = (JSONObject) o;
			if (love.getIntValue("relation_type") == relation && love.getIntValue("id") == item.getIntValue("id")) {
				zan += love.getIntValue("type") == 2 ? 1 : 0;
				college += love.getIntValue("type") == 1 ? 1 : 0;
			}
		}
		int commentType = relation == 1 ? 7 : relation == 2 ? 3 : relation == 5 ? 8 : 9;
		for (JSONObject c : s.where("comments", "item_id", item.getIntValue("id"))) {
			comment += c.getIntValue("type") == commentType ? 1 : 0;
		}
		copy.put("zan", zan);
		copy.put("college", college);
		copy.put("comment", comment);
		copy.put("share", item.getIntValue("share"));
		copy.put("browse", item.getIntValue("browse"));
		return copy;
	}

	/** A College row for a collected item of that relation. */
	static JSONObject college(TeaServer s, int relation, JSONObject item) {
		JSONObject c = TeaServer.pick(item, "id", "name", "summary", "iconurl", "createtime", "images");
		c.put("type", relation);
		if (relation == 1) {
			JSONObject u = s.user(item.getIntValue("user_id"));
			c.put("user_id", u.get("id"));
			c.put("avatar", u.get("avatar"));
			c.put("nick_name", u.get("nickName"));
			c.put("signature", u.get("signature"));
			c.put("summary", item.get("content"));
		} else if (relation == 6) {
			c.put("summary", item.get("signal"));
		}
		return counted(s, relation, item, c);
	}
}
