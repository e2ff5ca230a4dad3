package com.sy.westudy.user.bean;

/**
 * The user's free-times record inside UserVipGatherInfo (no member is read yet).
 */
public class UserFreeBean {
}
