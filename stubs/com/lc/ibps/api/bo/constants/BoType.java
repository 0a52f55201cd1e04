// Stand-in for the platform's bo types: the one type this module tells apart.
package com.lc.ibps.api.bo.constants;

public enum BoType {
    OBJECT("object");

    private final String value;

    BoType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
