package listeners;

import org.json.JSONObject;

/**
 * An interface the must be implemented to be the callback of a asynchronous task which has a JsonObject has a result.
 */
public interface JsonCallback extends Callback{
    
    /**
     * Called upon successful completion of the task
     */
    public void onSuccess(JSONObject response);
    
    /**
     * Called when the task fails; the failure details are passed as a JSON object rather than
     * thrown.
     */
    public void onError(JSONObject response);
}
