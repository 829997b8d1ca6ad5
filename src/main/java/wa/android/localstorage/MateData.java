/*
 * Serializable pair of a receiver class name and save timestamp, held by each DataItem;
 * LocalStorageUtil uses the class name to locate folders and, in sendData, to load the receiver.
 */
package wa.android.localstorage;

import java.io.Serializable;

public class MateData implements Serializable
{
	private String classname;
	private String classTime;

	public String getClassname()
	{
		return classname;
	}

	public void setClassname(String classname)
	{
		this.classname = classname;
	}

	public String getClassTime()
	{
		return classTime;
	}

	public void setClassTime(String classTime)
	{
		this.classTime = classTime;
	}

	public MateData(String classname, String classTime)
	{
		this.classname = classname;
		this.classTime = classTime;
	}

	public MateData()
	{

	}

	@Override
	public String toString()
	{
		return "MateData [classname=" + classname + ", classTime=" + classTime + "]";
	}

}
