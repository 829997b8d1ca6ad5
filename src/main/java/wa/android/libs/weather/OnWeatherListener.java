/*
 * Callback that receives a weather lookup's status code and its result.
 */
package wa.android.libs.weather;

public interface OnWeatherListener {
  /**
   * 
   * @param what
   *            0：正确，-1：错误
   * @param vo
   */
  public void onWeatherResult(int what, WeatherVO vo);
}
