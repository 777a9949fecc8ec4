package com.ixrorel.h2o.nascar09.util;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * A tappable link, @mention or #hashtag inside a text view. The listener gets the kind, the text
 * as shown and the address to open.
 */
public class ClickSpan extends ClickableSpan {

	public interface OnClickListener {
		void onClick(ClickSpan.DataType type, String name, String data);
	}

	public enum DataType {
		URL, MENTION, HASHTAG
	}

	/**
	 * Group 1 is the link: a web address, an @mention or a #hashtag that does not follow a letter,
	 * digit, '@' or '#' (so an e-mail address is not a mention).
	 */
	public static final Pattern PATTERN = Pattern.compile("(?<![\\w@#])((?:https?://|www\\.)\\S+|[@#]\\w+)");

	private final DataType mType;
	private final String mName;
	private final String mData;
	private final int mColor;
	private final OnClickListener mListener;

	public ClickSpan(String link, int color, OnClickListener listener) {
		mName = link;
		mColor = color;
		mListener = listener;
		if (link.startsWith("@")) {
			mType = DataType.MENTION;
			mData = Util.getTwitterPageUrl(link.substring(1));
		} else if (link.startsWith("#")) {
			mType = DataType.HASHTAG;
			mData = Util.getTwitterPageUrl("search?q=" + Uri.encode(link));
		} else {
			mType = DataType.URL;
			mData = link.startsWith("www.") ? "http://" + link : link;
		}
	}

	@Override
	public void onClick(View widget) {
		mListener.onClick(mType, mName, mData);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mColor);
		ds.setUnderlineText(false);
	}

	/**
	 * Makes every whole occurrence of link in the view's text a ClickSpan. The view stays unclickable, so
	 * a tap outside a link still reaches the list row holding it.
	 */
	public static void clickify(TextView view, String link, int color, OnClickListener listener) {
		CharSequence text = view.getText();
		Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
		String plain = text.toString();
		for (int start = plain.indexOf(link); start != -1; start = plain.indexOf(link, start + link.length())) {
			int end = start + link.length();
			// Skips a match that is only the start of a longer name, e.g. "@abc" in "@abcd".
			boolean whole = end == plain.length()
					|| !(Character.isLetterOrDigit(plain.charAt(end)) || plain.charAt(end) == '_');
			if (whole && spannable.getSpans(start, end, ClickSpan.class).length == 0) {
				spannable.setSpan(new ClickSpan(link, color, listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		view.setText(spannable);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setClickable(false);
		view.setLongClickable(false);
	}
}
