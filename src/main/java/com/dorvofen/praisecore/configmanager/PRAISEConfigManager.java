package com.dorvofen.praisecore.configmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.dorvofen.praisecore.cache.PhunCache;
import com.dorvofen.praisecore.common.PhunLog;
import com.dorvofen.praisecore.common.helpers.AesCryptor;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PRAISEConfigManager is responsible for connecting to PRAISE configuration servers
 * and notifying an application when the current version of the application no longer
 * meets a minimum required version requirement.
 */
public final class PRAISEConfigManager {

	private static final String SERVER_JSON_KEY = "PRAISE_CONFIG_SPREF_SERVER_JSON";
	private static final String SDK_KEY_PREF_KEY = "PRAISE_CONFIG_SPREF_SDK_KEY";
	private static final String ENCRYPTION_KEY_PREF_KEY = "PRAISE_CONFIG_SPREF_ENCRYPTION_KEY";
	private static final String CONFIG_SERVER_URL_KEY = "PRAISE_CONFIG_SPREF_CONFIG_SERVER_URL";
	private static final String CONFIG_CACHE_URL_KEY = "PRAISE_CONFIG_SPREF_CONFIG_CACHE_URL";
	private static final String UPDATED_DATE_KEY = "PRAISE_CONFIG_SPREF_UPDATED_DATE";
	private static final String HAS_UPGRADEAPP_KEY = "PRAISE_CONFIG_SPREF_HAS_UPGRADEAPP";
	private static final String UPGRADEAPP_TYPE_KEY = "PRAISE_CONFIG_SPREF_UPGRADEAPP_TYPE";

	private static final String DEVICE_ID_KEY = "com.dorvofen.praisecore.DEVICE_ID";

	private static final String PRODUCTION_CONFIG_URL = "https://config.example/api/configuration/";
	private static final String STAGE_CONFIG_URL = "https://config-stage.example/api/configuration/";
	private static final String DEVELOPMENT_CONFIG_URL = "https://config-dev.example/api/configuration/";

	private static final String CUSTOM_RELEASE_URL_META_KEY = "com.dorvofen.praisecore.DORVOFEN_RELEASE_TYPE_CUSTOM_URL";
	private static final String RELEASE_TYPE_META_KEY = "com.dorvofen.praisecore.DORVOFEN_RELEASE_TYPE";
	private static final String TURN_ON_LOG_META_KEY = "com.dorvofen.praisecore.TURN_ON_LOG";

	// Don't need anything more than a simple singleton
	static PRAISEConfigManager instance = null;

	// Update listener
	PRAISEConfigManagerListener listener = null;

	static int lastClickedButton;

	private WeakReference<Context> contextRef;
	private final PhunCache cache;
	private JSONObject configJson = null;
	private final String sdkKey;
	private final String encryptionKey;

	private boolean hasUpgrade;

	private enum UpgradeType {
		FORCE_UPGRADE,
		UPGRADE_NOTIFY;

		public static UpgradeType fromName(String name) {
			return Enum.valueOf(UpgradeType.class, name);
		}

		public static UpgradeType[] copyValues() {
			return values().clone();
		}
	}

	private UpgradeType updateType;

	private String deviceId;

	PRAISEConfigManager(Context context, String encryptionKey, String sdkKey) {
		this.contextRef = new WeakReference<>(context);
		cache = PhunCache.getCache(context);
		this.encryptionKey = encryptionKey;
		this.sdkKey = sdkKey;
	}

	/**
	 * Prepares the ConfigManger to register it's API for the given sdkKey.
	 * 
	 * Note: The following information is only needed for the remote login feature; If
	 * you are not using that feature, then you can ignore this note. This SDK provides
	 * you with a SDK Key (UUID), first generate a random secure key and place it in the
	 * encryptionKey parameter. Second, encrypt the sdkKey UUID using AES and
	 * pass the encrypted sdkKey to to sdkKey param and the first key in to the
	 * encryptionKey param.
	 * 
	 * @param context The context used to gain access to device specific variables.
	 * @param encryptionKey The AES key used in the construction of the sdkKey.
	 * @param sdkKey The sdkKey issued by PRAISE. (Encrypted if using remote login)
	 */
	public static void init(Context context, String encryptionKey, String sdkKey) {

		instance = new PRAISEConfigManager(context, encryptionKey, sdkKey);

		applyLogSetting(context);
		loadOrCreateDeviceId(context);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(instance.contextRef.get());

		String configJsonString = sharedPreferences.getString(SERVER_JSON_KEY, null);
		if (configJsonString != null) {
			try {
				instance.configJson = new JSONObject(configJsonString);
			} catch (JSONException e) {
			}
		}
		instance.hasUpgrade = sharedPreferences.getBoolean(HAS_UPGRADEAPP_KEY, false);
		String upgradeTypeName = sharedPreferences.getString(UPGRADEAPP_TYPE_KEY, null);
		if (upgradeTypeName != null) {
			instance.updateType = UpgradeType.fromName(upgradeTypeName);
		}
	}

	/**
	 * Shortcut to {@link PRAISEConfigManager#init(Context, String, String)} with encryptionKey set to null.
	 */
	public static void init(Context context, String sdkKey) {
		init(context, null, sdkKey);
	}

	/**
	 * Starts the ConfigManager to begin communicating with the PRAISE servers.
	 * 
	 * @param listener The PRAISEConfigManagerListener that receives the registration
	 *            result and any upgrade information.
	 */
	public static void register(PRAISEConfigManagerListener listener) {
		if (listener == null) {
			throw new ClassCastException(
					"Must implement PRAISEConfigManagerListener, it cannot be set to null. "
							+ "Note: All PRAISE modules should be called after PRAISEConfigManagerListener.onPRAISEConfigRegisterFinished() has been called. ");
		} else if (instance == null) {
			listener
					.onPRAISEConfigRegisterFailed("Please call initialize Praise Config Manager in the Application before making a register.");
			PhunLog.e("PRAISE",
					"Please call initialize Praise Config Manager in the Application before making a register.");
		} else {
			instance.listener = listener;
			instance.startUpdateTask();
		}
	}

	public static PRAISEConfigManager getConfigManager() {
		return instance;
	}

	/**
	 * Shows an alert dialog box telling the user that a network connection is needed.
	 * 
	 * @param context the activity showing the alert
	 */
	public static void showNoNetworkAlert(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Please return here when you have a network connection.").setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						context.finish();
					}
				});
		builder.setTitle("Network Connection Needed");
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows an alert dialog box if there is a update available (notifies the
	 * use, he/she decides to update or not)
	 * 
	 * @param context the activity showing the alert
	 */
	public static void showUpgradeAlertNotification(Activity context) {
		String title = "A new version of NNN is available";
		String appTitle = context.getPackageManager()
				.getApplicationLabel(context.getApplicationInfo()).toString();
		if (appTitle == null) {
			appTitle = "the app";
		}
		title = title.replace("NNN", appTitle);
		ServerJsonManager serverJsonManager = new ServerJsonManager();
		String url = serverJsonManager.getInformationStoreUrl();
		if (url != null) {
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Update",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							lastClickedButton = DialogInterface.BUTTON_POSITIVE;
						}
					});

			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Later",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							lastClickedButton = DialogInterface.BUTTON_NEGATIVE;

						}
					});

			PRAISEConfigManager.showUpgradeDialog(alertDialog, context, title);
		} else {
			PhunLog.e("PRAISE",
					"Cannot show upgrade alert because MarketUrl is not found.");
		}
	}

	/**
	 * Shows an alert dialog box if there is an update available (tells the user
	 * that an update is required and that he/she has to update to continue using)
	 * 
	 * @param context the activity showing the alert
	 */
	public static void showUpgradeAlertForceUpdate(Activity context) {
		String title = "We've made some great improvements to NNN. Unfortunately your "
				+
				"version is no longer supported.\n\nPlease upgrade to the new, enhanced version to continue using.";
		String appTitle = context.getPackageManager()
				.getApplicationLabel(context.getApplicationInfo()).toString();
		if (appTitle == null) {
			appTitle = "the app";
		}
		title = title.replace("NNN", appTitle);
		ServerJsonManager serverJsonManager = new ServerJsonManager();

		String url = serverJsonManager.getInformationStoreUrl();
		if (url != null) {
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setButton(
					DialogInterface.BUTTON_POSITIVE, "Upgrade", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							lastClickedButton = DialogInterface.BUTTON_POSITIVE;
						}
					});

			PRAISEConfigManager.showUpgradeDialog(alertDialog, context, title);
		} else {
			PhunLog.e("PRAISE",
					"Cannot show upgrade alert because MarketUrl is not found.");
		}
	}

	/**
	 * @return true when a configuration JSON is available.
	 */
	public boolean hasConfigJSON() {
		return configJson != null;
	}

	/**
	 * @deprecated use {@link #hasUpgradeApp()} instead. It simply returns the hasUpgradeApp() method's result.
	 */
	@Deprecated
	public boolean checkForUpgrade() {
		return hasUpgradeApp();
	}

	/**
	 * Check for Upgrade.
	 *
	 * @return true if an update is available (either required or not).
	 */
	public boolean hasUpgradeApp() {
		return hasUpgrade;
	}

	/**
	 * @return UpgradeType of this PRAISEConfigManager.
	 */
	public UpgradeType getUpdateType() {
		return updateType;
	}

	/**
	 * Gets the Sdk Key that was passed into PRAISEConfigManager#init()
	 *
	 * @return the Praise Sdk Key or null if it's not initialized.
	 */
	public String getSdkKey() {
		return this.sdkKey;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Gets the Encryption Key that was passed into PRAISEConfigManager#init()
	 *
	 * @return the Encryption Key or null if it's not initialized.
	 */
	public String getEncryptionKey() {
		return encryptionKey;
	}

	/**
	 * Gets the JSON payload from the Remote Configuration server. This will be
	 * null if no configuration has been loaded yet.
	 * 
	 * @return JSONObject or null.
	 */
	public JSONObject getConfigJSON() {
		return configJson;
	}

	/**
	 * Checks whether the application needs a forced or a notified upgrade.
	 * Returns null if the configuration hasn't been loaded or no upgrade applies.
	 */
	protected UpgradeType resolveUpgradeType(
			boolean hasToForceUpgrade,
			boolean hasToNotifyUpgrade) {

		UpgradeType upgradeResult = null;
		ServerJsonManager serverJsonManager = new ServerJsonManager();

		if (configJson == null) {
			PhunLog.d("PRAISE", "PRAISEConfigManager[checkForUpgradeResult]: Update - "
					+ "checkForUpgrade gets called before jsonConfig is finished.");
		} else {
			int appVersionNumber = 0;
			if (serverJsonManager.getFeedbackVersionsMinimumNumber() != null) {
				appVersionNumber = serverJsonManager.getFeedbackVersionsMinimumNumber();
			} else {
				PhunLog.d("PRAISE", "PRAISEConfigManager[checkForUpgradeResult]: Update -  "
						+ "Couldn't find app version, setting to 0");
			}
			int availBuildNumber = 0;
			boolean hasError = false;
			if (serverJsonManager.getVersionsBuildNumber() != null) {
				availBuildNumber = serverJsonManager.getVersionsBuildNumber();
			} else {
				PhunLog.d("PRAISE", "PRAISEConfigManager[checkForUpgradeResult]: Update -  "
						+ "Couldn't find available build number, setting to 0");
				hasError = true;
			}

			int appBuildNumber = 0;
			try {
				appBuildNumber = contextRef.get().getPackageManager()
						.getPackageInfo(contextRef.get().getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				PhunLog.d("PRAISE", "PRAISEConfigManager[checkForUpgradeResult]: Update - "
						+ "Couldn't access app build number, setting to 0");
				hasError = true;
			} catch (NullPointerException npe) {
				PhunLog.d("PRAISE", "PRAISEConfigManager[checkForUpgradeResult]: Update - "
						+ "checkForUpgrade gets called before getPackageInfo is finished.");
				hasError = true;
			}
			if (hasError == false) {
				PhunLog.i("PRAISE", "PRAISEConfigManager[checkForUpgradeResult]: Update - No error.");
				// Show force update alert
				if (hasToForceUpgrade && appVersionNumber > appBuildNumber) {
					PhunLog.i("PRAISE", "PRAISEConfigManager[checkForUpgradeResult]: Update - "
							+ "FORCE_UPGRADE");
					upgradeResult = UpgradeType.FORCE_UPGRADE;
				} else if (hasToNotifyUpgrade && appVersionNumber <= appBuildNumber
						&& appBuildNumber < availBuildNumber) {
					PhunLog.i("PRAISE", "PRAISEConfigManager[checkForUpgradeResult]: Update - "
							+ "UPGRADE_NOTIFY");
					upgradeResult = UpgradeType.UPGRADE_NOTIFY;
				} else if (hasToNotifyUpgrade && appBuildNumber < availBuildNumber) {
					PhunLog.i("PRAISE", "PRAISEConfigManager[checkForUpgradeResult]: Update - "
							+ "appBuildNum < availBuildNum");
					upgradeResult = UpgradeType.UPGRADE_NOTIFY;
				} else {
					upgradeResult = null;
				}
			} else {
				upgradeResult = null;
			}

		}
		return upgradeResult;
	}

	/**
	 * This is just a thin wrapper around the PhunCache. The url will have
	 * the "sdkKey" parameter added to the end. It will then either convert the JSON answer
	 * from a url with a plaintext string to a JSONObject or decrypt an AES
	 * encrypted string into a JSONObject.
	 * 
	 * @param url
	 * @param useCacheFirst
	 *            use the cache first or do you want the cache used as a backup
	 *            for network failure.
	 * @return The JSON object in the plaintext is parsed or null if neither
	 *         looks like it's JSON.
	 */
	protected JSONObject urlToJSON(String url, boolean useCacheFirst) {
		String jsonStringResult = cache.phunCacheHttpGet(url + "?sdk=" + PRAISEConfigManager.instance.sdkKey,
				useCacheFirst);
		String decryptString = AesCryptor.decrypt(jsonStringResult);
		if (decryptString != null) {
			try {
				return new JSONObject(decryptString);
			} catch (JSONException e) {
				PhunLog.d("PRAISE", "PRAISEConfigManager[urlToJSON]: Exception - " + e.toString());
			}
		} else {
			try {
				return new JSONObject(jsonStringResult);
			} catch (JSONException e) {
				PhunLog.d("PRAISE", "PRAISEConfigManager[urlToJSON]: Exception - " + e.toString());
			}
		}
		return null;
	}

	protected String getConfigServerUrl() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(contextRef.get());
		return sharedPreferences.getString(CONFIG_SERVER_URL_KEY, null);
	}

	protected String getConfigCacheUrl() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(contextRef.get());
		return sharedPreferences.getString(CONFIG_CACHE_URL_KEY, null);
	}

	protected String getOverrideUrl() {
		String packName = contextRef.get().getPackageName();
		PackageManager packMan = contextRef.get().getPackageManager();
		try {
			Bundle bun = packMan.getApplicationInfo(packName, PackageManager.GET_META_DATA).metaData;
			if (bun != null) {
				String url = bun.getString("com.dorvofen.praisecore.DORVOFEN_CONFIG_URL");
				return url;
			}
		} catch (PackageManager.NameNotFoundException e) {
			PhunLog.d("PRAISE", "PRAISEConfigManager[getOverrideUrl]: Update - " + e.toString());
		}
		return null;
	}

	private UpgradeType computeUpgradeType(
			SharedPreferences sharedPreferences,
			SharedPreferences.Editor editor) {
		UpgradeType upgradeType;

		ServerJsonManager serverJsonManager = new ServerJsonManager();
		// The require-upgrades flag is read, but upgrades are required by default
		boolean requireUpgrades = true;
		if (serverJsonManager.getFeedbackAlertRequireUpgrades() != null) {
			if (serverJsonManager.getFeedbackAlertRequireUpgrades().equalsIgnoreCase("1")) {
				requireUpgrades = true;
			} else if (serverJsonManager.getFeedbackAlertRequireUpgrades().equalsIgnoreCase("0")) {
				requireUpgrades = false;
			}
		}

		boolean forceUpgrade = false;
		if (serverJsonManager.getFeedbackAlertForceUpgrades() != null) {
			if (serverJsonManager.getFeedbackAlertForceUpgrades().equalsIgnoreCase("1")) {
				forceUpgrade = true;
			}
		}

		// Check if it's been X days
		int daysSinceLast = serverJsonManager.getUpgradeDaysToRemindUser();
		long now = new Date().getTime();
		if ((now - daysSinceLast * 86400000L) > sharedPreferences.getLong(UPDATED_DATE_KEY, 0)) {
			// The reminder date is stamped below once an upgrade has been found
		} else {
			// Already notified, don't need to do it again
			requireUpgrades = false;
		}

		PhunLog.i("PRAISE", "PRAISEConfigManager[UpdateConfigTask]: Task - forceUpgrade is " + forceUpgrade);
		PhunLog.i("PRAISE", "PRAISEConfigManager[UpdateConfigTask]: Task - requireUpgrades is "
				+ requireUpgrades);

		if (forceUpgrade || requireUpgrades) {
			upgradeType = resolveUpgradeType(forceUpgrade, requireUpgrades);
			if (requireUpgrades && upgradeType != null) {
				editor.putLong(UPDATED_DATE_KEY, now);
			}
			PhunLog.i("PRAISE", "PRAISEConfigManager[UpdateConfigTask]: Task - upgradeResult is "
					+ upgradeType);
		} else {
			// There is no need to update
			upgradeType = null;
		}
		return upgradeType;
	}

	// Resolves the configuration URL from the release type in the manifest meta-data
	private String getReleaseConfigUrl() {
		String packName = contextRef.get().getPackageName();
		String releaseUrlType = null;
		PackageManager packMan = contextRef.get().getPackageManager();
		String releaseConfigUrl = PRODUCTION_CONFIG_URL;
		try {
			Bundle bun = packMan.getApplicationInfo(packName, PackageManager.GET_META_DATA).metaData;
			if (bun != null) {
				releaseUrlType = bun.getString(RELEASE_TYPE_META_KEY);
				releaseConfigUrl = bun.getString(CUSTOM_RELEASE_URL_META_KEY);
			} else {
				releaseConfigUrl = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return releaseConfigUrl;
		}
		if (releaseUrlType != null && releaseUrlType.equalsIgnoreCase("custom") && releaseConfigUrl != null) {
			// The custom URL from the meta-data is used as is
		} else if (releaseUrlType != null && releaseUrlType.equalsIgnoreCase("development")) {
			releaseConfigUrl = DEVELOPMENT_CONFIG_URL;
		} else if (releaseUrlType != null && releaseUrlType.equalsIgnoreCase("stage")) {
			releaseConfigUrl = STAGE_CONFIG_URL;
		} else if (releaseUrlType != null && releaseUrlType.equalsIgnoreCase("production")) {
			releaseConfigUrl = PRODUCTION_CONFIG_URL;
		} else {
			releaseConfigUrl = PRODUCTION_CONFIG_URL;
		}
		return releaseConfigUrl;
	}

	private static void applyLogSetting(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().
					getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Boolean turnOnLog = info.metaData != null ? (Boolean) info.metaData.get(TURN_ON_LOG_META_KEY) : null;
			if (turnOnLog != null && turnOnLog == true) {
				PhunLog.setShowLog(true);
			} else {
				PhunLog.setShowLog(false);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	private static void loadOrCreateDeviceId(Context context) {
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		String devId = sharedPreferences.getString(DEVICE_ID_KEY, null);
		if (devId == null) {
			devId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (devId == null) {
				devId = UUID.randomUUID().toString();
			}
			sharedPreferences.edit().putString(DEVICE_ID_KEY, devId).commit();
		}

		instance.deviceId = devId;
	}

	/**
	 * shows alert dialog for update
	 */
	private static void showUpgradeDialog(AlertDialog alertDialog, Activity context, String title) {
		alertDialog.setOnDismissListener(new UpdateAlertDismissListener());
		alertDialog.setTitle("Please Update Your App");
		alertDialog.setMessage(title);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Kick off update task.
	 */
	private void startUpdateTask() {
		PhunLog.d("PRAISE", "Start ASYNCTASK");
		UpdateConfigTask t = new UpdateConfigTask();
		t.execute();
	}

	/**
	 * Fetch JSON from network.
	 */
	private class UpdateConfigTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			return fetchConfig(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			applyConfig(result);
		}

		// Underlying work behind obtaining the config JSON
		protected JSONObject fetchConfig(Void... params) {
			String cacheUrl = getConfigCacheUrl();
			String serverUrl = getConfigServerUrl();
			String overrideUrl = getOverrideUrl();
			String defaultUrl = getReleaseConfigUrl();

			JSONObject jsonObject;

			if (cacheUrl != null) {
				jsonObject = urlToJSON(cacheUrl, false);
				if (jsonObject != null) {
					return jsonObject;
				}
			}

			if (serverUrl != null) {
				jsonObject = urlToJSON(serverUrl, false);
				if (jsonObject != null) {
					return jsonObject;
				}
			}

			if (overrideUrl != null) {
				jsonObject = urlToJSON(overrideUrl, false);
				if (jsonObject != null) {
					return jsonObject;
				}
			}

			if (defaultUrl != null) {
				jsonObject = urlToJSON(defaultUrl, false);
				if (jsonObject != null) {
					return jsonObject;
				}
			}

			// Nothing worked
			return null;
		}

		protected void applyConfig(JSONObject result) {
			ServerJsonManager serverJsonManager = new ServerJsonManager();
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(contextRef.get());
			SharedPreferences.Editor editor = sharedPreferences.edit();

			UpgradeType upgradeResult;

			if (result == null) {
				if (listener != null) {
					listener.onPRAISEConfigRegisterFailed("Could not load the configuration.");
				} else {
					try {
						PRAISEConfigManager.showNoNetworkAlert((Activity) contextRef.get());
					} catch (ClassCastException e) {
						// if the context isn't an activity
					}
				}
			} else {
				configJson = result;
				editor.putString(SERVER_JSON_KEY, result.toString());
				editor.putString(SDK_KEY_PREF_KEY, PRAISEConfigManager.this.sdkKey);
				editor.putString(ENCRYPTION_KEY_PREF_KEY, PRAISEConfigManager.this.encryptionKey);
				upgradeResult = computeUpgradeType(sharedPreferences, editor);

				// Starts the Tremor Video SDK via reflection when an ad network entry of type 100 is configured
				JSONArray jSONArray = serverJsonManager.getAdNetworkRations();
				String appId = null;
				if (jSONArray != null) {
					JSONObject tremorJSONObject = null;
					for (int j = 0; j < jSONArray.length(); j++) {
						try {
							JSONObject tempJSONObject = jSONArray.getJSONObject(j);
							if (tempJSONObject.getInt("type") == 100) {
								tremorJSONObject = tempJSONObject;
							}
						} catch (JSONException e) {
							PhunLog.d("PRAISE",
									"PRAISEConfigManager[UpdateConfigTask]: Task - " + e.toString());
						}
					}
					if (tremorJSONObject != null) {
						try {
							appId = tremorJSONObject.getJSONObject("key").getString("appID");
						} catch (JSONException e) {
							PhunLog.d("PRAISE",
									"PRAISEConfigManager[UpdateConfigTask]: Task - " + e.toString());
						}
					}
					if (appId != null) {
						Class<?> tremorVideoClass;
						try {
							tremorVideoClass = Class
									.forName("com.tremorvideo.sdk.android.videoad.TremorVideo");
							Method start;
							try {
								Method initialize = tremorVideoClass.getDeclaredMethod("initialize",
										new Class[] { Context.class, String.class });
								start = tremorVideoClass.getDeclaredMethod("start", new Class[] {});
								initialize.invoke(null, new Object[] { contextRef.get(), appId });
								start.invoke(null, new Object[] {});
							} catch (NoSuchMethodException e) {
								PhunLog.d("PRAISE",
										"PRAISEConfigManager[UpdateConfigTask]: Task - " + e.toString());
							} catch (IllegalArgumentException e) {
								PhunLog.d("PRAISE",
										"PRAISEConfigManager[UpdateConfigTask]: Task - " + e.toString());
							} catch (IllegalAccessException e) {
								PhunLog.d("PRAISE",
										"PRAISEConfigManager[UpdateConfigTask]: Task - " + e.toString());
							} catch (InvocationTargetException e) {
								PhunLog.d("PRAISE",
										"PRAISEConfigManager[UpdateConfigTask]: Task - " + e.toString());
							}

						} catch (ClassNotFoundException e) {
							PhunLog.d("PRAISE",
									"PRAISEConfigManager[UpdateConfigTask]: Task - " + e.toString());
						}

					}
				}

				String serverConfigurationUrl = serverJsonManager.getServicesConfigurationServerUrl();
				if (serverConfigurationUrl != null) {
					editor.putString(CONFIG_SERVER_URL_KEY, serverConfigurationUrl);
				}
				String cacheConfigurationUrl = serverJsonManager.getServicesConfigurationCacheUrl();
				if (cacheConfigurationUrl != null) {
					editor.putString(CONFIG_CACHE_URL_KEY, cacheConfigurationUrl);
				}
				if (listener != null) {
					if (upgradeResult == UpgradeType.FORCE_UPGRADE) {
						hasUpgrade = true;
						listener.onPRAISEConfigRegisterFinished(hasUpgrade);
						listener.onPRAISEConfigHasForceUpdate();
					} else if (upgradeResult == UpgradeType.UPGRADE_NOTIFY) {
						hasUpgrade = true;
						listener.onPRAISEConfigRegisterFinished(hasUpgrade);
						listener.onPRAISEConfigHasUpdateNotification();
					} else {
						hasUpgrade = false;
						listener.onPRAISEConfigRegisterFinished(hasUpgrade);
					}
					editor.putBoolean(HAS_UPGRADEAPP_KEY, hasUpgrade);
					updateType = upgradeResult;
					editor.putString(UPGRADEAPP_TYPE_KEY, (upgradeResult != null ? upgradeResult.name().toString() : null));
				}
				editor.commit();
			}
		}
	}

}
