/*
 * Robolectric tests of the game activity reached through Launch: consent dialogs, permission
 * handling, sign-in through the stubbed channel SDK, the JavaScript bridge, back-key exit,
 * incoming links and teardown. Each test seeds the consent flags before starting. The helpers read
 * the WebView's shadow to find the last URL loaded, which is how the tests observe sign-in.
 */
package com.dralelin.jzsy.beiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.bm.plj.mi.R;
import com.bmxiaomi.entity.UserInfo;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * These are the permissions the activity asks for after consent; the tests only check their
   * count against the request.
   */
  static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  static ActivityController<? extends Activity> launch(boolean privacyAgreed, boolean agreementAgreed) throws Exception {
    // Each flag means its dialog must still be shown, hence the negation: privacyAgreed true
    // stores isYsxy false, so that dialog is skipped. commit() writes synchronously, before the
    // activity reads the flags.
    RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
        .putBoolean("isYsxy", !privacyAgreed).putBoolean("isYhxy", !agreementAgreed).commit();
    return Launch.start();
  }

  static MainActivity start(boolean privacyAgreed, boolean agreementAgreed) throws Exception {
    return (MainActivity) launch(privacyAgreed, agreementAgreed).get();
  }

  /** A start after both agreements, with the permissions granted: the game is signed in. */
  static MainActivity playing() throws Exception {
    // Granting the permissions first lets the activity sign in without waiting for a permission
    // result.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    return start(true, true);
  }

  static WebView view(MainActivity activity) {
    // The view is cast to the platform WebView so that Robolectric's shadow can report loads and
    // registered interfaces.
    return (WebView) activity.webView.getView();
  }

  static String loaded(MainActivity activity) {
    return shadowOf(view(activity)).getLastLoadedUrl();
  }

  static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  static void click(Dialog dialog, int id) {
    dialog.findViewById(id).performClick();
    // Idling runs whatever the click posted to the main looper before the test looks again.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void startShowsWhiteSplashThenGame() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof BaseApplication);
    Activity splash = Launch.splash();
    View shown = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
    // The only content is the view GameSplashActivity adds, painted with the activity's
    // getBackgroundColor().
    assertEquals(Color.WHITE, ((ColorDrawable) shown.getBackground()).getColor());
    assertEquals(MainActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void gameScreenShowsWebViewUnderLoadingImage() throws Exception {
    // Neither agreement is stored, so the consent dialogs are up over the game screen.
    MainActivity activity = start(false, false);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.bg_image).getVisibility());
    assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    assertEquals(Color.parseColor("#24201D"), activity.getWindow().getStatusBarColor());
    // The immersive flag is checked only after a focus change, so the test sends one by hand.
    activity.onWindowFocusChanged(true);
    assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0);
  }

  @Test
  public void consentToBothAsksForPermissions() throws Exception {
    MainActivity activity = start(false, false);
    Dialog privacy = ShadowDialog.getLatestDialog();
    assertEquals("隐私政策", text(privacy, R.id.tv_title));
    assertTrue(text(privacy, R.id.tv_content).contains("信息"));
    // Consenting to the privacy dialog stores its flag and opens the agreement dialog next.
    click(privacy, R.id.tv_consent);
    assertFalse(activity.prefs.getBoolean("isYsxy", true));
    Dialog agreement = ShadowDialog.getLatestDialog();
    assertEquals("游戏用户协议", text(agreement, R.id.tv_title));
    assertTrue(text(agreement, R.id.tv_content).contains("协议"));
    click(agreement, R.id.tv_consent);
    assertFalse(activity.prefs.getBoolean("isYhxy", true));
    // Both consents lead to one request for both permissions.
    assertEquals(PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
  }

  @Test
  public void refusingEitherClosesAndLaterStartSkipsWhatWasAgreed() throws Exception {
    MainActivity activity = start(false, false);
    click(ShadowDialog.getLatestDialog(), R.id.tv_refuse);
    assertTrue(activity.isFinishing());

    // Privacy is already agreed, so this start opens the agreement dialog first.
    activity = start(true, false);
    Dialog agreement = ShadowDialog.getLatestDialog();
    assertEquals("游戏用户协议", text(agreement, R.id.tv_title));
    click(agreement, R.id.tv_refuse);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void deniedPermissionsStillSignInToTheGame() throws Exception {
    MainActivity activity = start(true, true);
    // Both agreements are stored but no permission is granted yet, so nothing loads until the
    // permission result arrives.
    assertNull(loaded(activity));
    // Even two denials lead to sign-in and a load of the home URL.
    activity.onRequestPermissionsResult(1, PERMISSIONS,
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    assertTrue(loaded(activity).startsWith(activity.homeUrl + "?UID="));
  }

  @Test
  public void grantedPermissionsSignInAtOnceAndLoadTheGame() throws Exception {
    MainActivity activity = playing();
    assertEquals(activity.currentUrl, loaded(activity));
    // The UID and token are random UUIDs from the stub login, the username is guest, and the
    // channelID here is 0.
    assertTrue(loaded(activity).matches("http://game\\.example/webserver/index\\.php\\?UID=[^&]+&username=guest&channelID=0&token=.+"));
  }

  @Test
  public void failedLoginClosesTheApp() throws Exception {
    MainActivity activity = start(true, true);
    // A login failure finishes the activity.
    new LoginListener(activity).onFailed("-1", "failed");
    assertTrue(activity.isFinishing());
  }

  @Test
  public void loadingImageHidesWhenPageFinishes() throws Exception {
    MainActivity activity = playing();
    // Robolectric loads no page, so the client's onPageFinished is called by hand.
    shadowOf(view(activity)).getWebViewClient().onPageFinished(view(activity), activity.currentUrl);
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.bg_image).getVisibility());
  }

  static String printed(Runnable run) {
    // System.out is swapped for a buffer and restored in the finally block, even if run throws.
    // Autoflush makes every println land in the buffer.
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      run.run();
    } finally {
      System.setOut(out);
    }
    return bytes.toString();
  }

  @Test
  public void bridgeReportsRoleAndPaysUnpaidAndCatchesMalformedJson() throws Exception {
    MainActivity activity = playing();
    MainActivity.JsBridge bridge = (MainActivity.JsBridge) shadowOf(view(activity)).getJavascriptInterface("androidObject");
    // The bridge must catch malformed JSON: no role reaches the stub, so there is no User log
    // entry.
    bridge.userInfo("{");
    assertTrue(ShadowLog.getLogsForTag("User").isEmpty());
    JSONObject role = new JSONObject().put("roleStatus", true);
    for (String key : ("serverID serverName gameRoleName gameRoleID vipLevel gameRoleBalance gameRoleLevel partyName"
        + " roleCreateTime partyId gameRoleGender gameRolePower partyRoleId partyRoleName professionId profession"
        + " friendlist gameUserLevel").split(" ")) {
      // Each value is its key plus 1, so the role ID becomes gameRoleID1, which the stub's log
      // line must contain.
      role.put(key, key + "1");
    }
    bridge.userInfo(role.toString());
    assertTrue(ShadowLog.getLogsForTag("User").get(0).msg.contains("gameRoleID1"));

    // Without orderInfo, no payment callback prints anything.
    assertFalse(printed(() -> bridge.payment(role.toString())).contains("支付"));
    JSONObject order = new JSONObject().put("roleCreateTime", "1").put("cpOrderID", "order7").put("goodsName", "gem")
        .put("count", 2).put("amount", 6.0).put("goodsID", "g1").put("goodsdesc", "gems").put("extrasParams", "");
    // orderInfo is a JSON string nested inside the role object. The stub Payment answers every
    // order with the failure unpaid, so PayCallback prints the order ID and that message.
    role.put("orderInfo", order.toString());
    assertTrue(printed(() -> bridge.payment(role.toString())).contains("支付失败：order7 unpaid"));
  }

  @Test
  public void switchingAccountReloadsTheGame() throws Exception {
    MainActivity activity = playing();
    String first = loaded(activity);
    ((MainActivity.JsBridge) shadowOf(view(activity)).getJavascriptInterface("androidObject")).switchAccount();
    assertNotEquals(first, loaded(activity));
    assertTrue(loaded(activity).startsWith(activity.homeUrl + "?UID="));

    new SwitchAccountCallback(activity).onSuccess(new UserInfo("u2", "player2", "t2"));
    // A UserInfo of u2, player2 and t2 gives the query
    // UID=u2&username=player2&channelID=0&token=t2 appended to homeUrl.
    assertEquals(activity.homeUrl + "?UID=u2&username=player2&channelID=0&token=t2", loaded(activity));
  }

  @Test
  public void backAsksBeforeExit() throws Exception {
    MainActivity activity = playing();
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
    // The negative button closes only the dialog; the positive one below finishes the activity.
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());

    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void gameLinkLoadsOnlyOnGameHost() throws Exception {
    MainActivity activity = playing();
    String game = loaded(activity);
    // A link to another host and a link with a non-web scheme are both ignored, so the loaded URL
    // stays the game's.
    activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://evil.example/webserver/index.php")));
    activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ftp://game.example/webserver/index.php")));
    assertEquals(game, loaded(activity));
    // An https link on the game host is loaded exactly as given, query included.
    activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/webserver/index.php?s=2")));
    assertEquals("https://game.example/webserver/index.php?s=2", loaded(activity));
  }

  @Test
  public void destroyTearsDownWebView() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    // launch() is used here to keep the controller, so the lifecycle can be driven through to
    // destroy.
    ActivityController<? extends Activity> controller = launch(true, true);
    MainActivity activity = (MainActivity) controller.get();
    WebView view = view(activity);
    controller.pause().stop().destroy();
    assertNull(activity.webView);
    // After destroy the field is null, and the old view has JavaScript switched off.
    assertFalse(view.getSettings().getJavaScriptEnabled());
  }
}
