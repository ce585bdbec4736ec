package unnamed;

public class StatisticsTracker2 {
}
