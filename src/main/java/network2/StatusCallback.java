/*
 * Reports either a response status code through onCode or success through onSuccess.
 */
package network2;

public interface StatusCallback {
    void onCode(int code);

    void onSuccess();
}
