/*
 * Decodes the remote side's MessagePack answer to a BleApduRequest into a Content. Each entry
 * mirrors the request layout: a short index, the echoed command bytes, the checker string and a
 * binary result, which is stored as hex on a new Command. A short status code follows the entries,
 * and status 0 marks the Content as succeeded.
 */
package com.vivo.pay.base.secard.ble;

import com.vivo.pay.base.blebiz.NfcResponse;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class BleApduResponse extends NfcResponse {
  private Content content;

  public Content getContent() {
    return content;
  }

  private List<Command> commands;
  private short statusCode;

  @Override
  public void parsePayload(byte[] payload) {
    int payloadLen = payload.length;
    MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payloadLen);
    try {
      int size = unpacker.unpackArrayHeader();
      // With an empty array, commands stays null, so the Content carries null commands while the
      // status is still read.
      if (size > 0) {
        commands = new ArrayList<Command>();
        for (int i = 0; i < size; i++) {
          Command command = new Command();
          short idx = unpacker.unpackShort();
          command.setIndex(idx);
          // skip the echoed command bytes and checker
          int cmdLen = unpacker.unpackBinaryHeader();
          if (cmdLen > 0) {
            unpacker.readPayload(cmdLen);
          }
          unpacker.unpackString();
          int resultLen = unpacker.unpackBinaryHeader();
          byte[] resultRaw = unpacker.readPayload(resultLen);
          String result = ByteUtil.toHexString(resultRaw);
          command.setResult(result);
          commands.add(command);
        }
      }
      statusCode = unpacker.unpackShort();
      // If decoding throws before this point, the error is only logged and no Content is built
      // here.
      content = new Content();
      content.setCommands(commands);
      content.setSucceed((statusCode == 0));
    } catch (IOException e) {
      Logger.e("BleApduResponse", "Exception:"+e.getMessage());
    }
  }

  @Override
  public int getCommandId() {
    return 0x86;
  }
}
