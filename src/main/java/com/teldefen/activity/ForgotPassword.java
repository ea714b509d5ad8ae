/*
 * Lets the user ask for a password reset by email. The submit button trims the typed address into
 * s_email and calls forgotpassword(), which posts it to the server. When the JSON reply's result
 * is the string successfully, the login screen opens. The loader is shown when the request starts
 * and hidden when result is read, when the reply fails to parse or when the request fails.
 */
package com.teldefen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.teldefen.R;
import com.teldefen.other.AppsContants;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONObject;

public class ForgotPassword extends Activity {

    ImageView back, imageLoading;
    Button btnsubmit;
    EditText edt_email;
    String s_email;
    AVLoadingIndicatorView loader;
    String strUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_forgot_password);
        // Assigns the shared static AppsContants field before reading from it; USERIDKey falls
        // back to an empty string when nothing is saved.
        AppsContants.sharedpreferences = getSharedPreferences(AppsContants.MyPREFERENCES, Context.MODE_PRIVATE);
        strUserId = AppsContants.sharedpreferences.getString("USERIDKey", "");
        loader = (AVLoadingIndicatorView) findViewById(R.id.avLoadingIndicatorView);
        edt_email = (EditText) findViewById(R.id.edt_email);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The email is trimmed but not checked, so an empty field still sends an empty
                // email parameter.
                s_email  = edt_email.getText().toString().trim();
                forgotpassword();
                // The request is asynchronous, so this toast appears right after it is queued,
                // before any reply.
                Toast.makeText(ForgotPassword.this, "aasas", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void forgotpassword() {
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://backend.example/asian_dating/process.php?action=forgot_password")
                .addBodyParameter("email", s_email)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The whole reply is shown as a toast before result is checked.
                            Toast.makeText(ForgotPassword.this, ""+response, Toast.LENGTH_SHORT).show();
                            Log.e("eepsosneskhreshr",""+response.toString());
                            if (response.has("result")) {
                                String msg = response.getString("result");
                                // Only an exact, case-sensitive match counts. A result such as
                                // failed takes the else branch, which just hides the loader and
                                // keeps the user on this screen.
                                if (msg.equals("successfully")) {
                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);
                                    Intent in = new Intent(ForgotPassword.this,Login.class);
                                    // This screen is not finished, so it stays under the login
                                    // screen on the back stack.
                                    startActivity(in);
                                } else {
                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // Reached when reading result throws; the exception message is logged.
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                            Log.e("caaaa",e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On a network or server failure the loader is hidden, and the email stays
                        // in the field for another try.
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                        Log.e("error",""+error.getMessage());
                    }
                });
    }

}
