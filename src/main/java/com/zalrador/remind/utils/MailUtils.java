/*
 * Builds an ACTION_SEND intent to a fixed feedback recipient, with a subject and a body that adds
 * app version, Android version and phone model after the caller's content. It then shows a chooser
 * so the user picks the app that sends it. A non-empty file path is attached as a file URI.
 */
package com.zalrador.remind.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalrador.remind.RemindApplication;

import java.io.File;

public class MailUtils {
	/**
	 * 说明：发送邮件
	 * @param activity 页面
	 * @param content 邮件内容
	 * @param filePath 附件地址
	 */
	public static void sendMail(Activity activity,String content,String filePath){
		String emailText = content +
	        "\n\n\n\n小聪提醒" +
	        "\nApp Version:" + RemindApplication.getVersionName() +
	        "\nAndroid Version:" + SystemUtils.getSystemVer() +
	        "\n"+"手机型号:"+ SystemUtils.getPhoneBrandModel(activity);
		String[] users={"feedback@mail.example"};

		Intent emailIntent = new Intent(  
				android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, users);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "小聪提醒-提醒日志-安卓");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
        
        //如果有附件
		if(filePath != null && !filePath.isEmpty()) {
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
			// With an attachment the type is text/plain; otherwise message/rfc822 is used.
			emailIntent.setType("text/plain");
		}else{
			emailIntent.setType("message/rfc822");
		}
        
        activity.startActivity(Intent.createChooser(emailIntent, "Select email application."));
	}
}
