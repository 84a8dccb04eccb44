/*
 * Email login screen: a validated email address is posted to the quiz API with the login method
 * and the device id from AppConstant.gcmid, and the reply decides where the user goes next.
 * Jackson maps the response into UserResponse. On success the account's id, names, email, photo,
 * coins and fbid are saved as preferences that later screens read, such as prefUserId for
 * EnterPasswordActivity. An account without a password is logged in at once and sent to
 * MainActivity, while one with a password is passed on to EnterPasswordActivity.
 */
package ask.dot.com.dotask.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.async.AsyncApiCall;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.interfaces.WsResponseListener;
import ask.dot.com.dotask.model.UserResponse;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginAccountActivity extends AppCompatActivity implements WsResponseListener {
    Typeface tf, tfBold;
    ImageView btnOk;
    TextView lblEmail, lblDesc;
    EditText txtEmail;
    ImageView bntBack;
    private String gcmRegId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_account);
        tf = Typeface.createFromAsset(getAssets(), "Hypatia-Regular.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "Hypatia-Bold.ttf");
        initView();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, empty text first and then the format test in
                // AppGlobal.checkEmail; only an address that passes both reaches callLogin.
                if (txtEmail.getText().length() == 0) {
                    txtEmail.setError("Enter email");
                } else if (!AppGlobal.checkEmail(txtEmail.getText().toString())) {
                    txtEmail.setError("Enter valid email");
                } else {
                    callLogin();
                }

            }
        });
        bntBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Name, photo and fbid are sent as empty strings for an email login. Without a network
     * connection only a toast is shown and no request starts.
     */
    private void callLogin() {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "login"));
            params.add(new BasicNameValuePair("email", txtEmail.getText().toString()));
            params.add(new BasicNameValuePair("name", ""));
            params.add(new BasicNameValuePair("photo", ""));
            params.add(new BasicNameValuePair("fbid", ""));
            params.add(new BasicNameValuePair("deviceid", AppConstant.gcmid));
            // The thread pool lets this request run alongside other AsyncTasks on Honeycomb and
            // later, where plain execute would queue it serially.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                AsyncApiCall req = new AsyncApiCall(this, "login", params, true);
                req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://quiz-api.example/api.php");
            } else {
                AsyncApiCall req = new AsyncApiCall(this, "login", params, true);
                req.execute("http://quiz-api.example/api.php");
            }
            Log.e("TAG", "Webserice Url : http://quiz-api.example/api.php" + params);
        } else {
            AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    private void initView() {
        bntBack = (ImageView) findViewById(R.id.btnBack);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        btnOk = (ImageView) findViewById(R.id.btnOk);
        lblEmail = (TextView) findViewById(R.id.lblEnteremail);
        lblDesc = (TextView) findViewById(R.id.lblDesc);
        txtEmail.setTypeface(tf);
        lblEmail.setTypeface(tfBold);
        lblDesc.setTypeface(tfBold);
    }

    /**
     * A non-null error shows its localized message and stops; otherwise only the login tag is
     * handled, and any other tag is ignored.
     */
    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("login")) {
                try {
                    // the response carries the account's password, so it is not logged
                    Log.e("TAG", "Response : " + serviceType);
                    ObjectMapper objectMapper = new ObjectMapper();
                    // readValue throws on a body that does not fit UserResponse, and a null
                    // success, data or password also throws further down; the catch turns all of
                    // these into a "Please try again" toast.
                    final UserResponse holder = objectMapper.readValue(data, UserResponse.class);
                    // Success is the text "1" with case ignored; any other value toasts the
                    // server's message field instead.
                    if ((holder.getSuccess().equalsIgnoreCase("1"))) {
                        // These preferences are written before leaving the screen so the next
                        // screen can read them; prefUserId in particular is what
                        // EnterPasswordActivity sends as userid.
                        AppGlobal.setStringPreference(this, holder.getData().getId(), "prefUserId");
                        AppGlobal.setStringPreference(this, holder.getData().getName(), "prefPlayername");
                        AppGlobal.setStringPreference(this, holder.getData().getUsername(), "prefUsername");
                        AppGlobal.setStringPreference(this, holder.getData().getEmail(), "prefUserEmail");
                        AppGlobal.setStringPreference(this, holder.getData().getPhoto(), "prefUserPhoto");
                        AppGlobal.setStringPreference(this, holder.getData().getCoins(), "prefUserGolds");
                        // only whether the account has a password is kept, never the password
                        AppGlobal.setStringPreference(this, holder.getData().getPassword().equals("") ? "" : "1", "prefPassword");
                        AppGlobal.setStringPreference(this, holder.getData().getFbid(), "prefFbid");
                        // For example, a reply whose password is "" logs the user in here and
                        // clears back to MainActivity. A non-empty password opens
                        // EnterPasswordActivity without finishing, so back from there returns to
                        // this email form.
                        if (holder.getData().getPassword().equals("")) {
                            AppGlobal.setBooleanPreference(this, true, "prefIsUserLogin");
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(this, EnterPasswordActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        AppGlobal.showToast(this, holder.getMessage().toString(), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobal.showToast(this, "Please try again", 2);
                }
            }
        } else {
            AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
        }
    }
}
