// Stand-in for the Facebook SDK's AccessToken: the current token and the profile fields the login
// result Intent carried (see CallbackManager).
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;

public final class AccessToken {
    private static AccessToken current;
    final String userId;
    final Bundle profile;

    AccessToken(String userId, Bundle profile) {
        this.userId = userId;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        if (old != token) {
            for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.TRACKERS)) {
                tracker.onCurrentAccessTokenChanged(old, token);
            }
        }
    }

    public boolean isExpired() {
        return false;
    }
}
