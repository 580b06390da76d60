/*
 * Shows a small navigation popup near the top-right of an activity while dimming the activity to
 * half opacity. Tapping the contacts row dismisses the popup and calls the optional callback.
 * Tapping the common row dismisses it and opens CommonReminderActivity. Dismissal by any route
 * restores full opacity.
 */
package com.zalrador.remind.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalrador.remind.R;
import com.zalrador.remind.activity.CommonReminderActivity;

//弹窗进行
public class PopupNavUtil {

    //显示弹出卡片
    public static void showPopupNav(final Activity activity, View parentView, final CallBack callBack) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View cardCreateView = inflater.inflate(R.layout.popup_nav, null);
        LinearLayout ll_contacts = (LinearLayout) cardCreateView.findViewById(R.id.ll_contacts);

        // The content view must be focusable to receive the back key handled by the key listener
        // below.
        cardCreateView.setFocusable(true);
        cardCreateView.setFocusableInTouchMode(true);

        final PopupWindow noticePop = new PopupWindow(cardCreateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noticePop.setFocusable(true);
        SystemUtils.setBackgroundAlpha(activity, 0.5f);
        // A background drawable combined with outside touchability lets a tap outside the popup
        // dismiss it.
        noticePop.setBackgroundDrawable(new BitmapDrawable());
        noticePop.setOutsideTouchable(true);

        ll_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePop.dismiss();
                // callBack may be null, in which case the tap only closes the popup.
                if (callBack != null) {
                    callBack.onClickContacts();
                }
            }
        });
        cardCreateView.findViewById(R.id.ll_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePop.dismiss();
                CommonReminderActivity.showActivity(activity);
            }
        });
        cardCreateView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key consumes the event, so the activity does not also handle it.
                    SystemUtils.setBackgroundAlpha(activity, 1f);
                    noticePop.dismiss();
                    return true;
                }
                return false;
            }
        });
        // 弹窗关闭时恢复背景透明度
        noticePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside taps, so the dimming never outlasts
                // the popup.
                SystemUtils.setBackgroundAlpha(activity, 1f);
                noticePop.dismiss();
            }
        });

        // 设置显示的位置
        noticePop.showAtLocation(parentView, Gravity.RIGHT | Gravity.TOP, 30, SystemUtils.getStatuBarHeight(activity) + 100);
    }

    //点击回调
    public interface CallBack {
        //点击联系人回调
        void onClickContacts();
    }
}
