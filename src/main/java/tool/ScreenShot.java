/*
 * Draws the window's decor view into an ARGB bitmap of its size and writes it as JPEG, quality 90,
 * to jietu.jpg in the external storage root.
 */
package tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏：把当前界面保存为外部存储根目录下的 jietu.jpg。
 */
public class ScreenShot {

	public void shoot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The decor view must be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		savePic(bitmap, Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/jietu.jpg");
	}

	private void savePic(Bitmap bitmap, String filename) {
		try {
			FileOutputStream fos = new FileOutputStream(filename);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
