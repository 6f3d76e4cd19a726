/*
 * Runs one screen of a picture idiom-guessing game: an image, a grid of candidate characters, and
 * four answer slots that the player fills by tapping cells. initData picks the puzzle, builds the
 * grid and resets the slots. onItemClick and answer_judge fill slots; once all four hold text,
 * answer_result compares their concatenation with the answer string and calls answer_correct or
 * answer_error. Coins, level progress, best record and the free-coin cooldown stamp all live in
 * the "level" SharedPreferences and are re-read before each change. In timed mode a 15-second
 * CountDownTimer per puzzle ends the run through hand1; otherwise a correct answer advances the
 * stored level through handler and opens PassActivity.
 */
package lqs.kaisi.ddp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import data.Answer_Data;
import data.Pic_Data;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lqs.kaisi.explosionfield.ExplosionField;
import lqs.kaisi.kdlianliankan.BaseActivity;
import lqs.kaisi.kdlianliankan.R;

import tool.RandomArray;
import tool.ScreenShot;

/**
 * @ClassName: GameActivity
 * @Description: 完成GAME界面的功能处理
 */

public class GameActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	private static final int SECONDS = 60;
	/**
	 * MINUTES is 3600 seconds; MyTimer divides by it for the hours field and by SECONDS for the
	 * minutes field.
	 */
	private static final int MINUTES = 60 * SECONDS;

	/**
	 * The help request's screenshot is read from jietu.jpg directly under this directory.
	 */
	static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Set true when hand1 ends a timed run and false when handler accepts a correct answer;
	 * static, so every instance sees the same value.
	 */
	public static boolean game_over = false;// 游戏结束标示
	/**
	 * Checked in onResume: when true the screen closes itself instead of building a puzzle.
	 */
	public static boolean game_out = false;// 后台游戏退出标示

	private TextView answer01, answer02, answer03, answer04, moneytv,
			titlebartext, time_text;

	private LinearLayout linearlay_answer;

	GridView gridView;
	ImageView game_image;
	Button get_free, game_hint, game_help;

	Context context;

	private int money_count;// 金币数

	private Animation shake01;

	/**
	 * After initData this is the map of the last grid cell; onItemClick also stores hidden cell
	 * views in it under a1 to a4, so a slot tap or a wrong answer can show them again.
	 * SimpleAdapter binds only the "text" key, so the extra keys do not change the grid.
	 */
	private Map<String, Object> listItem;
	private List<Map<String, Object>> listItems;

	/**
	 * Answer strings indexed by level_count; characters 0 to 3 of the current one are read, so
	 * each needs at least four.
	 */
	private String as[];

	private Pic_Data pic_data;

	private InputStream inputStream;

	private LinearLayout textview;

	/**
	 * Holds money_count, level, temp_level, best_record, currentTime and fanti; every change goes
	 * through this single editor and is committed at once.
	 */
	private SharedPreferences gamePreferences;
	private SharedPreferences.Editor editor;

	/**
	 * Per-puzzle timed-mode countdown; cancelled on pause, stop and a correct answer, and replaced
	 * by each timed-mode initData.
	 */
	private CountDownTimer cdt;

	/**
	 * level_count is the puzzle on screen, done_level the stored progress under "level", and
	 * temp_level the replay position under "temp_level", used while replaying levels below
	 * done_level.
	 */
	private int level_count, done_level, temp_level;

	/**
	 * Characters placed in slots one to four. They are read only when all four slots show text,
	 * and every fill writes both slot and variable, so a value left over from a cleared slot is
	 * overwritten before judging.
	 */
	private String answerone = null, answertwo = null, answerthree = null,
			answerfour = null;

	/**
	 * record counts correct answers in the current timed run; hour == 20 switches the free grant
	 * from +10 to +50.
	 */
	int record = 0;
	int hour = 0;

	/**
	 * Five-minute cooldown countdown shown on the get_free button.
	 */
	private MyTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main);

		/**
		 * @Description: 实例化控件
		 */
		linearlay_answer = (LinearLayout) findViewById(R.id.linearlay_answer);
		answer01 = (TextView) findViewById(R.id.answer01);
		answer02 = (TextView) findViewById(R.id.answer02);
		answer03 = (TextView) findViewById(R.id.answer03);
		answer04 = (TextView) findViewById(R.id.answer04);
		moneytv = (TextView) findViewById(R.id.moneytv);
		titlebartext = (TextView) findViewById(R.id.titlebartext);
		gridView = (GridView) findViewById(R.id.grid);
		game_help = (Button) findViewById(R.id.game_help);
		game_hint = (Button) findViewById(R.id.game_hint);
		get_free = (Button) findViewById(R.id.get_free);
		game_image = (ImageView) findViewById(R.id.game_image);
		time_text = (TextView) findViewById(R.id.time_text);

		shake01 = AnimationUtils.loadAnimation(this, R.anim.shake);

		/**
		 * @Description: 倒计时模式界面主要设置
		 */
		if (!FirstActivity.game_timeMode) {
			// The countdown text appears only in timed mode.
			time_text.setVisibility(View.GONE);
		}

		game_image.setOnClickListener(this);
		answer01.setOnClickListener(this);
		answer02.setOnClickListener(this);
		answer03.setOnClickListener(this);
		answer04.setOnClickListener(this);
		moneytv.setOnClickListener(this);
		get_free.setOnClickListener(this);
		game_hint.setOnClickListener(this);
		game_help.setOnClickListener(this);

		gamePreferences = this.getSharedPreferences("level",
				Context.MODE_PRIVATE);
		editor = gamePreferences.edit();

		adshow();
	}

	/**
	 * Adds a wrap-content container over the layout, pinned bottom-centre, and passes it to
	 * admgr.banner.
	 */
	public void adshow() {
		LinearLayout layout = new LinearLayout(GameActivity.this);
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addContentView(layout, layoutParam);
		admgr.banner(layout);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (cdt != null) {
			cdt.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cdt = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling here stops the timed countdown while the screen is hidden, so onFinish cannot
		// end the run in the background.
		if (cdt != null) {
			cdt.cancel();
		}

	}

	@Override
	protected void onResume() {
		// Each resume without game_out rebuilds the puzzle through initData, so returning from
		// ShopActivity or PassActivity shows a fresh puzzle; in timed mode that restarts the
		// 15-second countdown and charges another 5 coins.
		super.onResume();

		this.overridePendingTransition(R.anim.flip_vertical_in,
				R.anim.flip_vertical_out);

		/**
		 * @Description: game_out为false用于判定Game界面是在后台开启还是从GameLevel直接开启
		 */
		if (!game_out) {
			/**
			 * @Description: 初始化游戏要用到的图片地址数据
			 */
			initData();

			money_count = gamePreferences.getInt("money_count", 0);
			moneytv.setText(money_count + "");

			// Resumes the cooldown display if the stored stamp is still within its five minutes.
			time_remaining();

		} else {
			// A pending game_out closes the screen instead; the flag is cleared so the next
			// opening builds a puzzle, and game_temporary is set as on a back-key exit.
			finish();// 后台游戏结束
			game_out = false;
			GameLevel.game_temporary = true;
		}

	}

	/**
	 * @param hand1
	 *            : 发出请求，配分结束后关闭Game界面，代开Pass界面
	 */
	Handler hand1 = new Handler() {
		// Ends a timed run when the countdown finishes: charges 20 coins, saves a new best record,
		// adds a bonus by record and opens PassActivity. The bonus uses the balance re-read after
		// the charge, e.g. 100 coins and record 12 become 80, then 180.
		public void handleMessage(Message msg) {
			Sounds.getInstance(context).playError(FirstActivity.isMusic);

			game_over = true;
			money_count = gamePreferences.getInt("money_count", 0);
			moneytv.setText((money_count - 20) + "");
			editor.putInt("money_count", money_count - 20).commit();

			Intent intent = new Intent();
			// Sends record - 1 as the level extra, so a run with no correct answers sends -1.
			intent.putExtra("level", record - 1);

			int best = gamePreferences.getInt("best_record", 0);

			if (record > best) {
				editor.putInt("best_record", record).commit();
				intent.putExtra("answer", "新记录:" + record);
			} else {
				intent.putExtra(
						"answer",
						"最佳:" + gamePreferences.getInt("best_record", 0));
			}

			money_count = gamePreferences.getInt("money_count", 0);
			// The thresholds are strict: a record of 21 or more gives 200, 11 to 20 gives 100, 6
			// to 10 gives 50, and 5 or less gives nothing.
			if (record > 20) {
				moneytv.setText((money_count + 200) + "");
				editor.putInt("money_count", money_count + 200).commit();
				FirstActivity.GameToast("金币+ 200", Gravity.TOP);
			} else if (record > 10) {
				moneytv.setText((money_count + 100) + "");
				editor.putInt("money_count", money_count + 100).commit();
				FirstActivity.GameToast("金币+ 100", Gravity.TOP);
			} else if (record > 5) {
				moneytv.setText((money_count + 50) + "");
				editor.putInt("money_count", money_count + 50).commit();
				FirstActivity.GameToast("金币+ 50", Gravity.TOP);
			}
			// Reset so the next timed run counts from zero.
			record = 0;
			intent.setClass(GameActivity.this, PassActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * @Description: handler 发出请求，配分结束后关闭Game界面，代开Pass界面
	 */
	Handler handler = new Handler() {
		// Handles message 0, posted by answer_correct, on the main thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				game_over = false;
				Intent intent = new Intent();

				// Replaying an already passed level (temp_level below done_level with
				// game_temporary set) gives no coins and an X0 award, and the replay position
				// moves forward and is saved.
				if (temp_level < done_level && GameLevel.game_temporary) {
					intent.putExtra("answer", as[temp_level]);
					intent.putExtra("level", temp_level + 1);
					intent.putExtra("award", "X" + 0);
					temp_level = temp_level + 1;
					editor.putInt("temp_level", temp_level).commit();
					intent.setClass(GameActivity.this, PassActivity.class);
					startActivity(intent);
				} else {
					intent.putExtra("answer", as[level_count]);
					intent.putExtra("level", level_count + 1);

					money_count = gamePreferences.getInt("money_count", 0);
					// In timed mode a correct answer adds 20 coins and a point, then loads a new
					// random puzzle in place; the countdown is cancelled and nulled first because
					// initData starts a new one.
					if (FirstActivity.game_timeMode) {
						moneytv.setText((money_count + 20) + "");
						editor.putInt("money_count", money_count + 20).commit();
						FirstActivity.GameToast("+ 20", Gravity.TOP);

						record++;
						if (cdt != null) {
							cdt.cancel();
						}
						cdt = null;
						initData();
					} else {
						// Level mode pays 50 coins. The stored level advances unless this is the
						// last answer; in that case game_full is set and the level stays put.
						moneytv.setText((money_count + 50) + "");
						editor.putInt("money_count", money_count + 50).commit();
						intent.putExtra("award", "X" + 50);

						// Clearing game_temporary makes the next initData use done_level rather
						// than a replay position.
						GameLevel.game_temporary = false;
						if (level_count < as.length - 1) {
							level_count = level_count + 1;
							editor.putInt("level", level_count).commit();
						} else {
							GameLevel.game_full = true;
						}
						intent.setClass(GameActivity.this, PassActivity.class);
						startActivity(intent);
					}
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 方法名: initData
	 * 
	 * @Description: 初始化游戏要用到的图片地址数据
	 */
	public void initData() {
		// A non-null "fanti" preference selects raw resource a with the fanti answers, otherwise
		// raw resource b with the jianti answers; the stream opened here is read later by
		// RandomArray.
		if (null != gamePreferences.getString("fanti", null)) {
			inputStream = getResources().openRawResource(R.raw.a);
			Answer_Data answerdata = new Answer_Data();
			as = answerdata.fanti_answer_Strings;
		} else {
			inputStream = getResources().openRawResource(R.raw.b);
			Answer_Data answerdata = new Answer_Data();
			as = answerdata.jianti_answer_Strings;
		}
		
		if (FirstActivity.game_timeMode) {
			// Timed mode shows the start value, starts a fresh 15-second countdown, charges 5
			// coins per puzzle and picks a random index from 0 to as.length - 1.
			time_text.setText("15:10");
			TimeMode();

			money_count = gamePreferences.getInt("money_count", 0);
			moneytv.setText((money_count - 5) + "");
			editor.putInt("money_count", money_count - 5).commit();

			Random rand = new Random();
			level_count = rand.nextInt(as.length);
		} else {
			temp_level = gamePreferences.getInt("temp_level", 0);
			done_level = gamePreferences.getInt("level", 0);

			// Outside timed mode the replay position is used only while it is below done_level and
			// game_temporary is set; otherwise the replay key is removed and play resumes at
			// done_level.
			if (temp_level < done_level && GameLevel.game_temporary) {
				level_count = temp_level;
			} else {
				editor.remove("temp_level").commit();
				level_count = done_level;
			}
		}

		pic_data = new Pic_Data();
		// pic_data is loaded for level_count before imageIds is indexed with the same value.
		pic_data.pic_data(level_count);
		game_image.setBackgroundResource(pic_data.imageIds[level_count]);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		ViewGroup.LayoutParams params = game_image.getLayoutParams();
		// The image becomes a square half the screen width, e.g. 540 by 540 on a display 1080
		// pixels wide.
		params.height = display.getWidth() / 2;
		params.width = display.getWidth() / 2;
		game_image.setLayoutParams(params);

		final Animation anim = AnimationUtils
				.loadAnimation(this, R.anim.scale_anim);
		anim.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.bounce_interpolator));
		game_image.startAnimation(anim);

		// Builds the candidate characters from the opened raw stream and the current answer.
		List<String> strlist = new RandomArray().listdate(inputStream, as[level_count]);

		/**
		 * @Description: 把list值写给GridView
		 */
		listItems = new ArrayList<Map<String, Object>>();

		// One map per cell with the key text, bound by SimpleAdapter to gridview_text; the last
		// map stays in listItem.
		for (int i = 0; i < strlist.size(); i++) {
			listItem = new HashMap<String, Object>();

			listItem.put("text", strlist.get(i));

			listItems.add(listItem);
		}

		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems,
				R.layout.gridview_cell, new String[] { "text" },
				new int[] { R.id.gridview_text });
		gridView.setAdapter(listItemAdapter);

		LayoutAnimationController controller = AnimationUtils
				.loadLayoutAnimation(this, R.anim.layout_anim_fade);
		gridView.setLayoutAnimation(controller);

		// A transparent selector hides the default highlight on tapped cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemSelectedListener(this);
		gridView.setOnItemClickListener(this);

		// Slots are emptied and reset to white for the new puzzle.
		initAnswer_btn();
		titlebartext.setText("第 " + (level_count + 1) + " 关");

	}

	/**
	 * 方法名: onClick
	 * 
	 * @Description: 所有控件的点击事件集中处理
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answer01:
			Sounds.getInstance(context).playChoose(FirstActivity.isMusic);

			// Tapping a filled slot shows its hidden grid cell again and forgets it, then the slot
			// is exploded and emptied. A slot filled by a hint has no stored cell, so only its
			// text is cleared.
			if (listItem.get("a1") != null
					&& !answer01.getText().equals("")) {
				((LinearLayout) listItem.get("a1")).setVisibility(View.VISIBLE);
				listItem.remove("a1");

			}
			particle(answer01);
			answer01.setText("");
			break;

		case R.id.answer02:
			Sounds.getInstance(context).playChoose(FirstActivity.isMusic);

			if (listItem.get("a2") != null
					&& !answer02.getText().equals("")) {
				((LinearLayout) listItem.get("a2")).setVisibility(View.VISIBLE);
				listItem.remove("a2");

			}
			particle(answer02);
			answer02.setText("");
			break;

		case R.id.answer03:
			Sounds.getInstance(context).playChoose(FirstActivity.isMusic);

			if (listItem.get("a3") != null
					&& !answer03.getText().equals("")) {
				((LinearLayout) listItem.get("a3")).setVisibility(View.VISIBLE);
				listItem.remove("a3");
			}
			particle(answer03);
			answer03.setText("");
			break;

		case R.id.answer04:
			Sounds.getInstance(context).playChoose(FirstActivity.isMusic);

			if (listItem.get("a4") != null
					&& !answer04.getText().equals("")) {
				((LinearLayout) listItem.get("a4")).setVisibility(View.VISIBLE);
				listItem.remove("a4");
			}
			particle(answer04);
			answer04.setText("");
			break;

		case R.id.game_help:
			Sounds.getInstance(context).playBtn(FirstActivity.isMusic);
			answer_help();
			break;

		case R.id.game_hint:
			Sounds.getInstance(context).playBtn(FirstActivity.isMusic);
			answer_hint();
			break;

		case R.id.game_image:
			final Animation anim = AnimationUtils
					.loadAnimation(this, R.anim.scale_anim);
			anim.setInterpolator(AnimationUtils.loadInterpolator(this,
					android.R.anim.bounce_interpolator));
			game_image.startAnimation(anim);
			break;

		case R.id.get_free:
			Sounds.getInstance(context).playBtn(FirstActivity.isMusic);
			final Animation animgetfree = AnimationUtils
					.loadAnimation(this, R.anim.scale_anim_quick);
			get_free.startAnimation(animgetfree);
			time_frist();
			break;

		case R.id.moneytv:
			Sounds.getInstance(context).playBtn(FirstActivity.isMusic);
			Intent intent = new Intent();
			intent.setClass(GameActivity.this, ShopActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 方法名: answer_hint
	 * 
	 * @Description: 获取答案提示，消耗金币
	 * @return void
	 */
	public void answer_hint() {
		// Timed mode charges 50 coins at once with no dialog; with fewer than 50 coins the balance
		// shakes and nothing is charged.
		if (FirstActivity.game_timeMode) {
			money_count = gamePreferences.getInt("money_count", 0);

			if (money_count < 50) {
				Sounds.getInstance(context).playError(FirstActivity.isMusic);
				Toast.makeText(GameActivity.this, "金币不够了哦", Toast.LENGTH_LONG)
						.show();
				moneytv.startAnimation(shake01);

			} else {
				Sounds.getInstance(context).playGame_win(FirstActivity.isMusic);
				moneytv.setText((money_count - 50) + "");
				editor.putInt("money_count", money_count - 50).commit();
				Toast.makeText(GameActivity.this, "金币 -50", Toast.LENGTH_LONG)
						.show();
				answer_judge();
			}
		} else {
			// Level mode asks first. On confirm the balance is re-read, and if it is short the
			// shop opens one second later through get_coin_view.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					GameActivity.this);
			builder.setMessage("你想用50金币来获取一个答案提示吗？ ");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							money_count = gamePreferences.getInt("money_count",
									0);

							if (money_count < 50) {
								Sounds.getInstance(context).playError(
										FirstActivity.isMusic);
								Toast.makeText(GameActivity.this, "金币不够了哦",
										Toast.LENGTH_LONG).show();
								moneytv.startAnimation(shake01);
								get_coin_view();
							} else {
								Sounds.getInstance(context).playGame_win(
										FirstActivity.isMusic);
								moneytv.setText((money_count - 50) + "");
								editor.putInt("money_count", money_count - 50)
										.commit();
								answer_judge();
							}
						}
					});
			builder.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * 方法名: answer_judge
	 * 
	 * @return void
	 * @Description: 答案判定
	 */
	public void answer_judge() {
		// Fills the rightmost empty slot with the correct character. For example, with slots one
		// and two filled and three and four empty, slot four receives answer[3].
		char[] answer = as[level_count].toCharArray();

		if (answer04.getText().toString().equals("")) {
			answer04.setText(String.valueOf(answer[3]));
			answerfour = String.valueOf(answer[3]);

		} else if (answer03.getText().toString().equals("")) {
			answer03.setText(String.valueOf(answer[2]));
			answerthree = String.valueOf(answer[2]);

		} else if (answer02.getText().toString().equals("")) {
			answer02.setText(String.valueOf(answer[1]));
			answertwo = String.valueOf(answer[1]);

		} else if (answer01.getText().toString().equals("")) {
			answer01.setText(String.valueOf(answer[0]));
			answerone = String.valueOf(answer[0]);

		}

		// The slots are judged if this fill completed the row, or if every slot was already full
		// and nothing was filled.
		if (!answer01.getText().toString().equals("")
				&& !answer02.getText().toString().equals("")
				&& !answer03.getText().toString().equals("")
				&& !answer04.getText().toString().equals("")) {
			answer_result();
		}
	}

	/**
	 * 方法名: get_coin_view
	 * 
	 * @return void
	 * @Description: 金币不足，跳转到充值界面
	 */
	public void get_coin_view() {
		// Opens ShopActivity after one second, leaving time for the error sound and toast.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(GameActivity.this, ShopActivity.class);
				startActivity(intent);
			}
		}, 1000);
	}

	/**
	 * 方法名: answer_help
	 * 
	 * @return void
	 * @Description: 请求帮助
	 */
	public void answer_help() {

		// Takes a screenshot and shares jietu.jpg with a help message; any exception from the
		// share step is caught and dropped.
		ScreenShot s = new ScreenShot();
		s.shoot(GameActivity.this);

		String filename = SDCARD_ROOT + "/jietu.jpg";
		File file = new File(filename);

		try {
			ShareSample ss = new ShareSample();
			ss.getShareList("求助", "我在玩“抢答猜成语”，快来帮我猜猜看这幅图是什么成语？一起玩→_→：http://download.example/app",
					file, GameActivity.this);
		} catch (Exception e) {
		}

	}

	/**
	 * 方法名: onItemClick
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @Description: 实现点击 item 后答案填空动画,响应答案
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped cell's view is kept so it can be hidden now and shown again later.
		textview = (LinearLayout) view;
		Sounds.getInstance(context).playChoose(FirstActivity.isMusic);

		/**
		 * @Description: 实现答案填空，target:数据或设置文本
		 */
		if (answer01.getText().toString().equals("")) {
			textview.setVisibility(View.INVISIBLE);
			listItem.put("a1", textview);
			answer01.setText(listItems.get(position).get("text").toString());
			answerone = listItems.get(position).get("text").toString();

		} else if (answer02.getText().toString().equals("")) {
			textview.setVisibility(View.INVISIBLE);
			listItem.put("a2", textview);
			answer02.setText(listItems.get(position).get("text").toString());
			answertwo = listItems.get(position).get("text").toString();

		} else if (answer03.getText().toString().equals("")) {
			textview.setVisibility(View.INVISIBLE);
			listItem.put("a3", textview);
			answer03.setText(listItems.get(position).get("text").toString());
			answerthree = listItems.get(position).get("text").toString();

		} else if (answer04.getText().toString().equals("")) {
			textview.setVisibility(View.INVISIBLE);
			listItem.put("a4", textview);
			answer04.setText(listItems.get(position).get("text").toString());
			answerfour = listItems.get(position).get("text").toString();

		} else {
			// All four slots are full and already judged: the tap fills and judges nothing.
			return;
		}

		// Judging happens on the tap that fills the fourth slot; the explosion on the cell runs
		// after the result.
		if (!answer01.getText().toString().equals("")
				&& !answer02.getText().toString().equals("")
				&& !answer03.getText().toString().equals("")
				&& !answer04.getText().toString().equals("")) {
			answer_result();
		}
		/** @Description: 爆炸动画 */
		particle(textview);
	}

	/**
	 * 方法名: answer_result
	 * 
	 * @return void 点击item后执行此函数，对填空字符答案进行判定。
	 * @Description: answer_result
	 */
	public void answer_result() {
		// Concatenates the four stored characters and compares the result with the whole answer
		// string.
		if ((answerone + answertwo + answerthree + answerfour)
				.equals(as[level_count])) {
			answer_correct();

		} else {
			answer_error();
		}
	}

	/**
	 * 方法名: particle
	 * 
	 * @Description: 爆炸动画
	 * @return void
	 */
	public void particle(View view) {
		ExplosionField explosionField = ExplosionField.attach2Window(this);
		explosionField.explode(view);
	}

	/**
	 * 方法名: answer_correct
	 * 
	 * @Description: 判定成功后执行此函数
	 * @return void
	 */
	public void answer_correct() {
		Sounds.getInstance(context).playGame_win(FirstActivity.isMusic);

		answer01.setTextColor(Color.GREEN);
		answer02.setTextColor(Color.GREEN);
		answer03.setTextColor(Color.GREEN);
		answer04.setTextColor(Color.GREEN);
		// Message 0 is queued, so handler applies rewards and navigation after this call returns.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 方法名: answer_error
	 * 
	 * @Description: 判定失败后执行此函数
	 * @return void
	 */
	public void answer_error() {
		answer01.setTextColor(Color.RED);
		answer02.setTextColor(Color.RED);
		answer03.setTextColor(Color.RED);
		answer04.setTextColor(Color.RED);
		// The slots turn red and shake. After one second they are cleared and every stored grid
		// cell is shown again, so the player restarts the row.
		linearlay_answer.startAnimation(shake01);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				initAnswer_btn();

				if (listItem.get("a1") != null) {
					((LinearLayout) listItem.get("a1")).setVisibility(View.VISIBLE);
					listItem.remove("a1");
				}
				if (listItem.get("a2") != null) {
					((LinearLayout) listItem.get("a2")).setVisibility(View.VISIBLE);
					listItem.remove("a2");
				}
				if (listItem.get("a3") != null) {
					((LinearLayout) listItem.get("a3")).setVisibility(View.VISIBLE);
					listItem.remove("a3");
				}
				if (listItem.get("a4") != null) {
					((LinearLayout) listItem.get("a4")).setVisibility(View.VISIBLE);
					listItem.remove("a4");
				}

			}
		}, 1000);

		money_count = gamePreferences.getInt("money_count", 0);

		// A wrong answer costs 50 coins in timed mode and 5 otherwise.
		if (FirstActivity.game_timeMode) {
			moneytv.setText((money_count - 50) + "");
			editor.putInt("money_count", money_count - 50).commit();
			FirstActivity.GameToast("答案错误！ -50", Gravity.TOP);
		} else {
			moneytv.setText((money_count - 5) + "");
			editor.putInt("money_count", money_count - 5).commit();
			FirstActivity.GameToast("答案错误！ -5", Gravity.TOP);
		}
	}

	/**
	 * 方法名: initAnswer_btn
	 * 
	 * @Description: 清空答案格并恢复文字颜色
	 * @return void
	 */
	public void initAnswer_btn() {
		answer01.setText("");
		answer02.setText("");
		answer03.setText("");
		answer04.setText("");

		answer01.setTextColor(Color.WHITE);
		answer02.setTextColor(Color.WHITE);
		answer03.setTextColor(Color.WHITE);
		answer04.setTextColor(Color.WHITE);

	}

	/**
	 * 方法名: time_remaining
	 * 
	 * @Description: 5分钟免费获取时间剩余
	 * @return void
	 */
	public void time_remaining() {
		// Restores the cooldown after the screen reopens. currentTime is the moment of the last
		// free grant; if under five minutes have passed, MyTimer counts the rest, e.g. a grant
		// 120000 ms ago gives a 180000 ms timer. An older stamp is removed so the next tap grants
		// again.
		long currenttime = System.currentTimeMillis();
		long currentTime = gamePreferences.getLong("currentTime", 0);

		if (currentTime != 0) {
			int i = (int) (currenttime - currentTime);
			if (i < 5 * 60 * 1000) {
				timer = new MyTimer(5 * 60 * 1000 - i, 1000);
				timer.start();
			} else {
				gamePreferences.edit().remove("currentTime").commit();
			}
		}
	}

	/**
	 * 方法名: time_frist
	 * 
	 * @return void
	 * @Description: 5分钟免费获取动作
	 */
	public void time_frist() {
		// Logs an analytics event on every tap, whether or not coins are granted.
		MobclickAgent.onEvent(this,"get_free_jinbi");

		long currenttime = System.currentTimeMillis();
		long currentTime = gamePreferences.getLong("currentTime", 0);

		// A grant happens only when no stamp is stored. The stamp is then written and a
		// five-minute MyTimer started, and MyTimer.onFinish removes the stamp again.
		if (currentTime == 0) {
			money_count = gamePreferences.getInt("money_count", 0);
			// hour == 20 selects +50, otherwise +10; the balance is re-read after the commit
			// before it is shown.
			if(hour == 20){
				MobclickAgent.onEvent(this,"get_free_jinbi8");
				Sounds.getInstance(this).playGame_win(FirstActivity.isMusic);
				editor.putInt("money_count", money_count + 50).commit();
				money_count = gamePreferences.getInt("money_count", 0);
				moneytv.setText(money_count + "");
				FirstActivity.GameToast("+ 50", Gravity.TOP);
			}else{
			Sounds.getInstance(this).playGame_win(FirstActivity.isMusic);
			editor.putInt("money_count", money_count + 10).commit();
			money_count = gamePreferences.getInt("money_count", 0);
			moneytv.setText(money_count + "");
			FirstActivity.GameToast("+ 10", Gravity.TOP);
			}
			gamePreferences.edit().putLong("currentTime", currenttime)
					.commit();

			timer = new MyTimer(5 * 60 * 1000, 1000);
			timer.start();

		} else {
			FirstActivity.GameToast("不要着急！", Gravity.TOP);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 方法名: onKeyDown
	 * 
	 * @param keyCode
	 * @param event
	 * @Description: 返回键退出游戏界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to exit_adcp instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit_adcp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both branches set game_temporary, cancel the cooldown timer and finish; the timed countdown
	 * is cancelled in onPause.
	 */
	public void exit_adcp() {
		if (!FirstActivity.game_timeMode) {
			/** @flag: game_temp */
			GameLevel.game_temporary = true;
			finish();

			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} else {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			GameLevel.game_temporary = true;
			finish();
		}
	}

	public void TimeMode() {

		int timemin = 15;

		// A 15-second countdown ticking every 100 ms. onTick shows whole seconds plus a digit that
		// cycles from 9 down to 0, one step per tick, e.g. 12:7. During the last five seconds the
		// hint button shakes on every tick, and at zero it shows 0:0.
		cdt = new CountDownTimer(timemin * 1000, 100) {

			int timesec = 10 - 1;

			@Override
			public void onTick(long millisUntilFinished) {
				// 进度在此处更新。
				int l = (int) (millisUntilFinished / 1000);
				if (l < 5) {
					game_hint.startAnimation(shake01);
				}

				if (l == 0) {
					timesec = 0;
					time_text.setText(l + ":" + timesec);
				} else {
					if (timesec < 0) {
						timesec = 9;
					}
					time_text.setText(l + ":" + (timesec--));
				}
			}

			@Override
			public void onFinish() {
				// 倒计时结束，跳转界面。
				Message message = new Message();
				// Hands off to hand1, which ends the timed run.
				hand1.sendMessage(message);
				Log.d("onFinish", "Finish");
			}
		}.start();

	}

	/**
	 * Counts down the free-coin cooldown on the get_free button, one tick per second.
	 */
	class MyTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * first is the whole seconds left. twice and mtmp hold the remainder and quotient of the
		 * first split; third and mtmp2 split an hour's remainder into minutes and seconds.
		 */
		long first, twice, third;
		long mtmp, mtmp2;

		@Override
		public void onFinish() {
			// When the cooldown ends, the button shows the next grant amount and the stamp is
			// removed so time_frist grants again.
			if(hour == 20){
				get_free.setText("领取+50");
			}else{
			get_free.setText("领取+10");
			}
			gamePreferences.edit().remove("currentTime").commit();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Formats the seconds left as hh:mm:ss. For example, 299 gives twice 59 and mtmp 4,
			// shown as 00:04:59; 3720 gives 1 hour with remainder 120, which becomes 2 minutes and
			// 0 seconds, shown as 01:02:00.
			first = millisUntilFinished / 1000;

			if (first < 60) {
				get_free.setText("00:00:" + (first < 10 ? "0" + first : first));
			} else if (first < MINUTES) {
				twice = first % 60;
				mtmp = first / 60;
				if (twice == 0) {
					get_free.setText("00:" + (mtmp < 10 ? "0" + mtmp : mtmp)
							+ ":00");
				} else {
					get_free.setText("00:"
							+ (mtmp < 10 ? "0" + mtmp : mtmp)
							+ ":"
							+ (twice < 10 ? "0" + twice : twice));
				}
			} else {
				twice = first % MINUTES;
				mtmp = first / MINUTES;
				if (twice == 0) {
					get_free.setText("0" + first / MINUTES + ":00:00");
				} else if (twice < SECONDS) {
					get_free.setText((mtmp < 10 ? "0" + mtmp : mtmp)
							+ ":00:" + (twice < 10 ? "0" + twice : twice));

				} else {
					third = twice % SECONDS;
					mtmp2 = twice / SECONDS;
					if (third == 0) {

						get_free.setText((mtmp < 10 ? "0" + mtmp : mtmp) + ":"
								+ (mtmp2 < 10 ? "0" + mtmp2 : mtmp2) + ":00");
					} else {
						get_free.setText((mtmp < 10 ? "0" + mtmp : mtmp) + ":"
								+ (mtmp2 < 10 ? "0" + mtmp2 : mtmp2) + ":"
								+ third);
					}
				}
			}

		}
	}

}
