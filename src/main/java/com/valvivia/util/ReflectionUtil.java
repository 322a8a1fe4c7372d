/*
 * Reads and writes object fields by name through reflection, searching the object's class and then
 * each superclass for the first declared field with that name.
 */
package com.valvivia.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectionUtil {
	/** 读取对象的字段值(包括父类中声明的字段) */
	public static Object getFieldValue(String name, Object object) throws Exception {
		Field field = getField(object.getClass(), name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** 设置对象的字段值, 静态字段不设置 */
	public static void setFieldValue(Object object, String name, Object value) {
		try {
			Field field = getField(object.getClass(), name);
			// Static fields are skipped silently, and lookup or access errors are only printed, so
			// a failed set leaves the field unchanged without telling the caller.
			if (Modifier.isStatic(field.getModifiers())) {
				return;
			}
			field.setAccessible(true);
			field.set(object, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Field getField(Class<?> cla, String name) throws NoSuchFieldException {
		for (Class<?> c = cla; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
