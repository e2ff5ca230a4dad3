// Stand-in for FloatingX (not served on Maven Central): where the floating view's dragged position is saved.
package com.petterp.floatingx.listener;

public interface IFxConfigStorage {
    float getX();

    float getY();

    boolean hasConfig();

    void update(float x, float y);
}
