/*
 * Launch activity that gates startup on a stored consent flag. onCreate turns off the platform's
 * hidden-API warning and then runs userpolicy. If the "gamesp_yhxy" preferences already hold a
 * "userpolicy" value, userpolicy continues at once. Otherwise it shows a dialog that cannot be
 * dismissed by tapping outside and waits for accept or close. Every route forward ends in
 * goactivity, which starts the ad and analytics SDKs and opens Welgame after two seconds. A second
 * route through permission requests (request code 100) also ends in goactivity, and presses of the
 * back key that reach the activity are swallowed.
 */
package lqs.kaisi.kdlianliankan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstGame extends BaseActivity {
    /**
     * Preferences file that holds the consent flag; userpolicy assigns it, and the accept button's
     * listener writes to it.
     */
    private SharedPreferences gamesp;
    /**
     * Permissions that checkAndRequestPermissions found missing; the "grant" button in the
     * explanation dialog asks for this same list again.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstgame);
        // Runs before userpolicy, so the warning flag is set before any dialog can appear.
        closeAndroidPDialog();
        this.userpolicy();
    }

    /**
     * Common exit of the consent and permission flows: the SDKs are started first, and navigation
     * is then deferred so the splash layout stays on screen.
     */
    public void goactivity() {
        initsdk();
        // A Handler made without a looper binds to the calling thread, which is the main thread
        // here, so the runnable may start activities.
        Handler handler = new Handler();
        // 2000 ms delay; the next screen opens about two seconds after consent, whether or not the
        // SDK start callbacks have fired.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent(FirstGame.this, Welgame.class);
                startActivity(it);
                // Finishing removes this screen from the back stack, so back from Welgame does not
                // return to the splash.
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);//动画
            }
        }, 2000);
    }
    /**
     * Configures the GDT ad SDK and the Umeng analytics SDK. It is reached only through
     * goactivity, so in the userpolicy flow it runs only after consent is given now or was stored
     * earlier.
     */
    public void initsdk() {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(map);

        // Initializes without starting; start on the next statement begins the SDK's work.
        GDTAdSdk.initWithoutStart(getApplicationContext(), "YOUR_GDT_APP_ID");
        // Both callbacks are empty, so a failed start is ignored and the app proceeds as if it
        // succeeded.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
            }

            @Override
            public void onStartSuccess() {
            }
        });

        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,"");//声明类型为手机类型
        //设置页面采集模式为AUTO模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
    /**
     * Reads the consent flag. When it is absent, it builds the consent dialog and wires four
     * controls: two links that open documents, an accept button and a close text. When the flag is
     * present, it goes straight to goactivity.
     */
    public void userpolicy() {
        gamesp = this.getSharedPreferences("gamesp_yhxy", Activity.MODE_PRIVATE);
        // The default is null, so any stored string counts as consent; only "yes" is ever written.
        String yhxy = gamesp.getString("userpolicy", null);
        if (yhxy == null) {
            final Dialog dialoga = new Dialog(this, R.style.dialog);
            dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialoga.setContentView(R.layout.yhxyyszx_diglog);
            dialoga.setCancelable(false);//点击空白处不关闭对话框
            dialoga.show();

            TextView yhxy3 = (TextView) dialoga.findViewById(R.id.yhxy);
            TextView yszc3 = (TextView) dialoga.findViewById(R.id.yszc);
            Button gogame3 = (Button) dialoga.findViewById(R.id.gogame);
            TextView close3 = (TextView) dialoga.findViewById(R.id.close);

            // setFlags replaces every paint flag with underline alone, which clears anti-aliasing;
            // the next line turns it back on. The same pair follows for the second link.
            yhxy3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            yhxy3.getPaint().setAntiAlias(true);
            yszc3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            yszc3.getPaint().setAntiAlias(true);

            // Closing stores nothing, so the dialog appears again on the next launch.
            close3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialoga.dismiss();
                    finish();
                }
            });
            gogame3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialoga.dismiss();
                    // commit writes synchronously, so the flag is saved before the two-second wait
                    // begins.
                    gamesp.edit().putString("userpolicy", "yes").commit();
                    goactivity();
                    overridePendingTransition(R.anim.fade, R.anim.hold);//动画
                }
            });
            // Opens YhyszcActivity with the "url" and "label" extras; the dialog stays showing
            // underneath and is there again on return.
            yhxy3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("url", "https://www.studio.example/yhxyContent.htm");
                    it.putExtra("label", "用户协议");
                    it.setClass(FirstGame.this, YhyszcActivity.class);
                    startActivity(it);
                }
            });
            yszc3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("url", "https://www.studio.example/yszc.htm");
                    it.putExtra("label", "隐私政策");
                    it.setClass(FirstGame.this, YhyszcActivity.class);
                    startActivity(it);
                }
            });
        } else {
            // Consent was stored on an earlier launch, so no dialog is shown.
            goactivity();
        }
    }




    /**
     * Collects the three dangerous permissions that are not yet granted. If none are missing it
     * proceeds immediately; otherwise it requests them with code 100, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkAndRequestPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }


        if (mNeedRequestPMSList.size() == 0) {
            goactivity();
        } else {
            // Presized array, so toArray fills it in place rather than allocating a new one.
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(this, temp, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 100 is handled. The decision comes from hasNecessaryPMSGranted, not from
        // grantResults.
        if (requestCode == 100) {
            if (hasNecessaryPMSGranted()) {
                goactivity();
            } else {
                // 如果用户没有授权，那么应该说明意图。
                AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
                        .setMessage("应用缺少一些权限授权，部分功能可能无法正常使用。如有需要，请点击\"授予权限\"完成授权。")
                        .setPositiveButton("授予权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks again for the same list; the answer comes back to this
                                // method, so the dialog can repeat until the check passes or "not
                                // now" is chosen.
                                String[] temp = new String[mNeedRequestPMSList.size()];
                                mNeedRequestPMSList.toArray(temp);
                                ActivityCompat.requestPermissions(FirstGame.this, temp, 100);
                            }
                        })
                        .setNegativeButton("暂不授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining still continues into the app with whatever permissions
                                // are held.
                                goactivity();
                            }
                        })
                        .create();
                dialog.show();
            }
        }
    }

    /**
     * Returns true only when READ_PHONE_STATE is granted and at least one of storage or coarse
     * location is also granted. For example, phone and location granted with storage denied gives
     * true; phone denied gives false whatever else is granted.
     */
    private boolean hasNecessaryPMSGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Two independent try blocks, so a failure in the first does not skip the second. Every
     * exception is printed and swallowed, so onCreate continues on platforms that lack these
     * members.
     */
    private static void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Sets the ActivityThread's mHiddenApiWarningShown to true, so the platform treats its
            // hidden-API warning as already shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the default back handling never runs for back
        // presses delivered to this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
