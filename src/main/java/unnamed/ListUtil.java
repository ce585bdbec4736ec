package unnamed;

public class ListUtil {
}
