/*
 * Static entry points that open and close the SDK's dialogs. Each one calls getInstance on a
 * dialog class, then either show with the given FragmentManager or dismiss. The dismiss methods
 * call getInstance again rather than keeping a reference, so a close reaches the shown dialog only
 * if getInstance returns the same object. No state lives here. publicVersion is either tested or
 * ignored, and dialogs are shown under the tag "aaa" or "loginDialog".
 */
package mobi.zendanix.integrate.util;

import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

import mobi.zendanix.integrate.dialog.BundleEmailDialog110;
import mobi.zendanix.integrate.dialog.CustomServiceDialog110;
import mobi.zendanix.integrate.dialog.GetBackPasswordDialog110;
import mobi.zendanix.integrate.dialog.LoginChannelDialog110_Portrait;
import mobi.zendanix.integrate.dialog.LoginMemberDialog110;
import mobi.zendanix.integrate.dialog.MessageBundleDialog110;
import mobi.zendanix.integrate.dialog.ModifyPasswordDialog110;
import mobi.zendanix.integrate.dialog.NewUserSignUpDialog111;
import mobi.zendanix.integrate.dialog.SettingDialog110;
import mobi.zendanix.integrate.dialog.UserAgreementDialog111;
import mobi.zendanix.integrate.game.Constants;

public class DialogManager {

	/**
	 * 信息绑定窗口
	 * 
	 * @param fragment
	 * @param context
	 * @param publicVersion
	 */
	public static void showMessageBundleDialog(FragmentManager fragment,
			Context context, String publicVersion) {
		// The last test compares publicVersion with itself, so the dialog opens for any non-null
		// version; a null publicVersion throws NullPointerException before any dialog is built.
		if (publicVersion.equals(Constants.V_1_10) || publicVersion.equals(Constants.V_1_11) || publicVersion.equals(publicVersion)) {
			// "aaa" is the fragment tag; the other dialogs here reuse it, so a lookup by tag
			// cannot tell them apart.
			MessageBundleDialog110.getInstance(context).show(fragment, "aaa");
		}
	}

	public static void dismissMessageBundleDialog(Context context) {
		// Works on whatever instance getInstance(context) returns, not on a reference kept from
		// the show call.
		MessageBundleDialog110.getInstance(context).dismiss();
	}

	/**
	 * 取回密码窗口
	 * 
	 * @param context
	 * @param publicVersion
	 * @param isMember
	 */
	public static void showGetBackPasswordDialog(FragmentManager fragment,
			Context context, String publicVersion, int isMember) {
		// Same condition as in showMessageBundleDialog: true for every non-null version.
		if (publicVersion.equals(Constants.V_1_10) || publicVersion.equals(Constants.V_1_11) || publicVersion.equals(publicVersion)) {
			GetBackPasswordDialog110.getInstance(context,isMember)
					.show(fragment, "aaa");
		}
	}

	public static void dismissGetBackPasswordDialog(Context context,
			int isMember) {
		// Passes isMember to getInstance just as the show method does, so callers supply it on
		// both paths.
		GetBackPasswordDialog110.getInstance(context,isMember).dismiss();
	}

	/**
	 * 绑定邮箱窗口
	 * 
	 * @param context
	 * @param publicVersion
	 */
	public static void showBundleEmailDialog(FragmentManager fragment,
			Context context, String publicVersion) {
		// Same condition as above, so only a null version skips the dialog, by throwing.
		if (publicVersion.equals(Constants.V_1_10) || publicVersion.equals(Constants.V_1_11) || publicVersion.equals(publicVersion)) {
			BundleEmailDialog110.getInstance(context).show(fragment, "aaa");
		}
	}

	public static void dismissBundleEmailDialog(Context context) {
		BundleEmailDialog110.getInstance(context).dismiss();
	}

	/**
	 * 设置窗口
	 * 
	 * @param context
	 * @param publicVersion
	 */
	public static void showSettingDialog(FragmentManager fragment,
			Context context, String publicVersion) {
		// Same condition as above, so only a null version skips the dialog, by throwing.
		if (publicVersion.equals(Constants.V_1_10) || publicVersion.equals(Constants.V_1_11) || publicVersion.equals(publicVersion)) {
			SettingDialog110.getInstance(context).show(fragment, "aaa");
		}
	}

	public static void dismissSettingDialog(Context context) {
		SettingDialog110.getInstance(context).dismiss();
	}

	/**
	 * 登录渠道窗口
	 * 
	 * @param context
	 * @param publicVersion
	 */
	public static void showLoginChannelDialog(FragmentManager fragment,
			Context context, String publicVersion) {
		// Runs SDK initialization on every call, before the dialog is shown; the other show
		// methods do not do this, and publicVersion is not read.
		SdkInitUtils.init(context);
		LoginChannelDialog110_Portrait.getInstance(context).show(fragment, "aaa");
	}

	public static void dismissLoginChannelDialog(Context context) {
		LoginChannelDialog110_Portrait.getInstance(context).dismiss();
	}

	/**
	 * 会员登录
	 * 
	 * @param context
	 * @param publicVersion
	 */
	public static void showLoginMemberDialog(FragmentManager fragment,
			Context context, String publicVersion) {
		// publicVersion is ignored. "loginDialog" is also the tag for the password, agreement,
		// sign-up and custom-service dialogs.
		LoginMemberDialog110.getInstance(context).show(fragment, "loginDialog");
	}

	public static void dismissLoginMemberDialog(Context context) {
		LoginMemberDialog110.getInstance(context).dismiss();
	}

	/**
	 * 更改密码
	 * 
	 * @param context
	 * @param publicVersion
	 */
	public static void showModifyPasswordDialog(FragmentManager fragment,
			Context context, String publicVersion) {
		ModifyPasswordDialog110.getInstance(context).show(fragment, "loginDialog");
	}

	public static void dismissModifyPasswordDialog(Context context) {
		ModifyPasswordDialog110.getInstance(context).dismiss();
	}

	/**
	 * 用户协议
	 * 
	 * @param context
	 * @param publicVersion
	 */
	public static void showUserAgreementDialog(FragmentManager fragment,
			Context context, String publicVersion) {
		// Only V_1_11 is named, but the self-comparison still admits any non-null version.
		if (publicVersion.equals(Constants.V_1_11) || publicVersion.equals(publicVersion)) {
			// Uses Log.e directly instead of DebugLog, so clearing debugEnabled does not silence
			// it.
			Log.e("Dialog111", "openUserAgreementDialog111");
			UserAgreementDialog111.getInstance(context).show(fragment, "loginDialog");
		}
	}

	public static void dismissUserAgreementDialog(Context context) {
		// Logs the same text as dismissNewUserSignUpDialog, so the two closes look identical in
		// logcat.
		Log.e("SignUpDialog", "closeNewUserSignUpDialog");
		UserAgreementDialog111.getInstance(context).dismiss();
	}

	/**
	 * 新用户注册
	 * 
	 * @param context
	 * @param publicVersion
	 */
	public static void showNewUserSignUpDialog(FragmentManager fragment,
			Context context, String publicVersion) {
		// No version check here; the dialog always opens.
		Log.e("openNewUserSignUpDialog", "openNewUserSignUpDialog");
		NewUserSignUpDialog111.getInstance(context).show(fragment, "loginDialog");
	}

	public static void dismissNewUserSignUpDialog(Context context) {
		Log.e("SignUpDialog", "closeNewUserSignUpDialog");
		NewUserSignUpDialog111.getInstance(context).dismiss();
		Log.e("", "");
	}

	/**
	 * 客服中心
	 * 
	 * @param context
	 * @param publicVersion
	 */
	public static void showCustomServiceDialog(FragmentManager fragment,
			Context context, String publicVersion, int index) {
		// index goes to getInstance along with the context; publicVersion is not read.
		CustomServiceDialog110.getInstance(context, index)
				.show(fragment, "loginDialog");

	}

}
