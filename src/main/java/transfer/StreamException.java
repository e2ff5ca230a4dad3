/*
 * A plain IOException subtype that carries only a caller-supplied message.
 */
package transfer;

import java.io.IOException;

public class StreamException extends IOException {
    public StreamException(String message) {
        super(message);
    }
}
