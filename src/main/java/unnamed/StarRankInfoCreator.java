package unnamed;

public class StarRankInfoCreator {
}
