/*
 * Checks date, time and number formatting, how DateTimeObject is built from different values, the
 * append-product settings written under the NC home, and the reflection helpers that fill values
 * from text.
 */
package nc.vo.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import nc.NCTestSupport;
import nc.vo.pub.appendproduct.AppendProductConfig;
import nc.vo.pub.format.DateFormat;
import nc.vo.pub.format.DateTimeObject;
import nc.vo.pub.format.NumberObject;
import nc.vo.pub.format.TimeFormat;
import nc.vo.pub.format.meta.DateFormatMeta;
import nc.vo.pub.format.meta.TimeFormatMeta;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;
import nc.vo.pub.lang.UFLiteralDate;
import nc.vo.pub.util.a0.Char0Exchang;
import nc.vo.pub.util.xml.TTVo;
import nc.vo.pub.util.xml.UtilAssistant;
import nc.vo.pub.util.xml.XMLMethodProperpty;

import org.junit.Test;

public class FormatsAndHelpersTest {

	@Test
	public void datesTimesAndNumbersAreFormatted() throws Exception {
		UFDateTime when = new UFDateTime("2026-03-05 14:07:09");
		// The default metas drop leading zeros and use a 12-hour clock; text input is formatted
		// the same way as a UFDateTime, and null gives null.
		assertEquals("2026-3-5", new DateFormat(new DateFormatMeta()).format(when).getValue());
		assertEquals("2:7:9", new TimeFormat(new TimeFormatMeta()).format(when).getValue());
		assertEquals("2026-3-5", new DateFormat(new DateFormatMeta()).format("2026-03-05").getValue());
		assertEquals("2:7:9", new TimeFormat(new TimeFormatMeta()).format("14:07:09").getValue());
		assertNull(new DateFormat(new DateFormatMeta()).format(null));
		assertEquals(new UFDouble("12.5"), new NumberObject("12.50").getDoubleValue());
	}

	@Test
	public void literalDatesReadPlainFieldsOtherValuesLocalOnes() throws Exception {
		// A UFLiteralDate yields its plain fields, while a millisecond value is read in the local
		// time zone, so a late-evening time keeps its day and hour.
		DateTimeObject literal = new DateTimeObject(new UFLiteralDate("2026-03-05"));
		assertEquals(2026, literal.getYear());
		assertEquals(3, literal.getMonth());
		assertEquals(5, literal.getDate());
		DateTimeObject local = new DateTimeObject(Long.valueOf(new UFDateTime("2026-12-31 23:30:00").getMillis()));
		assertEquals(31, local.getDate());
		assertEquals(23, local.getHours());
	}

	@Test(expected = IllegalArgumentException.class)
	public void textThatIsNoDateIsRefused() throws Exception {
		new DateTimeObject("tomorrow");
	}

	@Test
	public void appendProductSettingsAreStoredInNCHome() throws Exception {
		File home = NCTestSupport.home();
		AppendProductConfig config = AppendProductConfig.getInstance();
		config.setIUFODsName("iufo_ds");
		config.setNCPortalProp("ncportal.url", "/portal");
		config.setNCPortalDsName("portal_ds");
		// Setting a portal property to null removes the key from the stored file instead of
		// writing an empty value.
		config.setNCPortalProp("ncportal.url", null);

		assertEquals("iufo_ds", config.getIUFODsName());
		assertEquals("portal_ds", config.getNCPortalDsName());
		Properties stored = new Properties();
		// The portal settings are stored in ierp/bin/appendproduct/ncportal.properties under the
		// home that NCTestSupport provides.
		FileInputStream in = new FileInputStream(new File(home, "ierp/bin/appendproduct/ncportal.properties"));
		stored.load(in);
		in.close();
		assertEquals("portal_ds", stored.getProperty(AppendProductConfig.KEY_PORTAL_DSNAME));
		assertTrue(!stored.containsKey("ncportal.url"));
	}

	@Test
	public void reflectionHelpersFillValuesFromText() throws Exception {
		TTVo vo = new TTVo();
		XMLMethodProperpty f1 = new XMLMethodProperpty(TTVo.class.getMethod("setF1", int.class), TTVo.class.getMethod("getF1"));
		f1.fillPrimitiveValue(vo, "12");
		assertEquals(12, vo.getF1());
		// The name comes from the accessors, without the set or get prefix.
		assertEquals("F1", f1.getName());
		assertTrue(f1.isPrimitive());
		XMLMethodProperpty f2 = new XMLMethodProperpty(TTVo.class.getMethod("setF2", String.class), TTVo.class.getMethod("getF2"));
		f2.fillPrimitiveValue(vo, "text");
		assertEquals("class nc.vo.pub.util.xml.TTVo:12:text", vo.toString());

		Field[] fields = new UtilAssistant().getAllFields(TTVo.class);
		assertEquals(2, fields.length);
		// An empty string writes a space and a longer string writes its first character, so ""
		// then "xy" give " x"; empty text also converts to a null object.
		char[] chars = new char[2];
		Char0Exchang exchang = new Char0Exchang();
		exchang.setArrayPrimitiveValue(chars, 0, "");
		exchang.setArrayPrimitiveValue(chars, 1, "xy");
		assertEquals(" x", new String(chars));
		assertNull(exchang.getObjectValueFromString(""));
	}
}
