package com.dorvofen.praisecore.configmanager;

/**
 * Receives the result of PRAISEConfigManager.register() and the upgrade alert outcomes.
 */
public interface PRAISEConfigManagerListener {

	/** The configuration was fetched and applied; hasUpgrade tells whether an upgrade applies. */
	void onPRAISEConfigRegisterFinished(boolean hasUpgrade);

	/** No configuration could be fetched, or the manager was not initialised. */
	void onPRAISEConfigRegisterFailed(String message);

	/** The running version is below the configured minimum and must be upgraded. */
	void onPRAISEConfigHasForceUpdate();

	/** A newer version is available. */
	void onPRAISEConfigHasUpdateNotification();

	/** The upgrade alert was dismissed with "Later". */
	void onPRAISEConfigUpdateAlertDismissedToApp();

	/** The upgrade alert was dismissed with "Update"; storeUrl is the configured store page. */
	void onPRAISEConfigUpdateAlertDismissedToMarket(String storeUrl);
}
