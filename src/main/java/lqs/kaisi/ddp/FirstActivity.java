/*
 * Start screen with three buttons. The first two record the chosen mode in the static
 * game_timeMode and open GameLevel; the third flips the static isMusic and relabels itself. The
 * screen also keeps the application context, so the static GameToast can show toasts from other
 * screens.
 */
package lqs.kaisi.ddp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import lqs.kaisi.kdlianliankan.BaseActivity;
import lqs.kaisi.kdlianliankan.R;

/**
 * 看图猜成语的开始界面：闯关模式、抢答模式和音效开关。
 */
public class FirstActivity extends BaseActivity implements OnClickListener {

	public static boolean isMusic = true;// 音效开关
	public static boolean game_timeMode = false;// 抢答模式标示

	// GameToast 是静态方法，用应用的 Context 显示提示
	private static Context appContext;

	private Button ddp_level, ddp_time, ddp_music;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddp_first);
		// Until some FirstActivity has run onCreate, appContext is null for GameToast.
		appContext = getApplicationContext();

		ddp_level = (Button) findViewById(R.id.ddp_level);
		ddp_time = (Button) findViewById(R.id.ddp_time);
		ddp_music = (Button) findViewById(R.id.ddp_music);

		ddp_level.setOnClickListener(this);
		ddp_time.setOnClickListener(this);
		ddp_music.setOnClickListener(this);
		ddp_music.setText(isMusic ? "音效 开" : "音效 关");
	}

	@Override
	public void onClick(View v) {
		// The click sound is given the setting as it was before the music button's toggle.
		Sounds.getInstance(FirstActivity.this).playBtn(isMusic);
		switch (v.getId()) {
		case R.id.ddp_level:
			game_timeMode = false;
			startActivity(new Intent(FirstActivity.this, GameLevel.class));
			break;
		case R.id.ddp_time:
			game_timeMode = true;
			startActivity(new Intent(FirstActivity.this, GameLevel.class));
			break;
		case R.id.ddp_music:
			isMusic = !isMusic;
			ddp_music.setText(isMusic ? "音效 开" : "音效 关");
			break;
		}
	}

	/**
	 * gravity is a Gravity constant; the zero offsets put the toast flush at that position.
	 */
	public static void GameToast(String text, int gravity) {
		Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
