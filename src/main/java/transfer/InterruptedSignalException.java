/*
 * An IOException with the message "Interrupted". The shared INSTANCE signals interruption without
 * allocating a new object, and its printStackTrace throws IllegalAccessError instead of printing.
 */
package transfer;

import java.io.IOException;

public class InterruptedSignalException extends IOException {
    public static final InterruptedSignalException INSTANCE = new InterruptedSignalException() {
        @Override
        public void printStackTrace() {
            throw new IllegalAccessError("Stack is ignored for signal");
        }
    };

    public InterruptedSignalException() {
        super("Interrupted");
    }
}
