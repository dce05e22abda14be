package connected.healthcare.chief;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The drawer's "User Manual" (menu id 15). Despite its name it is an activity of its own:
 * Activity_MainFragments starts it with startActivity, and Back returns to the main screen.
 */
public class Fragment_UserManual extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_manual);
		setTitle(R.string.user_manual_title);
	}
}
