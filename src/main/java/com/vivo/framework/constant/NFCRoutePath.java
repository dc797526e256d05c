/*
 * Declares a tree of nested interfaces intended to hold route-path constants; none of them
 * declares a constant.
 */
package com.vivo.framework.constant;

public interface NFCRoutePath {

    /**
     * Interfaces nested in an interface are implicitly public and static, so these are reached as
     * NFCRoutePath.App and so on.
     */
    interface App {

    }

    interface WebActivity {

    }

    /*------------公共支付相关--------------------*/
    interface BankCard {

    }

    interface Pay {

    }

    interface PaySdk {

    }

    /*------------生活缴费组件--------------------*/

    interface LivingPayment {

    }

    interface Loan {

    }

    /*------------个人中心------------------------*/
    interface PersonCenter {

    }

    /*------------人脸识别------------------------*/
    interface FACE {

        /**
         * Nested one level deeper, reached as NFCRoutePath.FACE.PARAM.
         */
        interface PARAM {
        }
    }

    /*------------NFC Mifare------------------------*/
    interface NFCMIFARE {

    }

    /*------------NFC BUS------------------------*/
    interface NFCBUS {

    }


    /*------------NFC EID------------------------*/
    interface NFCEID {

    }

    /*------------NFC Swing ---------------------*/
    interface NFCSWING {

    }
}
