/*
 * Walks the APDU commands of one card read in order and sets a numeric check value on the card
 * data when a response fails a check. A response ending 6283 or 6284 to either of two select
 * commands sets 1005 and stops the walk. When the read as a whole succeeded, every command is
 * checked. Otherwise only a command containing the AID string and ending 9000 or 61xx passes. The
 * next command, or a failed AID select, ends the walk with 1001 or -1.
 */
package com.vivo.pay.base.secard.helper;

import com.vivo.pay.base.secard.bean.CardDetailBean;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.util.DateTimeUtil;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 根据APDU响应计算北京卡的校验值
 */
public class BeiJingCardHelper {

    /**
     * Later failing checks overwrite earlier ones, so when several responses fail, the value from
     * the last one stays. If nothing fails, the check value is left as it was.
     */
    public static  void callBeijingCheckValue(Content content, CardDetailBean cardData, String response) {
        List<Command> commandList = content.getCommands();
        boolean isSuccess = content.isSucceed();
        for(Command c :commandList) {
            String result = c.getResult();
            String command = c.getCommand();
            // && binds tighter than ||, so this is (AID select ending 6283/6284) or (the other
            // select ending 6283/6284).
            if (command.contains("A00000063201010510009156000014A1")
                    && Pattern.matches(".*6283$|.*6284$", result) ||
                    command.contains("00A4000002ADFA")
                            && Pattern.matches(".*6283$|.*6284$", result)) {
                cardData.setCheckValue(1005);
                break;
            }
            // Parsed as isSuccess || (AID command && ending 9000 or 61 plus two hex digits). When
            // the whole read succeeded, every command reaches the checks below whatever its own
            // status.
            if(isSuccess
                    || command.contains("A00000063201010510009156000014A1")
                    && Pattern.matches(".*9000$|.*61[A-Fa-f0-9]{2}$", result)) {
                if("00B0950008".equalsIgnoreCase(command)){
                    // The response must begin with this fixed 16-character prefix, else 1002.
                    if (!result.startsWith("01011000FFFFFFFF")) {
                        cardData.setCheckValue(1002);
                    }
                }  else if("00B0951408".equalsIgnoreCase(command)) {
                    // Needs more than 16 characters. The first two 8-character fields are each
                    // validated as a date, and either failing sets 1003. Shorter responses are not
                    // checked at all.
                    if (result.length() > 16) {
                        if (!DateTimeUtil.isValidDate(result.substring(0, 8))) {
                            cardData.setCheckValue(1003);
                        }
                        if (!DateTimeUtil.isValidDate(result.substring(8, 16))) {
                            cardData.setCheckValue(1003);
                        }
                    }

                } else if("00B0950901".equalsIgnoreCase(command)){
                    if(!result.startsWith("01")) {
                        cardData.setCheckValue(1004);
                    }

                } else if("00B2011414".equalsIgnoreCase(command)){
                    if(result.length() > 8) {
                        // Characters 4 and 5, the third byte of the hex text, must be 01 or 06.
                        // For example "0A0B06..." passes and "0A0B02..." sets 1006.
                        String version = result.substring(4,6);
                        if (!version.equals("01")
                                && !version.equals("06") ) {
                            cardData.setCheckValue(1006);
                        }
                    }
                }
                // A passing command moves on to the next one; only the two failure branches below
                // stop the walk.
                continue;

            } else if(command.contains("A00000063201010510009156000014A1") && !Pattern.matches(".*9000$|.*61[A-Fa-f0-9]{2}$", result)) {//AID选文失败
                cardData.setCheckValue(-1);
            } else {//不确定选文失败原因
                // Reached by any other command while the read as a whole failed, including the
                // command right after a passing AID select.
                cardData.setCheckValue(1001);
            }

            break;
        }
    }
}
