/*
 * Logs in as the offline demo user and checks that the main screen opens with the CHIEF dashboard
 * in its frame and that the demo account is the active user.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import connected.healthcare.chief.fragments.Fragment_Dashboard_CHIEF;

import org.junit.Test;

import shared.MyApplication;

public class StartTest extends RobolectricBase {

    @Test
    public void theDemoUserLogsInOfflineAndSeesTheDashboard() {
        Activity_MainFragments main = startAsDemoUser();
        Fragment shown = main.getFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(String.valueOf(shown), shown instanceof Fragment_Dashboard_CHIEF);
        assertEquals("a@a.a", MyApplication.GetActiveUser().getEmail());
    }
}
