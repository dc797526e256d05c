/*
 * Does two jobs: it converts objects to and from JSON through a shared Gson instance, and it
 * decodes fixed-layout little-endian binary records from a stream into objects by reflection. JSON
 * failures are logged and turned into null. For binary input, parseObject keeps only the public
 * fields marked with MsgPackFieldOrder and sorts them by order(). It caches that array per class
 * in FIELD_CACHE, then adds up dataLen for each field to size a single read. setFieldValue then
 * uses the buffer in that same sorted order, so dataLen and setFieldValue must agree on the width
 * of every type code.
 */
package com.vivo.framework.utils.parse;

import com.google.gson.Gson;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelParser {
    //region field
    private static final String TAG = ModelParser.class.getSimpleName();
    /**
     * One Gson instance, shared by parseJson and toJson.
     */
    protected Gson gson = new Gson();

    /**
     * 反射类字段 缓存  Class <> SoftReference(Field[])
     */
    static Map<Class, SoftReference<Field[]>> FIELD_CACHE = new HashMap<>();
    //endregion

    public <T> T parseJson(String json, Class<T> clazz) {
        // A null input returns null without calling Gson.
        if (null == json) {
            return null;
        }
        // Any exception from Gson is logged by its message and control falls through to return
        // null, so a caller sees the same null for bad JSON and for the JSON literal null.
        try {
            return this.gson.fromJson(json, clazz);
        } catch (IllegalModelException e) {
            LogUtils.e(TAG, e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Uses the same log-and-return-null pattern as parseJson.
     */
    public String toJson(Object obj) {
        try {
            return this.gson.toJson(obj);
        } catch (IllegalModelException e) {
            LogUtils.e(TAG, e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Keeps annotated fields in the order getFields returned them; unannotated public fields are
     * never read by parseObject.
     */
    private static Field[] filterAnnotatedFields(Field[] fields) {
        List<Field> tmp = new ArrayList<Field>();
        for (Field field : fields) {
            if (field.isAnnotationPresent(MsgPackFieldOrder.class)) {
                tmp.add(field);
            }
        }
        Field[] result = new Field[tmp.size()];
        for (int i = 0; i < tmp.size(); i++) {
            result[i] = tmp.get(i);
        }
        return result;
    }

    /**
     * Sorts the given array in place and returns it. Because Arrays.sort on objects is stable,
     * fields with equal order() values keep their getFields order.
     */
    private static Field[] sortFieldsByOrder(Field[] fields) {
        Arrays.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a1, Field a2) {
                return compareByOrder(a1, a2);
            }

            public int compareByOrder(Field a1, Field a2) {
                MsgPackFieldOrder order1 = a1.getAnnotation(MsgPackFieldOrder.class);
                MsgPackFieldOrder order2 = a2.getAnnotation(MsgPackFieldOrder.class);
                // Ascending order() values: orders 1 and 3 give -2, so the field with order 1 is
                // read first from the stream.
                return order1.order() - order2.order();
            }
        });
        return fields;
    }

    /**
     * Creates an instance and fills its annotated public fields from the stream in ascending
     * order() value. Returns null when newInstance fails with InstantiationException or
     * IllegalAccessException, or when reading the stream throws IOException; RuntimeExceptions,
     * including the unsupported-type ones, propagate.
     */
    public static <T> T parseObject(InputStream in, Class<T> clazz) {

        T obj = null;
        try {
            // Needs an accessible no-arg constructor; if this throws, obj stays null and the catch
            // below returns it.
            obj = clazz.newInstance();

            // A hit needs both a map entry and a referent the GC has not cleared; a cleared soft
            // reference counts as a miss and the array is rebuilt.
            Field[] fields = FIELD_CACHE.get(clazz) != null && FIELD_CACHE.get(clazz).get() != null ? FIELD_CACHE.get(clazz).get() : null;
            if (null == fields) {
                // 获取所有成员变量
                Field[] origFields = clazz.getFields();
                // 排序
                fields = filterAnnotatedFields(origFields);
                // The sorted array is the one cached, so its order is the byte order of the record
                // for every later call with this class.
                fields = sortFieldsByOrder(fields);
                // 缓存反射类
                SoftReference<Field[]> ref = new SoftReference<Field[]>(fields);
                FIELD_CACHE.put(clazz, ref);
            }

            // Total record size: for example, fields of type 2 (1 byte), 5 (4 bytes) and 7 (8
            // bytes) need 13 bytes.
            int needDataLen = 0;
            // 获取class需要的字节长度
            for (Field field : fields) {
                MsgPackFieldOrder anno = field.getAnnotation(MsgPackFieldOrder.class);
                int type = anno.type();
                // Type 0 is rejected here; any other unknown code is rejected by dataLen's default
                // branch.
                if (type == 0) {
                    throw new RuntimeException("un-support type for field:" + field);
                } else {
                    needDataLen += dataLen(anno);
                }
            }

            byte[] buffer = new byte[needDataLen];
            // 将数据从流中读出
            int start = 0;
            // Loops because read may return fewer bytes than asked. On EOF it stops early, and the
            // unread tail of the buffer stays zero, so the later fields decode as 0 instead of
            // failing.
            while (start != needDataLen) {
                int read = in.read(buffer, start, needDataLen - start);
                if (-1 == read) {
                    // EOF
                    break;
                }
                start += read;
            }
            // Little-endian: bytes 0x34 0x12 read as a short give 0x1234.
            ByteBuffer bb = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);

            // 赋值
            for (Field field : fields) {
                // Each call moves bb forward by that field's width, so the fields must be visited
                // in the same sorted order used to size the buffer.
                setFieldValue(bb, obj, field);
            }
        } catch (InstantiationException e) {
            // If the IllegalAccessException comes from a field setter rather than newInstance, obj
            // already exists and is returned with only the earlier fields set.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A stream failure discards the instance, so no partially read object is returned for
            // I/O errors.
            obj = null;
        }
        return obj;
    }

    // Type codes: 1/2 byte, 3/4 short, 5/6 int, 7/8 long, 11 float
    public static int dataLen(MsgPackFieldOrder anno) {
        // Widths must match the reads in setFieldValue: types 1/2 take 1 byte, 3/4 take 2, 5/6
        // take 4, 7/8 take 8, and type 11 is a 4-byte float.
        int result = 0;
        int type = anno.type();
        switch (type) {
            case 1:
            case 2:
                result = 1;
                break;
            case 3:
            case 4:
                result = 2;
                break;
            case 5:
            case 6:
                result = 4;
                break;
            case 11:
                result = 4;
                break;
            case 7:
            case 8:
                result = 8;
                break;
            default:
                // Unlisted codes, including 9 and 10, throw before any bytes are read.
                throw new RuntimeException("un-support order:" + anno);
        }
        return result;
    }

    private static <T> void setFieldValue(ByteBuffer bb, T obj, Field field) throws IOException, IllegalAccessException {
        MsgPackFieldOrder anno = field.getAnnotation(MsgPackFieldOrder.class);

        // The setter chosen must suit the declared field type; for example, setShort on a byte
        // field is refused by reflection with IllegalArgumentException.
        if (anno.type() == 1) {
            field.setByte(obj, bb.get());
        } else if (anno.type() == 2) {
            // An unsigned byte: its int field takes 0 to 255, so a heart rate of 165 stays 165.
            field.setInt(obj, bb.get() & 0xFF);
        } else if (anno.type() == 3 || anno.type() == 4) {
            // Each paired code (3/4, 5/6, 7/8) decodes the same signed value here; only type 2
            // differs from its partner, by masking.
            field.setShort(obj, bb.getShort());
        } else if (anno.type() == 5 || anno.type() == 6) {
            field.setInt(obj, bb.getInt());
        } else if (anno.type() == 7 || anno.type() == 8) {
            field.setLong(obj, bb.getLong());
        } else if (anno.type() == 11) {
            field.setFloat(obj, bb.getFloat());
        } else {
            throw new RuntimeException("un-support field:" + field);
        }
    }
}
