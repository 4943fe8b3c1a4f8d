package com.talvemex.fqgamesdk.ball;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.config.UrlConfig;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RequestParamsFactory;
import com.talvemex.fqgamesdk.utils.SdkBootstrap;
import com.talvemex.fqgamesdk.utils.IntParser;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

public class FloatBallLandscapeActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private RelativeLayout menuLayout1;
    private RelativeLayout menuLayout2;
    private RelativeLayout menuLayout3;
    private LinearLayout mineButton1;
    private LinearLayout serviceButton1;
    private LinearLayout otherButton1;
    private LinearLayout mineButton2;
    private LinearLayout serviceButton2;
    private LinearLayout otherButton2;
    private LinearLayout mineButton3;
    private LinearLayout serviceButton3;
    private LinearLayout otherButton3;
    private boolean pageLoaded;
    private boolean loadError = false;
    private LoadingDialog loadingDialog;
    private LoginButton facebookLoginButton;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(ResourceUtils.getResourceId("fq_anim_in_left", "anim"), ResourceUtils.getResourceId("fq_anim_out_left", "anim"));
        setContentView(ResourceUtils.getResourceId("fq_activity_float_ball_landspace", "layout"));
        loadingDialog = new LoadingDialog(this);
        // initViews must run first, because it assigns webView and the Facebook button that
        // initWebView and loadPersonalCenter use.
        initViews();
        initWebView();
        loadPersonalCenter();
        SdkBootstrap.attach(this);

    }

    /*
        加载个人中心页面
     */
    private void loadPersonalCenter() {
        // Both flags are reset before loading, so a previous error or success does not carry over
        // to this load.
        loadingDialog.show();
        pageLoaded = false;
        loadError = false;
        String lang = getString(ResourceUtils.getStringId("local_str"));
        String url = String.format(UrlConfig.webUrl, lang);
        // The timestamp makes every load a distinct URL. The request parameters are sent as one
        // URL-encoded jsonData value.
        url += "?jsonData=" + urlEncode(RequestParamsFactory.create().put(SdkConfig.sdkKey, SdkConfig.sdkValue)) + "&t=" + System.currentTimeMillis();
        LogUtils.d("FQSDK_LOG", "个人中心:" + url);
        webView.loadUrl(url);
        showPage2(1);
    }

    /*
        初始化网页
     */
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);//如果访问的页面中有JS，则webview必须设置支持JS
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView the dialog is handled, so no native alert, confirm
            // or prompt is shown.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return true;
            }
        });
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals("app://switchAccount")) {
                    // The panel is finished before the account switch starts.
                    FloatBallLandscapeActivity.this.finish();
                    FqGame.switchAccount();
                    return true;
                } else if (url.startsWith("tel:")) {
                    // Only the text after the "tel:" prefix is passed on as the number.
                    ResourceUtils.dialPhone(url.substring("tel:".length()));
                    return true;
                } else if (url.startsWith("app://download")) {
                    return true;
                } else if (url.equals("app://back") || url.equals("app://close")) {
                    FloatBallLandscapeActivity.this.finish();
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    //用外部应用打开这些协议
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallLandscapeActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("mqqwpa:")) {
                    //打开qq客户端
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallLandscapeActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.equals("app://returnGame")) {
                    //返回游戏
                    loadPersonalCenter();
                    return true;
                } else if (url.startsWith("app://setMaskOn")) {
                    setMaskEnabled(true);
                    return true;
                } else if (url.startsWith("app://setMaskOff")) {
                    setMaskEnabled(false);
                    return true;
                } else if (url.startsWith("app://showPage")) {
                    String[] parts = url.split("-");
                    if (parts.length == 2) {
                        int page = IntParser.parseInt(parts[1]);
                        showPage2(page);
                    }
                    return true;
                } else if (url.startsWith("app://bindFackBook")) { // bind facebook
                    triggerFacebookLogin();
                    return true;
                } else if (url.startsWith("app://bindLine")) { // bind line
                    startLineLogin();
                    return true;
                } else if (url.startsWith("fb://")) {//uri 监测 fb 仅仅启动client端
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("copy://")) {
                    // The marker and the localized success text are appended before splitting.
                    // Index 0 is the text to copy and index 1 is the toast text, as long as the
                    // copied text holds no marker itself.
                    String[] urlCopy = url.substring("copy://".length()).concat("[fengqicopy]").concat(getString(ResourceUtils.getStringId("copy_success"))).split("\\[fengqicopy\\]");
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(urlCopy[0]);
                    Toast.makeText(FloatBallLandscapeActivity.this, urlCopy[1], Toast.LENGTH_LONG).show();
                    return true;
                } else if (url.startsWith("app://")) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            // This overload exists only from API 23, so on older devices errors do not reach this
            // method and loadError stays false.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Set here and read in onPageFinished. A page that finishes after any resource
                // error is never marked loaded, so the menu buttons stay inactive.
                loadError = true;
                if (Build.VERSION.SDK_INT >= 23) {
                    LogUtils.d("FQSDK_LOG", "error:" + error.getDescription().toString());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The panel is usable only if no error arrived between loadPersonalCenter
                // resetting the flags and this callback.
                pageLoaded = !loadError;
                LogUtils.d("FQSDK_LOG", "加载成功:" + pageLoaded);
                loadingDialog.dismiss();
            }
        });
    }

    /** line login */
    private void startLineLogin() {
        try {
            Intent loginIntent = LineLoginApi.getLoginIntent(this,
                    getString(ResourceUtils.getResourceId("line_channel_id", "string")),
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build());
            // 3212 is the request code onActivityResult checks to route the result to
            // handleLineLoginResult.
            startActivityForResult(loginIntent, 3212);
        } catch (Exception e) {
            LogUtils.i("ERROR", e.toString());
        }
    }

    /** trigger facebook login */
    private void triggerFacebookLogin() {
        // Clicking the hidden login button starts the Facebook flow. Its result comes back through
        // onActivityResult to callbackManager.
        facebookLoginButton.performClick();
    }

    public void setMaskEnabled(boolean enabled) {

    }

    /**
     * Returns an empty string if encoding fails. UTF-8 is a charset every Java platform must
     * support.
     */
    private String urlEncode(String jsonData) {
        try {
            return URLEncoder.encode(jsonData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Menu taps are ignored until the page has finished without error. Tag "1" and "2" pick
        // those pages, and any other tag picks page 3.
        if (pageLoaded) {
            if (v.getTag().equals("1")) {
                showPage2(1);
            } else if (v.getTag().equals("2")) {
                showPage2(2);
            } else {
                showPage2(3);
            }
        }
    }

    /**
     * Exactly one menu layout is visible for pages 1 to 3; any other value hides all three. The
     * page number is also forwarded to the page's own showPage function.
     */
    private void showPage2(final int page) {
        menuLayout1.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        menuLayout2.setVisibility(page == 2 ? View.VISIBLE : View.GONE);
        menuLayout3.setVisibility(page == 3 ? View.VISIBLE : View.GONE);
        webView.loadUrl("javascript:showPage(" + page + ")");

    }

    public void close(View view) {
        this.finish();
        // Passing 0 for both animations right after finish suppresses the exit transition.
        this.overridePendingTransition(0, 0);
    }

    /*
    初始化布局
     */
    private void initViews() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Orientation is taken from the current pixel size. Landscape shows the right-side close
        // button, and otherwise the bottom one is shown.
        boolean ifLand = dm.heightPixels < dm.widthPixels;

        menuLayout1 = (RelativeLayout) findViewById(ResourceUtils.getResourceId("fq_float_menu_rl_1", "id"));
        menuLayout2 = (RelativeLayout) findViewById(ResourceUtils.getResourceId("fq_float_menu_rl_2", "id"));
        menuLayout3 = (RelativeLayout) findViewById(ResourceUtils.getResourceId("fq_float_menu_rl_3", "id"));
        mineButton1 = (LinearLayout) findViewById(ResourceUtils.getResourceId("fq_float_mine_ll_1", "id"));
        serviceButton1 = (LinearLayout) findViewById(ResourceUtils.getResourceId("fq_float_service_ll_1", "id"));
        otherButton1 = (LinearLayout) findViewById(ResourceUtils.getResourceId("fq_float_other_ll_1", "id"));
        mineButton2 = (LinearLayout) findViewById(ResourceUtils.getResourceId("fq_float_mine_ll_2", "id"));
        serviceButton2 = (LinearLayout) findViewById(ResourceUtils.getResourceId("fq_float_service_ll_2", "id"));
        otherButton2 = (LinearLayout) findViewById(ResourceUtils.getResourceId("fq_float_other_ll_2", "id"));
        mineButton3 = (LinearLayout) findViewById(ResourceUtils.getResourceId("fq_float_mine_ll_3", "id"));
        serviceButton3 = (LinearLayout) findViewById(ResourceUtils.getResourceId("fq_float_service_ll_3", "id"));
        otherButton3 = (LinearLayout) findViewById(ResourceUtils.getResourceId("fq_float_other_ll_3", "id"));

        Button closeButton = (Button) findViewById(ResourceUtils.getResourceId("fq_float_ball_wv_close_bottom", "id"));
        Button closeButton_big = (Button) findViewById(ResourceUtils.getResourceId("fq_float_ball_wv_close_right", "id"));


        closeButton.setVisibility(ifLand ? View.GONE : View.VISIBLE);
        closeButton_big.setVisibility(ifLand ? View.VISIBLE : View.GONE);

        mineButton1.setOnClickListener(this);
        serviceButton1.setOnClickListener(this);
        otherButton1.setOnClickListener(this);
        mineButton2.setOnClickListener(this);
        serviceButton2.setOnClickListener(this);
        otherButton2.setOnClickListener(this);
        mineButton3.setOnClickListener(this);
        serviceButton3.setOnClickListener(this);
        otherButton3.setOnClickListener(this);


        webView = (WebView) findViewById(ResourceUtils.getResourceId("fq_float_ball_wv", "id"));

        // facebook login init
        initFacebookLogin();
    }

    private void initFacebookLogin() {
        boolean loggedIn = AccessToken.getCurrentAccessToken() != null &&
                !AccessToken.getCurrentAccessToken().isExpired();

        // force facebook to logout if user is not logged out
        if (loggedIn) {
            LoginManager.getInstance().logOut();
        }

        callbackManager = CallbackManager.Factory.create();
        // This LoginManager callback shares callbackManager with the button's callback below. Only
        // the button's callback acts on the result.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }

                    protected void handleLoginResult(LoginResult loginResult) {

                    }
                });

        facebookLoginButton = findViewById(ResourceUtils.getResourceId("facebook_btn", "id"));
        facebookLoginButton.setReadPermissions(Arrays.asList("email"));
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.i("FQSDK_LOG", " here is facebook login success");
                String uid = loginResult.getAccessToken().getUserId();
                String token = loginResult.getAccessToken().getToken();
                String appId = loginResult.getAccessToken().getApplicationId();
                LogUtils.i("FQSDK_LOG", " facebook userid is " + uid);
                bindFacebook(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), appId);
            }

            @Override
            public void onCancel() {
                LogUtils.i("FQSDK_LOG", "facebook login cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                LogUtils.i("FQSDK_LOG", "facebook login error:" + exception.toString());
            }
        });
        facebookLoginButton.setPermissions();
    }

    private void bindFacebook(String uid, String token, String appId) {
        RetrofitUtils.getInstance().faceBookBind(RequestParamsFactory.create().addFacebookParams(SdkConfig.sdkKey, uid, token, appId, "0"), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.i("FQSDK_LOG", " Facebook bind onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<JSONObject> loginResultContent) {
                LogUtils.i("FQSDK_LOG", " Facebook bind onnext " + loginResultContent.toString());
                // "00000" reloads the personal center so the page shows the new binding. "30212"
                // shows the already-bound message, and any other code shows the failure message.
                switch (loginResultContent.getHead().getResponseCode()) {
                    case "00000":
                        //刷新个人中心
                        ToastUtils.show(ResourceUtils.getResourceId("bind_third_success", "string"));
                        loadPersonalCenter();
                        break;
                    case "30212":
                        ToastUtils.show(ResourceUtils.getResourceId("bind_third_exist", "string"));
                        break;
                    default:
                        ToastUtils.show(ResourceUtils.getResourceId("bind_third_fail", "string"));
                        break;
                }
            }

            // A network or parse error is only logged and no toast is shown.
            @Override
            public void onError(Throwable e) {
                LogUtils.i("FQSDK_LOG", " Facebook bind  onerror");
            }

            @Override
            public void onComplete() {
                LogUtils.i("FQSDK_LOG", " Facebook bind  oncomplete");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 64206: Facebook login request code
        if(requestCode == 64206){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }else if(requestCode == 3212){
            handleLineLoginResult(data);
        }
    }

    /**
     * Only SUCCESS leads to a bind request. CANCEL is only logged, and every other response code
     * shows the network-failure toast.
     */
    private void handleLineLoginResult(Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

        switch (result.getResponseCode()) {

            case SUCCESS:

                // Login successful
                String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                LogUtils.i("FQSDK_LOG"," UserId:" + result.getLineProfile().getUserId());
                LogUtils.i("FQSDK_LOG"," DisplayName:" + result.getLineProfile().getDisplayName());
                LogUtils.i("FQSDK_LOG"," PictureUrl:" + result.getLineProfile().getPictureUrl());

                // Only the LINE access token is sent. The profile fields are logged but not sent.
                bindLine(accessToken);

                break;

            case CANCEL:

                // Login canceled by user
                LogUtils.i("FQSDK_LOG","LINE Login Canceled by user.");

                break;

            default:

                // Login canceled due to other error
                LogUtils.i("FQSDK_LOG","Login FAILED!");
                LogUtils.i("FQSDK_LOG", result.getErrorData().toString());
                ToastUtils.show(ResourceUtils.getResourceId("login_fail_please_check_network", "string"));
        }
    }

    private void bindLine(String accessToken) {
        RetrofitUtils.getInstance().lineBind(RequestParamsFactory.create().lineParams(accessToken), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.i("FQSDK_LOG", " Line bind onsubscedibe " + d.toString());
            }

            @Override
            public void onNext(ResultContent<JSONObject> loginResultContent) {
                LogUtils.i("FQSDK_LOG", " Line bind onnext " + loginResultContent.toString());
                // Same response-code handling as the Facebook bind. "00000" reloads the page,
                // "30212" shows the already-bound message, and any other code shows the failure
                // message.
                switch (loginResultContent.getHead().getResponseCode()) {
                    case "00000":
                        //绑定成功后刷新个人中心页面
                        ToastUtils.show(ResourceUtils.getResourceId("bind_third_success", "string"));
                        loadPersonalCenter();
                        break;
                    case "30212":
                        ToastUtils.show(ResourceUtils.getResourceId("bind_third_exist", "string"));
                        break;
                    default:
                        ToastUtils.show(ResourceUtils.getResourceId("bind_third_fail", "string"));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i("FQSDK_LOG", " Line bind  onerror");
            }

            @Override
            public void onComplete() {
                LogUtils.i("FQSDK_LOG", " Line bind  oncomplete");
            }
        });
    }
}
