package com.pelvalin.retrofit.exception;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * For retryWhen: a network error (IOException) is retried up to count times, the n-th retry after
 * delay + (n - 1) * increaseDelay ms; any other error, or one past the last retry, is passed on.
 */
public class RetryWhenNetworkException implements Function<Observable<? extends Throwable>, Observable<?>> {
    private final int count;
    private final long delay;
    private final long increaseDelay;

    public RetryWhenNetworkException(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) {
        AtomicInteger tries = new AtomicInteger();
        return errors.flatMap(e -> {
            int n = tries.incrementAndGet();
            if (n > count || !(e instanceof IOException)) return Observable.<Long>error(e);
            return Observable.timer(delay + (n - 1) * increaseDelay, TimeUnit.MILLISECONDS);
        });
    }
}
