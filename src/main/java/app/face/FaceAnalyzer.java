/*
 * Runs face detection and a liveness score on one YUV camera frame. Both engines are created in
 * the constructor and must load their models through loadModels before use. detectFace then finds
 * faces with FaceDetector and scores only the first box with Live. It writes that score back onto
 * the box and wraps the box, with the scoring time, in a FaceResult.
 */
package app.face;

import android.content.res.AssetManager;

import com.mv.engine.FaceBox;
import com.mv.engine.FaceDetector;
import com.mv.engine.Live;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FaceAnalyzer {

    @NotNull
    public FaceDetector faceDetector;
    @NotNull
    public Live liveness;
    @NotNull
    public AssetManager assetManager;


    /** 检测模型加载 */
    public final boolean loadModels() {
            // Both models read from the same AssetManager. Because && short-circuits, the liveness
            // model is not loaded when the detector returns a nonzero code, and any nonzero code
            // yields false.
            return faceDetector.loadModel(assetManager) == 0 && liveness.loadModel(assetManager) == 0;
    }

    /**
     * 一般检测
     */
    @NotNull
    public final FaceResult detectFace(@NotNull byte[] yuv, int width, int height, int cameraId) {
        var detectResult = detect(yuv, width, height, cameraId);
        // With no face found, the result is a default FaceResult with all edges 0, confidence 0
        // and live false.
        if (!detectResult.isEmpty()) {
            // 分析耗时
            long timeCost;
            // The timer spans only the liveness scoring, not detection. For example, a start at
            // 1000 ms and an end at 1042 ms give a timeCost of 42.
            long time = System.currentTimeMillis();
            // 分析人脸结果
            var faceBox = detectResult.get(0);

            float confidence = liveScore(yuv, width, height, cameraId, faceBox);
            faceBox.setConfidence(confidence);
            timeCost = System.currentTimeMillis() - time;
            // live is true whenever a face was found, whatever the confidence value, so callers
            // must judge the score themselves.
            return new FaceResult(faceBox, timeCost, true);
        }
        return new FaceResult();
    }

    /** 检测实现 */
    public final List<FaceBox> detect(byte[] yuv, int width, int height, int cameraId) {
        return faceDetector.detect(yuv, width, height, cameraId);
    }


    /** 活体检测 */
    public final float liveScore(byte[] yuv, int width, int height, int cameraId,
                                 FaceBox faceBox) {
        return liveness.detect(yuv, width, height, cameraId, faceBox);
    }

    public FaceAnalyzer(@NotNull AssetManager assetManager) {
        this.assetManager = assetManager;
        this.faceDetector = new FaceDetector();
        this.liveness = new Live();
    }
}
