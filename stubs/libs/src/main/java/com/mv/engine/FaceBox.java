// Stand-in for MiniVision face engine (native, not served on Maven Central): a detected face: its bounds and a confidence the caller may replace.
package com.mv.engine;

public class FaceBox {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private float confidence;

    public FaceBox(int left, int top, int right, int bottom, float confidence) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.confidence = confidence;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }
}
