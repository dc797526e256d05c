/*
 * Builds the BLE NFC request that carries APDU commands to the remote side, encoded as
 * MessagePack. A request built from a Content takes the Content's scene as its sequence number,
 * along with its commands and its persistent flag. The boolean constructors build command-less
 * requests used to cancel sessions. getRequestList turns one Content into the requests to send:
 * either one request, or, with batching on, several batches of which only the last carries the
 * persistent flag.
 */
package com.vivo.pay.base.secard.ble;

import android.text.TextUtils;

import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.blebiz.NfcRequest;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class BleApduRequest extends NfcRequest {
  /* 卡大数据开关分包，true 则分包  ;false 则不分包   默认不分包*/
  private static boolean batchingEnabled = false;
  private Content content;

  public BleApduRequest() {
  }

  public BleApduRequest(Content content) {
    this.content = content;
    this.sequenceNumber = content.getScene();
    // The Content's own list object is kept, not a copy.
    this.commands = content.getCommands();
    lastFlag = (byte) (content.isPersistent() ? 1 : 0);
  }

  public BleApduRequest(boolean isLast) {
    lastFlag = isLast ? (byte) 0x01 : (byte) 0;
  }

  public BleApduRequest(boolean isLast, int sessionId) {
    this(isLast);
    setSequenceNumber(sessionId);
  }

  @Override
  public int getBusinessId() {
    return 0x11;
  }

  @Override
  public int getCommandId() {
    return 0x06;
  }

  @Override
  public byte[] toPayload() {
    // The layout is an int sequence number, then an array header with the command count. Each
    // command adds a short index, the command as binary decoded from hex, the checker string (or
    // "" when empty) and an empty binary slot. The last flag byte closes it. BleApduResponse reads
    // the same per-command layout, with the result in the final binary slot.
    MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
    try {
      packer.packInt(this.sequenceNumber);
      if (commands != null && commands.size() > 0) {
        packer.packArrayHeader(commands.size());
        for (Command command : commands) {
          byte[] data = ByteUtil.toByteArray(command.getCommand());
          packer.packShort((short) command.getIndex());
          packer.packBinaryHeader(data.length);
          packer.writePayload(data);
          if (!TextUtils.isEmpty(command.getChecker())) {
            packer.packString(command.getChecker());
          } else {
            packer.packString("");
          }
          packer.packBinaryHeader(0);
        }
      } else {
        // A request with no commands, such as a cancel request, still sends an empty array, so the
        // layout stays the same.
        packer.packArrayHeader(0);
      }
      packer.packByte(lastFlag);
    } catch (IOException e) {
      // If packing fails, the error is logged and whatever was packed so far is returned.
      Logger.e("BleApduRequest", "Exception:"+e.getMessage());
    }
    return packer.toByteArray();
  }

  private int sequenceNumber;
  private List<Command> commands;
  private byte lastFlag;

  public void setSequenceNumber(int sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public List<Command> getCommands() {
    return commands;
  }

  public int getCommandCount() {
    return commands != null ? commands.size() : 0;
  }

  public void addCommand(Command command) {
    if (commands == null) {
      commands = new ArrayList<Command>();
    }
    commands.add(command);
  }

  public void setLastFlag(byte lastFlag) {
    this.lastFlag = lastFlag;
  }

  public static List<BleApduRequest> getRequestList(Content content) {
    List<Command> commands = content.getCommands();
    List<BleApduRequest> requestList = new ArrayList<BleApduRequest>();
    if(!batchingEnabled){
      // With batching off, all commands go in one request, whatever their count or size.
      BleApduRequest bleApduRequest = new BleApduRequest(content);
      requestList.add(bleApduRequest);
      return requestList;
    }
    BleApduRequest request = null;
    int commandSize = 0;
    int commandCount = 0;
    boolean createNewRequest = false;
    for (int i = 0; i < commands.size(); i++) {
      Command cmd = commands.get(i);
      commandSize += cmd.estimateSize();
      commandCount++;
      // The command that reaches a limit opens the next batch as its first entry. For example,
      // with sizes 250, 250, 250, the third brings the total to 750, so batch one holds two
      // commands and batch two starts at 250. Sixteen small commands give batches of 15 and 1. A
      // single command over 600 ends up alone in its batch.
      if (commandSize >= 600 || commandCount >= 16) {
        commandSize = cmd.estimateSize();
        commandCount = 1;
        createNewRequest = false;
      }
      if (!createNewRequest) {
        request = new BleApduRequest();
        request.setSequenceNumber(content.getScene());
        if (BleNfc.get().isAvailable()) {
          request.setContent(content);
        }
        // Every batch starts with flag 0; only the final one gets the persistent flag, after the
        // loop.
        request.setLastFlag((byte) 0);
        requestList.add(request);
        createNewRequest = true;
      }
      if (request != null) {
        request.addCommand(cmd);
      }
    }
    // With batching on and no commands, request stays null and the returned list is empty.
    if (request != null) {
      request.setLastFlag((byte) (content.isPersistent() ? 1 : 0));
    }
    return requestList;
  }

  public void setContent(Content content) {
    this.content = content;
  }
}
