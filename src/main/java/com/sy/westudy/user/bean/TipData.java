/*
 * Pairs a type string with a VersionData payload in ext; both stay null until their setters run.
 */
package com.sy.westudy.user.bean;

public class TipData {

    private VersionData ext;
    private String type;

    public VersionData getExt() {
        return ext;
    }

    public String getType() {
        return type;
    }

    public void setExt(VersionData ext) {
        this.ext = ext;
    }

    public void setType(String type) {
        this.type = type;
    }

}
