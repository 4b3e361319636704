/*
 * Generic envelope whose type T is the payload type the parser fills from data.
 */
package com.mg.ailths.network.bean;

/**
 * Reply whose payload sits under "data".
 */
public class BaseNetBean<T> {
    private T data;

    public T getData() {
        return data;
    }
}
