/*
 * Drives the settings screen: it loads stored "1"/"0" preference strings into checkboxes, writes
 * each toggle back through AppGlobal, and sends show-name and show-picture changes to the quiz
 * API. Logout either confirms and clears the stored session or, for a user with neither a Facebook
 * id nor a stored password flag, first offers to set a password. Server requests run through
 * AsyncApiCall, which hands results back to onDelieverResponse keyed by a service-type string.
 * Only the "changepassword" reply is acted on; the submitted password is kept in a field between
 * the request and that reply.
 */
package ask.dot.com.dotask.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ask.dot.com.dotask.R;
import ask.dot.com.dotask.async.AsyncApiCall;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.interfaces.WsResponseListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as its own response listener for every AsyncApiCall it starts and as the shared
 * check-change listener for all seven checkboxes, dispatching on the view id.
 */
public class SettingsActivity extends AppCompatActivity implements WsResponseListener,CompoundButton.OnCheckedChangeListener{

	TextView btnLogout,lblNotificationVibrate,lblPrference;
	TextView lblNotification,lblNotificationSound,lblSound,lblVibration;
	TextView lblShowName,lblShowPic,lblfacebook,lblaccount,facebookname;
	ImageView btnBack,facebookpic;
	Typeface tf,tfBold;
	CheckBox chkSOund,chkNotification,chkNotificationSound,chkNotificationViration,chkVibration,chkShowmyname,chkShowmypic;
	/**
	 * Holds the last password accepted by the set-password dialog; onDelieverResponse reads it
	 * when the change-password reply arrives to decide the prefPassword flag.
	 */
	String password="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this and the
		// fullscreen flag come ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_settings);

		// Both typefaces are loaded before initView because initView applies them to the labels
		// straight away.
		tf =Typeface.createFromAsset(this.getAssets(),"Hypatia-Regular.ttf");
		tfBold=Typeface.createFromAsset(this.getAssets(),"Hypatia-Bold.ttf");
		initView();

		btnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-empty Facebook id goes straight to the logout confirmation; otherwise a
				// non-empty prefPassword flag is required, and without it the user is asked to set
				// a password instead of logging out.
				if(AppGlobal.getStringPreference(SettingsActivity.this, "prefFbid")!=null && !AppGlobal.getStringPreference(SettingsActivity.this, "prefFbid").equals(""))
					showLogoutDialog();
				else{
					if(AppGlobal.getStringPreference(SettingsActivity.this, "prefPassword")!=null && !AppGlobal.getStringPreference(SettingsActivity.this, "prefPassword").equals(""))
						showLogoutDialog();
					else
						askForPassword();
				}
			}
		});
	}

	/**
	 * Binds the views, attaches listeners, applies fonts, then loads stored values and enables the
	 * name and picture options only for Facebook accounts.
	 */
	private void initView() {
		btnLogout=(TextView) findViewById(R.id.btnLogout);
		lblSound=(TextView) findViewById(R.id.lblSound);
		lblNotification=(TextView) findViewById(R.id.lblNotification);
		lblNotificationSound=(TextView) findViewById(R.id.lblNotificationSound);
		lblVibration=(TextView) findViewById(R.id.lblVibration);
		lblPrference=(TextView) findViewById(R.id.lblPreference);
		lblNotificationVibrate=(TextView) findViewById(R.id.lblNotificationVibrate);
		lblShowName=(TextView) findViewById(R.id.lblShowName);
		lblShowPic=(TextView) findViewById(R.id.lblShowPic);
		lblfacebook=(TextView) findViewById(R.id.lblFacebook);
		lblaccount=(TextView) findViewById(R.id.lblAccount);
		btnBack=(ImageView) findViewById(R.id.btnBack);

		chkSOund=(CheckBox) findViewById(R.id.chkSound);
		chkNotification=(CheckBox) findViewById(R.id.chkNotification);
		chkNotificationSound=(CheckBox) findViewById(R.id.chkNotificationSound);
		chkNotificationViration=(CheckBox) findViewById(R.id.chkNotificationVibrate);
		chkVibration=(CheckBox) findViewById(R.id.chkVibration);
		chkShowmyname=(CheckBox) findViewById(R.id.chkName);
		chkShowmypic=(CheckBox) findViewById(R.id.chkPic);

		// Listeners are attached before setValue runs, so any setChecked there that changes a
		// box's state fires onCheckedChanged; for the name and picture boxes that also sends a
		// request to the server.
		chkShowmyname.setOnCheckedChangeListener(this);
		chkShowmypic.setOnCheckedChangeListener(this);
		chkSOund.setOnCheckedChangeListener(this);
		chkVibration.setOnCheckedChangeListener(this);
		chkNotification.setOnCheckedChangeListener(this);
		chkNotificationViration.setOnCheckedChangeListener(this);
		chkNotificationSound.setOnCheckedChangeListener(this);

		facebookpic=(ImageView) findViewById(R.id.imgFacebook);
		facebookname=(TextView) findViewById(R.id.txtFacebookId);

		// The back arrow just finishes this activity; preferences are already saved on each
		// toggle, so nothing else needs to be flushed.
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lblSound.setTypeface(tf);
		lblNotification.setTypeface(tf);
		lblNotificationSound.setTypeface(tf);
		lblNotificationVibrate.setTypeface(tf);
		lblVibration.setTypeface(tf);
		lblShowName.setTypeface(tf);
		lblShowPic.setTypeface(tf);
		lblPrference.setTypeface(tfBold);
		lblfacebook.setTypeface(tfBold);
		lblaccount.setTypeface(tfBold);
		setValue();

		// Done after setValue so the boxes still show their stored state even when they are
		// disabled for non-Facebook accounts.
		if(AppGlobal.getStringPreference(SettingsActivity.this, "prefFbid")!=null && !AppGlobal.getStringPreference(SettingsActivity.this, "prefFbid").equals("")){
			chkShowmypic.setEnabled(true);
			chkShowmyname.setEnabled(true);
		}else {
			chkShowmypic.setEnabled(false);
			chkShowmyname.setEnabled(false);
		}
	}
	/**
	 * Each box is checked only when its stored value is exactly "1"; any other stored string
	 * leaves it unchecked.
	 */
	private void setValue() {
		if(AppGlobal.getStringPreference(SettingsActivity.this, "prefSound").equals("1")){
			chkSOund.setChecked(true);
		}
		else{
			chkSOund.setChecked(false);
		}
		if(AppGlobal.getStringPreference(SettingsActivity.this, "preNotification").equals("1")){
			chkNotification.setChecked(true);
		}
		else{
			chkNotification.setChecked(false);
		}
		if(AppGlobal.getStringPreference(SettingsActivity.this, "preNotificationSound").equals("1")){
			chkNotificationSound.setChecked(true);
		}
		else{
			chkNotificationSound.setChecked(false);
		}
		if(AppGlobal.getStringPreference(SettingsActivity.this, "preNotification").equals("1")){
			chkNotification.setChecked(true);
		}
		else{
			chkNotification.setChecked(false);
		}
		if(AppGlobal.getStringPreference(SettingsActivity.this, "preNotificationVibration").equals("1")){
			chkNotificationViration.setChecked(true);
		}
		else{
			chkNotificationViration.setChecked(false);
		}
		if(AppGlobal.getStringPreference(SettingsActivity.this, "preVibration").equals("1")){
			chkVibration.setChecked(true);
		}
		else{
			chkVibration.setChecked(false);
		}
		if(AppGlobal.getStringPreference(SettingsActivity.this, "preShowname").equals("1")){
			chkShowmyname.setChecked(true);
			// checkName runs in both branches because it refreshes the displayed name and rewrites
			// preShowname from the box's final state.
			checkName();
		}
		else{
			chkShowmyname.setChecked(false);
			checkName();
		}
		if(AppGlobal.getStringPreference(SettingsActivity.this, "preShowpic").equals("1")){
			chkShowmypic.setChecked(true);
			// Likewise checkPic runs in both branches to refresh the picture and rewrite
			// preShowpic.
			checkPic();
		}
		else{
			chkShowmypic.setChecked(false);
			checkPic();
		}
	}

	/**
	 * The dialog can't be dismissed by tapping outside or pressing back, so the user must pick Yes
	 * or No.
	 */
	private void showLogoutDialog() {
		final AlertDialog	localAlertDialog = new AlertDialog.Builder(this).create();
		localAlertDialog.setTitle("Logout");
		localAlertDialog.setMessage("Are you sure you want to logout?");
		localAlertDialog.setCanceledOnTouchOutside(false);
		localAlertDialog.setCancelable(false);
		localAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// setDeviceID reads prefUserId while building its request, so it has to run before
				// prefUserId is cleared below, or the server would get an empty user id.
				setDeviceID();
				// AppGlobal.setStringPreference takes the value before the key; account fields are
				// blanked while the settings toggles are reset to "1".
				AppGlobal.setStringPreference(SettingsActivity.this, "", "prefPassword");
				AppGlobal.setStringPreference(SettingsActivity.this, "", "prefFbid");
				AppGlobal.setStringPreference(SettingsActivity.this, "", "prePoints");
				AppGlobal.setStringPreference(SettingsActivity.this, "", "prefUserId");
				AppGlobal.setStringPreference(SettingsActivity.this, "", "prefUserGolds");
				AppGlobal.setStringPreference(SettingsActivity.this, "", "preLevel");
				//settings pre
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "preNotificationSound");
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "preNotification");
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "prefSound");
				AppGlobal.setStringPreference(SettingsActivity.this, "", "prefUsername");
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "preNotificationVibration");
				AppGlobal.setStringPreference(SettingsActivity.this, "", "prefPlayername");
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "preShowpic");
				AppGlobal.setStringPreference(SettingsActivity.this, "", "prefUserEmail");
				AppGlobal.setStringPreference(SettingsActivity.this, "", "prefUserPhoto");
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "preShowname");
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "preVibration");

				// With the login flag false, the stored session no longer counts as logged in.
				AppGlobal.setBooleanPreference(SettingsActivity.this, false, "prefIsUserLogin");

				Intent i = new Intent(SettingsActivity.this,LoginActivity.class);
				// NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh task and drops
				// every activity below it, so back can't return to the logged-out screens.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
			}
		});
		localAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				localAlertDialog.dismiss();
			}
		});
		localAlertDialog.show();
	}

	/**
	 * Sends a "setdeviceid" request carrying the current user id and the value of newToken; its
	 * reply reaches onDelieverResponse but is ignored there because only "changepassword" is
	 * handled.
	 */
	private void setDeviceID() {
		try {
			// call AsynTask to perform network operation on separate thread
			if (AppGlobal.isNetwork(SettingsActivity.this)) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				String newToken="";
				params.add(new BasicNameValuePair("method", "setdeviceid"));
				params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(SettingsActivity.this, "prefUserId")));
				params.add(new BasicNameValuePair("deviceid", newToken));

				// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the
				// thread-pool executor lets this call run beside others; older versions have no
				// executeOnExecutor and use execute.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
					new AsyncApiCall(SettingsActivity.this,"setdeviceid",params,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://quiz-api.example/api.php");
				else
					new AsyncApiCall(SettingsActivity.this,"setdeviceid",params,true).execute("http://quiz-api.example/api.php");

				// The logged line appends the parameter list to the endpoint text, so it shows the
				// user id and device id being sent.
				Log.e("TAG", "Webserice Url : http://quiz-api.example/api.php"+params);
			} else {
				// Without a network the request is skipped and only a toast is shown, yet the
				// caller still goes on to clear the session.
				AppGlobal.showToast(SettingsActivity.this, getResources().getString(R.string.network_not_available), 2);
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}

	/**
	 * The prompt is cancelable, unlike the logout confirmation; Yes closes it and opens the
	 * set-password dialog, No just closes it.
	 */
	public void askForPassword() {
		final AlertDialog	localAlertDialog = new AlertDialog.Builder(this).create();
		localAlertDialog.setTitle("Attention!!");
		localAlertDialog.setMessage("You have not set password yet..Do you want to set password now?");
		localAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				localAlertDialog.dismiss();
				setPasswordDialog();
			}
		});
		localAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				localAlertDialog.dismiss();
			}
		});
		localAlertDialog.show();
	}

	private void setPasswordDialog() {
		final Dialog dialog = new Dialog(this);

		// requestFeature must come before setContentView on the dialog's window, or the title
		// can't be removed.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the dialog layout supply its own shape and colour.
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		dialog.getWindow().setBackgroundDrawable(colorDrawable);

		dialog.setContentView(R.layout.layout_setpassword_dialog);

		TextView lblSetpassword=(TextView) dialog.findViewById(R.id.lblSetpassword);
		final EditText txtPassword=(EditText) dialog.findViewById(R.id.txtPassword);
		final EditText txtConfirmPassword=(EditText) dialog.findViewById(R.id.txtConfirmPassword);
		final TextView btnSet=(TextView) dialog.findViewById(R.id.btnSet);
		final TextView btnCancel=(TextView) dialog.findViewById(R.id.btnCancel);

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
				// Checks run in order and stop at the first failure: an empty password is flagged
				// on the first field, then, for example, "abc" against "abd" is flagged on the
				// confirm field; "abc" with "abc" passes.
				if(txtPassword.getText().length()==0){
					txtPassword.setError("Enter password");
				}
				else if(!txtPassword.getText().toString().equals(txtConfirmPassword.getText().toString())){
					txtConfirmPassword.setError("Password mismatch");
				}
				else{
					dialog.dismiss();
					// The password is saved to the field before the request so the reply handler
					// can see it later.
					password=txtPassword.getText().toString();
					changePassword(txtPassword.getText().toString());
				}
			}
		});
		dialog.show();
	}
	/**
	 * The parameter shadows the password field; the request sends the parameter, while the reply
	 * handler reads the field.
	 */
	private void changePassword(String password) {
		if(AppGlobal.isNetwork(SettingsActivity.this))
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("method", "changepassword"));
			params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(SettingsActivity.this, "prefUserId")));
			params.add(new BasicNameValuePair("newpassword", password));

			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				new AsyncApiCall(SettingsActivity.this,"changepassword",params,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://quiz-api.example/api.php");
			}
			else{
				new AsyncApiCall(SettingsActivity.this,"changepassword",params,true).execute("http://quiz-api.example/api.php");
			}
			Log.e("TAG","Webserice Url : http://quiz-api.example/api.php");
		}
		else
		{
			AppGlobal.showToast(SettingsActivity.this, getResources().getString(R.string.network_not_available), 2);		
		}	
	}

	/**
	 * Replies for service types other than "changepassword" fall through with no action, but a
	 * transport error for any request is still shown as a toast.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if(error==null){
			if(serviceType.equalsIgnoreCase("changepassword")){
				try {
					Log.e("TAG","Response : "+data);	
					JSONObject jObj = new JSONObject(data);
					if(jObj!=null){
						// getString throws when "success" or "message" is missing, which lands in
						// the catch below and shows the retry alert.
						if(jObj.getString("success")!=null && jObj.getString("success").equalsIgnoreCase("1")){
							// Because the dialog rejects empty input, the field is non-empty here
							// and the flag is set to "1", which later lets logout go straight to
							// its confirmation.
							AppGlobal.setStringPreference(SettingsActivity.this, password.equals("") ? "" : "1", "prefPassword");
							AppGlobal.ShowAlertDialog(SettingsActivity.this, jObj.getString("message"));
						}
						else{
							AppGlobal.ShowAlertDialog(SettingsActivity.this, "Please try again");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.ShowAlertDialog(SettingsActivity.this, "Please try again");
				}
			}
		}
		else
		{
			AppGlobal.showToast(SettingsActivity.this, error.getLocalizedMessage(), 2);	
		}
	}
	/**
	 * Each simple toggle stores "1" when checked and "0" when not; the name and picture toggles
	 * also notify the server and then refresh their display.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.chkSound:
			if(chkSOund.isChecked())
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "prefSound");
			else
				AppGlobal.setStringPreference(SettingsActivity.this, "0", "prefSound");
			break;
		case R.id.chkVibration:
			if(chkVibration.isChecked())
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "preVibration");
			else
				AppGlobal.setStringPreference(SettingsActivity.this, "0", "preVibration");
			break;
		case R.id.chkNotification:
			if(chkNotification.isChecked())
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "preNotification");
			else
				AppGlobal.setStringPreference(SettingsActivity.this, "0", "preNotification");
			break;
		case R.id.chkNotificationSound:
			if(chkNotificationSound.isChecked())
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "preNotificationSound");
			else
				AppGlobal.setStringPreference(SettingsActivity.this, "0", "preNotificationSound");
			break;
		case R.id.chkNotificationVibrate:
			if(chkNotificationViration.isChecked())
				AppGlobal.setStringPreference(SettingsActivity.this, "1", "preNotificationVibration");
			else
				AppGlobal.setStringPreference(SettingsActivity.this, "0", "preNotificationVibration");
			break;
		case R.id.chkName:
			// The request is built from the box's new state, and checkName then stores preShowname
			// and updates the shown name.
			callsetShowname();
			checkName();
			break;
		case R.id.chkPic:
			callsetShowPic();
			checkPic();
			break;
		}
	}
	/**
	 * Sends the "checkname" request with showname set to "1" or "0" from the box's current state;
	 * the reply isn't processed beyond error toasts.
	 */
	private void callsetShowname() {
		if(AppGlobal.isNetwork(SettingsActivity.this))
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("method", "checkname"));
			params.add(new BasicNameValuePair("userid",AppGlobal.getStringPreference(SettingsActivity.this, "prefUserId")));
			if(chkShowmyname.isChecked())
				params.add(new BasicNameValuePair("showname","1"));
			else
				params.add(new BasicNameValuePair("showname","0"));

			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				new AsyncApiCall(SettingsActivity.this,"checkname",params,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://quiz-api.example/api.php");
			}
			else{
				new AsyncApiCall(SettingsActivity.this,"checkname",params,true).execute("http://quiz-api.example/api.php");
			}
			Log.e("TAG","Webserice Url : http://quiz-api.example/api.php"+params);
		}
		else
		{
			AppGlobal.showToast(SettingsActivity.this, getResources().getString(R.string.network_not_available), 2);
		}

	}
	/**
	 * Same as callsetShowname but sends "checkpic" with a showpic flag taken from the picture
	 * checkbox.
	 */
	private void callsetShowPic() {
		if(AppGlobal.isNetwork(SettingsActivity.this))
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("method", "checkpic"));
			params.add(new BasicNameValuePair("userid",AppGlobal.getStringPreference(SettingsActivity.this, "prefUserId")));
			if(chkShowmypic.isChecked())
				params.add(new BasicNameValuePair("showpic","1"));
			else
				params.add(new BasicNameValuePair("showpic","0"));

			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				new AsyncApiCall(SettingsActivity.this,"checkpic",params,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://quiz-api.example/api.php");
			}
			else{
				new AsyncApiCall(SettingsActivity.this,"checkpic",params,true).execute("http://quiz-api.example/api.php");		
			}
			Log.e("TAG","Webserice Url : http://quiz-api.example/api.php"+params);
		}
		else
		{
			AppGlobal.showToast(SettingsActivity.this, getResources().getString(R.string.network_not_available), 2);
		}	
	}

	public void checkName(){	
		if(chkShowmyname.isChecked() && !AppGlobal.getStringPreference(SettingsActivity.this, "prefFbid").equals("")){
			facebookname.setText(AppGlobal.getStringPreference(SettingsActivity.this, "prefUsername"));
			AppGlobal.setStringPreference(SettingsActivity.this, "1", "preShowname");
		}else if(!chkShowmyname.isChecked()){
			// When the email is empty or has no "@", the shown text is left as it was, but
			// preShowname is still set to "0".
			if(AppGlobal.getStringPreference(SettingsActivity.this, "prefUserEmail")!=null && !AppGlobal.getStringPreference(SettingsActivity.this, "prefUserEmail").equals("") && AppGlobal.getStringPreference(SettingsActivity.this, "prefUserEmail").contains("@"))
				facebookname.setText(AppGlobal.getStringPreference(SettingsActivity.this, "prefUserEmail").split("@")[0]);
			AppGlobal.setStringPreference(SettingsActivity.this, "0", "preShowname");
		}else if(chkShowmyname.isChecked()){
			facebookname.setText(AppGlobal.getStringPreference(SettingsActivity.this, "prefUsername"));
			AppGlobal.setStringPreference(SettingsActivity.this, "1", "preShowname");
		}
	}
	/**
	 * Only a checked box with a Facebook id loads the stored photo; every other case shows the
	 * launcher icon, and the stored flag follows the box, "1" checked and "0" not.
	 */
	public void checkPic(){
		if(chkShowmypic.isChecked() && !AppGlobal.getStringPreference(SettingsActivity.this, "prefFbid").equals("")){
			try{
				// Picasso loads the photo asynchronously, showing the launcher icon while loading
				// and if the load fails.
				Picasso.with(SettingsActivity.this).load(AppGlobal.getStringPreference(SettingsActivity.this, "prefUserPhoto")).
				placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(facebookpic);
			}catch(Exception e){

			}
			AppGlobal.setStringPreference(SettingsActivity.this, "1", "preShowpic");
		}else if(!chkShowmypic.isChecked()){
			facebookpic.setImageResource(R.drawable.ic_launcher);
			AppGlobal.setStringPreference(SettingsActivity.this, "0", "preShowpic");
		}else if(chkShowmypic.isChecked()){
			facebookpic.setImageResource(R.drawable.ic_launcher);
			AppGlobal.setStringPreference(SettingsActivity.this, "1", "preShowpic");
		}
	}
}
