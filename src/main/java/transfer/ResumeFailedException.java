package transfer;

import java.io.IOException;

import w3.b_2;

public class ResumeFailedException extends IOException {
    private final b_2 resumeFailedCause;

    /**
     * The message embeds the cause's string form, and the cause is also kept.
     */
    public ResumeFailedException(b_2 resumeFailedCause) {
        super("Resume failed because of " + resumeFailedCause);
        this.resumeFailedCause = resumeFailedCause;
    }
}
