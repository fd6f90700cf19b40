/*
 * Builds a small loading dialog with a spinning image above a grey text label.
 * createProgressDialog creates a separate plain Dialog, keeps it and its label in fields and
 * returns it for the caller to show. close and setText act on that stored dialog and label, so
 * they depend on createProgressDialog having run first.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;

public class CustomDialog extends ProgressDialog{
	private Context context;
	Dialog dialog;
	
	public CustomDialog(Context context){
		super(context);
		this.context=context;
	}
	
	public Dialog createProgressDialog(){
		dialog = new Dialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setCancelable(false);
		LinearLayout ll=new LinearLayout(context);
		ll.setBackgroundColor(Color.WHITE);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER;
		
		ImageView imageView=new ImageView(context);
		imageView.setImageResource(R.drawable.dialog_load);
		// The image turns 0 to 360 degrees around its centre every 500 ms, and a repeat count of
		// -1 makes the rotation loop without end.
		Animation an = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an.setInterpolator(new LinearInterpolator());
		an.setRepeatCount(-1);
		an.setFillAfter(true);
		an.setDuration(500);
		imageView.startAnimation(an);
		ll.addView(imageView,params);
		
		ll.setPadding(10, 10, 10, 10);
		textView = new TextView(context);
		textView.setText("正在为你保存...");
		textView.setTextColor(Color.GRAY);
		ll.addView(textView, params);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		
		dialog.setContentView(ll);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The back key still dismisses the dialog even though it is not cancelable. The
				// ACTION_DOWN check limits this to one dismiss per press, and returning false
				// leaves the event unconsumed.
				if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
					dialog.dismiss();
				}
				return false;
			}
		});
		
		return dialog;
	}
	
	int progress;
	
	TextView textView;
	String text;
	
	public void close()
	{
		dialog.dismiss();
	}
	
	public void setText(String str){
		// Changes the label created in createProgressDialog, replacing its default text.
		textView.setText(str);
	}
}
