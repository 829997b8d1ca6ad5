/*
 * Tests SerializeUtil's round trips under Robolectric. Each test encodes with one set of flags, a
 * type and an order, then decodes with a chosen set and checks the result. The tests cover
 * in-memory bytes, input streams and files on disk, and how mismatched settings or unreadable
 * input come back.
 */
package wa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nc.vo.wa.util.ResponseVO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the stream decode logs through android.util.Log
public class SerializeUtilTest {

	/**
	 * Mixes Chinese and ASCII strings, so the round trip must keep multibyte text intact.
	 */
	private static final ArrayList<String> value = new ArrayList<String>(Arrays.asList("任务", "task", "42"));

	@Test
	public void encodeAndDecodeInEachOrder() {
		for (SerializeUtil.DataProcessOrder order : SerializeUtil.DataProcessOrder.values()) {
			// Only types 1 and 2 are exercised with both flags on.
			for (int type = 1; type <= 2; type++) {
				byte[] bytes = SerializeUtil.encode(value, true, type, true, order);
				assertEquals(order + " " + type, value, SerializeUtil.decode(bytes, true, type, true, order));
			}
		}
		// With both flags off and type 0, bytes made under COMPRESS_FIRST still decode under
		// ENCRYPT_FIRST, so the order has no effect here.
		byte[] plain = SerializeUtil.encode(value, false, 0, false, SerializeUtil.DataProcessOrder.COMPRESS_FIRST);
		assertEquals(value, SerializeUtil.decode(plain, false, 0, false, SerializeUtil.DataProcessOrder.ENCRYPT_FIRST));
	}

	@Test
	public void theOrderMatters() {
		byte[] bytes = SerializeUtil.encode(value, true, 1, true, SerializeUtil.DataProcessOrder.ENCRYPT_FIRST);
		// Decoding in the opposite order must not yield the list; a null result also satisfies
		// this assertion.
		assertFalse(value.equals(SerializeUtil.decode(bytes, true, 1, true, SerializeUtil.DataProcessOrder.COMPRESS_FIRST)));
	}

	@Test
	public void aServersBodyIsReadOnlyAsMessageClasses() {
		byte[] body = SerializeUtil.encode(new ResponseVO("0", "ok"), true, 1, true, SerializeUtil.DataProcessOrder.COMPRESS_FIRST);
		Object read = SerializeUtil.decode(new ByteArrayInputStream(body), true, 1, true, SerializeUtil.DataProcessOrder.COMPRESS_FIRST);
		assertEquals("ok", ((ResponseVO) read).getRetMsg());
		body = SerializeUtil.encode(new File("report.txt"), true, 1, true, SerializeUtil.DataProcessOrder.COMPRESS_FIRST);
		// A File encodes fine, but the stream decode is expected to return null for it rather than
		// the object.
		assertNull(SerializeUtil.decode(new ByteArrayInputStream(body), true, 1, true, SerializeUtil.DataProcessOrder.COMPRESS_FIRST));
	}

	@Test
	public void objectsAreStoredInFiles() throws Exception {
		File file = File.createTempFile("serialize", ".bin");
		file.deleteOnExit();
		assertEquals(true, SerializeUtil.writeObjectToFile(value, file.getAbsolutePath()));
		assertEquals(value, SerializeUtil.readObjectFromFile(file.getAbsolutePath()));
		// A path that does not exist reads as null, not an exception.
		assertNull(SerializeUtil.readObjectFromFile(new File(file.getParentFile(), "missing-" + file.getName()).getAbsolutePath()));
	}
}
