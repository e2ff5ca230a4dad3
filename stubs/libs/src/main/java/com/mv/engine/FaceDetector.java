// Stand-in for MiniVision face engine (native, not served on Maven Central): the native detector is absent, so loading succeeds (nothing to load) and no face is ever found.
package com.mv.engine;

import android.content.res.AssetManager;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    public int loadModel(AssetManager assetManager) {
        return 0;
    }

    public List<FaceBox> detect(byte[] yuv, int width, int height, int orientation) {
        return new ArrayList<>();
    }
}
