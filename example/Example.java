/*
 * Shows the two frame caches and the decode executor at work: filling each cache one entry past
 * its budget evicts its least recently used entry and empties that entry's frame map, and tasks
 * sent to the executor under one hash code interrupt or cancel each other.
 */
import android.util.Pair;

import com.kakao.digitalitem.image.lib.*;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class Example {

    public static void main(String[] args) throws InterruptedException {
        // Room for two 100x100 items and three 64 emoji: the last of each pushes out the first.
        ImageFrameLruCache items = new ImageFrameLruCache(2 * 100 * 100);
        EmojiImageFrameLruCache emoji = new EmojiImageFrameLruCache(3 * 64 * 64);
        // These references are kept only to show, after eviction, that both maps were emptied.
        Map<Integer, ImageFrame> hat = items.get(new ItemImageCacheKey("hat", 100, 100));
        Map<Integer, ImageFrame> smile = emoji.get(Pair.create("smile", 64));
        for (String name : new String[] {"hat", "cat", "bag"}) {
            // For hat, get returns the same map as above and gives it frame 0; bag's get then
            // evicts hat, which was read less recently than cat.
            items.get(new ItemImageCacheKey(name, 100, 100)).put(0, new ImageFrame());
        }
        for (String name : new String[] {"smile", "heart", "star", "moon"}) {
            emoji.get(Pair.create(name, 64)).put(0, new ImageFrame());
        }
        System.out.println("cat, key made afresh: " + items.get(new ItemImageCacheKey("cat", 100, 100)));
        System.out.println("emoji kept: " + emoji.snapshot().keySet());
        System.out.println("pushed out hat and smile hold " + hat.size() + " and " + smile.size());

        ItemImageDecodeExecutor executor = new ItemImageDecodeExecutor();
        executor.execute(1, decode("hat, first"));
        Thread.sleep(100);
        // Hash code 1 is reused while "hat, first" is still sleeping, so that task is interrupted
        // and "hat, again" runs after it.
        executor.execute(1, decode("hat, again"));
        executor.execute(2, decode("cat"));
        // cat is still queued behind "hat, again" when it is cancelled.
        executor.cancel(2);
        CountDownLatch finished = new CountDownLatch(1);
        executor.execute(3, finished::countDown);
        // The one thread runs tasks in order, so task 3 counting down means all earlier tasks are
        // done.
        finished.await();
        System.out.println("cat: cancelled, never ran");
        System.exit(0); // the executor's thread never ends by itself
    }

    private static Runnable decode(String image) {
        return () -> {
            try {
                Thread.sleep(300);
                System.out.println(image + ": decoded");
            } catch (InterruptedException e) {
                System.out.println(image + ": interrupted");
            }
        };
    }
}
