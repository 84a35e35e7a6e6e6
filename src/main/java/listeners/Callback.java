package listeners;

/** The common parent of the callbacks that HttpRequestClient answers (JSON or string). */
public interface Callback {
}
