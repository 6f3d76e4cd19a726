/*
 * Lazily created singleton that loads sixteen game sound clips into one SoundPool and keeps each
 * sample id in a field. Each play method checks a caller-supplied boolean, so callers pass their
 * sound-on setting on every call. playlianji picks one of five numbered clips. releaseSounds frees
 * the pool but leaves the singleton in place, and calling loadSound again builds a fresh pool.
 */
package lqs.kaisi.kdlianliankan;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class Sounds2 {

    /**
     * Created on the first getInstance call and never reset.
     */
    private static Sounds2 instance;
    // ----------  音效 -------- 
    private int ID_SOUND_CHOOSE;            // 音效：选择 
    private int ID_SOUND_DISAPEAR;          // 音效：消失 
    private int ID_SOUND_WIN;               // 音效：胜利 
    private int ID_SOUND_LOSE;              // 音效：失败
    private int ID_SOUND_REFRESH;           // 音效：刷新
    private int ID_SOUND_TIP;               // 音效：提示
    private int ID_SOUND_ERROR;             // 音效：错误
    private int ID_SOUND_readygo;           // 音效：准备开始
    private int ID_SOUND_hongbao;           // 音效：红包
    private int alarm;                      // 音效：时间警告
    private int good;                       // 音效：好

    private int one;
    private int two;
    private int three;
    private int four;
    private int five;

    private SoundPool sounds;               // 音效池 

    /**
     * Returns the instance of the Sounds object. 
     */
    public static Sounds2 getInstance(Context context) {
        // Unsynchronized check, so callers are expected to come from one thread. Only the first
        // caller's context is used for loading; contexts passed later are ignored.
        if (instance == null) {
            instance = new Sounds2(context);
        }
        return instance;
    }

    /**
     * Creates the Sounds object
     */
    private Sounds2(Context context) {
        loadSound(context);
    }

    /**
     * 加载游戏音效
     */
    public void loadSound(Context context) {
        // At most 25 clips can sound at once, all on the music stream.
        sounds = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
        // load returns a sample id at once while decoding continues in the background; a play call
        // made before its sample is ready produces no sound.
        ID_SOUND_CHOOSE = sounds.load(context, R.raw.choose, 1);
        ID_SOUND_DISAPEAR = sounds.load(context, R.raw.disappear1, 1);
        ID_SOUND_WIN = sounds.load(context, R.raw.win, 1);
        ID_SOUND_LOSE = sounds.load(context, R.raw.lose, 1);
        ID_SOUND_REFRESH = sounds.load(context, R.raw.item1, 1);
        ID_SOUND_TIP = sounds.load(context, R.raw.item2, 1);
        // Field names do not match resource names: this error sound is loaded from R.raw.alarm,
        // while the alarm field holds R.raw.timewarning.
        ID_SOUND_ERROR = sounds.load(context, R.raw.alarm, 1);
        ID_SOUND_readygo = sounds.load(context, R.raw.readygoo, 1);
        ID_SOUND_hongbao = sounds.load(context, R.raw.hongbao, 1);
        alarm = sounds.load(context, R.raw.timewarning, 1);
        good = sounds.load(context, R.raw.sound_good, 1);

        one = sounds.load(context, R.raw.one, 1);
        two = sounds.load(context, R.raw.two, 1);
        three = sounds.load(context, R.raw.there, 1);
        four = sounds.load(context, R.raw.four, 1);
        five = sounds.load(context, R.raw.five, 1);

    }



    /**
     * Maps isword 1 to 5 onto the five numbered clips; any other value plays nothing. For example,
     * isword 3 plays the clip loaded from R.raw.there.
     */
    public void playlianji(boolean sound,int isword) {
        if (sound) {
            switch (isword) {
                case 1:
                    // Arguments: left and right volume 1, priority 1, loop 0 (play once) and
                    // normal rate 1.0; every play method here uses the same values.
                    sounds.play(one, 1, 1, 1, 0, 1.0f);
                    break;
                case 2:
                    sounds.play(two, 1, 1, 1, 0, 1.0f);
                    break;
                case 3:
                    sounds.play(three, 1, 1, 1, 0, 1.0f);
                    break;
                case 4:
                    sounds.play(four, 1, 1, 1, 0, 1.0f);
                    break;
                case 5:
                    sounds.play(five, 1, 1, 1, 0, 1.0f);
                    break;
            }
        }
    }
    public void playCHOOSE(boolean sound) {
        if (sound) {
            sounds.play(ID_SOUND_CHOOSE, 1, 1, 1, 0, 1.0f);
        }
    }
    public void playAlarm(boolean sound) {
        if (sound) {
            sounds.play(alarm, 1, 1, 1, 0, 1.0f);
        }
    }
    public void playGood(boolean sound) {
        if (sound) {
            sounds.play(good, 1, 1, 1, 0, 1.0f);
        }
    }
    public void playDISAPEAR(boolean sound) {
        if (sound) {
            sounds.play(ID_SOUND_DISAPEAR, 1, 1, 1, 0, 1.0f);
        }
    }
    public void playWIN(boolean sound) {
        if (sound) {
            sounds.play(ID_SOUND_WIN, 1, 1, 1, 0, 1.0f);
        }
    }
    public void playLOSE(boolean sound) {
        if (sound) {
            sounds.play(ID_SOUND_LOSE, 1, 1, 1, 0, 1.0f);
        }
    }
    public void playREFRESH(boolean sound) {
        if (sound) {
            sounds.play(ID_SOUND_REFRESH, 1, 1, 1, 0, 1.0f);
        }
    }
    public void playTIP(boolean sound) {
        if (sound) {
            sounds.play(ID_SOUND_TIP, 1, 1, 1, 0, 1.0f);
        }
    }
    public void playERROR(boolean sound) {
        if (sound) {
            sounds.play(ID_SOUND_ERROR, 1, 1, 1, 0, 1.0f);
        }
    }
    public void playreadygo(boolean sound) {
        if (sound) {
            sounds.play(ID_SOUND_readygo, 1, 1, 1, 0, 1.0f);
        }
    }
    public void playhongbao(boolean sound) {
        if (sound) {
            sounds.play(ID_SOUND_hongbao, 1, 1, 1, 0, 1.0f);
        }
    }
    /**
     * 释放音效池
     */
    public void releaseSounds() {
        // The null check guards only a pool that was never created; the field keeps pointing at
        // the released pool afterward.
        if (sounds != null) {
            sounds.release();
        }
    }
}
