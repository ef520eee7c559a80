package com.belbebex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.belbebex.activities.HomeActivity;
import com.belbebex.activities.LoginActivity;
import com.belbebex.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

import stubs.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestSupport {

    private static SplashActivity launchSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock on three seconds, so posted work due within that time
        // runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void noUpdateOpensSignInWhenNobodyIsSignedIn() {
        SplashActivity splash = launchSplash();
        // The year is read at run time, so this holds in any year.
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " BelbeBex. All rights reserved.",
                text(splash.getWindow().getDecorView(), R.id.splash_text));
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noUpdateOpensHomeWhenSignedIn() {
        // The sign-in this helper leaves behind is what sends the next splash to Home.
        signedInHome("asha@example.com");
        follow(launchSplash(), HomeActivity.class);
    }

    @Test
    public void forceUpdateShowsTheServersMessageAndCancelGoesOn() {
        // Worked case: the app reports version 1, which is below min 2, so the server answers
        // "Force Update" with the message built from both numbers, as asserted next.
        StubServer.minVersionCode = 2;
        SplashActivity splash = launchSplash();
        Dialog dialog = waitForDialog();
        assertEquals("Version 1 is no longer supported, please update to version 2.", text(dialog.getWindow().getDecorView(), R.id.message));
        assertEquals("UPDATE", text(dialog.getWindow().getDecorView(), R.id.yes));
        // Cancel doesn't close the app; it goes on to sign-in as with no update.
        dialog.findViewById(R.id.no).performClick();
        follow(splash, LoginActivity.class);
    }

    @Test
    public void backOnTheForceUpdatePromptGoesOnAsCancel() {
        StubServer.minVersionCode = 2;
        SplashActivity splash = launchSplash();
        waitForDialog().onBackPressed();
        follow(splash, LoginActivity.class);
    }

    @Test
    public void anOptionalUpdateGoesOn() {
        // Latest 2 with min 1 gives an "Optional Update" answer, yet the splash must go straight
        // to sign-in without waiting on any prompt.
        StubServer.latestVersionCode = 2;
        follow(launchSplash(), LoginActivity.class);
    }

    @Test
    public void backDuringTheDelayOpensNothing() throws Exception {
        // setup() alone doesn't move the clock, so the splash delay has not passed yet.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The delay is let pass only after destroy, so anything still scheduled would fire here.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Real sleeps between idles give work on other threads, such as the update request, time
        // to post back to the main looper before nothing is asserted.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void updateInEitherPromptFinishesAndOpensTheStore() {
        StubServer.minVersionCode = 2;
        SplashActivity splash = launchSplash();
        waitForDialog().findViewById(R.id.yes).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("market://details?id=com.belbebex", nextStarted(splash).getDataString());
        // A second splash drives the other prompt through showAlert directly, which brings up an
        // AlertDialog with a positive button.
        SplashActivity alerting = Robolectric.buildActivity(SplashActivity.class).setup().get();
        alerting.showAlert("market://details?id=com.belbebex", "Please update");
        AlertDialog alert = (AlertDialog) waitForDialog();
        assertEquals("Please update", text(alert.getWindow().getDecorView(), android.R.id.message));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polled, because finishing may come after the click returns.
        waitFor(alerting::isFinishing);
        assertEquals("market://details?id=com.belbebex", nextStarted(alerting).getDataString());
    }

    @Test
    public void unreachableServerGoesOn() throws Exception {
        // With the server stopped, the update check fails and the splash must still go on to
        // sign-in.
        StubServer.stop();
        try {
            follow(launchSplash(), LoginActivity.class);
        } finally {
            // Since stop() clears the running server, start() builds a new one, so later tests
            // find it running.
            StubServer.start();
        }
    }
}
