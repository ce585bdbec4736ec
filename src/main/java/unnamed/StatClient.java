package unnamed;

public class StatClient {
}
