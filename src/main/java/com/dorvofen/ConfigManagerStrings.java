/*
 * Holds constant text for the configuration manager: error messages for misuse of initialize and
 * register, the application names used in prompts, button labels, and the title and body of the
 * update and upgrade notices.
 */
package com.dorvofen;

/**
 * <p>Default strings used by the configuration manager when none are specified.</p>
 */
public class ConfigManagerStrings {

	public static final String initializeMessage = "Please call initialize Praise Config Manager" +
	                                               " in the Application before making a register.";
	
	public static final String listenerNullMessage = "PRAISEConfigManagerListener cannot be null when you call register.";

	public static final String listenerNotSetMessage = "Listener is not set.";
	
	public static final String appName = "NNN";
	
	public static final String fallbackAppName = "the app";
	
	public static final String updateButtonText = "Update";
	public static final String laterButtonText = "Later";
	public static final String upgradeButtonText = "Upgrade";
	
	public static final String updateTitle = "A new version of NNN is available";
	
	/**
	 * The double newline splits the notice into two paragraphs when it is shown as plain text.
	 */
	public static final String upgradeMessage = "We've made some great improvements to NNN. Unfortunately your version is no longer supported.\n\nPlease upgrade to the new, enhanced version to continue using.";
}
