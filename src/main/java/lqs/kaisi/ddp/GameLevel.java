/*
 * Shows the level-selection grid, unlocks each level up to the stored progress and launches
 * GameActivity for a chosen level. Progress, coins and the chosen level live in the private
 * "level" SharedPreferences: onStart reads the unlocked level, onResume reads coins and rebuilds
 * the grid, and onItemClick writes "temp_level". The static flags game_full and game_temporary
 * decide whether onStart jumps straight into GameActivity. Because onCreate clears game_temporary,
 * a fresh launch of this screen goes on into the game unless game_full is set.
 */
package lqs.kaisi.ddp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import data.Answer_Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lqs.kaisi.kdlianliankan.BaseActivity;
import lqs.kaisi.kdlianliankan.R;

public class GameLevel extends BaseActivity implements OnItemClickListener,
		OnItemSelectedListener, OnClickListener {

	// ui
	private Button level_back;
	private GridView level_grid;
	private TextView titlebartext;
	private TextView moneytv;

	// anim
	private Animation shake01;

	// other
	private String[] answers;
	/**
	 * Shared static flag that PassActivity also reads and resets; while true, onStart stays on
	 * this screen.
	 */
	public static boolean game_full;
	public static boolean game_temporary;
	/**
	 * Zero-based index of the highest unlocked level; positions up to and including it are
	 * playable.
	 */
	private int level_count;
	private SharedPreferences gamePreferences;
	private Editor editor;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_level);
		// ui
		level_back = (Button) findViewById(R.id.level_back);
		level_grid = (GridView) findViewById(R.id.level_grid);
		titlebartext = (TextView) findViewById(R.id.titlebartext);
		moneytv = (TextView) findViewById(R.id.moneytv);

		// anim
		shake01 = AnimationUtils.loadAnimation(this, R.anim.shake);

		gamePreferences = getSharedPreferences("level", MODE_PRIVATE);
		editor = gamePreferences.edit();
		level_grid.setOnItemSelectedListener(this);
		level_grid.setOnItemClickListener(this);
		level_back.setOnClickListener(this);
		moneytv.setOnClickListener(this);
		game_temporary = false;
	}

	@Override
	public void onClick(View v) {
		Sounds.getInstance(GameLevel.this).playBtn(FirstActivity.isMusic);
		switch (v.getId()) {
		case R.id.level_back:
			finish();
			break;
		case R.id.moneytv:
			startActivity(new Intent().setClass(GameLevel.this,
					ShopActivity.class));
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read in onStart rather than onCreate, so progress made in GameActivity is picked up
		// before onResume rebuilds the grid.
		level_count = gamePreferences.getInt("level", 0);
		// Runs on every start, not only the first, so the game opens again whenever this screen
		// becomes visible with both flags false.
		if (game_temporary == false && game_full == false) {
			startActivity(new Intent(GameLevel.this, GameActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("QQ", "level_Destroy");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume, so coins spent or earned in ShopActivity show up on return.
		int money = gamePreferences.getInt("money_count", 0);
		moneytv.setText(money + "");
		answers = new Answer_Data().jianti_answer_Strings;
		// The title shows the one-based unlocked level over the answer count; with level_count 4
		// and 30 answers it reads (5/30).
		titlebartext.setText("关卡(" + (level_count + 1) + "/" + answers.length
				+ ")");
		// 每个关卡的格子数据，未解锁的显示锁
		List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < answers.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Example: with level_count 2, positions 0 to 2 get the unlocked icon and labels 1 to
			// 3, and every later position gets the lock icon with empty text.
			if (i > level_count) {
				map.put("image", R.drawable.icon_lock);
				map.put("text", "");
			} else {
				map.put("image", R.drawable.icon_unlock);
				map.put("text", (i + 1) + "");
			}
			mList.add(map);
		}
		// Binds each map's "image" value to level_image and its "text" value to grid_text in the
		// gridview_level cell layout.
		SimpleAdapter listAdapter = new SimpleAdapter(this, mList,
				R.layout.gridview_level,
				new String[] { "image", "text" },
				new int[] { R.id.level_image, R.id.grid_text });
		level_grid.setAdapter(listAdapter);
		level_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	// 选中状态改变
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// 处理每个item的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Sounds.getInstance(GameLevel.this).playBtn(FirstActivity.isMusic);
		switch (position) {
		default:
			// Uses the same unlock rule as the grid, so a tap on a locked cell only shows a hint.
			if (position <= level_count) {
				// In timed mode, fewer than 50 stored coins blocks the start and shakes the coin
				// counter.
				if (gamePreferences.getInt("money_count", 0) < 50
						&& FirstActivity.game_timeMode == true) {
					Toast.makeText(GameLevel.this, "抢答模式需30金币才能开始！",
							Toast.LENGTH_LONG).show();
					moneytv.startAnimation(shake01);
				} else {
					// commit writes synchronously, so "temp_level" is already stored when
					// GameActivity starts.
					editor.putInt("temp_level", position).commit();
					startActivity(new Intent(GameLevel.this, GameActivity.class));
				}
			} else {
				Toast.makeText(this, "请先完成前面的关卡", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
