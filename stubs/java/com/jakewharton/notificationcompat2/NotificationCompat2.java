package com.jakewharton.notificationcompat2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Stand-in for Jake Wharton's NotificationCompat2 library, which is not served: the Builder and
 * BigTextStyle hand each call on to android.app.Notification.Builder and
 * Notification.BigTextStyle.
 */
public class NotificationCompat2 {

	public static class Builder {
		private final Notification.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new Notification.Builder(context);
		}

		public Builder setContentTitle(CharSequence title) {
			mBuilder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			mBuilder.setContentText(text);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			mBuilder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setStyle(BigTextStyle style) {
			mBuilder.setStyle(style.mStyle);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			mBuilder.setSmallIcon(icon);
			return this;
		}

		public Builder setWhen(long when) {
			mBuilder.setWhen(when);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			mBuilder.setContentIntent(intent);
			return this;
		}

		public Builder setContent(RemoteViews views) {
			mBuilder.setContent(views);
			return this;
		}

		public Notification build() {
			return mBuilder.build();
		}
	}

	public static class BigTextStyle {
		/**
		 * Notification.BigTextStyle needs API 16, unlike the library, which also ran on older
		 * Android releases.
		 */
		private final Notification.BigTextStyle mStyle = new Notification.BigTextStyle();

		public BigTextStyle bigText(CharSequence text) {
			mStyle.bigText(text);
			return this;
		}
	}
}
