/*
 * Exercises the sign-in screen. The tests cover creating an email account and signing back in with
 * it, a wrong password, input checks, the forgotten-password dialog, skipping as a guest, and the
 * two provider buttons. For the provider buttons, the sign-in result is handed back through the
 * shadow activity. Sign-in state lives in PreferenceManager and outlasts each activity within a
 * test, so signOut clears it between steps. Server answers arrive asynchronously, which is why
 * tests wait on toasts or started activities.
 */
package com.belbebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belbebex.activities.HomeActivity;
import com.belbebex.activities.LoginActivity;
import com.belbebex.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestSupport {

    /**
     * Clears the stored flag and user so the next LoginActivity starts signed out; the account
     * itself stays on the server.
     */
    private static void signOut() {
        PreferenceManager.isUserLoggedIn(false);
        PreferenceManager.saveUser("");
    }

    @Test
    public void createAccountThenSignInWithIt() {
        LoginActivity creating = login();
        // The password contains #, / and ?; the later sign-in with the same text only works if
        // both requests carried those characters unchanged.
        type(creating, "meera@example.com", "se#cr/et?1");
        creating.findViewById(R.id.create_account).performClick();
        follow(creating, HomeActivity.class);
        assertTrue(PreferenceManager.getIsUserLoggedIn());
        signOut();
        LoginActivity login = login();
        type(login, "meera@example.com", "se#cr/et?1");
        // Signing in must store the user with email as its source and set the signed-in flag.
        login.findViewById(R.id.sign_in_btn).performClick();
        follow(login, HomeActivity.class);
        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("meera@example.com", PreferenceManager.getUser().getEmailID());
        assertEquals("email", PreferenceManager.getUser().getSignUpSource());
        assertTrue(PreferenceManager.getIsUserLoggedIn());
    }

    @Test
    public void wrongPasswordIsRefused() {
        // signedInHome registers the account that the wrong password is then tried against.
        signedInHome("meera@example.com");
        signOut();
        LoginActivity login = login();
        type(login, "meera@example.com", "wrong12");
        ((TextView) login.findViewById(R.id.password_tv)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForToast("Incorrect email or password.");
        assertFalse(PreferenceManager.getIsUserLoggedIn());
        // No activity was started, so the user stays on the sign-in screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void invalidInputIsToldBeforeAnythingIsSent() {
        LoginActivity login = login();
        // Each row holds an email, a password and the expected toast, from an empty email to a
        // password judged invalid; a password of only spaces counts as empty.
        String[][] cases = {{"", "secret1", "Enter your email."}, {"meera@", "secret1", "Enter valid email."},
                {"meera@example.com", "  ", "Enter password."}, {"meera@example.com", "abc", "Enter valid password"}};
        for (String[] input : cases) {
            type(login, input[0], input[1]);
            login.findViewById(R.id.sign_in_btn).performClick();
            // Checked without waiting, so the input is checked before any request; both buttons
            // must give the same message.
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
            login.findViewById(R.id.create_account).performClick();
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        // The progress bar is still hidden, since none of the cases reached the server.
        assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
    }

    /**
     * Opens the dialog again on each call, fills its email field and submits; waitForDialog
     * returns the latest dialog that is showing.
     */
    private static void forgotPassword(LoginActivity login, String email) {
        login.findViewById(R.id.forgot_password).performClick();
        Dialog dialog = waitForDialog();
        ((TextView) dialog.findViewById(R.id.email_id_tv)).setText(email);
        dialog.findViewById(R.id.forgot_password_iv).performClick();
    }

    @Test
    public void forgotPasswordAnswersForKnownUnknownAndBadEmails() {
        signedInHome("meera@example.com");
        LoginActivity login = login();
        forgotPassword(login, "");
        // Empty and malformed emails are refused at once, while the unknown address needs the
        // server's answer, hence waitForToast.
        assertEquals("Please enter email ID", ShadowToast.getTextOfLatestToast());
        forgotPassword(login, "meera");
        assertEquals("Please enter Valid ID", ShadowToast.getTextOfLatestToast());
        forgotPassword(login, "nobody@example.com");
        waitForToast("Invalid user");
        forgotPassword(login, "meera@example.com");
        // A known email ends in an AlertDialog whose message repeats the address in upper case.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("A LINK TO RESET YOUR PASSWORD WAS SENT TO MEERA@EXAMPLE.COM",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void takenEmailFailsToCreateAccount() {
        // signedInHome has already registered this email, so creating it again must fail with a
        // toast and leave the user signed out.
        signedInHome("meera@example.com");
        signOut();
        LoginActivity login = login();
        type(login, "meera@example.com", "other12");
        login.findViewById(R.id.create_account).performClick();
        waitForToast("Failed to login!");
        assertFalse(PreferenceManager.getIsUserLoggedIn());
    }

    @Test
    public void skipSavesTheGuestNotSignedIn() {
        LoginActivity login = login();
        login.findViewById(R.id.skip_login).performClick();
        follow(login, HomeActivity.class);
        // Skip stores a guest whose email ends in the guest domain, whose source is skip and whose
        // id is above 0, without setting the signed-in flag.
        assertTrue(PreferenceManager.getUser().getEmailID().endsWith("@guest.com"));
        assertEquals("skip", PreferenceManager.getUser().getSignUpSource());
        assertTrue(PreferenceManager.getUser().getUserId() > 0);
        assertFalse(PreferenceManager.getIsUserLoggedIn());
    }

    /** Clicks the provider's button and answers its sign-in, with the account or refusing. */
    private static LoginActivity providerSignIn(int button, boolean answer) {
        LoginActivity login = login();
        login.findViewById(button).performClick();
        // The provider's sign-in activity is taken from the start queue and answered with
        // RESULT_OK; when answer is false the returned intent has no extras.
        Intent asked = shadowOf(login).getNextStartedActivity();
        Intent account = new Intent();
        if (answer) {
            // The keys filled for an accepted account; photo_url is left empty.
            account.putExtra("name", "Asha Rao").putExtra("email", "asha@example.com").putExtra("gender", "female").putExtra("photo_url", "");
        }
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, account);
        return login;
    }

    @Test
    public void facebookAndGoogleAccountsSignIn() {
        for (int button : new int[]{R.id.facebook, R.id.google}) {
            // Each provider is tried from a signed-out state, and the stored source must name the
            // button that was used.
            signOut();
            follow(providerSignIn(button, true), HomeActivity.class);
            assertTrue(PreferenceManager.getIsUserLoggedIn());
            assertEquals("Asha Rao", PreferenceManager.getUser().getName());
            assertEquals(button == R.id.facebook ? "facebook" : "google", PreferenceManager.getUser().getSignUpSource());
        }
    }

    @Test
    public void refusedFacebookAndGoogleSignInsFail() {
        for (int button : new int[]{R.id.facebook, R.id.google}) {
            LoginActivity login = providerSignIn(button, false);
            // RESULT_OK with no account extras must still end in the failure toast, with no Home
            // started.
            assertEquals("Failed to login!", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        }
    }
}
