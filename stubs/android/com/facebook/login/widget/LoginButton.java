// Stand-in for the Facebook Android SDK's com.facebook.login.widget.LoginButton: a click signs in
// as the account named by the facebook.id system property and, posted on the main looper,
// delivers onSuccess to the registered callback (or onCancel when facebook.id is not set).
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import java.util.List;

public class LoginButton extends TextView {
    private List<String> readPermissions;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) setText("Log in with Facebook");
        setOnClickListener(v -> logIn());
    }

    public void setReadPermissions(List<String> permissions) {
        this.readPermissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        final String id = System.getProperty("facebook.id");
        final AccessToken token = id == null ? null : new AccessToken(id);
        AccessToken.setCurrentAccessToken(token);
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> cb = callback;
            if (cb == null) return;
            if (token == null) cb.onCancel();
            else cb.onSuccess(new LoginResult(token));
        });
    }
}
