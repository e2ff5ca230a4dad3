/*
 * Plain holder for one analysis result: face box edges, liveness confidence, scoring time and a
 * live flag. It is filled from a FaceBox, or left at zero and false by the no-argument
 * constructor. quality changes only through setQuality.
 */
package app.face;

import com.mv.engine.FaceBox;

import org.jetbrains.annotations.NotNull;

/** 检测结果 */
public final class FaceResult {

  public float quality;
  public int left;
  public int top;
  public int right;
  public int bottom;
  public float confidence;
  public long timeCost;
  public boolean live;

  public final int getBottom() {
    return this.bottom;
  }

  public final float getConfidence() {
    return this.confidence;
  }

  public final boolean isLive() {
    return this.live;
  }

  public final int getLeft() {
    return this.left;
  }

  public final int getRight() {
    return this.right;
  }

  public final float getQuality() {
    return this.quality;
  }

  public final int getTop() {
    return this.top;
  }

  public final void setQuality(float quality) {
    this.quality = quality;
  }

  /**
   * The box's numbers are copied as primitives at construction, so later changes to the FaceBox
   * are not seen here. quality stays 0 until set.
   */
  public FaceResult(@NotNull FaceBox box, long cost, boolean live) {
    this.left = box.getLeft();
    this.top = box.getTop();
    this.right = box.getRight();
    this.bottom = box.getBottom();
    this.confidence = box.getConfidence();
    this.timeCost = cost;
    this.live = live;
  }

  public FaceResult() {}
}
