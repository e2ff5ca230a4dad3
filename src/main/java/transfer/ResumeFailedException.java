/*
 * An IOException that keeps the okdownload ResumeFailedCause and appends its string form to the
 * message.
 */
package transfer;

import java.io.IOException;

import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

public class ResumeFailedException extends IOException {
    private final ResumeFailedCause resumeFailedCause;

    public ResumeFailedException(ResumeFailedCause resumeFailedCause) {
        super("Resume failed because of " + resumeFailedCause);
        this.resumeFailedCause = resumeFailedCause;
    }
}
