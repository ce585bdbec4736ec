package unnamed;

public class RequestContext {
}
