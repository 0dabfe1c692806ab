// Stand-in for the Facebook SDK's CallbackManager: turns the login activity's result into a
// LoginResult. Extras: "token" (required, else cancel), "user_id", and profile fields such as
// "first_name", "last_name", "name", "email" that GraphRequest.newMeRequest hands back.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("token") == null) {
            loginCallback.onCancel();
            return true;
        }
        AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("user_id"), data.getExtras()));
        loginCallback.onSuccess(new LoginResult());
        return true;
    }
}
