/*
 * Encodes objects to MessagePack by reflection and decodes them back into a given class. For a
 * class marked MsgPackData, the public fields carrying MsgPackFieldOrder are written one after
 * another in ascending order, with no map or array header around them, so decoding must use the
 * same class to know how many values to read. When such an object sits inside another one, a
 * collection or an array, its fields are first packed into a separate buffer and written as one
 * binary value, and unpackObject with isPackData true reads that wrapper back. pack and unPack
 * catch every failure and return null.
 */
package com.vivo.health.lib.ble.impl;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.util.Log;
import com.vivo.health.lib.ble.util.Util;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class Msgpack {
    private static final String TAG = "Msgpack";

    /**
     * Any Exception or Error while packing, including the unsupported type errors thrown below, is
     * printed and null is returned.
     */
    public static byte[] pack(Object object) {
        byte[] buffer = null;

        try {
            buffer = packToBytes(false, object);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        Log.d(TAG, "pack object  :" + object);
        Log.d(TAG, "pack bytes   :" + Util.toHexString(buffer));
        return buffer;
    }

    /**
     * A fresh packer per call means the bytes hold only this one value, ready to be appended raw
     * with addPayload.
     */
    private static byte[] packToBytes(boolean isPackData, Object object) {
        MessageBufferPacker pack = MessagePack.newDefaultBufferPacker();

        packObject2(isPackData, object, pack);

        return pack.toByteArray();
    }

    private static void packObject2(boolean isPackData, Object object, MessagePacker pack) {
        Class<?> clz = object == null ? null : object.getClass();

        try {
            if (object == null) {
                pack.packNil();
            } else if (object instanceof Boolean) {
                pack.packBoolean((Boolean)object);
            } else if (object instanceof Byte) {
                pack.packByte((Byte)object);
            } else if (object instanceof Short) {
                pack.packShort((Short)object);
            } else if (object instanceof Integer) {
                pack.packInt((Integer)object);
            } else if (object instanceof Float) {
                pack.packFloat((Float)object);
            } else if (object instanceof Long) {
                pack.packLong((Long)object);
            } else if (object instanceof String) {
                pack.packString((String)object);
            } else if (object instanceof byte[]) {
                // A top-level byte[] is written as a MessagePack bin value: its length header
                // followed by the raw bytes.
                pack.packBinaryHeader(((byte[])object).length);
                pack.addPayload((byte[])object);
            } else if (clz.isAnnotationPresent(MsgPackData.class)) {
                // With isPackData false the fields go straight into the caller's stream, so three
                // fields become three consecutive MessagePack values with nothing to mark where
                // the object ends.
                if (!isPackData) {
                    Field[] fields = filterAnnotatedFields(clz.getFields());
                    fields = sortFieldsByOrder(fields);

                    for (Field field : fields) {
                        packField2(pack, object, field);
                    }
                } else {
                    // With isPackData true the fields are packed separately and wrapped: a 3-byte
                    // field encoding is written as bin header 0xc4 0x03 followed by those 3 bytes.
                    MessageBufferPacker subPacker = MessagePack.newDefaultBufferPacker();

                    Field[] fields = filterAnnotatedFields(clz.getFields());
                    fields = sortFieldsByOrder(fields);

                    for (Field field : fields) {
                        packField2(subPacker, object, field);
                    }

                    byte[] payload = subPacker.toByteArray();
                    pack.packBinaryHeader(payload.length);
                    pack.addPayload(payload);
                }
            } else {
                // Types such as Double or Character land here; the exception is not an
                // IOException, so it escapes to pack, which returns null.
                throw new RuntimeException("unsupported type:" + clz);
            }
        } catch (IOException e) {
            Log.w(TAG, "catch exception in packObject() e:" + e);
        }
    }

    private static void packField2(MessagePacker pack, Object object, Field field) {
        Class<?> clz = field.getType();

        try {

            // Primitive fields come back boxed from Field.get, which is why each branch below
            // casts to the wrapper type.
            Object value = field.get(object);

            // A null Collection is written as an empty array header, while a null value of any
            // other type is written as nil.
            if (value == null && !Collection.class.isAssignableFrom(clz)) {
                pack.packNil();
            } else if (clz.equals(byte.class)) {
                pack.packByte((Byte) value);
            } else if (clz.equals(boolean.class)) {
                pack.packBoolean((Boolean)value);
            } else if (clz.equals(short.class)) {
                pack.packShort((Short)value);
            } else if (clz.equals(int.class)) {
                pack.packInt((Integer)value);
            } else if (clz.equals(long.class)) {
                pack.packLong((Long)value);
            } else if (clz.equals(float.class)) {
                pack.packFloat((Float)value);
            } else if (clz.equals(String.class)) {
                pack.packString((String)value);
            } else if (clz.isAnnotationPresent(MsgPackData.class)) {
                // A nested annotated field is encoded through the top-level pack, then wrapped in
                // a bin value, which matches the isPackData true form read back by unpackField.
                byte[] buffer = pack(value);
                pack.packBinaryHeader(buffer.length);
                pack.addPayload(buffer);
            } else if (Collection.class.isAssignableFrom(clz)) {
                if (value == null) {
                    pack.packArrayHeader(0);
                } else {
                    Type type = field.getGenericType();
                    Class<?> subClz = (Class<?>)(((ParameterizedType)type).getActualTypeArguments()[0]);

                    Iterator<?> iterator = ((Collection)value).iterator();

                    List<byte[]> datas = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Object subValue = iterator.next();
                        // Each element is packed on its own with isPackData true, so annotated
                        // elements become bin values while numbers and strings stay plain; for
                        // List<Integer> [1, 2] the output is 0x92, 0x01, 0x02.
                        datas.add(packToBytes(true, subValue));
                    }

                    pack.packArrayHeader(datas.size());

                    for (byte[] data : datas) {
                        pack.addPayload(data);
                    }
                }
            } else if (clz.isArray()) {
                if (value == null) {
                    pack.packNil();
                } else {
                    int n = Array.getLength(value);

                    List<byte[]> datas = new ArrayList<>();
                    for (int i = 0; i < n; i++) {
                        Object subValue = Array.get(value, i);
                        datas.add(packToBytes(true, subValue));
                    }

                    pack.packArrayHeader(n);

                    for (byte[] data : datas) {
                        pack.addPayload(data);
                    }
                }
            } else {
                // Only IllegalAccessException and IOException are caught here, so this exception
                // reaches pack and makes it return null.
                throw new RuntimeException("unsupported type:" + clz);
            }
        } catch (IllegalAccessException | IOException e) {
            Log.w(TAG, "catch exception in packField() e:" + e);
        }
    }

    /**
     * The buffer is decoded in the top-level form, fields without a wrapper; any failure yields
     * null, and the cast to T is unchecked.
     */
    public static <T> T unPack(byte[] buffer, Class<T> clz) {
        T object= null;
        try {
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buffer);
            object= (T)unpackObject(false, unpacker, clz);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        Log.d(TAG, "unpack bytes :" + Util.toHexString(buffer));
        Log.d(TAG, "unpack object:" + object);

        return object;
    }

    public static Object unpackObject(boolean isPackData, MessageUnpacker unpacker, Class<?> clz) {
        Object object = null;

        String name = null;

        try {
            name = clz.getSimpleName();

            // The placeholder is chosen by simple class name, ignoring case, so a primitive class
            // such as int or short and its wrapper take the same branch; its type then picks the
            // unpack call below.
            if (name.equalsIgnoreCase("Integer") || name.equalsIgnoreCase("int")) {
                object = new Integer(0);
            } else if (name.equalsIgnoreCase("Short")) {
                object = new Short((short)0);
            } else if (name.equalsIgnoreCase("Byte")) {
                object = new Byte((byte)0);
            } else if (name.equalsIgnoreCase("Float")) {
                object = new Float(0);
            } else if (name.equalsIgnoreCase("Long")) {
                object = new Long(0);
            } else if (name.equalsIgnoreCase("Boolean")) {
                object = new Boolean(false);
            } else if (name.equalsIgnoreCase("String")) {
                object = new String();
            } else {
                // Every other class needs a no-argument constructor reachable by newInstance; if
                // that fails the error is rethrown below with the read offset.
                object = clz.newInstance();
            }

            if (object instanceof Byte) {
                object = unpacker.unpackByte();
            } else if (object instanceof Boolean) {
                object = unpacker.unpackBoolean();
            } else if (object instanceof Short) {
                object = unpacker.unpackShort();
            } else if (object instanceof Integer) {
                object = unpacker.unpackInt();
            } else if (object instanceof Float) {
                object = unpacker.unpackFloat();
            } else if (object instanceof Long) {
                object = unpacker.unpackLong();
            } else if (object instanceof String) {
                object = unpacker.unpackString();
            } else if (clz.isAnnotationPresent(MsgPackData.class)) {
                if (!isPackData) {
                    Field[] fields = filterAnnotatedFields(clz.getFields());
                    fields = sortFieldsByOrder(fields);

                    for (Field field : fields) {
                        unpackField(unpacker, object, field);
                    }
                } else {
                    // The fields are read from the bin payload through a separate unpacker, so the
                    // outer stream advances by exactly the wrapper's length.
                    int size = unpacker.unpackBinaryHeader();

                    byte[] payload = unpacker.readPayload(size);

                    MessageUnpacker subUnpacker = MessagePack.newDefaultUnpacker(payload);

                    Field[] fields = filterAnnotatedFields(clz.getFields());
                    fields = sortFieldsByOrder(fields);

                    for (Field field : fields) {
                        unpackField(subUnpacker, object, field);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // getTotalReadBytes in the message shows how far into the input decoding got before it
            // failed.
            throw new RuntimeException("unpackObject clazz:" + clz + " className:" + name + " at index:" + unpacker.getTotalReadBytes());
        }

        return object;
    }

    private static void unpackField(MessageUnpacker unpacker, Object object, Field field) {
        Class<?> clz = field.getType();

        try {
            // Fields are read in the same sorted order and with the same per-type forms that
            // packField2 writes.
            if (clz.equals(byte.class)) {
                field.set(object, unpacker.unpackByte());
            } else if (clz.equals(boolean.class)) {
                field.set(object, unpacker.unpackBoolean());
            } else if (clz.equals(short.class)) {
                field.set(object, unpacker.unpackShort());
            } else if (clz.equals(int.class)) {
                field.set(object, unpacker.unpackInt());
            } else if (clz.equals(long.class)) {
                field.set(object, unpacker.unpackLong());
            } else if (clz.equals(float.class)) {
                field.set(object, unpacker.unpackFloat());
            } else if (clz.equals(String.class)) {
                field.set(object, unpacker.unpackString());
            } else if (clz.isAnnotationPresent(MsgPackData.class)){
                field.set(object, unpackObject(true, unpacker, clz));
            } else if (Collection.class.isAssignableFrom(clz)) {
                Type type = field.getGenericType();
                Class<?> subClz = (Class<?>)(((ParameterizedType)type).getActualTypeArguments()[0]);

                // The element count comes from the array header, and the elements always land in a
                // new ArrayList whatever the declared collection type.
                int length = unpacker.unpackArrayHeader();

                List<Object> values = new ArrayList<>();
                for (int i=0; i<length; i++) {
                    values.add(unpackObject(true, unpacker, subClz));
                }

                field.set(object, values);
            } else if (clz.isArray()) {
                Class<?> subClz =  clz.getComponentType();

                int length = unpacker.unpackArrayHeader();
                // Array.newInstance builds an array of the component type, primitive ones
                // included, and Array.set unboxes each decoded element into it.
                Object array = Array.newInstance(subClz, length);

                for (int i=0; i<length; i++) {
                    Object item = unpackObject(true, unpacker, subClz);

                    Array.set(array, i, item);
                }

                field.set(object, array);
            } else {
                throw new RuntimeException("unsupported type:" + clz);
            }
        } catch (IllegalAccessException | IOException e) {
            e.printStackTrace();
            throw new RuntimeException("unpackField object:" + object + " field:" + field);
        }
    }

    /**
     * getFields returns public fields only, inherited ones included, so a non-public field is
     * never encoded even if it is annotated.
     */
    private static Field[] filterAnnotatedFields(Field[] fields) {
        List<Field> annotatedFields = new ArrayList<>();

        for (Field field : fields) {
            if (field.isAnnotationPresent(MsgPackFieldOrder.class)) {
                annotatedFields.add(field);
            }
        }

        Field[] annotatedFieldsArray = new Field[annotatedFields.size()];
        for (int i = 0; i<annotatedFields.size(); ++i) {
            annotatedFieldsArray[i] = annotatedFields.get(i);
        }

        return annotatedFieldsArray;
    }

    private static Field[] sortFieldsByOrder(Field[] fields) {
        // Sorts the array in place by ascending order value; for FetchFileRequest the orders 10,
        // 20, 30 give bId, cId, fileName. Fields with equal order have no defined position since
        // getFields returns fields in no particular order.
        Arrays.sort(fields, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByOrder((Field)o1, (Field)o2);
            }

            public int compareByOrder(Field o1, Field o2) {
                return o1.getAnnotation(MsgPackFieldOrder.class).order() - o2.getAnnotation(MsgPackFieldOrder.class).order();
            }
        });

        return fields;
    }
}
