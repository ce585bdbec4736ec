package unnamed;

/** What a reply or a menu action of a posts page aims at: the thread, the post and its author. */
public class ReplyTarget {
    public int tid;
    public int fid;
    public int pid;
    public int ucid;
    public String userName;
    public int commentId;
    public int position;
    public int postPos;
    public int page;
    public int authorId;
    public int authorUcid;
    public String authorName;
}
