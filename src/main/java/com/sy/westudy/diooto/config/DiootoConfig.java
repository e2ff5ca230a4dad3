/*
 * A constant holder for the viewer's resource kind; the private constructor blocks instances.
 */
package com.sy.westudy.diooto.config;

/**
 * Settings of the image viewer Diooto (an open-source viewer the app carries in its own package;
 * written here from the app's calls): the kind of resource shown.
 */
public final class DiootoConfig {
    public static final int PHOTO = 1;

    private DiootoConfig() {
    }
}
