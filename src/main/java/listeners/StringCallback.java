package listeners;

/**
 * An interface the must be implemented to be the callback of a asynchronous task which has a String has a result.
 */
public interface StringCallback extends Callback {
    
    /**
     * Called upon successful completion of the task
     */
    void onSuccess(String response);
    
    /**
     * Called when the task fails; the failure details are passed as a plain string.
     */
    void onError(String response);
    
}
