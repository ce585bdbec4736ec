package unnamed;

public class StarAdapter {
}
