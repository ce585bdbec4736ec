/*
 * Maps the resolution keys normal, high and super to localized strings from the application
 * resources. getLabelFor also checks that the wanted key is in the list, falling back on the first
 * entry.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 分辨率标签转换类
 * 
 */
public final class ResolutionLabels {

	/**
	 * 将分辨率值转换为标签
	 */
	public static String getLabel(String resolution) {
		// Any other value, null included, falls through to the empty string.
		String label = "";
		BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
		if ("normal".equals(resolution)) {
			label = context.getString(R.string.video_normal);
		} else if ("high".equals(resolution)) {
			label = context.getString(R.string.video_high);
		} else if ("super".equals(resolution)) {
			label = context.getString(R.string.video_super);
		}

		return label;
	}

	/**
	 * 将分辨率值转换为标签，若传入的目标分辨率不在分辨率列表的范围内，则将其转换为列表中的第一项
	 */
	public static String getLabelFor(String expected, String[] resolutionList) {
		// Null or empty inputs return null rather than a label.
		if (resolutionList == null || resolutionList.length == 0
				|| TextUtils.isEmpty(expected)) {
			return null;
		}
		for (int i = 0, length = resolutionList.length; i < length; i++) {
			if (expected.equals(resolutionList[i])) {
				return getLabel(resolutionList[i]);
			}
		}
		// For example, expected high with the list {normal, super} is not found, so the label for
		// normal is returned.
		return getLabel(resolutionList[0]);
	}

}
