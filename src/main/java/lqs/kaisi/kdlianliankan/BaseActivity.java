package lqs.kaisi.kdlianliankan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

/**
 * Common superclass of the screens: each one gets its own adMgr when it is created.
 */
public class BaseActivity extends Activity {
    public adMgr admgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        admgr = new adMgr(this);
    }

    /**
     * Hides the navigation bar while the given dialog's window is shown.
     */
    public void hideNavigationBar2(Dialog dialog) {
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
