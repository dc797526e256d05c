/*
 * Runs a loopback resolver for the tests: it decrypts each request frame, looks up every asked
 * domain in answers, and writes back an encrypted reply frame. start binds an ephemeral port once,
 * publishes that address as a Base64 JSON array in the vivosec.dns.servers property, and starts a
 * daemon thread. The thread accepts connections and passes them one after another to answer.
 * answers is static and never cleared here, so entries put by one test stay visible to later tests
 * in the same JVM.
 */
package com.baidu.vivosec;

import android.util.Base64;

import com.baidu.vivosec.util.BytesCodec;
import com.baidu.vivosec.util.Cipher2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A trusted resolver on a local port for the tests: reads a request frame and answers each domain
 * asked for that has an entry in answers, in a response frame. The setting vivosec.dns.servers
 * points the SDK at it.
 */
public final class ResolverServer {
    private static final byte[] KEY = "YOUR_RESOLVER_KEY".getBytes();
    /**
     * Maps a domain to the addresses sent back for it. It is a concurrent map because tests write
     * it while the accept thread reads it.
     */
    public static final Map<String, String[]> answers = new ConcurrentHashMap<>();
    private static ServerSocket socket;

    private ResolverServer() {
    }

    public static synchronized void start() throws Exception {
        // Later calls keep the first server and its property value, so every caller shares one
        // port.
        if (socket != null) {
            return;
        }
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        String servers = "[\"127.0.0.1:" + socket.getLocalPort() + "\"]";
        System.setProperty("vivosec.dns.servers", Base64.encodeToString(servers.getBytes(), Base64.NO_WRAP));
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket client = socket.accept()) {
                    answer(client);
                } catch (Exception e) {
                    // a broken exchange ends that connection only
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static void answer(Socket client) throws Exception {
        DataInputStream in = new DataInputStream(client.getInputStream());
        // The two-byte header of the request is read and ignored.
        in.readShort();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        DataInputStream frame = new DataInputStream(new java.io.ByteArrayInputStream(body));
        // Body layout: a two-byte key length, the wrapped key, then everything left over is the
        // encrypted JSON request.
        byte[] encryptedKey = new byte[frame.readShort()];
        frame.readFully(encryptedKey);
        byte[] content = new byte[frame.available()];
        frame.readFully(content);
        byte[] key = Cipher2.crypt(encryptedKey, KEY);
        JSONObject request = new JSONObject(new String(BytesCodec.decrypt(key, content, true)));

        JSONObject reply = new JSONObject();
        JSONArray hosts = request.getJSONArray("params");
        // Domains without an entry are left out of the reply rather than answered empty. Each
        // domain that has an entry gets its addresses and a ttl of 300, and a repeated domain
        // simply overwrites its own entry.
        for (int i = 0; i < hosts.length(); i++) {
            String[] ips = answers.get(hosts.getString(i));
            if (ips != null) {
                reply.put(hosts.getString(i), new JSONObject().put("ip", new JSONArray(ips)).put("ttl", 300));
            }
        }
        byte[] replyKey = Cipher2.crypt(key, KEY);
        byte[] replyContent = BytesCodec.encrypt(key, reply.toString().getBytes());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0x0200);
        // The length counts the zero status byte, the two-byte key length and both byte arrays; a
        // 16-byte key with 48 bytes of content gives 1 + 2 + 16 + 48 = 67.
        out.writeInt(1 + 2 + replyKey.length + replyContent.length);
        out.writeByte(0);
        out.writeShort(replyKey.length);
        out.write(replyKey);
        out.write(replyContent);
        client.getOutputStream().write(bytes.toByteArray());
        client.getOutputStream().flush();
    }
}
