/*
 * Builds a CustomDialog from one fixed layout with a title, a message, a content frame and two
 * buttons. The Builder only stores values; create inflates the layout and hides every part whose
 * value is still null. A content view replaces the message even when a message was also set. Each
 * create makes a new dialog, and the Builder keeps its values. A button without a listener
 * dismisses the dialog by itself.
 */
package com.dalbevex.xfbroker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;

/**
 * Alert dialog in the app's look, made through its Builder: a title, a message or a view of the
 * caller, and up to two buttons. A button calls its listener with the dialog; the listener
 * dismisses it.
 */
public class CustomDialog extends Dialog {

	/**
	 * Uses the app's CustomDialog style; the Builder passes the same style explicitly through the
	 * two-argument constructor.
	 */
	public CustomDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Setters may be called in any order and may overwrite each other; nothing reaches a view
	 * until create.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * A second create from the same Builder with a content view moves that view into the new
		 * dialog, because the view is first detached from its old parent.
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);

			TextView tvTitle = (TextView) layout.findViewById(R.id.tv_custom_dlg_title);
			if (title != null) {
				tvTitle.setText(title);
			} else {
				tvTitle.setVisibility(View.GONE);
			}

			TextView tvMsg = (TextView) layout.findViewById(R.id.tv_custom_dlg_msg);
			FrameLayout flContent = (FrameLayout) layout.findViewById(R.id.fl_custom_dlg_content);
			if (contentView != null) {
				tvMsg.setVisibility(View.GONE);
				// A View may have only one parent. addView throws IllegalStateException if the
				// view is still attached elsewhere, for example to a dialog from an earlier
				// create.
				if (contentView.getParent() instanceof ViewGroup)
					((ViewGroup) contentView.getParent()).removeView(contentView);
				flContent.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
			} else {
				flContent.setVisibility(View.GONE);
				if (message != null)
					tvMsg.setText(message);
				else
					tvMsg.setVisibility(View.GONE);
			}

			// Only the text decides whether a button shows: a listener set with null text leaves
			// the button hidden.
			bindButton(dialog, (Button) layout.findViewById(R.id.btn_custom_dlg_positive), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.btn_custom_dlg_negative), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * which is handed to the listener so that one listener can serve both buttons and tell
		 * them apart.
		 */
		private void bindButton(final CustomDialog dialog, Button btn, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				btn.setVisibility(View.GONE);
				return;
			}
			btn.setText(text);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener, the dialog stays open unless that listener dismisses it.
					if (listener != null)
						listener.onClick(dialog, which);
					else
						dialog.dismiss();
				}
			});
		}
	}
}
