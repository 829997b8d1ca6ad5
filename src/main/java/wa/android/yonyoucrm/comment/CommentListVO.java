/*
 * Holds the comments parsed from a response map and joins pages of comments. setAttribute reads
 * the "comment" entry as a list of maps and builds one CommentVO per map. A null map, or a missing
 * entry, leaves the current list untouched.
 */
package wa.android.yonyoucrm.comment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentListVO {

    private List<CommentVO> commentlist;

    public List<CommentVO> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<CommentVO> commentlist) {
        this.commentlist = commentlist;
    }

    public void setAttribute(Map map) {
        if (map != null) {
            CommentVO comment;
            List<Map> tempcommentlist = (List<Map>) map.get("comment");
            if (tempcommentlist != null) {
                commentlist = new ArrayList<CommentVO>();
                for (Map tempcomment : tempcommentlist) {
                    comment = new CommentVO();
                    comment.setAttribute(tempcomment);
                    commentlist.add(comment);
                }
            }
        }
    }

    /**
     * Appends the new entries to dest in place and returns dest, creating dest or its list when
     * null. For example, 3 existing plus 2 new gives 5 in that order.
     */
    public static CommentListVO mergeComments(CommentListVO dest, CommentListVO newComments) {
        if (dest == null) {
            dest = new CommentListVO();
        }
        if (dest.getCommentlist() == null) {
            dest.setCommentlist(new ArrayList<CommentVO>());
        }
        if (newComments != null) {
            dest.getCommentlist().addAll(newComments.getCommentlist());
        }
        return dest;
    }
}
