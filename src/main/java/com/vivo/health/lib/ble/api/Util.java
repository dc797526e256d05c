/*
 * Builds human-readable debug strings for Bluetooth identifiers, connection and profile states,
 * and MessagePack payloads. For a payload, msgpackStr prints the whole buffer in hex and then
 * hands each top-level value to appendMsgpackValue. That method recurses through arrays and maps
 * and works out each value's byte span from its format. The value is decoded through the
 * MessageUnpacker, while a shared one-element offset array tracks where that value sits in the raw
 * buffer. The two cursors advance separately, so each case must consume exactly as many bytes from
 * the unpacker as it adds to the offset.
 */
package com.vivo.health.lib.ble.api;

import android.bluetooth.BluetoothProfile;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.msgpack.core.ExtensionTypeHeader;
import org.msgpack.core.MessageFormat;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ValueType;

public class Util {
    /**
     * Pads the hex form to an even digit count so it reads as whole bytes, then appends the
     * decimal value; for example 10 gives "a", padded to "0x0a(10)". Negative ids produce eight
     * hex digits, which are already even.
     */
    public static String bIdStr(int bId){
        String rst= Integer.toHexString(bId);
        if(rst.length()%2!=0){
            rst="0"+rst;
        }
        return "0x"+ rst +"("+bId+")";
    }

    /**
     * Uses the same formatting as bIdStr; for example 300 gives "12c", padded to "0x012c(300)".
     */
    public static String cIdStr(int cId){
        String rst= Integer.toHexString(cId);
        if(rst.length()%2!=0){
            rst="0"+rst;
        }
        return "0x"+ rst +"("+cId+")";
    }

    /**
     * Only the codes 1, 0, -1 and -2 get a name; any other code keeps "unknown state". The raw
     * code is always appended in brackets, so -2 yields "STATE_DISCONNECTED[-2]".
     */
    public static String toConnectionStateStr(int state){
        String ret="unknown state";
        switch (state){
            case 1:
                ret="STATE_CONNECTING";
                break;
            case 0:
                ret="STATE_CONNECTED";
                break;
            case -1:
                ret="STATE_DISCONNECTING";
                break;
            case -2:
                ret="STATE_DISCONNECTED";
                break;
        }

        return ret+"["+state+"]";
    }

    /**
     * The output starts with a newline, the hex dump of the whole buffer and another newline,
     * followed by one indented block per top-level value, starting at two spaces.
     */
    public static String msgpackStr(byte[] bytes){

        StringBuilder b=new StringBuilder();
        try {
            b.append("\n"+com.vivo.health.lib.ble.util.Util.toHexString(bytes));
            b.append("\n");
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes);
            // The position is held in a one-element array so that every recursive call reads and
            // advances the same offset.
            int[] offset={0};
            while (unpacker.hasNext()){
                appendMsgpackValue(b,unpacker,bytes,offset,2);
            }

        }catch (Error error){
            error.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return b.toString();
    }

    static void appendIndent(StringBuilder b,int indent){
        for(int i=0;i<indent;i++)
            b.append(" ");
    }


    /**
     * Dumps one value and all of its nested children. Each dumped value prints the raw bytes of
     * its span, shown as "(start end]", and then its decoded value. On return, offsetWrapper[0]
     * points just past the value in bytes. The method does nothing if the unpacker has no more
     * input.
     */
    static void appendMsgpackValue(StringBuilder b, MessageUnpacker unpacker, byte[] bytes, int[] offsetWrapper, int indent) throws IOException {


        // This is the start of the current value. Composite cases advance it past their header
        // before their children move the shared offset on.
        int offset=offsetWrapper[0];
        if(unpacker.hasNext()){
            MessageFormat format=null;
            format=unpacker.getNextFormat();
            ValueType type= format.getValueType();
            switch (type){
                case BOOLEAN:
                    boolean bBoolean=unpacker.unpackBoolean();
                    // A boolean is a single tag byte, with true and false encoded in the tag
                    // itself.
                    int eBoolean=offset+1;
                    byte[] boolByes= Arrays.copyOfRange(bytes,offset,eBoolean);
                    appendIndent(b,indent);
                    b.append("boolBytes:"+com.vivo.health.lib.ble.util.Util.toHexString(boolByes));
                    b.append(" ("+offset+" "+eBoolean+"]");
                    b.append("\n");


                    appendIndent(b,indent);
                    b.append("boolValue: "+(bBoolean?"true":"false"));
                    b.append("\n");

                    offsetWrapper[0]=eBoolean;
                    break;
                case NIL:
                    // Nil is also a single tag byte, so the span is offset to offset+1.
                    unpacker.unpackNil();

                    int eNill=offset+1;
                    byte[] nillBytes= Arrays.copyOfRange(bytes,offset,eNill);
                    appendIndent(b,indent);


                    b.append("nillBytes:"+com.vivo.health.lib.ble.util.Util.toHexString(nillBytes));
                    b.append(" ("+offset+" "+eNill+"]");
                    b.append("\n");

                    appendIndent(b,indent);
                    b.append("value    : NULL");
                    b.append("\n");

                    offsetWrapper[0]=eNill;
                    break;
                case INTEGER:
                    // The integer width depends on the exact format, not on the value type, so
                    // each format gets its own span length.
                    switch (format){
                        case NEGFIXINT:{
                            int negfixint=unpacker.unpackInt();
                            // In fixints the value is packed into the tag byte, so the whole value
                            // is one byte.
                            int e=offset+1;

                            byte[] negfixintByes= Arrays.copyOfRange(bytes,offset,e);

                            appendIndent(b,indent);
                            b.append("negFixIntBytes:"+com.vivo.health.lib.ble.util.Util.toHexString(negfixintByes));
                            b.append(" ("+offset+" "+e+"]");
                            b.append("\n");

                            appendIndent(b,indent);
                            b.append("negFixIntValue: "+negfixint);
                            b.append("\n");

                            offsetWrapper[0]=e;
                            break;
                        }
                        case POSFIXINT:{
                            int posfixInt=unpacker.unpackInt();
                            int e=offset+1;

                            byte[] posFixIntByes= Arrays.copyOfRange(bytes,offset,e);

                            appendIndent(b,indent);
                            b.append("posFixIntBytes:"+com.vivo.health.lib.ble.util.Util.toHexString(posFixIntByes));
                            b.append(" ("+offset+" "+e+"]");
                            b.append("\n");

                            appendIndent(b,indent);
                            b.append("posFixIntValue: "+posfixInt);
                            b.append("\n");

                            offsetWrapper[0]=e;
                            break;
                        }
                        case INT8:{
                            int value=unpacker.unpackInt();
                            // A one-byte tag is followed by one data byte, giving two bytes in
                            // total.
                            int e=offset+2;

                            byte[] bytes_= Arrays.copyOfRange(bytes,offset,e);

                            appendIndent(b,indent);
                            b.append("int8Bytes:"+com.vivo.health.lib.ble.util.Util.toHexString(bytes_));
                            b.append(" ("+offset+" "+e+"]");
                            b.append("\n");

                            appendIndent(b,indent);
                            b.append("int8Value: "+value);
                            b.append("\n");

                            offsetWrapper[0]=e;
                            break;
                        }
                        case UINT8:{
                            int value=unpacker.unpackInt();
                            int e=offset+2;

                            byte[] bytes_= Arrays.copyOfRange(bytes,offset,e);

                            appendIndent(b,indent);
                            b.append("uInt8Bytes:"+com.vivo.health.lib.ble.util.Util.toHexString(bytes_));
                            b.append(" ("+offset+" "+e+"]");
                            b.append("\n");

                            appendIndent(b,indent);
                            b.append("uInt8Value: "+value);
                            b.append("\n");

                            offsetWrapper[0]=e;
                            break;
                        }
                        case INT16:{
                            int value=unpacker.unpackInt();
                            // A tag is followed by a two-byte big-endian value.
                            int e=offset+3;

                            byte[] bytes_= Arrays.copyOfRange(bytes,offset,e);

                            appendIndent(b,indent);
                            b.append("int16Bytes:"+com.vivo.health.lib.ble.util.Util.toHexString(bytes_));
                            b.append(" ("+offset+" "+e+"]");
                            b.append("\n");

                            appendIndent(b,indent);
                            b.append("int16Value: "+value);
                            b.append("\n");

                            offsetWrapper[0]=e;
                            break;
                        }
                        case UINT16:{
                            int value=unpacker.unpackInt();
                            int e=offset+3;

                            byte[] bytes_= Arrays.copyOfRange(bytes,offset,e);

                            appendIndent(b,indent);
                            b.append("uInt16Bytes:"+com.vivo.health.lib.ble.util.Util.toHexString(bytes_));
                            b.append(" ("+offset+" "+e+"]");
                            b.append("\n");

                            appendIndent(b,indent);
                            b.append("uInt16Value: "+value);
                            b.append("\n");

                            offsetWrapper[0]=e;
                            break;
                        }
                        case INT32:{
                            int value=unpacker.unpackInt();
                            // A tag is followed by four data bytes, giving five bytes in total.
                            int e=offset+5;

                            byte[] bytes_= Arrays.copyOfRange(bytes,offset,e);

                            appendIndent(b,indent);
                            b.append("int32Bytes:"+com.vivo.health.lib.ble.util.Util.toHexString(bytes_));
                            b.append(" ("+offset+" "+e+"]");
                            b.append("\n");

                            appendIndent(b,indent);
                            b.append("int32Value: "+value);
                            b.append("\n");

                            offsetWrapper[0]=e;
                            break;
                        }
                        case UINT32:{
                            // This is read as a long because uint32 values above Integer.MAX_VALUE
                            // do not fit in an int.
                            long value=unpacker.unpackLong();
                            int e=offset+5;

                            byte[] bytes_= Arrays.copyOfRange(bytes,offset,e);

                            appendIndent(b,indent);
                            b.append("uInt32Bytes:"+com.vivo.health.lib.ble.util.Util.toHexString(bytes_));
                            b.append(" ("+offset+" "+e+"]");
                            b.append("\n");

                            appendIndent(b,indent);
                            b.append("uInt32Value: "+value);
                            b.append("\n");

                            offsetWrapper[0]=e;
                            break;
                        }
                        default:{
                            // Only INT64 and UINT64 remain here, each a tag byte plus 8 bytes.
                            BigInteger value=unpacker.unpackBigInteger();
                            int e=offset+9;

                            byte[] bytes_= Arrays.copyOfRange(bytes,offset,e);

                            appendIndent(b,indent);
                            b.append("int64Bytes:"+com.vivo.health.lib.ble.util.Util.toHexString(bytes_));
                            b.append(" ("+offset+" "+e+"]");
                            b.append("\n");

                            appendIndent(b,indent);
                            b.append("int64Value: "+value);
                            b.append("\n");

                            offsetWrapper[0]=e;
                        }
                    }

                    break;
                case FLOAT:
                    double value=unpacker.unpackDouble();
                    // The value is consumed to keep the unpacker in step, and the offset then
                    // skips a tag plus 4 bytes for FLOAT32 or a tag plus 8 bytes for FLOAT64.
                    offsetWrapper[0]=offset+(format==MessageFormat.FLOAT32?5:9);
                    break;
                case BINARY:{
                    // The header size is derived from the payload length: 2 bytes up to 255, 3
                    // bytes up to 65535, otherwise 5. This assumes the encoder used the smallest
                    // header that fits.
                    int payloadLength= unpacker.unpackBinaryHeader();

                    int extraByteCount=0;
                    if(payloadLength<=0xff){
                        extraByteCount=2;
                    }else if(payloadLength<=0xffff){
                        extraByteCount=3;
                    }else {
                        extraByteCount=5;
                    }

                    byte[] bytes_=new byte[payloadLength];

                    // The payload must be read out, or the unpacker would still be positioned
                    // inside it when the next value is decoded.
                    unpacker.readPayload(bytes_);

                    // For a 4-byte payload the span is offset to offset+6, covering the tag, the
                    // length byte and the payload.
                    int end=offset+payloadLength+extraByteCount;
                    byte[] bytes2_= Arrays.copyOfRange(bytes,offset,end);

                    appendIndent(b,indent);
                    b.append("binBytes:"+com.vivo.health.lib.ble.util.Util.toHexString(bytes2_));
                    b.append(" ("+offset+" "+end+"]");
                    b.append("\n");

                    appendIndent(b,indent);
                    b.append("binValue: "+com.vivo.health.lib.ble.util.Util.toHexString(bytes_));
                    b.append("\n");


                    offsetWrapper[0]=end;
                    break;
                }
                case STRING:{
                    // The header size comes from the UTF-8 byte count rather than the character
                    // count. With the minimal encoding, up to 31 bytes use fixstr (1 byte), up to
                    // 255 use str8 (2), up to 65535 use str16 (3), and anything larger uses str32
                    // (5).
                    String v=unpacker.unpackString();
                    //按UTF-8字节数计算，中文字符utf-8格式占用3个字节
                    int nb=v.getBytes(StandardCharsets.UTF_8).length;
                    int len=nb;
                    if(nb<=31){//当业务数据小于等于31个字节时，sDataHeader长度为1，大于等于32字节小于等于255字节时，sDataHeader占用2个字节，bDataHeader占用3个字节‘
                        len+=1;
                    }else if(nb<=255){
                        len+=2;
                    }else if(nb<=65535){
                        len+=3;
                    }else if(nb<=0xfffffffeL){
                        len+=5;
                    }else{
                        len=0;
                    }
                    // For example, "abc" is 3 bytes, so len is 4 and the span is offset to
                    // offset+4.
                    int end=offset+len;
                    byte[] bytes_= Arrays.copyOfRange(bytes,offset,end);

                    appendIndent(b,indent);
                    b.append("stringBytes:"+com.vivo.health.lib.ble.util.Util.toHexString(bytes_));
                    b.append(" ("+offset+" "+end+"]");
                    b.append("\n");

                    appendIndent(b,indent);
                    b.append("stringValue: "+v);
                    b.append("\n");

                    offsetWrapper[0]=end;
                    break;
                }
                case ARRAY:{
                    // The header is printed first, followed by each element indented two more
                    // spaces.
                    int arrayLength=unpacker.unpackArrayHeader();
                    // Header size is 1 byte for up to 15 elements and 3 bytes up to 0xffff,
                    // otherwise it is 5 bytes.
                    int lengthArrayHeader=5;
                    if(arrayLength<=15){
                        lengthArrayHeader=1;
                    }else if(arrayLength<=0xffff){
                        lengthArrayHeader=3;
                    }else if(arrayLength>0xfffffffeL){
                        lengthArrayHeader=0;
                    }

                    // The offset moves past the header before the header bytes are sliced. That is
                    // why the slice and the printed range count backwards from the new offset.
                    offset+=lengthArrayHeader;
                    offsetWrapper[0]=offset;

                    byte[] arrayHeaderBytes=Arrays.copyOfRange(bytes,offset-lengthArrayHeader,offset);
                    appendIndent(b,indent);
                    b.append("arrayHeaderBytes:"+com.vivo.health.lib.ble.util.Util.toHexString(arrayHeaderBytes));
                    b.append(" ("+(offset-lengthArrayHeader)+" "+offset+"]");
                    b.append("\n");

                    appendIndent(b,indent);
                    b.append("arrayHeaderValue: "+arrayLength);
                    b.append("\n");

                    appendIndent(b,indent);
                    b.append("arrayHeaderLength: "+lengthArrayHeader);
                    b.append("\n");

                    // Each element is dumped recursively through the shared offset, so after the
                    // loop it points just past the last element.
                    for(int i=0;i<arrayLength;i++){
                        appendMsgpackValue(b,unpacker,bytes,offsetWrapper,indent+2);
                    }

                    break;
                }
                case MAP:{
                    int mapLength=unpacker.unpackMapHeader();
                    // The map header is 1 byte for fixmap, 3 for map16 and 5 for map32; each entry
                    // is then dumped as its key followed by its value.
                    offsetWrapper[0]=offset+(format==MessageFormat.FIXMAP?1:format==MessageFormat.MAP16?3:5);
                    for(int i=0;i<mapLength;i++){
                        appendMsgpackValue(b,unpacker,bytes,offsetWrapper,indent+2);
                        appendMsgpackValue(b,unpacker,bytes,offsetWrapper,indent+2);
                    }
                    break;
                }
                case EXTENSION:
                    // The payload is read out to keep the unpacker aligned, although only the byte
                    // span is recorded.
                    ExtensionTypeHeader header= unpacker.unpackExtensionTypeHeader();
                    byte[] extensionBytes=new byte[header.getLength()];
                    unpacker.readPayload(extensionBytes);
                    // The header length is 3 for ext8 (tag, length and type), 4 for ext16 and 6
                    // for ext32. Every other extension format here, which means the fixext ones,
                    // has a 2-byte header of tag and type. The payload length is then added, so
                    // fixext4 spans 2+4=6 bytes.
                    offsetWrapper[0]=offset+(format==MessageFormat.EXT8?3:format==MessageFormat.EXT16?4:format==MessageFormat.EXT32?6:2)+header.getLength();
                    break;
            }
        }
    }

    /**
     * Maps the platform profile state constants to their names. Unlike toConnectionStateStr, a
     * known state gets no numeric suffix; only an unknown state shows its value in brackets.
     */
    public static final String toBtProfileStateString(int state){
        String rst="unknown state["+state+"]";
        switch (state){
            case BluetoothProfile.STATE_DISCONNECTED:
                rst="STATE_DISCONNECTED";
                break;
            case BluetoothProfile.STATE_CONNECTING:
                rst="STATE_CONNECTING";
                break;
            case BluetoothProfile.STATE_CONNECTED:
                rst="STATE_CONNECTED";
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                rst="STATE_DISCONNECTING";
                break;
            // This code is not a platform profile state, but it gets its own label here.
            case 1001:
                rst = "X-SERVICE_DISCOVERED";
                break;
        }
        return rst;
    }
}
