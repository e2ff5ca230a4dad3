package transfer;

import java.io.IOException;

public class StreamException extends IOException {
    /**
     * The given text becomes the exception message unchanged.
     */
    public StreamException(String stream_state_closed) {
        super(stream_state_closed);
    }
}
