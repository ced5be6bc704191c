// Stand-in for cocos2d-x's Cocos2dxGLSurfaceView (stubs/): a GLSurfaceView with no renderer and
// no touch handling.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
    }
}
