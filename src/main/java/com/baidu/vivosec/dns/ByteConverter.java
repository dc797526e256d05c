/*
 * Converts ints and shorts to and from big-endian byte arrays by wrapping in-memory buffers in
 * DataOutputStream and DataInputStream, and joins byte arrays into one. Each method builds and
 * closes its own streams, so no state is shared between calls. Caught failures go to
 * DiagUtil.handleThrowable and become a fallback return: null for the encoders and concatBytes, -1
 * for the readers.
 */
package com.baidu.vivosec.dns;

import com.baidu.vivosec.util.DiagUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteConverter {
    /**
     * Returns four bytes, most significant first; e.g. 258 gives {0, 0, 1, 2}.
     */
    public static byte[] toBytesInt(int n) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(n);
			return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            DiagUtil.handleThrowable(e);
            return null;
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (Throwable e) {
                    DiagUtil.handleThrowable(e);
                }
            }
        }
    }
    
    /**
     * Returns two bytes, high byte first; e.g. (short) -2 gives {0xFF, 0xFE}.
     */
    public static byte[] toBytesShort(short s) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeShort(s);
			return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            DiagUtil.handleThrowable(e);
            return null;
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (Throwable e) {
                    DiagUtil.handleThrowable(e);
                }
            }
        }
    }
    
    /**
     * Reads only the first four bytes, big-endian, and ignores the rest. An array shorter than
     * four bytes raises EOFException, which is reported and yields -1, so that result cannot be
     * told apart from an encoded -1. A null array throws NullPointerException from the
     * ByteArrayInputStream constructor, which is not caught.
     */
    public static int readInt(byte[] byteArray) {
        DataInputStream dataInputStream = null;
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
			dataInputStream = new DataInputStream(inputStream);
			return dataInputStream.readInt();
		} catch (IOException e) {
            DiagUtil.handleThrowable(e);
        } finally {
			if (dataInputStream != null) {
				try {
					dataInputStream.close();
				} catch (Throwable e) {
					DiagUtil.handleThrowable(e);
				}
			}
		}
		// Reached only after an IOException has been reported.
		return -1;
    }
    
    /**
     * Reads the first two bytes, big-endian; e.g. {0x01, 0x02} gives 258. Fewer than two bytes
     * yields -1 through the caught EOFException.
     */
    public static short readShort(byte[] byteArray) {
        DataInputStream dataInputStream = null;
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
			dataInputStream = new DataInputStream(inputStream);
			return dataInputStream.readShort();
		} catch (IOException e) {
            DiagUtil.handleThrowable(e);
        } finally {
			if (dataInputStream != null) {
				try {
					dataInputStream.close();
				} catch (Throwable e) {
					DiagUtil.handleThrowable(e);
				}
			}
		}
		return -1;
    }
    
    // Concatenates all the arrays passed in, in order.
    public static byte[] concatBytes(byte[]... byteArr) {
    	ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // A null element throws NullPointerException, which is not caught here.
            for (int i = 0; i < byteArr.length; i++) {
				// OutputStream.write(byte[]) declares IOException, which is why the catch exists
				// even though the buffer is in memory.
				byteArrayOutputStream.write(byteArr[i]);
			}
			// An empty argument list gives an empty array.
			return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            DiagUtil.handleThrowable(e);
            return null;
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                	byteArrayOutputStream.close();
                } catch (Throwable e) {
                    DiagUtil.handleThrowable(e);
                }
            }
        }
    }
}
