package wa.android.v63task.data;

/**
 * One note of a task's note list (NoteListVO); no screen reads its fields.
 */
public class NoteVO {
}
