package unnamed;

public class PagingParams {
}
