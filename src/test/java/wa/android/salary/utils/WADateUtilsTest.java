package wa.android.salary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WADateUtilsTest {

	@Test
	public void pagesRunMonthByMonthFromTheFirstMonthWithPayslips() {
		// first payslip in November 2024, today March 2025: five pages, November to March
		assertEquals(5, WADateUtils.getTotalCount(2025, 3, 2024, 11));
		assertEquals("2024-11", WADateUtils.getDateString(0, 2024, 11));
		assertEquals("2024-12", WADateUtils.getDateString(1, 2024, 11));
		assertEquals("2025-1", WADateUtils.getDateString(2, 2024, 11));
		assertEquals("2025-3", WADateUtils.getDateString(4, 2024, 11));
		assertEquals("1971-2", WADateUtils.getDateString(13, 1970, 1));
	}

	@Test
	public void aStartDateOutsideTheCalendarIsRefused() {
		assertTrue(WADateUtils.isDateValid(2020, 12));
		assertFalse(WADateUtils.isDateValid(2020, 13));
		assertFalse(WADateUtils.isDateValid(-1, 5));
		assertFalse(WADateUtils.isDateValid(3000, 1));
	}
}
