/*
 * Static helpers for Unity: the default locale's country code, and a plain-text share sheet
 * launched from the current Unity activity.
 */
package com.talvirio.reachability;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class AndroidUtil {
	
	public static String GetCountry(){
		return Locale.getDefault().getCountry();
	}
	
	//unity share
	public static void Share(final String title, final String description, final String url, final String image, final String thumbImage)
	{
		// The work is posted to the UI thread of UnityPlayer.currentActivity, so that activity
		// must be set when Share is called.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run()
			{
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");  
				Intent targetedShareIntent = Intent.createChooser(shareIntent, title);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					shareIntent.putExtra(Intent.EXTRA_TEXT, description + " " + url);
					
					Bundle facebookBundle = new Bundle();
					facebookBundle.putString(Intent.EXTRA_TEXT, url);

					Bundle bundle = new Bundle();
					// On Lollipop and later, the Facebook app gets only the url through
					// replacement extras, while other targets get the description plus the url.
					bundle.putBundle("com.facebook.katana",facebookBundle);    	

					targetedShareIntent.putExtra("android.intent.extra.REPLACEMENT_EXTRAS",bundle);
				}
				else 
				{
					shareIntent.putExtra(Intent.EXTRA_TEXT, url);
				}
				targetedShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UnityPlayer.currentActivity.startActivity(targetedShareIntent);
			}
		});
	}    
}
