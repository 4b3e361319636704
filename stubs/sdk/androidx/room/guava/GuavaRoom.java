// Stand-in for androidx.room:room-guava (not served): the one call the generated DAOs make.
package androidx.room.guava;

import androidx.room.RoomDatabase;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.concurrent.Callable;

public final class GuavaRoom {

    /**
     * Runs the callable on the database's transaction executor (or its query executor) and returns
     * its future.
     */
    public static <T> ListenableFuture<T> createListenableFuture(RoomDatabase roomDatabase, boolean inTransaction, Callable<T> callable) {
        ListenableFutureTask<T> task = ListenableFutureTask.create(callable);
        (inTransaction ? roomDatabase.getTransactionExecutor() : roomDatabase.getQueryExecutor()).execute(task);
        return task;
    }
}
