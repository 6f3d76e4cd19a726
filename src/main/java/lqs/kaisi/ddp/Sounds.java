/*
 * Keeps one lazily created instance that holds a single SoundPool with four effects, loaded when
 * the instance is first built. Each play method plays its effect only when its flag is true;
 * callers here pass FirstActivity.isMusic.
 */
package lqs.kaisi.ddp;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import lqs.kaisi.kdlianliankan.R;

public class Sounds {
	private SoundPool sounds;
	private int choose, game_win, error,btn;
	private static Sounds instance;
	private Sounds(Context context) {
		loadSound(context);
	}

	// 单例模式
	public static Sounds getInstance(Context context) {
		if (instance == null) {
			instance = new Sounds(context);
		}
		return instance;
	}
	// 加载音效方法
	public void loadSound(Context context) {
		// 设置最多容纳25条流，使用音乐流
		sounds = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
		choose = sounds.load(context, R.raw.cancel, 1);
		game_win = sounds.load(context, R.raw.coin, 1);
		error=sounds.load(context, R.raw.error, 1);
		btn=sounds.load(context, R.raw.btnm, 1);
	}
	public void playGame_win(boolean mode) {
		if(mode==true){
			sounds.play(game_win, 1, 1, 1, 0, 1);
		}
	}
	public void playBtn(boolean mode) {
		if(mode==true){
			sounds.play(btn, 1, 1, 1, 0, 1);
		}
	}
	public void playError(boolean mode) {
		if(mode==true){
			sounds.play(error, 1, 1, 1, 0, 1);
		}
	}
	public void playChoose(boolean mode) {
		if(mode==true){
			sounds.play(choose, 1, 1, 1, 0, 1);
		}
	}
	public void releaseSounds() {
		if (sounds != null) {
			sounds.release();
		}
	}
}
