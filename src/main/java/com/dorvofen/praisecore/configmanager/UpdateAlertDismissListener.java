/*
 * Turns the dismissal of an upgrade alert into a listener callback, chosen by the button the
 * dialog's click handlers last stored in the shared static field: a positive click passes the
 * store URL, a negative one returns to the app.
 */
package com.dorvofen.praisecore.configmanager;

import android.content.DialogInterface;

/** Helper for dismiss the update alert */
final class UpdateAlertDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any other value, such as zero before any click, sends no callback at all.
		if (PRAISEConfigManager.lastClickedButton == DialogInterface.BUTTON_POSITIVE) {
			if (PRAISEConfigManager.instance.listener != null) {
				ServerJsonManager serverJsonManager = new ServerJsonManager();
				String application = serverJsonManager.getInformationStoreUrl();
				PRAISEConfigManager.instance.listener.onPRAISEConfigUpdateAlertDismissedToMarket(application);
			}
			// otherwise it's not set yet
		} else if (PRAISEConfigManager.lastClickedButton == DialogInterface.BUTTON_NEGATIVE) {
			if (PRAISEConfigManager.instance.listener != null) {
				PRAISEConfigManager.instance.listener.onPRAISEConfigUpdateAlertDismissedToApp();
			}
		}
	}
}
