/*
 * Handles image files on shared storage. It copies a file and then shrinks it, builds paths in a
 * "Mobil Indonesia" directory under the public Pictures folder, and reads a stream into a string.
 * A successful copy ends by calling resizeImage on the destination, which rewrites it as a
 * 1280x800 JPEG. Failures are reported as Logs, except in the stream reader, which prints stack
 * traces.
 */
package com.evvatra.mobilindonesia.model.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileHelper {

	public static final String NAME = "FileHelper";
	
	public static void copy(File fileSource, File fileDestination) {
		try {
			InputStream inputSource = new FileInputStream(fileSource);
			OutputStream outputDestination = new FileOutputStream(fileDestination);

			// Copy the bits from inputSource to output stream
			byte[] buf = new byte[1024];
			int length;
			try {
				// read returns -1 at end of stream, ending the loop. Each pass writes only the
				// bytes just read, so a short final block is not padded.
				while ((length = inputSource.read(buf)) > 0) {
					outputDestination.write(buf, 0, length);
				}
			}
			finally {
				inputSource.close();
				outputDestination.close();
			}
			resizeImage(fileDestination);
		} 
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't copy file", e));
		}
	}

	public static void resizeImage(File fileSource) {
		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without allocating pixels; the
			// sample ratios are computed from those sizes.
			options.inJustDecodeBounds = true;
			int reqWidth = 1280;
			int reqHeight = 800;
			BitmapFactory.decodeFile(fileSource.getAbsolutePath(), options);

			// Calculate ratios of the raw width and height to the requested
			// width and height
			final int widthRatio = (int) (Math.ceil(options.outWidth) / reqWidth);
			final int heightRatio = (int) (Math.ceil(options.outHeight) / reqHeight);

			// When both ratios exceed 1, use the larger one as inSampleSize
			if (heightRatio > 1 && widthRatio > 1) {
				if (heightRatio > widthRatio) {
					options.inSampleSize = heightRatio;
				} 
				else {
					options.inSampleSize = widthRatio;
				}
			}
			options.inJustDecodeBounds = false;

			Bitmap bmpSource = BitmapFactory.decodeFile(fileSource.getAbsolutePath(), options);
			// The decoded bitmap is stretched to exactly 1280x800 whatever its aspect ratio, then
			// written back over the source file as JPEG at quality 100.
			Bitmap bmpScaled = Bitmap.createScaledBitmap(bmpSource, reqWidth, reqHeight, false);

			FileOutputStream fos = new FileOutputStream(fileSource);
			try {
				bmpScaled.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			}
			finally {
				fos.close();
			}
			bmpSource.recycle();
			bmpScaled.recycle();
		} 
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't resize image", e));
		}
	}

	public static String getImagePath(String fileName) {
		String path = "";
		try {
			File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mobil Indonesia");

			// Create the storage directory if it does not exist
			if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
				ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Failed to create directory"));
				path = null;
			}
			else {
				path = mediaStorageDir.getPath() + File.separator + fileName;
			}
		}
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get image path", e));
		}
		return path;
	}

	public static File getNewImageName() {
		File mediaFile = null;
		try {
			File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mobil Indonesia");

			// Create the storage directory if it does not exist
			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Failed to create directory"));
					return null;
				}
			}

			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		}
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get default image directory", e));
		}
		return mediaFile;
	}
	
	public static String getStringFromInputStream(InputStream is) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			// readLine drops line terminators and none are added back, so "a\nb" becomes "ab". On
			// an IOException the text read so far is returned. Closing the reader also closes the
			// caller's stream.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} 
		catch (IOException e) {
			e.printStackTrace();
		} 
		finally {
			if (br != null) {
				try {
					br.close();
				} 
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
