/*
 * Looks up host records by sending a request built from the given host names over TCP to
 * configured servers in turn and reading back a length-framed JSON answer. probeHosts builds its
 * server list from the DnsPacket entries with the static lastHost moved to the front, stops at the
 * first server that gives an answer, and turns the JSON into DnsRecord objects through parseHosts.
 * lastHost is shared by every instance and changes only when a server returns at least one usable
 * record. NetworkUtils2 supplies the connectivity check made before each attempt and the network
 * type stamped on each record.
 */
package com.baidu.vivosec.dns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.baidu.vivosec.util.DiagUtil;
import org.json.JSONException;
import org.json.JSONObject;

public final class SocketProber {
    /**
     * Static, so a server that worked for one instance is tried first by all others.
     */
    private static String lastHost = "";
    /**
     * Supplies the server list through entries; it is distinct from the hosts parameter of
     * probeHosts, which names the hosts to look up.
     */
    private DnsPacket hosts = new DnsPacket();
    private Context appContext;

    public SocketProber(Context context) {
        // Only the application context is kept, so the prober does not hold a reference to an
        // Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Asks the known servers in turn, the last one that answered first.
     * The status is 1 when records came back, -4 on an empty or unreadable answer,
     * -2 when there is no network and -3 otherwise.
     */
    @SuppressLint({"UseValueOf"})
    public final Pair<Integer, ArrayList<DnsRecord>> probeHosts(String[] hosts, boolean extendedTimeout) {
        int status = -3;
        ArrayList<DnsRecord> records = null;
        try {
            // A null entries list leaves no candidates unless lastHost is set; with none, the loop
            // is skipped and the status stays -3.
            List<String> servers = this.hosts.entries != null ? this.hosts.entries : new ArrayList<String>();
            List<String> candidates = new ArrayList<String>();
            if (servers != null) {
                candidates.addAll(servers);
            }
            if (!TextUtils.isEmpty(lastHost)) {
                // Removing before re-adding keeps lastHost from appearing twice; it is put first
                // even when entries no longer contain it.
                candidates.remove(lastHost);
                candidates.add(0, lastHost);
            }
            int size = candidates.size();
            for (String server : candidates) {
                // Checked before each server, so a lost connection mid-loop ends the search with
                // -2 even after earlier failures.
                if (!NetworkUtils2.isNetworkConnected(this.appContext)) {
                    status = -2;
                    break;
                }
                if (TextUtils.isEmpty(server)) {
                    continue;
                }
                // Entries must be "address:port"; anything else, including an address with more
                // colons, is skipped.
                String[] parts = server.split(":");
                if (parts == null || parts.length != 2 || TextUtils.isEmpty(parts[0])) {
                    continue;
                }
                String address = parts[0];
                int port;
                try {
                    port = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    DiagUtil.logException(e);
                    port = -1;
                }
                if (port == -1) {
                    continue;
                }
                Socket socket = new Socket();
                int timeout = extendedTimeout ? 10000 : 5000;
                BufferedInputStream input = null;
                DataOutputStream output = null;
                boolean answered = false;
                try {
                    // Each attempt gets the total budget divided by the candidate count, with a
                    // one-second floor: 5000 ms over 3 candidates gives 1666 ms, over 10 gives
                    // 500, raised to 1000. size is at least 1 here because the loop only runs over
                    // a non-empty list.
                    socket.setSoTimeout(Math.max(timeout / size, 1000));
                    socket.setTcpNoDelay(true);
                    socket.setSendBufferSize(1024);
                    socket.setReceiveBufferSize(1024);
                    InetSocketAddress socketAddress = new InetSocketAddress(address, port);
                    socket.connect(socketAddress, Math.max(timeout / size, 1000));
                    input = new BufferedInputStream(socket.getInputStream());
                    output = new DataOutputStream(socket.getOutputStream());
                    // hosts here is the String[] parameter, not the DnsPacket field.
                    output.write(DnsPacket.buildRequest(hosts));
                    output.flush();
                    // The answer begins with a six-byte header whose last four bytes hold the body
                    // length; a short read skips this server without marking it answered.
                    byte[] header = new byte[6];
                    int read = input.read(header);
                    StringBuilder sb = new StringBuilder();
                    sb.append(read);
                    if (read == 6) {
                        int length = ByteConverter.readInt(new byte[]{header[2], header[3], header[4], header[5]});
                        if (length > 0) {
                            byte[] flag = new byte[1];
                            // The first body byte must be 0 for the answer to be accepted; it
                            // counts toward the length, so length drops by one before the rest is
                            // read, e.g. 120 leaves 119 bytes for readResponse.
                            if (input.read(flag) != -1 && new Byte(flag[0]).intValue() == 0) {
                                length--;
                                // stays the status when the answer cannot be read
                                status = -4;
                                // If reading or parsing throws, answered stays false and the next
                                // server is tried, while the status stays -4 unless a later server
                                // succeeds or the network drops.
                                records = parseHosts(DnsPacket.readResponse(input, length));
                                if (records != null && !records.isEmpty()) {
                                    status = 1;
                                    lastHost = server;
                                }
                                // Set even when no records were parsed, so an empty answer stops
                                // the search with -4 instead of trying the next server.
                                answered = true;
                            }
                        }
                    }
                } catch (Throwable th) {
                    DiagUtil.logException(th);
                } finally {
                    // The streams and the socket are closed in every case, each in its own try so
                    // one failing close does not skip the others.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Throwable e) {
                            DiagUtil.logException(e);
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (Throwable e) {
                            DiagUtil.logException(e);
                        }
                    }
                    try {
                        socket.close();
                    } catch (IOException e) {
                        DiagUtil.logException(e);
                    }
                }
                if (answered) {
                    break;
                }
            }
        } catch (Throwable th) {
            DiagUtil.logException(th);
        }
        // A null list is replaced by an empty one, so callers always get a non-null list.
        return Pair.create(Integer.valueOf(status), records == null ? new ArrayList<DnsRecord>() : records);
    }

    /**
     * Expects a JSON object keyed by host name whose values are objects turned into DnsRecord,
     * e.g. {"a.com":{...}}; records with no first IP are dropped.
     */
    private ArrayList<DnsRecord> parseHosts(String jsonText) {
        ArrayList<DnsRecord> records = null;
        try {
            JSONObject json = new JSONObject(jsonText);
            records = new ArrayList<DnsRecord>();
            Iterator<String> keys = json.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String next = keys.next();
                    DnsRecord dnsRecord = new DnsRecord(next, json.getJSONObject(next));
                    if (dnsRecord.ips != null && dnsRecord.ips.length > 0 && dnsRecord.ips[0] != null) {
                        // The network type is queried again for each kept record, so each record
                        // carries the type seen while parsing.
                        dnsRecord.netType = NetworkUtils2.getNetworkType(this.appContext);
                        records.add(dnsRecord);
                    }
                }
            }
        } catch (JSONException e) {
            // Invalid JSON returns null; a failure at a later key returns the records collected
            // before it.
            DiagUtil.logException(e);
        }
        return records;
    }
}
