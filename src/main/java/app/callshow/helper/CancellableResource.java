/*
 * A single close method for releasing whatever an implementer holds.
 */
package app.callshow.helper;

public interface CancellableResource {
    void close();
}
