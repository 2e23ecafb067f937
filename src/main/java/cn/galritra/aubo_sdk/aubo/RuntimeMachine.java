package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.enums.RuntimeState;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * RuntimeMachine class for interacting with the robot's runtime machine.
 * This class provides methods to create, manage, and control the robot's execution machine,
 * including debugging, timers, and triggers.
 */
public class RuntimeMachine {
    /**
     * This class holds no robot name, so every request goes to a fixed "RuntimeMachine." method
     * name.
     */
    private Rpc.RpcRemote rpcClient;

    /**
     * Constructs a RuntimeMachine instance.
     *
     * @param rpcClient The RPC client used for communication with the robot.
     */
    public RuntimeMachine(Rpc.RpcRemote rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**
     * Creates a new task for the runtime machine.
     *
     * @param canBeReattached Flag indicating whether the task can be re-attached.
     * @return The task ID, or -1 in case of an error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer newTask(Boolean canBeReattached) throws ExecutionException, InterruptedException {
        // A null flag is sent as false rather than null, so the request always carries a concrete
        // boolean.
        Boolean[] params = {canBeReattached != null && canBeReattached ? true : false};
        return rpcClient.request("RuntimeMachine.newTask", params, Integer.class);
    }

    /**
     * Deletes a task from the runtime machine.
     *
     * @param taskId The ID of the task to delete.
     * @return 0 on success, -1 on error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer deleteTask(Integer taskId) throws ExecutionException, InterruptedException {
        // Unlike the pointer getters below, a null task ID is not replaced with -1 here; it is
        // sent as null.
        Integer[] params = {taskId};
        return rpcClient.request("RuntimeMachine.deleteTask", params, Integer.class);
    }

    /**
     * Detaches a task from the runtime machine.
     *
     * @param taskId The ID of the task to detach.
     * @return Non-negative taskId on success, -1 on error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer detachTask(Integer taskId) throws ExecutionException, InterruptedException {
        Integer[] params = {taskId};
        return rpcClient.request("RuntimeMachine.detachTask", params, Integer.class);
    }

    /**
     * Executes a no-operation (nop) command on the runtime machine.
     *
     * @return 0 on success, -1 on error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer nop() throws ExecutionException, InterruptedException {
        // Argument-free calls in this class pass null for the parameter array rather than an empty
        // array. Keep that form so all such requests reach the client the same way.
        return rpcClient.request("RuntimeMachine.nop", null, Integer.class);
    }

    /**
     * Sets the plan execution context.
     *
     * @param context   The context to set.
     * @param value     The value to set in the context.
     * @param taskName  The name of the task.
     * @return 0 on success, -1 on error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer setPlanContext(Integer context, Integer value, String taskName) throws ExecutionException, InterruptedException {
        // Parameters go by position: context, value, then task name. Reordering this array changes
        // what the remote side receives.
        Object[] params = {context, value, taskName};
        return rpcClient.request("RuntimeMachine.setPlanContext", params, Integer.class);
    }

    /**
     * Retrieves the execution status of the runtime machine.
     *
     * @return A pair of status strings.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Pair<String, String> getExecutionStatus() throws ExecutionException, InterruptedException {
        // Pair.fromCollection needs exactly two elements. A reply list of any other length throws
        // IllegalArgumentException here instead of returning a pair.
        return Pair.fromCollection((List) rpcClient.request("RuntimeMachine.getExecutionStatus", null, List.class));
    }

    /**
     * Moves the execution pointer to a specified line.
     *
     * @param lineNumber The line number to go to.
     * @return The previous line number on success, -1 on error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer gotoLine(Integer lineNumber) throws ExecutionException, InterruptedException {
        Integer[] params = {lineNumber};
        return rpcClient.request("RuntimeMachine.gotoLine", params, Integer.class);
    }

    /**
     * Retrieves the plan context of a specified task.
     *
     * @param contextId The ID of the context to retrieve; -1 if null.
     * @return A triplet containing the line number, context, and task name.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Triplet<Integer, Integer, String> getPlanContext(Integer contextId) throws ExecutionException, InterruptedException {
        // A null context ID is sent as -1, so getPlanContext(null) sends [-1].
        // Triplet.fromCollection then needs a reply of exactly three elements, read in the order
        // line number, context, task name; any other length throws IllegalArgumentException.
        Integer[] params = {contextId == null ? -1 : contextId};
        return Triplet.fromCollection((List) rpcClient.request("RuntimeMachine.getPlanContext", params, List.class));
    }

    /**
     * Retrieves the line number, context, and task name of a specified plan context in the advance thread.
     *
     * @param contextId The ID of the context to retrieve; -1 if null.
     * @return A triplet containing the line number, context, and task name.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Triplet<Integer, Integer, String> getAdvancePlanContext(Integer contextId) throws ExecutionException, InterruptedException {
        // Same null-to-minus-one mapping and the same exactly-three-element rule as
        // getPlanContext; only the remote method differs.
        Integer[] params = {contextId == null ? -1 : contextId};
        return Triplet.fromCollection((List) rpcClient.request("RuntimeMachine.getAdvancePlanContext", params, List.class));
    }

    /**
     * Retrieves the advance pointer of a specified context.
     *
     * @param contextId The ID of the context to retrieve; -1 if null.
     * @return The advance pointer on success, -1 on error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer getAdvancePtr(Integer contextId) throws ExecutionException, InterruptedException {
        // Null maps to -1 as in the context getters, so this request never carries a null ID.
        Integer[] params = {contextId == null ? -1 : contextId};
        return rpcClient.request("RuntimeMachine.getAdvancePtr", params, Integer.class);
    }

    /**
     * Retrieves the main pointer of a specified task.
     *
     * @param taskId The ID of the task to retrieve; -1 if null.
     * @return The main pointer on success, -1 on error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer getMainPtr(Integer taskId) throws ExecutionException, InterruptedException {
        // The task ID gets the same null-to-minus-one substitution as the context IDs above.
        Integer[] params = {taskId == null ? -1 : taskId};
        return rpcClient.request("RuntimeMachine.getMainPtr", params, Integer.class);
    }

    /**
     * Loads a program from a specified path.
     *
     * @param programPath The path of the program to load.
     * @return 0 on success, -1 on error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer loadProgram(String programPath) throws ExecutionException, InterruptedException {
        // The path is passed through unchanged; a null or empty path reaches the remote side as
        // given.
        String[] params = {programPath};
        return rpcClient.request("RuntimeMachine.loadProgram", params, Integer.class);
    }

    /**
     * Runs the loaded program.
     *
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer runProgram() throws ExecutionException, InterruptedException {
        return rpcClient.request("RuntimeMachine.runProgram", null, Integer.class);
    }

    /**
     * Starts the runtime machine.
     *
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer start() throws ExecutionException, InterruptedException {
        // start, stop, abort, pause, step and resume each send a bare request. This class keeps no
        // local state, so it enforces no order between them.
        return rpcClient.request("RuntimeMachine.start", null, Integer.class);
    }

    /**
     * Stops the runtime machine.
     *
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer stop() throws ExecutionException, InterruptedException {
        return rpcClient.request("RuntimeMachine.stop", null, Integer.class);
    }

    /**
     * Aborts the runtime machine.
     *
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer abort() throws ExecutionException, InterruptedException {
        return rpcClient.request("RuntimeMachine.abort", null, Integer.class);
    }

    /**
     * Pauses the runtime machine.
     *
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer pause() throws ExecutionException, InterruptedException {
        return rpcClient.request("RuntimeMachine.pause", null, Integer.class);
    }

    /**
     * Steps the runtime machine.
     *
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer step() throws ExecutionException, InterruptedException {
        return rpcClient.request("RuntimeMachine.step", null, Integer.class);
    }

    /**
     * Resumes the runtime machine.
     *
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer resume() throws ExecutionException, InterruptedException {
        return rpcClient.request("RuntimeMachine.resume", null, Integer.class);
    }

    /**
     * Sets whether to wait on resume.
     *
     * @param enable True to enable waiting on resume, false to disable.
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer setResumeWait(Boolean enable) throws ExecutionException, InterruptedException {
        // Unlike newTask, a null flag is not turned into false here; it is sent as null.
        Object[] params = {enable};
        return rpcClient.request("RuntimeMachine.setResumeWait", params, Integer.class);
    }

    /**
     * Retrieves the current status of the runtime machine.
     *
     * @return The current runtime machine status.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public RuntimeState getStatus() throws ExecutionException, InterruptedException {
        // The reply is converted straight to the RuntimeState enum by the client. This method adds
        // no fallback for an unknown status.
        return rpcClient.request("RuntimeMachine.getStatus", null, RuntimeState.class);
    }

    /**
     * Sets a breakpoint at a specified line.
     *
     * @param lineNumber The line number to set the breakpoint at.
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer setBreakPoint(Integer lineNumber) throws ExecutionException, InterruptedException {
        // Breakpoint line numbers are sent unchanged. A null is not mapped to -1 as it is in the
        // pointer getters.
        Integer[] params = {lineNumber};
        return rpcClient.request("RuntimeMachine.setBreakPoint", params, Integer.class);
    }

    /**
     * Removes a breakpoint from a specified line.
     *
     * @param lineNumber The line number to remove the breakpoint from.
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer removeBreakPoint(Integer lineNumber) throws ExecutionException, InterruptedException {
        Integer[] params = {lineNumber};
        return rpcClient.request("RuntimeMachine.removeBreakPoint", params, Integer.class);
    }

    /**
     * Clears all breakpoints.
     *
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer clearBreakPoints() throws ExecutionException, InterruptedException {
        return rpcClient.request("RuntimeMachine.clearBreakPoints", null, Integer.class);
    }

    /**
     * Starts a timer with the specified name.
     *
     * @param timerName The name of the timer to start.
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer timerStart(String timerName) throws ExecutionException, InterruptedException {
        // Timers are addressed only by name. The same string must be passed to start, stop, reset,
        // delete and getTimer to reach one timer.
        String[] params = {timerName};
        return rpcClient.request("RuntimeMachine.timerStart", params, Integer.class);
    }

    /**
     * Stops a timer with the specified name.
     *
     * @param timerName The name of the timer to stop.
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer timerStop(String timerName) throws ExecutionException, InterruptedException {
        String[] params = {timerName};
        return rpcClient.request("RuntimeMachine.timerStop", params, Integer.class);
    }

    /**
     * Resets a timer with the specified name.
     *
     * @param timerName The name of the timer to reset.
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer timerReset(String timerName) throws ExecutionException, InterruptedException {
        String[] params = {timerName};
        return rpcClient.request("RuntimeMachine.timerReset", params, Integer.class);
    }

    /**
     * Deletes a timer with the specified name.
     *
     * @param timerName The name of the timer to delete.
     * @return 0 on success, -1 on error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer timerDelete(String timerName) throws ExecutionException, InterruptedException {
        String[] params = {timerName};
        return rpcClient.request("RuntimeMachine.timerDelete", params, Integer.class);
    }

    /**
     * Retrieves the value of a timer.
     *
     * @param timerName The name of the timer to query.
     * @return The elapsed time.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Double getTimer(String timerName) throws ExecutionException, InterruptedException {
        String[] params = {timerName};
        return rpcClient.request("RuntimeMachine.getTimer", params, Double.class);
    }

    /**
     * Begins an event trigger listener on a specified trigger ID.
     *
     * @param triggerId The trigger ID to listen to.
     * @param interruptTaskId The task ID that can be interrupted by this event.
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer triggBegin(Integer triggerId, Integer interruptTaskId) throws ExecutionException, InterruptedException {
        // Trigger ID comes first, then the task that may be interrupted. Both go by position, so
        // swapping them targets a different task with no error here.
        Integer[] params = {triggerId, interruptTaskId};
        return rpcClient.request("RuntimeMachine.triggBegin", params, Integer.class);
    }

    /**
     * Stops the last started event trigger listener.
     *
     * @return 0 on success.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer triggEnd() throws ExecutionException, InterruptedException {
        // No trigger ID is sent, so the remote side alone decides which listener ends.
        return rpcClient.request("RuntimeMachine.triggEnd", null, Integer.class);
    }

    /**
     * Generates a synthetic interrupt event.
     *
     * @param triggerId The synthetic trigger interrupt ID.
     * @param interruptTaskId The task ID to be interrupted.
     * @return 0 on success, -1 on error.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public Integer triggInterrupt(Integer triggerId, Integer interruptTaskId) throws ExecutionException, InterruptedException {
        // Same positional order as triggBegin: trigger ID, then task ID.
        Integer[] params = {triggerId, interruptTaskId};
        return rpcClient.request("RuntimeMachine.triggInterrupt", params, Integer.class);
    }

    /**
     * Retrieves the list of synthetic interrupts.
     *
     * @return The list of interrupts.
     * @throws ExecutionException   If an error occurs during the RPC call.
     * @throws InterruptedException If the RPC call is interrupted.
     */
    public List<Integer> getTriggInterrupts() throws ExecutionException, InterruptedException {
        return rpcClient.request("RuntimeMachine.getTriggInterrupts", null, List.class);
    }
}
