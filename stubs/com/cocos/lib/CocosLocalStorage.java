/* Stand-in for the Cocos engine (the host program that runs the game, not served by any registry):
 * just what the app's bridge classes call. */
package com.cocos.lib;

import android.content.Context;
import android.content.SharedPreferences;

/** The game's localStorage, which the game writes (setItem) and the app reads (getItem). */
public final class CocosLocalStorage {
    private CocosLocalStorage() {
    }

    /**
     * Items are kept here in SharedPreferences, reached through the current activity's application
     * context, unlike the engine's local storage, which keeps them in a SQLite database.
     */
    private static SharedPreferences storage() {
        return GlobalObject.getActivity().getApplicationContext()
                .getSharedPreferences("cocos_local_storage", Context.MODE_PRIVATE);
    }

    public static String getItem(String key) {
        return GlobalObject.getActivity() == null ? null : storage().getString(key, null);
    }

    public static void setItem(String key, String value) {
        storage().edit().putString(key, value).apply();
    }
}
