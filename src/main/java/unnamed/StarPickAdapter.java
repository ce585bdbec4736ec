package unnamed;

public class StarPickAdapter {
}
