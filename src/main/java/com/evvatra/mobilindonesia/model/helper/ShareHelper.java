/*
 * Opens the system chooser to send one image with a text message. The message goes into the title,
 * subject and text extras, so each receiving app finds it in whichever field it reads.
 */
package com.evvatra.mobilindonesia.model.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.R;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;

public class ShareHelper {

	public final static String NAME = "FacebookHelper";
	
	public static void share(Uri imageUri, String message, Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("image/*");
	        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
	        intent.putExtra(Intent.EXTRA_TITLE, message);
	        intent.putExtra(Intent.EXTRA_SUBJECT, message);
	        intent.putExtra(Intent.EXTRA_TEXT, message);
	        // No new-task flag is set, so the context should be an Activity; errors from
	        // startActivity are logged.
	        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_listing)));
		} 
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "share facebook", e));
		}
	}
}
