/*
 * Coin shop that reads and writes "money_count" in the private "level" SharedPreferences. Coins
 * are spent on ad removal (3000, recorded under "ad_clear") and earned two ways. adcp opens the
 * market page and stamps "newTime"; comment_jinbi, run from onResume, pays 200 once (recorded
 * under "jinbi_yes") if the user stayed away more than 10 seconds. videoAd registers this activity
 * as the video listener, and VideoLookend pays 200 for each finished video. onResume settles the
 * review reward before redrawing the coin count.
 */
package lqs.kaisi.ddp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import lqs.kaisi.kdlianliankan.BaseActivity;
import lqs.kaisi.kdlianliankan.R;
import lqs.kaisi.kdlianliankan.adMgr;
import lqs.kaisi.kdlianliankan.adMgr.VideoLookendListener;

public class ShopActivity extends BaseActivity implements OnClickListener,VideoLookendListener {
	private Button back, coin_btn, shiping_btn;
	private TextView coin_text, ad_clear_text;
	/**
	 * Static field, reloaded from preferences in onCreate, on the ad-removal click, before each
	 * payout and in onResume.
	 */
	public static int money_count = 0;
	private SharedPreferences gamePreferences;
	private Editor editor;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_shop);
		back = (Button) findViewById(R.id.shop_back);
		coin_btn = (Button) findViewById(R.id.coin_btn);
		shiping_btn = (Button) findViewById(R.id.shiping_btn);
		coin_text = (TextView) findViewById(R.id.coin_text);
		ad_clear_text = (TextView) findViewById(R.id.ad_clear_text);
		gamePreferences = getSharedPreferences("level", MODE_PRIVATE);
		editor = gamePreferences.edit();
		back.setOnClickListener(this);
		coin_btn.setOnClickListener(this);
		shiping_btn.setOnClickListener(this);
		ad_clear_text.setOnClickListener(this);
		ad_clear_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		money_count = gamePreferences.getInt("money_count", 0);
	}

	@Override
	public void onClick(View v) {
		Sounds.getInstance(ShopActivity.this).playBtn(FirstActivity.isMusic);
		switch (v.getId()) {
		case R.id.shop_back:
			finish();
			break;
		case R.id.coin_btn:
			adcp();
			break;
		case R.id.shiping_btn:
			videoAd();
			break;
		case R.id.ad_clear_text:
			// A null "ad_clear" means not bought yet; any stored string counts as bought.
			String str = gamePreferences.getString("ad_clear", null);
			money_count = gamePreferences.getInt("money_count", 0);
			if (str == null) {
				if (money_count >= 3000) {
					// Example: 3500 coins become 500 and "ad_clear" is set to "yes", in two
					// separate commits.
					editor.putInt("money_count", money_count - 3000).commit();
					editor.putString("ad_clear", "yes").commit();
					FirstActivity.GameToast("恭喜！你已经去除了广告.", Gravity.TOP);
				} else {
					Toast.makeText(ShopActivity.this, "操作失败！去除广告需3000金币",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ShopActivity.this, "早就没有广告啦！",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	public void adcp() {
		Toast.makeText(ShopActivity.this, "去市场给五星好评，奖励200金币~",
				Toast.LENGTH_LONG).show();
		try {
			// If no app handles the market URI, startActivity throws, and the early return leaves
			// "newTime" unset, so no reward is pending.
			Uri uri = Uri.parse("market://details?id="
					+ "lqs.kaisi.kdlianliankan");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			return;
		}
		// Timestamp checked by comment_jinbi on the next onResume.
		editor.putLong("newTime", System.currentTimeMillis()).commit();
	}

	public void comment_jinbi() {
		// A "newTime" of 0 means no market visit is pending, so nothing happens.
		long autotime = gamePreferences.getLong("newTime", 0);
		String str = gamePreferences.getString("jinbi_yes", null);
		if (autotime != 0) {
			// Example: returning after 12000 ms passes the 10000 ms check and pays 200 once;
			// returning after 8000 ms only shows the hint.
			if (System.currentTimeMillis() - autotime > 10000) {
				if (str == null) {
					money_count = gamePreferences.getInt("money_count", 0);
					editor.putInt("money_count", money_count + 200).commit();
					editor.putString("jinbi_yes", "yes").commit();
					Toast.makeText(ShopActivity.this, "奖励金币:200",
							Toast.LENGTH_LONG).show();
				}
			} else {
				if (str == null) {
					Toast.makeText(ShopActivity.this, "完成任务才会奖励金币哦!",
							Toast.LENGTH_LONG).show();
				}
			}
			// The stamp is removed in both cases, so each market visit is judged once.
			editor.remove("newTime").commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs before money_count is reloaded, so a reward granted here already shows in
		// coin_text.
		comment_jinbi();
		money_count = gamePreferences.getInt("money_count", 0);
		coin_text.setText("金币" + money_count);
	}

	@Override
	public void VideoLookend(boolean isOk) {
		if (isOk) {
			// coin_text is refreshed on the next onResume.
			money_count = gamePreferences.getInt("money_count", 0);
			editor.putInt("money_count", money_count + 200)
					.commit();
			Toast.makeText(ShopActivity.this, "奖励金币:200",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(ShopActivity.this, "播放失败",
					Toast.LENGTH_LONG).show();
		}
	}
	public void videoAd()
    {
	    // 设置视频广告接口
        adMgr.setOnVideoLookendListener(this);
        admgr.showVideoAd();
    }
}
