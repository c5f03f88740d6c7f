/*
 * A borderless dialog with no title, built from the no-internet layout, that leaves the screen
 * behind it undarkened. Back and outside taps cannot close it; only its OK button dismisses it.
 */
package jo.dot.rotana.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import jo.dot.rotana.R;

public class loadsDialog extends Dialog implements android.view.View.OnClickListener {
	Button okButton;
	public loadsDialog(Context context) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.no_internet_dialog_layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A dim amount of 0, even with FLAG_DIM_BEHIND set, means the content behind the dialog is
		// not darkened.
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		okButton = (Button)findViewById(R.id.button_ok);
		okButton.setBackgroundColor(Color.TRANSPARENT);
		
		okButton.setOnClickListener(this);
		 // Non-cancelable means the back key and taps outside the dialog do not close it; only
		 // okButton does.
		 this.setCancelable(false); 
	}
	@Override
	public void onClick(View v) {

		// Compares by reference with the button found in the constructor, so only that exact view
		// dismisses the dialog.
		if (v == okButton) {
			this.dismiss();
		}
	}
}
