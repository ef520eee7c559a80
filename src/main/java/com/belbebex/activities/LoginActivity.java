/*
 * Runs the login screen: email and password sign-in, social and account-creation flows handed to
 * LoginDelegate, a guest skip path and a forgot-password dialog. Email sign-in validates the
 * input, sends a GET through the shared Volley queue and parses the JSON with Gson. On success it
 * stores the user and the logged-in flag before onDone opens HomeActivity. LoginDelegate reports
 * back through onDone and onFail and receives activity results forwarded from onActivityResult.
 */
package com.belbebex.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.belbebex.R;
import com.belbebex.models.ResetPassword;
import com.belbebex.models.SignIN;
import com.belbebex.models.User;
import com.belbebex.utils.AndroidUtils;
import com.belbebex.utils.MixRequestQueue;
import com.belbebex.utils.PreferenceManager;
import com.belbebex.utils.ValidateUtils;
import com.belbebex.views.CustomEditTextRegular;
import com.belbebex.views.CustomTextViewRegular;

import org.json.JSONObject;

/**
 * Implements the callbacks LoginDelegate uses to report the outcome of the flows it handles.
 */
public class LoginActivity extends BaseActivity implements LoginDelegate.UserRegisterInterface {

    @InjectView(R.id.email_tv)
    CustomEditTextRegular mEmailTv;

    @InjectView(R.id.password_tv)
    CustomEditTextRegular mPassword;

    @InjectView(R.id.skip_login)
    CustomTextViewRegular mSkipLogin;

    private LoginDelegate mLoginDelegate;

    /**
     * Set true only when the Facebook flow starts. While true, onActivityResult forwards every
     * result to the delegate whatever its request code.
     */
    private boolean fbLogin;

    /**
     * True only when the launching intent carries from_menu as true; it hides the skip link.
     */
    private boolean fromMenu;

    /**
     * Found with findViewById after injection rather than through an annotation. It is shown and
     * hidden both directly and through the public show and hide methods.
     */
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Only warns; the screen still loads offline. The Facebook and Google buttons check again
        // before starting.
        if (!AndroidUtils.isNetworkOnline(LoginActivity.this)) {
            Toast.makeText(LoginActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
        if (getIntent().hasExtra("from_menu")) {
            // getBooleanExtra defaults to false, so a missing or false extra leaves the skip link
            // visible.
            fromMenu = getIntent().getBooleanExtra("from_menu", false);
        }

        if (fromMenu) {
            mSkipLogin.setVisibility(View.GONE);
        }
        // Keeps the soft keyboard closed when the screen opens, even though the email field can
        // take focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mLoginDelegate = new LoginDelegate(LoginActivity.this);

        //This Listener Use for SignIn for on keyBoard Done Button Click
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key runs the same path as the sign-in button. Returning false leaves
                // the event unconsumed, so the system's default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signInClicked(v);
                }
                return false;
            }
        });
    }

    @OnClick(R.id.facebook)
    public void facebookLoginClicked(View view) {
        if (!AndroidUtils.isNetworkOnline(LoginActivity.this)) {
            Toast.makeText(LoginActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            fbLogin = true;
            mLoginDelegate.onFbLoginClicked();
        }
    }

    @OnClick(R.id.create_account)
    public void createAccount(View view) {
        // Cleared so that a later activity result is not forwarded by the Facebook rule in
        // onActivityResult.
        fbLogin = false;
        mLoginDelegate.onCreateAccountClicked();
    }

    @OnClick(R.id.google)
    public void googleLoginClicked(View view) {
        if (!AndroidUtils.isNetworkOnline(LoginActivity.this)) {
            Toast.makeText(LoginActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("LoginActivity::", "googleLoginClicked");
            fbLogin = false;
            mLoginDelegate.onGooglePlusLoginClicked();
        }
    }

    @OnClick(R.id.sign_in_btn)
    public void signInClicked(View view) {
        // validate returns null when every check passes, otherwise the first failing message. It
        // is evaluated a second time to get the toast text.
        if (validate() != null) {
            Toast.makeText(LoginActivity.this, validate(), Toast.LENGTH_SHORT).show();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            signInUser();
        }
    }

    private void signInUser() {
        String url = String.format("https://backend.example/mix_v1/sign_in/%s/%s/", Uri.encode(mEmailTv.getText().toString()), Uri.encode(mPassword.getText().toString()));
        Log.d("LoginActivity::", "Sign IN for::" + mEmailTv.getText().toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("LoginActivity::", "Response::" + response);
                        mProgressBar.setVisibility(View.GONE);
                        // Parsed into SignIN so that the status and user can be read as fields.
                        SignIN signInResponse = new Gson().fromJson(response.toString(), SignIN.class);
                        handleSignInResponse(signInResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("LoginActivity::", "Error::" + error);
                        mProgressBar.setVisibility(View.GONE);
                        // Every Volley failure, including server error codes, is reported as a
                        // connectivity problem.
                        Toast.makeText(LoginActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Added to the app-wide queue. Volley delivers both callbacks on the main thread, which is
        // why they can touch views directly.
        MixRequestQueue.getInstance(this).getRequestQueue().add(request);
    }

    private void handleSignInResponse(SignIN signInResponse) {
        // Only the exact status "success" logs the user in; any other value, including a different
        // case, is reported as wrong credentials.
        if (signInResponse.getStatus().equals("success")) {
            PreferenceManager.saveUser(signInResponse.getUser());
            // The flag is set before onDone so that its check shows the success toast.
            PreferenceManager.isUserLoggedIn(true);
            onDone();
        } else {
            Toast.makeText(LoginActivity.this, "Incorrect email or password.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty email, malformed email, empty
     * password, then password format on the trimmed text. For example, a valid email with a blank
     * password returns "Enter password."
     */
    String validate() {
        String errorMessage = null;

        if (ValidateUtils.isEmpty(mEmailTv)) {
            errorMessage = "Enter your email.";
        } else if (!ValidateUtils.isValidEmail(mEmailTv.getText().toString())) {
            errorMessage = "Enter valid email.";
        } else if (ValidateUtils.isEmpty(mPassword)) {
            errorMessage = "Enter password.";
        } else if (!ValidateUtils.isValidPassword(mPassword.getText().toString().trim())) {
            errorMessage = "Enter valid password";
        }
        return errorMessage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("LoginActivity::", "onActivityResult::" + requestCode);
        // Request codes 100 and 200 reach the delegate only with RESULT_OK, while the Facebook
        // path below forwards whatever result arrives.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mLoginDelegate.onActivityResult(requestCode, resultCode, data);
        }

        if (fbLogin) {
            mLoginDelegate.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 200 && resultCode == RESULT_OK) {
            mLoginDelegate.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onDone() {
        // The toast depends on the stored flag, so a path that calls onDone without setting the
        // flag opens home silently.
        if (PreferenceManager.getIsUserLoggedIn()) {
            Toast.makeText(LoginActivity.this, "Logged in successfully", Toast.LENGTH_SHORT).show();
        }
        // Opens HomeActivity, and finish removes this screen so that back does not return to
        // login.
        Intent homeIntent = new Intent(LoginActivity.this, HomeActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }

    @Override
    public void onFail() {
        // Only reports the failure; the login screen stays open so the user can try another
        // method.
        Toast.makeText(LoginActivity.this, "Failed to login!", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.forgot_password)
    public void forgotPasswordClicked(View view) {
        // Builds a full-screen, title-less dialog with a transparent background for the reset
        // request.
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        dialog.setContentView(R.layout.forgot_password_dialog);
        ImageView forgotPasswordIv = (ImageView) dialog.findViewById(R.id.forgot_password_iv);
        final CustomEditTextRegular emailIdTv = (CustomEditTextRegular) dialog.findViewById(R.id.email_id_tv);
        forgotPasswordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is checked before the dialog is dismissed, so the dialog stays open on
                // empty or malformed input.
                if (emailIdTv.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter email ID", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtils.isValidEmail(emailIdTv.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "Please enter Valid ID", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    sendResetPasswordEmailToServer(emailIdTv.getText().toString());
                }
            }
        });
        dialog.show();
    }

    private void sendResetPasswordEmailToServer(String emailId) {

        // The email is URI-encoded as one path segment, the same way sign-in encodes it.
        String url = String.format("https://backend.example/mix_v1/forgot_password/%s/", Uri.encode(emailId));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("LoginActivity::", "Response::" + response.toString());
                        ResetPassword resetPassword = new Gson().fromJson(response.toString(), ResetPassword.class);
                        // On "success" the server's message is shown upper-cased in an alert; any
                        // other status gives a generic toast.
                        if (resetPassword.getStatus().equals("success")) {
                            showAlert(resetPassword.getMessage().toUpperCase());

                        } else {
                            Toast.makeText(LoginActivity.this, "Invalid user", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("LoginActivity::", "Error::" + error.toString());
                        Toast.makeText(LoginActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        MixRequestQueue.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Shows a single-button alert whose Ok button only dismisses it.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @OnClick(R.id.skip_login)
    public void skipClicked() {
        showProgressBar();

        User user = new User();
        user.setName("guest");
        user.setGender("NA");
        user.setSignUpSource("skip");
        user.setEmailID(AndroidUtils.getMacId(this) + "@guest.com");
        user.setAge(0);
        mLoginDelegate.skipClicked(user);
    }

    /**
     * Public toggles for the shared progress bar. skipClicked shows it, and hideProgressBar is not
     * called within this class.
     */
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }
    
    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }
}
