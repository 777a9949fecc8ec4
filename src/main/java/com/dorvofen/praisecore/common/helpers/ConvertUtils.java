package com.dorvofen.praisecore.common.helpers;

/**
 * Text conversions for share messages.
 */
public class ConvertUtils {

	/**
	 * Drops what HTML leaves in a text: tags, the object-replacement characters that
	 * Html.fromHtml puts for images, and non-breaking spaces (made plain spaces). The result is
	 * trimmed; null gives null.
	 */
	public static String cleanFromHtml(String text) {
		if (text == null) {
			return null;
		}
		return text.replaceAll("<[^>]*>", "").replace("\uFFFC", "").replace('\u00A0', ' ').trim();
	}
}
