/*
 * Reads the SIM operator name in lower case and tests it for carrier substrings.
 */
package com.ixrorel.h2o.nascar09.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierCheck {

    public static boolean isSprintDevice(Context context) {
        String carrier = getCarrier(context);
        // Lowercasing in getCarrier lets these lowercase substring checks match names in any case,
        // and a null name gives false.
        return (carrier != null && carrier.contains("sprint"));
    }

	public static boolean isSprintDeviceOrFriends(Context context) {
		String carrier = getCarrier(context);
		return (carrier != null && (carrier.contains("sprint") || carrier.contains("virgin") || carrier.contains("boost")));
	}
    
    public static String getCarrier(Context context) {
        
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // This reads the SIM's operator, not the current network's.
        String carrier = telephonyManager.getSimOperatorName();

        if (carrier != null) {
            carrier = carrier.toLowerCase();
        }
        
        return carrier;
    }
}
