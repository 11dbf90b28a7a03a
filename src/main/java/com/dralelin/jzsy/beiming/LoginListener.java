/*
 * Turns a login result into the game page. Success builds the home URL with UID, username, channel
 * and token query parameters, stores it in currentUrl, loads it, and has the cache interceptor
 * load it too. A failed login closes the activity, and a cancel does nothing.
 */
package com.dralelin.jzsy.beiming;

import android.net.Uri;

import com.bmxiaomi.Extend;
import com.bmxiaomi.entity.UserInfo;
import com.bmxiaomi.notifier.LoginNotifier;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

class LoginListener implements LoginNotifier {
  final MainActivity activity;

  LoginListener( MainActivity activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onCancel()
  {
  }

  @Override
  public void onFailed( String code, String message )
  {
    activity.finish();
  }

  @Override
  public void onSuccess( UserInfo userInfo )
  {
    // A null user info is skipped, so the web view loads nothing.
    if (userInfo != null) {
      System.out.println( "登陆成功\n\rUserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName() );
      // Username and token are URI-encoded, while UID and channel type go in as they are. Example:
      // UID 42 and name "a b" give "...index.php?UID=42&username=a%20b&channelID=...&token=...".
      activity.currentUrl = activity.homeUrl + "?UID=" + userInfo.getUID() + "&username=" + Uri.encode( userInfo.getUserName() ) + "&channelID=" + Extend.getInstance().getChannelType()
          + "&token=" + Uri.encode( userInfo.getToken() );
      activity.webView.loadUrl( activity.currentUrl );
      // The web view's own user agent string is passed so the interceptor's request carries the
      // same agent as the page.
      WebViewCacheInterceptorInst.getInstance().loadUrl( activity.currentUrl,
          activity.webView.getSettings().getUserAgentString() );
    }
  }
}
