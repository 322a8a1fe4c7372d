/*
 * Persists values in named SharedPreferences files, defaulting to the file named by filename, and
 * builds paths on external storage. Overloads that take only a Context delegate to the ones taking
 * a file name. Object storage uses reflection: putValue writes each declared field of the class
 * under its own name, and getValue builds a new instance and fills each field back from the same
 * keys, so both sides must use the same class and file. The map and single-key overloads pick the
 * editor method from each value's runtime type.
 */
package com.valvivia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

public class CookieUtil {
	/**
	 * Preferences file used by every overload that takes no file name.
	 */
	private static String filename = "cookie";
	/**
	 * Computed once when the class loads, with a trailing slash appended.
	 */
	public static String SdCardPath = Environment.getExternalStorageDirectory()
			.toString() + "/";

	/**
	 * Builds <SdCardPath><packagename>/cache, creating it only when external storage is mounted
	 * and the directory is missing; the path is returned with a trailing slash either way, e.g.
	 * "app" gives <SdCardPath>app/cache/.
	 */
	public static String getCachedir(String packagename) {
		File file = new File(SdCardPath + packagename + "/cache");
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)
				&& !file.exists()) {
			file.mkdirs();
		}
		return file.toString() + "/";
	}

	/**
	 * With an empty name, File collapses the resulting double slash, giving <SdCardPath>cache/.
	 */
	public static String getCachedir() {
		return getCachedir("");
	}

	/**
	 * Only builds the path <external storage>/Android/data/<package>/cache/; the directory is not
	 * created here.
	 */
	public static File getExternalCacheDir(Context context) {
		final String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);

	}

	/**
	 * Widens to long before multiplying, since e.g. 4096-byte blocks times 1,000,000 blocks
	 * exceeds the int range; returns -1 if StatFs throws.
	 */
	public static long getUsableSpace(File path) {
		try {
			final StatFs stats = new StatFs(path.getPath());
			return (long) stats.getBlockSize() * stats.getAvailableBlocks();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static <T> void putValue(Context context, Class<T> cla, T t) {
		putValue(context, filename, cla, t);
	}

	/**
	 * Only fields of type String, int, float, double, long and boolean are written; other types
	 * are skipped. A double is stored as a float through its string form, so digits beyond float
	 * precision are lost, e.g. 0.123456789 reads back as 0.12345679. A field that throws is logged
	 * and skipped, and the remaining fields are still written.
	 */
	public static <T> void putValue(Context context, String name,
			Class<T> cla, T t) {
		SharedPreferences share = context.getSharedPreferences(name,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = share.edit();

		Field[] fileds = cla.getDeclaredFields();
		if (fileds != null && fileds.length > 0) {
			for (Field temp : fileds) {
				try {
					String key = temp.getName();
					Object value = ReflectionUtil.getFieldValue(key, t);
					if (temp.getType() == String.class) {
						editor.putString(key, (String) value);
					} else if (temp.getType() == Integer.TYPE) {
						editor.putInt(key, (Integer) value);
					} else if (temp.getType() == Float.TYPE) {
						editor.putFloat(key, (Float) value);
					} else if (temp.getType() == Double.TYPE) {
						editor.putFloat(key,
								Float.parseFloat(String.valueOf((Double) value)));
					} else if (temp.getType() == Long.TYPE) {
						editor.putLong(key, (Long) value);
					} else if (temp.getType() == Boolean.TYPE) {
						editor.putBoolean(key, (Boolean) value);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		editor.commit();
		editor.clear();
	}

	public static <T> T getValue(Context context, Class<T> toClass) {
		return getValue(context, filename, toClass);
	}

	/**
	 * Needs an accessible no-argument constructor. Missing keys give "", 0, 0.0f or false, and
	 * fields of any other type are passed null to setFieldValue. Any exception ends the loop and
	 * is logged; the result is the instance with the fields set so far, or null if it could not be
	 * created.
	 */
	public static <T> T getValue(Context context, String name, Class<T> toClass) {
		T result = null;
		try {
			result = toClass.newInstance();
			SharedPreferences share = context.getSharedPreferences(name,
					Context.MODE_APPEND);
			Field[] fileds = toClass.getDeclaredFields();
			if (fileds != null && fileds.length > 0) {
				for (Field temp : fileds) {
					String key = temp.getName();
					Object o = null;
					if (temp.getType() == String.class) {
						o = share.getString(key, "");
					} else if (temp.getType() == Integer.TYPE) {
						o = share.getInt(key, 0);
					} else if (temp.getType() == Float.TYPE) {
						o = share.getFloat(key, 0.0f);
					} else if (temp.getType() == Double.TYPE) {
						o = Double.parseDouble(String.valueOf(share.getFloat(
								key, 0.0f)));
					} else if (temp.getType() == Long.TYPE) {
						o = share.getLong(key, 0);
					} else if (temp.getType() == Boolean.TYPE) {
						o = share.getBoolean(key, false);
					}
					ReflectionUtil.setFieldValue(result, key, o);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void putValue(Context context, HashMap<String, Object> map) {
		putValue(context, filename, map);
	}

	/**
	 * Values of other types, including null and Double, are skipped without error.
	 */
	public static void putValue(Context context, String name,
			HashMap<String, Object> map) {
		SharedPreferences share = context.getSharedPreferences(name,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = share.edit();
		for (String str : map.keySet()) {
			if (map.get(str) instanceof String) {
				editor.putString(str, (String) map.get(str));
			} else if (map.get(str) instanceof Integer) {
				editor.putInt(str, (Integer) map.get(str));
			} else if (map.get(str) instanceof Float) {
				editor.putFloat(str, (Float) map.get(str));
			} else if (map.get(str) instanceof Long) {
				editor.putLong(str, (Long) map.get(str));
			} else if (map.get(str) instanceof Boolean) {
				editor.putBoolean(str, (Boolean) map.get(str));
			}
		}
		editor.commit();
		editor.clear();
	}

	/**
	 * A null key or value writes nothing, though the empty commit still runs.
	 */
	public static void putValue(Context context, String name, String key,
			Object value) {
		SharedPreferences share = context.getSharedPreferences(name,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = share.edit();
		if (key != null && value != null) {
			if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			}
		}
		editor.commit();
		editor.clear();
	}

	public static void putValue(Context context, String key, Object value) {
		putValue(context, filename, key, value);
	}

	/**
	 * The runtime type of temp picks the getter and is returned when the key is missing; a null or
	 * unsupported temp returns null without reading. A key stored with a different type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static Object getValue(Context context, String name, String key,
			Object temp) {
		Object str = null;
		SharedPreferences share = context.getSharedPreferences(name,
				Context.MODE_APPEND);
		if (temp instanceof String) {
			str = share.getString(key, (String) temp);
		} else if (temp instanceof Integer) {
			str = share.getInt(key, (Integer) temp);
		} else if (temp instanceof Float) {
			str = share.getFloat(key, (Float) temp);
		} else if (temp instanceof Long) {
			str = share.getLong(key, (Long) temp);
		} else if (temp instanceof Boolean) {
			str = share.getBoolean(key, (Boolean) temp);
		}
		return str;
	}

	public static Object getValue(Context context, String key, Object temp) {
		return getValue(context, filename, key, temp);
	}

	public static String getValue(Context context, String name, String key,
			String temp) {
		SharedPreferences share = context.getSharedPreferences(name,
				Context.MODE_APPEND);
		return share.getString(key, temp);
	}

	public static String getValue(Context context, String key, String temp) {
		return getValue(context, filename, key, temp);
	}

	public static void clearValue(Context context) {
		clearValue(context, filename);
	}

	/**
	 * Removes every key in the named file; the editor's clear takes effect at commit.
	 */
	public static void clearValue(Context context, String name) {
		SharedPreferences share = context.getSharedPreferences(name,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.commit();
	}
}
