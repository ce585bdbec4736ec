package unnamed;

public class ListScrollUtil {
}
