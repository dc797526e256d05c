/*
 * Reads a card's transaction log. It takes the APDU script set up for this aid as a type 1 parser.
 * Once the responses are filled in, it turns each one into a CardTransactionBean. The parser's
 * items named amount, datetime, datetimelite and type hold "start,end" character offsets into each
 * hex response string, and amount, date and status are cut from those offsets. Commands starting
 * with 00A4 or 0020, bare status replies and responses failing their checks are skipped, so only
 * record responses yield beans.
 */
package com.vivo.pay.base.secard.biz;

import android.text.TextUtils;

import com.vivo.pay.base.secard.bean.CardParser;
import com.vivo.pay.base.secard.bean.CardParserItem;
import com.vivo.pay.base.secard.bean.CardTransactionBean;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 交易查询
 */
public class CardTransationQuery extends BaseApduCall {
  private String aid = null;

  public CardTransationQuery(String aid) {
    this.aid = aid;
  }

  @Override
  protected Content buildContent() {
    Content content = CardXmlParser.get().getOneTypeContent(aid);
    // The scene becomes the BLE request's sequence number. Persistent makes the last BLE request
    // carry flag 1.
    content.setScene(3);
    content.setPersistent(true);
    return content;
  }

  @Override
  protected Object parseResult(Content content) {
    return parseTransactions(content);
  }

  /*处理交易流水回复*/
  protected List<CardTransactionBean> parseTransactions(Content content) {
    CardParser cardParser = CardXmlParser.get().getOneTypeParser(aid);
    List<CardTransactionBean> trans = new ArrayList<CardTransactionBean>();
    List<Command> listCommand = content.getCommands();
    CardParserItem cpAmount = null;
    CardParserItem cpDatetime = null;
    CardParserItem cpDatetimelite = null;
    CardParserItem cpType = null;
    List<CardParserItem> items = cardParser.getItems();
    for (CardParserItem item : items) {
      String itemName = item.getName();
      if ("amount".equalsIgnoreCase(itemName)) {
        cpAmount = item;
      } else if ("datetime".equalsIgnoreCase(itemName)) {
        cpDatetime = item;
      } else if ("datetimelite".equalsIgnoreCase(itemName)) {
        cpDatetimelite = item;
      } else if ("type".equalsIgnoreCase(itemName)) {
        cpType = item;
      }
    }

    int commandIndex = -1;
    for (Command command : listCommand) {
      commandIndex++;
      String result = command.getResult();
      String cmd = command.getCommand();

      // A result such as 9000 or 90 reduces to "9" once its zeros are removed, so bare status
      // words with no record data are dropped here; commandIndex still counts them.
      if (cmd.startsWith("00A4") || cmd.startsWith("0020") || "9".equalsIgnoreCase(result.replaceAll("0", ""))) {
        continue;
      }
      CardTransactionBean transactionBean = new CardTransactionBean();
      // The amount, datetime and type items are dereferenced without null checks, so the card's
      // parser config must define all three.
      String location = cpAmount.getLocation();
      String[] locations;
      String typeLocation;
      locations = location.split(",");

      // check result
      if (TextUtils.isEmpty(result) || !Pattern.matches(command.getChecker(), result) || !Pattern.matches(".*9000$", result)) {
        continue;
      }
      // With location "0,8", the first eight hex characters become four bytes, which
      // ByteUtil.toInt reads from offset 0 over four bytes; the int is stored as a decimal string.
      transactionBean.setAmount(Integer.toString(ByteUtil.toInt(ByteUtil.toByteArray(result.substring(Integer.parseInt(locations[0]), Integer.parseInt(locations[1]))), 0, 4)));
      if (cpDatetimelite != null) {
        locations = cpDatetimelite.getLocation().split(",");
        // A datetimelite location has an optional third field, a regex matched against this
        // command's position. For example, "10,20,[3-5]" applies only to commands 3 to 5. Every
        // other command, and a lite item without that field, falls back to the datetime offsets.
        if (locations.length <= 2 || !Pattern.matches(locations[2], commandIndex + "")) {
          locations = cpDatetime.getLocation().split(",");
        }
      } else {
        locations = cpDatetime.getLocation().split(",");
      }
      transactionBean.setDate(result.substring(Integer.parseInt(locations[0]), Integer.parseInt(locations[1])));
      transactionBean.setRemark("0");
      typeLocation = cpType.getLocation();
      locations = typeLocation.split(",");

      String sType = result.substring(Integer.parseInt(locations[0]), Integer.parseInt(locations[1]));

      // 处理交易类型
      if (sType.matches("10|02|01")) {
        sType = "1";
      } else if (sType.matches("11|09|06|05|0A")) {
        sType = "2";
      }

      transactionBean.setStatus(sType);
      trans.add(transactionBean);
    }
    return trans;
  }
}
