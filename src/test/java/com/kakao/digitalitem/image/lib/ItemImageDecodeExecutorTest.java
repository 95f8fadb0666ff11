/*
 * Checks the decode executor. Tasks run one at a time in submission order, and a new task under a
 * tracked hash code interrupts the running one. cancel interrupts the tracked task and ignores
 * unknown codes, and remove puts a task out of cancel's reach.
 */
package com.kakao.digitalitem.image.lib;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

public class ItemImageDecodeExecutorTest {

    private final ItemImageDecodeExecutor executor = new ItemImageDecodeExecutor();
    /**
     * release lets a waiting task return normally, ended marks that it returned either way, and
     * interrupted records whether it left through an interrupt.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final CountDownLatch ended = new CountDownLatch(1);
    private final AtomicBoolean interrupted = new AtomicBoolean();

    // Starts a task under hash code 7 that waits for release, or for an interrupt.
    private void executeWaitingTask() throws InterruptedException {
        CountDownLatch started = new CountDownLatch(1);
        executor.execute(7, () -> {
            started.countDown();
            try {
                release.await(5, SECONDS);
            } catch (InterruptedException e) {
                interrupted.set(true);
            }
            ended.countDown();
        });
        // Waiting until the task has begun makes the later calls act on a running task, not a
        // queued one.
        assertTrue(started.await(5, SECONDS));
    }

    @Test
    public void executeRunsTasksInSubmissionOrderOnOneThread() throws InterruptedException {
        List<Integer> ran = new CopyOnWriteArrayList<>();
        for (int i = 1; i <= 3; i++) {
            int task = i;
            // Later tasks are shorter: only one thread keeps them in submission order.
            executor.execute(task, () -> {
                // Task 1 parks 60 ms, task 2 40 ms and task 3 20 ms, so on parallel threads they
                // would finish as 3, 2, 1.
                LockSupport.parkNanos((4 - task) * 20_000_000L);
                ran.add(task);
            });
        }
        // Task 4 runs last, so its count down means the first three have all finished.
        executor.execute(4, ended::countDown);
        assertTrue(ended.await(5, SECONDS));
        assertEquals(Arrays.asList(1, 2, 3), ran);
    }

    @Test
    public void executeUnderATrackedHashCodeInterruptsTheOldTask() throws InterruptedException {
        executeWaitingTask();
        executor.execute(7, () -> { });
        assertTrue(ended.await(2, SECONDS) && interrupted.get());
    }

    @Test
    public void cancelInterruptsTheTrackedTaskAndIgnoresAnUnknownHashCode() throws InterruptedException {
        // A code that was never executed must neither throw nor affect the tracked task that
        // follows.
        executor.cancel(42);
        executeWaitingTask();
        executor.cancel(7);
        assertTrue(ended.await(2, SECONDS) && interrupted.get());
    }

    @Test
    public void removedTaskIsOutOfCancelsReachAndRunsToItsEnd() throws InterruptedException {
        executeWaitingTask();
        executor.remove(7);
        executor.cancel(7);
        release.countDown();
        assertTrue(ended.await(2, SECONDS));
        // The task ended through release, not an interrupt, so cancel had no effect after remove.
        assertFalse(interrupted.get());
    }
}
