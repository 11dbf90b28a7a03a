/*
 * Hosts the H5 game. onCreate sets up the window, the web view and the Sdk notifiers, then runs a
 * consent chain: privacy dialog, user agreement dialog, then the permission request, whose last
 * step calls Sdk init. Init success leads to login, and LoginListener loads the game URL. Every
 * lifecycle callback is passed on to the Sdk singleton. The page calls back through JsBridge for
 * role info, payment and account switching. WrappedRequest and WrappedResponse convert between
 * QbSdk web types and the android.webkit types the cache interceptor uses.
 */
package com.dralelin.jzsy.beiming;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.jzsy.beiming.util.IoUtil;
import com.dralelin.jzsy.beiming.util.StatusBarUtil;
import com.bm.plj.mi.R;
import com.bmxiaomi.Payment;
import com.bmxiaomi.Platform;
import com.bmxiaomi.Sdk;
import com.bmxiaomi.User;
import com.bmxiaomi.entity.GameRoleInfo;
import com.bmxiaomi.entity.OrderInfo;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Shared with MainWebViewClient so both log under one tag.
     */
    static final String logTag = IoUtil.TAG;

    X5WebView webView;
    ImageView bgImage;
    /**
     * 隐私政策尚未同意时为 true
     */
    boolean privacyPending;

    /**
     * True while the agreement stored as "isYhxy" is still pending. It is read once in onCreate,
     * and AgreementConsentListener writes only the preference, not this field.
     */
    boolean agreementPending;

    /**
     * Opened in onCreate before any dialog, because both consent listeners write through it.
     */
    SharedPreferences prefs;

    /**
     * 游戏H5url
     */
    String currentUrl = "";

    /**
     * Passed, together with appId, to every Sdk init call.
     */
    private final String appKey = "YOUR_APP_KEY";

    private final String appId = "YOUR_APP_ID";

    /**
     * 游戏首页
     */
    String homeUrl = "http://game.example/webserver/index.php";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so that activities started by the Sdk get their answers.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Sdk sees the activity before the layout is set.
        Sdk.getInstance().onCreate(this);
        setContentView(R.layout.activity_main);
        IoUtil.setDebug(false);
        // 设置全屏显示
        getWindow().getDecorView().setSystemUiVisibility(1152);
        // 显示透明状态栏
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#24201D"));
        // 设置状态栏内容深色还是亮色
        StatusBarUtil.setStatusBarDarkMode(this, false);
        StatusBarUtil.setStatusBarDarkModeByType(this, 3);

        // Tells the platform the game runs in portrait.
        Platform.getInstance().setIsLandScape(false);
        bgImage = findViewById(R.id.bg_image);
        // Stays visible behind the transparent web view until MainWebViewClient.onPageFinished
        // hides it.
        bgImage.setVisibility(View.VISIBLE);
        // The web view and notifiers are set up before the consent chain, so they exist when the
        // init and login callbacks arrive.
        initWebView();
        initPlatform();
        prefs = getSharedPreferences("share", MODE_PRIVATE);
        privacyPending = prefs.getBoolean("isYsxy", true);
        agreementPending = prefs.getBoolean("isYhxy", true);
        // Example: on first launch both flags default to true, so the privacy dialog shows, and
        // its consent listener opens the agreement dialog. Once both are accepted, a launch goes
        // straight to askPermissions.
        if (privacyPending) {
            showPrivacyPolicy("yszc.txt");
        } else {
            //用户协议
            if (agreementPending) {
                showUserAgreement("yhxy.txt");
            } else {
                askPermissions();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        // Teardown order: detach from the parent, turn off JavaScript, load a blank page, stop,
        // drop the clients, then destroy. The field is cleared afterwards so the destroyed view is
        // not reused.
        if (webView != null) {
            webView.clearHistory();
            // Passing true also removes the web view's disk cache; the interceptor's
            // "CacheWebViewCache" folder is not touched here.
            webView.clearCache(true);

            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.getSettings().setJavaScriptEnabled(false);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed and goes to exit handling; it never moves back through web
            // history.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
        try {
            // Only VIEW intents whose URL passes isGameUrl are loaded. Anything else is ignored,
            // and any exception is printed.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null && isGameUrl(uri)) {
                    webView.loadUrl(uri.toString());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isGameUrl(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String homeHost = Uri.parse(homeUrl).getHost();
        return homeHost != null && homeHost.equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    /**
     * 权限获取结果
     *
     * @param requestCode  请求码
     * @param permissions  请求的所有权限名
     * @param grantResults 授权结果对应所有权限名的数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and both branches call init, so the Sdk starts whether
        // or not permission was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //允许了权限
            Sdk.getInstance().init(this,appKey, appId);
        } else {
            //拒绝了权限
            Sdk.getInstance().init(this,appKey, appId);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    /**
     * 窗口焦点变化时重新隐藏导航栏
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        // These flags get cleared when system bars come back, so they are set again on every focus
        // change, including when focus returns after a dialog closes.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    final void askPermissions() {
        try {
            // If either phone-state or storage permission is missing, both are requested with code
            // 1, and init then runs in onRequestPermissionsResult. If both are already granted,
            // init runs right away.
            int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
                //没有授权，申请权限
                String[] params = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, params, 1);
            } else {
                Sdk.getInstance().init(this,appKey, appId);
            }
        }
        catch (Exception e) {
            // If the check throws, both permissions are requested anyway, so the flow still
            // reaches init through the result callback.
            String[] params = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, params, 1);
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.mWebview);
        webView.setVisibility(View.VISIBLE);
        // A transparent background lets bgImage show through until the first page finishes.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The initial zoom is 25 percent.
        webView.setInitialScale(25);
        // Page scripts reach JsBridge as window.androidObject, for example
        // androidObject.payment(json).
        webView.addJavascriptInterface(new JsBridge(), "androidObject");
        webView.setWebViewClient(new MainWebViewClient(this));
    }

    /**
     * 读取用户协议
     */
    public void showUserAgreement(String fileName) {
        // Fills the layout shared with the privacy dialog with the asset text and the agreement
        // title.
        String content = IoUtil.readAsset(this, fileName);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi_yinsi_style, null);
        TextView title = dialogView.findViewById(R.id.tv_title);
        title.setText("游戏用户协议");
        TextView text = dialogView.findViewById(R.id.tv_content);
        text.setText(content);
        final Dialog dialog = new Dialog(this, R.style.CustomProgressDialog);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The height is a fixed 1200 pixels, whatever the screen size.
        layoutParams.height = 1200;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        /* 设置点击取消的时候，弹窗不取消 */
        dialog.setCanceledOnTouchOutside(false);
        // The buttons are wired after show; the views come from dialogView, so the order does not
        // matter.
        dialog.show();
        Button consent = dialogView.findViewById(R.id.tv_consent);
        // Consent stores "isYhxy" as false and requests permissions, while refuse finishes the
        // activity.
        consent.setOnClickListener(new AgreementConsentListener(this, dialog));
        Button refuse = dialogView.findViewById(R.id.tv_refuse);
        refuse.setOnClickListener(new AgreementRefuseListener(this));
    }

    /**
     * 读取隐私政策
     */
    public void showPrivacyPolicy(String fileName) {
        // Works like showUserAgreement, apart from the title and the listeners; consent here may
        // chain on to the user agreement dialog.
        String content = IoUtil.readAsset(this, fileName);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi_yinsi_style, null);
        TextView title = dialogView.findViewById(R.id.tv_title);
        title.setText("隐私政策");
        TextView text = dialogView.findViewById(R.id.tv_content);
        text.setText(content);
        final Dialog dialog = new Dialog(this, R.style.CustomProgressDialog);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = 1200;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Button consent = dialogView.findViewById(R.id.tv_consent);
        consent.setOnClickListener(new PrivacyConsentListener(this, dialog));
        Button refuse = dialogView.findViewById(R.id.tv_refuse);
        refuse.setOnClickListener(new PrivacyRefuseListener(this));
    }

    /**
     * Bridge methods are called from page JavaScript, and each takes a JSON string or no argument.
     */
    public class JsBridge {

        @JavascriptInterface
        public void userInfo(String gameRoleInfo) {
            // getString throws on any missing key, and the catch only prints, so one missing field
            // means no role info reaches the Sdk. Example: JSON without "friendlist" sends
            // nothing.
            try {
                JSONObject jsonObject = new JSONObject(gameRoleInfo);
                GameRoleInfo roleInfo = new GameRoleInfo();
                roleInfo.setServerID(jsonObject.getString("serverID"));
                roleInfo.setServerName(jsonObject.getString("serverName"));
                roleInfo.setGameRoleName(jsonObject.getString("gameRoleName"));
                roleInfo.setGameRoleID(jsonObject.getString("gameRoleID"));
                roleInfo.setVipLevel(jsonObject.getString("vipLevel"));
                roleInfo.setGameBalance(jsonObject.getString("gameRoleBalance"));
                // The level comes from "gameRoleLevel" here, while startPayment reads
                // "gameUserLevel".
                roleInfo.setGameUserLevel(jsonObject.getString("gameRoleLevel"));
                roleInfo.setPartyName(jsonObject.getString("partyName"));
                roleInfo.setRoleCreateTime(jsonObject.getString("roleCreateTime"));
                roleInfo.setPartyId(jsonObject.getString("partyId"));
                roleInfo.setGameRoleGender(jsonObject.getString("gameRoleGender"));
                roleInfo.setGameRolePower(jsonObject.getString("gameRolePower"));
                roleInfo.setPartyRoleId(jsonObject.getString("partyRoleId"));
                roleInfo.setPartyRoleName(jsonObject.getString("partyRoleName"));
                roleInfo.setProfessionId(jsonObject.getString("professionId"));
                roleInfo.setProfession(jsonObject.getString("profession"));
                roleInfo.setFriendlist(jsonObject.getString("friendlist"));
                User.getInstance().setGameRoleInfo(MainActivity.this, roleInfo, jsonObject.getBoolean("roleStatus"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void payment(String paymentInfo) {
            // Logs the raw payment JSON before parsing.
            System.out.println(logTag + "result:===" + paymentInfo);
            startPayment(paymentInfo);
        }

        @JavascriptInterface
        public void switchAccount() {
            // The logout result goes to the notifier set in initPlatform.
            User.getInstance().logout(MainActivity.this);
        }
    }

    public void startPayment(String paymentInfo) {
        try {
            // Expects role fields at the top level and an "orderInfo" entry. That entry is read
            // with getString and parsed again, so it works whether it arrives as a nested object
            // or as a JSON string.
            JSONObject jsonObject = new JSONObject(paymentInfo);
            IoUtil.log(logTag, "jsonObject===" + jsonObject.toString());
            JSONObject orderInfo = new JSONObject(jsonObject.getString("orderInfo"));
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(jsonObject.getString("serverID"));
            roleInfo.setServerName(jsonObject.getString("serverName"));
            roleInfo.setGameRoleName(jsonObject.getString("gameRoleName"));
            roleInfo.setGameRoleID(jsonObject.getString("gameRoleID"));
            roleInfo.setGameUserLevel(jsonObject.getString("gameUserLevel"));
            roleInfo.setVipLevel(jsonObject.getString("vipLevel"));
            roleInfo.setGameBalance(jsonObject.getString("gameRoleBalance"));
            roleInfo.setPartyName(jsonObject.getString("partyName"));
            // Creation time comes from orderInfo here, unlike userInfo, which reads it from the
            // top level.
            roleInfo.setRoleCreateTime(orderInfo.getString("roleCreateTime"));
            OrderInfo order = new OrderInfo();
            order.setCpOrderID(orderInfo.getString("cpOrderID"));
            order.setGoodsName(orderInfo.getString("goodsName"));
            // getInt and getDouble also accept numeric strings. Example: "count":"2" gives 2, and
            // "amount":6 gives 6.0.
            order.setCount(orderInfo.getInt("count"));
            order.setAmount(orderInfo.getDouble("amount"));
            order.setGoodsID(orderInfo.getString("goodsID"));
            // The key is lowercase "goodsdesc".
            order.setGoodsDesc(orderInfo.getString("goodsdesc"));
            order.setExtrasParams(orderInfo.getString("extrasParams"));
            // The payment result arrives at the PayCallback registered in initPlatform; any parse
            // error stops before this call.
            Payment.getInstance().pay(this, order, roleInfo);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmExit() {
        // When the platform shows its own exit dialog, exit is called directly. Otherwise a
        // confirm dialog is shown, and its cancel button does nothing.
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this);
        } else {
            new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new ExitConfirmListener(this)).setNegativeButton("取消", null).show();
        }
    }

    private void initPlatform() {
        // Notifiers must be in place before Sdk init and login run; onCreate calls this before the
        // consent chain.
        Platform.getInstance().setInitNotifier(new InitListener(this));
        Platform.getInstance().setLoginNotifier(new LoginListener(this));
        Platform.getInstance().setLogoutNotifier(new LogoutCallback(this));
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountCallback(this));
        Platform.getInstance().setPayNotifier(new PayCallback(this));
        Platform.getInstance().setExitNotifier(new ExitCallback(this));
    }

    /**
     * Presents an android.webkit response, as returned by the cache interceptor, as the QbSdk
     * response type that MainWebViewClient must return; every getter forwards to it.
     */
    public static class WrappedResponse extends WebResourceResponse {

        private android.webkit.WebResourceResponse response;

        private WrappedResponse(android.webkit.WebResourceResponse response) {
            this.response = response;
        }

        @Override
        public InputStream getData() {
            return response.getData();
        }

        @Override
        public String getEncoding() {
            return response.getEncoding();
        }

        @Override
        public String getMimeType() {
            return response.getMimeType();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public String getReasonPhrase() {
            return response.getReasonPhrase();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public Map<String, String> getResponseHeaders() {
            return response.getResponseHeaders();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public int getStatusCode() {
            return response.getStatusCode();
        }

        public static WrappedResponse wrap(android.webkit.WebResourceResponse response) {
            // A null from the interceptor stays null, which lets the web view load the resource
            // itself.
            if (response == null) {
                return null;
            }
            return new WrappedResponse(response);
        }
    }

    /**
     * Presents a QbSdk request as an android.webkit.WebResourceRequest so the cache interceptor
     * can read its URL, method and headers; every method forwards.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class WrappedRequest implements WebResourceRequest {

        private com.tencent.smtt.export.external.interfaces.WebResourceRequest request;

        private WrappedRequest(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
            this.request = request;
        }

        @Override
        public Uri getUrl() {
            return request.getUrl();
        }

        @Override
        public boolean isForMainFrame() {
            return request.isForMainFrame();
        }

        @Override
        public boolean isRedirect() {
            return request.isRedirect();
        }

        @Override
        public boolean hasGesture() {
            return request.hasGesture();
        }

        @Override
        public String getMethod() {
            return request.getMethod();
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return request.getRequestHeaders();
        }

        public static WrappedRequest wrap(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
            return new WrappedRequest(request);
        }
    }
}
