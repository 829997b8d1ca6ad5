/*
 * Wraps a list of NoteVO items under notelist. The list stays null until set and is kept by
 * reference.
 */
package wa.android.v63task.data;

import java.util.List;

public class NoteListVO
{
	private List<NoteVO>	notelist;

	public List<NoteVO> getNotelist()
	{
		return notelist;
	}

	public void setNotelist(List<NoteVO> notelist)
	{
		this.notelist = notelist;
	}
}
