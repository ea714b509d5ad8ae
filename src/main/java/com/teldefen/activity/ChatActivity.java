/*
 * Runs one chat screen. It reads the signed-in user and the chosen partner from the shared
 * preferences, loads their conversation from the server into a plain list and posts new messages.
 * onCreate binds the views and calls showchat once. The send button trims the typed text and calls
 * sendmessage only when something is left, and a successful send calls showchat again to redraw
 * the whole list. Both requests show the loader, and every path through their callbacks ends with
 * it hidden. The ids and name are read once, so the screen keeps the pair stored when it opened.
 */
package com.teldefen.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.teldefen.R;
import com.teldefen.other.AppsContants;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat between the stored user and the partner picked in a user list (USERListIDKey and
 * USERListNameKey): lists their messages, oldest first, and sends a typed one.
 */
public class ChatActivity extends AppCompatActivity {
    AVLoadingIndicatorView loader;
    ImageView back;
    TextView textname;
    ListView list;
    EditText edt_message;
    Button send;
    /**
     * These are empty until onCreate reads them. s_message holds the trimmed text from the click
     * until sendmessage posts it.
     */
    String strUserId = "", strPartnerId = "", strPartnerName = "", s_message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Reassigns the shared static handle before reading, so this screen does not rely on
        // another having set it.
        AppsContants.sharedpreferences = getSharedPreferences(AppsContants.MyPREFERENCES,
                Context.MODE_PRIVATE);
        // A missing key reads as an empty string, which is then sent to the server as the id.
        strUserId = AppsContants.sharedpreferences.getString("USERIDKey", "");
        strPartnerId = AppsContants.sharedpreferences.getString("USERListIDKey", "");
        strPartnerName = AppsContants.sharedpreferences.getString("USERListNameKey", "");

        loader = (AVLoadingIndicatorView) findViewById(R.id.avLoadingIndicatorView);
        back = (ImageView) findViewById(R.id.arrow);
        textname = (TextView) findViewById(R.id.textname);
        list = (ListView) findViewById(R.id.list);
        edt_message = (EditText) findViewById(R.id.edt_message);
        send = (Button) findViewById(R.id.send);

        textname.setText(strPartnerName);
        // Called after the views are bound, so the answer can fill the list and hide the loader
        // whenever it arrives.
        showchat();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_message = edt_message.getText().toString().trim();
                // A message of only spaces trims to empty and is refused here, so no request is
                // sent.
                if (s_message.equals("")) {
                    edt_message.requestFocus();
                    Toast.makeText(ChatActivity.this, "Please enter Message", Toast.LENGTH_LONG).show();
                } else {
                    sendmessage();
                }
            }
        });
    }

    /**
     * Expects a JSON array of the messages between the two users, oldest first; each becomes a
     * line "Me: text" or "<partner name>: text".
     */
    public void showchat() {
        loader.setVisibility(View.VISIBLE);
        // Both ids go as form fields. The answer is parsed as a JSON array, so any other shape
        // goes to onError.
        AndroidNetworking.post("https://backend.example/asian_dating/process.php?action=show_chat")
                .addBodyParameter("sender_id", strUserId)
                .addBodyParameter("receiver_id", strPartnerId)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            List<String> lines = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObj = response.getJSONObject(i);
                                // A line is labelled Me only when its sender id equals the stored
                                // user id as a string. Every other sender gets the partner's name,
                                // e.g. sender_id 7 with strUserId 7 gives "Me: hi".
                                String who = jsonObj.getString("sender_id").equals(strUserId)
                                        ? "Me" : strPartnerName;
                                lines.add(who + ": " + jsonObj.getString("message"));
                            }
                            // A new adapter replaces the old one on every load, so the list
                            // mirrors the server's full answer instead of growing.
                            list.setAdapter(new ArrayAdapter<String>(ChatActivity.this, R.layout.itemtext, lines));
                            // Moves the list to the last line, which is the newest.
                            list.setSelection(lines.size() - 1);
                        } catch (Exception e) {
                            Log.e("show_chat", "" + e.getMessage());
                        }
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(ANError error) {
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                        Log.e("show_chat", "" + error.toString());
                    }
                });
    }

    // On success the field is cleared and the list reloaded.
    public void sendmessage() {
        // On success the loader is left up here, because showchat shows it again and hides it when
        // the reload finishes.
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://backend.example/asian_dating/process.php?action=send_message")
                .addBodyParameter("sender_id", strUserId)
                .addBodyParameter("receiver_id", strPartnerId)
                .addBodyParameter("message", s_message)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the exact result "successfully" counts as sent. optString gives an
                        // empty string when result is missing, so a missing result keeps the typed
                        // text for another try.
                        if (response.optString("result").equals("successfully")) {
                            edt_message.setText("");
                            // The field is cleared before the reload starts, so it stays empty
                            // even if the reload fails.
                            showchat();
                        } else {
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                            Toast.makeText(ChatActivity.this, "Message not sent", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                        // A network failure shows the library's error text and leaves the typed
                        // message in place.
                        Toast.makeText(ChatActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
