package com.vivo.framework.devices.control.state;

/**
 * Connection state of a device: state 0 connected, 1 connecting, 2 disconnecting, 3
 * disconnected; the reason says why a link ended (1 unbind, for example) and the process how far
 * a connect has come.
 */
public class ConnState {
    private int state = 3;
    private int reason;
    private int process;

    public static ConnState ConnStateAndReason(int state, int reason) {
        ConnState connState = new ConnState();
        connState.state = state;
        connState.reason = reason;
        return connState;
    }

    public static ConnState ConnStateAndProcess(int state, int process) {
        ConnState connState = new ConnState();
        connState.state = state;
        connState.process = process;
        return connState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    @Override
    public String toString() {
        return "ConnState{state=" + state + ", reason=" + reason + ", process=" + process + '}';
    }
}
