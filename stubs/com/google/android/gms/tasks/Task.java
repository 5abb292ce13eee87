// Stand-in for Google Play services' Task (always complete).
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }


    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(error)) throw type.cast(error);
        if (error != null) throw new IllegalStateException(error);
        return result;
    }

    public Task<T> addOnCompleteListener(Activity a, OnCompleteListener<T> l) {
        // Runs the listener at once, inside this call, rather than posting it for later.
        l.onComplete(this);
        return this;
    }
}
