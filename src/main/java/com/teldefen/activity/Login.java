/*
 * Signs a user in either with email and password or through the Facebook SDK, then stores the
 * account keys other screens read and leaves for the next screen. onCreate wires the views and
 * listeners: the login button checks the form and calls login(), while a Facebook login, or a
 * token already present at start, runs RequestData(), which fetches the Graph profile and hands
 * the name, email and id to sociallink(). Both server calls write USERIDKey, NAMEKey, EMAILKey and
 * PASSWORDKey into the preferences held by AppsContants before clearing the task. A local
 * broadcast receiver, registered in onResume and removed in onPause, refreshes the Firebase
 * registration id that login() sends.
 */
package com.teldefen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.teldefen.NotificationUtils;
import com.teldefen.R;
import com.teldefen.fcm;
import com.teldefen.navigation.NavigationActivity;
import com.teldefen.other.AppsContants;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    TextView forgot,signup;
    EditText edt_email,edt_password;
    /**
     * Trimmed form values captured on the login click; login() reads these fields rather than the
     * EditTexts, so they must be set before it runs.
     */
    String s_email="",s_password="";
    Button login,fb;
    AVLoadingIndicatorView loader;
    ScrollView scroll;
    LoginButton fb_login;
    TextView details_txt;
    Dialog details_dialog;
    ProfilePictureView profile;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    Button share,details;
    RelativeLayout realtive;
    ProgressBar progressbar;
    /**
     * firstlast, socialemail, firstname, lastname and authid are filled by the RequestData
     * callback and read by sociallink(), so that callback must finish before sociallink() posts
     * them.
     */
    String firstlast="";
    private TextView txtRegId, txtMessage;
    String socialemail="";
    String firstname="",lastname="";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * The log tag is the simple name of the fcm class, so entries written here appear under that
     * class's name rather than Login's.
     */
    private static final String TAG =fcm.class.getSimpleName();
    /**
     * Firebase registration id loaded by displayFirebaseRegId(); it is null when the preference
     * key is absent, and login() sends it as rg_id either way.
     */
    String regId="";
    String authid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        forgot= (TextView) findViewById(R.id.forgot);
        edt_email=(EditText) findViewById(R.id.edt_email);
        edt_password=(EditText) findViewById(R.id.edt_password);
        loader = (AVLoadingIndicatorView) findViewById(R.id.avLoadingIndicatorView);
        signup= (TextView) findViewById(R.id.signup);
        login= (Button) findViewById(R.id.login);
        fb= (Button) findViewById(R.id.fb);
        scroll= (ScrollView) findViewById(R.id.scroll);

        // The popup animation runs on the scroll container each time the activity is created.
        Animation animation_fade_in = AnimationUtils.loadAnimation(getApplication(), R.anim.popup_button_new);
        scroll.clearAnimation();
        scroll.startAnimation(animation_fade_in);

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Login.this,ForgotPassword.class));
            }
        });

        // The visible button forwards to the SDK LoginButton through performClick so the SDK's own
        // login flow runs; fb_login is only assigned further down in onCreate, which works because
        // this listener fires on a click after onCreate has finished.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fb_login.performClick();
            }
        });


        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Login.this,Signup.class));
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so input of only spaces counts as empty; email is
                // checked first, so with both fields empty only the email prompt appears.
                s_email=edt_email.getText().toString().trim();
                s_password=edt_password.getText().toString().trim();

                if(s_email.equals("")){
                    edt_email.requestFocus();
                    Toast.makeText(Login.this,"Please enter Email",Toast.LENGTH_LONG).show();
                }
                else if(s_password.equals("")){
                    edt_password.requestFocus();
                    Toast.makeText(Login.this,"Please enter Password ",Toast.LENGTH_LONG).show();
                }
                else{

                    login();

                }

            }
        });

        // The callback manager must exist before registerCallback below and is fed by
        // onActivityResult, which is how login results reach the callback.
        callbackManager=CallbackManager.Factory.create();
        fb_login=(LoginButton) findViewById(R.id.login_button);
        profile=(ProfilePictureView) findViewById(R.id.picture);
        shareDialog = new ShareDialog(Login.this);
        share=(Button) findViewById(R.id.share);
        details=(Button) findViewById(R.id.details);

        // The email permission is what lets the later Graph request return an email field.
        fb_login.setReadPermissions("public_profile email");
        // Share and details are hidden here and again in every later branch, so they stay hidden;
        // the details dialog is built once below and reused on each click.
        share.setVisibility(View.GONE);
        details.setVisibility(View.GONE);

        details_dialog=new Dialog(Login.this);
        details_dialog.setContentView(R.layout.dialog_details);
        details_dialog.setTitle("Details");
        details_txt=(TextView) details_dialog.findViewById(R.id.details) ;

        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                details_dialog.show();
            }
        });


        // When a token survives from an earlier session, the profile request runs at once, so the
        // screen can move on to NavigationActivity without any tap.
        if(AccessToken.getCurrentAccessToken()!=null){

            RequestData();

            share.setVisibility(View.GONE);
            details.setVisibility(View.GONE);


        }


        // Clicking the SDK button while a token exists hides the two buttons and clears the
        // profile picture.
        fb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccessToken.getCurrentAccessToken() != null) {

                    share.setVisibility(View.GONE);
                    details.setVisibility(View.GONE);
                    profile.setProfileId(null);
                }
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .build();
                shareDialog.show(shareLinkContent);
            }
        });


        // onSuccess is reached only after onActivityResult passes the result to callbackManager,
        // and starts the same RequestData path used at startup.
        fb_login.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                System.out.println("loginResult****** " + loginResult.getAccessToken() + "");


                if (AccessToken.getCurrentAccessToken() != null) {

                    RequestData();
                    //Hide the button after use
                    share.setVisibility(View.GONE);
                    details.setVisibility(View.GONE);

                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });


        // One receiver serves both local broadcast actions registered in onResume.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {



            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // The id is reread after registration completes so a later login() sends the
                    // new id instead of the value read in onCreate.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

                    if (txtMessage != null) {
                        txtMessage.setText(message);
                    }
                }
            }
        };

        // Initial read, so regId is already loaded when the user can first press login.
        displayFirebaseRegId();


    }


    // Reads the Firebase reg id from shared preferences and logs it
    private void displayFirebaseRegId() {
        // With the key missing the default null is kept, and the log line shows null.
        regId = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);

    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // screen is in front and stops it from being registered twice on repeated resumes.
        super.onResume();

        // register GCM registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // One unregister call removes the receiver from both filters it was registered with.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    public void login(){

        // The loader is hidden again in onError, in the catch block, in the branch without an id
        // and in the success branch.
        loader.setVisibility(View.VISIBLE);

        // Sends email, password and registration id as form fields and parses the reply as one
        // JSON object.
        AndroidNetworking.post("https://api.datingapp.example/asian_dating/process.php?action=login")
                .addBodyParameter("email", s_email)
                .addBodyParameter("password", s_password)
                .addBodyParameter("rg_id", regId)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // A reply carrying an id is treated as an account record; without one
                            // the loader is hidden and no message is shown.
                            if(response.has("id")){
                                // getString throws if a key is missing, so the fields not kept are checked too
                                String user_user_id=response.getString("id");
                                String user_username=response.getString("username");
                                response.getString("first_name");
                                response.getString("last_name");
                                String email=response.getString("email");
                                response.getString("phone_no");
                                String old_password=response.getString("password");
                                response.getString("dob");
                                response.getString("height");
                                response.getString("weight");
                                response.getString("skin_tone");
                                response.getString("hair_color");
                                response.getString("age");
                                response.getString("gender");
                                response.getString("interest");
                                response.getString("country");
                                response.getString("short_bio");
                                response.getString("description");
                                response.getString("profile_pic");
                                response.getString("cover_pic");
                                response.getString("rg_id");
                                response.getString("status");
                                response.getString("fb_id");

                                // Only the exact result text "login successfully" saves the
                                // session and moves on.
                                if(response.getString("result").equals("login successfully")){

                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);
                                    // Shared Preference
                                    AppsContants.sharedpreferences = getSharedPreferences(AppsContants.MyPREFERENCES, Context.MODE_PRIVATE);


                                    SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();

                                    editor.putString("USERIDKey", user_user_id);
                                    editor.putString("NAMEKey", user_username);
                                    editor.putString("EMAILKey", email);
                                    editor.putString("PASSWORDKey", old_password);

                                    // commit writes synchronously, so the keys are on disk before
                                    // ProfileInfo starts and reads them.
                                    editor.commit();

                                    Intent intent=new Intent(Login.this,ProfileInfo.class);
                                    startActivity(intent);
                                    // finishAffinity finishes this activity and those below it in
                                    // the task, so Back does not return to the login screen.
                                    finishAffinity();

                                }

                            }
                            else {

                                loader.clearAnimation();
                                loader.setVisibility(View.GONE);

                            }

                        } catch (final Exception e) {

                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                            // The exception text is shown as is; for a missing key that is the
                            // JSONException message naming it.
                            Toast.makeText(Login.this,""+e.getMessage(),Toast.LENGTH_SHORT).show();

                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // Network or server errors are logged, the loader hidden and the error
                        // text shown.
                        Log.e("errre",""+error.getMessage());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);

                        Toast.makeText(Login.this,""+error.toString(),Toast.LENGTH_SHORT).show();

                    }

                });

    }


    /**
     * Asynchronous Graph "me" request for the current token; its callback fills the social fields
     * and then calls sociallink().
     */
    public void RequestData() {
        GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                JSONObject json = response.getJSONObject();
                try {
                    if (json != null) {

                        // name and id use getString, which throws when either is missing; the
                        // catch only prints the trace, so sociallink() is never called.
                        firstlast=json.getString("name");
                        authid=json.getString("id");
                        // optString returns an empty string when email is absent, for instance
                        // when the permission was declined, so sociallink() may send an empty
                        // email.
                        socialemail=json.optString("email");
                        // Splitting on single spaces: "Mary Ann Lee" gives firstname "Mary" and
                        // lastname "Ann", dropping "Lee"; "Mary" alone gives lastname "".
                        String[] separated = firstlast.split(" ");
                        firstname=separated[0];
                        lastname=separated.length > 1 ? separated[1] : "";

                        // Shown before the signup call; sociallink()'s callbacks hide it again.
                        loader.setVisibility(View.VISIBLE);

                        sociallink();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();


                }
            }
        });
        Bundle parameters = new Bundle();
        // Of these fields, only id, name and email are read in the callback.
        parameters.putString("fields", "id,name,link,email,picture");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("facebbokdata", String.valueOf(data));
        // Forwarding to callbackManager is what makes the FacebookCallback fire; without it
        // onSuccess would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * Posts the first name as username, the Graph email, the provider label and the Graph id to
     * the social signup action.
     */
    public void sociallink(){


        AndroidNetworking.post("https://api.datingapp.example/asian_dating/process.php?action=fb_signup")
                .addBodyParameter("username", firstname)
                .addBodyParameter("email", socialemail)
                .addBodyParameter("auth_provider", "Facebook")
                .addBodyParameter("fb_id", authid)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(JSONObject response) {
                        // Unlike login(), there is no id or result check: the reply is treated as
                        // an account record, and any missing field throws into the catch.
                        try {

                            // getString throws if a key is missing, so the fields not kept are checked too
                            String user_user_id=response.getString("id");
                            String user_username=response.getString("username");
                            response.getString("first_name");
                            response.getString("last_name");
                            String email=response.getString("email");
                            response.getString("phone_no");
                            String old_password=response.getString("password");
                            response.getString("dob");
                            response.getString("height");
                            response.getString("weight");
                            response.getString("skin_tone");
                            response.getString("hair_color");
                            response.getString("age");
                            response.getString("gender");
                            response.getString("interest");
                            response.getString("country");
                            response.getString("short_bio");
                            response.getString("description");
                            response.getString("profile_pic");
                            response.getString("cover_pic");
                            response.getString("status");
                            response.getString("online_status");
                            response.getString("fb_id");

                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                            // Shared Preference
                            AppsContants.sharedpreferences = getSharedPreferences(AppsContants.MyPREFERENCES, Context.MODE_PRIVATE);


                            SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();

                            editor.putString("USERIDKey", user_user_id);
                            editor.putString("NAMEKey", user_username);
                            editor.putString("EMAILKey", email);
                            editor.putString("PASSWORDKey", old_password);

                            editor.commit();

                            // Social sign-in goes to NavigationActivity, whereas email login goes
                            // to ProfileInfo.
                            Intent intent=new Intent(Login.this,NavigationActivity.class);
                            startActivity(intent);
                            finishAffinity();

                        } catch (final Exception e) {

                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                            // The failure toast shows only the fixed text "catch", with no detail
                            // about the cause.
                            Toast.makeText(Login.this,"catch",Toast.LENGTH_SHORT).show();

                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // On a network error the loader is hidden and nothing is shown to the
                        // user.
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }
                });

    }

}
