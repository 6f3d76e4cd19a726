/*
 * Shows the end-of-round screen. onCreate picks a message background from the "msg" extra and
 * fills the combo total from preferences and the "best" extra. A 500 ms timer then fades in the
 * message, total, menu button and next button, one per tick. When the last button appears, the
 * timer stops and cp_adshow picks either an interstitial or a bottom banner, based on a launch
 * counter in preferences and a remote ratio. Ads and the hongbao panel appear only when the stored
 * "adshow" string is non-null, and remote config also supplies that panel's texts and clipboard
 * value.
 */
package lqs.kaisi.kdlianliankan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Timer;
import java.util.TimerTask;

public class Next extends BaseActivity implements View.OnClickListener, UnifiedBannerADListener, UnifiedInterstitialADListener {
    private TextView text_msg,text_timeTotal;
    private Button btn_next,btn_menu;
    private Animation transparent01,transparent02,transparent03,transparent04,transparent05;
    /**
     * Counts timer ticks; it is written only on the timer thread, and each tick passes its own
     * copy to the UI thread.
     */
    int time_count = 0;
    /**
     * The "music" preferences file holds the adshow flag, the ad launch counter and
     * best_clear_count.
     */
    private SharedPreferences pre;
    private SharedPreferences.Editor editor;
    private UnifiedInterstitialAD iad;
    UnifiedBannerView banner;
    /**
     * Divisor for the interstitial rule in cp_adshow; ad_controller resets it to 2 or to the
     * remote "ad_x" value before each use.
     */
    int x = 2;
    /**
     * Stays null until something writes "adshow"; while null, no ad is requested and the hongbao
     * panel stays hidden.
     */
    String showAd;
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before content is set, so this call must stay
        // ahead of setContentView.
        hideTitleBar();
        overridePendingTransition(R.anim.fade, R.anim.hold);
        setContentView(R.layout.next);
        pre = getSharedPreferences("music", MODE_PRIVATE);
        editor = pre.edit();
        // Read once here; btn_show's final tick and hongbao both rely on this value already being
        // loaded.
        showAd = pre.getString("adshow", null);
        text_msg = (TextView) findViewById(R.id.text_message);
        text_timeTotal = (TextView) findViewById(R.id.text_timeTotal);
        btn_menu = (Button) findViewById(R.id.menu_imgbtn);
        btn_next = (Button) findViewById(R.id.next_imgbtn);
        transparent01=AnimationUtils.loadAnimation(this, R.anim.fade);
        transparent02=AnimationUtils.loadAnimation(this, R.anim.fade);
        transparent03=AnimationUtils.loadAnimation(this, R.anim.fade);
        transparent04=AnimationUtils.loadAnimation(this, R.anim.fade);
        transparent05=AnimationUtils.loadAnimation(this, R.anim.fade);
        // Starts the staggered reveal; the views it animates are looked up on the lines just
        // above.
        btn_show();
        // The panel's texts and visibility are settled now, while the rest of the screen is still
        // being revealed.
        hongbao();
        Bundle extras = getIntent().getExtras();
        String msg = extras.getString("msg");
        extras.getInt("time");
        String best = extras.getString("best");
        // A msg value matching none of these codes leaves the layout's own background on the
        // message view.
        if (msg.equals("bcbc")) {
            text_msg.setBackgroundResource(R.drawable.toast_bcbc);
        } else if (msg.equals("jstsl")) {
            text_msg.setBackgroundResource(R.drawable.toast_jstsl);
        } else if (msg.equals("xjlcs")) {
            text_msg.setBackgroundResource(R.drawable.toast_xjlcs);
        }else if (msg.equals("jxjyo")) {
            text_msg.setBackgroundResource(R.drawable.toast_jxjyo);
        }else if (msg.equals("tzsb")) {
            text_msg.setBackgroundResource(R.drawable.toast_tzsb);
        }else if (msg.equals("tzcg")) {
            text_msg.setBackgroundResource(R.drawable.toast_tzcg);
        }

        // The stored best combo comes first, then the caller's "best" text on a second line.
        text_timeTotal.setText("最佳连击："+pre.getInt("best_clear_count", 0)+"\n"+best);

        btn_menu.setOnClickListener(this);
        btn_next.setOnClickListener(this);

    }

    /**
     * With a 1 ms delay and a 500 ms period, tick 1 does nothing and ticks 2 to 5 land at about
     * 0.5, 1.0, 1.5 and 2.0 seconds.
     */
    public void btn_show() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time_count++;
                // time_count is bumped on the timer thread, but views may only be touched on the
                // UI thread. Each tick hands its own count over, so a busy UI thread skips no step.
                final int tick = time_count;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tick == 2) {
                            text_msg.startAnimation(transparent02);
                            text_msg.setVisibility(View.VISIBLE);
                        } else if (tick == 3) {
                            text_timeTotal.startAnimation(transparent03);
                            text_timeTotal.setVisibility(View.VISIBLE);
                        } else if (tick == 4) {
                            btn_menu.startAnimation(transparent04);
                            btn_menu.setVisibility(View.VISIBLE);
                        } else if (tick == 5) {
                            btn_next.startAnimation(transparent05);
                            btn_next.setVisibility(View.VISIBLE);
                            // Cancelling here makes tick 5 the last one, so cp_adshow runs once
                            // per screen.
                            timer.cancel();
                            cp_adshow();
                        }
                    }
                });
            }
        }, 1, 500);
    }



    /**
     * Adds a fresh wrapper layout pinned bottom-centre over the content, then creates and loads a
     * banner into it, reporting to this activity's listener methods.
     */
    public void adbanner() {
        if(showAd!=null){
            LinearLayout ll = new LinearLayout(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            addContentView(ll,lp);
                if (banner != null) {
                    ll.removeView(banner);
                    banner.destroy();
                }
                String posID ="YOUR_BANNER_POS_ID";
                this.banner = new UnifiedBannerView(Next.this, posID, Next.this);
                ll.addView(banner);
                banner.loadAD();
        }
    }


    /**
     * Each shown screen bumps the stored counter before choosing. With x = 2, counts 1, 2, 4 and 6
     * get an interstitial and counts 3 and 5 a banner; with x = 3, it is 1, 3, 6 and 9.
     */
    public void cp_adshow(){
        ad_controller();
        if(showAd!=null){
            int count = pre.getInt("count", 0);
            editor.putInt("count", ++count);
            editor.commit();
            if(count==1||count%x==0){
                if (iad != null) {
                    iad.close();
                    iad.destroy();
                    iad = null;
                }
                if (iad == null) {
                    // The interstitial is only loaded here; it is shown later from onADReceive,
                    // once loading finishes.
                    iad = new UnifiedInterstitialAD(Next.this, "YOUR_INTERSTITIAL_POS_ID", this);
                }
                iad.loadAD();
            }else{
               adbanner();
            }
        }
    }

    /**
     * Refreshes remote config and reads "ad_x"; an empty value falls back to a divisor of 2.
     */
    public void ad_controller(){
        OnlineConfigAgent.getInstance().updateOnlineConfig(Next.this);
        String ad_x = OnlineConfigAgent.getInstance().getConfigParams(Next.this, "ad_x");
        if(ad_x.equals("")){
            x = 2;
        }else{
            x  = Integer.parseInt(ad_x);
        }
    }

    @Override
    public void onClick(View view) {

        // Both buttons close this screen and differ only in which static flag they raise on
        // GameActivity.
        switch (view.getId()) {
            case R.id.menu_imgbtn:
                finish();
                GameActivity.game_out = true;
                break;
            case R.id.next_imgbtn:
                finish();
                GameActivity.restart = true;
                break;
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();

    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is always set, because onCreate calls btn_show; cancelling again also stops ticks
        // if the screen closes early.
        timer.cancel();
        if (iad != null) {
            iad.destroy();
        }
        if (banner != null) {
            banner.destroy();
        }
    }
    private void  hideTitleBar(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses skip the default handling in super, so the player leaves through the menu
        // or next button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The remote "zhifubao" value is copied to the clipboard on every call, even when the app
     * launch is switched off. When "open_zhifubao" is "true", the payment app is launched and the
     * remote message is toasted.
     */
    public void init_zhifubao(){
        OnlineConfigAgent.getInstance().updateOnlineConfig(Next.this);
        String openValue = OnlineConfigAgent.getInstance().getConfigParams(Next.this, "zhifubao");
        String zhifubao = OnlineConfigAgent.getInstance().getConfigParams(Next.this, "open_zhifubao");
        String zhifubao_msg = OnlineConfigAgent.getInstance().getConfigParams(Next.this, "open_zhifubao_msg");
        ClipboardManager cmb = (ClipboardManager) Next.this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", openValue);
        cmb.setPrimaryClip(mClipData);
        if (zhifubao.equals("true")) {
            try {
                PackageManager packageManager = Next.this.getPackageManager();
                // The launch intent is null when that package is not installed; the exception
                // startActivity then throws lands in the catch below.
                Intent it = packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                startActivity(it);
                Toast.makeText(Next.this, zhifubao_msg, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(Next.this, "没有安装支付宝哦", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Remote "hongbao_btn_textz_zx" and "hongbao_text_zx" override the built-in label and
     * instructions, with empty values keeping the defaults.
     */
    public void hongbao(){
        LinearLayout hongbao = (LinearLayout) findViewById(R.id.hongbao_btn);
        TextView hongbao_btn_text = (TextView) findViewById(R.id.hongbao_btn_text);
        TextView hongbao_text = (TextView) findViewById(R.id.hongbao_text);
        OnlineConfigAgent.getInstance().updateOnlineConfig(Next.this);
        String zhifubao_btn = OnlineConfigAgent.getInstance().getConfigParams(Next.this, "zhifubao_btn");
        String hongbao_btn_textz_zx = OnlineConfigAgent.getInstance().getConfigParams(Next.this, "hongbao_btn_textz_zx");
        String hongbao_text_zx = OnlineConfigAgent.getInstance().getConfigParams(Next.this, "hongbao_text_zx");
        if(hongbao_btn_textz_zx.equals("")){
            hongbao_btn_text.setText("领取支付宝红包");
        }else{
            hongbao_btn_text.setText(hongbao_btn_textz_zx);
        }
        if(hongbao_text_zx.equals("")){
            hongbao_text.setText("1，每天可领一次，最高99元 2，可用于小卖部、超市等实体店消费 3，步骤：点击进入支付宝，在搜索框长按，粘贴红包码，立即领取红包！");
        }else{
            hongbao_text.setText(hongbao_text_zx);
        }

        // The panel becomes visible only when "zhifubao_btn" is "on" and ads are enabled.
        if(zhifubao_btn.equals("on")){
            if(showAd!=null){
                hongbao.setVisibility(View.VISIBLE);
            }
        }
        // The listener is attached even while the panel is hidden; it acts only once the panel is
        // visible and tapped.
        hongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init_zhifubao();
            }
        });
    }

    //-------广告返回----------

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    /**
     * Banner and interstitial loads share this callback; only the interstitial is shown here, and
     * the null check skips the case where none was created.
     */
    @Override
    public void onADReceive() {
        if (iad != null) {
            iad.show();
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADClosed() {

    }
}
