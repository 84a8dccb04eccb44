/*
 * Shows and edits the signed-in user's profile. On creation it fetches the profile from the web
 * API, fills the form, computes a win rate and shows whether a Facebook id is stored. Each server
 * request is built as name/value pairs with a "method" tag and sent through AsyncApiCall. Replies
 * come back to onDelieverResponse, which picks its branch by that same tag. Shared preferences
 * hold the user id, name, email, photo and Facebook id, and the global AppConstant.ISLINKED string
 * is kept in step with the stored Facebook id. Facebook linking runs through a LoginButton, a
 * CallbackManager fed by onActivityResult, and a Graph "me" request that ends in an editprofile
 * call.
 */
package ask.dot.com.dotask.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ask.dot.com.dotask.R;
import ask.dot.com.dotask.async.AsyncApiCall;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.interfaces.WsResponseListener;
import ask.dot.com.dotask.model.ProfileResponse;
import ask.dot.com.dotask.model.UserResponse;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as the WsResponseListener for its own requests: each AsyncApiCall is given this activity,
 * and replies are handled in onDelieverResponse.
 */
public class ProfileActivity extends AppCompatActivity implements WsResponseListener{
    /**
     * Regular and bold fonts loaded in onCreate; they must exist before initView and
     * setPasswordDialog apply them.
     */
    Typeface tf,tfBold;
    EditText username,email,steamid;
    TextView wins,loses,winrate,facebookid,link,change_passwd;
    ImageView btnBack;
    TextView btnUpdateProfile,btnLogout;
    TextView lblHeadername,lblAccount,lblStates,lblUsername,lblSteamid,lblEmail,lblWins,lblLoses,lblWinrate;
    ImageView fbprofilepic;
    TextView fbid,fblogin;
    /**
     * Last password entered in the set-password dialog. The changepassword reply reads it only to
     * store an empty-or-"1" flag under prefPassword, not the password itself.
     */
    String password = "";
    LoginButton btnFacebookLogin;
    /**
     * Stays null until facebookLogin runs, which is why onActivityResult checks it before
     * forwarding.
     */
    CallbackManager callbackManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be set before setContentView, and requestWindowFeature
        // throws once content has been added, so these steps come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The SDK is initialized before the layout is inflated because the layout contains a
        // LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.layout_profile);
        tf= Typeface.createFromAsset(getAssets(),"Hypatia-Regular.ttf");
        tfBold= Typeface.createFromAsset(getAssets(),"Hypatia-Bold.ttf");
        // Order matters: initView needs the fonts, and getProfile and checkFB write into the views
        // it looks up.
        initView();
        getProfile();
        checkFB();
        getHashKey();
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored Facebook id means not linked, so a tap starts the login flow;
                // otherwise the tap unlinks.
                if (AppGlobal.getStringPreference(ProfileActivity.this,"prefFbid").equals("")){
                    facebookLogin();
                }else{
                    // Unlinking only clears the local id and flag and redraws the link state; no
                    // request is sent to the server here.
                    AppConstant.ISLINKED = "false";
                    AppGlobal.setStringPreference(ProfileActivity.this,"","prefFbid");
                    checkFB();
                }
            }
        });
        change_passwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordDialog();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty username, then empty
                // email, then the AppGlobal email format check.
                if (username.getText().length()==0){
                    username.setError("Enter username");
                }
                else if (email.getText().length()==0){
                    email.setError("Enter email");
                }else if (!AppGlobal.checkEmail(email.getText().toString())) {
                    email.setError("Enter valid email");
                }else{
                    // The name is saved before the request so the editprofile reply can copy it
                    // into the header. Empty fbid and photo values are sent with it.
                    AppGlobal.setStringPreference(ProfileActivity.this,username.getText().toString(),"prefUsername");
                    updateProfile(username.getText().toString(),"","");
                }
            }
        });
    }
    /**
     * Treats any non-empty prefFbid as linked: it shows the stored photo, an Unlink label and the
     * stored username, and sets ISLINKED to "true". Otherwise it resets the picture, label and
     * text and sets the flag to "false". It runs on start, after unlinking, and after editprofile
     * and login replies.
     */
    public void checkFB(){
        if (!AppGlobal.getStringPreference(ProfileActivity.this,"prefFbid").equals("")&&
                !AppGlobal.getStringPreference(ProfileActivity.this,"prefFbid").equals(null)){
            AppConstant.ISLINKED = "true";
            try{
                // Picasso shows the launcher icon while loading and when the stored photo URL
                // fails; fit and centerInside scale the image to the view.
                Picasso.with(this).load(AppGlobal.getStringPreference(this, "prefUserPhoto")).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).fit().centerInside().into(fbprofilepic);
            }catch(Exception e){
                Log.e("tag","exception:"+e);
                e.printStackTrace();
            }
            link.setText("Unlink");
            facebookid.setText(AppGlobal.getStringPreference(this, "prefUsername"));
            Log.e("tag", "fbid:::" + AppGlobal.getStringPreference(this, "prefUsername"));
        }else{
            fbprofilepic.setImageResource(R.drawable.ic_launcher);
            link.setText("Link");
            facebookid.setText("");
            AppConstant.ISLINKED = "false";
        }
    }
    /**
     * Sends an editprofile request. The name, Facebook id and photo come from the caller, while
     * email and steamid are always read from the form fields. The update button passes empty fbid
     * and photo, and the Facebook flow passes the values from the Graph reply.
     */
    private void updateProfile(String username,String fbid,String photo) {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "editprofile"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(this, "prefUserId")));
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("email", email.getText().toString()));
            params.add(new BasicNameValuePair("steamid",steamid.getText().toString()));
            params.add(new BasicNameValuePair("fbid", fbid));
            params.add(new BasicNameValuePair("photo", photo));
            // On Honeycomb and later, execute runs tasks one at a time on AsyncTask's serial
            // executor, so the thread pool lets requests overlap; older versions only offer
            // execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new AsyncApiCall(ProfileActivity.this, "editprofile", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://service.example/api.php");
            else
                new AsyncApiCall(ProfileActivity.this, "editprofile", params, true).execute("http://service.example/api.php");
            Log.e("TAG", "Webserice Url : http://service.example/api.php" + params);
        } else {
            AppGlobal.showToast(ProfileActivity.this, getResources().getString(R.string.network_not_available), 2);
        }
    }
    /**
     * Sends a "newgame" request carrying only the stored user id, with the same network check and
     * toast as the other requests.
     */
    private void updateSteamId() {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "newgame"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(this, "prefUserId")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new AsyncApiCall(ProfileActivity.this, "newgame", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://service.example/api.php");
            else
                new AsyncApiCall(ProfileActivity.this, "newgame", params, true).execute("http://service.example/api.php");
            Log.e("TAG", "Webserice Url : http://service.example/api.php" + params);
        } else {
            AppGlobal.showToast(ProfileActivity.this, getResources().getString(R.string.network_not_available), 2);
        }
    }
    /**
     * Builds a confirm dialog that cannot be dismissed by back or outside touches. Yes opens
     * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen; No only dismisses it.
     */
    private void showLogoutDialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Logout");
        alertDialog.setMessage("Are you sure you want to logout?");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent i1=new Intent(ProfileActivity.this,LoginActivity.class);
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                finish();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Requests the profile for the stored user id, and the getprofile branch of onDelieverResponse
     * fills the form from the reply. Without a network only a toast is shown and the fields stay
     * empty.
     */
    private void getProfile() {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "getprofile"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(this, "prefUserId")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new AsyncApiCall(ProfileActivity.this, "getprofile", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://service.example/api.php");
            else
                new AsyncApiCall(ProfileActivity.this, "getprofile", params, true).execute("http://service.example/api.php");
            Log.e("TAG", "Webserice Url : http://service.example/api.php" + params);
        } else {
            AppGlobal.showToast(ProfileActivity.this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    /**
     * Looks up every view in the layout and applies the fonts: bold for headers, the
     * change-password link and the update button, regular for the rest. The header shows the
     * stored username until a reply changes it.
     */
    private void initView() {
        username=(EditText)findViewById(R.id.txtUsername);
        email=(EditText)findViewById(R.id.txtEmail);
        change_passwd=(TextView)findViewById(R.id.lblChangePassword);
        steamid=(EditText)findViewById(R.id.txtStreamId);
        facebookid=(TextView)findViewById(R.id.txtFacebookId);
        wins   =(TextView)findViewById(R.id.txtWins);
        loses=(TextView)findViewById(R.id.txtLoses);
        winrate=(TextView)findViewById(R.id.txtWinrate);
        lblHeadername=(TextView)findViewById(R.id.lblHeadername);
        lblAccount=(TextView)findViewById(R.id.lblAccountname);
        lblStates=(TextView)findViewById(R.id.lblStats);
        lblUsername=(TextView)findViewById(R.id.lblUsername);
        lblSteamid=(TextView)findViewById(R.id.lblStreamID);
        lblEmail=(TextView)findViewById(R.id.lblEmail);
        lblWins=(TextView)findViewById(R.id.lblWins);
        lblLoses=(TextView)findViewById(R.id.lblLoses);
        lblWinrate=(TextView)findViewById(R.id.lblWinrate);
        btnBack=(ImageView)findViewById(R.id.btnBack);
        btnUpdateProfile=(TextView)findViewById(R.id.btnEditProfile);
        lblHeadername.setText(AppGlobal.getStringPreference(this, "prefUsername"));
        fbprofilepic=(ImageView)findViewById(R.id.imgFacebook);
        link=(TextView)findViewById(R.id.lblfblink);
        btnFacebookLogin=(LoginButton)findViewById(R.id.login_button);

        username.setTypeface(tf);
        email.setTypeface(tf);
        change_passwd.setTypeface(tfBold);
        steamid.setTypeface(tf);
        facebookid.setTypeface(tf);
        wins.setTypeface(tf);
        loses.setTypeface(tf);
        winrate.setTypeface(tf);
        link.setTypeface(tf);
        lblHeadername.setTypeface(tfBold);
        lblAccount.setTypeface(tfBold);
        lblStates.setTypeface(tfBold);
        lblHeadername.setTypeface(tfBold);
        btnUpdateProfile.setTypeface(tfBold);

        lblUsername.setTypeface(tf);
        lblEmail.setTypeface(tf);
        lblSteamid.setTypeface(tf);
        lblWins.setTypeface(tf);
        lblLoses.setTypeface(tf);
        lblWinrate.setTypeface(tf);
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("getprofile")) {
                try {
                    Log.e("TAG","Response : "+data);
                    ObjectMapper objectMapper = new ObjectMapper();
                    ProfileResponse holder = objectMapper.readValue(data, ProfileResponse.class);
                    // Only a success value of "1" fills the form; any other value leaves the
                    // fields unchanged and shows no message.
                    if (holder.getSuccess().equals("1")) {
                        username.setText(holder.getUser().getUsername());
                        email.setText(holder.getUser().getEmail());
                        wins.setText(holder.getUser().getWin());
                        loses.setText(holder.getUser().getLose());
                        // The steamid field is left as it is when the server sends null or the
                        // text "null".
                        if (holder.getUser().getSteamid()!=null&&!holder.getUser().getSteamid().equals("null"))
                        steamid.setText(holder.getUser().getSteamid());
                        // Empty win or lose text counts as 0, and a zero win count skips the
                        // division, so 0 wins and 0 losses give "0 %" instead of dividing by zero.
                        // Example: win "3" and lose "1" give 3 / 4 * 100 = 75, shown as "75 %".
                        // Win "2" and lose "1" give 66.666..., which the ##.## pattern shows as
                        // "66.67 %".
                        double winrate_cnt=0;double win_cnt=0;double lose_cnt=0;
                        if (!holder.getUser().getWin().equals("")){
                            win_cnt=Double.parseDouble(holder.getUser().getWin());
                        }if (!holder.getUser().getLose().equals("")){
                            lose_cnt=Double.parseDouble(holder.getUser().getLose());
                        }if (win_cnt!=0){
                            winrate_cnt = (win_cnt / (win_cnt + lose_cnt)) * 100;
                        }
                        Log.e("TAG","Winrate  : "+winrate_cnt);
                        DecimalFormat twoDForm = new DecimalFormat("##.##");
                        winrate.setText(twoDForm.format(winrate_cnt)+" %");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(serviceType.equalsIgnoreCase("changepassword")) {
                try {
                    Log.e("TAG", "Response : " + data);
                    final JSONObject jObj = new JSONObject(data);
                    if (jObj != null) {
                        if (jObj.getString("success")!= null && jObj.getString("success").equalsIgnoreCase("1")) {
                            // Stores a flag rather than the password: "" if the field is empty,
                            // "1" otherwise. Because the dialog rejects an empty password, a
                            // successful change stores "1".
                            AppGlobal.setStringPreference(ProfileActivity.this, password.equals("") ? "" : "1", "prefPassword");
                            AppGlobal.ShowAlertDialog(this, jObj.getString("message"));
                        } else {
                            AppGlobal.ShowAlertDialog(this, "Please try again");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(serviceType.equalsIgnoreCase("editprofile")) {
                try {
                    Log.e("TAG", "Response : " + data);
                    final JSONObject jObj = new JSONObject(data);
                    if (jObj != null) {
                        if (jObj.getString("success")!= null && jObj.getString("success").equalsIgnoreCase("1")) {
                            // On success the form email is saved and the header shows the name
                            // stored before the request. checkFB then redraws the link state,
                            // which picks up a Facebook id stored by the link flow.
                            AppGlobal.setStringPreference(ProfileActivity.this, email.getText().toString(), "prefUserEmail");
                            lblHeadername.setText(AppGlobal.getStringPreference(this, "prefUsername"));
                            checkFB();
                            AppGlobal.ShowAlertDialog(this, jObj.getString("message"));
                        } else {
                            AppGlobal.ShowAlertDialog(this, "Please try again");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(serviceType.equalsIgnoreCase("login")) {
                try {
                    // the response carries the account's password, so it is not logged
                    Log.e("TAG", "Response : " + serviceType);
                    ObjectMapper objectMapper = new ObjectMapper();
                    UserResponse holder = objectMapper.readValue(data, UserResponse.class);
                    // A successful login reply replaces the stored user id, name, email, photo,
                    // coins, password flag and Facebook id. It then marks the user logged in and
                    // redraws the link state from the new id.
                    if (holder.getSuccess().equalsIgnoreCase("1")) {
                        AppGlobal.setStringPreference(ProfileActivity.this, holder.getData().getId(), "prefUserId");
                        AppGlobal.setStringPreference(ProfileActivity.this, holder.getData().getName(), "prefUsername");
                        AppGlobal.setStringPreference(ProfileActivity.this,holder.getData().getEmail(),"prefUserEmail");
                        AppGlobal.setStringPreference(ProfileActivity.this, holder.getData().getPhoto(), "prefUserPhoto");
                        AppGlobal.setStringPreference(ProfileActivity.this, holder.getData().getCoins(), "prefUserGolds");
                        AppGlobal.setStringPreference(ProfileActivity.this, holder.getData().getPassword().equals("") ? "" : "1", "prefPassword");
                        AppGlobal.setStringPreference(ProfileActivity.this, holder.getData().getFbid(), "prefFbid");
                        AppGlobal.setBooleanPreference(ProfileActivity.this, true, "prefIsUserLogin");
                        checkFB();
                    } else {
                        AppGlobal.showToast(ProfileActivity.this, holder.getMessage().toString(), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            AppGlobal.showToast(this,error.getLocalizedMessage(),2);
        }
    }

    /**
     * Asks whether to set a password. Yes closes this dialog before opening the set-password
     * dialog, and No just closes it.
     */
    public void askForPassword() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Attention!!");
        alertDialog.setMessage("You have not set password yet..Do you want to set password now?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
                setPasswordDialog();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Builds a custom dialog with no title and a transparent window background, so only the
     * layout's own drawing shows.
     */
    private void setPasswordDialog() {
        final Dialog dialog=new Dialog(ProfileActivity.this);
        // The dialog window's feature has to be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_setpassword_dialog);

        TextView lblSetpassword=(TextView)dialog.findViewById(R.id.lblSetpassword);
        final EditText txtPassword=(EditText)dialog.findViewById(R.id.txtPassword);
        final EditText txtConfirmPassword=(EditText)dialog.findViewById(R.id.txtConfirmPassword);
        TextView btnSet=(TextView) dialog.findViewById(R.id.btnSet);
        TextView btnCancel=(TextView) dialog.findViewById(R.id.btnCancel);

        lblSetpassword.setTypeface(tfBold);
        txtPassword.setTypeface(tf);
        txtConfirmPassword.setTypeface(tf);
        btnSet.setTypeface(tfBold);
        btnCancel.setTypeface(tfBold);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty password, then a confirm field that differs; only a matching,
                // non-empty pair closes the dialog and is sent.
                if (txtPassword.getText().length()==0){
                    txtPassword.setError("Enter password");
                }else if (!txtPassword.getText().toString().equals(txtConfirmPassword.getText().toString())){
                    txtConfirmPassword.setError("Password mismatch");
                }else{
                    dialog.dismiss();
                    // Kept in the field so the changepassword reply can set the prefPassword flag.
                    password=txtPassword.getText().toString();
                    changePassword(txtPassword.getText().toString());
                }
            }
        });
        dialog.show();
    }
    /**
     * Sends the new password with the stored user id, and the changepassword branch of
     * onDelieverResponse handles the reply.
     */
    private void changePassword(String password) {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "changepassword"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(this, "prefUserId")));
            params.add(new BasicNameValuePair("newpassword", password));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new AsyncApiCall(ProfileActivity.this, "changepassword", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://service.example/api.php");
            else
                new AsyncApiCall(ProfileActivity.this, "changepassword", params, true).execute("http://service.example/api.php");
            // params hold the new password, so they are not logged
            Log.e("TAG", "Webserice Url : http://service.example/api.php");
        } else {
            AppGlobal.showToast(ProfileActivity.this, getResources().getString(R.string.network_not_available), 2);
        }
    }
    /**
     * Creates a fresh CallbackManager on each link attempt and clicks the layout's LoginButton in
     * code to start the login. The callback can be registered after performClick because the login
     * result arrives later through onActivityResult, which passes it to this manager.
     */
    private void facebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        btnFacebookLogin.setReadPermissions(Arrays.asList(new String[]{"public_profile, email, user_birthday, user_photos"}));
        btnFacebookLogin.performClick();
        btnFacebookLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // With the new access token, a Graph "me" request fetches the user's fields, and
                // its callback does the linking.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.e("FACEBOOK Object >>  :", object.toString());
                                String personEmail = object.optString("email");
                                String personName = object.optString("name");
                                String personId = object.optString("id");
                                // The picture URL is built from the Facebook id and asks for the
                                // large size.
                                Uri personPhotoUrl = Uri.parse("https://graph.facebook.com/" + object.optString("id") + "/picture?type=large");
                                // The Facebook name replaces the stored username, and the id and
                                // photo URL are stored before the views change, so checkFB later
                                // reads the same values.
                                AppGlobal.setStringPreference(ProfileActivity.this, personName, "prefUsername");
                                AppGlobal.setStringPreference(ProfileActivity.this, personPhotoUrl.toString(), "prefUserPhoto");
                                AppGlobal.setStringPreference(ProfileActivity.this,personId,"prefFbid");
                                Picasso.with(ProfileActivity.this).load(AppGlobal.getStringPreference(ProfileActivity.this, "prefUserPhoto")).placeholder(R.drawable.profile).error(R.drawable.profile).fit().centerInside().into(fbprofilepic);
                                AppConstant.ISLINKED = "true";
                                link.setText("Unlink");
                                facebookid.setText(AppGlobal.getStringPreference(ProfileActivity.this, "prefUsername"));
                                Log.e("dfsf","in profile"+AppGlobal.getStringPreference(ProfileActivity.this, "prefUsername"));
                                // The link is sent to the server through editprofile. The SDK
                                // session is then logged out so the next Link tap starts a new
                                // login.
                                updateProfile(personName,personId,personPhotoUrl.toString());
                                LoginManager.getInstance().logOut();
                            }
                        });
                Bundle parameters = new Bundle();
                // Requests id, name, email, gender and birthday, but only name and id are used
                // above.
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {}

            @Override
            public void onError(FacebookException exception) {}
        });
    }
    /**
     * Sends a login request with the Facebook email, name, photo URL and id, plus
     * AppConstant.gcmid as the device id. The login branch of onDelieverResponse handles the
     * reply.
     */
    private void callLogin(String personEmail,String personName,Uri personPhotoUrl,String fbid) {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "login"));
            params.add(new BasicNameValuePair("email", personEmail));
            params.add(new BasicNameValuePair("name", personName));
            params.add(new BasicNameValuePair("photo", personPhotoUrl.toString()));
            params.add(new BasicNameValuePair("fbid", fbid));
            params.add(new BasicNameValuePair("deviceid", AppConstant.gcmid));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new AsyncApiCall(ProfileActivity.this, "login", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://service.example/api.php");
            else
                new AsyncApiCall(ProfileActivity.this, "login", params, true).execute("http://service.example/api.php");
            Log.e("TAG", "Webserice Url : http://service.example/api.php" + params);
        } else {
            AppGlobal.showToast(ProfileActivity.this, getResources().getString(R.string.network_not_available), 2);
        }
    }
    /**
     * Returns the Base64 text of a SHA digest (SHA-1 in standard providers) of the first signing
     * certificate, because the loop returns on its first pass. It returns null when the package or
     * algorithm is not found or there are no signatures. Base64.DEFAULT ends the result with a
     * newline.
     */
    public String getHashKey(){
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e1) {
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the Facebook callback manager once it exists, so the
        // LoginButton flow can finish; before facebookLogin runs there is nothing to forward to.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
