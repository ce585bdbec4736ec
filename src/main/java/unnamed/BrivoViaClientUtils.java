package unnamed;

public class BrivoViaClientUtils {
}
