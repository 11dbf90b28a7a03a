/*
 * Web view client for the game page. Page start is logged and shown as a toast, and page finish
 * hides the splash background image. On API 21 and above, every resource request goes through the
 * shared cache interceptor, converted with MainActivity's wrappers; below that, the base behavior
 * is kept.
 */
package com.dralelin.jzsy.beiming;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dralelin.jzsy.beiming.util.IoUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

class MainWebViewClient extends WebViewClient {

  final MainActivity activity;

  MainWebViewClient( MainActivity activity )
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onPageFinished( WebView webView, String url ) {
    super.onPageFinished( webView, url );
    // This runs on every finished page; INVISIBLE keeps the image's layout space.
    activity.bgImage.setVisibility( View.INVISIBLE );
  }

  @Override
  public void onPageStarted( WebView webView, String url, Bitmap favicon )
  {
    IoUtil.log( MainActivity.logTag, "onPageStarted URL==" + url );
    // A long toast with the URL appears on every page start.
    Toast.makeText( activity, "onPageStarted URL==" + url, Toast.LENGTH_LONG ).show();
    super.onPageStarted( webView, url, favicon );
  }

  @Override
  public void onReceivedSslError( WebView webView, SslErrorHandler handler, SslError sslError )
  {
    // The SSL error decision is left to the base class.
    super.onReceivedSslError( webView, handler, sslError );
  }

  @Override
  public WebResourceResponse shouldInterceptRequest( WebView view, String url )
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // This overload hands only the URL to the interceptor. A null result becomes null, so the
      // web view fetches the resource itself.
      return MainActivity.WrappedResponse.wrap(  WebViewCacheInterceptorInst.getInstance().interceptRequest( url )  );
    } else {
      return super.shouldInterceptRequest( view , url );
    }
  }

  @Override
  public WebResourceResponse shouldInterceptRequest( WebView webView, WebResourceRequest webResourceRequest )
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The request is wrapped first so its method and headers reach the interceptor too.
      return MainActivity.WrappedResponse.wrap( WebViewCacheInterceptorInst.getInstance().interceptRequest(
          MainActivity.WrappedRequest.wrap( webResourceRequest  ) ) );
    } else {
      return super.shouldInterceptRequest( webView , webResourceRequest );
    }
  }
}
