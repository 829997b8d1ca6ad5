/*
 * Sets the inherited format field to a year, month and day pattern.
 */
package nc.vo.pub.format.meta;

@SuppressWarnings("serial")
public class DateFormatMeta extends DateTimeFormatMeta {

  public DateFormatMeta() {
    format = "yyyy-M-d";
  }
  
}
