/*
 * Holds one comment as strings only. It is filled field by field through setters, or all at once
 * from a response map by setAttributes.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.Map;

/** A comment on an object: who wrote it and when, its text and score, whom it answers, and whether the user may delete it (candel). */
public class CommentVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A string flag, not a boolean; its values come from the server as they are.
	 */
	private String candel;
	private String time;
	private String comment;
	private String id;
	private String name;
	private String replyname;
	/**
	 * Kept as the server's string; no number parsing is done here.
	 */
	private String score;

	public String getCandel() {
		return candel;
	}

	public void setCandel(String candel) {
		this.candel = candel;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReplyname() {
		return replyname;
	}

	public void setReplyname(String replyname) {
		this.replyname = replyname;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Missing keys set their fields to null, overwriting earlier values, while a null map leaves
	 * every field as it was. Each value is cast to String, so a non-string entry throws
	 * ClassCastException.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		candel = (String) map.get("candel");
		time = (String) map.get("time");
		comment = (String) map.get("comment");
		id = (String) map.get("id");
		name = (String) map.get("name");
		replyname = (String) map.get("replyname");
		score = (String) map.get("score");
	}
}
