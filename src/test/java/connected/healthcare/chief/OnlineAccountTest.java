/*
 * Drives the app's account screens under Robolectric against a BackendServer that is started
 * before each test with the network switched on. Each test builds Activity_Login, or a screen
 * opened from it, types into its fields, taps controls by their visible label and then waits for
 * an asynchronous result. That result is an error text in LblErr, the activity finishing, a
 * progress dialog closing or the server's stored password changing. A successful login or sign-up
 * is checked twice: by the class of the next started activity, and by the active row in
 * DbHelper_User, whose userID and token must match what the server issued.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import DorleLin.User;
import SqLite.DbHelper_User;
import backend.BackendServer;

/** Log in online, sign up, forgot password, change password, against the backend replacement. */
public class OnlineAccountTest extends RobolectricBase {

    private BackendServer server;

    @Before
    public void online() {
        server = BackendServer.startForApp();
        // The server is started before the network flag is raised, so a request the screens send
        // already has a backend to reach.
        setNetwork(true);
    }

    @Test
    public void aRegisteredUserLogsInOnlineAndAWrongPasswordIsRefused() throws Exception {
        JsonObject u = server.register("olivia@online.test", "pw-olivia");
        // The wrong password is tried first, and the screen must stay open (not finishing) with
        // the mismatch text, so a refused login leaves the user on the login screen.
        Activity_Login login = loginWith("olivia@online.test", "wrong");
        waitFor(() -> text(login, R.id.LblErr).equals("email and password mismatch"));
        assertFalse(login.isFinishing());

        // A fresh login activity is built for the correct password instead of reusing the refused
        // one.
        Activity_Login again = loginWith("olivia@online.test", "pw-olivia");
        waitFor(again::isFinishing);
        assertEquals(Activity_MainFragments.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The stored active user must carry the same userID and token that register returned, so a
        // login writes the server's answer into the local user table.
        User stored = DbHelper_User.getInstance(again).getFirstUser("isActive=1");
        assertEquals(u.get("userID").getAsInt(), stored.getUserID());
        assertEquals(u.get("token").getAsString(), stored.getToken());
    }

    @Test
    public void signUpStoresTheUserWithItsTokenAndGoesOnToTheMainScreen() throws Exception {
        Activity_Signup2 signup = openFromLogin(Activity_Signup2.class, "Sign up");
        type(signup, R.id.Txt1, "sam@online.test");
        type(signup, R.id.TxtPass, "pw-sam");
        clickText(signup, "Register");
        waitFor(signup::isFinishing);
        User stored = DbHelper_User.getInstance(signup).getFirstUser("isActive=1");
        assertEquals(server.user("sam@online.test").get("token").getAsString(), stored.getToken());

        // Sign-up ends by starting the login screen again; building that intent shows that login,
        // with a stored active user, finishes at once and forwards to the main screen.
        Intent back = shadowOf(signup).getNextStartedActivity();
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class, back).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(Activity_MainFragments.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpRefusesATakenEmailAndAnEmptyPasswordSendsNothing() throws Exception {
        server.register("taken@online.test", "pw-taken");
        Activity_Signup2 signup = openFromLogin(Activity_Signup2.class, "Sign up");
        type(signup, R.id.Txt1, "taken@online.test");
        type(signup, R.id.TxtPass, "other");
        clickText(signup, "Register");
        // Waiting for any error text and then asserting the exact message fails with a clearer
        // diff than waiting for the exact string.
        waitFor(() -> text(signup, R.id.LblErr).length() > 0);
        assertEquals("This email is already registered", text(signup, R.id.LblErr));
        assertFalse(signup.isFinishing());

        // Dialogs are reset so the null check sees only a dialog opened by the second tap; a blank
        // password must open no progress dialog and create no server account.
        ShadowDialog.reset();
        type(signup, R.id.Txt1, "empty@online.test");
        type(signup, R.id.TxtPass, " ");
        clickText(signup, "Register");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.user("empty@online.test"));
    }

    @Test
    public void forgotPasswordSucceedsForAKnownEmailAndFailsForAnUnknownOne() throws Exception {
        server.register("fay@online.test", "pw-fay");
        Activity_ForgetPassword forget = openFromLogin(Activity_ForgetPassword.class, "Forgot password?");
        type(forget, R.id.userEmail, "fay@online.test");
        clickText(forget, "Reset password");
        // Right after the tap the latest dialog is the progress dialog; once it has closed and
        // LblErr is still empty, the reset counts as a success.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("", text(forget, R.id.LblErr));

        // The same screen is reused for an unknown email, and this time the failure shows in
        // LblErr.
        type(forget, R.id.userEmail, "nobody@online.test");
        clickText(forget, "Reset password");
        waitFor(() -> text(forget, R.id.LblErr).equals("Password Reset Failed"));
    }

    @Test
    public void changePasswordSendsMatchingFieldsOnlyAndTheNewPasswordLogsIn() throws Exception {
        server.register("carl@online.test", "pw-carl-old");
        Activity_ChangePassword change = openFromLogin(Activity_ChangePassword.class, "Change password");
        // The first attempt has new and confirm fields that differ; the server password is
        // expected to end as the later matching pair, never as either mismatched value.
        type(change, R.id.Txt1, "pw-carl-old");
        type(change, R.id.Txt2, "pw-carl-x");
        type(change, R.id.Txt3, "pw-carl-y");
        clickButton(change, "Change password");
        type(change, R.id.Txt2, "pw-carl-new");
        type(change, R.id.Txt3, "pw-carl-new");
        clickButton(change, "Change password");
        // Waits until the server's password has left the old value, then requires it to be exactly
        // the new one.
        waitFor(() -> !server.user("carl@online.test").get("password").getAsString().equals("pw-carl-old"));
        assertEquals("pw-carl-new", server.user("carl@online.test").get("password").getAsString());

        Activity_Login login = loginWith("carl@online.test", "pw-carl-new");
        waitFor(login::isFinishing);
        assertEquals(Activity_MainFragments.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a fresh login screen, fills both fields and taps "Log in"; the answer arrives
     * asynchronously, so callers wait on it.
     */
    private static Activity_Login loginWith(String email, String password) {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        type(login, R.id.Txt1, email);
        type(login, R.id.TxtPass, password);
        clickText(login, "Log in");
        return login;
    }

    /** Taps the login screen's button or link and starts the screen it opens. */
    private static <T extends Activity> T openFromLogin(Class<T> screen, String label) {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        clickText(login, label);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails at once if the label opened a different screen than the one asked for.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The title shows the same words as the button. */
    private static void clickButton(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches the title, a plain TextView, so only Button instances
        // receive the click.
        for (View v : found) if (v instanceof Button) v.performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
