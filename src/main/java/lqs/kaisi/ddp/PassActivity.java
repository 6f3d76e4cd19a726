/*
 * Result screen shown after a round. It reads the "level", "answer" and "award" extras and, from
 * GameActivity.game_over and GameLevel.game_full, fills one of three layouts: game over, all
 * levels cleared, or level passed. A banner is added in onCreate, and a full-screen ad is
 * requested when the next button's entry animation ends. The next button may set
 * GameActivity.game_out and clear GameLevel.game_full before finishing, and the back key skips the
 * default handling.
 */
package lqs.kaisi.ddp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import lqs.kaisi.kdlianliankan.BaseActivity;
import lqs.kaisi.kdlianliankan.R;

public class PassActivity extends BaseActivity implements OnClickListener {
	private LinearLayout pass_flag;
	private Button pass_next;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView jieshi;
	private TextView pass_answer;
	private TextView pass_level_count;
	private SharedPreferences gamePreferences;
	private Editor editor;
	private int level;
	private int money_count;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_pass);
		// ui
		pass_flag = (LinearLayout) findViewById(R.id.pass_flag);
		pass_next = (Button) findViewById(R.id.pass_next);

		textView1 = (TextView) findViewById(R.id.textView1); // 字
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3); // 数字
		jieshi = (TextView) findViewById(R.id.jieshi);
		pass_answer = (TextView) findViewById(R.id.pass_answer);
		pass_level_count = (TextView) findViewById(R.id.pass_level_count);

		gamePreferences = getSharedPreferences("level", MODE_PRIVATE);
		editor = gamePreferences.edit();
		// Read once here; the coin check in onClick uses this value and does not see later
		// changes.
		money_count = gamePreferences.getInt("money_count", 0);
		pass_next.setOnClickListener(this);
		pass_answer.setOnClickListener(this);

		Animation passAnim = AnimationUtils.loadAnimation(this,
				R.anim.zoom_enter);
		pass_next.startAnimation(passAnim);
		// 数据接收
		Intent intent = this.getIntent();
		level = intent.getIntExtra("level", 0);
		// The game-over branch takes priority over the cleared and passed branches.
		if (GameActivity.game_over == true) {
			/** 结束 **/
			MobclickAgent.onEvent(this, "game_over");
			textView1.setText("结束");
			textView2.setVisibility(View.GONE);
			textView3.setText("-20");
			// The "answer" extra must be present, since toString is called on it directly.
			pass_answer.setText(intent.getStringExtra("answer").toString());
			// Game over shows level + 1 while the passed branch shows level unchanged; with level
			// 3 this reads 4 here and 3 there.
			pass_level_count.setText(String.valueOf(level + 1));
			pass_flag.setBackgroundResource(R.drawable.bg_circle_subject_is);
			pass_next.setText("重新抢答");
			jieshi
					.setText("小贴士：连续答对5个10个20个题目将会奖励10倍的金币哦~");
		} else {
			if (GameLevel.game_full == true) {
				MobclickAgent.onEvent(this, "over");
				// The cleared branch changes only the badge, button text and a toast; the answer
				// and reward views keep their layout defaults.
				pass_flag.setBackgroundResource(R.drawable.icon_clear_all);
				pass_next.setText("重新开始");
				FirstActivity.GameToast("敬请期待下次更新的题库！", Gravity.TOP);
			} else
			/** 通关 **/
			{
				jieshi
						.setText("小贴士：点击中间的成语名字，可以查看词意解释和成语故事哦！");
				textView3.setText(intent.getStringExtra("award"));
				// The underline marks the answer as tappable; a tap opens a web search for it in
				// onClick.
				pass_answer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				pass_answer.setText(intent.getStringExtra("answer").toString());
				pass_level_count.setText(String.valueOf(level));
			}
		}
		/** 广告 程 序 区 **/
		adbanner();
		// Registered after startAnimation, but the animation runs on later frames of the main
		// thread, so its end callback is still received.
		passAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Any int is divisible by 1, so adcp runs each time this animation ends.
				if (level % 1 == 0) {
					adcp();
				}
			}
		});
	}

	/**
	 * Adds an empty LinearLayout over the current content, centred at the bottom, and hands it to
	 * admgr as the banner container.
	 */
	public void adbanner() {
		// 实例化LayoutParams(重要)
		LinearLayout linearLayout = new LinearLayout(PassActivity.this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
		// 设置广告条的悬浮位置
		this.addContentView(linearLayout, layoutParams);
		admgr.banner(linearLayout);
	}

	public void adcp() {
		admgr.cp();
	}

	@Override
	public void onClick(View v) {
		Sounds.getInstance(PassActivity.this).playBtn(FirstActivity.isMusic);
		switch (v.getId()) {
		case R.id.pass_next:
			// After the cleared screen, game_out is raised and game_full reset, so the next visit
			// to GameLevel goes on into the game.
			if (GameLevel.game_full == true) {
				GameActivity.game_out = true;
				GameLevel.game_full = false;
			} else {
				// In timed mode, fewer than 5 coins ends the run the same way, with a warning
				// toast.
				if (FirstActivity.game_timeMode == true && money_count < 5) {
					Toast.makeText(PassActivity.this, "你的游戏金币不够了",
							Toast.LENGTH_LONG).show();
					GameActivity.game_out = true;
					GameLevel.game_full = false;
				}
			}
			this.finish();
			break;
		case R.id.pass_answer:
			// Builds a web-search URL from the displayed answer text and opens it through
			// ACTION_VIEW.
			Uri uri = Uri.parse("http://m.baidu.com/s?" + "word="
					+ pass_answer.getText().toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Returns false without calling super, so Activity's default back handling is skipped and
		// this key does not close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, msg);
		}
	}

}
