/*
 * Shows a web page in a WebView with JavaScript enabled, taking the URL from "extra_web_url" and
 * the title resource from "extra_web_title", with web_title_1 as the default. The back control is
 * wired to WebCloseListener, and finish adds the right_exit animation.
 */
package com.taldatec.scar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class WebActivity extends BaseActivity {

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.right_exit);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		((TextView)this.findViewById(R.id.bar_title)).setText(getString(getIntent().getIntExtra("extra_web_title", R.string.web_title_1)));
		findViewById(R.id.back).setOnClickListener(new WebCloseListener(this));
		String url = getIntent().getStringExtra("extra_web_url");
		WebView webview = (WebView)findViewById(R.id.treaty);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDefaultTextEncodingName("utf-8"); 
		webview.loadUrl(url);
	}

}
