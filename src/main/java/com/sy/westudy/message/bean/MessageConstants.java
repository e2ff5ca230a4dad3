/*
 * Holds message-wide constants as a Kotlin-style singleton with one string field.
 */
package com.sy.westudy.message.bean;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * @Desc: 消息全局配置
 */
public final class MessageConstants {

    @NotNull
    public static final MessageConstants INSTANCE = new MessageConstants();

    // two left-to-right marks
    @JvmField
    @NotNull
    public static String ERROR_SUFFIX = "\u200e\u200e";

    /**
     * Private, so INSTANCE is the only instance.
     */
    private MessageConstants() {}
}
