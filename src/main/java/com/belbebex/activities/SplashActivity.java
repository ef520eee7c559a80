package com.belbebex.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belbebex.R;
import com.belbebex.models.Update;
import com.belbebex.utils.AndroidUtils;
import com.belbebex.utils.MixRequestQueue;
import com.belbebex.utils.PreferenceManager;
import com.belbebex.views.CustomTextViewLight;
import com.belbebex.views.CustomTextViewRegular;
import com.belbebex.views.CustomTextViewSemiBold;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class SplashActivity extends BaseActivity {

    /**
     * Optional binding: the field is left null, and binding does not fail, if the layout has no
     * splash_text view.
     */
    @InjectView(R.id.splash_text)
    @Optional
    CustomTextViewLight mSplashTv;

    private int currentYear;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.inject(this);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Log.d("SplashActivity::", "OnCreate::" + currentYear);

        Log.d("SplashActivity::", "Outside::" + currentYear);
        if (currentYear == 0)
            mSplashTv.setText(getResources().getString(R.string.splash_text));
        else
            mSplashTv.setText("© " + currentYear + " " + getResources().getString(R.string.splash_text));
        // The update check is delayed three seconds so the splash stays visible; the Handler posts
        // to the looper of the thread that created the activity, and onDestroy drops the check.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForUpdate();
            }
        }, 3000);
    }

    private void checkForUpdate() {
        // The app's version code is the last path segment, so the service answers for this build.
        String url = String.format("https://updates.example/mix_v1/check_app_update/android/%s/", AndroidUtils.getAppVersionCode(this));
        Log.d("SplashActivity::", "URL::" + url);
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("SplashActivity::", "Response::" + response.toString());
                        // TypeToken keeps the generic List<Update> type so Gson builds Update
                        // objects instead of plain maps.
                        Type listType = new TypeToken<List<Update>>() {
                        }.getType();
                        List<Update> updateList = new Gson().fromJson(response.toString(), listType);

                        // An empty array means no update applies, so the app carries on.
                        if (updateList.size() == 0)
                            finishSplash();
                        else {
                            // Only the first entry is read, and its type is compared in lower
                            // case; any other type goes on, and nothing is shown or started if
                            // the activity is already finishing.
                            if (updateList.get(0).getUpdateType().toLowerCase().equals("force update") && !isFinishing())
                                showForceUpgradeDialog(updateList.get(0).getPlaystoreUrl(), updateList.get(0).getMessage());
                            else if (!isFinishing())
                                finishSplash();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("SplashActivity::", "VooleyError::" + error.toString());
                // A failed check does not stop the user; the app moves on as if no update were
                // needed.
                finishSplash();
            }
        });
        // Adding request to request queue
        MixRequestQueue.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Chooses the next screen from the stored login flag, then finishes the splash so Back does
     * not return to it.
     */
    private void finishSplash() {
        Intent intent;
        if (!PreferenceManager.getIsUserLoggedIn())
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        else
            intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Builds a dialog without a title from dialog_cancel and relabels its yes and no buttons as
     * UPDATE and CANCEL.
     */
    private void showForceUpgradeDialog(final String playstoreUrl, String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel);
        CustomTextViewSemiBold noTv = (CustomTextViewSemiBold) dialog.findViewById(R.id.no);
        CustomTextViewSemiBold yesTv = (CustomTextViewSemiBold) dialog.findViewById(R.id.yes);
        noTv.setText("CANCEL");
        yesTv.setText("UPDATE");
        CustomTextViewRegular messageTv = (CustomTextViewRegular) dialog.findViewById(R.id.message);
        messageTv.setText(message);
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UPDATE finishes the splash and then opens the store URL with ACTION_VIEW.
                finish();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playstoreUrl));
                startActivity(browserIntent);
            }
        });

        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CANCEL dismisses the dialog and continues into the app, so the update prompt can
                // still be declined here.
                dialog.dismiss();
                finishSplash();
            }
        });

        // Back or a touch outside the dialog declines the update like CANCEL.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finishSplash();
            }
        });

        dialog.show();
    }

    /**
     * AlertDialog form of the same prompt: Update finishes the splash and opens the URL, and
     * Cancel only dismisses the dialog.
     */
    public void showAlert(final String playstoreUrl, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Get the Latest version!");
        builder.setMessage(message);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playstoreUrl));
                startActivityForResult(browserIntent, 101);
            }

        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
