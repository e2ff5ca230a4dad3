package com.sy.westudy.live;

public final class R {

    private R() {

    }
}
