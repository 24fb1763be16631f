package au.com.ralmefen.futureTalker;

import java.util.concurrent.CancellationException;

/**
 * Receives the outcome of a task run by a {@link FutureTalker}.
 */
public interface IFutureListener {   
    /**
     * Called with the result of the task.
     * @param result The result of the task
     * @param talker the FutureTalker that ran the task
     */
    void handleResult(Object result, FutureTalker talker);

    /**
     * Called if the task is cancelled.
     * @param e the cancellation
     * @param talker the FutureTalker that ran the task
     */
    void handleCancellation(CancellationException e, FutureTalker talker);
    
    /**
     * Called if the task fails.
     * @param t Cause of the failure
     * @param talker the FutureTalker that ran the task
     */
    void handleFailure(Throwable t,  FutureTalker talker);
}
