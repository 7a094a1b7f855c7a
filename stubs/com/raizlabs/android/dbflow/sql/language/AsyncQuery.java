// Small replacement for DBFlow's AsyncQuery: runs a statement on one background thread, in the order the calls were made.
package com.raizlabs.android.dbflow.sql.language;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncQuery {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final Where<?> where;

    AsyncQuery(Where<?> where) {
        this.where = where;
    }

    public void execute() {
        QUEUE.execute(where::execute);
    }
}
