/*
 * Response command ids for several businesses, each built by passing a request number to
 * Message.resCmdId. The lists restart at 0x01, so FIRST_CMD_1, SECOND_CMD_1, THIRD_CMD_1 and
 * RESP_CMD_ADD_MUSIC hold the same value, as do the other constants with the same number. A
 * command id alone cannot tell these businesses apart, so a check against one of these constants
 * also needs the business id. The class is marked deprecated.
 */
package com.vivo.health.lib.ble.api;

import com.vivo.health.lib.ble.api.message.Message;

@Deprecated
public class Constants {
  public static final int FIRST_CMD_1 = Message.resCmdId(0x01);
  public static final int FIRST_CMD_2 = Message.resCmdId(0x02);
  public static final int FIRST_CMD_3 = Message.resCmdId(0x03);
  public static final int FIRST_CMD_4 = Message.resCmdId(0x04);

  /** Responses of business 1 (account): auth, bind, OS info and key, to requests 1 to 4. */
  public static final int c_auth = FIRST_CMD_1;
  public static final int c_bind = FIRST_CMD_2;
  public static final int c_os = FIRST_CMD_3;
  public static final int c_key = FIRST_CMD_4;

  public static final int SECOND_CMD_1 = Message.resCmdId(0x01);
  public static final int SECOND_CMD_2 = Message.resCmdId(0x02);
  public static final int SECOND_CMD_3 = Message.resCmdId(0x03);

  public static final int THIRD_CMD_1 = Message.resCmdId(0x01);
  public static final int THIRD_CMD_2 = Message.resCmdId(0x02);
  public static final int THIRD_CMD_3 =Message.resCmdId(0x03);
  public static final int THIRD_CMD_4 =Message.resCmdId(0x04);

  /** Responses of business 5 (music): add, delete and sync, to requests 1 to 3. */
  public static final int RESP_CMD_ADD_MUSIC = Message.resCmdId(0x01);
  public static final int RESP_CMD_DELETE_MUSIC = Message.resCmdId(0x02);
  public static final int RESP_CMD_SYNC_MUSIC = Message.resCmdId(0x03);
}
