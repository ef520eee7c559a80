/*
 * Stand-in for the Facebook and Google sign-in services, which can't be had here: one instance a
 * provider. start() asks the provider for an account with an intent for a result; whoever answers
 * it (a person or a test) plays the provider, giving the account's name, email, gender and
 * photo_url extras with RESULT_OK, or no email to refuse.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;

public class SignInService {
    public static final SignInService FACEBOOK = new SignInService("facebook", 64206);
    public static final SignInService GOOGLE = new SignInService("google", 100);

    public final String provider;
    public final int requestCode;

    private SignInService(String provider, int requestCode) {
        this.provider = provider;
        this.requestCode = requestCode;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent("stubs.signin." + provider), requestCode);
    }

    /** The account of the provider's answer, or null where it refused or was cancelled. */
    public Account getAccount(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("email") == null) {
            return null;
        }
        return new Account(data.getStringExtra("name"), data.getStringExtra("email"),
                data.getStringExtra("gender"), data.getStringExtra("photo_url"));
    }

    public static class Account {
        public final String name, email, gender, photoUrl;

        Account(String name, String email, String gender, String photoUrl) {
            this.name = name;
            this.email = email;
            this.gender = gender;
            this.photoUrl = photoUrl;
        }
    }
}
