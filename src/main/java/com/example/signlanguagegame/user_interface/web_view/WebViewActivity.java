/*
 * Shows one web page: a caller builds the start intent with the page address, onCreate reads that
 * address back and loads it into the layout's web view, and the close button finishes the
 * activity.
 */
package com.example.signlanguagegame.user_interface.web_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

import com.example.signlanguagegame.R;
import com.jalvabex.jassdk.JASError;

import org.apache.commons.lang3.StringUtils;

public final class WebViewActivity extends Activity
{

	/**
	 * Both buildIntentForStartActivity and onCreate use this key, so changing it in one place
	 * changes it for both.
	 */
	@NonNull
	private static final String INTENT_KEY_WEB_URL = "INTENT_KEY_WEB_URL";
	
	@NonNull
	private String m_WebURL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web_view);
		// A missing extra becomes an empty string through defaultString, so m_WebURL keeps its
		// non-null contract before uiSetupWebView loads it.
		m_WebURL = StringUtils.defaultString(getIntent().getStringExtra(INTENT_KEY_WEB_URL));
		uiSetupWebView();
	}
	
	@NonNull
	public static Intent buildIntentForStartActivity(@NonNull Context context, @NonNull String webURL)
	{
		JASError.whenNull(context);
		final Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(INTENT_KEY_WEB_URL, webURL);
		return intent;
	}
	
	public void onButtonClose(View sender)
	{
		finish();
	}
	
	private void uiSetupWebView()
	{
		WebView webView = (WebView)findViewById(R.id.web_view_web_view);
		webView.loadUrl(m_WebURL);
	}
	
}
