// Stand-in for JPush Android SDK (not served on Maven Central): the result of an SDK command as handed to onCommandResult (the app only logs it).
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
