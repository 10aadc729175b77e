package app.callshow.helper;

/**
 * An event posted on RxBus: a code, an optional object and an optional position.
 */
public class EventMessage {
    public int what;
    public Object obj;
    public int position;

    public EventMessage(int what) {
        this.what = what;
    }

    public EventMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public EventMessage(int what, Object obj, int position) {
        this.what = what;
        this.obj = obj;
        this.position = position;
    }
}
