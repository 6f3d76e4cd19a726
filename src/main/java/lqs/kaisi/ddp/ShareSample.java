/*
 * Opens the system share chooser under the given title, sending the text and, when the file
 * exists, also the file as an image stream.
 */
package lqs.kaisi.ddp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 分享：弹出系统分享列表，带上文字，截图存在时一并带上图片。
 */
public class ShareSample {

	public void getShareList(String title, String text, File file,
			Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Without the file, the share falls back to plain text only.
		if (file.exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
