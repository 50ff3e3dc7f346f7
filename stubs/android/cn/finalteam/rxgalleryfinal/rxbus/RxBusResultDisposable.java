// Stands in for RxGalleryFinal's RxBusResultDisposable (cn.finalteam.rxgalleryfinal.rxbus): receives the picker's result.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {
    public final void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onEvent(T t) throws Exception;
}
