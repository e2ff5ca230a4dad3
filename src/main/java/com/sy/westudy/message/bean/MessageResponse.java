package com.sy.westudy.message.bean;

/**
 * Reply of this call; callers read nothing from it, so it holds no field.
 */
public class MessageResponse {
}
