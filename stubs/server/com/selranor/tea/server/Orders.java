// Stand-in for the tea backend (a user's addresses; buying land cells, orders and their lands, the pay step's
// parameters, the payment service's notification, tea makers' orders and their configuration).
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
import java.util.List;
import java.util.Map;

class Orders {

	static void register(TeaServer s) {
		s.api("address/list", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject a : s.where("addresses", "user_id", num(p, "user_id"))) {
				rows.add(address(a));
			}
			return list(rows, p);
		});
		s.api("address/save", p -> {
			int user = num(p, "user_id");
			if (s.find("users", user) == null) {
				return fail("请先登录");
			}
			if (str(p, "name").isEmpty() || !Users.isPhone(str(p, "mobile")) || str(p, "area").isEmpty() || str(p, "address").isEmpty()) {
				return fail("请完善收货人、手机号码、所在地区和详细地址");
			}
			JSONObject a;
			if (num(p, "id") == 0) {
				a = new JSONObject();
				a.put("user_id", user);
				a.put("isDefault", s.where("addresses", "user_id", user).isEmpty());
				s.insert("addresses", a);
			} else {
				a = own(s, user, num(p, "id"));
				if (a == null) {
					return fail("地址不存在");
				}
			}
			a.put("acceptName", str(p, "name"));
			for (String f : new String[] { "area", "address", "mobile", "telphone", "email", "postcode", "remark" }) {
				a.put(f, str(p, f));
			}
			return ok("保存成功", null);
		});
		s.api("address/default", p -> {
			JSONObject a = own(s, num(p, "user_id"), num(p, "id"));
			if (a == null) {
				return fail("地址不存在");
			}
			for (JSONObject other : s.where("addresses", "user_id", num(p, "user_id"))) {
				other.put("isDefault", other == a);
			}
			return ok("设置成功", null);
		});
		s.api("address/delete", p -> {
			JSONObject a = own(s, num(p, "user_id"), num(p, "id"));
			if (a == null) {
				return fail("地址不存在");
			}
			s.table("addresses").remove(a);
			List<JSONObject> rest = s.where("addresses", "user_id", num(p, "user_id"));
			if (a.getBooleanValue("isDefault") && !rest.isEmpty()) {
				rest.get(0).put("isDefault", true);
			}
			return ok("删除成功", null);
		});

		s.api("order/buy", p -> {
			int user = num(p, "user_id");
			JSONObject land = s.find("lands", num(p, "land_id"));
			if (s.find("users", user) == null) {
				return fail("请先登录");
			}
			if (land == null) {
				return fail("地块不存在");
			}
			JSONArray cells = str(p, "lands").isEmpty() ? new JSONArray() : JSON.parseArray(str(p, "lands"));
			if (cells.isEmpty()) {
				return fail("请选择要认购的单元格");
			}
			int years = num(p, "years");
			if (years < 1) {
				return fail("请选择认购年限");
			}
			if (num(p, "paytype") != 1 && num(p, "paytype") != 2) {
				return fail("请选择支付方式");
			}
			JSONArray names = new JSONArray();
			for (Object o : cells) {
				JSONObject cell = (JSONObject) o;
				int x = cell.getIntValue("x"), y = cell.getIntValue("y");
				String name = x + "-" + y;
				if (x < 1 || y < 1 || x > land.getIntValue("x") || y > land.getIntValue("y") || names.contains(name)) {
					return fail("单元格" + name + "不存在");
				}
				if (Content.cells(land).getIntValue(name) == 1 || Content.cells(land).getIntValue(name) == 2) {
					return fail("单元格" + name + "已售出或不可认购,请重新选择");
				}
				names.add(name);
			}
			JSONObject order = new JSONObject();
			order.put("user_id", user);
			order.put("land_id", land.getIntValue("id"));
			order.put("cells", names);
			order.put("year", years);
			order.put("count", names.size());
			order.put("amount", land.getDoubleValue("price") * names.size() * years);
			order.put("state", 0);
			order.put("createtime", TeaServer.now());
			s.insert("orders", order);
			order.put("number", "T" + System.currentTimeMillis() + order.getIntValue("id"));
			return ok("下单成功,请支付", payStep(s, order, num(p, "paytype")));
		});
		s.api("order/pay", p -> {
			JSONObject order = order(s, p);
			if (order == null) {
				return fail("订单不存在");
			}
			if (order.getIntValue("state") != 0) {
				return fail(order.getIntValue("state") == 1 ? "订单已支付" : "订单已关闭");
			}
			if (num(p, "paytype") != 1 && num(p, "paytype") != 2) {
				return fail("请选择支付方式");
			}
			return ok("请支付", payStep(s, order, num(p, "paytype")));
		});
		s.api("order/list", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject o : Content.newest(s.where("orders", "user_id", num(p, "user_id")))) {
				rows.add(order(s, o));
			}
			return list(rows, p);
		});
		s.api("order/detail", p -> {
			JSONObject order = order(s, p);
			return order == null ? fail("订单不存在") : ok("获取成功", order(s, order));
		});
		s.api("order/lands", p -> {
			JSONObject order = order(s, p);
			return order == null ? fail("订单不存在") : list(lands(s, order), p);
		});
		s.api("order/notify", p -> {
			List<JSONObject> found = s.where("orders", "number", str(p, "order_no"));
			if (found.isEmpty()) {
				return fail("订单不存在");
			}
			JSONObject order = found.get(0);
			if (order.getIntValue("state") != 0) {
				return fail("订单已处理");
			}
			order.put("state", 1);
			order.put("paytime", TeaServer.now());
			JSONObject land = s.find("lands", order.getIntValue("land_id"));
			for (Object name : order.getJSONArray("cells")) {
				Content.cells(land).put((String) name, 1);
			}
			for (JSONObject ol : lands(s, order)) {
				JSONObject m = new JSONObject();
				m.put("number", "M" + order.getString("number").substring(1) + ol.getIntValue("id"));
				m.put("user_id", order.getIntValue("user_id"));
				m.put("order_id", order.getIntValue("id"));
				m.put("land_id", ol.getIntValue("id"));
				m.put("state", 0);
				m.put("max", land.getDoubleValue("tea") * order.getIntValue("year"));
				m.put("season", land.getString("season"));
				m.put("seasontime", land.getString("seasontime"));
				m.put("createtime", TeaServer.now());
				s.insert("makerorders", m);
			}
			return ok("支付成功", null);
		});
		s.api("order/makerorderlist", p -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject m : Content.newest(s.where("makerorders", "order_id", num(p, "order_id")))) {
				if (m.getIntValue("land_id") == num(p, "land_id") && m.getIntValue("user_id") == num(p, "user_id")) {
					rows.add(makerOrder(m));
				}
			}
			return list(rows, p);
		});
		s.api("order/makerorder", p -> {
			for (JSONObject m : s.where("makerorders", "number", str(p, "order_no"))) {
				if (m.getIntValue("user_id") == num(p, "user_id")) {
					return ok("获取成功", makerOrder(m));
				}
			}
			return fail("制茶订单不存在");
		});
		s.api("order/config", p -> {
			List<JSONObject> found = s.where("makerorders", "number", str(p, "order_no"));
			if (found.isEmpty()) {
				return fail("制茶订单不存在");
			}
			JSONObject m = found.get(0);
			if (m.getIntValue("state") != 0) {
				return fail("该制茶订单已配置");
			}
			JSONObject a = own(s, m.getIntValue("user_id"), num(p, "book_id"));
			if (a == null) {
				return fail("请添加收货地址");
			}
			JSONObject maker = s.find("makers", num(p, "maker_id"));
			if (maker == null) {
				return fail("请选择制茶师");
			}
			JSONArray teas = str(p, "tea").isEmpty() ? new JSONArray() : JSON.parseArray(str(p, "tea"));
			double weight = 0;
			for (Object t : teas) {
				weight += ((JSONObject) t).getDoubleValue("weight");
			}
			if (teas.isEmpty() || weight > m.getDoubleValue("max")) {
				return fail("茶叶重量应在0到" + m.getDoubleValue("max") + "斤之间");
			}
			JSONObject goods = s.find("goods", num(p, "goods_id"));
			m.put("state", 1);
			m.put("configtime", TeaServer.now());
			m.put("acceptname", a.getString("acceptName"));
			m.put("mobile", a.getString("mobile"));
			m.put("area", a.getString("area"));
			m.put("address", a.getString("address"));
			m.put("makername", maker.getString("name"));
			m.put("goodsname", goods == null ? "" : goods.getString("title"));
			m.put("remark", str(p, "remark"));
			m.put("spec", teas);
			return ok("配置成功", null);
		});
	}

	static JSONObject own(TeaServer s, int user, int id) {
		JSONObject a = s.find("addresses", id);
		return a != null && a.getIntValue("user_id") == user ? a : null;
	}

	static JSONObject address(JSONObject a) {
		return pick(a, "id", "acceptName", "mobile", "telphone", "email", "area", "address", "remark", "isDefault");
	}

	/** The user's order by order_no, or null. */
	static JSONObject order(TeaServer s, Map<String, String> p) {
		for (JSONObject o : s.where("orders", "number", str(p, "order_no"))) {
			if (o.getIntValue("user_id") == num(p, "user_id")) {
				return o;
			}
		}
		return null;
	}

	/** An Order as the app reads it, with its lands. */
	static JSONObject order(TeaServer s, JSONObject o) {
		JSONObject land = s.find("lands", o.getIntValue("land_id"));
		JSONObject r = pick(o, "id", "number", "createtime", "count", "year", "amount", "state");
		r.put("gardenname", s.find("gardens", land.getIntValue("teagarden_id")).getString("name"));
		r.put("landname", land.getString("name"));
		r.put("iconurl", land.getString("iconurl"));
		r.put("lands", lands(s, o));
		return r;
	}

	/** The cells of an order as OrderLand; id = orderid * 1000 + cell number within the land. */
	static List<JSONObject> lands(TeaServer s, JSONObject o) {
		JSONObject land = s.find("lands", o.getIntValue("land_id"));
		List<JSONObject> rows = new ArrayList<>();
		for (Object name : o.getJSONArray("cells")) {
			String[] xy = ((String) name).split("-");
			JSONObject ol = new JSONObject();
			ol.put("id", o.getIntValue("id") * 1000 + (Integer.parseInt(xy[0]) - 1) * land.getIntValue("y") + Integer.parseInt(xy[1]));
			ol.put("orderid", o.getIntValue("id"));
			ol.put("name", name);
			ol.put("gardenname", s.find("gardens", land.getIntValue("teagarden_id")).getString("name"));
			ol.put("landname", land.getString("name"));
			ol.put("iconurl", land.getString("iconurl"));
			ol.put("year", o.getIntValue("year"));
			ol.put("price", land.getDoubleValue("price") * o.getIntValue("year"));
			rows.add(ol);
		}
		return rows;
	}

	static JSONObject makerOrder(JSONObject m) {
		return pick(m, "id", "number", "state", "max", "season", "seasontime", "createtime", "configtime", "acceptname",
				"mobile", "area", "address", "makername", "goodsname", "remark", "spec");
	}

	/** OrderResult: the order's number and the chosen pay method's parameters (1 Alipay, 2 WeChat Pay). */
	static JSONObject payStep(TeaServer s, JSONObject order, int paytype) {
		JSONObject r = new JSONObject();
		String subject = "茶园认购" + order.getIntValue("count") + "个单元格" + order.getIntValue("year") + "年";
		r.put("orderno", order.getString("number"));
		r.put("trade", subject);
		if (paytype == 1) {
			JSONObject alipay = new JSONObject();
			// Alipay's app order string carries app_id, method and biz_content, signed with RSA
			// over the sorted fields. This one has four fields and an HMAC-SHA1 sign, so it is no
			// order Alipay would take.
			alipay.put("orderinfo", "out_trade_no=" + order.getString("number") + "&subject=" + subject + "&total_amount="
					+ String.format("%.2f", order.getDoubleValue("amount")) + "&sign=" + TeaServer.sign(order.getString("number")));
			r.put("alipay", alipay);
		} else {
			JSONObject wx = new JSONObject();
			wx.put("appid", "wx-tea-demo");
			wx.put("partnerid", "1900000109");
			wx.put("prepayid", "wx" + order.getString("number"));
			wx.put("packageValue", "Sign=WXPay");
			wx.put("noncestr", Long.toHexString(s.random.nextLong()));
			wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// WeChat Pay signs appid, partnerid, prepayid, package, noncestr and timestamp,
			// sorted, with MD5 or HMAC-SHA256 and the merchant key. This sign is HMAC-SHA1 over
			// prepayid and noncestr only.
			wx.put("sign", TeaServer.sign(wx.getString("prepayid") + wx.getString("noncestr")));
			r.put("weixin", wx);
		}
		return r;
	}
}
