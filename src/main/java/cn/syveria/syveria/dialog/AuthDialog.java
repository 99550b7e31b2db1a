/*
 * Shows a prompt dialog whose OK button opens LoginActivity and whose cancel button only closes
 * the dialog. When a phone and password are saved in shared preferences, OK passes both to the
 * login screen so it starts filled in. Every constructor casts the given Context to Activity, so
 * the dialog must be created with an Activity or construction fails with a ClassCastException.
 */
package cn.syveria.syveria.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.Util;

public class AuthDialog extends Dialog {

	private Activity mContext;
	private Button button_cancle, button_ok;

	public AuthDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = (Activity) context;
	}

	public AuthDialog(Context context, int theme) {
		super(context, theme);
		mContext = (Activity) context;
	}

	public AuthDialog(Context context) {
		// With no theme given, the dialog uses the loading_view style.
		super(context, R.style.loading_view);
		mContext = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_tishi);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancle = (Button) findViewById(R.id.button_cancle);
		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so it is already gone when the login screen
				// appears.
				dismiss();
				SharePreferenceHelp mSp = SharePreferenceHelp
						.getInstance(AppContext.mContext);
				String phone_code = mSp.getStringValue("phone");
				String passwor = mSp.getStringValue("pass");
				// If either saved value is blank, the login screen starts with no extras; only
				// when both are present are they sent under the keys "phone" and "pass".
				if (Util.isBlank(phone_code)||Util.isBlank(passwor)) {
					// FLAG_ACTIVITY_NEW_TASK is added in both branches, so the two launches behave
					// the same apart from the extras.
					mContext.startActivity(new Intent(mContext,
							LoginActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

				} else {
					mContext.startActivity(new Intent(mContext,
							LoginActivity.class)
							.putExtra("phone", phone_code)
							.putExtra("pass", passwor)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		});
		button_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void cancel() {
		super.cancel();
	}

}
