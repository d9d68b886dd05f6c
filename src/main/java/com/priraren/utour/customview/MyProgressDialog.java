/*
 * Dialog with the custom progress style and loading-animation layout, shown while web requests
 * run.
 */
package com.priraren.utour.customview;

import android.app.Dialog;
import android.content.Context;

import com.priraren.utour.R;

public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.loading_process_dialog_anim);
	}
}
