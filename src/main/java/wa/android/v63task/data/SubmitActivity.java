/*
 * Pairs an activity id with a list of user ids. Both fields stay null until set, and the list is
 * kept by reference rather than copied.
 */
package wa.android.v63task.data;

import java.util.List;

public class SubmitActivity
{
	private String	activityid;
	private List<String>	usrids;

	public String getActivityid()
	{
		return activityid;
	}

	public void setActivityid(String activityid)
	{
		this.activityid = activityid;
	}

	public List<String> getUsrids()
	{
		return usrids;
	}

	public void setUsrids(List<String> usrids)
	{
		this.usrids = usrids;
	}
}
