/*
 * Holds the outcome of one lookup: host, port, servers, addresses, aliases, timing and status,
 * plus two flags, answered and completed, that are read and set under the object's monitor so
 * threads see each other's updates. The public fields have no such guarding.
 */
package com.baidu.vivosec.dns;

public final class DnsResult {
	public String hostName;
	public int port;
	public String[] servers;
	public String[] addresses;
	public String[] aliases;
	public long timestamp;
	public int status;
	public long startTime;
	public long endTime;
	private boolean answered = false;
	private boolean completed = false;
	public int priority;
	
    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized boolean isAnswered() {
        return answered;
    }

    /**
     * No method clears either flag, so once set it stays true.
     */
    public synchronized void markCompleted() {
        this.completed = true;
    }

    public synchronized void markAnswered() {
        this.answered = true;
    }
    
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	sb.append(hostName).append(":")
    	.append(port).append(":")
    	.append(NetworkUtils2.join(addresses)).append(":")
    	.append(NetworkUtils2.join(aliases)).append(":")
    	.append(startTime).append(":")
    	.append(endTime);
		return sb.toString();
	}
}
