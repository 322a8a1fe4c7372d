/*
 * Turns a parameter map into a string-to-string form and hands it, with the callback and class, to
 * HttpSyncClient's post.
 */
package com.selranor.tea.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valvivia.http.HttpCallBack;
import com.valvivia.http.HttpSyncClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 茶园接口请求: 参数逐个写成文本(列表和对象为fastjson JSON), 交给HttpSyncClient以表单POST
 */
public class TeaHttpSyncClient {

	public static <T> void post(Context context, String url, Map<String, ?> params, HttpCallBack<T> callBack, Class<?> cla) {
		HashMap<String, String> form = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				Object value = entry.getValue();
				// Null and scalar values go in through String.valueOf, e.g. 3 becomes "3"; null
				// stays null.
				if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
					form.put(entry.getKey(), value == null ? null : String.valueOf(value));
				} else {
					// Any other value, such as a list or map, becomes JSON text, e.g. a list of 1
					// and 2 becomes [1,2].
					form.put(entry.getKey(), JSON.toJSONString(value));
				}
			}
		}
		HttpSyncClient.getInstance().post(context, url, form, callBack, cla);
	}

	/**
	 * Shortcut for a request with no parameters; the form sent is empty.
	 */
	public static <T> void post(Context context, String url, HttpCallBack<T> callBack, Class<?> cla) {
		post(context, url, null, callBack, cla);
	}
}
