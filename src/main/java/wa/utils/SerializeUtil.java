/*
 * Turns objects into byte arrays for message exchange and back again, and also saves objects to
 * files and loads them. Encoding serializes the object, then optionally DES-encrypts and gzips the
 * bytes, in the order chosen by DataProcessOrder. Both decode overloads collect the incoming
 * bytes, undo those steps in reverse order, and deserialize through VOObjectInputStream, which
 * accepts only certain packages. The encode and decode methods are static synchronized, so they
 * share the class lock and run one at a time. Failures are printed and turned into a null result,
 * or false for the file writer.
 */
package wa.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import wa.framework.component.network.VOHttpHandler;

public class SerializeUtil {

    /**
     * ENCRYPT_FIRST makes encode encrypt before it gzips, so decode gunzips before it decrypts;
     * COMPRESS_FIRST reverses both. The sender and receiver must pass the same order and flags, or
     * decoding fails and returns null.
     */
    public static enum DataProcessOrder {
        ENCRYPT_FIRST, COMPRESS_FIRST
    };

    /** Reads the value classes of the exchanged messages only: java.lang, java.util, java.math and nc.vo (arrays of them too). */
    private static class VOObjectInputStream extends ObjectInputStream {

        VOObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            // Strips the array prefix so element types are checked too: "[[Lnc.vo.X;" becomes
            // "nc.vo.X;", and "[I" becomes "I".
            String name = desc.getName().replaceFirst("^\\[+L?", "");
            // A name of one character is left after stripping only for a primitive array such as
            // "[I", which is why the length test lets it through. Any other class outside the
            // listed packages is rejected before it is loaded.
            if (name.length() > 1 && !name.matches("(java\\.(lang|util|math)|nc\\.vo)\\..*")) {
                throw new InvalidClassException(desc.getName(), "not a message class");
            }
            return super.resolveClass(desc);
        }
    }

    /**
     * Returns the serialized bytes after the optional steps, or null if encryption or compression
     * throws. The DES step runs only for encryptiontype 1 or 2, which pass true or false to
     * DESEncrypt; any other value leaves the bytes unencrypted even when isEncrypt is set.
     */
    public static synchronized byte[] encode(Object obj, boolean isEncrypt,
            int encryptiontype, boolean isCompress, DataProcessOrder order) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Closing the object stream flushes its buffered block data into baos, so toByteArray
            // below sees the complete serialized form.
            oos.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] result = baos.toByteArray();
        try {
            // Encrypt first, then gzip; decode undoes this by calling unGZip before decrypting.
            if (order == DataProcessOrder.ENCRYPT_FIRST) {
                if (isEncrypt) {
                    switch (encryptiontype) {
                    case 1:
                        result = DESEncrypt.getInstance().encode(result, true);
                        break;
                    case 2:
                        result = DESEncrypt.getInstance().encode(result, false);
                        break;
                    }

                }
                if (isCompress)
                    result = GZipCompress.gZip(result);
            } else {
                if (isCompress) {
                    result = GZipCompress.gZip(result);
                }
                if (isEncrypt) {
                    switch (encryptiontype) {
                    case 1:
                        result = DESEncrypt.getInstance().encode(result, true);
                        break;
                    case 2:
                        result = DESEncrypt.getInstance().encode(result, false);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Returns the deserialized object, or null when any step throws. A null src makes the
     * ByteArrayInputStream constructor throw, so it also gives null.
     */
    public static synchronized Object decode(byte[] src, boolean isEncrypt,
            int encryptiontype, boolean isCompress, DataProcessOrder order) {
        Object result = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(src);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bo;
            // Copies src one byte at a time into a new array; the transforms below then work on
            // this copy.
            while (true) {
                int b = bais.read();
                if (b != -1) {
                    baos.write(b);
                } else {
                    bo = baos.toByteArray();
                    baos.close();
                    break;
                }
            }
            // Steps run in the reverse of encode: for ENCRYPT_FIRST the gzip layer is outermost,
            // so it is removed before decrypting.
            if (order == DataProcessOrder.ENCRYPT_FIRST) {

                if (isCompress) {
                    bo = GZipCompress.unGZip(bo);
                }
                if (isEncrypt) {
                    switch (encryptiontype) {
                    case 1:
                        bo = DESEncrypt.getInstance().decode(bo, true);
                        break;
                    case 2:
                        bo = DESEncrypt.getInstance().decode(bo, false);
                        break;

                    }

                }
            } else {
                if (isEncrypt) {
                    switch (encryptiontype) {
                    case 1:
                        bo = DESEncrypt.getInstance().decode(bo, true);
                        break;
                    case 2:
                        bo = DESEncrypt.getInstance().decode(bo, false);
                        break;

                    }
                }
                if (isCompress)
                    bo = GZipCompress.unGZip(bo);
            }
            bais = new ByteArrayInputStream(bo);
            // Deserializing through the restricted stream makes any class outside the allowed
            // packages fail with InvalidClassException, which is caught and gives null.
            ObjectInputStream ois = new VOObjectInputStream(bais);
            result = ois.readObject();
            ois.close();
            bais.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the stream to its end and closes it, so the caller must not reuse it afterwards. Apart
     * from that, and the logging of the byte count, it works like the byte-array overload.
     */
    public static synchronized Object decode(InputStream inputStream,
            boolean isEncrypt, int encryptiontype, boolean isCompress,
            DataProcessOrder order) {
        Object result = null;
        try {
            ByteArrayInputStream bais = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bo;
            while (true) {
                int b = inputStream.read();

                if (b != -1) {
                    baos.write(b);
                } else {
                    bo = baos.toByteArray();
                    baos.close();
                    inputStream.close();
                    VOHttpHandler.Log(0, SerializeUtil.class,
                            "get " + bo.length + " bytes.");
                    // An empty body returns null at once, before any unzip, decrypt or deserialize
                    // step runs.
                    if (bo.length > 0)
                        break;
                    else {
                        VOHttpHandler.Log(1,
                                SerializeUtil.class,
                                "no content, return null");
                        return null;
                    }
                }
            }
            
            if (order == DataProcessOrder.ENCRYPT_FIRST) {

                if (isCompress) {
                    bo = GZipCompress.unGZip(bo);
                }
                if (isEncrypt) {
                    switch (encryptiontype) {
                    case 1:
                        bo = DESEncrypt.getInstance().decode(bo, true);
                        break;
                    case 2:
                        bo = DESEncrypt.getInstance().decode(bo, false);
                        break;

                    }

                }
            } else {
                if (isEncrypt) {
                    switch (encryptiontype) {
                    case 1:
                        bo = DESEncrypt.getInstance().decode(bo, true);
                        break;
                    case 2:
                        bo = DESEncrypt.getInstance().decode(bo, false);
                        break;

                    }
                }
                if (isCompress)
                    bo = GZipCompress.unGZip(bo);
            }
            bais = new ByteArrayInputStream(bo);

            ObjectInputStream ois = new VOObjectInputStream(bais);
            result = ois.readObject();
            ois.close();
            bais.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将对象持久化至文件
     * 
     * @param object
     *            包含自定义对象在内的任意对象
     * @param fullFileName
     *            存储该对象的文件绝对路径
     * @return 存储成功返回true，存储失败返回false
     */
    public static boolean writeObjectToFile(Object object, String fullFileName) {
        boolean bRet = false;
        try {
            File file = new File(fullFileName);
            if (!file.exists())
                file.createNewFile();

            // FileOutputStream truncates an existing file, so its earlier content is replaced by
            // this one object.
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            oos.close();
            // True is set only after writeObject, flush and close have all succeeded; any
            // exception leaves false.
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }

        return bRet;
    }

    /**
     * 从文件读取一个对象
     * 
     * @param fullFileName
     *            存储对象的全文件名
     * @return 存储的对象
     */
    public static Object readObjectFromFile(String fullFileName) {
        Object obj = null;
        try {

            // Reads only the first object in the file. A missing file, a failed read or a class
            // that cannot be found all return null.
            FileInputStream fis = new FileInputStream(fullFileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }

        return obj;
    }
}
