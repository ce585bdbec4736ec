package unnamed;

public class SettleGameAdapter {
}
