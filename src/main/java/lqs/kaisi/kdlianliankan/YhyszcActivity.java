/*
 * Shows one web page in a WebView, taking its address from the "url" extra and the window title
 * from the "label" extra; the back button finishes the activity.
 */
package lqs.kaisi.kdlianliankan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class YhyszcActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhyszcactivity);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url"); 
		String label = intent.getStringExtra("label"); 
		setTitle(label);
		
		Button back = (Button)findViewById(R.id.back);
		WebView webView = (WebView)findViewById(R.id.webview);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			// Loads every followed link in this same WebView and returns true, so navigation never
			// hands the link to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
}
