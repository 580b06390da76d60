/*
 * An EditText that tells an optional listener when Back is released, before the input method acts
 * on the key.
 */
package com.zalrador.remind.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;

public class SoftEditText extends EditText{

	public SoftEditText(Context context) {
		super(context);
	}
	public SoftEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SoftEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private BackListener listener;

	public void setBackListener(BackListener listener) {
		this.listener = listener;
	}
	
	public interface BackListener {
		public void back(TextView tv);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		LogUtils.d("================keycode================"+keyCode);
		// Checking only ACTION_UP gives one callback per press, since both the down and up events
		// pass through here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if(listener!=null){
				listener.back(this);
			}
		}
		
		// Returning false leaves the event unconsumed, so the input method and normal key handling
		// still receive it.
		return false;
	}

}
