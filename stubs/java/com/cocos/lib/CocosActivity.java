// Stand-in for the game engine's CocosActivity: a plain Activity that makes itself the
// activity GlobalObject.getActivity() returns. The engine's surface view is not rebuilt.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;

public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
    }
}
