// Stand-in for the ERP platform (nc.ui.trade.excelimport.parser), the host program that loads these plug-ins: only the members that the nc code calls.
// Splits one CSV line (quotes and doubled quotes as usual), handing on to commons-csv.
package nc.ui.trade.excelimport.parser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

public class CSVUtil {
	public static String[] parse(String line) {
		List<String> values = new ArrayList<String>();
		try {
			for (CSVRecord record : CSVFormat.DEFAULT.parse(new StringReader(line))) {
				for (String value : record) {
					values.add(value);
				}
				break;
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return values.toArray(new String[0]);
	}
}
