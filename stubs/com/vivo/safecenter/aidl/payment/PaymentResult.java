// Stand-in for the phone security centre's payment-scan service (com.vivo.safecenter, not served by
// any registry): the result one scan item reports. Only the members this project uses.
package com.vivo.safecenter.aidl.payment;

public class PaymentResult {

    /**
     * The scan item (1 to 6 Wi-Fi, 11 to 14 system, 21 to 23 messages, 31 and 32 apps).
     */
    public int id;

    /**
     * The error code: the scan item that found the risk.
     */
    public int code;

    private final int type;
    private final int status;
    private final int riskCount;
    private final String message;

    /**
     * @param type      the group of the item: 1 Wi-Fi, 2 system, 3 messages, 4 apps
     * @param itemType  the scan item
     * @param status    0 when the item found a risk
     * @param riskCount how many risks (or how strong a suggestion) the item found
     * @param message   text of the item, e.g. the Wi-Fi name
     */
    public PaymentResult(int type, int itemType, int status, int riskCount, String message) {
        this.type = type;
        this.id = itemType;
        this.code = itemType;
        this.status = status;
        this.riskCount = riskCount;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public int getItemType() {
        return id;
    }

    public int getErrorCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public int getRiskCount() {
        return riskCount;
    }

    /**
     * Above 0 when the risk is worth showing to the user.
     */
    public int getRiskLevel() {
        return riskCount;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PaymentResult{type=" + type + ", id=" + id + ", code=" + code + ", status=" + status
                + ", riskCount=" + riskCount + ", message=" + message + "}";
    }
}
