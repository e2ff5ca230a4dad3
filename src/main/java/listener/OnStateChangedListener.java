/*
 * Declares one callback that reports two boolean flags, isRecog and status.
 */
package listener;

public interface OnStateChangedListener {
    void onStateChanged(boolean isRecog,boolean status);
}
