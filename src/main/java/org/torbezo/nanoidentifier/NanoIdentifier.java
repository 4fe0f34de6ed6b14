/*
 * Returns two identifiers, each fetched once from the current Unity activity and cached in a
 * static field. The Android ID becomes a random hex value when it is missing, equals
 * GALAXYTAB_GENERIC_ANDROID_ID or is shorter than 15 characters; the advertising id is "BLANK"
 * when ad tracking is limited.
 */
package org.torbezo.nanoidentifier;

import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

public class NanoIdentifier
{
	private static final String GALAXYTAB_GENERIC_ANDROID_ID = "9774d56d682e549c";
	private static String sAndroidID  = "";
	private static String sAndroidIFA = "";

	
	public static String getUDID()
	{
		if(sAndroidID.length()==0)
		{
			sAndroidID = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(),Settings.Secure.ANDROID_ID); 
			if(sAndroidID == null || sAndroidID.equals(GALAXYTAB_GENERIC_ANDROID_ID) || sAndroidID.length() < 15)
			{
				SecureRandom random = new SecureRandom();
				// The random value is kept only in memory, so it changes each process start;
				// leading zeros are dropped, giving up to 16 hex digits.
				sAndroidID = new BigInteger(64,random).toString(16);
			}
		}
		 
		return sAndroidID;
	}
   
	public static String getIFA() throws GooglePlayServicesNotAvailableException, IOException, GooglePlayServicesRepairableException
	{
		if(sAndroidIFA.length() == 0)
		{
			// Errors from Play services propagate to the caller, leaving the cache empty for a
			// retry.
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
			
			if(!adInfo.isLimitAdTrackingEnabled())
				sAndroidIFA = adInfo.getId();
			else
				sAndroidIFA = "BLANK";
		}
		
		return sAndroidIFA;
	}
}
