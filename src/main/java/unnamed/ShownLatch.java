package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Lets threads wait until a dialog has been shown.
 */
class ShownLatch {

    private final CountDownLatch latch = new CountDownLatch(1);

    /**
     * Blocks until {@link #release()} has been called.
     */
    void await() throws InterruptedException {
        latch.await();
    }

    /**
     * Lets all waiting threads go on.
     */
    void release() {
        latch.countDown();
    }
}
