package unnamed;

public class PtrRefreshHandler2 {
}
