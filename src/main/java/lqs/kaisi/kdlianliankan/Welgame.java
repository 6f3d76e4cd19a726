/*
 * Runs the game's start screen: it plays looping background music, animates the title and menu
 * buttons, and turns each click into a launch of GameActivity in one of three modes, an opening of
 * FirstActivity or a web page, or a music toggle. A SharedPreferences file named "music" keeps
 * flags across launches. "ysdk" marks a finished YSDK guest login, so isysdk() runs only until one
 * succeeds. "ccy" marks that FirstActivity was opened, which decides whether Back shows an
 * invitation or the exit dialog with a native ad from adMgr. The static mode flags and musicState
 * are set on clicks and cleared or re-applied in onResume.
 */
package lqs.kaisi.kdlianliankan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.umeng.analytics.MobclickAgent;

import lqs.kaisi.ddp.FirstActivity;
import lqs.kaisi.explosionfield.ExplosionField;

public class Welgame extends BaseActivity implements OnClickListener{
	private Button button2,button3,button4,button5,button6;
	/**
	 * Set by the button2 click before GameActivity starts; public static, so it is visible beyond
	 * this instance, and onResume clears it on return.
	 */
	public static boolean Goal_mode = false;
	/**
	 * Same as Goal_mode, but set by the button5 click.
	 */
	public static boolean Level_mode = false;
	private MediaPlayer player;
	private SharedPreferences pre;
	private Editor editor;
	private ImageView name_view;
	/**
	 * Static, so the music on/off choice outlives this activity instance within the process;
	 * button6 flips it and onResume applies it to the player and the button image.
	 */
	public static boolean musicState = true;
	/**
	 * Container inside the exit dialog that receives the native ad; reassigned each time outAd()
	 * runs.
	 */
	ViewGroup img_poster;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		overridePendingTransition(R.anim.fade, R.anim.hold);
		setContentView(R.layout.firstview);
		button2 = (Button)findViewById(R.id.button2);
		button3 = (Button)findViewById(R.id.button3);
		button4 = (Button)findViewById(R.id.button4);
		button5 = (Button)findViewById(R.id.button5);
		button6 = (Button)findViewById(R.id.button6);
		name_view = (ImageView)findViewById(R.id.name_view);
	
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
	
		TextView yhxy = (TextView)findViewById(R.id.yhxy);
		TextView yszc = (TextView)findViewById(R.id.yszc);
	
		yhxy.setOnClickListener(this);
		yszc.setOnClickListener(this);
		
		// Both links show underlined. setFlags replaces every other paint flag, so anti-aliasing is
		// switched back on right after.
		yhxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		yhxy.getPaint().setAntiAlias(true);
		yszc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		yszc.getPaint().setAntiAlias(true);


		// Ends the activity when the runtime package name differs from the expected one; finish()
		// does not stop this method, so the rest of onCreate still runs.
		getPackagename();
		

		// Created and started here; onResume starts it again, onPause pauses it and onDestroy
		// releases it, so it must exist before the first onResume.
		player = MediaPlayer.create(Welgame.this, R.raw.bg);
		player.setLooping(true);
		player.start();
		
		
		animation();
		// shared() must run before the next check, because it assigns pre and editor; without it
		// pre would still be null here.
		shared();
		// The login flow runs only while "ysdk" has never been written; a successful login stores
		// "yes" and later launches skip it.
		if(pre.getString("ysdk", null) == null){
			isysdk();
		}
	}
	
	/**
	 * Starts the YSDK guest login and anti-addiction check or, with no active network, shows a
	 * dialog whose only button closes the activity. The login is posted 2000 ms after init() on a
	 * Handler of the calling thread. The callback stores the "ysdk" flag only when both the login
	 * result and the fetched login record report 0.
	 */
	public void isysdk(){
		ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); //检查网络状态
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is connected; the dialog cannot be
		// cancelled, so its button is the only way on.
		if(info == null){
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(Welgame.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			alertdialog.setTitle("温馨提示");
			alertdialog.setMessage("网络不可用，无法进入防沉迷系统，请打开网络，重新进入游戏");
			alertdialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alertdialog.setCancelable(false);
			alertdialog.show();
			
		}else{
			YSDKApi.init();//初始化
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					YSDKApi.setUserListener(new UserListener() {

						@Override
						public void OnWakeupNotify(WakeupRet ret) {
						}

						@Override
						public void OnRelationNotify(UserRelationRet ret) {
						}

						@Override
						public void OnLoginNotify(UserLoginRet ret) {
							// A nonzero flag means the guest login failed; logging out leaves
							// "ysdk" unset, so the flow runs again on the next launch.
							if(ret.flag!=0)
							{
								//游客登录失败
								YSDKApi.logout();
							}
							else
							{
								UserLoginRet loginRet = new UserLoginRet(); //保存登录成功后返回的票据信息
								// Reads the stored login state into loginRet; its ret must also be
								// 0 before the login counts.
								YSDKApi.getLoginRecord(loginRet);
								if (loginRet.ret != 0){
									//拉取登录态失败
									YSDKApi.logout();
								}else{
									//游客登录成功
									if(ret.getLoginType()==2)
									{
										//登录类型为2时不调用防沉迷开始
									}else{
										YSDKApi.setAntiAddictGameStart();
									}
									
									// The flag is what lets onCreate skip isysdk() on later
									// launches; apply() writes it asynchronously.
									editor.putString("ysdk", "yes").apply();
									Toast.makeText(Welgame.this, "该账号已完成实名认证", Toast.LENGTH_LONG).show();
								}
					    	}
						}
					});
					
					YSDKApi.login(ePlatform.Guest); //游客登录
				}
			}, 2000);
			
			
			// When the real-name registration window closes, a non-cancelable dialog offers either
			// a retry, which reruns isysdk() from the network check, or leaving the game.
			YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
				
				@Override
				public void onWindowClose() {
					new AlertDialog.Builder(Welgame.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(false).setTitle("游戏温馨提示").setMessage("根据国家防沉迷通知的相关要求和最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。").setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isysdk();
							dialog.dismiss();
						}
					}).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							dialog.dismiss();
						}
					}).create().show();
				}
			});
		}
	}
	 //将结果转交 YSDK 处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Compares the package name from PackageManager with a fixed literal and finishes on a
	 * mismatch; a failed lookup is only printed, and the activity stays open.
	 */
	public void getPackagename(){
		try
		{
			 PackageManager manager = getPackageManager();
			 PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			 String packageName = info.packageName;
 
			 if(!packageName.equals("lqs.kaisi.kdlianliankan")){
				 finish();
			 }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The title uses an anticipate-overshoot interpolator; buttons 4 and 2 share one push-in
	 * animation and buttons 5 and 3 share one push-out animation. It is called from onCreate and
	 * again from every onResume, so on first start the animations begin in onCreate and are
	 * restarted in onResume.
	 */
	public void animation(){
		Animation animation = AnimationUtils.loadAnimation(Welgame.this, R.anim.slide_down_out);
		animation.setInterpolator(AnimationUtils.loadInterpolator(Welgame.this,  android.R.anim.anticipate_overshoot_interpolator));
		name_view.startAnimation(animation);
		
		Animation animation2 = AnimationUtils.loadAnimation(Welgame.this, R.anim.push_left_out);
		Animation animation3 = AnimationUtils.loadAnimation(Welgame.this, R.anim.push_left_in);
		button4.startAnimation(animation3);
		button5.startAnimation(animation2);
		button2.startAnimation(animation3);
		button3.startAnimation(animation2);
		
		// Fill-after keeps each button at its end position once the animation ends instead of
		// snapping back.
		animation3.setFillAfter(true);
		animation2.setFillAfter(true);
	}
	
	/**
	 * Opens the "music" preferences and keeps one editor for later writes of "ysdk" and "ccy"; the
	 * "guanmusic" key is removed on every start.
	 */
	public void shared(){
		pre = getSharedPreferences("music", MODE_PRIVATE);
		editor=pre.edit();
		editor.remove("guanmusic");
		editor.apply();
		
	}		
	
	/**
	 * Attaches an ExplosionField to the window and bursts the clicked view; onClick calls it for
	 * every click, the two text links included.
	 */
	public void particle(View v){
		ExplosionField explosionField = ExplosionField.attach2Window(Welgame.this);
		explosionField.explode(v);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(final View v) {
		particle(v);
		switch (v.getId()) {	
		case R.id.button2:
			// Set before the delayed launch, so the flag is already true when GameActivity starts.
			Goal_mode= true;
			MobclickAgent.onEvent(Welgame.this, "wuj");
			// The launch waits 1000 ms while the explosion from particle(v) plays; the music
			// pauses only once the game has been started.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setClass(Welgame.this, GameActivity.class);
					startActivity(intent);
					player.pause();
				}
			}, 1000);

			break;
			
		case R.id.button3:
			MobclickAgent.onEvent(Welgame.this, "ccy_game");
			Intent intent2 = new Intent();
			intent2.setClass(Welgame.this, FirstActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			// commit() writes synchronously; once "ccy" exists, Back in out() goes straight to the
			// exit dialog instead of the invitation.
			editor.putString("ccy", "yes").commit();
			break;

			
		// Starts GameActivity with neither mode flag set, after the same 1000 ms delay.
		case R.id.button4:
			MobclickAgent.onEvent(Welgame.this, "put");
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setClass(Welgame.this, GameActivity.class);
					startActivity(intent);
					player.pause();
				}
			}, 1000);
			
			break;
		case R.id.button5:
			MobclickAgent.onEvent(Welgame.this, "baib");
			Level_mode= true;
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setClass(Welgame.this, GameActivity.class);
					startActivity(intent);
					player.pause();
				}
			}, 1000);
			
			break;
		case R.id.button6:
			// Switches playback and the button image together, then flips musicState so onResume
			// restores the same choice.
			if(musicState) {
				button6.setBackgroundResource(R.drawable.btn_music_disabled);
				player.pause();
			}
			else  {
				button6.setBackgroundResource(R.drawable.btn_music);
				player.start();			
			}
			musicState=!musicState;
			
			break;
		// Both links open YhyszcActivity, passing the page address as "url" and the screen title
		// as "label".
		case R.id.yhxy:
			Intent intent4 = new Intent();
			intent4.putExtra("url", "https://www.studio.example/yhxyContent.htm"); 
			intent4.putExtra("label", "用户协议"); 
			intent4.setClass(Welgame.this, YhyszcActivity.class);
			startActivity(intent4);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		
		case R.id.yszc:
			Intent intent5 = new Intent();
			intent5.putExtra("url", "https://www.studio.example/yszc.htm"); 
			intent5.putExtra("label", "隐私政策"); 
			intent5.setClass(Welgame.this, YhyszcActivity.class);
			startActivity(intent5);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		default:
			break;
		}
	}
	
	
	
	private void hideTitleBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);   //去除标题栏   
	}
	
	/**
	 * Returning from any launched screen clears both mode flags, replays the entry animations and
	 * applies musicState to the player and button6.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Level_mode = false;
		Goal_mode = false;
		animation();
		if(musicState)
		{
			player.setLooping(true);
			player.start();
			button6.setBackgroundResource(R.drawable.btn_music);
		}
		else
		{
			button6.setBackgroundResource(R.drawable.btn_music_disabled);
			player.pause();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		player.pause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// release() frees the player, so it must not be used after this point.
		player.release();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back routes it through out() instead of finishing directly.
		if (keyCode== KeyEvent.KEYCODE_BACK ) {
			out();
			return true;
	}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * If "ccy" was ever stored, shows the ad exit dialog. Otherwise a non-cancelable invitation
	 * either opens FirstActivity and stores "ccy", or finishes the activity.
	 */
	public void out(){
		if(pre.getString("ccy", null) != null){
			outAd();
		}else{
			new AlertDialog.Builder(this).setCancelable(false).setTitle("看图猜成语").setMessage("不打算试试猜成语游戏嘛？").setPositiveButton("开始游戏", new DialogInterface.OnClickListener() {  
	            
	            @Override  
	            public void onClick(DialogInterface dialog, int which) {  
	            	Intent intent2 = new Intent();
					intent2.setClass(Welgame.this, FirstActivity.class);
					startActivity(intent2);
					editor.putString("ccy", "yes").commit();
	    		}  
	        }).setNegativeButton("没兴趣！", new DialogInterface.OnClickListener() {  
	            @Override  
	            public void onClick(DialogInterface dialog, int which) { 
	            	finish();
	            	overridePendingTransition(R.anim.fade, R.anim.hold);
	            }  
	        }).show();
		}
	}
	
	public void Myback() { 
		finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * Builds the exit dialog from the game_out layout and loads one native ad into img_poster
	 * through a new adMgr, whose constructor also starts loading a reward video. outNative closes
	 * both the dialog and the activity; showNative only closes the dialog.
	 */
	public void outAd(){
		final Dialog dialog = new Dialog(Welgame.this,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(R.layout.game_out);
		Button buttonWx = (Button)dialog.findViewById(R.id.outNative);
		Button buttonShare = (Button)dialog.findViewById(R.id.showNative);
        img_poster = (ViewGroup) dialog.findViewById(R.id.img_poster);
        adMgr mgr = new adMgr(Welgame.this);
        mgr.mubanysloadAd(img_poster);
		buttonWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
                Myback();
			}
		});
		buttonShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
