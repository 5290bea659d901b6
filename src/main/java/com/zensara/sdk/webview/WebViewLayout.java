/*
 * A RelativeLayout holding one WebView that fills the parent and is aligned to its bottom;
 * getWebView returns that view for loading content.
 */
package com.zensara.sdk.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.selnelin.rzjft.R;

public final class WebViewLayout extends RelativeLayout
{
	private WebView webView;

	public WebViewLayout(Context context)
	{
		super(context);

		webView = new WebView(context);
		webView.setId(R.attr.mediaRouteControllerSecondaryTextStyle);
		// Tells the window this view is not a scroll container when it decides whether to resize
		// or pan for the soft keyboard.
		webView.setScrollContainer(false);
		{
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			webView.setLayoutParams(layoutParams);
		}
		addView(webView);
	}

	public final WebView getWebView()
	{
		return webView;
	}
}
