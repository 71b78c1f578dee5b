/*
 * Displays a bundled HTML page from the app's asset folder in a WebView and closes on the OK view,
 * since the activity is its own click listener and onClick finishes unconditionally.
 */
package com.fennevo.photowrite_free_v1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows the about page shipped in the assets. OK closes it.
 */
public class AboutApp extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_app);
		WebView webView = (WebView)findViewById(R.id.webViewInAboutApp);
		webView.loadUrl("file:///android_asset/about.html");
		findViewById(R.id.okInAboutApp).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
