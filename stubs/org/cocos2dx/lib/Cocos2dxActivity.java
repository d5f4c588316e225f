// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here):
// it only shows, as its content, the view that onCreateView() returns.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxGLSurfaceView view = onCreateView();
        Log.i("Cocos2dxActivity", "engine stand-in: showing " + view.getClass().getSimpleName());
        setContentView(view);
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();
}
