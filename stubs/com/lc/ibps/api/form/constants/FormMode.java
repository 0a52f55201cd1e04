// Stand-in for the platform's form modes: the one mode this module builds.
package com.lc.ibps.api.form.constants;

public enum FormMode {
    BO("bo");

    private final String key;

    FormMode(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
