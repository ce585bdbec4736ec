/*
 * Hides the navigation bar through reflective calls to View.setSystemUiVisibility with the
 * SYSTEM_UI_FLAG_HIDE_NAVIGATION flag, but only when hasSmartBar reports one. Smart bar detection
 * calls a static hasSmartBar method on android.os.Build by reflection and, if that call fails,
 * falls back to checking the device name.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final public class SystemUiHelper {

	/**
	 * 隐藏底部虚拟按键
	 * @param decorView
	 */
	public static void hideNavigationBar(View decorView) {
		if (hasSmartBar()) {
			try {
				
				Method method = View.class.getMethod("setSystemUiVisibility", Integer.TYPE);
				Field field = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
				Object[] args = new Object[1];
				// If the flag cannot be read, args[0] stays null, and invoking with null for an
				// int parameter throws, which the outer catch logs.
				try {
					args[0] = field.get(null);
				} catch (Exception e) {
					Logger.error();
				}
				method.invoke(decorView, args);
			} catch (Exception e) {
				Logger.error();
			}
		}
	}

	/**
	 * 魅族手机是否有虚拟按键
	 * 
	 * @return
	 */
	private static boolean hasSmartBar() {
		boolean result = false;
		try {
			// Failure to find or call the method lands in the catch, where only device "mx2"
			// yields true.
			Class<?> c = Class.forName("android.os.Build");
			Method method = c.getMethod("hasSmartBar");
			result = (boolean) method.invoke(null);
		} catch (Exception e) {
			if (Build.DEVICE.equals("mx2")) {
				result = true;
			} else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
				result = false;
			}
		}
		return result;
	}
	

}
