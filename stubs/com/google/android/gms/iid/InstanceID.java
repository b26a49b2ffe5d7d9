package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push service's InstanceID. It hands out this install's token for a sender and
 * scope: made once, kept in the app's private storage and the same on every later call.
 */
public class InstanceID {
    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String senderId, String scope) {
        String key = senderId + "|" + scope;
        String token = store.getString(key, null);
        if (token == null) {
            // Makes a random UUID locally, where the library gets the token from a server and can
            // throw IOException.
            token = UUID.randomUUID().toString();
            store.edit().putString(key, token).commit();
        }
        return token;
    }
}
