/*
 * Tests the login activity against the database it opens. Users are stored through DbHelper_User,
 * the email and password fields are filled, and the "Log in" text is clicked. The result is read
 * from the error label or from the intent the screen started. The offline tests switch the network
 * off first. The resume test changes the active flags and then builds a new login screen, because
 * the forward to the main screen is decided while the screen is set up.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.EditText;
import android.widget.TextView;

import DorleLin.User;
import SqLite.DbHelper_User;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The login screen: start, the form's checks, offline login, resume, "Welcome". */
public class MainLoginTest extends RobolectricBase {

    private static Activity_Login openLogin() {
        // Runs the full create-start-resume lifecycle, so anything the screen does on opening,
        // such as forwarding, has happened when this returns.
        return Robolectric.buildActivity(Activity_Login.class).setup().get();
    }

    /** A user as an earlier login left it on the phone, not active. */
    private static void storeUser(Activity_Login login, int id, String email, String password, String token) {
        User u = new User();
        u.setUserID(id);
        u.setEmail(email);
        u.setPassword(password);
        u.setToken(token);
        DbHelper_User db = DbHelper_User.getInstance(login);
        db.insertRow(u);
        // Clearing the active flag on all rows after the insert leaves every stored user inactive,
        // including the ones stored earlier.
        db.ResetAllIsActiveField();
    }

    /**
     * Returns whatever the error label holds after the click; on a successful login, the tests
     * look at the started intent instead.
     */
    private static String logIn(Activity_Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.Txt1)).setText(email);
        ((EditText) login.findViewById(R.id.TxtPass)).setText(password);
        clickText(login, "Log in");
        return ((TextView) login.findViewById(R.id.LblErr)).getText().toString();
    }

    private static long count(Activity_Login login, String sql) {
        // longForQuery reads the first column of the first row, so the SQL must return a single
        // number such as a count.
        return DatabaseUtils.longForQuery(DbHelper_User.getInstance(login).getReadableDatabase(), sql, null);
    }

    @Test
    public void theLoginScreenOpensWithItsFormAndCreatesTheDatabase() {
        Activity_Login login = openLogin();
        for (String text : new String[] {"Welcome", "Log in", "Sign up", "Forgot password?", "Change password"})
            assertNotNull(text, findText(login.getWindow().getDecorView(), text));
        assertEquals("Email", ((EditText) login.findViewById(R.id.Txt1)).getHint().toString());
        assertEquals("Password", ((EditText) login.findViewById(R.id.TxtPass)).getHint().toString());
        // The first opening creates HealthWare.db and seeds brainTask with exactly six rows and
        // food and activity with some, while user stays empty.
        assertTrue(login.getDatabasePath("HealthWare.db").exists());
        assertEquals(6, count(login, "select count(*) from brainTask"));
        assertTrue(count(login, "select count(*) from food") > 0);
        assertTrue(count(login, "select count(*) from activity") > 0);
        assertEquals(0, count(login, "select count(*) from user"));
    }

    @Test
    public void theFormChecksEmailAndPassword() {
        setNetwork(false);
        Activity_Login login = openLogin();
        // Each wrong field gives its own message: empty email, badly formed email, then empty
        // password. No activity is started.
        assertEquals("Email can not be empty", logIn(login, "", "secret"));
        assertEquals("Email must be valid", logIn(login, "nobody.example", "secret"));
        assertEquals("Password can't be empty", logIn(login, "ann@example.org", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aStoredUserLogsInOfflineOnlyWithTheRightPassword() {
        setNetwork(false);
        Activity_Login login = openLogin();
        storeUser(login, 7, "ann@example.org", "secret", "");
        storeUser(login, 8, "bob@example.org", "other", "");

        // With the network off, a wrong password for a stored user shows the connect message and
        // the screen stays open.
        assertEquals("Please Connect To Internet", logIn(login, "ann@example.org", "other"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        logIn(login, "ann@example.org", "secret");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Activity_MainFragments.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The successful login marks user 7 active, and it is the only active row even though bob
        // is stored too.
        assertEquals(7, DbHelper_User.getInstance(login).getFirstUser("isActive=1").getUserID());
        assertEquals(1, count(login, "select count(*) from user where isActive=1"));
    }

    @Test
    public void aQuoteInThePasswordStaysInsideTheQuery() {
        setNetwork(false);
        Activity_Login login = openLogin();
        storeUser(login, 7, "ann@example.org", "it's", "");
        // A password made of quotes and an always-true condition must not log in, while the stored
        // password containing an apostrophe must.
        assertEquals("Please Connect To Internet", logIn(login, "ann@example.org", "x' or '1'='1"));
        logIn(login, "ann@example.org", "it's");
        assertNotNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anActiveUserWithATokenGoesStraightToTheMainScreen() {
        Activity_Login first = openLogin();
        storeUser(first, 7, "ann@example.org", "secret", "");
        storeUser(first, 8, "bob@example.org", "secret", "tok-8");
        DbHelper_User db = DbHelper_User.getInstance(first);

        User ann = db.getFirstUser("userID=7");
        ann.setIsActive(1);
        db.updateRow(ann);
        // An active user without a token is not forwarded; the login screen stays open.
        Activity_Login noToken = openLogin();
        assertNull(shadowOf(noToken).getNextStartedActivity());
        assertFalse(noToken.isFinishing());

        ann.setIsActive(0);
        db.updateRow(ann);
        User bob = db.getFirstUser("userID=8");
        bob.setIsActive(1);
        db.updateRow(bob);
        // Now the active user has a token, so the new login screen forwards to the main screen and
        // finishes itself.
        Activity_Login resumed = openLogin();
        Intent next = shadowOf(resumed).getNextStartedActivity();
        assertEquals(Activity_MainFragments.class.getName(), next.getComponent().getClassName());
        assertTrue(resumed.isFinishing());
    }

    @Test
    public void welcomeFillsTheDemoDataAndTheFields() {
        Activity_Login login = openLogin();
        // Welcome fills the form with the demo credentials and stores demo user 1 with usertype 3,
        // at least 31 weight and step rows, and care-net members.
        clickText(login, "Welcome");
        assertEquals("a@a.a", ((EditText) login.findViewById(R.id.Txt1)).getText().toString());
        assertEquals("a", ((EditText) login.findViewById(R.id.TxtPass)).getText().toString());
        User demo = DbHelper_User.getInstance(login).getFirstUser("email='a@a.a' and password='a'");
        assertEquals(1, demo.getUserID());
        assertEquals(3, demo.getUsertype());
        assertTrue(count(login, "select count(*) from weight where userID=1") >= 31);
        assertTrue(count(login, "select count(*) from step where userID=1") >= 31);
        assertTrue(count(login, "select count(*) from netMember") > 0);
    }
}
