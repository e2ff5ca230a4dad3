// Stand-in for MiniVision face engine (native, not served on Maven Central): the native liveness model is absent, so loading succeeds (nothing to load) and every face scores 0.
package com.mv.engine;

import android.content.res.AssetManager;

public class Live {
    public int loadModel(AssetManager assetManager) {
        return 0;
    }

    public float detect(byte[] yuv, int width, int height, int orientation, FaceBox faceBox) {
        return 0f;
    }
}
