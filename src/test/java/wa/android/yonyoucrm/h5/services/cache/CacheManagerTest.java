/*
 * Drives the shared CacheManager through one application code, crm, to see what it accepts and
 * what it refuses: the cache name, a second application under the same name, a put into a cache
 * never applied for, the applied entry count, a path-like key, an oversized value, and reading and
 * deleting. Each step depends on the state the earlier ones left, so the asserts must stay in this
 * order.
 */
package wa.android.yonyoucrm.h5.services.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The limits of the H5 file cache: names, one application per code, entry count, 10 MB, paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    /**
     * Pairs alternating keys and values into a map; an odd number of arguments would throw
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> entries(String... kv) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void cacheKeepsItsNameCountSizeAndPathLimits() {
        Context ctx = RuntimeEnvironment.getApplication();
        CacheManager cache = CacheManager.getInstance();
        cache.loadConfigs(ctx);

        // order-list is refused with APPLY_NAME, while orders, applied for two entries, returns 0;
        // applying for orders again with another count then gives APPLY_EXIST.
        assertEquals(CacheManager.APPLY_NAME, cache.applyCache(ctx, "crm", "order-list", 2));
        assertEquals(0, cache.applyCache(ctx, "crm", "orders", 2));
        assertEquals(CacheManager.APPLY_EXIST, cache.applyCache(ctx, "crm", "orders", 5));
        // visits was never applied for, so putting into it gives UNAPPLY.
        assertEquals(CacheManager.UNAPPLY, cache.putCache(ctx, "crm", "visits", entries("a", "1")));

        assertEquals(0, cache.putCache(ctx, "crm", "orders", entries("a", "first", "b", "second")));
        // a third entry is over the two applied for; overwriting one is not
        assertEquals(CacheManager.PUT_FULL, cache.putCache(ctx, "crm", "orders", entries("c", "third")));
        assertEquals(0, cache.putCache(ctx, "crm", "orders", entries("a", "changed")));
        // A key that climbs out of the cache with ../ is refused as PUT_FAILED rather than
        // written.
        assertEquals(CacheManager.PUT_FAILED, cache.putCache(ctx, "crm", "orders", entries("../a", "x")));

        // 10 * 1024 * 1024 = 10,485,760 characters, so the value alone is at least 10 MB in any
        // encoding; overwriting b with it is refused as PUT_FULL, and b keeps its old value.
        char[] big = new char[10 * 1024 * 1024];
        Arrays.fill(big, 'x');
        assertEquals(CacheManager.PUT_FULL, cache.putCache(ctx, "crm", "orders", entries("b", new String(big))));

        // An empty key list reads every entry: a holds its overwritten value and b its first one,
        // because the refused puts changed nothing.
        Map<String, String> read = new HashMap<String, String>();
        assertEquals(0, cache.getCache(ctx, "crm", "orders", new ArrayList<String>(), read));
        assertEquals(entries("a", "changed", "b", "second"), read);

        // Deleting a frees one of the two slots, so c, refused earlier as PUT_FULL, now fits.
        assertEquals(0, cache.deleteCache(ctx, "crm", "orders", new ArrayList<String>(Arrays.asList("a"))));
        assertEquals(0, cache.putCache(ctx, "crm", "orders", entries("c", "third")));
    }
}
