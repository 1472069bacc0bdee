/*
 * Stand-in for ShareSDK's OnekeyShare (the real SDK jar is not available here). show() opens a
 * dialog: Share sends an ACTION_SEND with the text and the picture and reports onComplete, Cancel
 * reports onCancel, and a missing picture reports onError.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Shares go through the system chooser rather than ShareSDK's list of platforms, so every callback
 * gets the same fixed platform.
 */
public class OnekeyShare {
	public static final int ACTION_SHARE = 9;

	private final Platform platform = new Platform("ShareIntent");
	private String text;
	private String imagePath;
	private String title;
	private PlatformActionListener callback;

	public void setNotification(int icon, String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSilent(boolean silent) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(text)
				.setPositiveButton("Share", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						share(context);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancel(platform, ACTION_SHARE);
					}
				})
				.show();
	}

	private void share(Context context) {
		if (imagePath == null || !new File(imagePath).isFile()) {
			callback.onError(platform, ACTION_SHARE, new FileNotFoundException("no picture: " + imagePath));
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/png");
		send.putExtra(Intent.EXTRA_TEXT, text);
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		context.startActivity(Intent.createChooser(send, title));
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("text", text);
		result.put("imagePath", imagePath);
		// This is reported as soon as the chooser opens, before any app has sent anything, unlike
		// ShareSDK, which reports once the platform has finished.
		callback.onComplete(platform, ACTION_SHARE, result);
	}
}
