/*
 * An IOException that keeps the response code in a field. The offset appears only in the message
 * text.
 */
package transfer;

import java.io.IOException;

public class UnhandledResponseCodeException extends IOException {
    private final int responseCode;

    public UnhandledResponseCodeException(int responseCode, long offset) {
        super("Response code can't handled on internal " + responseCode + " with current offset " + offset);
        this.responseCode = responseCode;
    }
}
