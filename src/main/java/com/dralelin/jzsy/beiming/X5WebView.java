/*
 * The game page's X5 WebView, with JavaScript and DOM storage switched on in the constructor that
 * layout inflation calls.
 */
package com.dralelin.jzsy.beiming;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 游戏页面所用的X5 WebView
 */
public class X5WebView extends WebView {

  public X5WebView( Context context, AttributeSet attributeSet )
  {
    super( context, attributeSet );
    WebSettings settings = getSettings();
    settings.setJavaScriptEnabled( true );
    settings.setDomStorageEnabled( true );
  }
}
