/*
 * Each show method builds a SyMessageDialog of the matching type number, fills it, shows it and
 * returns it so the caller can change or dismiss it later.
 */
package com.dalbevex.ui.dialog;

import android.content.Context;

import com.dalbevex.ui.R;

/**
 * Shows the library's usual dialogs in one call: a title ("提示" when null), an optional message
 * and one button that closes the dialog, or a busy dialog that the caller dismisses.
 */
public class SyDialogHelper {

	/**
	 * These match the alert type numbers SyMessageDialog takes.
	 */
	private static final int TYPE_INFO = 1;
	private static final int TYPE_SUCCESS = 3;
	private static final int TYPE_ERROR = 4;
	private static final int TYPE_WARNING = 5;
	private static final int TYPE_BUSY = 6;

	public static SyMessageDialog showInfoDlg(Context context, String title, String msg, String btnText) {
		return showDlg(context, TYPE_INFO, title, msg, btnText);
	}

	public static SyMessageDialog showSuccessDlg(Context context, String title, String msg, String btnText) {
		return showDlg(context, TYPE_SUCCESS, title, msg, btnText);
	}

	public static SyMessageDialog showErrorDlg(Context context, String title, String msg, String btnText) {
		return showDlg(context, TYPE_ERROR, title, msg, btnText);
	}

	public static SyMessageDialog showWarningDlg(Context context, String title, String msg, String btnText) {
		return showDlg(context, TYPE_WARNING, title, msg, btnText);
	}

	/**
	 * A busy dialog without buttons that Back does not close: the caller dismisses it when the
	 * work is done.
	 */
	public static SyMessageDialog showLoadingDlg(Context context, String title) {
		SyMessageDialog dlg = new SyMessageDialog(context, TYPE_BUSY);
		// With no icon for type 6 and a null title here (no default is applied), the top section
		// hides; the message section stays for the running bar.
		dlg.setTitleText(title).setMessageText(null).setColseable(false);
		dlg.show();
		return dlg;
	}

	private static SyMessageDialog showDlg(Context context, int type, String title, String msg, String btnText) {
		SyMessageDialog dlg = new SyMessageDialog(context, type);
		if (title == null)
			title = context.getString(R.string.sy_dialog_default_title);
		// A null listener means the button only closes the dialog; a null or empty btnText shows
		// no button, so Back or an outside touch closes it.
		dlg.setTitleText(title).setMessageText(msg).setPositiveButton(btnText, null);
		dlg.show();
		return dlg;
	}
}
