// Stand-in for Google Sign-In's account, filled from the sign-in result Intent (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Only four fields; the real class also has getIdToken and getAccount.
 */
public class GoogleSignInAccount {
    private final String id, email, displayName, photoUrl;

    GoogleSignInAccount(String id, String email, String displayName, String photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
