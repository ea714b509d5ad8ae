/*
 * Runs a profile-editing screen that collects a username, short bio, gender, age, interest and
 * country, plus a profile picture and a cover picture, and uploads them in one multipart request.
 * The country spinner is filled from a server request started in onCreate. The other spinners use
 * fixed arrays. Widget listeners write their choices into string fields, and profile() reads those
 * fields when submit passes validation. Each picture goes through two activity results: first a
 * content picker, then a crop activity that returns a bitmap. That bitmap is held in a field until
 * profile() writes it to a private PNG file for upload.
 */
package com.teldefen.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.teldefen.R;
import com.teldefen.navigation.NavigationActivity;
import com.teldefen.other.AppsContants;
import com.teldefen.other.ImageFilePath;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileInfo extends AppCompatActivity {
    private static final int REQUEST_IMAGE_CAMERA = 1;
    private static final int REQUEST_IMAGE_GALLERY = 2;
    /**
     * Result code for the crop activity started from a cover pick; its bitmap lands in
     * selectedBitmapCover.
     */
    private static final int REQUEST_IMAGE_Cover_GALLERY = 3;
    /**
     * Result code for the cover picker; onActivityResult resolves the picked item to a path and
     * hands it to ImagecoverCropFunction.
     */
    private static final int REQUEST_IMAGE_CROP_GALLERY = 5;
    /**
     * Result code for the profile picker; its result is handed to ImageCropFunction, whose crop
     * result then comes back under REQUEST_IMAGE_GALLERY.
     */
    private static final int REQUEST_IMAGE_CROP_PROFILE = 6;
    String s_et_cntry="",s_country_id="";
    ImageView back,gallery,coverimage,cov_gallery;
    Button btnsubmit;
    /**
     * Parallel lists filled only by showcountry, where index i of each describes the same country;
     * they are never cleared.
     */
    private ArrayList<String> countryNames = new ArrayList();
    private ArrayList<String> countryIds = new ArrayList();
    Spinner spinner_country,spinner_age,spinner_height,spinner_intrest;
    /**
     * Age choices; the selected string is sent as is, so position 3 sends "21".
     */
    String[] userAge = {"18", "19", "20","21", "22", "23","24","25","26", "27", "28","29","30"};

    String[] height={"4'0","4'1","4'2","4'3","4'4","4'5","4'6","4'7","4'8","4'9",
            "5'0","5'1","5'2","5'3","5'4","5'6","5'7","5'8","5'9",
            "6'0","6'1","6'2","6'3","6'4","6'5"};
    String[] intrest={"Dancing","Singing","Cooking","Painting","Gardening","listing music","Reading Books"};
    CircleImageView image;
    /**
     * Written by the widget listeners and read by profile() at submit time; s_username and
     * s_shortbio are set only when submit is tapped.
     */
    String strAge="", s_height="",s_interest="", strUserId="", s_username,s_shortbio,s_gender="";
    String ss_age, ss_height, ss_interest;
    /**
     * imagePath holds the last picked item's path and is overwritten by each pick, whether profile
     * or cover.
     */
    private String displayPicImage = "", imagePath = "";
    protected static final int REQUEST_PERMISSIONS_READ_WRITE = 4;
    protected boolean hasLocationPermissions;
    protected boolean hasCallPermissions;
    protected boolean hasReadContactsPermissions;
    protected boolean hasReadPhoneStatePermissions;
    protected boolean hasGetAccountsPermissions;
    /**
     * Refreshed on every checkForReadWritePermissions call rather than cached.
     */
    protected boolean hasReadWritePermissions;
    Intent CropIntent;
    AVLoadingIndicatorView loader;
    /**
     * Set by the picker branches of onActivityResult and again by bitmapToFile, so it points at
     * whichever was written last.
     */
    File imageFile;
    File CoverimageFile;
    /**
     * Bitmaps returned by the two crop activities; each stays null until its crop succeeds.
     */
    Bitmap selectedBitmap,selectedBitmapCover;
    RelativeLayout rel_profile;
    RadioGroup radiogroup;
    RadioButton radio_male,radio_female;
    EditText edt_email,edt_country,edt_age,edt_height,edt_interrest,edt_shortbio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info);

        // The preferences object is stored in a static field of AppsContants. The user id falls
        // back to "" when no "USERIDKey" was saved, and that id is sent as user_id.
        AppsContants.sharedpreferences=getSharedPreferences(AppsContants.MyPREFERENCES,Context.MODE_PRIVATE);
        strUserId=AppsContants.sharedpreferences.getString("USERIDKey","");

        edt_email=(EditText)findViewById(R.id.edt_email);
        edt_shortbio=(EditText)findViewById(R.id.edt_shortbio);

        spinner_country=(Spinner)findViewById(R.id.spinner_country);
        spinner_age=(Spinner)findViewById(R.id.spinner_age);
        spinner_height=(Spinner)findViewById(R.id.spinner_height);
        spinner_intrest=(Spinner)findViewById(R.id.spinner_intrest);

        rel_profile=(RelativeLayout)findViewById(R.id.rel_profile);
        image = (CircleImageView) findViewById(R.id.image);
        coverimage = (ImageView) findViewById(R.id.coverimage);
        back=(ImageView)findViewById(R.id.back);
        btnsubmit=(Button)findViewById(R.id.btnsubmit);
        loader=(AVLoadingIndicatorView)findViewById(R.id.avLoadingIndicatorView);
        gallery=(ImageView)findViewById(R.id.gallery);
        cov_gallery=(ImageView)findViewById(R.id.cov_gallery);
        radiogroup=(RadioGroup)findViewById(R.id.radiogroup);
        radio_male=(RadioButton)findViewById(R.id.radio_male);
        radio_female=(RadioButton)findViewById(R.id.radio_female);
        loader=(AVLoadingIndicatorView)findViewById(R.id.avLoadingIndicatorView);
        // The country request finishes asynchronously, so the country listener attached below is
        // already in place when the adapter arrives.
        showcountry();

        // Validation checks username first, then bio. Only the first empty field gets focus and a
        // toast, and profile() runs only when both trimmed values are non-empty. Whitespace-only
        // input counts as empty because of trim().
        btnsubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // edt_email holds the username that is sent as "username".
                s_username=edt_email.getText().toString().trim();
                s_shortbio=edt_shortbio.getText().toString().trim();
                Log.e("USERNAME",s_username);
                Log.e("BIO",s_shortbio);

              if (s_username.equals("")){
                    edt_email.requestFocus();
                    Toast.makeText(ProfileInfo.this, "Please enter USername", Toast.LENGTH_LONG).show();
                }else if (s_shortbio.equals("")){
                    edt_shortbio.requestFocus();
                    Toast.makeText(ProfileInfo.this, "Please enter Short BIO ", Toast.LENGTH_LONG).show();
              }else
                    {
                    profile();
                }
            }
        });

        // Any checked id other than radio_male maps to "2". If neither button is ever checked,
        // s_gender stays "" and is sent empty.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_male) {

                    s_gender = "1";
                    Log.e("male", s_gender);
                } else {
                    s_gender = "2";
                    Log.e("female", s_gender);
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onAddProfilePhotoFromGallery();
            }
        });
        /*-----------------cover picture---add from gallery-------------------*/
        cov_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onAddProfilePhotoFromCoverGallery();
            }
        });
        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // showcountry fills countryIds and countryNames in lockstep, so the same position gives
                // a country's name and its id. Both fields stay empty until the list has loaded
                // and an item is selected.
                s_et_cntry=countryNames.get(position);
                s_country_id=countryIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A Spinner reports position 0 once its adapter is laid out, so strAge becomes "18" even
        // if the user never touches it.
        MySpinnerAdapter myadapter = new MySpinnerAdapter(ProfileInfo.this, R.layout.itemtext, userAge);
        myadapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner_age.setAdapter(myadapter);
        spinner_age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strAge = userAge[i];
                Log.e("age",strAge);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The listener is attached before the adapter is set. That is fine because selection
        // callbacks arrive only after the spinner has an adapter and lays out.
        spinner_height.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index into the same array the adapter wraps, so position 10 gives "5'0".
                s_height = height[position];
                Log.e("height", s_height);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        MySpinnerAdapter adapter=new MySpinnerAdapter(ProfileInfo.this, R.layout.itemtext,height);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner_height.setAdapter(adapter);

        spinner_intrest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The interest string is sent verbatim, so position 2 sends "Cooking".
                s_interest =intrest[position];
                Log.e("intrest",s_interest);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        MySpinnerAdapter adapter2=new MySpinnerAdapter(ProfileInfo.this, R.layout.itemtext,intrest);
        adapter2.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner_intrest.setAdapter(adapter2);
    }
    /**
     * Shows the loader and posts to the country endpoint with no parameters, expecting a JSON
     * array of objects. Rows are appended to countryIds and countryNames in arrival order. Calling
     * this again would append duplicates, because the lists are not cleared first.
     */
    public void showcountry(){
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://backend.example/asian_dating/process.php?action=show_country")
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // An empty array skips the loop, so the spinner gets an adapter with
                            // no items and s_et_cntry stays "".
                            for (int i=0; i<response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                String country_id = jsonObject.getString("id");
                                String country_name = jsonObject.getString("name");
                                // getString throws if a key is missing
                                jsonObject.getString("sortname");
                                jsonObject.getString("phonecode");

                                // The id and the name are added together, after all four keys have
                                // been read. A row with a missing key therefore adds neither, and
                                // the parallel lists stay the same length.
                                countryIds.add(country_id);
                                countryNames.add(country_name);

                                // Hiding the loader inside the loop has the same effect as the
                                // hide after it; the hide after the loop is what covers an empty
                                // array.
                                loader.clearAnimation();
                                loader.setVisibility(View.GONE);
                                Log.e("caaa",""+countryNames);
                            }
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                            // The adapter wraps the live countryNames list, so spinner positions
                            // line up with countryIds indices.
                            ArrayAdapter adapter = new ArrayAdapter(ProfileInfo.this, R.layout.itemtext, countryNames);

                            adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                            spinner_country.setAdapter(adapter);

                        } catch (Exception e) {
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onError(ANError anError)
                    {
                        // On a network or HTTP error only the loader is hidden. The spinner keeps
                        // no adapter, and no retry is made.
                        Log.e("errrrrr",""+anError.getMessage());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * If storage permission is missing, checkForReadWritePermissions has already requested it.
     * getReadWritePermissions then checks again and issues the same request. No picker opens on
     * that tap, so the user must tap again after granting.
     */
    public void onAddProfilePhotoFromGallery()
    {
        if(!checkForReadWritePermissions())
            getReadWritePermissions();
        else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Opens any app that can return an image. Its result comes back to onActivityResult
            // with code 6.
            startActivityForResult(intent, REQUEST_IMAGE_CROP_PROFILE);
        }
    }
    public void onAddProfilePhotoFromCoverGallery()
    {
        if(!checkForReadWritePermissions())
            getReadWritePermissions();
        else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE_CROP_GALLERY);
        }
    }

    /**
     * Below API 23 this does nothing, because storage permissions are granted at install time
     * there.
     */
    protected void getReadWritePermissions() {
        if (Build.VERSION.SDK_INT >= 23 && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSIONS_READ_WRITE);
        }
    }

    /**
     * Has a side effect: when either storage permission is missing, it starts the permission
     * request itself. It then returns false at once, without waiting for the user's answer.
     */
    protected boolean checkForReadWritePermissions() {
        if (Build.VERSION.SDK_INT < 23) {
            hasReadWritePermissions = true;
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSIONS_READ_WRITE);
            hasReadWritePermissions = false;
        } else {
            hasReadWritePermissions = true;
        }

        return hasReadWritePermissions;
    }
    // Picked images are sent to the cropper; the cropped bitmaps come back with the crop request codes.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are chained into a crop. Code 6 goes to ImageCropFunction (result code 2)
        // and code 5 goes to ImagecoverCropFunction (result code 3). Cancelled results skip every
        // branch and change nothing.
        if (requestCode == REQUEST_IMAGE_CROP_PROFILE && resultCode == Activity.RESULT_OK) {
            // ImageFilePath.getPath turns the content Uri into a file path. The crop intent needs
            // that path, because it is built from a File.
            imagePath = ImageFilePath.getPath(this, data.getData());
            System.out.println(imagePath);
            imageFile = new File(imagePath);
            Log.e("fsdgfjsdgfjsdhf",""+imageFile);
            ImageCropFunction(imageFile);
        }
        else if (requestCode == REQUEST_IMAGE_CROP_GALLERY && resultCode == Activity.RESULT_OK){
            imagePath = ImageFilePath.getPath(this, data.getData());
            System.out.println(imagePath);
            imageFile = new File(imagePath);
            Log.e("fsdgfjsdgfjsdhf",""+imageFile);
            ImagecoverCropFunction(imageFile);
        }
        else if(requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK)
         {
            // The crop was started with return-data true, so the cropped bitmap arrives in the
            // result extras under "data". bitmapToFile is called here only for the log line, yet
            // it still writes mdroid.png and reassigns imageFile.
            selectedBitmap =  data.getExtras().getParcelable("data") ;
            image.setImageBitmap(selectedBitmap);
            System.out.println("************"+bitmapToFile(selectedBitmap));
        } else if (requestCode == REQUEST_IMAGE_Cover_GALLERY && resultCode == Activity.RESULT_OK){
            // The same flow as the profile branch, but the bitmap goes to the cover view and
            // field. It is printed through bitmapToFile, which overwrites mdroid.png and not
            // coverroid.png.
            selectedBitmapCover =  data.getExtras().getParcelable("data") ;
            coverimage.setImageBitmap(selectedBitmapCover);
            System.out.println("************"+bitmapToFile(selectedBitmapCover));
            Log.e("CoVER PROFILE",String.valueOf(CoverimageFile));
        }
    }
    /**
     * Asks an activity handling the crop action for a 3:4 selection scaled to 140 by 550, with the
     * bitmap returned in the result. If no such activity exists, the exception is swallowed:
     * nothing is shown and selectedBitmap keeps its previous value.
     */
    public void ImageCropFunction(File imageFile) {

        {
            try {

                CropIntent = new Intent("com.android.camera.action.CROP");
                CropIntent.setDataAndType(Uri.fromFile(imageFile), "image/*");
                CropIntent.putExtra("crop", "true");
                CropIntent.putExtra("outputX", 140);
                CropIntent.putExtra("outputY", 550);
                CropIntent.putExtra("aspectX", 3);
                CropIntent.putExtra("aspectY", 4);
                CropIntent.putExtra("scaleUpIfNeeded", true);
                CropIntent.putExtra("return-data", true);
                startActivityForResult(CropIntent, REQUEST_IMAGE_GALLERY);
            } catch (ActivityNotFoundException e) {

            }
        }
    }
    /**
     * Identical to ImageCropFunction except for the result code, so the returned bitmap is routed
     * to the cover picture. The parameter shadows the CoverimageFile field, so this method does
     * not set that field.
     */
    public void ImagecoverCropFunction(File CoverimageFile) {

        {
            try {

                CropIntent = new Intent("com.android.camera.action.CROP");
                CropIntent.setDataAndType(Uri.fromFile(CoverimageFile), "image/*");
                CropIntent.putExtra("crop", "true");
                CropIntent.putExtra("outputX", 140);
                CropIntent.putExtra("outputY", 550);
                CropIntent.putExtra("aspectX", 3);
                CropIntent.putExtra("aspectY", 4);
                CropIntent.putExtra("scaleUpIfNeeded", true);
                CropIntent.putExtra("return-data", true);
                startActivityForResult(CropIntent, REQUEST_IMAGE_Cover_GALLERY);
            } catch (ActivityNotFoundException e) {

            }
        }
    }

    /**
     * Loads from the imagePath field rather than its argument, after escaping spaces, so "/a
     * b.jpg" becomes "/a%20b.jpg" before Glide places it in the profile image.
     */
    private void setDisplayPic(String displayPicImage) {
        Glide.with(this)
                .load(imagePath.replaceAll(" ", "%20"))
                .into(image);
    }

    /**
     * Sends whatever the widgets last set. Age and interest hold the first entries once the
     * spinners lay out. Gender stays empty until a radio button is checked. Country stays empty if
     * the list never loaded. Both bitmaps are compressed here; an image that was not picked and
     * cropped is left out.
     */
    public void profile(){
        // The loader stays visible until one of the response branches or onError hides it.
        loader.setVisibility(View.VISIBLE);

        // Every field is read at call time. The country part carries the country name, not its id.
        // Both bitmaps are written to their PNG files right here, while the request is being
        // built.
        AndroidNetworking.upload("https://backend.example/asian_dating/process.php?action=update_profile")
                .addMultipartParameter("user_id", strUserId)
                .addMultipartParameter("username", s_username)
                .addMultipartParameter("age", strAge)
                .addMultipartParameter("gender", s_gender)
                .addMultipartParameter("interest", s_interest)
                .addMultipartParameter("country", s_et_cntry)
                .addMultipartParameter("short_bio", s_shortbio)

                .addMultipartFile("profile_pic", bitmapToFile(selectedBitmap))
                .addMultipartFile("cover_pic", bitmapToFileCover(selectedBitmapCover))
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener()
                {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("respoc", response.toString());
                            // A response without "id" hides the loader and shows nothing. When
                            // "id" is present, every key below must also exist, or the catch block
                            // reports the JSONException.
                            if (response.has("id")) {
                                // getString throws if a key is missing
                                response.getString("id");
                                response.getString("username");
                                response.getString("email");
                                response.getString("height");
                                response.getString("weight");
                                response.getString("age");
                                response.getString("gender");
                                response.getString("interest");
                                response.getString("country");
                                response.getString("short_bio");
                                response.getString("profile_pic");
                                response.getString("cover_pic");
                                response.getString("status");
                                response.getString("path");
                                response.getString("rg_id");
                                String result = response.getString("result");

                                // Success requires this exact server string. Any other result
                                // hides the loader and leaves the user on the form, with no
                                // message shown.
                                if (result.equals("updated successfully")) {

                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);

                                    Log.e("respoc", result);
                                    // finishAffinity closes this activity and those below it with
                                    // the same affinity, so Back from NavigationActivity does not
                                    // return to this form.
                                    startActivity(new Intent(ProfileInfo.this, NavigationActivity.class));
                                    finishAffinity();
                                } else {
                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);
                                }
                            }
                            else {

                                loader.clearAnimation();
                                loader.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            // The "3" suffix marks a response-parsing failure, as opposed to the
                            // "4" suffix used for a network error in onError.
                            Toast.makeText(ProfileInfo.this, ex.getMessage()+"3", Toast.LENGTH_SHORT).show();
                            Log.e("catas",""+ex.getMessage());
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Shown for transport or HTTP failures. The form keeps its state, so the
                        // user can submit again.
                        Toast.makeText(ProfileInfo.this, anError.getMessage()+"4", Toast.LENGTH_SHORT).show();
                        Log.e("dfjhdjfhdjf",""+anError.toString());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }
                });

    }

    public File bitmapToFile(Bitmap bitmap) {
        //Convert bitmap to byte array and write it to a file
        try {
            if (bitmap == null) return null;
            // 250 is only the starting capacity, and the stream grows to fit the whole PNG.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(250);
            // PNG is lossless, so Android ignores the quality value of 80 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            byte[] bitmapdata = bos.toByteArray();
            bos.flush();
            bos.close();

            // The file name is fixed in app-private storage, so every call overwrites mdroid.png
            // and points the imageFile field at it. Returns null when there is no bitmap or writing
            // fails.
            FileOutputStream fos = openFileOutput("mdroid.png", Context.MODE_PRIVATE);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
            imageFile = new File(getFilesDir().getAbsolutePath(), "mdroid.png");
            return imageFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The same conversion as bitmapToFile, but it writes coverroid.png and sets CoverimageFile.
     * The separate name keeps the profile and cover uploads from overwriting each other within one
     * profile() call.
     */
    public File bitmapToFileCover(Bitmap bitmap) {
        //Convert bitmap to byte array and write it to a file
        try {
            if (bitmap == null) return null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream(250);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            byte[] bitmapdata = bos.toByteArray();
            bos.flush();
            bos.close();

            FileOutputStream fos = openFileOutput("coverroid.png", Context.MODE_PRIVATE);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
            CoverimageFile = new File(getFilesDir().getAbsolutePath(), "coverroid.png");
            return CoverimageFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
     /**
      * A thin ArrayAdapter over a String array. Both overrides call straight through to the
      * superclass, so rows render exactly as a plain ArrayAdapter would render them.
      */
     class MySpinnerAdapter extends ArrayAdapter<String> {
        private MySpinnerAdapter(Context context, int textViewResourceId,   String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // R.layout.itemtext must have a TextView as its root, as this ArrayAdapter constructor
            // requires.
            return super.getView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows use whatever layout was set with setDropDownViewResource; here that
            // is always simple_list_item_single_choice.
            return super.getDropDownView(position, convertView, parent);
        }
    }
}
