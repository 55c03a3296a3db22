/* Stand-in for the Cocos engine (the host program that runs the game, not served by any registry):
 * just what the app's bridge classes call. */
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

public final class CocosJavascriptJavaBridge {
    private static final List<String> EVALUATED = new ArrayList<>();

    private CocosJavascriptJavaBridge() {
    }

    /** The game would evaluate the script; the stand-in keeps it and prints it. */
    public static int evalString(String script) {
        synchronized (EVALUATED) {
            EVALUATED.add(script);
        }
        System.out.println("[game] " + script);
        return 0;
    }

    /** The scripts evaluated so far, oldest first. */
    public static List<String> evaluated() {
        synchronized (EVALUATED) {
            return new ArrayList<>(EVALUATED);
        }
    }
}
