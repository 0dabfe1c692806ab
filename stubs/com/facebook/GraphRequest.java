// Stand-in for the Facebook SDK's GraphRequest, answered locally without network on the main looper:
// "me" gives the current token's profile fields and user id as "id", or, when the profile has an
// "error" field, no object, as a failed request does; any other request gives {"success":true}.
// The "fields" parameter is not applied.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.json, response));
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        Map<String, Object> fields = new HashMap<>();
        if (!"me".equals(graphPath)) {
            fields.put("success", true);
        } else if (accessToken != null) {
            for (String key : accessToken.profile.keySet()) {
                Object value = accessToken.profile.get(key);
                if (value instanceof String && !key.equals("token") && !key.equals("user_id")) {
                    fields.put(key, value);
                }
            }
            fields.put("id", accessToken.userId);
        }
        JSONObject json = fields.containsKey("error") ? null : new JSONObject(fields);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(json)));
    }
}
