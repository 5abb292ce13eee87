/*
 * Holds the SDK's shared values: login-type codes, payment result codes, server endpoint strings
 * and version strings, plus a few non-final public statics that serve as process-wide state. The
 * final fields are compile-time constants that other SDK classes read directly. The non-final ones
 * (the game and packet ids, SCREEN_ORIENT, LANGUAGE_TYPE, choose and DEVICE_ID) have no
 * synchronization or setters, so whatever assigns them must do so before the code that reads them
 * runs.
 */
package mobi.zendanix.integrate.game;

/**
 * 常量类
 * 
 */
public class Constants {
	public static final String TAG = "GameSDK";
	public static final String LOGIN_CHANNEL_LABEL = "GooglePlay";

	/**
	 * Non-final and 0 until something assigns it at runtime; every reader sees the last value
	 * written, since nothing else guards it.
	 */
	public static int ZENDANIX_GAME_ID = 0;
	public static int ZENDANIX_PACKET_ID = 0;
	
	// 屏幕方向
	public static final int LANDSCAPE = 2;// 横屏
	/**
	 * LANDSCAPE (2) and PORTRAIT (1) are the orientation codes; SCREEN_ORIENT below starts as
	 * LANDSCAPE and can be reassigned at runtime.
	 */
	public static final int PORTRAIT = 1;// 竖屏
	// 平台
	public static final int PLATFORM = 1;
	// 登录对话框类型
	public static int SCREEN_ORIENT = LANDSCAPE;
	/**
	 * 4 stays distinct from both orientation codes, so a check on SCREEN_ORIENT can tell automatic
	 * switching apart from a fixed orientation.
	 */
	public static final int AUTO_SCREEN = 4;// 根据屏幕方向来切换对话框

	public static final String SANDBOX = "2"; // 沙盒模式
	/**
	 * Login types are Strings compared by value, and FACEBOOK has the same value "2" as SANDBOX,
	 * so an equals check cannot tell those two apart.
	 */
	public static final String FACEBOOK = "2";// facebook登录
	public static final String GOOGLE = "5"; // google登录
	public static final String GUEST = "1"; // 游客登录
	public static final String BINDGUEST = "4"; // 绑定游客
	/**
	 * PLAY910 takes "3", the code left between GUEST "1" and BINDGUEST "4".
	 */
	public static final String PLAY910 = "3";

	// 枚举常量，用于标识是否支付以及支付失败支付取消支付成功。
	public final static int PAY_SUCCESS = 0;
	/**
	 * Success is 0 and both other outcomes are negative, so a result below 0 means the payment did
	 * not succeed, while FAILED (-1) and CANCEL (-2) stay distinguishable.
	 */
	public final static int PAY_FAILED = -1;
	public final static int PAY_CANCEL = -2;

	/**
	 * Int selectors for the statistics SDK; they are separate from the login and platform codes
	 * even where the numbers match.
	 */
	public static final int SDK_STATISTICS_KOCHAVA = 1;
	public static final int SDK_STATISTICS_APPSFLYER = 2;

	// 登录方式
	public static final int FACEBOOK_LOGIN = 1;
	/**
	 * These int codes (1 to 3) are separate from the String login codes above: GOOGLE_LOGIN is 3
	 * while GOOGLE is "5".
	 */
	public static final int FACEBOOK_BOUND = 2;
	public static final int GOOGLE_LOGIN = 3;

	/**
	 * Same text as V_1_44 below.
	 */
	public static final String SDK_VERSION_NAME = "1.4.4";

	/**
	 * 打开绑定窗口的用户类型
	 */

	public static final int Guest_Open_BundleDialog = 1;
	/**
	 * Guest is 1 and member is 2; the value says which user type opened the bind dialog.
	 */
	public static final int Member_Open_BundleDialog = 2;

	// 链接地址
	// 初始化接口
	public static final String GET_INIT_DATA = "http://api.sdkhost.example/sdk/init";
	
	// 游戏统计接口
	public static final String STATISTICS_INTERFACE = "http://boss.sdkhost.example/api/logs/init";	
	/**
	 * From here on, the comment written under each URL, not the one above it, names that URL's
	 * endpoint.
	 */
	public static final String GET_FACEBOOK_SHARE = "http://api.sdkhost.example/FbShare/shareInfo";
	// 获取分享Pkts
	public static final String GET_FACEBOOK_COUNT = "http://api.sdkhost.example/FbShare/share_statistic";
	// 上传分享Pkts
	public static final String GET_PAY_CHANNEL = "http://passport.sdkhost.example/config/pay_status";
	// 获取支付渠道
	
	public static final String STRING_DEVICE_ID = "device_id";

	public static final String SIGNUP910 = "https://passport.sdkhost.example/muser/register";
	// 注册接口
	public static final String LOGIN910 = "https://passport.sdkhost.example/muser/login";
	// 登录接口
	public static final String CHANGEPASSWORD = "https://passport.sdkhost.example/muser/change_password";
	// 更换密码
	public static final String AGREEMENT_TW = "http://passport.sdkhost.example/service/agreement";
	// 用户台湾协议
	public static final String AGREEMENT_EN = "http://passport.sdkhost.example/service/agreement?lang=en";
	// 用户国际协议
	public static final String INIT_ACTIVATE = "http://passport.sdkhost.example/muser/active";
	// 激活游客
	public static final String VERIFY_PURCHASE = "http://pay.sdkhost.example/payment/google/notify";
	// 谷歌支付校验
	public static final String BUNDLE_EMAIL = "http://passport.sdkhost.example/api/bind_email_send";
	// 绑定邮箱
	public static final String GET_BACK_PASSWORD = "http://passport.sdkhost.example/api/email_reset_pwd_send";
	// 取回密码

	public static final String LOGIN_VERIFY = "https://passport.sdkhost.example/muser/other_login";
	// 第三方登录验证
	public static final String GET_ORDER_ID = "http://pay.sdkhost.example/payment/google/get_order_id";
	// GooglePlay订单号获取
	public static final String GET_PAYSSION_ORDER_ID = "http://pay.sdkhost.example/payment/payssion/get_order_id";
	// 第三方支付订单号获取
	public static final String UPLOAD_INSTALL_REFERRER = "http://passport.sdkhost.example/log/install";
	// 上传渠道，referrer
	public static final String GUESTSIGNUP = "https://passport.sdkhost.example/muser/guest_register";
	// 游客注册接口
	public static final String ERR_MESSAGE = "exception found";
	// sdk_version 参数对应的版本号
	public final static String V_1_00 = "1.00";
	/**
	 * Most of these use a two-digit minor form such as "1.10", but V_1_44 is the three-part
	 * "1.4.4", matching SDK_VERSION_NAME.
	 */
	public final static String V_1_01 = "1.01";
	public final static String V_1_10 = "1.10";
	public final static String V_1_11 = "1.11";
	public final static String V_1_20 = "1.20";
	public final static String V_1_30 = "1.30";
	public final static String V_1_44 = "1.4.4";
	/**
	 * Declared after V_1_44, so the order of these fields carries no meaning.
	 */
	public final static String V_1_13 = "1.13";
	// 语言类型
	public static String LANGUAGE_TYPE = "";
	/**
	 * Non-final and, as an uninitialized static int, 0 until assigned.
	 */
	public static int choose;
	// 设备编号
	public static String DEVICE_ID = "";
	
}
