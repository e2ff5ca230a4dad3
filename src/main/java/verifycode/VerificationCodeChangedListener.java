/*
 * Implementers get the raw edit positions from onCodeChanging and the whole entered code from
 * onCodeChanged, without reading the field themselves.
 */
package verifycode;

/**
 * Listener of a {@link com.sy.westudy.widgets.MyVerfyCodeEditText}: every text change, and the
 * moment all code places are filled.
 */
public interface VerificationCodeChangedListener {
    void onCodeChanging(CharSequence content, int start, int before, int count);

    void onCodeChanged(CharSequence content);
}
