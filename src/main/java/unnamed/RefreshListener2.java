package unnamed;

public class RefreshListener2 {
}
