package unnamed;

public class UrlGuard {
}
