/*
 * Logging and debugging helpers: both Trace forms write debug lines through Android's Log, and
 * toString builds a field-by-field text for any object by reflection.
 */
package jo.dot.rotana.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Logging helpers.
 */
public class Util {

	private static final String TAG = "Rotana";

	public static void Trace(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		Log.d(tag, String.valueOf(msg));
	}

	public static void Trace(String msg) {
		Trace(TAG, msg);
	}

	/**
	 * A readable dump of an object's own fields, for example "RadioProgram{id=3, name=Morning}".
	 */
	public static String toString(Object object) {
		if (object == null) {
			return "null";
		}
		StringBuilder dump = new StringBuilder(object.getClass().getSimpleName()).append('{');
		String separator = "";
		// Only fields declared by the object's own class are listed; inherited and static fields
		// are left out.
		for (Field field : object.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			try {
				dump.append(separator).append(field.getName()).append('=').append(field.get(object));
			} catch (IllegalAccessException e) {
				dump.append(separator).append(field.getName()).append("=?");
			}
			separator = ", ";
		}
		return dump.append('}').toString();
	}
}
