/*
 * Runs the three steps of a CoroutineAsyncTask in order, as a hand-written suspend state machine.
 * invoke builds a fresh instance through create and starts it at label 0, which runs onPreExecute,
 * starts doInBackground as a Deferred stored on the task and awaits it. If await suspends, the
 * coroutine is later resumed at label 1 with the Deferred's value. Both paths then hand that value
 * to onPostExecute and mark the task FINISHED.
 */
package app.util;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * The coroutine CoroutineAsyncTask.execute launches on the main thread: onPreExecute there,
 * doInBackground on the given dispatcher (its Deferred kept in the task), then onPostExecute back
 * on the main thread, after which the task is FINISHED.
 */
final class AsyncTaskExecuteCoroutine<Params, Progress, Result> extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final CoroutineAsyncTask<Params, Progress, Result> task;
    final CoroutineDispatcher dispatcher;
    final Object[] params;
    /**
     * The resume point: 0 runs from the start, and 1 means the await below suspended and the next
     * invokeSuspend carries its value. Any other value is an illegal resume.
     */
    int label;

    AsyncTaskExecuteCoroutine(CoroutineAsyncTask<Params, Progress, Result> task, CoroutineDispatcher dispatcher, Object[] params, Continuation completion) {
        super(2, completion);
        this.task = task;
        this.dispatcher = dispatcher;
        this.params = params;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Every invoke starts a fresh copy built by create, so one instance's label is never
        // reused across launches.
        return ((AsyncTaskExecuteCoroutine) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AsyncTaskExecuteCoroutine<>(task, dispatcher, params, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                CoroutineAsyncTask.logDebug(task, "onPreExecute");
                task.onPreExecute();
                // The background work goes to GlobalScope on the given dispatcher, so it has no
                // parent job. Its Deferred is stored on the task before the await starts.
                task.deferred = BuildersKt.async(GlobalScope.INSTANCE, dispatcher, CoroutineStart.DEFAULT, new Function2<CoroutineScope, Continuation<? super Result>, Object>() {
                    @Override
                    public Object invoke(CoroutineScope scope, Continuation<? super Result> completion) {
                        CoroutineAsyncTask.logDebug(task, "doInBackground");
                        return task.doInBackground((Params[]) params);
                    }
                });
                // The label must change before await: if await suspends, the resumption re-enters
                // invokeSuspend and has to land in case 1, not rerun onPreExecute.
                label = 1;
                result = task.deferred.await(this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A failed or cancelled doInBackground arrives here as a failure result and is
                // rethrown, so onPostExecute and FINISHED are skipped.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        task.onPostExecute((Result) result);
        task.status = AppCacheHolder.Status.FINISHED;
        return Unit.INSTANCE;
    }
}
