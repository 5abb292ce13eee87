/*
 * Immutable outcome of one billing operation. It combines the caller's message with IabHelper's
 * description of the code. Code 0 alone counts as success, and every other code, negative or
 * positive, counts as failure.
 */
package mobi.zendanix.integrate.integration.pay.iab;

/**
 * Outcome of a billing operation: response code plus message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        String desc = IabHelper.getResponseDesc(response);
        // For example IabResult(-1005, "User canceled.") gets the message "User canceled.
        // (response: -1005:User cancelled)". A null or empty message leaves only "-1005:User
        // cancelled".
        this.message = (message == null || message.isEmpty())
                ? desc : message + " (response: " + desc + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
