package unnamed;

/** A forum the user visited: a row of recent_visit_forum (id, fid, game_id, visit_time). */
public class RecentVisitForum {
    public int id;
    public int fid;
    public int gameId;
    public long visitTime;
}
