package app.util;

import android.util.Log;

import d.a.c0;
import d.a.g0;
import d.a.q0;
import d.a.w;
import d.a.x0;
import d.a.y;

import java.util.Arrays;

public abstract class CoroutineAsyncTask<Params, Progress, Result> {
    public AppCacheHolder.Status status = AppCacheHolder.Status.PENDING;
    public x0 job;
    public c0<? extends Result> deferred;
    public final m.c tagLazy = j.n.a.a.h_2.H(SimpleNameSupplier.INSTANCE);

    // Supplies the log tag lazily.
    public static final class SimpleNameSupplier extends m.p.b.f_2 implements m.p.a.a<String> {
        public static final SimpleNameSupplier INSTANCE = new SimpleNameSupplier();

        @Override
        public String a() {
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
        m.p.b.e_2.e(values, "values");
    }

    @m.n.j.a.e_2(c = "com.aldavik.pixelshot.common.CoroutinesAsyncTask$publishProgress$1", f = "CoroutinesAsyncTask.kt", l = {}, m = "invokeSuspend")
    final class PublishProgressCoroutine extends m.n.j.a.h_2 implements m.p.a.c<y, m.n.d_2<? super m.k_2>, Object> {
        final Object[] progress;

        PublishProgressCoroutine(Object[] progress, m.n.d_2 completion) {
            super(2, completion);
            this.progress = progress;
        }

        @Override
        public final Object d(y scope, m.n.d_2<? super m.k_2> completion) {
            return ((PublishProgressCoroutine) a(scope, completion)).f(m.k_2.a);
        }

        @Override
        public final m.n.d_2<m.k_2> a(Object scope, m.n.d_2<?> completion) {
            m.p.b.e_2.e(completion, "completion");
            return (m.n.d_2<m.k_2>) (m.n.d_2) new PublishProgressCoroutine(this.progress, completion);
        }

        @Override
        public final Object f(Object result) {
            j.n.a.a.h_2.f0(result);
            Object[] values = this.progress;
            CoroutineAsyncTask.this.onProgressUpdate((Progress[]) Arrays.copyOf(values, values.length));
            return m.k_2.a;
        }
    }

    public final void publishProgress(Progress... values) {
        m.p.b.e_2.e(values, "progress");
        j.n.a.a.h_2.G(q0.a, d.a.a.m_2.b, null, new PublishProgressCoroutine((Object[]) values, null), 2, null);
    }

    public final void execute(Params... params) {
        m.p.b.e_2.e(params, "params");
        w dispatcher = g0.a;
        Object[] paramsCopy = Arrays.copyOf(params, params.length);
        AppCacheHolder.Status currentStatus = this.status;
        // A task may be executed only once.
        if (currentStatus != AppCacheHolder.Status.PENDING) {
            int ordinal = currentStatus.ordinal();
            if (ordinal == 1) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            } else if (ordinal == 2) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        this.status = AppCacheHolder.Status.RUNNING;
        j.n.a.a.h_2.G(q0.a, d.a.a.m_2.b, null, new AsyncTaskExecuteCoroutine(this, dispatcher, paramsCopy, null), 2, null);
    }
}
