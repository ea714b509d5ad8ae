/*
 * Lets the signed-in user change their password. A button click copies the three trimmed text
 * fields into fields, then resetpass posts them with the stored user id and reacts to the JSON
 * reply. The loading indicator is shown when the request starts and hidden again on every reply,
 * parse failure or network error. Only a "result" value of exactly "successfully" counts as
 * success and opens NavigationActivity. Any other value shows a mismatch message, and a reply
 * without "result" just hides the indicator.
 */
package com.teldefen.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.teldefen.R;
import com.teldefen.navigation.NavigationActivity;
import com.teldefen.other.AppsContants;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONObject;

public class Resetpasswordfragment extends Fragment {

    Button register;
    EditText edt_oldpass,edt_confirmpassword,edt_newpassword;
    /**
     * Defaults to an empty string, which is also what is sent when no user id has been stored.
     */
    String strUserId="";
    AVLoadingIndicatorView loader;
    ImageView logo;
    /**
     * Filled only by the click handler; resetpass reads them, so calling it before any click would
     * send their initial null values.
     */
    String s_oldpass,s_rconfirmpassword,s_newpassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reset_pass, container, false);
        // Puts the preferences into the shared AppsContants field before reading the user id from
        // it under "USERIDKey".
        AppsContants.sharedpreferences = getActivity().getSharedPreferences(AppsContants.MyPREFERENCES,
                Context.MODE_PRIVATE);
        strUserId = AppsContants.sharedpreferences.getString("USERIDKey", "");
        logo = (ImageView) view.findViewById(R.id.logo);
        edt_oldpass = (EditText) view.findViewById(R.id.edt_oldpass);
        edt_newpassword = (EditText) view.findViewById(R.id.edt_newpassword);
        edt_confirmpassword = (EditText) view.findViewById(R.id.edt_confirmpassword);

        loader = (AVLoadingIndicatorView) view.findViewById(R.id.avLoadingIndicatorView);

        register = (Button) view.findViewById(R.id.register);

        final Animation animation = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.popup_button_new);
        // Clearing first makes the pop-up animation start over from its beginning each time the
        // view is created.
        logo.clearAnimation();
        logo.startAnimation(animation);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Trimming means input made only of spaces is sent as an empty string. The values
                 // go out as typed, with no check in this code that they are non-empty or that the
                 // new and confirm values match; the server's reply decides.
                 s_oldpass =edt_oldpass.getText().toString().trim();
                 s_newpassword=edt_newpassword.getText().toString().trim();
                 s_rconfirmpassword=edt_confirmpassword.getText().toString().trim();

                 resetpass();
            }
        });
        return view;
    }
    public void resetpass(){
        // Every branch of both callbacks below hides the indicator again.
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://datingapp.example/asian_dating/process.php?action=change_password")
                .addBodyParameter("user_id", strUserId)
                .addBodyParameter("old_password", s_oldpass)
                .addBodyParameter("new_password", s_newpassword)
                .addBodyParameter("confirm_password", s_rconfirmpassword)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject obj) {

                        try {
                            Log.e("eepsosneskhreshr",  obj.toString());
                            if(obj.has("result")){
                                String resultt = obj.getString("result");
                                // The comparison is exact and case-sensitive, so "Successfully" or
                                // any other text falls to the else branch.
                                if(resultt.equals("successfully")){


                                    // Shows the server's own result word as the toast text.
                                    Toast.makeText(getActivity(), ""+resultt, Toast.LENGTH_SHORT).show();

                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);

                                    // Opens NavigationActivity; the activity hosting this fragment
                                    // is not finished here.
                                    Intent intent_v = new Intent(getActivity(), NavigationActivity.class);
                                    startActivity(intent_v);

                                }else{
                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), ""+"old password did not match unsuccessfully", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // Reached when the reply has no "result" key; the user gets no
                                // message, and only the indicator disappears.
                                loader.clearAnimation();
                                loader.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            // getString can throw JSONException; any such failure only hides the
                            // indicator and logs the message.
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                            Log.e("caaaa",e.getMessage());
                        }

                    }

                    @Override
                    public void onError(ANError anError) {

                        // Network and HTTP failures land here; only the indicator is hidden, and
                        // no message is shown.
                        Log.e("error", "" + anError.getMessage());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);

                    }
                });
    }
}
