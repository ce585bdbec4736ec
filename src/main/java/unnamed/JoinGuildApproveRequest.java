package unnamed;

public class JoinGuildApproveRequest {
}
