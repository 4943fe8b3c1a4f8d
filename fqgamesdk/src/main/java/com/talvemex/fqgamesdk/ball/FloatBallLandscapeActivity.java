package com.talvemex.fqgamesdk.ball;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.ActivityHelper;
import com.talvemex.fqgamesdk.utils.NumberUtils;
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

/**
 * Handles clicks for the three tab buttons itself, so onClick must tell a tab from a close request
 * by the view's tag.
 */
public class FloatBallLandscapeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found in setupLayout, so it is null until that method has run; setupWebView and
     * loadPersonalCenter depend on that order in onCreate.
     */
    private WebView webView;
    // 是否加载页面失败了
    private boolean loadError = false;

    /**
     * Created in setupFacebookLogin and shared by both Facebook callbacks; onActivityResult
     * forwards Facebook results to it.
     */
    private CallbackManager callbackManager;
    private LoginButton facebookBtn;

    /**
     * True only after the latest load finished with no main-frame error; onClick checks it before
     * switching tabs.
     */
    private boolean pageLoaded;

    /**
     * Shown when a load starts and dismissed in onPageFinished, which runs whether or not the load
     * failed.
     */
    private LoadingDialog loadingDialog;
    private Button closeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int animInId = AppUtils.getResourceId("fq_anim_in_left", "anim");
        int animOutId = AppUtils.getResourceId("fq_anim_out_left", "anim");
        // Applies the slide animations to this activity's entry; the resources are looked up by
        // name, so renaming them in the resources breaks this silently.
        overridePendingTransition(animInId, animOutId);
        int layoutId = AppUtils.getResourceId("fq_activity_float_ball_landspace", "layout");
        setContentView(layoutId);

        // Must exist before loadPersonalCenter runs, because that method shows it straight away.
        loadingDialog = new LoadingDialog(this);

        // 屏幕适配
        setupLayout();
        // 设置WebView
        setupWebView();

        // 初始化第一页是个人中心
        loadPersonalCenter();

        // Runs last, after the layout, WebView and first load are set up.
        ActivityHelper.setup(this);
    }

    private void loadPersonalCenter() {
        loadingDialog.show();
        pageLoaded = false;
        loadError = false;
        String local_str = getString(AppUtils.getStringId("local_str"));
        // UrlConfig.webUrl is used as a format pattern, so the localized local_str string is
        // substituted into it.
        String url = String.format(UrlConfig.webUrl, local_str);
        String jsonStr = RequestBuilder.getInstance().buildFloatBallRequest(SdkConfig.appId, SdkConfig.appKey);
        // The request JSON goes into a query parameter, so it must be URL-encoded; if encoding
        // fails the parameter is sent empty.
        String encode = encodeUrl(jsonStr);
        // The current time in milliseconds makes each load's URL distinct, even when the JSON is
        // the same.
        url += "?jsonData=" + encode + "&t=" + System.currentTimeMillis();
        LogUtils.debug("FQSDK_LOG", "个人中心:" + url);
        webView.loadUrl(url);
        // Marks the personal-center button selected and sends showPage(1) to the WebView right
        // after the load is requested.
        selectTab(1);
    }

    /**
     * Turns on JavaScript and DOM storage, silences dialogs, and routes navigation through the URL
     * handler below.
     */
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Each dialog is cancelled and true is returned, so the WebView shows no dialog and the
        // page sees alert, confirm and prompt end as cancelled.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // 不显示alert
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // 不显示confirm
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // 不显示prompt
                result.cancel();
                return true;
            }
        });
        webView.requestFocus(View.FOCUS_DOWN);
        // Returning true in a branch below keeps the WebView from loading that URL; only URLs that
        // match no branch reach the default handling.
        webView.setWebViewClient(new WebViewClient() {

            // 拦截url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // finish runs before the account switch, so this panel is closing when FqGame
                // takes over.
                if (url.equals("app://switchAccount")) {
                    finish();
                    FqGame.switchAccount();
                    return true;
                } else if (url.startsWith("tel:")) {
                    String mobile = url.substring("tel:".length());
                    AppUtils.dialPhone(mobile);
                    return true;
                } else if (url.startsWith("app://download")) {
                    return true;
                } else if (url.equals("app://back") || url.equals("app://close")) {
                    finish();
                    return true;
                }else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // 交给微信/支付宝客户端处理
                    try {
                        // The test above uses the bare prefix "alipay", so it also covers
                        // "alipays:". The URL is handed to whatever installed app handles it, and
                        // a missing app only shows a toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallLandscapeActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if(url.startsWith("mqqwpa:")) {
                    // 交给QQ客户端处理
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallLandscapeActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }else if (url.equals("app://returnGame")) {
                    // 重新加载个人中心
                    loadPersonalCenter();
                    return true;
                } else if (url.startsWith("app://setMaskOn")) {
                    setMaskEnabled(true);
                    return true;
                } else if (url.startsWith("app://setMaskOff")) {
                    setMaskEnabled(false);
                    return true;
                } else if (url.startsWith("app://showPage")) {
                    String[] split = url.split("-");
                    if (split.length == 2) {
                        selectTab(NumberUtils.parseInt(split[1]));
                    }
                    return true;
                } else if (url.startsWith("app://bindFackBook")) {
                    // 触发facebook登录
                    triggerFacebookLogin();
                    return true;
                } else if (url.startsWith("app://bindLine")) {
                    startLineLogin();
                    return true;
                } else if (url.startsWith("fb://")) {
                    // 拦截FB的Url
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("copy://")) {
                    // format: copy://复制的内容[fengqicopy]提示语
                    String content = url.substring("copy://".length());
                    content = content.concat("[fengqicopy]").concat(getString(AppUtils.getStringId("copy_success")));
                    String[] split = content.split("\\[fengqicopy\\]");
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(split[0]);
                    Toast.makeText(FloatBallLandscapeActivity.this, split[1], Toast.LENGTH_LONG).show();
                    return true;
                } else if (url.startsWith("app://")) {
                    return true;
                }
                // Ordinary http and https links fall through here and load inside the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // An error of the page itself marks the whole load as failed. onPageFinished then
                // leaves pageLoaded false. A failed image or other subresource does not.
                if (request.isForMainFrame()) {
                    loadError = true;
                }
                // getDescription needs API 23, so on older devices the error is still recorded but
                // not logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.debug("FQSDK_LOG", "error:" + error.getDescription().toString());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page counts as loaded only if loadError stayed false since
                // loadPersonalCenter reset it.
                pageLoaded = (!loadError);
                LogUtils.debug("FQSDK_LOG", "加载成功:" + pageLoaded);
                // Dismissed even after a failed load, so the user is not left behind the dialog.
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Reads the channel id from string resources and asks only for the profile scope. Any failure
     * building or starting the intent is logged and nothing else happens.
     */
    private void startLineLogin() {
        try {
            int lineAppId = AppUtils.getResourceId("line_channel_id", "string");
            String lineChannelId = getString(lineAppId);
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    FloatBallLandscapeActivity.this,
                    lineChannelId,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build());
            // 3212 must match the code that onActivityResult checks before passing the result to
            // handleLineLoginResult.
            startActivityForResult(loginIntent, 3212);
        } catch (Exception e) {
            LogUtils.error("ERROR", e.toString());
        }
    }

    private void triggerFacebookLogin() {
        // Runs the LoginButton's own sign-in flow, so the result arrives through the callback
        // registered on facebookBtn.
        facebookBtn.performClick();
    }

    /**
     * Swaps the background of the WebView's parent between the mask and normal drawables. It uses
     * webParent, so it must not be called before setupLayout.
     */
    public void setMaskEnabled(boolean enable) {
        int resId;
        if(enable) {
            resId = AppUtils.getResourceId("fq_shape_ball_bg_mask", "drawable");
        } else {
            resId = AppUtils.getResourceId("fq_shape_ball_bg_nor", "drawable");
        }
        webParent.setBackgroundResource(resId);
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the empty-string fallback is not
     * expected in practice.
     */
    private String encodeUrl(String jsonString) {
        try {
            return URLEncoder.encode(jsonString, "UTF-8");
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

    /**
     * Side menu and its three tab buttons, found and resized in setupLayout.
     */
    private RelativeLayout menuView;
    private Button serviceBtn;
    private Button mineBtn;
    private Button otherBtn;

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // The buttons' tags hold their tab numbers. A tag that gives 0 or less, or no number,
        // takes the else branch and closes the activity.
        int tabIndex = NumberUtils.parseIntOr(tag, 0);
        if(tabIndex > 0) {
            // Clicks made before the page has finished loading, or after a failed load, are
            // ignored.
            if(pageLoaded) {
                selectTab(tabIndex);
            }
        } else {
            finish();
        }
    }

    /**
     * Clears all three buttons first, so exactly one is selected for 1, 2 or 3. Any other value
     * leaves none selected and makes no JavaScript call.
     */
    private void selectTab(int selTab) {
        serviceBtn.setSelected(false);
        mineBtn.setSelected(false);
        otherBtn.setSelected(false);

        switch (selTab) {
            case 2:
                serviceBtn.setSelected(true);
                callPageJs(2);
                break;
            case 1:
                mineBtn.setSelected(true);
                callPageJs(1);
                break;
            case 3:
                otherBtn.setSelected(true);
                callPageJs(3);
                break;
            default:
                break;
        }
    }

    /**
     * 参数：1：个人中心，2：客服中心，3：其他
     *
     * @param page
     */
    private void callPageJs(int page) {
        // Calls the page's global showPage function. If the page has not defined it yet, the call
        // has no effect.
        webView.loadUrl("javascript:showPage(" + page + ")");
    }

    /**
     * Public with a View argument, so it can be wired as a click handler. Passing 0, 0 right after
     * finish removes the exit animation.
     */
    public void close(View view) {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Frame behind the WebView; its background is the one setMaskEnabled swaps.
     */
    private RelativeLayout webParent;

    /**
     * 设置尺寸
     */
    private void setupLayout() {
        // 获取屏幕尺寸
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Reads the default display's size in pixels; the shorter side is used as the scale base.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        // 是否横屏
        boolean landscape = displayMetrics.heightPixels < displayMetrics.widthPixels;

        // 取屏幕短边作为缩放基准
        int w_h = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
        // Used only for the WebView margins below: 10 dp expressed in pixels, for example 20 at
        // density 2.0.
        float density = displayMetrics.density;
        LogUtils.info("h_bl", "屏幕高度（像素）：" + w_h);
        LogUtils.info("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);

        // 侧边布局
        menuView = findViewById(AppUtils.getResourceId("ball_menu_view", "id"));
        // Every view id is looked up by name at runtime, so these names must match the layout
        // file.
        serviceBtn = findViewById(AppUtils.getResourceId("ball_menu_service_btn", "id"));
        mineBtn = findViewById(AppUtils.getResourceId("ball_menu_mine_btn", "id"));
        otherBtn = findViewById(AppUtils.getResourceId("ball_menu_other_btn", "id"));
        serviceBtn.setOnClickListener(this);
        mineBtn.setOnClickListener(this);
        otherBtn.setOnClickListener(this);

        // 调整左侧 menuView 的宽高
        ViewGroup.LayoutParams menuLayoutParams = menuView.getLayoutParams();
        // Sizes are given for a 1080-pixel short side and scaled with scaleSize. With a 720-pixel
        // short side the menu becomes 606 by 136 pixels.
        menuLayoutParams.height = scaleSize(910, w_h);
        menuLayoutParams.width = scaleSize(205, w_h);
        menuView.setLayoutParams(menuLayoutParams);

        // 调整个人中心按钮的宽高
        RelativeLayout.LayoutParams mineLayoutParams = (RelativeLayout.LayoutParams) mineBtn.getLayoutParams();
        // All three buttons share the same size and left margin; only the top margin differs,
        // stacking them at 300, 500 and 700 design units.
        mineLayoutParams.height = scaleSize(145, w_h);
        mineLayoutParams.width = scaleSize(147, w_h);
        mineLayoutParams.leftMargin = scaleSize(12, w_h);
        mineLayoutParams.topMargin = scaleSize(300, w_h);
        mineBtn.setLayoutParams(mineLayoutParams);

        // 调整客服按钮的宽高
        RelativeLayout.LayoutParams serviceLayoutParams = (RelativeLayout.LayoutParams) serviceBtn.getLayoutParams();
        serviceLayoutParams.height = scaleSize(145, w_h);
        serviceLayoutParams.width = scaleSize(147, w_h);
        serviceLayoutParams.leftMargin = scaleSize(12, w_h);
        serviceLayoutParams.topMargin = scaleSize(500, w_h);
        serviceBtn.setLayoutParams(serviceLayoutParams);

        // 调整其他按钮的宽高
        RelativeLayout.LayoutParams otherLayoutParams = (RelativeLayout.LayoutParams) otherBtn.getLayoutParams();
        otherLayoutParams.height = scaleSize(145, w_h);
        otherLayoutParams.width = scaleSize(147, w_h);
        otherLayoutParams.leftMargin = scaleSize(12, w_h);
        otherLayoutParams.topMargin = scaleSize(700, w_h);
        otherBtn.setLayoutParams(otherLayoutParams);

        webParent = findViewById(AppUtils.getResourceId("fq_float_ball_wv_parent", "id"));
        // 调整右侧 RelativeLayout 的宽高
        webView = findViewById(AppUtils.getResourceId("fq_float_ball_wv", "id"));
        // The margin is in screen pixels but is subtracted from design units before scaling, so it
        // shrinks along with the rest.
        float margin = density * 10;
        RelativeLayout.LayoutParams webParentLayoutParams = (RelativeLayout.LayoutParams) webParent.getLayoutParams();

        // Example at density 2.0 on a 720-pixel short side: margin 20, so (1080 - 40) * 720 / 1080
        // gives 693 pixels high and 1380 gives 920 wide.
        webParentLayoutParams.height = scaleSize((int) (1080 - 2 * margin), w_h);
        webParentLayoutParams.width = scaleSize(1380, w_h);
        webParentLayoutParams.leftMargin = scaleSize(130, w_h);
        webParent.setLayoutParams(webParentLayoutParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // Subtracts twice the margin that the parent loses, so the WebView is shorter than its
        // parent. With the same numbers: (1080 - 80) * 720 / 1080 gives 666.
        layoutParams.height = scaleSize((int) (1080 - 4 * margin), w_h);
        layoutParams.width = scaleSize(1380, w_h);
        webView.setLayoutParams(layoutParams);

        closeBtn = findViewById(AppUtils.getResourceId("fq_float_ball_wv_close", "id"));
        RelativeLayout.LayoutParams closeWvLayoutParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        // Wider than tall: the close button sits to the right of the web panel, centred
        // vertically. Otherwise it sits below the panel, centred horizontally.
        if (landscape) {
            closeWvLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            closeWvLayoutParams.addRule(RelativeLayout.RIGHT_OF, AppUtils.getResourceId("fq_float_ball_wv_parent", "id"));
            closeWvLayoutParams.leftMargin = scaleSize(40, w_h);
        } else {
            closeWvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            closeWvLayoutParams.addRule(RelativeLayout.BELOW, AppUtils.getResourceId("fq_float_ball_wv_parent", "id"));
            closeWvLayoutParams.topMargin = scaleSize(40, w_h);
        }
        closeBtn.setLayoutParams(closeWvLayoutParams);

        // setup-Facebook
        setupFacebookLogin();
    }

    /**
     * Called at the end of setupLayout. A current, unexpired Facebook session is logged out first,
     * so tapping bind always starts a new sign-in.
     */
    private void setupFacebookLogin() {
        boolean loggedIn = AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
        if (loggedIn) {
            LoginManager.getInstance().logOut();
        }
        // 注册登录回调方法
        callbackManager = CallbackManager.Factory.create();
        // The handlers registered on LoginManager do nothing; the work is done by the callback
        // registered on facebookBtn below.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
        //Facebook 绑定第三方账号
        facebookBtn = findViewById(AppUtils.getResourceId("facebook_btn", "id"));
        // The login button asks for the email permission.
        facebookBtn.setReadPermissions(Arrays.asList("email"));

        // 注册登录回调方法
        facebookBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.error("FQSDK_LOG", " here is facebook login success");
                // User id, token and application id are all taken from the new access token and
                // sent to the server for binding.
                String facebookId = loginResult.getAccessToken().getUserId();
                String facebookToken = loginResult.getAccessToken().getToken();
                String facebookAppId = loginResult.getAccessToken().getApplicationId();

                LogUtils.error("FQSDK_LOG", " facebook userid is " + facebookId);
                bindFacebook(facebookId, facebookToken, facebookAppId);
            }

            @Override
            public void onCancel() {
                LogUtils.error("FQSDK_LOG", "facebook login cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                LogUtils.error("FQSDK_LOG", "facebook login error:" + exception.toString());
            }
        });
        facebookBtn.setPermissions(new String[]{});
    }

    private void bindFacebook(String facebookId, String token, String appId) {
        // The last argument is passed as the string "0".
        String jsonString = RequestBuilder.getInstance().buildFacebookBindRequest(SdkConfig.appId, facebookId, token, appId,"0");
        // onNext hands the server response to handleBindResult. onError only logs, so a network
        // failure gives the user no message.
        RetrofitUtils.getInstance().faceBookBind(jsonString, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.error("FQSDK_LOG", " Facebook bind onsubscedibe " + d.toString());
            }
            // Only code 00000 reloads the page so it shows the new binding; code 30212 and every
            // other code just show a toast.
            public void handleBindResult(ResultContent<JSONObject> content){
                LogUtils.error("FQSDK_LOG", " Facebook bind onnext " + content.toString());
                switch (content.getHead().getResponseCode()) {
                    case "00000":
                        // 绑定成功，刷新个人中心
                        ToastUtils.show(AppUtils.getResourceId("bind_third_success", "string"));
                        loadPersonalCenter();
                        break;
                    case "30212":
                        // 该第三方账号已被绑定
                        ToastUtils.show(AppUtils.getResourceId("bind_third_exist", "string"));
                        break;
                    default:
                        // 绑定失败
                        ToastUtils.show(AppUtils.getResourceId("bind_third_fail", "string"));
                        break;
                }
            }
            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                handleBindResult(jsonObjectResultContent);
            }
            @Override
            public void onError(Throwable e) {
                LogUtils.error("FQSDK_LOG", " Facebook bind  onerror");
            }

            @Override
            public void onComplete() {
                LogUtils.error("FQSDK_LOG", " Facebook bind  oncomplete");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook results come back under 64206 and go to the shared callbackManager. LINE
        // results come back under 3212. Any other request code is ignored.
        if (requestCode == 64206) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 3212) {
            handleLineLoginResult(data);
        }
    }

    private void handleLineLoginResult(Intent data) {
        // Every response code other than SUCCESS and CANCEL falls to the default branch.
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        switch (result.getResponseCode()) {
            case SUCCESS:
                LogUtils.error("FQSDK_LOG", " UserId:" + result.getLineProfile().getUserId());
                LogUtils.error("FQSDK_LOG", " DisplayName:" + result.getLineProfile().getDisplayName());
                LogUtils.error("FQSDK_LOG", " PictureUrl:" + result.getLineProfile().getPictureUrl());
                // Only the LINE access token string is sent to the server. The profile fields
                // above are logged but not sent.
                bindLine(result.getLineCredential().getAccessToken().getTokenString());
                break;
            case CANCEL:
                LogUtils.error("FQSDK_LOG", "LINE Login Canceled by user.");
                break;
            default:
                LogUtils.error("FQSDK_LOG", "Login FAILED!");
                LogUtils.error("FQSDK_LOG", result.getErrorData().toString());
                // This toast is the only user-facing message for a failed LINE sign-in; a cancel
                // is only logged.
                ToastUtils.show(AppUtils.getResourceId("login_fail_please_check_network", "string"));
        }
    }

    private void bindLine(String accessToken) {
        // Uses the general third-party bind request, built from the token alone.
        String jsonString = RequestBuilder.getInstance().buildThirdBindRequest(accessToken);
        RetrofitUtils.getInstance().lineBind(jsonString, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.error("FQSDK_LOG", " Line bind onsubscedibe " + d.toString());
            }
            // Same handling as the Facebook bind: code 00000 reloads the page, code 30212 and
            // other codes only show a toast.
            public void handleBindResult(ResultContent<JSONObject> content){
                LogUtils.error("FQSDK_LOG", " Line bind onnext " + content.toString());
                switch (content.getHead().getResponseCode()) {
                    case "00000":
                        // 绑定成功，刷新个人中心
                        ToastUtils.show(AppUtils.getResourceId("bind_third_success", "string"));
                        loadPersonalCenter();
                        break;
                    case "30212":
                        // 该第三方账号已被绑定
                        ToastUtils.show(AppUtils.getResourceId("bind_third_exist", "string"));
                        break;
                    default:
                        // 绑定失败
                        ToastUtils.show(AppUtils.getResourceId("bind_third_fail", "string"));
                        break;
                }
            }
            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                handleBindResult(jsonObjectResultContent);
            }
            @Override
            public void onError(Throwable e) {
                // A failed request is only logged; the user sees no toast.
                LogUtils.error("FQSDK_LOG", " Line bind  onerror");
            }

            @Override
            public void onComplete() {
                LogUtils.error("FQSDK_LOG", " Line bind  oncomplete");
            }
        });
    }

    // 以1080为基准按屏幕短边缩放
    private int scaleSize(int oldWidth, int width) {
        // Multiplies in int before dividing by 1080 as a float, then truncates. For example, 147
        // on a 720-pixel short side gives 105840 / 1080 = 98.
        return (int) (oldWidth * width / 1080.0F);
    }

}
