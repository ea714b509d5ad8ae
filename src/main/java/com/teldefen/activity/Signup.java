/*
 * Collects an email, a password and a repeat of the password, checks them in order when register
 * is tapped, and posts the email and password to the backend's signup action. onCreate binds the
 * views and plays a pop-up animation on the scroll container. The click listener copies the
 * trimmed field text into the s_ fields, and singup reads those fields as the request body, so
 * singup depends on the listener having filled them first. A "successfully" result opens Login and
 * finishes the activities of this task, and any other result text is shown in a toast.
 */
package com.teldefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.teldefen.R;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONObject;

public class Signup extends AppCompatActivity {

    EditText edt_password, edt_email, edt_repassword;
    /**
     * Filled from the input fields on each tap and sent by singup as the request body.
     */
    String s_email = "", s_password = "", s_confirmpassword = "";
    Button register;
    ScrollView scroll;
    AVLoadingIndicatorView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_repassword = (EditText) findViewById(R.id.edt_repassword);
        register = (Button) findViewById(R.id.register);
        scroll = (ScrollView) findViewById(R.id.scroll);
        loader = (AVLoadingIndicatorView) findViewById(R.id.avLoadingIndicatorView);

        // clearAnimation stops any animation already running on the scroll view before the pop-up
        // one starts.
        Animation startAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.popup_button);
        scroll.clearAnimation();
        scroll.startAnimation(startAnimation);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so "   " becomes "" and
                // fails the first check.
                s_email = edt_email.getText().toString().trim();
                s_password = edt_password.getText().toString().trim();
                s_confirmpassword = edt_repassword.getText().toString().trim();

                // The checks stop at the first failure, which focuses that field and shows a
                // toast. With both password fields empty, only the Password message appears.
                if (s_email.equals("")) {
                    edt_email.requestFocus();
                    Toast.makeText(Signup.this, "Please enter Email", Toast.LENGTH_LONG).show();
                } else if (s_password.equals("")) {
                    edt_password.requestFocus();
                    Toast.makeText(Signup.this, "Please enter Password ", Toast.LENGTH_LONG).show();
                } else if (s_confirmpassword.equals("")) {
                    edt_repassword.requestFocus();
                    Toast.makeText(Signup.this, "Please enter Re-Password", Toast.LENGTH_LONG).show();
                } else if(!s_confirmpassword.equals(s_password)){
                    edt_repassword.requestFocus();
                    Toast.makeText(Signup.this, "Password and Confirm Password  Does not match", Toast.LENGTH_LONG).show();
                }else
                {
                    // Reached only when all three values are non-empty and the two passwords are
                    // equal.
                    singup();
                }
            }
        });

    }

    /**
     * Shows the loader, then sends email and password as form body parameters and asks for a JSON
     * object back. The call returns at once, and one of the two callbacks runs later.
     */
    public void singup()
    {
        // A response without "result" leaves the loader showing; every other outcome hides it.
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://backend.example/asian_dating/process.php?action=signup")
                .addBodyParameter("email", s_email)
                .addBodyParameter("password", s_password)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // throws if the response carries no id
                            response.getString("id");
                            if (response.has("result")) {
                                String strresult = response.getString("result");
                                // Only the exact text "successfully" counts as success. Any other
                                // result text is shown to the user as it is.
                                if (strresult.equals("successfully")) {
                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);
                                    Intent i = new Intent(Signup.this, Login.class);
                                    startActivity(i);
                                    // finishAffinity also finishes the activities below this one
                                    // that share its affinity, so Back from Login does not return
                                    // here.
                                    finishAffinity();

                                } else {
                                    Log.e("aaa", strresult);
                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);
                                    Toast.makeText(Signup.this, strresult, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Any JSON exception, such as a missing id, only hides the loader and
                            // shows no message.
                            Log.e("ss", "" + e.getMessage());
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);

                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // Concatenating with "" turns a null message into the text "null" for the
                        // log.
                        Log.e("asa", "" + error.getMessage());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                        Toast.makeText(Signup.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
