package com.lzy.okgo.request.base;

/** Stand-in for OkGo's request.base.Request (library not served): handed to onStart; callers only name the type. */
public class Request<T, R extends Request> {
}
