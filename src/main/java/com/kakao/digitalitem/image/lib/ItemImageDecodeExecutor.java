/*
 * Runs decode tasks one at a time on a single background thread and tracks each task's Future
 * under an int key. A new task under a busy key cancels the older one with interruption. The
 * tracking map is softly capped at 256 entries.
 */
package com.kakao.digitalitem.image.lib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 이미지 render task를 실행하는 전용 executor.
 * 실행중인 task 들의 garbage collect와 executor 관리를 위해 제작.
 */
@SuppressWarnings("NullableProblems")
public final class ItemImageDecodeExecutor {

    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private static final int SIZE_LIMIT = 256;
    private final Map<Integer, Future<?>> queue = new ConcurrentHashMap<Integer, Future<?>>(SIZE_LIMIT) {

        @Override
        public Future<?> put(Integer key, Future<?> value) {
            // 한도에 도달하면 완료된 task 하나를 제거한다
            if (size() >= SIZE_LIMIT) {
                for (int removeKey : keySet()) {
                    if (removeFutureIfDone(removeKey)) {
                        break;
                    }
                }
            }
            return super.put(key, value);
        }

        private boolean removeFutureIfDone(int removeKey) {
            Future<?> future = get(removeKey);
            if (future != null && future.isDone()) {
                remove(removeKey);
                return true;
            }
            return false;
        }
    };

    public void remove(int hashCode) {
        // This only stops tracking; the task is not cancelled.
        queue.remove(hashCode);
    }

    public void cancel(int hashCode) {
        Future<?> future = queue.remove(hashCode);
        if (future != null) {
            future.cancel(true);
        }
    }

    public void execute(int hashCode, Runnable runnable) {
        // The new task is submitted before the old Future is cancelled, so it is already queued
        // behind it on the single thread.
        Future<?> oldFuture = queue.put(hashCode, executorService.submit(runnable));
        if (oldFuture != null) {
            oldFuture.cancel(true);
        }
    }
}
