package app.purchase;

/** Callback interface for consuming a single string result (e.g. extracted price). */
public interface StringCallback {
    /**
     * Implementations in this package split value on "c;c" before storing it.
     */
    void accept(String value);
}
