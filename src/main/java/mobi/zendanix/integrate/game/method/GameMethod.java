/*
 * Connects a game to Google Play billing, Google and Facebook sign-in, AppsFlyer tracking and
 * Facebook app events, on top of the shared login and payment flow in DefaultGameMethod. A single
 * instance comes from getInstance, whose constructor hands its listener objects to the singleton
 * login, sign-up, password, email and service dialogs, so user actions in those dialogs come back
 * here as login, register, bind or reset requests. applicationInit reads the keys from dataJson,
 * and initAppsFlyer and initGoogleSignIn use them later. onSdkCreated stores the game activity and
 * sets up AppsFlyer, Facebook login, Google sign-in and the billing helper, and onDestroy releases
 * them. A Play purchase starts in onPayOrderHook, is verified with the server through the
 * superclass, and is consumed only when the verification result is zero. Inventory queries re-run
 * that verification for owned items, so an item bought earlier but not yet consumed can be cleared
 * before a blocked purchase is placed again.
 */
package mobi.zendanix.integrate.game.method;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.integrate.dialog.BundleEmailDialog110;
import mobi.zendanix.integrate.dialog.CustomServiceDialog110;
import mobi.zendanix.integrate.dialog.GetBackPasswordDialog110;
import mobi.zendanix.integrate.dialog.LoginChannelDialog110_Portrait;
import mobi.zendanix.integrate.dialog.LoginMemberDialog110;
import mobi.zendanix.integrate.dialog.MessageBundleDialog110;
import mobi.zendanix.integrate.dialog.ModifyPasswordDialog110;
import mobi.zendanix.integrate.dialog.NewUserSignUpDialog111;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.httputil.bean.FacebookShareBean;
import mobi.zendanix.integrate.httputil.bean.Guest;
import mobi.zendanix.integrate.httputil.bean.Member;
import mobi.zendanix.integrate.httputil.bean.MemberEmail;
import mobi.zendanix.integrate.httputil.bean.ModifyPasswordBean;
import mobi.zendanix.integrate.integration.facebook.login.AccessTokenChangeListener;
import mobi.zendanix.integrate.integration.facebook.login.FacebookLoginHelper;
import mobi.zendanix.integrate.integration.pay.iab.GooglePurchase;
import mobi.zendanix.integrate.integration.pay.iab.IabBroadcastReceiver;
import mobi.zendanix.integrate.integration.pay.iab.IabHelper;
import mobi.zendanix.integrate.integration.pay.iab.IabHelper.ConsumeFinishedListener;
import mobi.zendanix.integrate.integration.pay.iab.IabHelper.ConsumeMultiFinishedListener;
import mobi.zendanix.integrate.integration.pay.iab.IabHelper.IabAsyncInProgressException;
import mobi.zendanix.integrate.integration.pay.iab.IabHelper.PurchaseFinishedListener;
import mobi.zendanix.integrate.integration.pay.iab.IabHelper.QueryInventoryListener;
import mobi.zendanix.integrate.integration.pay.iab.IabBroadcastReceiver.BroadcastReceivedListener;
import mobi.zendanix.integrate.integration.pay.iab.IabResult;
import mobi.zendanix.integrate.integration.pay.iab.Inventory;
import mobi.zendanix.integrate.listener.EmailBindingListener;
import mobi.zendanix.integrate.listener.FacebookLoginListener;
import mobi.zendanix.integrate.listener.GoToFacebookListener;
import mobi.zendanix.integrate.listener.GoogleLoginListener;
import mobi.zendanix.integrate.listener.GuestLoginListener;
import mobi.zendanix.integrate.listener.MemberLoginListener;
import mobi.zendanix.integrate.listener.ModifyPasswordListener;
import mobi.zendanix.integrate.listener.NewUserSignUpListener;
import mobi.zendanix.integrate.listener.RePasswordListener;
import mobi.zendanix.integrate.order.PayOrder;
import mobi.zendanix.integrate.util.ClientInfoCollector;
import mobi.zendanix.integrate.util.DialogManager;
import mobi.zendanix.integrate.util.PackageUtils;
import mobi.zendanix.integrate.util.ResourceUtils;
import mobi.zendanix.integrate.util.SdkInitUtils;
import mobi.zendanix.sdk.update.UpdateService;

import org.json.JSONException;

/**
 * GooglePlay
 *
 */
@TargetApi(11)
public class GameMethod extends DefaultGameMethod {

    /**
     * Google支付公钥（base64加密）
     */
    private static String publicKey = "";
    /**
     * 推广平台APP的唯一性表示
     */
    private static String kochavaAppId = "";
    /**
     * 推广平台开发者key
     */
    private static String appsFlyerDevKey = "";
    /**
     * Filled from dataJson in applicationInit; in this class it is only written to the log in
     * initAppsFlyer.
     */
    private static String gcmProjectNumber = "";
    /**
     * 谷歌登录的客户端ID
     */
    private static String googleClientId = "";

    /**
     * Nothing in this class reassigns it. trackPaySuccessAppsFlyer and onLoginResultHook compare
     * it with the statistics constants to decide whether AppsFlyer events are sent.
     */
    private static int trackingMode = Constants.SDK_STATISTICS_APPSFLYER;
    /**
     * facebookLoginListener sets it to FACEBOOK_BOUND or FACEBOOK_LOGIN before starting the
     * Facebook login. The login result arrives later in onAccessTokenChanged, which passes this
     * value to loginVerify, so the server learns which kind of Facebook login it was.
     */
    private static int loginType = 0;

    /**
     * Created in initFacebookLogin. onResume, onPause, releaseSdkResources, share, invite and the
     * activity-result path call it without a null check, so they rely on onSdkCreated having run
     * first.
     */
    private FacebookLoginHelper facebookLoginHelper;

    // Request code
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 91000;

    /**
     * Passed to launchPurchaseFlow. Because it differs from GOOGLE_SIGN_IN_REQUEST_CODE, its
     * results go through the Facebook branch of onActivityResult, which then hands them to
     * iabHelper.
     */
    static final int PURCHASE_REQUEST_CODE = 888001;
    /**
     * Null before initGooglePay and again after releaseSdkResources. Every billing callback checks
     * for null first, so results that arrive after disposal are dropped.
     */
    IabHelper iabHelper;
    /**
     * 监听购买更新的广播
     */
    IabBroadcastReceiver broadcastReceiver;
    /**
     * One listener serves every inventory query: the one after setup, the purchase-update
     * broadcast, onPayCodesLoaded and the already-owned retry in payForGoogle. All of them end in
     * processInventory.
     */
    QueryInventoryListener queryInventoryListener;
    /**
     * Besides logging the consume result, this listener is where a purchase that was blocked by an
     * owned item gets ordered again.
     */
    ConsumeFinishedListener consumeFinishedListener;

    ConsumeMultiFinishedListener consumeMultiFinishedListener;

    /**
     * Built in initGoogleSignIn. It is needed by onGoogleLogin to get the sign-in intent and by
     * logout to sign out and revoke access.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Created in onSdkCreated. Until then statisticsForFacebook only calls the superclass, so
     * events logged during applicationInit skip the direct logger calls.
     */
    public AppEventsLogger logger;

    /**
     * Handles account and password logins from LoginMemberDialog110. It marks the user as PLAY910,
     * starts a new session id and calls memberLogin with mode 0; the guest path uses the same call
     * with mode 2.
     */
    MemberLoginListener memberLoginListener = new MemberLoginListener() {

        @Override
        public void onMemberLogin(Member member) {
            userType = Constants.PLAY910;
            // Every login attempt gets a fresh session id, formatted by the inherited dateFormat
            // from the current time. guestBindFacebook later reports this id.
            gameSessionId = dateFormat.format(new Date(System.currentTimeMillis()));
            memberLogin(member, 0);
        }

        @Override
        public void onWrongSend(String msg) {
            // showToast posts to the UI thread, so dialogs may report errors from any thread.
            showToast(msg);
        }

    };

    /**
     * Handles new account registration from NewUserSignUpDialog111. It sets userType to PLAY910
     * before memberRegister, so purchase statistics count the new user as PLAY910.
     */
    NewUserSignUpListener newUserSignUpListener = new NewUserSignUpListener() {

        @Override
        public void onNewUserSignUp(Member member) {
            userType = Constants.PLAY910;
            memberRegister(member);
        }

        @Override
        public void onWrongSend(String msg) {
            showToast(msg);
        }

    };

    /**
     * The same listener is registered on both the login channel dialog and the message bundle
     * dialog, so Facebook login and guest-to-Facebook binding share one path.
     */
    FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {

        @Override
        public void onFacebookLogin(Guest guest) {
            // 如果游客登录没有绑定过facebook直接仅仅facebook账号
            if (!guest.passWord.equals("") && !guest.userName.equals("")) {
                // The guest counts as binding only when both its password and user name are
                // non-empty; either one empty makes this a plain Facebook login. Both fields must
                // be non-null, since equals is called on them.
                statisticsForFacebook("guest_bind_fb", 0.0, null);
                loginType = Constants.FACEBOOK_BOUND;
            } else {
                loginType = Constants.FACEBOOK_LOGIN;
            }

            // The Guest is kept on the inherited field before the Facebook login starts, because
            // the login result comes back asynchronously through onAccessTokenChanged.
            GameMethod.this.guest = guest;
            gameSessionId = dateFormat.format(new Date(System
                    .currentTimeMillis()));
            // The access token returned by the Facebook login reaches onAccessTokenChanged through
            // the AccessTokenChangeListener given in initFacebookLogin; that method then calls
            // loginVerify with loginType.
            loginFacebook();
        }

        @Override
        public void onWrongSend(int responseCode) {
            // On a failed bind, both the attempt event and the failure event are logged. The
            // server is then told with the value "2", while the successful bind in onGuestBindHook
            // sends "1".
            statisticsForFacebook("guest_bind_fb", 0.0, null);
            statisticsForFacebook("guest_bind_fb_failed", 0.0, null);
            // 绑定失败上传facebook登录系统的统计
            guestBindFacebook(gameSessionId, getLoginAccount(), "2");
            showToast(ResourceUtils.getString(appContext,
                    "guest_account_not_exist"));
        }

    };

    /**
     * Starts Google sign-in. It needs googleSignInClient and gameActivity from onSdkCreated, and
     * the result returns to onActivityResult under GOOGLE_SIGN_IN_REQUEST_CODE.
     */
    GoogleLoginListener googleLoginListener = new GoogleLoginListener() {
        @Override
        public void onGoogleLogin() {
            smLog("调用谷歌登录代码");
            Intent signInIntent = googleSignInClient.getSignInIntent();
            smLog("onGoogleLogin activity=" + gameActivity);
            gameActivity.startActivityForResult(signInIntent,
                    GOOGLE_SIGN_IN_REQUEST_CODE);
        }
    };

    /**
     * Forwards the password change request from ModifyPasswordDialog110 to the inherited
     * modifyPassword request.
     */
    ModifyPasswordListener modifyPasswordListener = new ModifyPasswordListener() {

        @Override
        public void onModifyPassword(ModifyPasswordBean modifyPassword) {
            modifyPassword(modifyPassword);
        }

        @Override
        public void onWrongSend(String msg) {
            showToast(msg);
        }

    };

    /**
     * Guest logins reuse the member login request with the stored guest credentials and mode 2.
     * When no guest account exists yet, onGuestSignUp asks the server to create one.
     */
    GuestLoginListener guestLoginListener = new GuestLoginListener() {

        @Override
        public void onGuestLogin(Guest guest) {
            Log.e("onGuestLogin", "onGuestLogin");
            userType = Constants.GUEST;
            gameSessionId = dateFormat.format(new Date(System
                    .currentTimeMillis()));
            memberLogin(new Member(guest.userName, guest.passWord), 2);
        }

        @Override
        public void onGuestSignUp() {
            Log.e("onGuestSignUp", "onGuestSignUp");
            gameSessionId = dateFormat.format(new Date(System
                    .currentTimeMillis()));
            // A new session id is set before registering, so the guest account created here is
            // reported under the same session as its later login.
            requestGuestRegister();
        }

    };

    /**
     * Forwards the email binding data from BundleEmailDialog110 to bindEmail and shows any
     * validation message as a toast.
     */
    EmailBindingListener emailBindingListener = new EmailBindingListener() {

        @Override
        public void onBindingEmail(MemberEmail memberEmail) {
            bindEmail(memberEmail);
        }

        @Override
        public void onWrongSend(String msg) {
            showToast(msg);
        }
    };

    /**
     * Sends the entered email to the server's password reset request.
     */
    RePasswordListener rePasswordListener = new RePasswordListener() {
        @Override
        public void onRePassword(String email) {
            requestResetPasswordEmail(email);
        }
    };
    /**
     * CustomServiceDialog110 uses this to open a Facebook chat with the support account held in
     * facebookId.
     */
    GoToFacebookListener goToFacebookListener = new GoToFacebookListener() {
        @Override
        public void goToFacebookService() {
            Log.e("444444", "进来了没？");
            openFacebookMessenger();
        }
    };

    /**
     * The context from the first getInstance call. Because the instance is cached, contexts passed
     * in later calls are ignored. It is used for toasts, string resources, shared preferences and
     * AppsFlyer events.
     */
    Context appContext;

    public FacebookLoginHelper getFacebookLogin() {
        return facebookLoginHelper;
    }

    /**
     * Registers this instance's listeners on each dialog singleton, so the dialogs call back into
     * this object whichever screen shows them. The service and password dialogs are fetched with
     * the extra argument 110.
     */
    private GameMethod(Context context) {
        super();
        this.appContext = context;
        LoginChannelDialog110_Portrait.getInstance(context).setFacebookLoginListener(facebookLoginListener);
        LoginChannelDialog110_Portrait.getInstance(context).setGoogleLoginListener(googleLoginListener);
        LoginChannelDialog110_Portrait.getInstance(context).setGuestLoginListener(guestLoginListener);
        LoginMemberDialog110.getInstance(context).setMemberLoginListener(memberLoginListener);
        NewUserSignUpDialog111.getInstance(context).setNewUserSignUpListener(newUserSignUpListener);
        ModifyPasswordDialog110.getInstance(context).setModifyPasswordListener(modifyPasswordListener);
        CustomServiceDialog110.getInstance(context, 110).setGoToFacebookListener(goToFacebookListener);
        MessageBundleDialog110.getInstance(context).setFacebookLoginListener(facebookLoginListener);
        GetBackPasswordDialog110.getInstance(context,
                110).setRePasswordListener(rePasswordListener);
        BundleEmailDialog110.getInstance(context).setEmailBindingListener(emailBindingListener);
    }

    /**
     * Lazily creates the shared instance, held in the inherited instance field, and returns it
     * typed as DefaultGameMethod. Only the first call's context is kept.
     */
    public static DefaultGameMethod getInstance(Context context) {
        if (instance == null) {
            instance = new GameMethod(context);
        }
        return instance;
    }

    /**
     * 跳转到支付的方法
     */
    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        smLog("pay");
        super.pay(activity, payInfo);
    }

    @Override
    public void payssionResult(int resultCode, Intent data) {
        super.payssionResult(resultCode, data);
    }

    /**
     * 生命周期方法
     *
     * @see Activity
     */
    @Override
    public void applicationInit(Context context) {
        smLog("applicationInit");
        smLog("context==" + context);
        // SdkInitUtils is initialised before the superclass setup, and it is also called again on
        // resume, on activity results and on token changes.
        SdkInitUtils.init(context);
        super.applicationInit(context);
        // The Facebook SDK is initialised and the app activated here, before onSdkCreated builds
        // the AppEventsLogger that depends on them.
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);
        // The four keys are read in order inside one try block. If one is missing, the
        // JSONException skips the keys after it, and those keep their previous values for
        // initAppsFlyer and initGoogleSignIn.
        try {
            // 初始化kochava
            kochavaAppId = this.dataJson.getString("Android_Kochava_App_Id");
            // 初始化appsFlyer
            appsFlyerDevKey = this.dataJson.getString("AppsFlyer_Dev_Key");
            // 初始化推送-GCM
            gcmProjectNumber = this.dataJson.getString("GCM_Project_Number");
            // 谷歌登录
            googleClientId = this.dataJson.getString("GOOGLE_CLIENT_ID");
        } catch (JSONException e) {
            smLog("解析datasm异常");
            e.printStackTrace();
        }
    }

    @Override
    protected void onSdkCreated(Activity activity) {
        // Every init step below uses the gameActivity stored here. The version event turns dots
        // into underscores, so a version 2.3.1 would log "sdk_version_2_3_1".
        smLog("init activity=" + activity);
        smLog("channel");
        gameActivity = activity;
        logger = AppEventsLogger.newLogger(activity);
        statisticsForFacebook(
                "sdk_version_" + this.getVersion().replace(".", "_"), 0.0,
                null);
        UpdateService.start(activity);
        // The activity setup runs before the channel SDKs, which start in a fixed order:
        // AppsFlyer, then Facebook and Google login, then billing.
        initActivity(activity);
        // 初始化渠道的sdk
        initChannelSdks();
    }

    /**
     * 初始化渠道的sdk
     */
    private void initChannelSdks() {
        // 初始化推广平台
        initAppsFlyer();
        // 初始化登录的sdk
        initLoginSdks();
        // 初始化支付的sdk
        initPayment();
        smLog("初始化结束");
    }

    /**
     * 初始化支付的sdk
     */
    private void initPayment() {
        // 初始化谷歌支付
        initGooglePay();
    }

    /**
     * 初始化登录的sdk
     */
    private void initLoginSdks() {
        // 初始化facebook的登录
        initFacebookLogin();
        // google登录初始化
        initGoogleSignIn();
    }

    /**
     * 初始化google登录
     */
    private void initGoogleSignIn() {
        // The ID token is requested for googleClientId, so account.getIdToken in
        // handleGoogleSignInResult returns a token that loginVerify can send to the server.
        smLog("初始化google登录GOOGLE_CLIENT_ID=" + googleClientId);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestIdToken(googleClientId).requestProfile().build();
        // The client is tied to the current gameActivity; signOutGoogle and revokeGoogleAccess
        // attach their completion listeners to that same activity.
        googleSignInClient = GoogleSignIn.getClient(gameActivity, gso);
        smLog("初始化google登录结束");
    }

    /**
     * 初始化推广平台
     */
    private void initAppsFlyer() {
        // AppsFlyer is set up on the Application with the dev key and the conversion listener,
        // tracking starts, and deep link data is read from the launching activity.
        AppsFlyerLib.getInstance().init(appsFlyerDevKey,
                appsFlyerConversionListener, gameActivity.getApplication());
        AppsFlyerLib.getInstance().startTracking(gameActivity.getApplication());
        AppsFlyerLib.getInstance().sendDeepLinkData(gameActivity);
        new ClientInfoCollector();
        smLog("GCM_Project_Number = " + gcmProjectNumber);
        smLog("initAppsFlyer AppsFlyer_Dev_Key = " + appsFlyerDevKey);
    }

    /**
     * 初始化facebook
     */
    private void initFacebookLogin() {
        // The helper reports every Facebook token change through this listener, which forwards it
        // to onAccessTokenChanged for logging and server verification.
        facebookLoginHelper = new FacebookLoginHelper(gameActivity,
                new AccessTokenChangeListener() {

                    @Override
                    public void onLoginStateChanged(AccessToken oldToken,
                                                    AccessToken currentToken) {
                        onAccessTokenChanged(oldToken, currentToken);
                    }
                });
    }

    /**
     * 初始话谷歌支付
     */
    private void initGooglePay() {
        // The consume and query listeners are created before the helper, so the setup callback and
        // any broadcast find them non-null.
        smLog("初始化谷歌支付");
        createConsumeListeners();
        createQueryInventoryListener();
        debug("Creating IAB helper.");
        iabHelper = new IabHelper(gameActivity, publicKey);
        iabHelper.enableDebugLogging(true);
        debug("Starting setup.");
        smLog("谷歌支付代码，，，mHelper===" + iabHelper);
        iabHelper.startSetup(new IabHelper.SetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                debug("startSetup finished.");
                // If setup fails, the error is shown and initListener is told, and the method
                // returns before requestInitSdk. The server init request is therefore sent only
                // after billing is ready.
                if (!result.isSuccess()) {
                    smLog("初始化IabHelper失败");
                    showErrorMessage("Problem setting up in-app billing: "
                            + result.getMessage());
                    initListener.onInitFailed(result.getResponse(), result.getMessage());
                    return;
                }
                smLog("mHelper====" + iabHelper);
                // Guards against releaseSdkResources having disposed the helper while setup was
                // still running.
                if (iabHelper == null)
                    return;
                // When the Play Store broadcasts that purchases changed, the receiver queries the
                // inventory again, so purchases made outside this flow still get verified and
                // consumed. releaseSdkResources unregisters it.
                broadcastReceiver = new IabBroadcastReceiver(
                        new BroadcastReceivedListener() {
                            @Override
                            public void receivedBroadcast() {
                                debug("Received broadcast notification. Querying inventory.");
                                if (queryInventoryListener == null) {
                                    smLog("mGotInventoryListener is null");
                                    return;
                                }
                                try {
                                    debug("initGooglePlay的IabBroadcastReceiver的queryInventoryAsync");
                                    iabHelper
                                            .queryInventoryAsync(queryInventoryListener);
                                } catch (IabAsyncInProgressException e) {
                                    showErrorMessage("Error querying inventory. Another async operation in progress.");
                                }
                            }
                        });
                IntentFilter broadcastFilter = new IntentFilter(
                        "com.android.vending.billing.PURCHASES_UPDATED");
                gameActivity.registerReceiver(broadcastReceiver,
                        broadcastFilter);

                debug("Setup successful. Querying inventory.");

                // The SDK init request to the server is sent only here, after a successful billing
                // setup.
                requestInitSdk();

                // iabReady stays true only when the pay codes have already loaded and a query has
                // been started. For example, with no codes yet it becomes false, and
                // onPayCodesLoaded runs the first query once the codes arrive.
                iabReady = true;
                if (null != googlePayCodes && googlePayCodes.size() > 0) {
                    try {
                        debug("initGooglePlay的queryInventoryAsync");
                        iabHelper
                                .queryInventoryAsync(queryInventoryListener);
                    } catch (IabAsyncInProgressException e) {
                        showErrorMessage("Error querying inventory. Another async operation in progress.");
                    }
                } else {
                    iabReady = false;
                }
            }
        });
    }

    @Override
    protected void onPayCodesLoaded() {
        // Skips the query if setup already started one. Otherwise it queries on the UI thread,
        // which relies on initGooglePay having created iabHelper.
        if (iabReady)
            return;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    smLog("getInitSdkData的queryInventoryAsync");
                    iabHelper
                            .queryInventoryAsync(queryInventoryListener);
                } catch (IabAsyncInProgressException e) {
                    showErrorMessage("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    /**
     * 消耗商品
     */
    private void createConsumeListeners() {
        // Handles each single consume started from onPayVerifyResult.
        consumeFinishedListener = new ConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(GooglePurchase purchase,
                                          IabResult result) {
                smLog("消费的回调方法,回调结果result===" + result);

                debug("Consumption finished. Purchase: " + purchase
                        + ", result: " + result);

                if (iabHelper == null)
                    return;

                // purchaseAfterConsume is set by the already-owned branch of payForGoogle, and
                // inventoryConsumeDone is set after processInventory's loop. The first callback
                // that sees both clears them and orders the stored payInfo and payOrder again, so
                // only one new order follows each blocked purchase. This check comes before the
                // result test, so a failed consume also triggers the new order.
                if (purchaseAfterConsume && inventoryConsumeDone) {
                    // 下单方法
                    smLog("消耗掉商品重新下单");
                    purchaseAfterConsume = false;
                    inventoryConsumeDone = false;
                    closeProgress();
                    onPayOrderHook(gameActivity, payInfo, payOrder);
                }

                if (result.isSuccess()) {
                    debug("Consumption successful. Provisioning.");
                } else {
                    smLog("Error while consuming: "
                            + result);
                }

                debug("End consumption flow.");
            }
        };
        consumeMultiFinishedListener = new ConsumeMultiFinishedListener() {
            @Override
            public void onConsumeMultiFinished(List<GooglePurchase> purchases,
                                               List<IabResult> results) {
                smLog("onConsumeMultiFinished()");
                if (purchases != null && purchases.size() > 0) {
                    // results is read with the index of purchases, so the two lists are expected
                    // to have the same length.
                    for (int i = 0; i < purchases.size(); i++) {
                        smLog("Consumption finished. Purchase: "
                                + purchases.get(i) + ", result: "
                                + results.get(i));
                    }
                }
            }
        };
    }

    boolean verifyPayload(GooglePurchase purchase) {
        debug("payload:" + purchase.getDeveloperPayload());

        return true;
    }

    /**
     * 支付成功统计结果appsflyer
     */
    private void trackPaySuccessAppsFlyer() {
        // The revenue is the inherited googlePayPrices entry at googlePayIndex, and the currency
        // is always USD, so that index must point at the item just bought.
        if (Constants.SDK_STATISTICS_APPSFLYER == trackingMode) {
            Map eventValue = new HashMap();
            eventValue.put("af_revenue",
                    googlePayPrices.get(googlePayIndex));
            eventValue.put("af_currency", "USD");
            AppsFlyerLib.getInstance().trackEvent(appContext,
                    "af_purchase", eventValue);
            smLog("paySuccessStatistics:appsflyer");
        }
    }

    private AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> map) {

        }

        @Override
        public void onInstallConversionFailure(String s) {
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
        }

        @Override
        public void onAttributionFailure(String s) {
        }
    };

    /**
     * 验证购买商品
     *
     * @param purchase
     */
    private void verifyPurchase(GooglePurchase purchase) {
        // A null purchase is logged and ignored. Otherwise the payload, purchase data and
        // signature go to the server through the superclass, and the answer comes back in
        // onPayVerifyResult.
        smLog("verifyPurchaseWithServer()");
        if (purchase == null) {
            smLog("verifyPurchase:purchase is null");
            return;
        }

        debug(purchase.toString());
        debug("purchase.mSignature:" + purchase.getSignature());

        verifyPurchaseWithServer(purchase, purchase.getDeveloperPayload(),
                purchase.getPurchaseData(), purchase.getSignature());
    }

    @Override
    protected void onPayVerifyResult(final int i, String msg, final GooglePurchase purchase) {
        // Runs on the UI thread. Only a result of 0 with a purchase consumes the item. Any other
        // result leaves it owned, so the next inventory query verifies it again.
        smLog("verifyPurchase");
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smLog("消费商品verifyPurchase  i===" + i);
                if (i == 0 && purchase != null) {
                    smLog("消费商品verifyPurchase  i == 0 && purchase != null");
                    smLog("Purchase=" + purchase.toString());

                    debug("Purchase is " + purchase.getSku()
                            + ". Starting consumption.");
                    try {
                        // If another billing operation is running, the consume is skipped and only
                        // the stack trace is printed. The item stays owned until a later query.
                        iabHelper.consumeAsync(purchase,
                                consumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void createQueryInventoryListener() {
        // A failed query only shows an alert. A successful one passes the whole Inventory to
        // processInventory, which verifies each owned item.
        queryInventoryListener = new QueryInventoryListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                smLog("Query inventory finished.");

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null)
                    return;

                // Is it a failure?
                if (result.isFailure()) {
                    showErrorMessage("Failed to query inventory: " + result);
                    return;
                }

                debug("Query inventory was successful.");
                processInventory(inventory);
            }
        };
    }

    private void processInventory(Inventory inventory) {
        // With no pay codes loaded there is nothing to match, and inventoryConsumeDone keeps its
        // previous value.
        if (googlePayCodes == null)
            return;

        int size = googlePayCodes.size();

        // The flag is cleared before the loop and set again after it, so consume callbacks can
        // tell whether all owned items have been sent for verification. For example, with codes
        // [a, b] where only b is owned, only b is verified, and then the flag becomes true.
        inventoryConsumeDone = false;
        for (int i = 0; i < size; i++) {
            GooglePurchase purchase = inventory
                    .getPurchase(googlePayCodes.get(i));
            if (purchase != null) {
                verifyPurchase(purchase);
            }
        }

        smLog("已经执行完逐一消耗的for循环");
        inventoryConsumeDone = true;
    }

    /**
     * Posts to the UI thread because billing callbacks call this and the dialog must be built
     * there. The empty string concatenation turns a null message into the text "null".
     */
    void showErrorMessage(final String message) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                debug("" + message);
                showAlertDialog("" + message);
            }
        });
    }

    /**
     * Must run on the UI thread. The OK button has no listener, so pressing it just dismisses the
     * dialog.
     */
    void showAlertDialog(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(gameActivity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        debug("Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Called for every Facebook token change, including logout, where currentToken is null. The
     * token text itself is never logged.
     */
    private void onAccessTokenChanged(AccessToken oldToken, AccessToken currentToken) {
        debug("onLoginStateChanged");
        SdkInitUtils.init(appContext);
        if (oldToken != null) {
            debug("oldToken get ApplicationId:" + oldToken.getApplicationId());
            // 不在日志中输出令牌内容
            debug("oldToken getToken:" + (oldToken.getToken() != null ? "***" : null));
            debug("oldToken getUserId:" + oldToken.getUserId());
            debug("oldToken getPermissions:" + oldToken.getPermissions());
            debug("oldToken getDeclinedPermissions:"
                    + oldToken.getDeclinedPermissions());
        }
        if (currentToken != null) {
            debug("currentToken getApplicationId:"
                    + currentToken.getApplicationId());
            debug("currentToken getToken:" + (currentToken.getToken() != null ? "***" : null));
            debug("currentToken getUserId:" + currentToken.getUserId());
            debug("currentToken getPermissions:" + currentToken.getPermissions());
            debug("currentToken getDeclinedPermissions:"
                    + currentToken.getDeclinedPermissions());
        }

        // Only a present token with an active login reaches the server, as user id plus token with
        // the loginType chosen by facebookLoginListener. Logging out only logs.
        if (currentToken != null && FacebookLoginHelper.isLoggedIn()) {
            loginVerify(gameActivity, currentToken.getUserId(), currentToken.getToken(),
                    "", loginType);
            smLog("UserId==" + currentToken.getUserId());
            smLog("Token==" + (currentToken.getToken() != null ? "***" : null));
            debug("after loginVerify");
        }
    }

    /**
     * 打开Facebook客服对话
     */
    private void openFacebookMessenger() {
        // Without a support account id there is nothing to open, so it returns without any message
        // to the user.
        if (TextUtils.isEmpty(facebookId)) {
            smLog("Service Facebook ID is null");
            return;
        }
        smLog("Service Facebook ID：" + facebookId);
        // If the Messenger app is installed it opens a Messenger link, otherwise the web messages
        // page; both append the id as a path segment. A non-numeric facebookId makes Long.valueOf
        // throw, and the catch shows a toast.
        try {
            // 判断手机中是否已经安装Facebook messenger
            if (PackageUtils.isAppInstalled(
                    appContext, "com.facebook.orca")) {
                Uri uri = ContentUris.withAppendedId(
                        Uri.parse("fb-messenger://user/"),
                        Long.valueOf(facebookId));
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                gameActivity.startActivity(in);
                smLog("uri：" + uri.toString());
            } else {
                // 跳转到Facebook的html页面
                Uri uri = ContentUris
                        .withAppendedId(
                                Uri.parse("https://m.facebook.com/messages/thread/"),
                                Long.valueOf(facebookId));
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                gameActivity.startActivity(in);
                smLog("uri:：" + uri.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(
                    gameActivity,
                    "Can't open Facebook messenger right now. Please try again later.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 生命周期
     */
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The superclass is cleaned up first, then the SDK resources. Any exception from either,
        // such as unregistering a receiver that is not registered, is logged instead of crashing
        // the destroy.
        try {
            super.onDestroy(activity);
            releaseSdkResources(activity);
        } catch (Exception e) {
            e.printStackTrace();
            smLog("onDestroy Exception:" + e.toString());
        }
    }

    /**
     * 释放sdk资源
     *
     * @param activity
     */
    private void releaseSdkResources(Activity activity) {
        // Facebook
        facebookLoginHelper.stopTracking();

        // google
        if (broadcastReceiver != null) {
            // The receiver was registered on gameActivity during billing setup. It is unregistered
            // from the activity passed in, which must be that same activity.
            activity.unregisterReceiver(broadcastReceiver);
        }
        debug("Destroying helper.");
        if (iabHelper != null) {
            // The field is set to null after dispose so that billing callbacks still pending see
            // null and return.
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Facebook token tracking runs only between onResume and onPause. releaseSdkResources also
        // stops it.
        super.onResume(activity);
        resumeFacebook(activity);
        SdkInitUtils.init(appContext);
        smLog("onResume activity=" + activity);
    }

    /**
     * facebook启动
     */
    private void resumeFacebook(Activity activity) {
        facebookLoginHelper.startTracking();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        pauseFacebook(activity);
    }

    /**
     * facebook暂停
     */
    private void pauseFacebook(Activity activity) {
        facebookLoginHelper.stopTracking();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity,
                                       Configuration configuration) {
        super.onConfigurationChanged(activity, configuration);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        smLog("界面的onActivityResult（）");
        // Google sign-in is recognised by its request code. Every other code goes to the Facebook
        // handler, which also passes purchase results to the billing helper.
        SdkInitUtils.init(appContext);
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            smLog("google的onActivityResult（）");
            handleGoogleActivityResult(activity, requestCode, resultCode, data);
        } else {
            smLog("facebook的onActivityResult（）");
            handleFacebookActivityResult(activity, requestCode, resultCode, data);
        }
    }

    private void handleGoogleActivityResult(Activity activity,
                                            final int requestCode, final int resultCode, final Intent data) {
        // getSignedInAccountFromIntent wraps the sign-in result in a Task. A cancelled or failed
        // sign-in surfaces as an ApiException in handleGoogleSignInResult.
        handleGoogleSignInResult(GoogleSignIn
                .getSignedInAccountFromIntent(data));
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException on failure. Its status code goes to
            // gameSDKLoginListener.onLoginFailed with the localised "login_failed" text.
            GoogleSignInAccount account = completedTask
                    .getResult(ApiException.class);
            String user_id = account.getId();
            String idToken = account.getIdToken();
            smLog("谷歌登录成功");
            smLog("谷歌登录user_id===" + user_id);
            smLog("谷歌登录idToken===" + (idToken != null ? "***" : null));
            // The Google id and ID token go to the server with GOOGLE_LOGIN, the same type
            // onLoginResultHook checks before sending the AppsFlyer Google login event.
            loginVerify(gameActivity, user_id, idToken, "",
                    Constants.GOOGLE_LOGIN);
        } catch (ApiException e) {
            smLog("谷歌登录异常");
            gameSDKLoginListener.onLoginFailed(e.getStatusCode(), ResourceUtils.getString(
                    appContext, "login_failed"));
            smLog("signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void handleFacebookActivityResult(Activity activity,
                                              int requestCode, int resultCode, Intent data) {
        smLog("facebook的activityResultMethod()执行");
        // The Facebook callback manager sees each non-Google result first, then the billing helper
        // gets it. The return is skipped after disposal, when iabHelper is null.
        facebookLoginHelper.getCallbackManager().onActivityResult(
                requestCode, resultCode, data);
        debug("onActivityResult(" + requestCode + "," + resultCode + ","
                + data);

        if (iabHelper == null)
            return;

        if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            debug("onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void login(Activity activity) {
        // The activity passed here replaces gameActivity. The login channel dialog's choices come
        // back through the listeners registered in the constructor.
        smLog("login");
        gameActivity = activity;
        DialogManager.showLoginChannelDialog(activity.getFragmentManager(),
                appContext, getVersion());
    }

    /**
     * Facebook登录
     */
    private void loginFacebook() {
        smLog("facebookLogin");
        // 调用FacebookLoginHelper类中的登录方法
        facebookLoginHelper.login();
    }

    @Override
    protected void onGuestBindHook(UserInfo userInfo, boolean isGuestLogin) {
        // Only a guest login that was bound to Facebook does this. It clears the "config"
        // preferences with a synchronous commit, reports the bind as "1" with the current session
        // id, and logs the bind event.
        if (isGuestLogin) {
            appContext.getSharedPreferences("config",
                    Context.MODE_PRIVATE).edit().clear().commit();
            guestBindFacebook(gameSessionId,
                    userInfo.getLoginAccount(), "1");
            statisticsForFacebook("register_guestbindfb", 0.0,
                    null);
        }
    }

    @Override
    protected void onLoginResultHook(UserInfo userInfo, int i) {
        // Only the Facebook and Google login types send an AppsFlyer login event. Member and guest
        // logins send none.
        if (Constants.SDK_STATISTICS_KOCHAVA != trackingMode) {
            if (i == Constants.FACEBOOK_LOGIN) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("af_login_facebook", "af_facebooklogin_success");
                AppsFlyerLib.getInstance().trackEvent(appContext,
                        "af_login_facebook", eventValue);
                smLog("loginSuccessStatistics:appsflyer");
                smLog("facebook登录appsflyer统计");
            } else if (i == Constants.GOOGLE_LOGIN) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("af_login_google", "af_googlelogin_success");
                AppsFlyerLib.getInstance().trackEvent(appContext,
                        "af_login_google", eventValue);
                smLog("loginSuccessStatistics:appsflyer");
                smLog("facebook登录appsflyer统计");
            }

        }
    }

    @Override
    public void logout(Activity activity) {
        // Facebook logs out first, then Google sign-out starts asynchronously, then the superclass
        // logs out. An exception from either of the first two steps skips super.logout and is only
        // logged.
        try {
            logOutFacebook();
            signOutGoogle();
            super.logout(activity);
        } catch (Exception e) {
            e.printStackTrace();
            smLog("登出异常");
        }
    }

    private void signOutGoogle() {
        // revokeGoogleAccess runs in the completion listener whether the sign-out succeeded or
        // not, so the grant is revoked after every logout.
        googleSignInClient.signOut().addOnCompleteListener(gameActivity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        smLog("谷歌登出成功");
                        revokeGoogleAccess();
                    }
                });
    }

    private void revokeGoogleAccess() {
        googleSignInClient.revokeAccess().addOnCompleteListener(gameActivity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        smLog("断开连接成功");

                    }
                });

    }

    /**
     * facebook登出
     */
    private void logOutFacebook() {
        smLog("facebook logOut");
        LoginManager.getInstance().logOut();
    }

    @Override
    protected void onPayHook(Activity activity, PayInfo payInfo) {
        // Requests an order id from the server for this payInfo. The Play purchase itself starts
        // separately, in onPayOrderHook, with a PayOrder.
        requestOrderId(activity, payInfo);
    }

    /**
     * GooglePlay的支付方式
     */
    @Override
    protected void onPayOrderHook(Activity activity, PayInfo payInfo,
                                  PayOrder payOrder) {
        // Also called from the consume listener to place a blocked purchase again with the stored
        // payInfo and payOrder.
        smLog("startGooglePay2()");
        payForGoogle(activity, payInfo, payOrder);
    }

    @Override
    protected void onPayChannelHook(Activity activity, PayInfo payInfo) {
        // The other payment channel requests its order id with channel value "2". onPayOrderIdHook
        // then starts that payment with the returned order.
        requestPayssionOrderId(activity, payInfo, "2");
    }

    @Override
    protected void onPayOrderIdHook(Activity activity, PayInfo payInfo,
                                    PayOrder payOrder) {
        startPayssionPay(activity, payInfo, payOrder);
    }

    @Override
    protected void onShareHook(FacebookShareBean fsb, Activity activity) {
        Log.e("startFacebookShare", "startFacebookShare");
        // Sharing and inviting are passed to the Facebook helper, so they need onSdkCreated to
        // have created it.
        facebookLoginHelper.share(fsb, activity);
    }

    @Override
    protected void onInviteHook(FacebookShareBean fsb, Activity activity) {
        Log.e("startFacebookInvite", "startFacebookInvite");
        smLog("邀请开始startFacebookInvite()执行");
        facebookLoginHelper.invite(fsb, activity);

    }

    @Override
    protected void onOtherActivityResult(int requestCode, int resultCode,
                                         Intent data) {
        // Results not handled by the hooks above go to the inherited Facebook result handler.
        onFacebookActivityResult(requestCode, resultCode, data);
    }

    /**
     * GooglePlay的支付方法
     *
     * @param activity
     * @param payInfo
     * @param payOrder
     */
    private void payForGoogle(final Activity activity, final PayInfo payInfo,
                              PayOrder payOrder) {
        smLog("payMethodForGoogle");
        // The product id and developer payload come from the server order. The payload goes to
        // Play with the purchase and is also sent as fb_content_id in the purchase statistics.
        String productId = payOrder.getProductId();
        final String developerPayload = payOrder.getDeveloperPayload();
        smLog("productId==========" + productId);
        // The progress indicator is closed before the Play purchase screen opens. The
        // already-owned branch shows it again while the inventory is cleared.
        closeProgress();
        try {
            iabHelper.launchPurchaseFlow(activity, productId,
                    PURCHASE_REQUEST_CODE, new PurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(
                                final IabResult result, GooglePurchase info) {
                            smLog("谷歌支付回调onIabPurchaseFinished");
                            debug("Purchase finished: " + result + ", purchase: "
                                    + info);

                            // if we were disposed of in the meantime, quit.
                            if (iabHelper == null)
                                return;

                            if (result.isFailure()) {
                                // A response of -1005 goes to onPayCancel. Any other failure is
                                // checked against the exact already-owned result text. All
                                // failures return before verifyPurchase.
                                if (-1005 != result
                                        .getResponse()) {

                                    smLog("result=" + result);
                                    // For an already-owned item, a progress is shown,
                                    // purchaseAfterConsume is set and the inventory is queried.
                                    // processInventory then verifies and consumes the owned item,
                                    // and the consume listener orders again. If the query cannot
                                    // start, only the progress is closed.
                                    if (result
                                            .toString()
                                            .equals("IabResult: Unable to buy item (response: 7:Item Already Owned)")) {
                                        smLog("还有未消耗的商品不能进行购买");
                                        showProgress();
                                        purchaseAfterConsume = true;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    iabHelper
                                                            .queryInventoryAsync(queryInventoryListener);
                                                } catch (IabAsyncInProgressException e) {
                                                    e.printStackTrace();
                                                    smLog("关闭loadading");
                                                    closeProgress();
                                                }
                                            }
                                        });
                                    } else {
                                        // Any other failure shows an alert and calls onPayFailed
                                        // with -1 and the result text.
                                        showErrorMessage("Error purchasing: "
                                                + result);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                debug("支付失败");
                                                paymentListener.onPayFailed(
                                                        -1, "" + result);
                                            }
                                        });
                                    }
                                } else if (-1005 == result
                                        .getResponse()) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            debug("支付取消");
                                            paymentListener.onPayCancel();
                                        }
                                    });
                                }
                                return;
                            } else {
                                // On success the game is told at once, on the UI thread, before
                                // the server verification below. The statistics and recharge
                                // report are sent at the same point.
                                debug("Purchase successful.");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        debug("支付成功");
                                        paymentListener.onPaySuccess();
                                    }
                                });

                                // A non-zero total fee makes statisticsForFacebook log this as a
                                // Facebook purchase in USD. The next event uses the order id with
                                // dots turned into underscores, so "gem.pack.1" becomes
                                // "purchase_success_gem_pack_1".
                                statisticsForFacebook("purchase",
                                        payInfo.getTotalFee(), null);
                                statisticsForFacebook("purchase_success_"
                                                + payInfo.getChannelOrderId().replace(
                                                ".", "_"), 0.0,
                                        null);
                                Bundle parameters = new Bundle();
                                parameters.putString(
                                        "fb_currency",
                                        "USD");
                                parameters.putString(
                                        "fb_content_type",
                                        payInfo.getChannelOrderId());
                                parameters.putString(
                                        "fb_content_id",
                                        developerPayload);

                                // The user type chooses which purchase event to log, with the
                                // parameters bundle attached. userType must be non-null, and a
                                // type matching none of the four branches logs no such event.
                                if (userType
                                        .equals(Constants.GUEST)) {
                                    debug("游客充值");
                                    statisticsForFacebook("purchase_guest",
                                            payInfo.getTotalFee(),
                                            parameters);
                                } else if (userType
                                        .equals(Constants.FACEBOOK)) {
                                    debug("facebook充值");
                                    statisticsForFacebook(
                                            "purchase_facebook",
                                            payInfo.getTotalFee(),
                                            parameters);
                                } else if (userType
                                        .equals(Constants.PLAY910)) {
                                    debug("Example用户充值");
                                    statisticsForFacebook(
                                            "purchase_mgamestore",
                                            payInfo.getTotalFee(),
                                            parameters);
                                } else if (userType
                                        .equals(Constants.BINDGUEST)) {
                                    debug("绑定游客用户充值");
                                    statisticsForFacebook(
                                            "purchase_guestbindfb",
                                            payInfo.getTotalFee(),
                                            parameters);
                                }

                                // The trade id is the channel order id followed by the total fee.
                                // For example, "gem1" with 4.99 gives "gem14.99". Without saved
                                // role info, fixed placeholder role values are reported instead.
                                if (roleInfo != null) {
                                    requestRecharge(roleInfo.getRoleName(),
                                            roleInfo.getArea(),
                                            roleInfo.getLevel(), "USD",
                                            payInfo.getChannelOrderId()
                                                    + payInfo.getTotalFee());
                                } else {
                                    requestRecharge("无名", "11", "1", "USD",
                                            payInfo.getChannelOrderId()
                                                    + payInfo.getTotalFee());
                                }
                            }

                            // Every successful purchase is sent for server verification, and
                            // onPayVerifyResult consumes it when the result is 0. The AppsFlyer
                            // revenue event follows.
                            verifyPurchase(info);
                            trackPaySuccessAppsFlyer();
                        }
                    }, developerPayload);

        } catch (IabAsyncInProgressException e) {
            smLog("谷歌支付请求异常");
            // Only one billing operation can run at a time. If one is in progress, the purchase
            // does not start and an alert is shown instead.
            showErrorMessage("Error launching purchase flow. Another async operation in progress.");
        }
    }

    /**
     * 退出游戏
     */
    @Override
    public void exit(Activity activity) {
        super.exit(activity);
    }

    @Override
    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        smLog("saveRoleInfo");
        super.saveRoleInfo(activity, roleInfo);
    }

    @Override
    protected void showToast(final String message) {
        // 调用 gameActivity 的 showToast 子线程也能显示 Toast
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, "" + message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void statisticsForFacebook(String eventName, double value,
                                      Bundle bundle) {
        // The superclass always gets the event first; the direct logger calls follow only once the
        // logger exists. A zero value is tested first, so "purchase" with 0.0 is a plain event.
        // For example, "purchase" with 4.99 goes to logPurchase in USD, "purchase_guest" with 4.99
        // goes to logEvent with the bundle, and other names get only the value.
        super.statisticsForFacebook(eventName, value, bundle);
        if (logger != null) {
            if (value == 0.0) {
                smLog("logger====" + logger);
                logger.logEvent(eventName);
            } else {
                if ("purchase".equals(eventName)) {
                    logger.logPurchase(BigDecimal.valueOf(value),
                            Currency.getInstance("USD"));
                } else if (eventName.contains("purchase")) {
                    logger.logEvent(eventName, value, bundle);
                } else {
                    logger.logEvent(eventName, value);
                }
            }
        }
    }

    @Override
    public void createRole(String roleName, String roleLevel) {
        super.createRole(roleName, roleLevel);
    }

    @Override
    public void requestRecharge(String roleName, String serverId, String roleLevel,
                                String currency, String tradeId) {
        super.requestRecharge(roleName, serverId, roleLevel, currency, tradeId);
    }

    @Override
    public void getGameMoney(String virtualCurrencyName, String virtualCurrencyAmount,
                             String paymentType, String currencyType) {
        super.getGameMoney(virtualCurrencyName, virtualCurrencyAmount,
                paymentType, currencyType);
    }

    @Override
    public void consumeGameMoney(String virtualCurrencyName,
                                 String virtualCurrencyAmount, String consumptionType,
                                 String currencyBalance) {
        super.consumeGameMoney(virtualCurrencyName, virtualCurrencyAmount,
                consumptionType, currencyBalance);
    }

    @Override
    public void completeNoviceGuidelines(String position, String content,
                                         String num) {
        super.completeNoviceGuidelines(position, content, num);
    }

    @Override
    public void appInit() {
        super.appInit();
    }

    // 登陆
    @Override
    public void requestLogin(String userName, String passWord, String deviceNumber,
                             String deviceModel) {
        super.requestLogin(userName, passWord, deviceNumber, deviceModel);
    }

    // 注册
    @Override
    public void requestRegister(String userName, String passWord,
                                String deviceNumber, String deviceModel) {
        super.requestRegister(userName, passWord, deviceNumber, deviceModel);
    }

    // 游客绑定facebook
    @Override
    public void guestBindFacebook(String gameSessionId, String guestUserId,
                                  String facebookID) {
        super.guestBindFacebook(gameSessionId, guestUserId, facebookID);
    }

    @Override
    public String getChannelLabel() {
        // The channel label and the version are fixed constants. getVersion also builds the SDK
        // version event name in onSdkCreated and is passed to the login channel dialog.
        return Constants.LOGIN_CHANNEL_LABEL;
    }

    @Override
    public String getVersion() {
        return Constants.SDK_VERSION_NAME;
    }

    @Override
    public void showFloatButton(Activity activity, boolean b) {
    }

}
