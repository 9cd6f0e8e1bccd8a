package com.share.MomLove.model.service.pollservice;

import com.share.MomLove.Entity.IM.Message;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;

import java.util.Collection;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The Observables the screens chain their work on.
 */
public class ObservableFactory {

    /**
     * Emits the value on the main thread, so the whole chain runs there.
     */
    public static <T> Observable<T> justOnMainThread(T value) {
        return Observable.just(value).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String[]> from(String[] values) {
        return Observable.just(values);
    }

    public static Observable<Message> emitMessage(Message message) {
        return Observable.just(message);
    }

    /**
     * One tick, delivered on the main thread.
     */
    public static Observable<Integer> tickObservable() {
        return justOnMainThread(1);
    }

    /**
     * Saves an entity (or a collection of them) in the user's database off the main thread and
     * emits how many were saved.
     */
    public static Observable<Long> saveAsync(final Object entity) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                MyDB.getUserDb(MyApplication.getInstance()).save(entity);
                return entity instanceof Collection ? ((Collection<?>) entity).size() : 1L;
            }
        }).subscribeOn(Schedulers.io());
    }
}
