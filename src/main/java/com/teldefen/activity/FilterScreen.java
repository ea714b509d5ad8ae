/*
 * Collects search filters for user profiles and posts them to the server. Gender and interest come
 * from fixed arrays shown in two spinners. Country names come from a network request started in
 * onCreate, and age and height come from two range seek bars that report to this activity. Each
 * listener writes its choice into a string field, and browser() reads those fields when the submit
 * button is pressed and sends them as form parameters. A loader is shown when each request starts
 * and hidden when the countries arrive or a request fails.
 */
package com.teldefen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.teldefen.R;
import com.teldefen.navigation.NavigationActivity;
import com.wang.avi.AVLoadingIndicatorView;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the range seek bar listener itself, so both seek bars report to one callback that
 * tells them apart by view id.
 */
public class FilterScreen extends AppCompatActivity implements RangeSeekBar.OnRangeSeekBarChangeListener {

    Spinner spinner_gender;
    /**
     * Spinner positions index this array directly, because the gender adapter is built from the
     * same array; reordering it changes what each position sends.
     */
    String[] gender = {"Male", "Female"};
    ImageView arrow;
    Spinner spinner_intrest,spinner_country;
    Double min_price, max_price,min_height, max_height;
    String s_et_cntry = "",s_country_id = "";
    TextView mintext, maxtext,minheight,maxheight;
    RangeSeekBar seekBar1, seekBar2;
    Button btnsubmit;
    String s_gender = "";
    String s_interest = "";
    /**
     * Parallel lists filled by showcountry(), so index i in one matches index i in the other.
     * showcountry() only appends to them and never clears them.
     */
    private ArrayList<String> countryNames = new ArrayList<>();
    private ArrayList<String> countryIds = new ArrayList<>();
    /**
     * Indexed by the interest spinner's position, like gender; these exact strings are what is
     * sent as the interest parameter.
     */
    String[] intrest = {"Dancing", "Singing", "Cooking", "Painting", "Gardening", "listing music", "Reading Books"};
    AVLoadingIndicatorView loader;
    /**
     * All four start as empty strings. Each keeps its start value until its seek bar reports a
     * change, so browser() can send them empty.
     */
    String strMinHeight="",strMaxHeight="",strMinAge="",strMaxAge="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_screen);
        min_price = 0.0;
        max_price = 0.0;
        min_height = 0.0;
        max_height = 0.0;
        arrow = (ImageView) findViewById(R.id.arrow);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        mintext = (TextView) findViewById(R.id.mintext);
        maxtext = (TextView) findViewById(R.id.maxtext);
        maxheight = (TextView) findViewById(R.id.maxheight);
        minheight = (TextView) findViewById(R.id.minheight);
        spinner_intrest = (Spinner) findViewById(R.id.spinner_interest);
        spinner_country = (Spinner) findViewById(R.id.spinner_country);
        spinner_gender = (Spinner) findViewById(R.id.spinner_gender);
        loader = (AVLoadingIndicatorView) findViewById(R.id.avLoadingIndicatorView);
        seekBar1 = (RangeSeekBar)findViewById(R.id.seekBar1);
        seekBar2 = (RangeSeekBar)findViewById(R.id.seekBar2);
        spinner_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // position is 0 or 1 here, matching the two entries the adapter was built from.
                s_gender = gender[position];
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        MySpinnerAdapter adapter = new MySpinnerAdapter(this, R.layout.itemtext_filter, gender);
        // The open drop-down shows single-choice rows, while the closed spinner shows the
        // itemtext_filter layout.
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner_gender.setAdapter(adapter);
        // Starts the asynchronous country request and returns at once, before countryNames has any
        // entries.
        showcountry();
        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // countryNames and countryIds are filled in the same loop, one entry each per country,
                // so a spinner position maps to the matching name and id. The spinner has no
                // adapter until showcountry() gets its response.
                s_et_cntry = countryNames.get(position);
                s_country_id =     countryIds.get(position);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinner_intrest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                s_interest = intrest[position];
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        MySpinnerAdapter adapter1 = new MySpinnerAdapter(this, R.layout.itemtext_filter, intrest);
        adapter1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner_intrest.setAdapter(adapter1);
        arrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The back arrow closes this screen without sending any filter.
                finish();
            }
        });
        // seekbar for age
        seekBar1.setRangeValues(18, 35);
        // With notify-while-dragging on, the callback fires during each drag, not only on release,
        // so the labels and filter strings follow the thumbs live.
        seekBar1.setNotifyWhileDragging(true);
        seekBar1.setOnRangeSeekBarChangeListener(this);

        // seekbar for height
        seekBar2.setRangeValues(42, 63);
        seekBar2.setNotifyWhileDragging(true);
        // The height bar uses the same callback as the age bar.
        seekBar2.setOnRangeSeekBarChangeListener(this);
        // The navigation screen is started before the filter request is sent.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(FilterScreen.this, NavigationActivity.class);
                startActivity(i);
                // browser() runs after startActivity returns and reads whatever the listeners last
                // stored; the request goes on while the new screen opens.
                browser();
            }
        });
    }

    /**
     * Fetches the country list as a JSON array of objects. Each entry must have id, name, sortname
     * and phonecode, because getString throws for a missing key. That throw jumps to the catch,
     * hides the loader and skips setting the adapter, and any entries already appended stay in the
     * lists. An empty array skips the loop and gives the spinner an empty adapter.
     */
    public void showcountry() {
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://backend.example/asian_dating/process.php?action=show_country")
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object = response.getJSONObject(i);
                                String stID = object.getString("id");
                                String stName = object.getString("name");
                                // These two reads discard their values. Their only effect is that
                                // an entry without sortname or phonecode fails the whole parse.
                                object.getString("sortname");
                                object.getString("phonecode");
                                // The id and the name are appended together, so both lists always
                                // stay the same length.
                                countryIds.add(stID);
                                countryNames.add(stName);
                                loader.clearAnimation();
                                loader.setVisibility(View.GONE);
                                Log.e("caaa", "" + countryNames);
                            }
                            // Hiding the loader again after the loop covers an empty array, where
                            // the loop body never runs.
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                            // The adapter is built over countryNames, so a spinner position lines
                            // up with the same index in countryIds.
                            ArrayAdapter<String> categorySpinnerAdapter = new ArrayAdapter<String>(FilterScreen.this, R.layout.itemtext_filter, countryNames);
                            categorySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                            spinner_country.setAdapter(categorySpinnerAdapter);
                        } catch (Exception e) {
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("errrrrr", "" + error.getMessage());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Called for either bar. It reads the selected values from bar, sets them on the matching bar
     * field, shows them in that bar's two labels and stores them as strings for browser().
     * Example: dragging the age bar to 20 and 30 sets mintext and maxtext to 20 and 30, and
     * strMinAge and strMaxAge to "20" and "30".
     */
    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        Log.e("RangeSeekBar", bar.getSelectedMaxValue()+ "max");
        Log.e("RangeSeekBar", bar.getSelectedMinValue()+ "min");
        // Any bar other than seekBar1 falls into the height branch.
        if (bar.getId() == R.id.seekBar1) {
            seekBar1.setSelectedMinValue(bar.getSelectedMinValue());
            seekBar1.setSelectedMaxValue(bar.getSelectedMaxValue());
            mintext.setText(String.valueOf(bar.getSelectedMinValue()));
            maxtext.setText(String.valueOf(bar.getSelectedMaxValue()));
            strMinAge = String.valueOf(bar.getSelectedMinValue());
            strMaxAge = String.valueOf(bar.getSelectedMaxValue());
        } else {
            seekBar2.setSelectedMinValue(bar.getSelectedMinValue());
            seekBar2.setSelectedMaxValue(bar.getSelectedMaxValue());
            minheight.setText(String.valueOf(bar.getSelectedMinValue()));
            maxheight.setText(String.valueOf(bar.getSelectedMaxValue()));
            strMinHeight = String.valueOf(bar.getSelectedMinValue());
            strMaxHeight = String.valueOf(bar.getSelectedMaxValue());
        }
        Log.e("RangeSeekBar", min_price+ "maxd");
        Log.e("RangeSeekBar", max_price+ "maxd");
    }

    /**
     * ArrayAdapter needs itemtext_filter and the drop-down layout to inflate a TextView root.
     */
    class MySpinnerAdapter extends ArrayAdapter<String> {
        private MySpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }
    }

    /**
     * Posts the seven filter values as form parameters. Fields the user has not touched are sent
     * as empty strings: an unmoved seek bar sends an empty min and max, and a country spinner with
     * nothing selected sends an empty country. The country is sent by name; s_country_id is not
     * part of the request.
     */
    public void browser() {
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://backend.example/asian_dating/process.php?action=show_users")
                .addBodyParameter("min_height", strMinHeight)
                .addBodyParameter("max_height", strMaxHeight)
                .addBodyParameter("min_age", strMinAge)
                .addBodyParameter("max_age", strMaxAge)
                .addBodyParameter("interest", s_interest)
                .addBodyParameter("gender", s_gender)
                .addBodyParameter("country", s_et_cntry)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply is read as one user object, and the presence of id picks
                            // that branch. A reply without id only hides the loader.
                            if (response.has("id")) {
                                // fields are only read, not stored
                                response.getString("id");
                                // Each getString throws JSONException when its key is absent, so a
                                // user object missing any of these fields ends in the catch below.
                                response.getString("username");
                                response.getString("first_name");
                                response.getString("last_name");
                                response.getString("email");
                                response.getString("phone_no");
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
                                response.getString("profile_pic");
                                response.getString("cover_pic");
                                response.getString("status");
                                response.getString("online_status");
                                response.getString("fb_id");
                                response.getString("path");
                                response.getString("like");
                            } else {
                                loader.clearAnimation();
                                loader.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A JSON error from any read above lands here and hides the loader.
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On a network or server failure only the loader is hidden, and the filter
                        // fields keep their values for another submit.
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }
                });
    }
}
