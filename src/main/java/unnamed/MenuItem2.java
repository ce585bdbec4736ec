package unnamed;

public class MenuItem2 {
}
