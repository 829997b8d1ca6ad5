/*
 * Collects every field declared by a class and its superclasses by reflection, with superclass
 * fields ahead of the class's own. Declared fields are read inside a privileged action that stores
 * them in the shared instance field fa. Recursion stops at Object, for which null is returned, so
 * the deepest level contributes only its own fields.
 */
package nc.vo.pub.util.xml;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * XML 帮助类
 *
 */
public class UtilAssistant {
    /**
     * @param cl Class
     */
    public Field[] getAllFields(final Class cl) {
        Field[] fp = null;
        if (cl == Object.class)
        {
            fp = null;
        }
        else
        {
            AccessController.doPrivileged(new PrivilegedAction<Void>()
            {
                @Override
                public Void run()
                {
                    fa = cl.getDeclaredFields();
                    return null;
                }

            });

            Class superClass = cl.getSuperclass();
            // Copy fa before recursing, because the recursive call overwrites it.
            Field[] f1 = fa;
            Field[] f2 = getAllFields(superClass);
            if (f2 != null && f2.length != 0)
            {
                fp = new Field[f1.length + f2.length];
                System.arraycopy(f2, 0, fp, 0, f2.length);
                System.arraycopy(f1, 0, fp, f2.length, f1.length);
            }
            else
            {
                fp = f1;
            }
        }
        return fp;
    }

    private Field[] fa = null;
}
