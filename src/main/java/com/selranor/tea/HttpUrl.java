/*
 * Builds every server endpoint as a constant by appending a fixed path to one base URL, grouped
 * into nested classes by feature, so callers write names such as HttpUrl.Order.BUY. The API and
 * image hosts are read from the system properties tea.api and tea.image once, when the class
 * initializes, and fall back to built-in defaults. Setting those properties later does not change
 * constants that are already computed. Each path is appended directly, so the base must end in a
 * slash.
 */
package com.selranor.tea;

public class HttpUrl {

	/**
	 * Every constant below is built from this value, so it must stay above them: static fields
	 * initialize in the order they are written.
	 */
	public static final String URL = System.getProperty("tea.api", "http://api.tea.example/");
	public static final String IMAGE = System.getProperty("tea.image", "http://image.tea.example/");

	public static final String HOME = URL + "home";
	public static final String NEWSLIST = URL + "news/list";
	public static final String NEWSBANNER = URL + "news/banner";

	/**
	 * Builds a query-string URL for the server's web view page; neither value is encoded, and a
	 * null id is written as the text null. For example, webview(5, 3) gives the base followed by
	 * webview?type=5&id=3.
	 */
	public static String webview(int type, Object id) {
		return URL + "webview?type=" + type + "&id=" + id;
	}

	public static class Share {
		public static final String CHECKUPDATE = URL + "share/checkupdate";
		public static final String FEEDBACK = URL + "share/feedback";
		public static final String LOVE = URL + "share/love";
		public static final String LOVESTATE = URL + "share/lovestate";
		public static final String QNTOKEN = URL + "share/qntoken";
		public static final String SENDCODE = URL + "share/sendcode";
		public static final String YSTOKEN = URL + "share/ystoken";
	}

	public static class User {
		public static final String LOGIN = URL + "user/login";
		public static final String THIRDLOGIN = URL + "user/thirdlogin";
		public static final String BindThirdLogin = URL + "user/bind";
		public static final String REGISTER = URL + "user/register";
		public static final String FORGET = URL + "user/forget";
		public static final String UPDATE = URL + "user/update";
		public static final String College = URL + "user/college";
	}

	public static class Address {
		public static final String List = URL + "address/list";
		public static final String SAVE = URL + "address/save";
		public static final String Default = URL + "address/default";
		public static final String DELETE = URL + "address/delete";
	}

	public static class Comment {
		public static final String List = URL + "comment/list";
		public static final String SEND = URL + "comment/send";
	}

	public static class Note {
		public static final String LIST = URL + "note/list";
		public static final String SEND = URL + "note/send";
	}

	public static class Order {
		public static final String LIST = URL + "order/list";
		public static final String BUY = URL + "order/buy";
		public static final String PAY = URL + "order/pay";
		public static final String DETAIL = URL + "order/detail";
		public static final String LANDS = URL + "order/lands";
		public static final String NOTIFY = URL + "order/notify";
		public static final String Config = URL + "order/config";
		public static final String MakerOrder = URL + "order/makerorder";
		public static final String MakerOrderList = URL + "order/makerorderlist";
	}

	public static class TeaGarden {
		public static final String LIST = URL + "teagarden/list";
		public static final String LANDLIST = URL + "teagarden/landlist";
		public static final String LANDSTATE = URL + "teagarden/landstate";
		public static final String DYNAMIC = URL + "teagarden/dynamic";
	}

	public static class TeaMarker {
		public static final String LIST = URL + "teamarker/list";
	}
}
