/*
 * Second step of a password login: the user types a password, which is sent to the quiz API
 * together with the user id that LoginAccountActivity saved under prefUserId. A reset button
 * instead sends the typed text as a new password. Both requests go through AsyncApiCall, which
 * reports back to onDelieverResponse with the service tag it was given, and that method branches
 * on the tag. A correct password marks the user as logged in and opens MainActivity, a wrong one
 * puts an error on the password field, and a reset shows the server's message in a dialog.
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
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.interfaces.WsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EnterPasswordActivity extends AppCompatActivity implements WsResponseListener {
    Typeface tf, tfBold;
    EditText txtPassword;
    TextView lblTired, lblWelcome, btnReset;
    ImageView btnOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title bar is removed and the window made fullscreen before super.onCreate and
        // setContentView, because window features must be requested before any content is added,
        // otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_enterpassword_activty);
        // Fonts are loaded before initView because initView applies them to the field and labels
        // at once.
        tf = Typeface.createFromAsset(getAssets(), "Hypatia-Regular.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "Hypatia-Bold.ttf");
        initView();

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset does not check for empty text, so an empty field sends an empty
                // newpassword.
                resetPassword();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows an inline error and sends nothing; any non-empty text,
                // even spaces, goes on to checkPassword.
                if (txtPassword.getText().length() == 0) {
                    txtPassword.setError("Enter password");
                } else {
                    checkPassword();
                }
            }
        });

    }

    /**
     * Builds the form fields for the checkpassword method and starts the request only when
     * AppGlobal.isNetwork reports a connection; otherwise a toast is shown and nothing is sent.
     * The tag "checkpassword" given to AsyncApiCall is the value onDelieverResponse compares
     * serviceType with.
     */
    private void checkPassword() {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "checkpassword"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(this, "prefUserId")));
            params.add(new BasicNameValuePair("password", txtPassword.getText().toString()));
            // From Honeycomb on, plain execute runs AsyncTasks one at a time on a serial executor,
            // so the thread pool lets this call run beside other tasks; older versions fall back
            // to execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                AsyncApiCall req = new AsyncApiCall(this, "checkpassword", params, true);
                req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://quiz-api.example/api.php");
            } else {
                AsyncApiCall req = new AsyncApiCall(this, "checkpassword", params, true);
                req.execute("http://quiz-api.example/api.php");
            }
            // params carry the password, so they are not logged
            Log.e("TAG", "Webserice Url : http://quiz-api.example/api.php");
        } else {
            AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    /**
     * Mirrors checkPassword but sends the typed text as newpassword under the changepassword
     * method, so the reply lands in the changepassword branch of onDelieverResponse.
     */
    private void resetPassword() {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "changepassword"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(this, "prefUserId")));
            params.add(new BasicNameValuePair("newpassword", txtPassword.getText().toString()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                AsyncApiCall req = new AsyncApiCall(this, "changepassword", params, true);
                req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://quiz-api.example/api.php");
            } else {
                AsyncApiCall req = new AsyncApiCall(this, "changepassword", params, true);
                req.execute("http://quiz-api.example/api.php");
            }
            // params carry the new password, so they are not logged
            Log.e("TAG", "Webserice Url : http://quiz-api.example/api.php");
        } else {
            AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    private void initView() {
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnReset = (TextView) findViewById(R.id.btnReset);
        lblTired = (TextView) findViewById(R.id.lblTired);
        lblWelcome = (TextView) findViewById(R.id.lblWelcome);
        btnOk = (ImageView) findViewById(R.id.btnOk);
        txtPassword.setTypeface(tf);
        btnReset.setTypeface(tfBold);
        lblTired.setTypeface(tfBold);
        lblWelcome.setTypeface(tfBold);
    }

    /**
     * A non-null error skips parsing and only toasts its localized message. For both tags the body
     * must be a JSON object with a success field; a malformed body or a missing field throws
     * inside the try, which only prints the stack trace, so the user sees nothing.
     */
    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("changepassword")) {
                try {
                    Log.e("TAG", "Response : " + data);
                    JSONObject jObj = new JSONObject(data);
                    if (jObj != null) {
                        // Only the text "1", case ignored, counts as success: a reply with success
                        // "1" shows its message field in a dialog, while "0" shows the fixed retry
                        // text.
                        if ((jObj.getString("success") != null
                                && jObj.getString("success").equalsIgnoreCase("1"))) {
                            AppGlobal.ShowAlertDialog(this, jObj.getString("message"));
                        } else {
                            AppGlobal.ShowAlertDialog(this, "Please try again");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceType.equalsIgnoreCase("checkpassword")) {
                try {
                    Log.e("TAG", "Response : " + data);
                    JSONObject jObj = new JSONObject(data);
                    if (jObj != null) {
                        if ((jObj.getString("success") != null
                                && jObj.getString("success").equalsIgnoreCase("1"))) {
                            // The login flag is stored before MainActivity starts. CLEAR_TOP drops
                            // any activities above an existing MainActivity, and finish removes
                            // this screen so back does not return to the password prompt.
                            AppGlobal.setBooleanPreference(this, true, "prefIsUserLogin");
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            txtPassword.setError("Invalid Password");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
        }
    }
}
