/*
 * Client role codes; setClientRole checks for 2, the audience role.
 */
package com.sy.westudy.live.openvidu;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
