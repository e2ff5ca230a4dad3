/*
 * Runtime-retained annotation for methods that carries an array of network types, which defaults
 * to GPRS, WIFI and NONE.
 */
package com.sy.westudy.networklib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import network.NetworkType;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NetWorkMonitor {
    NetworkType[] monitorFilter() default {NetworkType.GPRS, NetworkType.WIFI, NetworkType.NONE};
}
