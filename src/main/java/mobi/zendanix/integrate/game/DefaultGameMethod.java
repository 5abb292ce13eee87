/*
 * Holds the channel-independent SDK flow: config loading, form POSTs to the backend, login and
 * registration, payment channel and order steps, Facebook share and invite, statistics, and the
 * exit prompt. Every server call goes through request(), which adds the game, packet and device
 * ids, posts on a new thread and returns code, msg and data on gameActivity's UI thread.
 * Subclasses supply channel behaviour through the abstract hooks, which these flows call once the
 * server answers. Shared state such as gameActivity, loginAccount, payInfo and payOrder lives on
 * one object, so applicationInit and onCreate must run before any request.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.payssion.android.sdk.PayssionActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import mobi.zendanix.integrate.httputil.bean.FacebookShareBean;
import mobi.zendanix.integrate.httputil.bean.Guest;
import mobi.zendanix.integrate.httputil.bean.Member;
import mobi.zendanix.integrate.httputil.bean.MemberEmail;
import mobi.zendanix.integrate.httputil.bean.ModifyPasswordBean;
import mobi.zendanix.integrate.integration.facebook.login.FacebookLoginHelper;
import mobi.zendanix.integrate.integration.pay.iab.GooglePurchase;
import mobi.zendanix.integrate.order.PayOrder;
import mobi.zendanix.integrate.util.ClientInfoCollector;
import mobi.zendanix.integrate.util.DebugLog;
import mobi.zendanix.integrate.util.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK的公共部分：配置，网络请求，登录，支付，统计，分享，退出。各渠道继承它并实现钩子方法
 */
public abstract class DefaultGameMethod {

    /**
     * Nothing in this class assigns this field, so getInstance() returns null until it is set.
     */
    protected static DefaultGameMethod instance;

    /**
     * Request code for the Payssion screen; onActivityResult sends results with this code to
     * payssionResult instead of to the subclass.
     */
    static final int PAYSSION_REQUEST_CODE = 888002;

    /**
     * Used for UI-thread callbacks, dialogs and the spinner; onCreate, initActivity, pay and
     * requestShareInfo all overwrite it.
     */
    protected Activity gameActivity;
    /**
     * Holds the parsed assets config; stays an empty object if the file cannot be read or parsed.
     */
    protected JSONObject dataJson = new JSONObject();
    protected String userType = "";
    protected String gameSessionId = "";
    /**
     * Fourteen-digit year-to-second pattern; Locale.US keeps the digits ASCII on every device
     * locale.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    /**
     * loginVerify reads these credentials only for a Facebook bind, and only when this field is
     * non-null.
     */
    protected Guest guest;
    // 客服的Facebook ID，初始化接口下发
    protected String facebookId = "";

    // 谷歌商品ID与对应价格，初始化接口下发
    protected List<String> googlePayCodes = new ArrayList<>();
    /**
     * Kept parallel to googlePayCodes: entry i of both lists comes from the same google_pay
     * element of the init response.
     */
    protected List<String> googlePayPrices = new ArrayList<>();
    /**
     * Set by requestOrderId through indexOf, so it is -1 when the product id is not in
     * googlePayCodes.
     */
    protected int googlePayIndex;
    protected boolean iabReady;
    protected boolean purchaseAfterConsume;
    protected boolean inventoryConsumeDone;

    /**
     * The payment currently in progress, stored by pay() for the hooks that follow.
     */
    protected PayInfo payInfo;
    /**
     * The server order for the current payment; each successful order request replaces it.
     */
    protected PayOrder payOrder;
    protected RoleInfo roleInfo;

    protected GameSDKInitListener initListener;
    protected GameSDKLoginListener gameSDKLoginListener;
    protected GameSDKLogoutListener logoutListener;
    protected GameSDKPaymentListener paymentListener;
    protected GameSDKExitListener exitListener;
    protected GameSDKFacebookShareListener shareListener;
    protected GameSDKFacebookInviteListener inviteListener;

    private String gameName = "";
    private String loginAccount = "";
    /**
     * Only touched inside runOnUiThread blocks, so all access happens on the main thread.
     */
    private ProgressDialog progressDialog;

    /**
     * 请求结果，在主线程回调；网络异常时 code 为 -1
     */
    protected interface RequestCallback {
        /**
         * data is never null here: an empty object stands in when the response has no data object
         * or cannot be parsed.
         */
        void onResult(int code, String msg, JSONObject data);
    }

    public static DefaultGameMethod getInstance() {
        return instance;
    }

    public static void setScreenOrient(int orient) {
        // Writes a global in Constants, so it affects every later reader, not just this object.
        Constants.SCREEN_ORIENT = orient;
    }

    public static void setDebug(boolean debug) {
        DebugLog.debugEnabled = debug;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSDKInitListener(GameSDKInitListener l) {
        initListener = l;
    }

    public void setGameSDKLoginListener(GameSDKLoginListener l) {
        gameSDKLoginListener = l;
    }

    public void setGameSDKLogoutListener(GameSDKLogoutListener l) {
        logoutListener = l;
    }

    public void setGameSDKPaymentListener(GameSDKPaymentListener l) {
        paymentListener = l;
    }

    public void setGameSDKExitListener(GameSDKExitListener l) {
        exitListener = l;
    }

    public void setGameSDKFacebookShareListener(GameSDKFacebookShareListener l) {
        shareListener = l;
    }

    public void setGameSDKFacebookInviteListener(GameSDKFacebookInviteListener l) {
        inviteListener = l;
    }

    public GameSDKFacebookShareListener getFacebookShareListener() {
        return shareListener;
    }

    public GameSDKFacebookInviteListener getFacebookInviteListener() {
        return inviteListener;
    }

    /**
     * Empty before login and after logout; loginResult sets it from login_account.
     */
    public String getLoginAccount() {
        return loginAccount;
    }

    public void smLog(String msg) {
        DebugLog.log(msg);
    }

    public void debug(String msg) {
        DebugLog.log(msg);
    }

    /**
     * 同步POST表单，返回响应内容，失败返回null。不要在主线程调用
     */
    public static String httpPost(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Joins key=value pairs with '&' in the map's iteration order. Only values are
            // URL-encoded and a null value is sent as empty, so {a:"x y"} becomes a=x+y.
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds for connecting and for each read; a stalled server ends in an exception
            // and a null result.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Status 400 and above reads the error stream, so an error body is returned as text
            // instead of throwing. A null error stream yields an empty string.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        } catch (Exception e) {
            DebugLog.log("httpPost " + url + " " + e);
            return null;
        } finally {
            // Runs on both success and failure, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 子线程请求，结果 {"code":0,"msg":"","data":{}} 回到主线程
     */
    protected void request(final String url, final Map<String, String> params, final RequestCallback callback) {
        // These three keys are written into the caller's map and overwrite same-named entries; the
        // map must be mutable.
        params.put("game_id", "" + Constants.ZENDANIX_GAME_ID);
        params.put("packet_id", "" + Constants.ZENDANIX_PACKET_ID);
        params.put("device_id", Constants.DEVICE_ID);
        // Each call starts its own thread with no queue, so concurrent requests can complete in
        // any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = httpPost(url, params);
                smLog("request " + url + " result = " + result);
                // Defaults for a null or non-JSON body: parsing fails and the callback gets -1,
                // ERR_MESSAGE and an empty object.
                int code = -1;
                String msg = Constants.ERR_MESSAGE;
                JSONObject data = new JSONObject();
                try {
                    JSONObject json = new JSONObject(result);
                    // If code is missing, getInt throws before msg is read, so the result is still
                    // -1 with the default message.
                    code = json.getInt("code");
                    msg = json.optString("msg");
                    data = json.optJSONObject("data") != null ? json.optJSONObject("data") : data;
                } catch (Exception e) {
                    smLog("解析结果异常 " + e);
                }
                final int c = code;
                final String m = msg;
                final JSONObject d = data;
                // A null callback, as statistics passes, makes the request fire-and-forget, with
                // the result only logged.
                if (callback != null) {
                    // Needs gameActivity to be set; this is why every callback runs on the main
                    // thread.
                    gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(c, m, d);
                        }
                    });
                }
            }
        }).start();
    }

    private static Map<String, String> params(String... kv) {
        // Arguments alternate key and value, and an odd trailing key is dropped:
        // params("a","1","b") gives {a=1}.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * 读取 assets/zendanix_config.json
     */
    public void applicationInit(Context context) {
        try (InputStream in = context.getAssets().open("zendanix_config.json")) {
            // The \A delimiter makes next() return the whole stream as one token. dataJson is
            // assigned before the ids are read.
            dataJson = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // If game_id is missing, getInt throws and packet_id is never read; the catch only
            // logs, and dataJson keeps the parsed file.
            Constants.ZENDANIX_GAME_ID = dataJson.getInt("game_id");
            Constants.ZENDANIX_PACKET_ID = dataJson.getInt("packet_id");
        } catch (Exception e) {
            smLog("读取配置失败 " + e);
        }
    }

    public void onCreate(Activity activity) {
        // Must run before any request, because request callbacks are posted through this activity.
        gameActivity = activity;
        onSdkCreated(activity);
    }

    protected void initActivity(Activity activity) {
        gameActivity = activity;
    }

    /**
     * 初始化接口：谷歌商品与价格，客服Facebook ID
     */
    protected void requestInitSdk() {
        request(Constants.GET_INIT_DATA, params("sdk_version", getVersion()), new RequestCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                // On failure, the product lists and facebookId keep their old values, and
                // initListener gets the server code.
                if (code != 0) {
                    initListener.onInitFailed(code, msg);
                    return;
                }
                // Both lists are cleared together so a repeated init replaces the products rather
                // than appending duplicates.
                googlePayCodes.clear();
                googlePayPrices.clear();
                JSONArray pays = data.optJSONArray("google_pay");
                // A missing google_pay array leaves both lists empty.
                for (int i = 0; pays != null && i < pays.length(); i++) {
                    googlePayCodes.add(pays.optJSONObject(i).optString("product_id"));
                    googlePayPrices.add(pays.optJSONObject(i).optString("price"));
                }
                facebookId = data.optString("facebook_id");
                // Order matters: the subclass sees the new products before the app_init statistic
                // is sent and before the game hears that init succeeded.
                onPayCodesLoaded();
                appInit();
                initListener.onInitSuccess();
            }
        });
    }

    public void memberLogin(final Member member, final int type) {
        request(Constants.LOGIN910, params("userName", member.getUserName(), "passWord", member.getPassWord()),
                new RequestCallback() {
                    @Override
                    public void onResult(int code, String msg, JSONObject data) {
                        if (code == 0) {
                            // A successful login also sends a login statistic, before the listener
                            // is told.
                            requestLogin(member.getUserName(), member.getPassWord(), Constants.DEVICE_ID, Build.MODEL);
                        }
                        // Runs on both outcomes; type is passed through unchanged to
                        // onLoginResultHook.
                        loginResult(code, msg, data, type);
                    }
                });
    }

    public void memberRegister(final Member member) {
        request(Constants.SIGNUP910, params("userName", member.getUserName(), "passWord", member.getPassWord()),
                new RequestCallback() {
                    @Override
                    public void onResult(int code, String msg, JSONObject data) {
                        if (code == 0) {
                            requestRegister(member.getUserName(), member.getPassWord(), Constants.DEVICE_ID, Build.MODEL);
                        }
                        // Registration reports through the login listener with type 0, like a
                        // login.
                        loginResult(code, msg, data, 0);
                    }
                });
    }

    /**
     * 游客注册，账号保存在 config 里，之后用它登录
     */
    public void requestGuestRegister() {
        request(Constants.GUESTSIGNUP, params(), new RequestCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                if (code != 0) {
                    // Failure uses type 2, the same type as the follow-up login, so the game sees
                    // one guest result either way.
                    loginResult(code, msg, data, 2);
                    return;
                }
                Guest g = new Guest(data.optString("userName"), data.optString("passWord"));
                g.keep(gameActivity);
                // The new account is logged in immediately, so the listener receives the login
                // result rather than the registration result.
                memberLogin(new Member(g.userName, g.passWord), 2);
            }
        });
    }

    /**
     * 第三方登录验证，type 1:Facebook 2:游客绑定Facebook 3:谷歌
     */
    public void loginVerify(Activity activity, String userId, String token, String email, final int type) {
        Map<String, String> map = params("type", "" + type, "user_id", userId, "token", token, "email", email);
        // Only a Facebook bind with a known guest adds the guest credentials. Otherwise the server
        // gets just type, user id, token and email.
        if (type == Constants.FACEBOOK_BOUND && guest != null) {
            map.put("userName", guest.userName);
            map.put("passWord", guest.passWord);
        }
        request(Constants.LOGIN_VERIFY, map, new RequestCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                if (code == 0) {
                    // FACEBOOK_LOGIN maps to FACEBOOK and FACEBOOK_BOUND to BINDGUEST; any other
                    // type, not just 3, maps to GOOGLE.
                    userType = type == Constants.FACEBOOK_LOGIN ? Constants.FACEBOOK
                            : type == Constants.FACEBOOK_BOUND ? Constants.BINDGUEST : Constants.GOOGLE;
                    // The bind hook runs before loginResult and is told whether this was a guest
                    // bind.
                    onGuestBindHook(new UserInfo(data.optString("login_account"), data.optString("token")),
                            type == Constants.FACEBOOK_BOUND);
                }
                loginResult(code, msg, data, type);
            }
        });
    }

    /**
     * Every login path ends here. On failure it shows msg and informs the listener. On success it
     * stores login_account, which modifyPassword, bindEmail and statistics send later.
     */
    private void loginResult(int code, String msg, JSONObject data, int type) {
        if (code != 0) {
            showToast(msg);
            gameSDKLoginListener.onLoginFailed(code, msg);
            return;
        }
        // A missing login_account gives an empty string, the same value logout leaves behind.
        loginAccount = data.optString("login_account");
        UserInfo userInfo = new UserInfo(loginAccount, data.optString("token"));
        onLoginResultHook(userInfo, type);
        gameSDKLoginListener.onLoginSuccess(userInfo);
    }

    public void requestResetPasswordEmail(String email) {
        // The server's message is shown whatever the code.
        request(Constants.GET_BACK_PASSWORD, params("email", email), toastCallback());
    }

    public void modifyPassword(ModifyPasswordBean bean) {
        // Sends the stored loginAccount, so it depends on a completed login.
        request(Constants.CHANGEPASSWORD, params("userName", loginAccount, "oldPassword", bean.getOldPassword(),
                "newPassword", bean.getNewPassword()), toastCallback());
    }

    public void bindEmail(MemberEmail memberEmail) {
        request(Constants.BUNDLE_EMAIL, params("userName", loginAccount, "email", memberEmail.getEmail()), toastCallback());
    }

    /**
     * Shows msg for any code; a network failure therefore shows Constants.ERR_MESSAGE.
     */
    private RequestCallback toastCallback() {
        return new RequestCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                showToast(msg);
            }
        };
    }

    public void logout(Activity activity) {
        // Only clears the local account and notifies the game; no server call is made.
        loginAccount = "";
        logoutListener.onLogoutSuccess();
    }

    /**
     * 先问服务器开放哪个支付渠道
     */
    public void pay(final Activity activity, final PayInfo payInfo) {
        gameActivity = activity;
        // The spinner started below is closed by payFailed or startPayssionPay.
        this.payInfo = payInfo;
        showProgress();
        request(Constants.GET_PAY_CHANNEL, params("user_id", payInfo.getUserId()), new RequestCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                if (code != 0) {
                    payFailed(code, msg);
                } else if ("payssion".equals(data.optString("channel"))) {
                    onPayChannelHook(activity, payInfo);
                } else {
                    onPayHook(activity, payInfo);
                }
            }
        });
    }

    private void payFailed(int code, String msg) {
        // The spinner closes before the game is told of the failure.
        closeProgress();
        paymentListener.onPayFailed(code, msg);
    }

    private Map<String, String> orderParams(PayInfo payInfo) {
        // product_id carries the channel order id; the server id and amount are turned into text
        // by concatenation.
        return params("user_id", payInfo.getUserId(), "product_id", payInfo.getChannelOrderId(),
                "cp_order_id", payInfo.getCpOrderId(), "server_id", "" + payInfo.getGameServerId(),
                "amount", "" + payInfo.getTotalFee());
    }

    public void requestOrderId(final Activity activity, final PayInfo payInfo) {
        // This index is set before the request is sent, so it reflects this product even if the
        // order fails.
        googlePayIndex = googlePayCodes.indexOf(payInfo.getChannelOrderId());
        request(Constants.GET_ORDER_ID, orderParams(payInfo), new RequestCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                if (code != 0) {
                    payFailed(code, msg);
                    return;
                }
                // Pairs the server's order id with the product id for the subclass.
                payOrder = new PayOrder(data.optString("order_id"), payInfo.getChannelOrderId());
                onPayOrderHook(activity, payInfo, payOrder);
            }
        });
    }

    public void requestPayssionOrderId(final Activity activity, final PayInfo payInfo, String payType) {
        // Same as requestOrderId, plus pay_type, but googlePayIndex is not touched and success
        // goes to onPayOrderIdHook.
        Map<String, String> map = orderParams(payInfo);
        map.put("pay_type", payType);
        request(Constants.GET_PAYSSION_ORDER_ID, map, new RequestCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                if (code != 0) {
                    payFailed(code, msg);
                    return;
                }
                payOrder = new PayOrder(data.optString("order_id"), payInfo.getChannelOrderId());
                onPayOrderIdHook(activity, payInfo, payOrder);
            }
        });
    }

    public void startPayssionPay(Activity activity, PayInfo payInfo, PayOrder payOrder) {
        // The spinner is closed here because the Payssion screen takes over. Its result comes back
        // through onActivityResult with PAYSSION_REQUEST_CODE.
        closeProgress();
        Intent intent = new Intent(activity, PayssionActivity.class);
        intent.putExtra(PayssionActivity.EXTRA_ORDER_ID, payOrder.getOrderId());
        // The amount is getTotalFee as text, always labelled USD.
        intent.putExtra(PayssionActivity.EXTRA_AMOUNT, "" + payInfo.getTotalFee());
        intent.putExtra(PayssionActivity.EXTRA_CURRENCY, "USD");
        activity.startActivityForResult(intent, PAYSSION_REQUEST_CODE);
    }

    public void payssionResult(int resultCode, Intent data) {
        // RESULT_OK maps to success and RESULT_CANCELED to cancel. Any other code is a failure
        // carrying that code and the extra message, or an empty message when no intent came back.
        if (resultCode == Activity.RESULT_OK) {
            paymentListener.onPaySuccess();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            paymentListener.onPayCancel();
        } else {
            paymentListener.onPayFailed(resultCode, data == null ? "" : data.getStringExtra(PayssionActivity.EXTRA_MESSAGE));
        }
    }

    /**
     * 服务器校验谷歌订单，结果交给 onPayVerifyResult
     */
    public void verifyPurchaseWithServer(final GooglePurchase purchase, String developerPayload,
                                         String purchaseData, String signature) {
        // developerPayload is sent as order_id; every outcome, including network failure with -1,
        // reaches onPayVerifyResult.
        request(Constants.VERIFY_PURCHASE, params("order_id", developerPayload, "purchase_data", purchaseData,
                "signature", signature), new RequestCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                onPayVerifyResult(code, msg, purchase);
            }
        });
    }

    public void showProgress() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No second dialog is created while one is showing, so repeated calls leave a
                // single spinner.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = ProgressDialog.show(gameActivity, null, "Loading...");
                }
            }
        });
    }

    public void closeProgress() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is cleared after dismiss, so later close calls do nothing.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    public void facebookShare(Activity activity) {
        requestShareInfo(activity, false);
    }

    public void facebookInvite(Activity activity) {
        requestShareInfo(activity, true);
    }

    private void requestShareInfo(final Activity activity, final boolean invite) {
        // One request serves both share and invite; the flag chooses which listener gets a failure
        // and which hook gets the data.
        gameActivity = activity;
        request(Constants.GET_FACEBOOK_SHARE, params(), new RequestCallback() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                if (code != 0) {
                    if (invite) {
                        inviteListener.onInviteFailed(code, msg);
                    } else {
                        shareListener.onShareFailed(code, msg);
                    }
                } else if (invite) {
                    onInviteHook(new FacebookShareBean(data), activity);
                } else {
                    onShareHook(new FacebookShareBean(data), activity);
                }
            }
        });
    }

    /**
     * Facebook分享和邀请的结果，同一结果只处理一次
     */
    public void onFacebookActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookLoginHelper.onShareResult(requestCode, resultCode, data);
    }

    public void exit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(gameName)
                .setMessage(ResourceUtils.getString(activity, "exit_message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons report code 0. This method only asks the question and
                        // leaves quitting to the exit listener.
                        exitListener.onExit(0, "exit");
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onCancel(0, "cancel");
                    }
                })
                .show();
    }

    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        // Only stores the role; nothing is sent to the server.
        this.roleInfo = roleInfo;
    }

    private void statistics(String event, String... kv) {
        // Builds the event from kv pairs, then adds event, session id and account. putAll comes
        // last, so client-info keys replace same-named keys added earlier. No callback is passed,
        // so nothing reaches the game.
        Map<String, String> map = params(kv);
        map.put("event", event);
        map.put("session_id", gameSessionId);
        map.put("login_account", loginAccount);
        map.putAll(ClientInfoCollector.getInfo());
        request(Constants.STATISTICS_INTERFACE, map, null);
    }

    public void statisticsForFacebook(String eventName, double value, Bundle bundle) {
        // Only logs the name and value locally; no request is made.
        smLog("statisticsForFacebook " + eventName + " " + value);
    }

    public void createRole(String roleName, String roleLevel) {
        statistics("create_role", "role_name", roleName, "role_level", roleLevel);
    }

    public void requestRecharge(String roleName, String serverId, String roleLevel, String currency, String tradeId) {
        statistics("recharge", "role_name", roleName, "server_id", serverId, "role_level", roleLevel,
                "currency", currency, "trude_id", tradeId);
    }

    public void getGameMoney(String virtualCurrencyName, String virtualCurrencyAmount, String paymentType,
                             String currencyType) {
        statistics("get_game_money", "currency_name", virtualCurrencyName, "amount", virtualCurrencyAmount,
                "payment_type", paymentType, "currency_type", currencyType);
    }

    public void consumeGameMoney(String virtualCurrencyName, String virtualCurrencyAmount, String consumptionType,
                                 String currencyBalance) {
        statistics("consume_game_money", "currency_name", virtualCurrencyName, "amount", virtualCurrencyAmount,
                "consumption_type", consumptionType, "balance", currencyBalance);
    }

    public void completeNoviceGuidelines(String position, String content, String num) {
        statistics("novice_guide", "position", position, "content", content, "num", num);
    }

    public void appInit() {
        statistics("app_init");
    }

    // 密码不上传统计
    public void requestLogin(String userName, String passWord, String deviceNumber, String deviceModel) {
        statistics("login", "user_name", userName, "device_number", deviceNumber, "device_model", deviceModel);
    }

    public void requestRegister(String userName, String passWord, String deviceNumber, String deviceModel) {
        // As with requestLogin, the password argument is left out of the event.
        statistics("register", "user_name", userName, "device_number", deviceNumber, "device_model", deviceModel);
    }

    public void guestBindFacebook(String gameSessionId, String guestUserId, String facebookID) {
        statistics("guest_bind_facebook", "guest_user_id", guestUserId, "facebook_id", facebookID);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Payssion results are handled here; every other request code goes to the subclass.
        if (requestCode == PAYSSION_REQUEST_CODE) {
            payssionResult(resultCode, data);
        } else {
            onOtherActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The lifecycle callbacks below are empty, so a subclass overrides only the ones it needs.
     */
    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public abstract void login(Activity activity);

    public abstract String getChannelLabel();

    public abstract String getVersion();

    public abstract void showFloatButton(Activity activity, boolean show);

    /**
     * Called from onCreate right after gameActivity is set.
     */
    protected abstract void onSdkCreated(Activity activity);

    /**
     * Called on the main thread with server messages from failed logins and account calls.
     */
    protected abstract void showToast(String message);

    /**
     * The server-driven hooks below run on the main thread only after code 0, except
     * onPayVerifyResult, which receives every outcome.
     */
    protected abstract void onPayCodesLoaded();

    protected abstract void onGuestBindHook(UserInfo userInfo, boolean isGuestLogin);

    protected abstract void onLoginResultHook(UserInfo userInfo, int loginType);

    protected abstract void onPayHook(Activity activity, PayInfo payInfo);

    protected abstract void onPayOrderHook(Activity activity, PayInfo payInfo, PayOrder payOrder);

    protected abstract void onPayChannelHook(Activity activity, PayInfo payInfo);

    protected abstract void onPayOrderIdHook(Activity activity, PayInfo payInfo, PayOrder payOrder);

    protected abstract void onPayVerifyResult(int code, String msg, GooglePurchase purchase);

    protected abstract void onShareHook(FacebookShareBean fsb, Activity activity);

    protected abstract void onInviteHook(FacebookShareBean fsb, Activity activity);

    protected abstract void onOtherActivityResult(int requestCode, int resultCode, Intent data);
}
