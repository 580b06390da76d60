package com.zalrador.remind.utils;

import android.content.Intent;

import com.zalrador.remind.activity.LoginActivity;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.views.BaseActivity;

public class LoginUtil {
	
	public static void doOperateWithLogin(BaseActivity op, String tip,
			CallbackForLogin callback) {
		doOperateWithLogin(op, tip, null, callback);
	}

	/**
	 * When not logged in, the callback does not run. The caller must resume in onActivityResult
	 * with request code MarkHelper.RESULT_LOGIN, and from travels to LoginActivity as "login_return".
	 */
	public static void doOperateWithLogin(BaseActivity op, String tip,
			String from, CallbackForLogin callback) {
		boolean isLogin = SpUtil.getIsLogin();
		if (!isLogin) {
			op.mToast(tip +"前请先登录");
			Intent i = new Intent(op,LoginActivity.class);
			if (from != null)
				i.putExtra("login_return", from);
			op.startActivityForResult(i, MarkHelper.RESULT_LOGIN);
			return;
		}
		if (callback != null)
			callback.onLoginSuccess();
	}

	public interface CallbackForLogin {
		public abstract void onLoginSuccess();
	}
}
