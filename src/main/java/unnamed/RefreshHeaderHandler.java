package unnamed;

public class RefreshHeaderHandler {
}
