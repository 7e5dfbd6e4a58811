// Stand-in for Fetch2 (not served by the registry here): a one-method callback that receives a
// result (obfuscated name the app implements; Func is the same callback under its own name).
package com.tonyodev.fetch2core;

public interface l_2<T> {

    void call(T result);
}
