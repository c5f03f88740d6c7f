/*
 * A plain Dialog subclass that only passes its context to Dialog's constructor.
 */
package jo.dot.rotana.ui;

import android.app.Dialog;
import android.content.Context;

public class InternetDialog extends Dialog {

	public InternetDialog(Context context) { 
		super(context);
	}

}
