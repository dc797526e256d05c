package com.vivo.health.lib.ble.impl.mock;

import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the watch's secure element and of the card store beside it: the part of the offline
 * watch client ({@link MockBleClient}) that answers the wallet's messages (business 0x11). The
 * secure element is a device that is not rebuilt; this one answers plainly, from what the wallet
 * put on it: the card applications the card server's scripts install and delete, their public data
 * (EF15), purse balance and records (a PBOC load), the default card, and the card settings the
 * wallet gives the watch. Each reply is made from its payload, as a frame the watch sends is.
 */
public class MockSecureElement {

    /** The issuer security domain and the contactless registry, always on the element. */
    private static final String ISD = "A000000151000000";
    private static final String CRS = "A00000015143525300";

    /** The element's production data (CPLC, 42 bytes): this one has no maker's data. */
    private static final String CPLC = repeat("00", 42);

    /** A card application: public data (EF15, 30 bytes), balance in fen, records newest first. */
    private static final class Card {
        String publicData = repeat("00", 30);
        long balance;
        final List<String> records = new ArrayList<>();
    }

    private final Map<String, Card> cards = new LinkedHashMap<>();
    /** The card settings the watch holds: aid and whether they are complete (1). */
    private final Map<String, Byte> settings = new LinkedHashMap<>();
    private String selected;
    private String defaultCard = "";
    /** Amount and terminal of the load initialised last, until it is credited. */
    private long loadAmount = -1;
    private String loadTerminal;

    /** The reply to a wallet message, or null for a message that is not the wallet's. */
    public synchronized Response answer(Message msg) {
        if (msg.getBusinessId() != 0x11) {
            return null;
        }
        MessageBufferPacker out = MessagePack.newDefaultBufferPacker();
        try {
            MessageUnpacker in = MessagePack.newDefaultUnpacker(msg.toPayload());
            switch (msg.getCommandId()) {
                case 0x06:
                    runApdus(in, out);
                    break;
                case 0x09: // the default card; with no aid the element keeps or picks one itself
                    String aid = hex(binary(in));
                    if (cards.containsKey(aid)) {
                        defaultCard = aid;
                    } else if (aid.isEmpty() && !cards.containsKey(defaultCard)) {
                        defaultCard = cards.isEmpty() ? "" : cards.keySet().iterator().next();
                    }
                    out.packShort((short) (aid.isEmpty() || aid.equals(defaultCard) ? 0 : 1));
                    packBinary(out, defaultCard);
                    break;
                case 0x0A:
                    out.packShort((short) 0);
                    out.packArrayHeader(settings.size());
                    for (Map.Entry<String, Byte> setting : settings.entrySet()) {
                        packBinary(out, setting.getKey());
                        out.packByte(setting.getValue());
                    }
                    break;
                case 0x02:
                case 0x03:
                    settings.put(hex(binary(in)), (byte) 1);
                    out.packShort((short) 0);
                    break;
                case 0x05:
                    settings.remove(hex(binary(in)));
                    out.packShort((short) 0);
                    break;
                default:
                    return null;
            }
        } catch (IOException e) {
            return null;
        }
        return (Response) MessageRegister.parse(0x11, msg.getCommandId() | 0x80, out.toByteArray());
    }

    /** Runs the commands in order up to the first answer its checker refuses; status 0 if none. */
    private void runApdus(MessageUnpacker in, MessageBufferPacker out) throws IOException {
        in.unpackInt();
        int count = in.unpackArrayHeader();
        List<Object[]> done = new ArrayList<>();
        boolean passed = true;
        for (int i = 0; i < count && passed; i++) {
            short index = in.unpackShort();
            byte[] command = binary(in);
            String checker = in.unpackString();
            binary(in);
            String answer = execute(hex(command));
            passed = checker.isEmpty() ? answer.endsWith("9000") : answer.matches(checker);
            done.add(new Object[]{index, command, checker, answer});
        }
        out.packArrayHeader(done.size());
        for (Object[] command : done) {
            out.packShort((Short) command[0]);
            out.packBinaryHeader(((byte[]) command[1]).length);
            out.writePayload((byte[]) command[1]);
            out.packString((String) command[2]);
            packBinary(out, (String) command[3]);
        }
        out.packShort((short) (passed ? 0 : 1));
    }

    /** One command APDU (hex) and its answer with the status word. */
    private String execute(String apdu) {
        String data = apdu.length() > 10 ? apdu.substring(10, 10 + 2 * Integer.parseInt(apdu.substring(8, 10), 16)) : "";
        int p1 = Integer.parseInt(apdu.substring(4, 6), 16);
        int p2 = Integer.parseInt(apdu.substring(6, 8), 16);
        Card card = cards.get(selected);
        switch (apdu.substring(0, 4)) {
            case "00A4": // SELECT by name
                if (!data.equals(ISD) && !data.equals(CRS) && !cards.containsKey(data)) {
                    return "6A82";
                }
                selected = data;
                return "9000";
            case "80CA": // GET DATA: the CPLC
                return "9F7F2A" + CPLC + "9000";
            case "80F2": // GET STATUS of the registry (4F L aid): life cycle 07 and activation
                String aid = data.substring(4);
                return cards.containsKey(aid)
                        ? "4F" + lv(aid) + "9F700207" + (aid.equals(defaultCard) ? "01" : "00") + "9000" : "6A88";
            case "80E6": // INSTALL for install and make selectable: the application is the third aid
                int module = 2 + 2 * Integer.parseInt(data.substring(0, 2), 16);
                int application = module + 2 + 2 * Integer.parseInt(data.substring(module, module + 2), 16);
                int length = Integer.parseInt(data.substring(application, application + 2), 16);
                cards.put(data.substring(application + 2, application + 2 + 2 * length), new Card());
                return "9000";
            case "80E4": // DELETE (4F L aid)
                String deleted = data.substring(4);
                if (cards.remove(deleted) == null) {
                    return "6A88";
                }
                if (deleted.equals(defaultCard)) {
                    defaultCard = "";
                }
                return "9000";
            default:
                break;
        }
        if (card == null) {
            return "6985";
        }
        switch (apdu.substring(0, 4)) {
            case "00D6": // UPDATE BINARY of the public data (SFI 15), P2 the offset
                card.publicData = card.publicData.substring(0, 2 * p2) + data
                        + card.publicData.substring(Math.min(card.publicData.length(), 2 * p2 + data.length()));
                return "9000";
            case "00B0": // READ BINARY of the public data
                return card.publicData.substring(2 * p2) + "9000";
            case "805C": // GET BALANCE
                return String.format("%08X", card.balance) + "9000";
            case "8050": // INITIALIZE FOR LOAD: key 01, amount, terminal
                loadAmount = Long.parseLong(data.substring(2, 10), 16);
                loadTerminal = data.substring(10, 22);
                return String.format("%08X%04X", card.balance, card.records.size()) + "0100" + repeat("00", 8) + "9000";
            case "8052": // CREDIT FOR LOAD: date and time of the load, then its MAC
                if (loadAmount < 0) {
                    return "6985";
                }
                card.balance += loadAmount;
                card.records.add(0, String.format("%04X000000%08X02", card.records.size() + 1, loadAmount)
                        + loadTerminal + data.substring(0, 14));
                loadAmount = -1;
                return repeat("00", 4) + "9000";
            case "00B2": // READ RECORD p1 of the records file, the newest first
                return p1 >= 1 && p1 <= card.records.size() ? card.records.get(p1 - 1) + "9000" : "6A83";
            default:
                return "6D00";
        }
    }

    private static byte[] binary(MessageUnpacker in) throws IOException {
        return in.readPayload(in.unpackBinaryHeader());
    }

    private static void packBinary(MessageBufferPacker out, String hex) throws IOException {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        out.packBinaryHeader(bytes.length);
        out.writePayload(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static String lv(String hex) {
        return String.format("%02X", hex.length() / 2) + hex;
    }

    private static String repeat(String hex, int times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) {
            out.append(hex);
        }
        return out.toString();
    }
}
