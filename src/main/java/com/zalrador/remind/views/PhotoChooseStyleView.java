/*
 * Builds and immediately shows a full-width dialog anchored to the bottom of the screen, holding
 * three text options, then lets the caller relabel the first two, attach a click listener to each
 * option and close it. The constructor must run before any setter, because it fills the three view
 * fields.
 */
package com.zalrador.remind.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrador.remind.R;

public class PhotoChooseStyleView {
	AlertDialog alertDailog;
	LinearLayout view;
	Context context;
	public PhotoChooseStyleView(Context context){
		this.context=context;
		// The dialog is shown before setContentView so that this layout replaces the content the
		// dialog sets up when it is shown.
		alertDailog=new AlertDialog.Builder(context, R.style.photo_style).create();
		alertDailog.show();
		Window window=alertDailog.getWindow();
		window.setContentView(R.layout.dialog_photo_style);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		camera=(TextView)window.findViewById(R.id.tv_camera);
		photo=(TextView)window.findViewById(R.id.tv_photo);
		cancel=(TextView)window.findViewById(R.id.tv_cancel);
	}
	private TextView camera,photo;
	private TextView cancel;
	public  void setNameOne(String one){
		camera.setText(one);
	}
	public  void setNameTwo(String two){
		photo.setText(two);
	}
	public void setCamera(OnClickListener camera){
		this.camera.setOnClickListener(camera);
	}
	/**
	 * Attaches the listener to the second option, tv_photo.
	 */
	public void setGarray(OnClickListener photo){
		this.photo.setOnClickListener(photo);
	}
	public void setCancel(OnClickListener cancel){
		this.cancel.setOnClickListener(cancel);
	}
	public void dismiss(){
		alertDailog.dismiss();
	}
}
