// Stand-in for Huawei's com.huawei.hmf.tasks.Task (HMS Core, not served here): the result of work
// run on a background thread, handed to the listeners on the main thread, also to listeners
// added after it ended.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /** Starts work on a new thread; its outcome is delivered on the main thread. */
    public static <T> Task<T> callInBackground(final Callable<T> work) {
        final Task<T> task = new Task<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    T value = work.call();
                    task.finish(value, null);
                } catch (Exception e) {
                    task.finish(null, e);
                }
            }
        }, "hmf-task").start();
        return task;
    }

    private void finish(final TResult value, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                complete = true;
                result = value;
                exception = error;
                deliver();
            }
        });
    }

    private void deliver() {
        if (!complete) {
            return;
        }
        if (exception == null) {
            for (OnSuccessListener<? super TResult> listener : successListeners) {
                listener.onSuccess(result);
            }
        } else {
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(exception);
            }
        }
        successListeners.clear();
        failureListeners.clear();
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                successListeners.add(listener);
                deliver();
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                failureListeners.add(listener);
                deliver();
            }
        });
        return this;
    }
}
