/*
 * Shows the programs schedule layout on top of the BaseActivity setup, with no further logic.
 */
package jo.dot.rotana.ui;

import android.os.Bundle;

import jo.dot.rotana.R;

public class ProgramsScheduleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_programs_schedule);

	}

}
