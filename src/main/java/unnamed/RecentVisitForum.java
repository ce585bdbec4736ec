package unnamed;

/** A forum the user visited: a row of recent_visit_forum (id, fid, game_id, visit_time). */
public class RecentVisitForum {
    public int id;
    public int fid;
    public int gameId;
    public long visitTime;

    public RecentVisitForum() {
    }

    public RecentVisitForum(int fid, int gameId, long visitTime) {
        this.fid = fid;
        this.gameId = gameId;
        this.visitTime = visitTime;
    }
}
