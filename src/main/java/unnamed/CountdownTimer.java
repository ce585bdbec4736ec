package unnamed;

public class CountdownTimer {
}
