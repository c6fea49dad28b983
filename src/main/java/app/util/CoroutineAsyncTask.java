/*
 * Gives subclasses a one-shot background task in the style of Android's AsyncTask, built on
 * GlobalScope coroutines. Subclasses implement doInBackground and may override the hooks. execute
 * checks and advances status, then launches AsyncTaskExecuteCoroutine on the main dispatcher,
 * handing it the Default dispatcher and a copy of the params. publishProgress posts each batch of
 * progress values to the main dispatcher, so onProgressUpdate runs there.
 */
package app.util;

import android.util.Log;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public abstract class CoroutineAsyncTask<Params, Progress, Result> {
    /**
     * Starts as PENDING, and execute refuses any other value, so an instance can be executed at
     * most once.
     */
    public AppCacheHolder.Status status = AppCacheHolder.Status.PENDING;
    public Job job;
    public Deferred<? extends Result> deferred;
    /**
     * Holds the log tag, computed on first use; every instance shares the one supplier.
     */
    public final Lazy<String> tagLazy = LazyKt.lazy(SimpleNameSupplier.INSTANCE);

    // Supplies the log tag lazily.
    public static final class SimpleNameSupplier extends Lambda<String> implements Function0<String> {
        public static final SimpleNameSupplier INSTANCE = new SimpleNameSupplier();

        @Override
        public String invoke() {
            // Uses the base class's own name, so subclasses log under CoroutineAsyncTask rather
            // than their own name.
            return CoroutineAsyncTask.class.getSimpleName();
        }

        public SimpleNameSupplier() {
            super(0);
        }
    }

    public static final void logDebug(CoroutineAsyncTask task, String message) {
        Log.d((String) task.tagLazy.getValue(), message);
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    public void onPreExecute() {
    }

    public void onProgressUpdate(Progress... values) {
        Intrinsics.checkNotNullParameter(values, "values");
    }

    @DebugMetadata(c = "com.aldavik.pixelshot.common.CoroutinesAsyncTask$publishProgress$1", f = "CoroutinesAsyncTask.kt", l = {}, m = "invokeSuspend")
    final class PublishProgressCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        final Object[] progress;

        PublishProgressCoroutine(Object[] progress, Continuation completion) {
            super(2, completion);
            this.progress = progress;
        }

        @Override
        public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
            // Each start builds a fresh instance through create with the real completion, then
            // runs its body once with Unit as input.
            return ((PublishProgressCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            return (Continuation<Unit>) (Continuation) new PublishProgressCoroutine(this.progress, completion);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            // Rethrows if the coroutine was resumed with a failure, before any progress is
            // delivered.
            ResultKt.throwOnFailure(result);
            Object[] values = this.progress;
            // The array is copied when this body runs on the main thread, not when publishProgress
            // was called.
            CoroutineAsyncTask.this.onProgressUpdate((Progress[]) Arrays.copyOf(values, values.length));
            return Unit.INSTANCE;
        }
    }

    public final void publishProgress(Progress... values) {
        Intrinsics.checkNotNullParameter(values, "progress");
        // Launches without waiting, so publishProgress returns at once and onProgressUpdate runs
        // later on the main thread. The completion is null because launch supplies it through
        // create.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PublishProgressCoroutine((Object[]) values, null));
    }

    public final void execute(Params... params) {
        Intrinsics.checkNotNullParameter(params, "params");
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        Object[] paramsCopy = Arrays.copyOf(params, params.length);
        AppCacheHolder.Status currentStatus = this.status;
        // A task may be executed only once.
        if (currentStatus != AppCacheHolder.Status.PENDING) {
            int ordinal = currentStatus.ordinal();
            // Ordinals 1 and 2 are RUNNING and FINISHED, so reordering the Status enum would
            // change which message is thrown.
            if (ordinal == 1) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            } else if (ordinal == 2) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        this.status = AppCacheHolder.Status.RUNNING;
        // Status becomes RUNNING before the launch, so a repeated execute call throws even before
        // the coroutine has started.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AsyncTaskExecuteCoroutine(this, dispatcher, paramsCopy, null));
    }
}
