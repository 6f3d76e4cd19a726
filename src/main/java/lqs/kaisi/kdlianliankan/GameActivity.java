/*
 * Runs one round of a tile-matching board game on Android and keeps its counters and records in
 * the SharedPreferences file "music". GameView reports state codes through OnStateChanged, which
 * mostly forwards them as messages to the main-thread handler; the handler updates the timer bar,
 * best-time flags, win or loss screens and the item counters. A round starts in onCreate or
 * next(): game_level_state loads the saved values, an intro animation runs, readyGo_show counts
 * down, and then the GameView timer starts and game_play becomes true. Pause, shop, item, reward
 * and add-time dialogs each call gameView.setMode(3) before they show and setMode(6) when they
 * close. Many flags and counters are static, so they outlive a single activity instance.
 */
package lqs.kaisi.kdlianliankan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import lqs.kaisi.explosionfield.ExplosionField;
import lqs.kaisi.view.BoardView;
import lqs.kaisi.view.GameView;
import lqs.kaisi.view.OnStateListener;
import lqs.kaisi.view.OnTimerListener;
import lqs.kaisi.view.OnToolsChangeListener;

/**
 * Besides being the click listener for the top buttons, the activity receives GameView's timer,
 * state and tool callbacks and the rewarded-video result from adMgr.
 */
public class GameActivity extends BaseActivity implements OnClickListener,OnTimerListener,OnStateListener, OnToolsChangeListener,adMgr.VideoLookendListener{

	private LinearLayout game_goal_layout;
	private LinearLayout bts;
	
	private RelativeLayout score_link_layout;
	private RelativeLayout time_layout;
	
	private TextView score_textView;
	private TextView goal_textView;
	
	private Button btnRefresh;
	private Button btnTip;
	private GameView gameView;
	private ProgressBar progress;
	
	private ProgressBar hit_timer;
 
	private Animation rotate;
	private Animation shake;	
	private Animation scale_anim;
	
	private Animation transIn;
	private Animation rotate_cycle;
     	
	private Button music_btn;
	private Button time_btn;
	private Button jinbi_btn;
	private Button pause_btn;
	
	/**
	 * Assigned in onCreate before game_level_state runs, which needs them. The other methods all
	 * read and write the item and coin counters through these two.
	 */
	public static SharedPreferences pre;
	public static SharedPreferences.Editor editor;
	
	/**
	 * The on-screen refresh and tip counts. Each use reloads them from preferences, so the saved
	 * value is the one that counts.
	 */
	public static int refresh_count=0;
	public static int tip_count=0;	
	private int addTime_count;
	private TextView textRefreshNum;
	private TextView textTipNum;
	private TextView text_addTime_num;
	
	Button OKBT ;
	private Context context;
	public static boolean isSounds=true;
	/**
	 * True only between the end of the countdown and a pause, stop or game end. onClick ignores
	 * every button while it is false.
	 */
	public static boolean game_play=false;
	/**
	 * Set while a dialog or the pause screen holds the game. music() pauses the player whenever it
	 * is true.
	 */
	public static boolean game_pause=false;
	private MediaPlayer player;
	
	
	public static boolean TipState=true;
	private TextView link_clear;
	/**
	 * Time used in the round: the mode's length (60 in level mode, 120 in plain mode) minus
	 * progress_time.
	 */
	private int shiyongTime=0;
	/**
	 * Best (lowest) time used in level mode; 0 means no record yet.
	 */
	private int shiyongTime_best;
	/**
	 * Remaining time divided by ten (integer division), so a left time of 57 gives 5.
	 */
	private int progress_time;
	public static int aa;
	public static int bb;
	
	/**
	 * Set once a win or loss screen has been shown. OnStateChanged checks it so the end of a round
	 * is handled only once, and the reward dialogs check it so they do not resume a finished
	 * board.
	 */
	public static boolean gameover_flag=false;
	/**
	 * Best (lowest) time used in plain mode, stored under "put_best_score"; 0 means no record yet.
	 */
	private int put_best_score;
	public static boolean put_best_flag=false;
	public static boolean goal_best_flag=false;
	public static boolean level_best_flag=false;
	public static boolean restart=false;
	public static boolean game_out=false;

	public static int winScore=0;
	public static int level_count=1;
	/**
	 * Target score in goal mode. It starts at 200 and grows after each goal-mode win.
	 */
	public static int goalScore=200;

	/**
	 * Index into level_state for the next plain-mode round. It advances on each plain-mode win.
	 */
	public int Move_mode_value=0;

	Button jiangli_close;
	ImageView jiangli_jiangli;
	Button jiangli_lingqu;
	ImageView jiangli_shanguang;
	String jiangliflag;
	FrameLayout ys_poster;

	/**
	 * The 13 labels are indexed by BoardView.Move_mode, so every value given to Move_mode must
	 * stay in 0..12.
	 */
	private final String[] level_state={"原地不动","上下分离","上下合拢","左右分离","左右合拢","全部向左","全部向右","全部向上","全部向下","向左上角靠拢","向右上角靠拢","向右下角靠拢","向左下角靠拢"};
	private TextView bestScore;
	private TextView level_tishi;
	private TextView readyGo_count;
	private  ImageView good_image;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so each
	 * case below runs on the UI thread no matter which thread GameView reports from.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch(msg.what)
			{
	        
			// Sent for state 11.
			case 4:
			{			
			gameView.stopHitTimer();
			
			}
			break;
			// Sent for state 15; opens the coin reward dialog.
			case 8:
			{
			  hongbaojinbi();
			 }
			 break;
			// Loss, sent for state 2. Goal mode gets the "tzsb" screen, which offers a retry by
			// video; the other modes record the time used and get "jstsl".
			case 1:
			{
				gameView.setVisibility(View.INVISIBLE);
				Sounds2.getInstance(context).playLOSE(isSounds);
				
				if(Welgame.Goal_mode)
					{							 
					 next_msg="tzsb";		
					 }
				 else 
					 if(Welgame.Level_mode)
					 {
					// Example: progress_time 0 at timeout gives 60 seconds used.
					shiyongTime=60-progress_time;
					 next_msg="jstsl";
				      }
				    else
				    	{
					shiyongTime=120-progress_time;
					next_msg="jstsl";
				     }
				
				GameNext();
				 gameover_flag=true;
				}
				break;
			// Win, sent for state 1. Level mode saves the next level number and checks the time
			// record. Goal mode raises the target. Plain mode advances the board movement and
			// checks its own record.
			case 0:
			{
				gameView.setVisibility(View.INVISIBLE);
				Sounds2.getInstance(context).playWIN(isSounds);
				
				if(Welgame.Level_mode)
				{
					// Saved at once, so leaving the game after a win still starts the next session
					// on the following level.
					level_count++;
					editor.putInt("level_count",level_count).commit();
					
					shiyongTime=60-progress_time;
					// A new record counts when no best is stored yet (0) or when it is strictly
					// lower than the stored best. A tie shows the ordinary message.
					if(shiyongTime_best==0||shiyongTime<shiyongTime_best)
					{
						 shiyongTime_best=shiyongTime;
						 editor.putInt("shiyongTime_best",shiyongTime_best).commit();
						 next_msg="xjlcs";
					}
					else
					{
						next_msg="bcbc";
					}
				}
				else 				
					if(Welgame.Goal_mode)
					{
					// Example: a target of 200 won with a score of 230 becomes 200 + 230 + 50 =
					// 480 for the next round.
					goalScore=goalScore+gameView.getScoreNum()+50;
					editor.putInt("goalScore", goalScore).commit();	
					
					editor.putInt("winScore", gameView.getScoreNum()).commit();						
					
					next_msg="tzcg";
				    }
				else
				    {
				// Plain mode steps through the movements in order. Past the last one (index 12
				// becomes 13) it picks a random index from 0..12, so Move_mode never goes out of
				// range of level_state.
				Move_mode_value++;
				if(Move_mode_value==level_state.length)
				{
					Move_mode_value= new Random().nextInt(level_state.length);
				}
				BoardView.Move_mode=Move_mode_value;
			
					// Example: 37 tenths of time left gives 120 - 37 = 83 used, which is a record
					// if put_best_score is 0 or above 83.
					shiyongTime=120-progress_time;
					if(put_best_score==0||shiyongTime<put_best_score)
					{
						 put_best_score=shiyongTime;
						 editor.putInt("put_best_score",put_best_score).commit();
						 next_msg="xjlcs";
					}
					else
					{
						next_msg="bcbc";
					}
				bestScore.setText(""+put_best_score);
				}
				
				// Set before GameNext so that OnStateChanged and the reward dialogs treat the
				// round as over.
				gameover_flag=true;
				// Explodes each top-bar control in turn as the win effect.
				particle(music_btn);
				particle(time_btn);
				particle(jinbi_btn);
				particle(pause_btn);
				particle(btnRefresh);
				particle(btnTip);
				particle(score_textView);
				
				GameNext();
				}
				break;
			// Intro sequence, sent when the entry animation of the bars ends and for state 10
			// while playing. Same branches as next_animation.
			case 3:
			{	
				final Animation slideIn=AnimationUtils.loadAnimation(GameActivity.this, R.anim.push_left_in_text);
				final Animation slideOut=AnimationUtils.loadAnimation(GameActivity.this, R.anim.push_left_out_text);
				
				 // Level mode skips the label and goes straight to the board animation. slideIn
				 // never starts here, so its listeners stay idle.
				 if(Welgame.Level_mode)
				    {
					 if(!game_play)   
					{				
					animation_change(); 	
					}			 	
				    }
				 else if(Welgame.Goal_mode)
				 {					
					 if(!game_play) 
					{
					level_tishi.setVisibility(View.VISIBLE);
					  level_tishi.setText("目标 "+goalScore);
					 	level_tishi.startAnimation(slideIn);
					 }
				 }	
				 else
				 {
					 // Plain mode always shows the current movement label, even while game_play is
					 // true.
					 level_tishi.setVisibility(View.VISIBLE);
					  level_tishi.setText(level_state[BoardView.Move_mode]);
					 	level_tishi.startAnimation(slideIn);
				 }
				 
			
				slideIn.setAnimationListener(new AnimationListener(){
					public void onAnimationEnd(Animation animation) {	
						level_tishi.startAnimation(slideOut);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
				});
				
				// When the label has slid out, the board animation and countdown follow unless a
				// round is already running.
				slideOut.setAnimationListener(new AnimationListener(){
					public void onAnimationEnd(Animation animation) {	
						 
						level_tishi.setVisibility(View.GONE);
						
					      if(!game_play)    							  	   	
					     {				
					    animation_change();
					     }	
					 }
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
				});
	
				}
			     break;
			     
			// Cases 5, 6 and 7 each add one item (refresh, tip, add time), save it and play the
			// same effect on the matching button.
			case 5:
			{
				btnRefresh.startAnimation(rotate);
				add_show();
				refresh_count=pre.getInt("refresh_count", 0);
				refresh_count++;
				textRefreshNum.setText(""+refresh_count);
				editor.putInt("refresh_count",refresh_count).commit();
				particle(btnRefresh);
				}
				break;
			case 6:
			{
				btnTip.startAnimation(rotate);					
				add_show();		
				tip_count=pre.getInt("tip_count", 0);
				tip_count++;
				textTipNum.setText(""+tip_count);
				editor.putInt("tip_count",tip_count).commit();
				particle(btnTip);	
				}
				break;
	
			case 7:
			{					
				add_show();
				time_btn.startAnimation(rotate);				
				
				addTime_count=pre.getInt("addTime_count", 0);
				addTime_count++;
				editor.putInt("addTime_count",addTime_count).commit();
				text_addTime_num.setText(""+addTime_count);
				
				particle(time_btn);			
			}
				break;
			// Timer tick, sent for state 9. It updates the warning colour, alarm, score text and
			// best-time flags from the time left.
			case 2:
			{	
				// 游戏中加时
				if(gameView.getLeftTime()<2)
				{
				   game_play=false;				
				}				
				// At exactly 10 left the add-time dialog opens once; values skipped past 10 never
				// open it.
				if(gameView.getLeftTime()==10)
				{				
					Game_addTime();
				}	
				
				// Example: left time 57 gives 5, which is under 6, so the bar turns red. At left
				// time 50 the remainder is 0 and the alarm also sounds, so the alarm plays at most
				// once per ten units.
				progress_time=gameView.getLeftTime()/10;	
				if(progress_time<6)
				{
					if(gameView.getLeftTime()%10==0)
					{
						Sounds2.getInstance(context).playAlarm(isSounds);
					}
					progress.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_layer_red));
				}
				else
				{
					progress.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_layer_list));	
				}
				
					if(Welgame.Level_mode)
					   {
					shiyongTime=60-progress_time;					
					score_textView.setText(""+progress_time);	
					// level_best_flag is true only while a record exists and the current time used
					// still beats it.
					if(shiyongTime_best>0&&shiyongTime<shiyongTime_best)
					   {
						if(!level_best_flag)
						{					
						level_best_flag=true;
					   }	
					 }
				     else{
					 level_best_flag=false;
										
					  }
					}
					else if(Welgame.Goal_mode)
					{
						// Goal mode announces success once per round, when the score first reaches
						// the target; goal_best_flag blocks repeats until OnStateChanged clears
						// it.
						if(gameView.getScoreNum()>=goalScore)
						{							
							if(!goal_best_flag)
							{								
								Sounds2.getInstance(context).playGood(isSounds);
								goal_textView.setVisibility(View.VISIBLE);
								goal_textView.setText("挑战成功");
								goal_textView.startAnimation(transIn);
								goal_best_flag=true;
							}					
						}	
					}
					else
					   {
					shiyongTime=120-progress_time;
					score_textView.setText(""+progress_time);
					if(put_best_score>0&&shiyongTime<put_best_score)
					   {
						if(!put_best_flag)
						{					
						put_best_flag=true;
					   }	
					 }
				     else{
					 put_best_flag=false;					
										
					  }
					}					
			}	
			break;
		   }
	    }
	};
	
	/**
	 * Non-null only while the add-time dialog is open; addTime checks it to close the dialog and
	 * resume the board.
	 */
	Dialog addTime_dialog = null;
	Dialog jiangli_dialog = null;	
	/**
	 * Countdown tick counter used by readyGo_show, reset to 0 when the countdown ends.
	 */
	int gotime_count=0;
	private String next_msg="";
	/**
	 * Tick counter used by btn_show, reset to 0 when the buttons have appeared.
	 */
	int time_count=0;
	/**
	 * Counts calls to cp_adshow for the whole activity.
	 */
	public int pass_count_value=0;
	
	/**
	 * Longest chain in this session. game_level_state resets its saved value to 0.
	 */
	int bestNow_clear_count=0;
	/**
	 * Longest chain ever, kept in preferences and shown as the best value in goal mode.
	 */
	int best_clear_count=0;
	

	
	/**
	 * Holds the board with setMode(3) and shows a non-cancellable dialog. OK runs addTime, which
	 * uses a stored add-time item; NO clears the dialog reference and resumes with setMode(6).
	 */
	public void Game_addTime()
	{

		game_pause=true;
		gameView.setMode(3);
		addTime_dialog = new Dialog(this, R.style.dialog);

		addTime_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		addTime_dialog.setContentView(R.layout.dialog);
		addTime_dialog.setCancelable(false);


		OKBT = (Button) addTime_dialog.findViewById(R.id.OKBT);
		ViewGroup poster = (ViewGroup)addTime_dialog.findViewById(R.id.banner_poster);
		// admgr is used for ad placement here and in other dialogs; the result is not checked.
		admgr.mubanysloadAd(poster);
		
		// Reloaded so that addTime, run from OK, sees the saved count rather than a stale field.
		addTime_count=pre.getInt("addTime_count", 0);

	  
		OKBT.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				addTime_dialog.dismiss();	
				addTime(); 
				MobclickAgent.onEvent(GameActivity.this, "addtime_haoping");
			}
		});
		Button NOBT = (Button) addTime_dialog.findViewById(R.id.NOBT);
		NOBT.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				addTime_dialog.dismiss();	
				
				addTime_dialog=null;
				
				gameView.setMode(6);	
				MobclickAgent.onEvent(GameActivity.this, "cancel_addtime");
			}
		});
		hideNavigationBar2(addTime_dialog);
		
		addTime_dialog.show();
		
	}
	
	/**
	 * Shows a reward dialog whose icon depends on jiangliflag: "jiashi", "chazhao" or "shuaxin".
	 * Claiming it plays a video with the same tag, and VideoLookend then adds the matching item.
	 * The board is paused and resumed only while the round is not over.
	 */
	public void Game_jiangli(String jiangliflag)
	{
		this.jiangliflag=jiangliflag;
		if(!gameover_flag)
		{
			game_pause=true;
			gameView.setMode(3);
		}
		jiangli_dialog = new Dialog(this, R.style.dialog);

		jiangli_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		jiangli_dialog.setContentView(R.layout.jiangli);
		jiangli_dialog.setCancelable(false);

		jiangli_lingqu = (Button) jiangli_dialog.findViewById(R.id.jiangli_lingqu);
		jiangli_close = (Button) jiangli_dialog.findViewById(R.id.jiangli_close);
		jiangli_shanguang = (ImageView) jiangli_dialog.findViewById(R.id.jiangli_shanguang);
		jiangli_jiangli = (ImageView) jiangli_dialog.findViewById(R.id.jiangli_jiangli);
		ys_poster = (FrameLayout) jiangli_dialog.findViewById(R.id.ys_poster);

		jiangli_shanguang.startAnimation(rotate_cycle);

		// Any other flag leaves the layout's default icon.
		if(this.jiangliflag.equals("jiashi"))
		{
			jiangli_jiangli.setBackgroundResource(R.drawable.time);
		}
		else if(this.jiangliflag.equals("chazhao"))
		{
			jiangli_jiangli.setBackgroundResource(R.drawable.btn_zoom);
		}
		else if(this.jiangliflag.equals("shuaxin"))
		{
			jiangli_jiangli.setBackgroundResource(R.drawable.btn_refresh);
		}

		jiangli_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				jiangli_dialog.dismiss();
				if(!gameover_flag)
				{
					gameView.setMode(6);
				}
			}
		});
		jiangli_lingqu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				videoAd(GameActivity.this.jiangliflag);
			}
		});
		hideNavigationBar2(jiangli_dialog);

		jiangli_dialog.show();

		// The ad poster loads one second after the dialog is shown.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				admgr.mubanysloadAd(ys_poster);
			}}, 1000);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideTitleBar(); 
		overridePendingTransition(R.anim.fade, R.anim.hold);
		setContentView(R.layout.welcome);
		context=this;
		
		
		 music_btn=(Button)findViewById(R.id.music_btn);
		 time_btn=(Button)findViewById(R.id.time_btn);		
		 jinbi_btn=(Button)findViewById(R.id.jinbi_btn);
		 pause_btn=(Button)findViewById(R.id.pause_btn);
		 
		 bts=(LinearLayout)findViewById(R.id.bts_layout);
		 score_link_layout=(RelativeLayout)findViewById(R.id.score_link_layout);	
		 game_goal_layout=(LinearLayout)findViewById(R.id.game_goal_layout);	
		 time_layout=(RelativeLayout)findViewById(R.id.time_layout);
		
		 btnRefresh=(Button)findViewById(R.id.refresh_btn);			
		 btnTip=(Button)findViewById(R.id.tip_btn);		
		
		 gameView = (GameView)findViewById(R.id.game_view);
		 progress=(ProgressBar)findViewById(R.id.timer);
		 
		 hit_timer=(ProgressBar)findViewById(R.id.hit_timer);
		
		 textRefreshNum=(TextView)findViewById(R.id.text_refresh_num);
		 textTipNum=(TextView)findViewById(R.id.text_tip_num);
		 text_addTime_num=(TextView)findViewById(R.id.text_addTime_num);		
		 link_clear=(TextView)findViewById(R.id.link_clear);
		 score_textView=(TextView)findViewById(R.id.score_textView);
		 goal_textView=(TextView)findViewById(R.id.goal_textView);
		 bestScore=(TextView)findViewById(R.id.best);
		 level_tishi=(TextView)findViewById(R.id.level_tishi);
		 readyGo_count=(TextView)findViewById(R.id.readyGo_count);
		 good_image=(ImageView)findViewById(R.id.good_image);
		
		// Static GameView timings set before startPlay. Case 6 of OnStateChanged later copies
		// leftTime into totalTime when the game resumes.
		GameView.rightTime=900;
	    GameView.totalTime=1000;	    
	    rotate=AnimationUtils.loadAnimation(this, R.anim.rotate);
	    shake=AnimationUtils.loadAnimation(this, R.anim.shake);

 	    transIn = AnimationUtils.loadAnimation(this,R.anim.zoom_enter);
 	    rotate_cycle=AnimationUtils.loadAnimation(this, R.anim.rotate_cycle);
 	    scale_anim=AnimationUtils.loadAnimation(this, R.anim.scale_anim);
 	    
	    // Hidden here; animation_change makes it visible at the end of the intro.
	    gameView.setVisibility(View.INVISIBLE);  
		animation();  
		
		
		music_btn.setOnClickListener(this);
		jinbi_btn.setOnClickListener(this);
		time_btn.setOnClickListener(this);		
		pause_btn.setOnClickListener(this);
		
		btnRefresh.setOnClickListener(this);
		btnTip.setOnClickListener(this);

		gameView.setOnTimerListener(this);					
		gameView.setOnStateListener(this);
		gameView.setOnToolsChangedListener(this);
		
		Sounds2.getInstance(GameActivity.this);
		// Must come before game_level_state and every handler case, all of which use pre and
		// editor.
		pre=getSharedPreferences("music", MODE_PRIVATE);
		editor=pre.edit();

		game_level_state();
		initplayer();
    
		// Runs after game_level_state, so this value, not the random choice made there, is what
		// startPlay sees.
		BoardView.Move_mode=Move_mode_value;
		gameView.startPlay();		
		music();
		
		adbanner();
	}
	
	/**
	 * Attaches an ExplosionField to the window and explodes the given view, as the effect after an
	 * item is gained or spent.
	 */
	public  void particle(View view) 
	 {		
		ExplosionField explosionField=ExplosionField.attach2Window(GameActivity.this);	
		explosionField.explode(view);
	 }
	
	
	/**
	 * Resets the round flags and loads the saved counters, records, level and target into fields
	 * and labels. It also sets the timer bar's maximum for the current mode. Called on create, on
	 * each next() and from the pause screen's restart.
	 */
	public void game_level_state()
	{
		gameover_flag=false;
		game_pause=false;
		
		// First run only: when "firstGame" has never been written, each item count starts at 2.
		if(pre.getString("firstGame",null)==null)
		{
			editor.putInt("addTime_count", 2).commit();
			editor.putInt("refresh_count", 2).commit();
			editor.putInt("tip_count", 2).commit();
			editor.putString("firstGame","yes").commit(); 
		}
		else 
		{
			refresh_count=pre.getInt("refresh_count", 0);
			tip_count=pre.getInt("tip_count", 0);		
			if(refresh_count==0)
			{
			editor.putInt("refresh_count", 0).commit();
			}
			if(tip_count==0)
			{
			editor.putInt("tip_count", 0).commit();
			}
		}
		 // The per-session chain record starts again at 0 each round.
		 editor.putInt("bestNow_clear_count", 0).commit();
		
		refresh_count=pre.getInt("refresh_count", 0);
		tip_count=pre.getInt("tip_count", 0);
		addTime_count=pre.getInt("addTime_count", 0);		
		textRefreshNum.setText(""+refresh_count);
		textTipNum.setText(""+tip_count);
		text_addTime_num.setText(""+addTime_count);
		
		shiyongTime_best=pre.getInt("shiyongTime_best", 0);	
		put_best_score=pre.getInt("put_best_score", 0);
		
		level_count=pre.getInt("level_count", 1);
		goalScore=pre.getInt("goalScore", 200);
		winScore=pre.getInt("winScore", 0);	
		
		// The chain timer bar runs from 0 to 10. onHitTimer raises its maximum if a larger value
		// arrives.
		hit_timer.setMax(10);
		hit_timer.setProgress(0);	
		
		if(Welgame.Level_mode)
		    {
			// Level and goal modes pick a random board movement from 0..12 each round.
			BoardView.Move_mode=new Random().nextInt(level_state.length);
			
			progress.setMax(100);
		    progress.setProgress(100);
		    bestScore.setText("第"+level_count+"关");
		    
			}
			else if(Welgame.Goal_mode)
			{			
				 BoardView.Move_mode=new Random().nextInt(level_state.length);			 
				 // Goal mode uses a larger bar range (500) than the other modes (100). onTimer
				 // raises the maximum if a larger time arrives.
				 progress.setMax(500);
				 progress.setProgress(500);
				 bestScore.setText(""+best_clear_count);
				 goal_textView.setVisibility(View.INVISIBLE);
			}
			else
			{	
       
				  progress.setMax(100);
				  progress.setProgress(100);
				  bestScore.setVisibility(View.GONE);
			}
	}
	
		/**
		 * Picks one of three tracks at random and loops it. music() calls this again when restart
		 * is set, after releasing the old player.
		 */
		public void initplayer()
		{
			int index=new Random().nextInt(3);
			int resid_Sounds[] = new int[]{R.raw.back2new,R.raw.backmusic0,R.raw.backmusic1};
			player = MediaPlayer.create(this, resid_Sounds[index]);
			
			player.setLooping(true);
			player.start();	
		}	
	       
	    	/**
	    	 * Runs a countdown on a java.util.Timer with a 500 ms period, hopping to the UI thread
	    	 * for each change. Tick 1 (after 1 ms) shows nothing; ticks 2 to 5 land about 0.5,
	    	 * 1.0, 1.5 and 2.0 seconds later. The last tick cancels the timer and starts
	    	 * GameView's timer.
	    	 */
	    	public void readyGo_show()
	    	{	  
		    	   readyGo_count.setTextSize(30);
		    	   final Timer mTimer = new Timer();
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							gotime_count++;
							// Each tick hands its own count to the UI thread, so a busy UI thread
							// skips no step.
							final int tick = gotime_count;
										
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(tick==2)
									{
										readyGo_count.setVisibility(View.VISIBLE);
										readyGo_count.setText("准备");
									}
									else if(tick==3)
									{
										readyGo_count.setText("");
									}
									else if(tick==4)
									{
										readyGo_count.setText("开始!!");
										if(Welgame.Goal_mode)
										 {
											goal_textView.setVisibility(View.VISIBLE);
											 goal_textView.setText("目标 "+goalScore);
												goal_textView.startAnimation(transIn);
										 }
										
									}
									else if(tick==5)
									{
										readyGo_count.setVisibility(View.GONE);
										readyGo_count.setText("");	
										mTimer.cancel();
										gotime_count=0;
										// Guards against starting the timer twice if a round is
										// already running.
										if(!game_play)
										{	
											gameView.startTimer();
											game_play=true;
						
										}
									}								    
								}
							});
						}
					}, 1, 500);
		    
	    	}
					 /**
					  * Slides readyGo_count in and then out, ending with it hidden; used as the
					  * feedback after an item is added. Each call loads fresh animations, so the
					  * listeners of earlier calls are not replaced.
					  */
					 public void add_show()
					    {
						 
							final Animation slideIn=AnimationUtils.loadAnimation(GameActivity.this, R.anim.push_left_in_text);
							final Animation slideOut=AnimationUtils.loadAnimation(GameActivity.this, R.anim.push_left_out_text);
							
							readyGo_count.startAnimation(slideIn);
						
							slideIn.setAnimationListener(new AnimationListener(){
								public void onAnimationEnd(Animation animation) {	
									 										
									readyGo_count.startAnimation(slideOut);
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationStart(Animation animation) {
								}
								
							});
							
							slideOut.setAnimationListener(new AnimationListener(){
								public void onAnimationEnd(Animation animation) {	
									 
									readyGo_count.setVisibility(View.GONE);	
								
								 } 
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationStart(Animation animation) {
								}
								
							});
							
					    }
	    
	
	@Override
	public void onClick(View v) {
		
		if(game_play)
		{
		switch (v.getId()) {
		case R.id.music_btn:
			music_btn.startAnimation(rotate);
			// The toggle goes by Welgame.musicState and flips it afterwards, keeping isSounds
			// (used for sound effects) in step with the music.
			if(Welgame.musicState)
			{	 
				music_btn.setBackgroundResource(R.drawable.btn_music_disabled);								
				player.pause();							
				isSounds=false;		
			}
			else
			{
				music_btn.setBackgroundResource(R.drawable.btn_music);
				player.start();				
				isSounds=true;
			}
			Welgame.musicState=!Welgame.musicState;
			
			break;
		case R.id.jinbi_btn:			
			jinbi_btn.startAnimation(rotate);
			GameShop();
			break;
		case R.id.time_btn:
			time_btn.startAnimation(rotate);					
			addTime();
			break;
			
		case R.id.pause_btn:
			pause_btn.startAnimation(rotate);	
			// Hidden until one of the pause screen's resume or restart buttons shows it again.
			pause_btn.setVisibility(View.INVISIBLE);
			GamePause();
			MobclickAgent.onEvent(GameActivity.this, "pause");
			break;
			
		case R.id.refresh_btn:
			btnRefresh.startAnimation(rotate);
			Refresh();
			break;
			
		case R.id.tip_btn:
			btnTip.startAnimation(rotate);
			Tip();
			break;
		}	
				
		}
	}
	private void hideTitleBar(){
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}	
	@Override
	public void OnStateChanged(int state) {

		switch (state) {
		case 1:
			 game_pause=false;
	    	game_play=false;			
			// Win and loss go to the handler only once per round. Both stop the timer and clear
			// the three best flags so the next round starts fresh.
			if(!gameover_flag)
			 {
			    handler.sendEmptyMessage(0);
			 }

	    	gameView.stopTimer();
			put_best_flag=false;
			goal_best_flag=false;
			level_best_flag=false;
			break;
		case 2:			
	    	game_play=false;				
			game_pause=false;	
			
			if(!gameover_flag)
			 {
			    handler.sendEmptyMessage(1);
			 }
			
	    	gameView.stopTimer();
			put_best_flag=false;
			goal_best_flag=false;
			level_best_flag=false;
			break;
			
		case 3:
		    game_play=false;	
			// Pauses the music but keeps the player, so case 6 can restart it through music().
			player.pause();	
			gameView.stopTimer();		
			break;
			
		case 5:
			game_play=false;
			// The player is released here, so nothing should start it again after state 5.
			player.stop();
			player.release();
			gameView.stopTimer();
			put_best_flag=false;
			goal_best_flag=false;
			level_best_flag=false;
			break;
			
		case 6:		
			// The remaining time becomes the new total before the timer restarts.
			GameView.totalTime=GameView.leftTime;
		
			// Restarts only when GameView reports its timer stopped and no round is marked as
			// running, so a second resume does not start a second timer.
			if (GameView.isStop&&!game_play) {						
				gameView.startTimer();
				gameView.setVisibility(View.VISIBLE);
				game_play=true;	
				game_pause=false;	
			}		
			music();
			break;
			
		case 9:
			handler.sendEmptyMessage(2);
			break;
			
		case 10:	
			
			if(game_play)
			 {
			handler.sendEmptyMessage(3);
			 }
			break;
			
		case 11:
			handler.sendEmptyMessage(4);
			break;
			
		case 12:
			handler.sendEmptyMessage(5);
			break;
			
		case 13:
			handler.sendEmptyMessage(6);
			break;
			
		case 14:
		   {
			handler.sendEmptyMessage(7);
		    }			
			break;
			
		case 15:
			handler.sendEmptyMessage(8);
			break;
		}
	}
	
	
	
	
   /**
    * Stops the board, hides it and the item bar, and shows a full-screen popup over the game view.
    * The popup's buttons resume play, restart the goal or leave the activity. pause_btn is hidden
    * by onClick and shown again only by a resume or restart.
    */
   public void GamePause()
   {
	   {
			
			game_pause=true;
			gameView.setMode(3);		
			gameView.setVisibility(View.INVISIBLE);
			bts.setVisibility(View.GONE);			
			
			View pauseView= getLayoutInflater().inflate(R.layout.pause_view, null);
			final PopupWindow popup = new PopupWindow(pauseView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
			popup.setClippingEnabled(false);			
			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.setOutsideTouchable(false);
			popup.showAtLocation((View) findViewById(R.id.gameview), Gravity.CENTER, 0, 0);
			
			final TextView about_level=(TextView)pauseView.findViewById(R.id.about_level);
			ViewGroup mAdContainer = (ViewGroup)pauseView.findViewById(R.id.adview);
			final Button p_btn = (Button) pauseView.findViewById(R.id.p_btn);
			final Button p_btn01 = (Button) pauseView.findViewById(R.id.p_btn01);
			final Button p_btn03 = (Button) pauseView.findViewById(R.id.p_btn03);
			
			// Counts this pause towards the ad rule in cp_adshow.
			cp_adshow();
			
			final Animation scale=AnimationUtils.loadAnimation(GameActivity.this, R.anim.scale_anim);
			
		    if(Welgame.Level_mode)
			 {
				p_btn.setVisibility(View.GONE);	
				about_level.setBackgroundResource(R.drawable.pause_cg_text);
			 }
			 else if(Welgame.Goal_mode)
			 {
				p_btn.setVisibility(View.GONE);	
				about_level.setBackgroundResource(R.drawable.pause_df_text);
			 }
			 else
			{
				p_btn.setVisibility(View.GONE);	
				about_level.setBackgroundResource(R.drawable.pause_pt_text);
			}
			  
			
			 // Restart: resets the saved goal target to 200 and winScore to 0, reloads state
			 // through game_level_state and starts a new board.
			 p_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						    p_btn.startAnimation(scale);
						    
						    popup.dismiss();
						    
							editor.putInt("goalScore", 200).commit();	
							editor.putInt("winScore", 0).commit();	
							
							gameView.setVisibility(View.VISIBLE);	
							bts.setVisibility(View.VISIBLE);		
							pause_btn.setVisibility(View.VISIBLE);
						  
							game_level_state();
							goal_textView.setVisibility(View.VISIBLE);
							goal_textView.setText("目标 "+goalScore);
							goal_textView.startAnimation(transIn);
							
							gameView.setMode(6);
							gameView.startPlay();
					}
				});
			 
			 // Resume: restores the hidden views and releases the board with setMode(6), which
			 // also restarts the timer and music through state 6.
			 p_btn01.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							p_btn01.startAnimation(scale);
						    popup.dismiss();	
						    
							gameView.setVisibility(View.VISIBLE);		
							bts.setVisibility(View.VISIBLE);
							pause_btn.setVisibility(View.VISIBLE);
							
							gameView.setMode(6);
					}
				});
			 
			 // Leaves the activity; onPause and onDestroy then stop the board.
			 p_btn03.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						p_btn03.startAnimation(scale);
						popup.dismiss();
						finish();	
						
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
				});

			
			pauseView.startAnimation(AnimationUtils.loadAnimation(GameActivity.this, R.anim.fade));
			
			refresh_count=pre.getInt("refresh_count", 0);
			tip_count=pre.getInt("tip_count", 0);			
			
			editor.putInt("refresh_count",refresh_count).commit();
			editor.putInt("tip_count",tip_count).commit();
			
		}
   }

	private PopupWindow NextPopup;
	/**
	 * Shows the end-of-round popup. Its message image comes from next_msg, which the win and loss
	 * cases of the handler set before calling this. The text and next button stay hidden until
	 * btn_show reveals them. Each call adds 5 coins.
	 */
	public void GameNext()
   {
	    
		player.pause();
		
		View view= getLayoutInflater().inflate(R.layout.next, null);
		
	    NextPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		NextPopup.setClippingEnabled(false);
		NextPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    NextPopup.setOutsideTouchable(false);
	    NextPopup.showAtLocation((View) findViewById(R.id.gameview), Gravity.CENTER, 0, 0);
		
		tishi=(TextView)view.findViewById(R.id.tishi);	
		text_msg=(TextView)view.findViewById(R.id.text_message);
		btn_menu=(Button)view.findViewById(R.id.menu_imgbtn);
		btn_next=(Button)view.findViewById(R.id.next_imgbtn);
		
		text_msg.setVisibility(View.INVISIBLE);	
		btn_next.setVisibility(View.INVISIBLE);
		
		transparent01=AnimationUtils.loadAnimation(this, R.anim.fade);
		transparent02=AnimationUtils.loadAnimation(this, R.anim.fade);
		transparent03=AnimationUtils.loadAnimation(this, R.anim.fade);
		transparent04=AnimationUtils.loadAnimation(this, R.anim.fade);
		transparent05=AnimationUtils.loadAnimation(this, R.anim.fade);
		
		btn_show();
	
		// Only "tzsb" (goal-mode loss) also swaps the next button's image. An unrecognised value
		// leaves the default background.
		switch (next_msg) {
		case "xjlcs":
			text_msg.setBackgroundResource(R.drawable.toast_xjlcs);
			break;
		case "bcbc":
			text_msg.setBackgroundResource(R.drawable.toast_bcbc);
			break;
		case "tzsb":
			text_msg.setBackgroundResource(R.drawable.toast_tzsb);
			
			btn_next.setBackgroundResource(R.drawable.fuhuo);
			break;
		case "jstsl":
			text_msg.setBackgroundResource(R.drawable.toast_tzsb);
			break;
		case "tzcg":
			text_msg.setBackgroundResource(R.drawable.toast_tzcg);				
			break;
			
		}
		
		int k=pre.getInt("jinbi_count", 0);
		
		// apply() writes in the background, unlike the commit() calls used elsewhere.
		editor.putInt("jinbi_count",k+5).apply();	
		
		btn_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Leaving after a goal-mode loss resets the saved target to 200 and winScore to 0,
				// so the next goal game starts over. A goal-mode win keeps the raised target.
				if(Welgame.Goal_mode)
				{
					if(next_msg.equals("tzsb"))
					{						
						editor.putInt("goalScore", 200).commit();							
						editor.putInt("winScore", 0).commit();	
					}
				}
				
				NextPopup.dismiss();
				finish();	
				
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				
        		if(Welgame.Goal_mode)
			    {
			    	// After a goal-mode loss, going on requires a rewarded video; VideoLookend's
			    	// "fuhuo" case does the dismiss and next() once the video has been watched.
			    	if(next_msg.equals("tzsb"))
			    	{	
			    		videoAd("fuhuo");
			    	}
			    	else
			    	{
			    		NextPopup.dismiss();
			    		
						// Tells music() to build a new player for the next round.
						restart=true;
			    		
				    	next();	
			    	}
			    }
			    else
			    {
			    	NextPopup.dismiss();
						
					restart=true;
			    	
					next();				
			    }				
			}
		});
	
		
		view.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade));  
		
    }

	private Animation transparent01;
	private Animation transparent02;
	private Animation transparent03;
	private Animation transparent04;
	private Animation transparent05;
	private TextView tishi;	
	private TextView text_msg;
	private Button btn_menu;
	private Button btn_next;
	
	
	/**
	 * Reveals the end popup in steps on a 500 ms timer: tick 2 fades in the message, and tick 3
	 * shows the next button (and tishi in goal mode), counts an ad chance, then cancels the timer
	 * and resets the counter.
	 */
	public void btn_show()
   {
	   final Timer timer = new Timer();
       timer.schedule(new TimerTask() {
           @Override
           public void run() {
         	  time_count++;
         	  final int tick = time_count;
          			
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						 if(tick==2)
						 {		
							 text_msg.startAnimation(transparent02);
							 text_msg.setVisibility(View.VISIBLE);
						 }else if(tick==3)
						 {				
							 btn_next.startAnimation(transparent05);
							 btn_next.setVisibility(View.VISIBLE);
							 
							 if(Welgame.Goal_mode)
							    {
								 tishi.startAnimation(transparent01);
								 tishi.setVisibility(View.VISIBLE);
							    }
							 cp_adshow();
							  
							 timer.cancel();
							 time_count=0;
						 }
					}	
               }); 
           }}, 1,500);
     
   }
   
   /**
    * Calls admgr.cp() on the first call and on every even-numbered one: calls 1, 2, 4, 6 do, while
    * 3 and 5 do not.
    */
   public void cp_adshow()
   {
 	   pass_count_value++;
 	   
 	   if(pass_count_value==1||pass_count_value%2==0)
 	   {
 		   admgr.cp();
 	   }
   }
   
	/**
	 * Shows a coin reward dialog. The open button plays a rewarded video tagged "yes", and
	 * VideoLookend then adds a random amount from jinbishu and switches the dialog to its claim
	 * state. The close button appears after 3 seconds and the ad poster loads after 1 second.
	 */
	public void hongbaojinbi() {
	
        // A finished round is not paused or resumed by this dialog.
        if(!gameover_flag)	
		 {	
      	   game_pause=true;
			gameView.setMode(3);
		 }
				
		Sounds2.getInstance(this).playhongbao(isSounds);
		
		final Dialog dialog = new Dialog(this, R.style.dialog);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.game_hongbao);
		dialog.setCancelable(false);
		
		img_poster=(FrameLayout)dialog.findViewById(R.id.img_poster);
		hongbao_kai = (Button)dialog.findViewById(R.id.hongbao_kai);
		hongbao_lingqu = (Button)dialog.findViewById(R.id.hongbao_lingqu);
		hongbao_jinbi = (TextView)dialog.findViewById(R.id.hongbao_jinbi);
		hongbao_tishi	= (TextView)dialog.findViewById(R.id.hongbao_tishi);
		
		hongbaobg=(RelativeLayout)dialog.findViewById(R.id.hongbaobg);
		hongbao_layout=(RelativeLayout)dialog.findViewById(R.id.hongbao_layout);
		hongbao_close=(TextView)dialog.findViewById(R.id.hongbao_close);
		final ImageView hbbg=(ImageView)dialog.findViewById(R.id.hbbg);
		
		hongbao_layout.startAnimation(scale_anim);
		hbbg.startAnimation(rotate_cycle);
		
		hongbao_tishi.setText("看视频打开");
		
		// Both close and claim resume the board only while the round is not over.
		hongbao_close.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
	            if(!gameover_flag)	
			 {	      	   
					gameView.setMode(6);
			 } 

			}
		});
		
		
		hongbao_lingqu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();		
				if(!gameover_flag)	
				 {	
					gameView.setMode(6);
				 }
				
				Sounds2.getInstance(GameActivity.this).playDISAPEAR(isSounds);
			}
		});
		
		
		hongbao_kai.setOnClickListener(new OnClickListener(){	
			@Override
			public void onClick(View v) {
				videoAd("yes");
			}});
		
		dialog.show();
		
		showRepeatBtn(hongbao_kai);
		
		hongbao_close.setVisibility(View.GONE);
		new Handler().postDelayed(new Runnable(){
			public void run() {
				if (hongbao_close == null) {return;}
				hongbao_close.setVisibility(View.VISIBLE);
			}}, 3000);

		
		new Handler().postDelayed(new Runnable(){
			public void run() {
				 if (hongbao_close== null) {
	                return;
	            }
				 
				 admgr.mubanysloadAd(img_poster);
			 }
			}, 1000);

	}
	
	/**
	 * Views of the latest coin reward dialog, read later by VideoLookend when the "yes" video
	 * ends.
	 */
	public FrameLayout img_poster;
	public  Button hongbao_kai,hongbao_lingqu;
	public TextView hongbao_jinbi,hongbao_tishi,hongbao_close;
	public RelativeLayout hongbaobg;
	public RelativeLayout hongbao_layout;

	/**
	 * Gives the view a press effect and a pop-in followed by an endless pulse. Pressing or
	 * dragging shrinks it to 90%; any other touch action restores full size and restarts its
	 * current animation. onTouch returns false, so clicks still reach the click listener.
	 */
	private void showRepeatBtn(final View view) {
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					view.setScaleX(0.9f);
					view.setScaleY(0.9f);
				} else {
					view.setScaleX(1.0f);
					view.setScaleY(1.0f);
					if (view.getAnimation() != null) {
						view.getAnimation().start();
					}
				}
				return false;
			}
		});
		// Pop-in from 0 to 110% around the centre over 300 ms. When it ends, a 500 ms pulse
		// between 80% and 100% repeats in reverse without end.
		ScaleAnimation scaleShowAnim = new ScaleAnimation(
				0.0f, 1.1f, 0.0f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
		);
		scaleShowAnim.setDuration(300);
		scaleShowAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				ScaleAnimation repeatAnim = new ScaleAnimation(
						0.8f, 1.0f, 0.8f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
				);
				repeatAnim.setDuration(500);
				repeatAnim.setRepeatMode(Animation.REVERSE);
				repeatAnim.setRepeatCount(Animation.INFINITE);
				view.setAnimation(repeatAnim);
				view.startAnimation(view.getAnimation());
			}
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		view.startAnimation(scaleShowAnim);
	}


	/**
	 * Spends one refresh item from the saved count and reshuffles the board, or sends the player
	 * to the shop when none are left. Example: a saved count of 1 becomes 0, the label shows "+",
	 * and 0 is saved.
	 */
	public void Refresh()
   {
	refresh_count=pre.getInt("refresh_count", 0);
	if(refresh_count>0)
	{		
		refresh_count--;
		if(refresh_count==0)
		{
		textRefreshNum.setText("+");
		}
		else
		{
		textRefreshNum.setText(""+refresh_count);
		}
		gameView.refreshChange();
		 MobclickAgent.onEvent(GameActivity.this, "refresh_daoju");
	} 
	else
	{
		Sounds2.getInstance(context).playERROR(isSounds);
		Toast.makeText(GameActivity.this, "刷新不够啦~", Toast.LENGTH_LONG).show();	
		GameShop();
	}
	// Always saves the count, including the unchanged 0 of the shop path.
	editor.putInt("refresh_count",refresh_count).commit();
	}
	
	/**
	 * Spends one tip item and asks the board to clear a pair, with the same "+" label at zero and
	 * shop fallback as Refresh.
	 */
	public void Tip()
	{
	tip_count=pre.getInt("tip_count", 0);
	if(tip_count>0)
	{		
		// TipState blocks a second tip for 600 ms. A tap during that time does nothing and saves
		// the count unchanged.
		if(TipState)
		{
		TipState=false;
		tip_count--;
		if(tip_count==0)
		{
		textTipNum.setText("+");
		}
		else
		{
	    textTipNum.setText(""+tip_count);
		}
		
		gameView.autoClear();
		
		 MobclickAgent.onEvent(GameActivity.this, "tip_daoju");

			 new Handler().postDelayed(new Runnable() {					
					@Override
					public void run() {
						TipState=true;
					}
				}, 600);
		}
	}
	else
	{		
	Sounds2.getInstance(context).playERROR(isSounds);		 
	Toast.makeText(GameActivity.this, "查找不够啦~", Toast.LENGTH_LONG).show();	
	GameShop();
	}
	editor.putInt("tip_count",tip_count).commit();
	}
	
	/**
	 * Spends one add-time item, adds 200 to GameView's time and plays the feedback. When the
	 * add-time dialog is open it is closed first and the board resumed. With no items it plays the
	 * error sound and opens the shop.
	 */
	public void addTime()
   {					
	addTime_count=pre.getInt("addTime_count", 0);
	if(addTime_count>0)
	{
		if(addTime_dialog!=null)
		{
			addTime_dialog.dismiss();
			addTime_dialog=null;
			
			gameView.setMode(6);		
		}
		
		addTime_count--;
		
		if(addTime_count==0)
		{
			text_addTime_num.setText("+");
		}
		else
		{
			text_addTime_num.setText(""+addTime_count);			
		}
		
		gameView.addTimeChange(200);
		add_show();
		
		 MobclickAgent.onEvent(GameActivity.this, "addtime_daoju");
	}
	else
	{				
		Sounds2.getInstance(context).playERROR(isSounds);	
		
		GameShop();		
	}
	editor.putInt("addTime_count",addTime_count).commit();
	}

   /**
    * Only acts while the add-time dialog is open: shows a hint and opens the app's store page
    * through a market URI. If the store cannot be opened it returns before saving the time of the
    * visit.
    */
   public void wx_addTime()
   {
 
	   if(addTime_dialog!=null)
		{			
		   Toast.makeText(GameActivity.this,  "好评一次，可获赠加时一次哦~", Toast.LENGTH_LONG).show();
		   
		   try {
				Uri uri = Uri.parse("market://details?id=lqs.kaisi.kdlianliankan");
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			 } catch (Exception e) {
				return;
			 }
				
			// wuxing_tiaoguan compares this timestamp with the time it runs.
			editor.putLong("wx_newTime",System.currentTimeMillis()).commit();
		}
   }
   
   /**
    * Only acts while the add-time dialog is open. If a visit time is stored and more than 10000 ms
    * have passed, the add-time count is set to exactly 1 rather than increased. The stored time is
    * removed in every case, so each visit is checked once; a return within 10 seconds grants
    * nothing.
    */
   public void wuxing_tiaoguan()
   {
 
	   if(addTime_dialog!=null)
		{	
		   long wx_newTime =pre.getLong("wx_newTime", 0);	
		   if(wx_newTime!=0)
		   {			
		        
			   if(System.currentTimeMillis() - wx_newTime > 10000)
			   {
				   editor.putInt("addTime_count", 1).commit();
					
				   Toast.makeText(GameActivity.this,  "已获得一次加时哦！", Toast.LENGTH_LONG).show();	
				   
				   OKBT.setText("立刻加时");
				   
					MobclickAgent.onEvent(GameActivity.this, "addtime_free_yes");
			   }
		   }
		   else
		   {
			   Toast.makeText(GameActivity.this,  "完成任务才赠送加时哦！", Toast.LENGTH_LONG).show();	
		   }
		   
		  editor.remove("wx_newTime").commit();
		}
   }
	   
	// 计时器
	@Override
	public void onTimeChanged(int time) {
		// Passes the same code 9 that OnStateChanged turns into handler message 2, the tick
		// update.
		gameView.setMode(9);	
		
	}
	// 连消数
	@Override
	public void onContinuousChanged(int times) {

		
		// Two records are kept: best_clear_count for all time and bestNow_clear_count for this
		// session. Each is raised only when the current chain beats the saved value.
		best_clear_count=pre.getInt("best_clear_count", 0);		
   		if(best_clear_count<gameView.getContinuousNum())
   		{
   			best_clear_count=gameView.getContinuousNum();	
   			editor.putInt("best_clear_count",gameView.getContinuousNum()).commit();
   		}	 		 	
   		
   		bestNow_clear_count=pre.getInt("bestNow_clear_count", 0);		
 		if(bestNow_clear_count<gameView.getContinuousNum())
 		{
 			bestNow_clear_count=gameView.getContinuousNum();	
 			editor.putInt("bestNow_clear_count",gameView.getContinuousNum()).commit();
 		}	 		 	
		
		// A chain of 1 or less hides the label; longer chains show it next to the point given by
		// aa and bb and play the chain sound.
		if(gameView.getContinuousNum()>1)
		{			
		int width=link_clear.getWidth();
		
		int height=link_clear.getHeight();
		
		// Placed left of aa by the label's width and below bb by twice its height.
		WidgetController.setLayout(link_clear,aa-width,bb+height*2);
		
		link_clear.setText(gameView.getContinuousNum()+" 连击");

		link_clear.setVisibility(View.VISIBLE);	
		Animation animation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.timeadd);	
		
		// 弹跳插值器
		animation.setInterpolator(AnimationUtils.loadInterpolator(this,android.R.anim.bounce_interpolator));		
		link_clear.startAnimation(animation);	
		
		// The sound level is capped at 5, so a chain of 7 plays level 5.
		if(gameView.getContinuousNum()>5)
		{
			Sounds2.getInstance(context).playlianji(isSounds, 5);
		}
		else
		{
			Sounds2.getInstance(context).playlianji(isSounds, gameView.getContinuousNum());
		}
		}
		else
		{
			link_clear.setVisibility(View.INVISIBLE);	
		}
	}
	// 分数
	@Override
	public void onScoreChanged(int deltaScore) {	

		// A score of zero or below shows "0".
		if(gameView.getScoreNum()>0)
		{
			score_textView.setText(""+gameView.getScoreNum());	
		}
		else
		{
			score_textView.setText("0");	
		}
	
	}
	
	@Override
	public void onTimer(int timeLeft) {	
		Log.i("onTimer", ""+timeLeft);
		// Raises the bar's maximum instead of clipping, so time added past the starting total
		// still fits on the bar.
		if(timeLeft>progress.getMax())
		{
			progress.setMax(timeLeft);
		}
		progress.setProgress(timeLeft);
	}	
	@Override
	public void onHitTimer(int timeLeft) {
		Log.i("hitTime", ""+timeLeft);
		if(timeLeft>hit_timer.getMax())
		{
			hit_timer.setMax(timeLeft);
		}
		hit_timer.setProgress(timeLeft);
	}	

	/**
	 * Plays the good sound and bounces the good image into view, then hides it when the animation
	 * ends.
	 */
	public void goodAnimation()
	{
		Sounds2.getInstance(context).playGood(isSounds);
		
		Animation scale_anim2 = AnimationUtils.loadAnimation(GameActivity.this,R.anim.scale_anim2);
		// 弹跳插值器
		scale_anim2.setInterpolator(AnimationUtils.loadInterpolator(GameActivity.this,android.R.anim.bounce_interpolator));
        
		good_image.setVisibility(View.VISIBLE);
		good_image.setBackgroundResource(R.drawable.good);
		
		good_image.startAnimation(scale_anim2);
		
		scale_anim2.setAnimationListener(new AnimationListener() {

			public void onAnimationEnd(Animation animation) {	
				good_image.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	
	}
	
	/**
	 * Slides the time bar in from the left and the score, goal and item bars from the right. When
	 * the left slide ends it sends message 3, which starts the intro label and countdown. The
	 * three right-side views share one Animation object.
	 */
	public void animation()
	{
		final Animation push_left_in=AnimationUtils.loadAnimation(this, R.anim.push_left_in3);
		final Animation right_in=AnimationUtils.loadAnimation(this, R.anim.push_right_in);				
		push_left_in.setInterpolator(AnimationUtils.loadInterpolator(this,android.R.anim.anticipate_overshoot_interpolator));// 回弹插值器
		right_in.setInterpolator(AnimationUtils.loadInterpolator(this,android.R.anim.anticipate_overshoot_interpolator));
		
		time_layout.startAnimation(push_left_in);
		score_link_layout.startAnimation(right_in);
		game_goal_layout.startAnimation(right_in);
		bts.startAnimation(right_in);		
		
		push_left_in.setAnimationListener(new AnimationListener() {

			public void onAnimationEnd(Animation animation) {	
				handler.sendEmptyMessage(3);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}
	/**
	 * Shows the board with one of five entry animations chosen at random. When it ends, the
	 * ready-go countdown and sound start, and the countdown's last tick starts the timer.
	 */
	public void animation_change()
	{		
		gameView.setVisibility(View.VISIBLE);	
		
		Animation[] ani = {
				 AnimationUtils.loadAnimation(this, R.anim.slide_right), 
				 AnimationUtils.loadAnimation(this, R.anim.zoom_enter),
				 AnimationUtils.loadAnimation(this, R.anim.scale_translate_rotate),
				 AnimationUtils.loadAnimation(this, R.anim.scale_anim),				 
				 AnimationUtils.loadAnimation(this, R.anim.slide_up_in)};
		
		int index = new Random().nextInt(ani.length);
		
		gameView.startAnimation(ani[index]);		
		ani[index].setAnimationListener(new AnimationListener() {

			public void onAnimationEnd(Animation animation) {	
				readyGo_show();	
				Sounds2.getInstance(context).playreadygo(isSounds);		
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}
	/**
	 * Hides the board and then runs the same label-and-intro sequence as handler message 3, so the
	 * next round begins with its own countdown.
	 */
	public void next_animation()
	{
		gameView.setVisibility(View.INVISIBLE);
		final Animation slideIn=AnimationUtils.loadAnimation(GameActivity.this, R.anim.push_left_in_text);
		final Animation slideOut=AnimationUtils.loadAnimation(GameActivity.this, R.anim.push_left_out_text);
		
		 if(Welgame.Level_mode)
		    {
			 if(!game_play)   
			{			
				animation_change();
			}			 	
		    }
		 else if(Welgame.Goal_mode)
		 {					
			 if(!game_play)
			{
				level_tishi.setVisibility(View.VISIBLE);
				  level_tishi.setText("目标 "+goalScore);
				 	level_tishi.startAnimation(slideIn);
			}
		 }	
		 else
		 {
			 level_tishi.setVisibility(View.VISIBLE);
			  level_tishi.setText(level_state[BoardView.Move_mode]);
			 	level_tishi.startAnimation(slideIn);
		 }
		 
	
		slideIn.setAnimationListener(new AnimationListener(){
			public void onAnimationEnd(Animation animation) {	
				level_tishi.startAnimation(slideOut);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
		});
		
		slideOut.setAnimationListener(new AnimationListener(){
			public void onAnimationEnd(Animation animation) {	
				 
				level_tishi.setVisibility(View.GONE);
				
			      if(!game_play)    							  	   	
			     {				
			    animation_change();
			     }	
			 }
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
		});
	
	}
	
	/**
	 * Starts another round in the same activity. Callers set restart first so music() builds a new
	 * player; game_level_state then reloads the saved state before the intro and the new board
	 * start.
	 */
	public  void next()
	{
		
			music();
			game_level_state();	
			next_animation();
		 gameView.startNextPlay();		
	}


	/**
	 * Applies the music setting: paused while game_pause is set, otherwise started or stopped by
	 * Welgame.musicState. isSounds and the music button follow the same setting.
	 */
	public void music()
	{				
		if(game_pause)
		{
			player.pause();
		}
		else
		{
			if(Welgame.musicState)
			{		
				if(restart)
				{
					// 暂停中的旧播放器也要释放，否则每次重开都会泄漏
					if(player!=null)
					{
						player.release();
					}
					initplayer();
					restart=false;
				}
				else
				{
					player.start();
				}
				music_btn.setBackgroundResource(R.drawable.btn_music);						
				
				isSounds=true;				
			}
			else
			{
				player.pause();				
				music_btn.setBackgroundResource(R.drawable.btn_music_disabled);			
				
				isSounds=false;
			}		
		}
		
		
	}
 
     
	@Override
	protected void onResume() {
		super.onResume();	
	}

	/**
	 * Leaving the screen during play opens the pause popup. setMode(3) is sent in every case so
	 * the board stops even outside play.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		
		if(game_play)
		{
		  GamePause();	
		}
	   
		gameView.setMode(3);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	    // Code 5, which OnStateChanged handles by stopping and releasing the player.
	    gameView.setMode(5);
	}

     
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
		{ 
		
	    // Back during play opens the pause popup and consumes the key. Otherwise it returns false.
	    if(keyCode == KeyEvent.KEYCODE_BACK && game_play)
	    { 
	    	   GamePause();	        
	    	   return true;
	    }
		return false; 
		} 
	

	@Override
	public void onHitTimeChanged(int time) {
		
	}
	
	/**
	 * Adds a bottom-centred container over the content for admgr's banner.
	 */
	public void adbanner() {
		LinearLayout linearLayout = new LinearLayout(GameActivity.this);
		FrameLayout.LayoutParams linearLayoutParams =  new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		addContentView(linearLayout, linearLayoutParams);
		admgr.banner(linearLayout);

	}	
	 /**
	  * Stores the tag that VideoLookend will act on, registers this activity for the result and
	  * shows the video. A later call replaces the tag before the first result arrives.
	  */
	 public  void videoAd(String msg) 
	  {
	  	Videotag=msg;
	  	adMgr.setOnVideoLookendListener(this);
	  	admgr.showVideoAd();
	  }
	 private String Videotag = "";
	 private TextView jinbi = null;
	 private Button tv_btn = null;
	 /**
	  * Possible coin amounts for the reward dialog, chosen with equal chance.
	  */
	 private final int jinbishu[] = new int[]{ 20,50,100,150,200,250,300 };

		@Override
		public void VideoLookend(boolean lookend) {
			
			if (lookend) {
				switch (Videotag) {
				case "jinbi":
				{
					MobclickAgent.onEvent(GameActivity.this, "shiping");
					int jinbi_count = pre.getInt("jinbi_count", 0) + 100;
					editor.putInt("jinbi_count",jinbi_count).commit();
					
					jinbi.setText("金币："+jinbi_count);
					Toast.makeText(this, "金币"+"+100", Toast.LENGTH_LONG).show();
				}
					break;
				case "yes":
				{
					MobclickAgent.onEvent(GameActivity.this, "shiping");
					// Example: Math.random() of 0.5 gives 0.5 * 7 = 3.5, cast to 3, so 150 coins.
					int shuzi = (int) (Math.random() * jinbishu.length);
					int hb_jinbi = jinbishu[shuzi];
					int jinbi_count = pre.getInt("jinbi_count", 0) + hb_jinbi;
				
					editor.putInt("jinbi_count",jinbi_count).commit();
					
					// Stops the pulse from showRepeatBtn before the open button is hidden.
					if (hongbao_kai.getAnimation() != null) {
						hongbao_kai.getAnimation().cancel();
					}
					hongbao_tishi.setVisibility(View.GONE);
					hongbao_kai.setVisibility(View.GONE);
					hongbao_lingqu.setVisibility(View.VISIBLE);
					hongbao_jinbi.setVisibility(View.VISIBLE);
					
					hongbaobg.setBackgroundResource(R.drawable.hbbg2);	
					hongbao_jinbi.setText("+" + hb_jinbi+"金币");
					
					Toast.makeText(this, "金币"+"+"+hb_jinbi, Toast.LENGTH_LONG).show();
				}
				  break;
				case "fuhuo":
				{
						// Retry after a goal-mode loss: starts a new round with a new music
						// player, keeping the current target.
						restart=true;
			    		NextPopup.dismiss();
					    next();	
					 MobclickAgent.onEvent(GameActivity.this, "fuhuo");
				}
					break;
				case "jiashi":
				{
					add_show();
					time_btn.startAnimation(rotate);
					
					addTime_count=pre.getInt("addTime_count", 0);					
					addTime_count++;
					editor.putInt("addTime_count",addTime_count).commit();
					text_addTime_num.setText(""+addTime_count);

				  particle(time_btn);
					// Hiding the claim button stops a second claim from the same dialog.
					jiangli_lingqu.setVisibility(View.GONE);
					Sounds2.getInstance(context).playDISAPEAR(isSounds);					
					Toast.makeText(this, "恭喜已获得奖励", Toast.LENGTH_LONG).show();
				}
				break;
				case "chazhao":
				{					
					btnTip.startAnimation(rotate);
					add_show();
					tip_count=pre.getInt("tip_count", 0);					
					tip_count++;
					textTipNum.setText(""+tip_count);
					editor.putInt("tip_count",tip_count).commit();					

					particle(btnTip);
					jiangli_lingqu.setVisibility(View.GONE);
					Sounds2.getInstance(context).playDISAPEAR(isSounds);					
					Toast.makeText(this, "恭喜已获得奖励", Toast.LENGTH_LONG).show();
				}
					break;
				case "shuaxin":
				{			
					btnRefresh.startAnimation(rotate);	
					add_show();	
					refresh_count=pre.getInt("refresh_count", 0);					
					refresh_count++;
					textRefreshNum.setText(""+refresh_count);
					editor.putInt("refresh_count",refresh_count).commit();					

					particle(btnRefresh);
					jiangli_lingqu.setVisibility(View.GONE);
					Sounds2.getInstance(context).playDISAPEAR(isSounds);					
					Toast.makeText(this, "恭喜已获得奖励", Toast.LENGTH_LONG).show();
				}
					break;
				}

				}
			 else {
				Toast.makeText(this, "播放失败", Toast.LENGTH_LONG).show();
			     }
		}

		/**
		 * Holds the board and shows the shop. One item costs 100 coins for add time and 50 each
		 * for refresh or tip, and the watch-video button earns 100. Buying saves both the coins
		 * and the item count at once and updates the game's labels; too few coins shakes the coin
		 * label and video button. Back resumes with setMode(6).
		 */
		public void GameShop()
		   {
			
			game_pause=true;
			
			gameView.setVisibility(View.INVISIBLE);		
			
			gameView.setMode(3);
			
			final Dialog dialog = new Dialog(this, R.style.dialog);
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(R.layout.shop);
			dialog.setCancelable(false);
			
			jinbi = (TextView)dialog.findViewById(R.id.jinbi);
			Button five_btn = (Button)dialog.findViewById(R.id.five_btn);
			 tv_btn = (Button)dialog.findViewById(R.id.tv_btn);
			 Button back = (Button)dialog.findViewById(R.id.back);
             Button addtime_pay = (Button)dialog.findViewById(R.id.addtime_pay);
             Button refresh_pay = (Button)dialog.findViewById(R.id.refresh_pay);
             Button find_pay = (Button)dialog.findViewById(R.id.find_pay);
             
             
             addtime_pay.startAnimation(shake);
             refresh_pay.startAnimation(shake);
             find_pay.startAnimation(shake);
			
			jinbi.setText("金币："+pre.getInt("jinbi_count", 0));
			
			five_btn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				}});
			tv_btn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					videoAd("jinbi");
				}});
			
			addtime_pay.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					int  m = pre.getInt("jinbi_count", 0);
					int addTime_num=pre.getInt("addTime_count", 0);
					
					if(m>=100)
					{
						m=m-100;
						editor.putInt("jinbi_count",m).commit();
						jinbi.setText("金币："+m);
						
						addTime_num++;
						editor.putInt("addTime_count",addTime_num).commit();	
						
						// The label is read back from preferences, so it shows the saved value.
						text_addTime_num.setText(""+pre.getInt("addTime_count", 0));
						MobclickAgent.onEvent(GameActivity.this, "addtime_pay");

						Sounds2.getInstance(context).playDISAPEAR(isSounds);	
						
						particle(time_btn);
					}
					else
					{
						Sounds2.getInstance(context).playERROR(isSounds);	
						tv_btn.startAnimation(shake);
						jinbi.startAnimation(shake);
					}	
					
				}});
			
			refresh_pay.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					int  m = pre.getInt("jinbi_count", 0);
					int refresh_num=pre.getInt("refresh_count", 0);
					
					// Example: 60 coins buys a refresh and leaves 10; 40 coins fails and shakes
					// instead.
					if(m>=50)
					{
						m=m-50;
						editor.putInt("jinbi_count",m).commit();
						jinbi.setText("金币："+m);
						
						refresh_num++;
						editor.putInt("refresh_count",refresh_num).commit();
						textRefreshNum.setText(""+pre.getInt("refresh_count", 0));
						MobclickAgent.onEvent(GameActivity.this, "refresh_pay");

						Sounds2.getInstance(context).playDISAPEAR(isSounds);
						particle(btnRefresh);
					}
					else
					{
						Sounds2.getInstance(context).playERROR(isSounds);	
						tv_btn.startAnimation(shake);
						jinbi.startAnimation(shake);
					}	
					
				}});
			
			find_pay.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					int  m = pre.getInt("jinbi_count", 0);
					int tip_num=pre.getInt("tip_count", 0);
					
					if(m>=50)
					{
						m=m-50;
						editor.putInt("jinbi_count",m).commit();
						jinbi.setText("金币："+m);
						
						tip_num++;
						editor.putInt("tip_count",tip_num).commit();
						textTipNum.setText(""+pre.getInt("tip_count", 0));
						MobclickAgent.onEvent(GameActivity.this, "find_pay");

						Sounds2.getInstance(context).playDISAPEAR(isSounds);
						particle(btnTip);
					}
					else
					{
						Sounds2.getInstance(context).playERROR(isSounds);	
						tv_btn.startAnimation(shake);
						jinbi.startAnimation(shake);
					}	
					
				}});
			
			back.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();	
			
					gameView.setMode(6);
				}});
			hideNavigationBar2(dialog);

			dialog.show();

		
		}
	
	
	}
