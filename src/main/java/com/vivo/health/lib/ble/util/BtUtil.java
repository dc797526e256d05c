/*
 * Holds the GATT UUIDs of the watch link, converts between full UUIDs and Bluetooth SIG short
 * forms, and turns numeric Bluetooth status and state codes into readable log text. The dump
 * overloads recurse from a GATT through its services, characteristics and descriptors, going one
 * indent deeper at each level. They print every UUID through toShortUuid, so SIG-base UUIDs appear
 * as four digits. All members are static and keep no state.
 */
package com.vivo.health.lib.ble.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;

import java.util.UUID;

/**
 * GATT identifiers of the watch link and readable forms of Bluetooth states and codes.
 */
public class BtUtil {

    /** Base of the 16-bit UUIDs the Bluetooth SIG assigns. */
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    /**
     * The watch service and its characteristics. These are this build's own 128-bit values; the
     * watch end of the link must use the same ones.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("81a0cbba-aade-4e38-b9fc-50e995a28080");
    /** Phone to watch. */
    public static final UUID WRITE_CHAR_UUID = UUID.fromString("47dd343f-c9b2-423e-bf34-b820f99cd7e0");
    /** Second phone-to-watch channel, for bulk data. */
    public static final UUID SECONDARY_WRITE_CHAR_UUID = UUID.fromString("9a343912-84d1-40be-aec1-a06c58bd45a7");
    /** Watch to phone. */
    public static final UUID NOTIFY_CHAR_UUID = UUID.fromString("dba71f14-9398-4bc5-972a-00f0350cee07");
    /** The payment service of the watch and its notification characteristic. */
    public static final UUID ALIPAY_SERVICE_UUID = UUID.fromString("9a4e84df-5d2f-4c7d-b573-4773beb94e8c");
    public static final UUID ALIPAY_CHAR_NOTIFY_UUID = UUID.fromString("5ac6c42a-5a0a-43ad-a38a-bf5f50e4bdee");
    /** Standard descriptor that switches a characteristic's notifications on and off. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = toUuid("2902");

    /** A UUID from its full form or from a 16- or 32-bit short form such as "2902". */
    public static UUID toUuid(String s) {
        // Null input gives null instead of an exception.
        if (s == null) {
            return null;
        }
        String value = s.trim();
        // Four hex digits are a 16-bit short form: "2902" becomes
        // 00002902-0000-1000-8000-00805f9b34fb.
        if (value.length() == 4) {
            return UUID.fromString("0000" + value + BASE_UUID_SUFFIX);
        }
        // Eight hex digits are a 32-bit short form that fills the whole first group, so no zero
        // prefix is added.
        if (value.length() == 8) {
            return UUID.fromString(value + BASE_UUID_SUFFIX);
        }
        // Any other length is parsed as a full UUID; UUID.fromString throws
        // IllegalArgumentException for malformed text, including a short form of the wrong length.
        return UUID.fromString(value);
    }

    /** The 16-bit short form of an SIG UUID, otherwise the full form. */
    public static String toShortUuid(UUID uuid) {
        if (uuid == null) {
            return "null";
        }
        String text = uuid.toString().toLowerCase();
        // Only UUIDs on the SIG base whose first four digits are zero are shortened, to characters
        // 4 to 7, so 00002902-… gives "2902". A 32-bit form with a nonzero high half stays in
        // full.
        if (text.startsWith("0000") && text.endsWith(BASE_UUID_SUFFIX)) {
            return text.substring(4, 8);
        }
        return text;
    }

    /** The characteristic of a service of the connected GATT, or null. */
    public static BluetoothGattCharacteristic find(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        // A null GATT, a service that is not found, or a characteristic that is absent all give
        // null, so the caller needs only one check.
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    /**
     * Formats a connection status as NAME(decimal), for example 0x85 gives GATT_ERROR(133). Any
     * unlisted code prints as UNKNOWN with its number.
     */
    public static String toGattConnectStatusString(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                return "SUCCESS(0)";
            case 0x08:
                return "CONN_TIMEOUT(8)";
            case 0x13:
                return "CONN_TERMINATE_PEER_USER(19)";
            case 0x16:
                return "CONN_TERMINATE_LOCAL_HOST(22)";
            case 0x22:
                return "CONN_LMP_TIMEOUT(34)";
            case 0x3E:
                return "CONN_FAIL_ESTABLISH(62)";
            case 0x85:
                return "GATT_ERROR(133)";
            case 0x100:
                return "CONN_CANCEL(256)";
            default:
                return "UNKNOWN(" + status + ")";
        }
    }

    /**
     * Uses the same NAME(decimal) form for the status of a GATT read, write or other operation.
     * The labels hard-code the numbers, and codes the switch does not list fall to UNKNOWN.
     */
    public static String toGattOperateStatusString(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                return "SUCCESS(0)";
            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                return "READ_NOT_PERMITTED(2)";
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                return "WRITE_NOT_PERMITTED(3)";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                return "INSUFFICIENT_AUTHENTICATION(5)";
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                return "REQUEST_NOT_SUPPORTED(6)";
            case BluetoothGatt.GATT_INVALID_OFFSET:
                return "INVALID_OFFSET(7)";
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                return "INVALID_ATTRIBUTE_LENGTH(13)";
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                return "INSUFFICIENT_ENCRYPTION(15)";
            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                return "CONNECTION_CONGESTED(143)";
            case BluetoothGatt.GATT_FAILURE:
                return "FAILURE(257)";
            case 0x85:
                return "GATT_ERROR(133)";
            default:
                return "UNKNOWN(" + status + ")";
        }
    }

    public static String toBtAdapterStateStr(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                return "STATE_OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "STATE_TURNING_ON";
            case BluetoothAdapter.STATE_ON:
                return "STATE_ON";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "STATE_TURNING_OFF";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }

    /**
     * Gives the reason text for a failed BLE scan in NAME(number) form, with UNKNOWN and the value
     * for unlisted codes.
     */
    public static String toScanFailedReason(int errorCode) {
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                return "ALREADY_STARTED(1)";
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                return "APPLICATION_REGISTRATION_FAILED(2)";
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                return "INTERNAL_ERROR(3)";
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                return "FEATURE_UNSUPPORTED(4)";
            default:
                return "UNKNOWN(" + errorCode + ")";
        }
    }

    /** Appends the services of the GATT with their characteristics and descriptors. */
    public static void dump(StringBuilder sb, int indent, BluetoothGatt gatt) {
        // A null GATT appends nothing, and the services come from getServices(), so only services
        // that were discovered are listed.
        if (gatt == null) {
            return;
        }
        for (BluetoothGattService service : gatt.getServices()) {
            indent(sb, indent).append("service ").append(toShortUuid(service.getUuid())).append('\n');
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // Characteristics are indented one level below their service, and their
                // descriptors one level further, through the overloads below.
                dump(sb, indent + 1, characteristic);
            }
        }
    }

    /** Appends the characteristic's UUID, properties and value, and its descriptors. */
    public static void dump(StringBuilder sb, int indent, BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return;
        }
        // Properties are printed as a hex bit mask, and the value is the locally cached one from
        // getValue(), not a fresh read.
        indent(sb, indent).append("characteristic ").append(toShortUuid(characteristic.getUuid()))
                .append(" properties:0x").append(Integer.toHexString(characteristic.getProperties()))
                .append(" value:").append(Util.toHexString(characteristic.getValue())).append('\n');
        for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
            dump(sb, indent + 1, descriptor);
        }
    }

    public static void dump(StringBuilder sb, int indent, BluetoothGattDescriptor descriptor) {
        if (descriptor == null) {
            return;
        }
        indent(sb, indent).append("descriptor ").append(toShortUuid(descriptor.getUuid()))
                .append(" value:").append(Util.toHexString(descriptor.getValue())).append('\n');
    }

    /**
     * Appends two spaces per level and returns the same builder so the caller can chain appends;
     * an indent of zero or less adds nothing.
     */
    private static StringBuilder indent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append("  ");
        }
        return sb;
    }
}
