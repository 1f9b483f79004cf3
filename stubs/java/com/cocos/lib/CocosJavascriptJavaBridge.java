// Stand-in for the game engine's script bridge: the engine would run each line in the game
// script; the stand-in logs it and keeps it in `evaluated` for the starts and tests to read.
package com.cocos.lib;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CocosJavascriptJavaBridge {

    public static final BlockingQueue<String> evaluated = new LinkedBlockingQueue<>();

    public static void evalString(String js) {
        Log.i("CocosJavascriptJavaBridge", js);
        evaluated.add(js);
    }
}
