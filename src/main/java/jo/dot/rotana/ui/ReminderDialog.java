/*
 * Builds a title-less reminder dialog from the remonder_dialog layout, with a transparent window
 * and no visible dimming, that the back key or an outside touch cannot close. onClick dismisses it
 * only when the clicked view is bRemindCancel.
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

public class ReminderDialog extends Dialog implements View.OnClickListener {
	
	Button bRemindCancel ;
	
	public ReminderDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.remonder_dialog);
        
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0 with FLAG_DIM_BEHIND set leaves the content behind fully visible.
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        
	}

	@Override
	public void onClick(View view) {
		if(view == bRemindCancel){
			dismiss();
		}
	}
}
