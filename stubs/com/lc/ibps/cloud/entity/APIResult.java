// Stand-in for the platform's result: state 200 when good, else the error's code, with its
// message and cause.
package com.lc.ibps.cloud.entity;

import java.util.HashMap;
import java.util.Map;

public class APIResult<T> {
    private int state = 200;
    private String message;
    private String cause;
    private T data;
    private final Map<String, Object> variables = new HashMap<String, Object>();

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }

    public void addVariable(String name, Object value) {
        variables.put(name, value);
    }
}
