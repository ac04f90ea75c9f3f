/*
 * Callable that runs one of two jobs picked by kind: a database lookup for a string key, or
 * submission of a wrapped callable to a held executor.
 */
package app.db.paths;

import androidx.work.impl.WorkDatabase;

import app.platform.compat.ValueHolder;

import executors.ExecutorHolder;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class WorkCallable implements Callable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public WorkCallable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        Object extra = this.third;
        Object input = this.second;
        Object target = this.first;
        switch (i) {
            case 0:
                AuthRefresher authRefresher = (AuthRefresher) target;
                ArrayList arrayList = (ArrayList) input;
                String str = (String) extra;
                WorkDatabase workDatabase = authRefresher.database;
                // Collects the first query's results into the caller's list as a side effect, then
                // returns the second query for the same key as the call's value.
                arrayList.addAll(workDatabase.u().L(str));
                return workDatabase.t().o(str);
            default:
                ExecutorHolder executorHolder = (ExecutorHolder) target;
                Callable callable = (Callable) input;
                // Returns whatever submit() gives back; the wrapped callable runs later on the
                // executor.
                return executorHolder.executor.submit(new TaskRunner(16, callable, (ValueHolder) extra));
        }
    }
}
